/*
 * Sends only a long action id after the AbortAction tag, the one field write and read carry.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

public class AbortActionMessage extends ActionMessage{

	public AbortActionMessage(long actionID){
		// Handle 0 and an empty string fill the slots that never reach the wire.
		super(actionID, 0, "");
	}

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.AbortAction);
		out.writeLong(getId());
	}

	public static Message read(DataInput in) throws java.io.IOException {
		long actionID = in.readLong();
		return new AbortActionMessage(actionID);
	}

}
