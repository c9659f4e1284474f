// Stand-in for the server, not the server.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.minecraft.server.CompoundTag;

public class NBTCompressedStreamTools {
	/**
	 * Uses CompoundTag's layout, not Minecraft's typed NBT.
	 */
	public static NBTTagCompound a(InputStream in) throws IOException {
		return CompoundTag.read(in, new NBTTagCompound());
	}

	public static void a(NBTTagCompound tag, OutputStream out) throws IOException {
		tag.write(out);
	}
}
