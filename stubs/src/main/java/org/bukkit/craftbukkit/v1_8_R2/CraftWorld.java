// Stand-in for the server, not the server.
package org.bukkit.craftbukkit.v1_8_R2;

import net.minecraft.server.v1_8_R2.WorldServer;

import org.bukkit.World;

public class CraftWorld extends World<WorldServer> {
	public CraftWorld(String name, WorldServer handle) {
		super(name, handle);
	}
}
