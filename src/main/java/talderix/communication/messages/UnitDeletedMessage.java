/*
 * Carries one int unit handle under the UnitDeleted tag, written straight after the tag and read
 * back alone.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

@SuppressWarnings("serial")
public class UnitDeletedMessage extends Message {
	public int handle;

	public UnitDeletedMessage(int handle) {
		this.handle = handle;
	}

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.UnitDeleted);
		out.writeInt(handle);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		int h = in.readInt();
		return new UnitDeletedMessage(h);
	}

}
