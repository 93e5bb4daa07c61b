/*
 * Tag-only AcceptConnection message: write emits only the type int, so read builds an instance
 * without reading more.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

public class AcceptConnectionMessage extends Message{

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.AcceptConnection);
	}

	public static Message read(DataInput in) throws java.io.IOException {
	return new AcceptConnectionMessage();
	}

}
