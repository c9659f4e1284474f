// Stand-in for the server, not the server.
package net.minecraft.server.v1_7_R4;

import net.minecraft.server.World;

public class WorldServer extends World {
	public WorldServer(ServerNBTManager dataManager) {
		super(dataManager);
	}
}
