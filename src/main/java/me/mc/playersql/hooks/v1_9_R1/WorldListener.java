/*
 * Swaps the player data manager of the world named "world" for an SQLDataManager as that world
 * initializes. onWorldInit reads the handle's private dataManager field and the old manager's
 * converter by reflection. It builds the SQL manager from them, converts existing player files
 * through SaveHook, and only then installs the new manager.
 */
package me.mc.playersql.hooks.v1_9_R1;

import java.lang.reflect.Field;
import java.util.logging.Level;

import javax.sql.DataSource;

import me.mc.playersql.hooks.SaveHook;

import net.minecraft.server.v1_9_R1.DataConverterManager;
import net.minecraft.server.v1_9_R1.ServerNBTManager;
import net.minecraft.server.v1_9_R1.WorldServer;

import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldListener implements Listener {
    private final JavaPlugin loader;
    private final DataSource sql;

    @EventHandler
    private void onWorldInit(WorldInitEvent e) {
        if (!e.getWorld().getName().equals("world"))
            return;

        CraftWorld cWorld = (CraftWorld) e.getWorld();
        WorldServer server = cWorld.getHandle();
        try {
            // getDeclaredField sees only fields declared on that exact class, so the lookup goes
            // through the handle's superclass.
            Class<?> serverClazz = server.getClass().getSuperclass();
            Field dataManagerField = serverClazz.getDeclaredField("dataManager");
            dataManagerField.setAccessible(true);
            ServerNBTManager oldManager = (ServerNBTManager) dataManagerField.get(server);
            Class<?> serverManagerClazz = oldManager.getClass().getSuperclass();
            Field converterField = serverManagerClazz.getDeclaredField("a");
            converterField.setAccessible(true);
            DataConverterManager converter = (DataConverterManager) converterField.get(oldManager);

            SQLDataManager newManager = new SQLDataManager(oldManager, sql, converter);

            // Conversion runs before the swap; the new manager supplies only the player directory
            // here.
            SaveHook.convertPlayers(loader, sql, newManager.getPlayerDir());
            dataManagerField.set(server, newManager);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
            // Because the field is set last, any reflection failure leaves the original manager in
            // place.
            loader.getLogger().log(Level.SEVERE, "Exception hooking world "+e.getWorld().getName()+": ", ex);
        }
    }

    public WorldListener(JavaPlugin loader, DataSource sql) {
        this.loader = loader;
        this.sql = sql;
    }
}
