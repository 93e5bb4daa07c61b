/*
 * Carries one map point as int x and y under the MapPointInvisible tag. The wire form is the tag,
 * then x, then y, read back in the same order.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;

@SuppressWarnings("serial")
public class MapPointInvisibleMessage extends Message {
	public int x;
	public int y;

	public MapPointInvisibleMessage(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.MapPointInvisible);
		out.writeInt(x);
		out.writeInt(y);
	}

	public static Message read(DataInput in) throws java.io.IOException {
		int x = in.readInt();
		int y = in.readInt();
		return new MapPointInvisibleMessage(x, y);
	}

}
