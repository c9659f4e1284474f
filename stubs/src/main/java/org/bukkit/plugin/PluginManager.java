// Stand-in for the Bukkit API, not Bukkit: loads plug-ins from their plugin.yml and passes events to their listeners.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Map<JavaPlugin, Object> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	public void loadPlugins(Server server, ClassLoader loader) throws IOException, ReflectiveOperationException {
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			Map<?, ?> description;
			try (InputStream in = url.openStream()) {
				description = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
			plugin.init(server, (String) description.get("name"), loader);
			Object load = description.get("load");
			plugins.put(plugin, load == null ? "POSTWORLD" : load);
		}
	}

	public void enablePlugins(String load) {
		for (Map.Entry<JavaPlugin, Object> plugin : plugins.entrySet()) {
			if (plugin.getValue().equals(load)) {
				plugin.getKey().setEnabled(true);
			}
		}
	}

	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins.keySet()) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * This only clears the enabled flag; Bukkit also calls onDisable and unregisters the plug-in's
	 * listeners.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				method.setAccessible(true);
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
	}

	/**
	 * Handlers run in registration order, even those of disabled plug-ins; Bukkit orders them by
	 * priority and skips disabled plug-ins.
	 */
	public void callEvent(Object event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException ex) {
					Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), ex);
				}
			}
		}
	}
}
