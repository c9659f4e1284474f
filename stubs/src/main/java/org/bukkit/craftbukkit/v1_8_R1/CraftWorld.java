// Stand-in for the server, not the server.
package org.bukkit.craftbukkit.v1_8_R1;

import net.minecraft.server.v1_8_R1.WorldServer;

import org.bukkit.World;

public class CraftWorld extends World<WorldServer> {
	public CraftWorld(String name, WorldServer handle) {
		super(name, handle);
	}
}
