// Stand-in for the server, not the server.
package net.minecraft.server.v1_7_R4;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

public class MinecraftServer {
	public final CraftServer server = (CraftServer) Bukkit.getServer();

	public static MinecraftServer getServer() {
		return new MinecraftServer();
	}
}
