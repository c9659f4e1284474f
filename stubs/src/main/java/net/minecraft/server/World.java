// Stand-in for the Minecraft server, not the server: the superclass of each version's WorldServer.
package net.minecraft.server;

public class World {
	protected WorldNBTStorage<?> dataManager;

	public World(WorldNBTStorage<?> dataManager) {
		this.dataManager = dataManager;
	}

	public WorldNBTStorage<?> getDataManager() {
		return dataManager;
	}
}
