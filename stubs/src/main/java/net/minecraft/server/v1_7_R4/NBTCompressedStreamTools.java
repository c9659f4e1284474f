// Stand-in for the server, not the server.
package net.minecraft.server.v1_7_R4;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import net.minecraft.server.CompoundTag;

public class NBTCompressedStreamTools {
	/**
	 * Reads CompoundTag's own gzipped layout, not Minecraft's typed NBT format.
	 */
	public static NBTTagCompound a(InputStream in) {
		try {
			return CompoundTag.read(in, new NBTTagCompound());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public static void a(NBTTagCompound tag, OutputStream out) {
		try {
			tag.write(out);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
