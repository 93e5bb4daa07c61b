/*
 * Carries one int unit handle under the UnitDestroyed tag, written straight after the tag and read
 * back alone.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

public class UnitDestroyedMessage extends Message {
	public int handle;

	public UnitDestroyedMessage(int handle) {
		this.handle = handle;
	}

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.UnitDestroyed);
		out.writeInt(handle);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		int h = in.readInt();
		return new UnitDestroyedMessage(h);
	}

}
