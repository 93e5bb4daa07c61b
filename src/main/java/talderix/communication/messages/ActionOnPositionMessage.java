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
	
	public void write(DataOutput in) throws IOException {
		in.writeInt(MessageType.ActionOnPosition);
		in.writeLong(this.getId());
		in.writeInt(this.getHandle());
		in.writeUTF(this.getActionHandle());
		in.writeDouble(this.getX());
		in.writeDouble(this.getY());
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
