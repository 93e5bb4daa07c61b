/*
 * Tag-only Ping message: write emits the type int, and read returns a fresh instance without
 * consuming more bytes.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

public class PingMessage extends Message{

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.Ping);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		return new PingMessage();
	}

}
