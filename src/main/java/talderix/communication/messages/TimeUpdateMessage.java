/*
 * Carries a time string after the TimeUpdate type code; writeUTF adds a two-byte length prefix, so
 * encodings over 65535 bytes throw UTFDataFormatException.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TimeUpdateMessage extends Message{
	
	public String time;

	public TimeUpdateMessage(String time){
		this.time = time;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.TimeUpdate);
		out.writeUTF(time);
	}
	
	public static Message read(DataInput in) throws java.io.IOException {
		String msg = in.readUTF();
		return new TimeUpdateMessage(msg);
	}
	
}
