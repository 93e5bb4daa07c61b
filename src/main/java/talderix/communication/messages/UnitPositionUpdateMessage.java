/*
 * Reports a unit's new position, keyed by handle, on the stream as a type tag, an int handle and
 * two doubles.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UnitPositionUpdateMessage extends Message {
	public int handle;
	public double x, y;
	public UnitPositionUpdateMessage(int handle, double x, double y) {
		this.handle = handle;
		this.x = x;
		this.y = y;
	}
	public void write(DataOutput output) throws IOException {
		output.writeInt(MessageType.UnitPositionUpdate);
		output.writeInt(handle);
		output.writeDouble(x);
		output.writeDouble(y);
	}
	/**
	 * Fields come back in the order write emits them after the tag, which the caller must already
	 * have read off the stream.
	 */
	public static Message read(DataInput input) throws IOException {
		int handle = input.readInt();
		double x = input.readDouble();
		double y = input.readDouble();
		return new UnitPositionUpdateMessage(handle, x, y);
	}
}
