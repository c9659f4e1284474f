// Stand-in for the server, not the server.
package net.minecraft.server.v1_8_R1;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R1.CraftServer;

public class MinecraftServer {
	public final CraftServer server = (CraftServer) Bukkit.getServer();

	public static MinecraftServer getServer() {
		return new MinecraftServer();
	}
}
