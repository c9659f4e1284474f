// Stand-in for the server, not the server.
package net.minecraft.server.v1_8_R1;

import net.minecraft.server.CompoundTag;

public class NBTTagCompound extends CompoundTag {
}
