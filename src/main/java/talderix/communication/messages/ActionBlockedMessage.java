/*
 * Describes an action by handle, name, description, parameter kind, instant flag and blocked flag.
 * One constructor takes the parameter kind already split into type and instant flag, and the other
 * derives both from a text label. write and read move the six fields in the same fixed order after
 * the ActionBlocked tag.
 */
package talderix.communication.messages;

import talderix.client.Action;

import java.io.DataInput;
import java.io.DataOutput;

public class ActionBlockedMessage extends Message {
	public ActionBlockedMessage(int handle, String name, String description, int paramType, boolean instant, boolean isBlocked){
		this.handle = handle;
		this.name = name;
		this.description = description;
		this.paramType = paramType;
		this.instant = instant;
		this.isBlocked = isBlocked;
	}

	/**
	 * Maps a label to a parameter kind and instant flag, for example "INSTANT_POINT" gives
	 * Action.POSITION with instant true. An unmatched label leaves paramType 0 and instant false.
	 * A null label throws NullPointerException at the first equals.
	 */
	public ActionBlockedMessage(int handle, String name, String description, String paramTypeString, boolean isBlocked){
		this.handle = handle;
		this.name = name;
		this.description = description;
		this.isBlocked = isBlocked;
		if(paramTypeString.equals("UNIT")){
			paramType = Action.PIECE;
			instant = false;
		}else if(paramTypeString.equals("POINT")){
			paramType = Action.POSITION;
			instant = false;
		}else if(paramTypeString.equals("VOID")){
			paramType = Action.VOID;
			instant = false;
		}else if(paramTypeString.equals("INSTANT_UNIT")){
			paramType = Action.PIECE;
			instant = true;
		}else if(paramTypeString.equals("INSTANT_POINT")){
			paramType = Action.POSITION;
			instant = true;
		}else if(paramTypeString.equals("INSTANT_VOID")){
			paramType = Action.VOID;
			instant = true;
		}
	}

	public int handle;
	public String name;
	public String description;
	public int paramType;
	public boolean instant;
	public boolean isBlocked;

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.ActionBlocked);
		out.writeInt(handle);
		// writeUTF throws NullPointerException on a null name or description.
		out.writeUTF(name);
		out.writeUTF(description);
		out.writeInt(paramType);
		out.writeBoolean(instant);
		out.writeBoolean(isBlocked);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		int handle = in.readInt();
		String name = in.readUTF();
		String desc = in.readUTF();
		int paramType = in.readInt();
		boolean instant = in.readBoolean();
		boolean isBlocked = in.readBoolean();
		return new ActionBlockedMessage(handle, name, desc, paramType, instant, isBlocked);
	}

}
