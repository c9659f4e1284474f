package me.mc.playersql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

/**
 * The plug-in's main class: connects to the database and hooks the server's
 * version, or disables itself and leaves the player files to the server.
 */
public class PluginLoader extends JavaPlugin {
	/** Milliseconds to wait before a player's data is read, so that another server can save it first. */
	public static final long LOAD_DELAY = 250;

	@Override
	public void onEnable() {
		// Writes config.yml from the jar only when none exists yet.
		saveDefaultConfig();
		MysqlDataSource sql = new MysqlDataSource();
		sql.setURL(getConfig().getString("url"));
		sql.setUser(getConfig().getString("user"));
		sql.setPassword(getConfig().getString("password"));

		// Creating the table doubles as a reachability check; if it fails, no hook is registered
		// and the server keeps using its player files.
		try (Connection conn = sql.getConnection(); Statement st = conn.createStatement()) {
			st.executeUpdate("CREATE TABLE IF NOT EXISTS playerfiles (uuid BINARY(16) NOT NULL PRIMARY KEY, data MEDIUMBLOB NOT NULL)");
		} catch (SQLException ex) {
			disable("Cannot reach the database " + sql.getURL() + ": " + ex.getMessage().split("\n")[0]);
			return;
		}

		String version = getServer().getClass().getPackage().getName();
		// Keeps the last package segment: org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3, which
		// picks the hook package.
		version = version.substring(version.lastIndexOf('.') + 1);
		try {
			// A missing class or (JavaPlugin, DataSource) constructor ends in disable below.
			Listener listener = (Listener) Class.forName("me.mc.playersql.hooks." + version + ".WorldListener")
					.getConstructor(JavaPlugin.class, DataSource.class).newInstance(this, sql);
			getServer().getPluginManager().registerEvents(listener, this);
		} catch (ReflectiveOperationException ex) {
			disable("No hook for server version " + version);
		}
	}

	private void disable(String why) {
		getLogger().severe(why + "; PlayerSQL is disabled and the server keeps its player files.");
		getServer().getPluginManager().disablePlugin(this);
	}
}
