/*
 * Sends a new string value for the property named key on the unit with the given handle, encoded
 * as the tag, handle, key and value.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UnitPropertyUpdateMessage extends Message {
	public int handle;
	public String key, newValue;
	public UnitPropertyUpdateMessage(int handle, String key, String newValue) {
		this.handle = handle;
		this.key = key;
		this.newValue = newValue;
	}
	public void write(DataOutput output) throws IOException {
		output.writeInt(MessageType.UnitPropertyUpdate);
		output.writeInt(handle);
		output.writeUTF(key);
		output.writeUTF(newValue);
	}
	/**
	 * Key is read before newValue, as write orders them, so changing the order on one side alone
	 * would swap the two strings on arrival.
	 */
	public static Message read(DataInput input) throws IOException {
		int handle = input.readInt();
		String key = input.readUTF();
		String newValue = input.readUTF();
		return new UnitPropertyUpdateMessage(handle, key, newValue);
	}
}
