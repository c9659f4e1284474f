// Stand-in for the server, not the server.
package net.minecraft.server.v1_8_R3;

import net.minecraft.server.World;

public class WorldServer extends World {
	public WorldServer(ServerNBTManager dataManager) {
		super(dataManager);
	}
}
