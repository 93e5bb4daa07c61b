package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ActionOnVoidMessage extends ActionMessage {

	public ActionOnVoidMessage(long actionID, int handle, String actionHandle) {
		super(actionID, handle, actionHandle);
	}

	public void write(DataOutput in) throws IOException {
		in.writeInt(MessageType.ActionOnVoid);
		in.writeLong(this.getId());
		in.writeInt(this.getHandle());
		in.writeUTF(this.getActionHandle());
	}
	
	public static Message read(DataInput in) throws IOException {
		long actionID = in.readLong();
		int handle = in.readInt();
		String actionHandle = in.readUTF();
		return new ActionOnVoidMessage(actionID, handle, actionHandle);
	}

}
