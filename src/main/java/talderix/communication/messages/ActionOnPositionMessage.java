/*
 * Targets an action at a map position by adding x and y doubles to the inherited id, handle and
 * action handle. write and read both use the order tag, long id, int handle, UTF action handle, x,
 * y. A field change must therefore be made in both methods.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ActionOnPositionMessage extends ActionMessage {
	private double x;
	private double y;
	
	public ActionOnPositionMessage(long actionID, int handle, String actionHandle, double x, double y) {
		super(actionID, handle, actionHandle);
		this.x = x;
		this.y = y;
	}
	
	public double getX(){
		return x;
	}

	public double getY(){
		return y;
	}
	
	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.ActionOnPosition);
		out.writeLong(this.getId());
		out.writeInt(this.getHandle());
		out.writeUTF(this.getActionHandle());
		out.writeDouble(this.getX());
		out.writeDouble(this.getY());
	}
	
	public static Message read(DataInput in) throws IOException {
		long actionID = in.readLong();
		int handle = in.readInt();
		String actionHandle = in.readUTF();
		double x = in.readDouble();
		double y = in.readDouble();
		return new ActionOnPositionMessage(actionID, handle, actionHandle, x, y);
	}

}
