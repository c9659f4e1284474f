// Stand-in for the server, not the server.
package net.minecraft.server.v1_9_R1;

import java.io.File;

import net.minecraft.server.WorldNBTStorage;

public class ServerNBTManager extends WorldNBTStorage<EntityHuman> {
	public ServerNBTManager(File container, String name, boolean createPlayerDir, DataConverterManager converter) {
		super(container, name, createPlayerDir);
		// Only kept: loading never runs player data through it, unlike the server.
		a = converter;
	}
}
