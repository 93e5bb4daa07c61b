/*
 * Carries one map point's x and y plus a colour, sent as a single packed int from getRGB.
 */
package talderix.communication.messages;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;

@SuppressWarnings("serial")
public class MapUpdateMessage extends Message {
	public int x;
	public int y;
	public Color color;

	public MapUpdateMessage(int x, int y, Color color) {
		this.x = x;
		this.y = y;
		this.color = color;
	}

	public void write(DataOutput out) throws java.io.IOException {
		out.writeInt(MessageType.MapUpdate);
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(color.getRGB());
	}

	public static Message read(DataInput in) throws java.io.IOException {
		int x = in.readInt();
		int y = in.readInt();
		// Color(int) ignores the alpha byte, so a translucent colour arrives fully opaque.
		Color color = new Color(in.readInt());
		return new MapUpdateMessage(x, y, color);
	}

}
