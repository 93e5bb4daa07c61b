/*
 * Carries a text message for the unit identified by handle, written as a type tag, the handle,
 * then the text.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UnitMessageMessage extends Message {
	public int handle;
	public String message;
	public UnitMessageMessage(int handle, String message) {
		this.handle = handle;
		this.message = message;
	}
	public void write(DataOutput output) throws IOException {
		output.writeInt(MessageType.UnitMessage);
		output.writeInt(handle);
		output.writeUTF(message);
	}
	/**
	 * Reading starts at the handle, so the caller must already have consumed the type tag that
	 * write puts first.
	 */
	public static Message read(DataInput input) throws IOException {
		int handle = input.readInt();
		String message = input.readUTF();
		return new UnitMessageMessage(handle, message);
	}
}
