/*
 * Ships a whole map: width, height, three bytes per pixel of raw colour data, and named icon byte
 * arrays. write lays these out in that order. read rebuilds them with bounds checks and chunked
 * reads.
 */
package talderix.communication.messages;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapMessage extends Message {
	public Dimension size;
	public byte[] mapRGB;
	public Map icons;

	public MapMessage(Dimension size, byte[] mapRGB, Map icons) {
		this.size = size;
		this.mapRGB = mapRGB;
		this.icons = icons;
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(MessageType.Map);
		out.writeInt(this.size.width);
		out.writeInt(this.size.height);
		// The pixel bytes have no length prefix, and read expects exactly width*height*3 of them.
		// For example, 100x50 gives 15000, so an array of any other length misaligns everything
		// after it.
		out.write(this.mapRGB);
		Iterator iter = this.icons.keySet().iterator();
		out.writeInt(this.icons.size());
		while (iter.hasNext()) {
			String name = (String) iter.next();
			byte[] data = (byte[]) this.icons.get(name);
			out.writeUTF(name);
			out.writeInt(data.length);
			out.write(data);
		}
	}
	
	public static Message read(DataInput in) throws IOException {
		int width = in.readInt();
		int height = in.readInt();
		// The product is taken in long, so any size whose byte count exceeds Integer.MAX_VALUE is
		// rejected before the int multiplication below.
		if (width < 0 || height < 0 || (long) width * height * 3 > Integer.MAX_VALUE)
			throw new IOException("Invalid map size: " + width + "x" + height);
		Dimension size = new Dimension(width, height);
		int bytelength = width * height * 3;
		byte[] mapRGB = readBytes(in, bytelength);
		int iconcount = in.readInt();
		if (iconcount < 0)
			throw new IOException("Invalid icon count: " + iconcount);
		Map icons = new HashMap();
		for (int i=0; i < iconcount; i++) {
			String name = in.readUTF();
			int length = in.readInt();
			byte[] data = readBytes(in, length);
			icons.put(name, data);
		}
		return new MapMessage(size, mapRGB, icons);
	}

	private static byte[] readBytes(DataInput in, int length) throws IOException {
		if (length < 0)
			throw new IOException("Invalid length: " + length);
		// Copying in chunks of at most 8192 bytes makes memory grow only as bytes arrive. Length
		// 20000 reads 8192, 8192 and then 3616, and length 0 returns an empty array.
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
