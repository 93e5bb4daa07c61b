/*
 * Sends a byte array as the MapPointsInvisible type code, an int length, then the raw bytes; read
 * rebuilds it chunk by chunk, so the first buffer is capped at 8192 bytes whatever length is
 * claimed.
 */
package talderix.communication.messages;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("serial")
public class MapPointsInvisibleMessage extends Message{
	
	public byte[] invisible;

	public MapPointsInvisibleMessage(byte[] invisible){
		this.invisible = invisible;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.MapPointsInvisible);
		out.writeInt(invisible.length);
		out.write(invisible);
	}
	
	public static Message read(DataInput in) throws IOException {
		int length = in.readInt();
		byte[] inv = readBytes(in, length);
		return new MapPointsInvisibleMessage(inv);
	}

	/**
	 * Negative lengths are rejected and zero yields an empty array. For example, length 20000
	 * reads chunks of 8192, 8192 and 3616; a stream that ends early makes readFully throw
	 * EOFException.
	 */
	private static byte[] readBytes(DataInput in, int length) throws IOException {
		if (length < 0)
			throw new IOException("Invalid length: " + length);
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, n);
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

}
