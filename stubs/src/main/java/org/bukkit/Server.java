// Stand-in for the server, not the server: the version-free part of each version's CraftServer.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.minecraft.server.Human;
import net.minecraft.server.WorldNBTStorage;

import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.plugin.PluginManager;

public abstract class Server {
	private final File container;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World<?>> worlds = new LinkedHashMap<>();

	protected Server(File container) {
		this.container = container;
		Bukkit.setServer(this);
	}

	public static Server create(String version, File container) throws ReflectiveOperationException {
		return (Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getConstructor(File.class)
				.newInstance(container);
	}

	protected abstract World<?> newWorld(String name);

	protected abstract Human<?> newPlayer(UUID id, String name);

	public void start(ClassLoader plugins) throws IOException, ReflectiveOperationException {
		pluginManager.loadPlugins(this, plugins);
		pluginManager.enablePlugins("STARTUP");
		// Only these two worlds are made, each with a WorldInitEvent, whereas a real server also
		// loads the end and any other configured worlds.
		for (String name : new String[] { "world", "world_nether" }) {
			World<?> world = newWorld(name);
			worlds.put(name, world);
			pluginManager.callEvent(new WorldInitEvent(world));
		}
		pluginManager.enablePlugins("POSTWORLD");
	}

	public Human<?> join(String name) {
		// Always the offline-mode UUID, while an online-mode server uses the account's UUID.
		Human<?> player = newPlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		playerData().load(player);
		return player;
	}

	public void save(Human<?> player) {
		playerData().save(player);
	}

	public String[] getSeenPlayers() {
		return playerData().getSeenPlayers();
	}

	// read at each call, so that a plug-in's swap of the main world's data manager counts
	@SuppressWarnings("unchecked")
	private WorldNBTStorage<Human<?>> playerData() {
		return (WorldNBTStorage<Human<?>>) getWorld("world").getHandle().getDataManager();
	}

	public World<?> getWorld(String name) {
		return worlds.get(name);
	}

	public File getWorldContainer() {
		return container;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
