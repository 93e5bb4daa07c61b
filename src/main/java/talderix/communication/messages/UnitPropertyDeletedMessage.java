/*
 * Tells the receiver that the property named key was removed from the unit with the given handle,
 * sending only the tag, handle and key.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UnitPropertyDeletedMessage extends Message {
	public int handle;
	public String key;
	public String newValue = null;
	public UnitPropertyDeletedMessage(int handle, String key) {
		this.handle = handle;
		this.key = key;
	}
	public void write(DataOutput output) throws IOException {
		output.writeInt(MessageType.UnitPropertyDeleted);
		output.writeInt(handle);
		output.writeUTF(key);
	}
	/**
	 * The tag written first is not read here, so it must already have been consumed when this is
	 * called.
	 */
	public static Message read(DataInput input) throws IOException {
		int handle = input.readInt();
		String key = input.readUTF();
		return new UnitPropertyDeletedMessage(handle, key);
	}
}
