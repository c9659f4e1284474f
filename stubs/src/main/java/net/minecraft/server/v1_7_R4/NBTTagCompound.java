// Stand-in for the server, not the server.
package net.minecraft.server.v1_7_R4;

import net.minecraft.server.CompoundTag;

public class NBTTagCompound extends CompoundTag {
}
