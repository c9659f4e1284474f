// Stand-in for the Bukkit API, not Bukkit: a world and its Minecraft handle.
package org.bukkit;

public class World<W extends net.minecraft.server.World> {
	private final String name;
	private final W handle;

	public World(String name, W handle) {
		this.name = name;
		this.handle = handle;
	}

	public String getName() {
		return name;
	}

	public W getHandle() {
		return handle;
	}
}
