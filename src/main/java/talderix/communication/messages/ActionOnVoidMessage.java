/*
 * Carries an action with no target, holding only the inherited id, handle and action handle. write
 * and read share the order tag, long id, int handle, UTF action handle.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ActionOnVoidMessage extends ActionMessage {

	public ActionOnVoidMessage(long actionID, int handle, String actionHandle) {
		super(actionID, handle, actionHandle);
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.ActionOnVoid);
		out.writeLong(this.getId());
		out.writeInt(this.getHandle());
		out.writeUTF(this.getActionHandle());
	}
	
	public static Message read(DataInput in) throws IOException {
		long actionID = in.readLong();
		int handle = in.readInt();
		String actionHandle = in.readUTF();
		return new ActionOnVoidMessage(actionID, handle, actionHandle);
	}

}
