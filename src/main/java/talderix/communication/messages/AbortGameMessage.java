package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

@SuppressWarnings("serial")
public class AbortGameMessage extends Message {

	public void write(DataOutput in) throws java.io.IOException {
		in.writeInt(MessageType.AbortGame);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		return new AbortGameMessage();
	}

}
