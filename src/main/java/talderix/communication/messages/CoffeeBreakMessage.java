/*
 * Carries one text as a single UTF string after the CoffeeBreak tag. A null text, or one longer
 * than 65535 encoded bytes, makes writeUTF throw.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CoffeeBreakMessage extends Message{
	
	private String message;
	
	public CoffeeBreakMessage(String message){
		this.message = message;
	}
	
	public String getMessage(){
		return message;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.CoffeeBreak);
		out.writeUTF(message);
	}
	
	public static Message read(DataInput in) throws java.io.IOException {
		String msg = in.readUTF();
		return new CoffeeBreakMessage(msg);
	}

}
