// Stand-in for the Minecraft server, not the server: an NBT compound of numbers, gzipped on a stream.
package net.minecraft.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompoundTag {
	private final Map<String, Long> values = new TreeMap<>();

	public void setLong(String key, long value) {
		values.put(key, value);
	}

	public long getLong(String key) {
		Long value = values.get(key);
		return value == null ? 0 : value;
	}

	/**
	 * Writes a count, then key and long pairs, inside gzip; this is not Minecraft's typed NBT, so
	 * a real server's player files can't be read here.
	 */
	public void write(OutputStream out) throws IOException {
		try (DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
			data.writeInt(values.size());
			for (Map.Entry<String, Long> entry : values.entrySet()) {
				data.writeUTF(entry.getKey());
				data.writeLong(entry.getValue());
			}
		}
	}

	public static <T extends CompoundTag> T read(InputStream in, T tag) throws IOException {
		try (DataInputStream data = new DataInputStream(new GZIPInputStream(in))) {
			for (int n = data.readInt(); n > 0; n--) {
				tag.setLong(data.readUTF(), data.readLong());
			}
		}
		return tag;
	}
}
