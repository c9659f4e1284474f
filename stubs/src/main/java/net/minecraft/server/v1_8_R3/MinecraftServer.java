// Stand-in for the server, not the server.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class MinecraftServer {
	public final CraftServer server = (CraftServer) Bukkit.getServer();

	public static MinecraftServer getServer() {
		return new MinecraftServer();
	}
}
