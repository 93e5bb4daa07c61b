/*
 * Tag-only StartGame message: write emits just its type int, and read consumes nothing after it.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

@SuppressWarnings("serial")
public class StartGameMessage extends Message {

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.StartGame);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		return new StartGameMessage();
	}

}
