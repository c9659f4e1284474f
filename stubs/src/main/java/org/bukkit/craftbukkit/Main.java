// Stand-in for the server's start, not the server: Main <version> <server folder> <player>...
package org.bukkit.craftbukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.Human;

import org.bukkit.Server;

public class Main {
	/**
	 * Unlike the server's Main, the arguments are positional, and the named players are loaded,
	 * levelled up by one and saved with no network.
	 */
	public static void main(String[] args) throws Exception {
		File folder = new File(args[1]);
		List<URL> jars = new ArrayList<>();
		File[] files = new File(folder, "plugins").listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().endsWith(".jar")) {
				jars.add(file.toURI().toURL());
			}
		}

		Server server = Server.create(args[0], folder);
		server.start(new URLClassLoader(jars.toArray(new URL[jars.size()]), Main.class.getClassLoader()));
		for (String name : Arrays.asList(args).subList(2, args.length)) {
			Human<?> player = server.join(name);
			System.out.printf("%s %s level %d first played %tF %<tT%n", name, player.getUniqueID(), player.expLevel,
					player.getBukkitEntity().getFirstPlayed());
			player.expLevel++;
			server.save(player);
		}
		System.out.println("Seen players: " + Arrays.toString(server.getSeenPlayers()));
	}
}
