// Stand-in for the Bukkit API, not Bukkit: a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private String name;
	private ClassLoader classLoader;
	private File configFile;
	private FileConfiguration config;
	private boolean enabled;

	public final void init(Server server, String name, ClassLoader classLoader) {
		this.server = server;
		this.name = name;
		this.classLoader = classLoader;
		configFile = new File(server.getWorldContainer(), "plugins/" + name + "/config.yml");
	}

	public void onEnable() {
	}

	public final Server getServer() {
		return server;
	}

	public final String getName() {
		return name;
	}

	/**
	 * This is a plain logger named after the plug-in; Bukkit's plug-in logger also prefixes each
	 * message with the plug-in name.
	 */
	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Disabling calls no onDisable hook here, unlike Bukkit.
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			}
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			try (InputStream in = classLoader.getResourceAsStream("config.yml")) {
				Files.copy(in, configFile.toPath());
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(configFile);
		}
		return config;
	}
}
