/*
 * Targets an action at another unit by adding the target's int handle to the inherited id, handle
 * and action handle. The wire order is tag, long id, int handle, UTF action handle, target handle,
 * and read mirrors it exactly.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ActionOnUnitMessage extends ActionMessage {
	private int targetpiece;

	public ActionOnUnitMessage(long actionID, int handle, String actionHandle, int targetpiece) {
		super(actionID, handle, actionHandle);
		this.targetpiece = targetpiece;
	}

	public int getTargetHandle(){
		return targetpiece;
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.ActionOnUnit);
		out.writeLong(this.getId());
		out.writeInt(this.getHandle());
		out.writeUTF(this.getActionHandle());
		out.writeInt(getTargetHandle());
	}
	
	public static Message read(DataInput in) throws IOException {
		long actionID = in.readLong();
		int handle = in.readInt();
		String actionHandle = in.readUTF();
		int targetpiece = in.readInt();
		return new ActionOnUnitMessage(actionID, handle, actionHandle, targetpiece);
	}

}
