/*
 * When the world named "world" initialises, its data manager is swapped for an SQLDataManager. The
 * swap works by reflection on the dataManager field declared in the superclass of the NMS
 * WorldServer. Before the swap, SaveHook.convertPlayers receives the plugin, the DataSource and
 * the new manager's player directory.
 */
package me.mc.playersql.hooks.v1_8_R3;

import java.lang.reflect.Field;
import java.util.logging.Level;

import javax.sql.DataSource;

import me.mc.playersql.hooks.SaveHook;

import net.minecraft.server.v1_8_R3.ServerNBTManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldListener implements Listener {
	private final JavaPlugin loader;
	private final DataSource sql;

	/**
	 * Instantiates a new world listener.
	 *
	 * @param loader
	 *            the loader
	 * @param sql
	 *            the sql
	 */
	public WorldListener(JavaPlugin loader, DataSource sql) {
		this.loader = loader;
		this.sql = sql;
	}

	/**
	 * On world init.
	 *
	 * @param event
	 *            the event
	 */
	@EventHandler
	private void onWorldInit(WorldInitEvent event) {
		// Only the world named exactly "world" is hooked; other worlds keep their own manager.
		if (!event.getWorld().getName().equals("world")) {
			return;
		}

		CraftWorld cWorld = (CraftWorld) event.getWorld();
		WorldServer server = cWorld.getHandle();
		try {
			// Replace the world's data manager with the SQL-backed one
			Class<?> serverClazz = server.getClass().getSuperclass();
			// getDeclaredField searches only that one class, so the field must be declared
			// directly in WorldServer's superclass.
			Field dataManagerField = serverClazz.getDeclaredField("dataManager");
			dataManagerField.setAccessible(true);
			ServerNBTManager oldManager = (ServerNBTManager) dataManagerField.get(server);
			SQLDataManager newManager = new SQLDataManager(oldManager, sql);
			SaveHook.convertPlayers(loader, sql, newManager.getPlayerDir());
			// Setting the field is the last step, so a caught reflection failure leaves the old
			// manager in place and is logged as SEVERE.
			dataManagerField.set(server, newManager);
		} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
			loader.getLogger().log(Level.SEVERE, "Exception hooking world " + event.getWorld().getName() + ": ", ex);
		}
	}
}
