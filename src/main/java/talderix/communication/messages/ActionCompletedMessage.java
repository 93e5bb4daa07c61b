/*
 * Carries one long action handle under the ActionCompleted tag, written straight after the tag and
 * read back alone.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ActionCompletedMessage extends Message {
	public long handle;

	public ActionCompletedMessage(long handle) {
		this.handle = handle;
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.ActionCompleted);
		out.writeLong(handle);
	}

	public static Message read(DataInput in) throws IOException {
		long h = in.readLong();
		return new ActionCompletedMessage(h);
	}
}
