// Stand-in for the server, not the server.
package net.minecraft.server.v1_7_R4;

import java.io.File;

import net.minecraft.server.WorldNBTStorage;

public class ServerNBTManager extends WorldNBTStorage<EntityHuman> {
	public ServerNBTManager(File container, String name, boolean createPlayerDir) {
		super(container, name, createPlayerDir);
	}
}
