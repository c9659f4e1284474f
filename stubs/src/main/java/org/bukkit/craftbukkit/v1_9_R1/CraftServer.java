// Stand-in for the server, not the server.
package org.bukkit.craftbukkit.v1_9_R1;

import java.io.File;
import java.util.UUID;

import net.minecraft.server.v1_9_R1.DataConverterManager;
import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.ServerNBTManager;
import net.minecraft.server.v1_9_R1.WorldServer;

import org.bukkit.Server;

public class CraftServer extends Server {
	/**
	 * The real CraftServer is built from the Minecraft server and its player list, not from a
	 * folder.
	 */
	public CraftServer(File container) {
		super(container);
	}

	@Override
	protected CraftWorld newWorld(String name) {
		return new CraftWorld(name, new WorldServer(new ServerNBTManager(getWorldContainer(), name, true, new DataConverterManager())));
	}

	@Override
	protected EntityPlayer newPlayer(UUID id, String name) {
		return new EntityPlayer(id, name);
	}
}
