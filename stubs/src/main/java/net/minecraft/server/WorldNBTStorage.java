// Stand-in for the Minecraft server, not the server: a world's files, players in <world>/playerdata/<uuid>.dat.
package net.minecraft.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class WorldNBTStorage<H extends Human<?>> {
	protected Object a; // the DataConverterManager of v1_9_R1
	private final File worldDir;
	private final File playerDir;

	public WorldNBTStorage(File container, String name, boolean createPlayerDir) {
		worldDir = new File(container, name);
		playerDir = new File(worldDir, "playerdata");
		if (createPlayerDir) {
			playerDir.mkdirs();
		}
	}

	public String g() {
		return worldDir.getName();
	}

	public File getPlayerDir() {
		return playerDir;
	}

	public void save(H human) {
		CompoundTag tag = new CompoundTag();
		human.e(tag);
		// Writes the .dat file in place, where the Minecraft server writes a .dat.tmp file first
		// and then renames it.
		try (OutputStream out = new FileOutputStream(new File(playerDir, human.getUniqueID() + ".dat"))) {
			tag.write(out);
		} catch (IOException ex) {
			Bukkit.getLogger().warning("Failed to save player data for " + human.getName());
		}
	}

	public CompoundTag load(H human) {
		File file = new File(playerDir, human.getUniqueID() + ".dat");
		if (!file.exists()) {
			human.getBukkitEntity().setFirstPlayed(System.currentTimeMillis());
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			CompoundTag tag = CompoundTag.read(in, new CompoundTag());
			human.f(tag);
			return tag;
		} catch (IOException ex) {
			Bukkit.getLogger().warning("Failed to load player data for " + human.getName());
			return null;
		}
	}

	public String[] getSeenPlayers() {
		List<String> seen = new ArrayList<>();
		for (String file : playerDir.list()) {
			if (file.endsWith(".dat")) {
				seen.add(file.substring(0, file.length() - 4));
			}
		}
		return seen.toArray(new String[seen.size()]);
	}

	public File getDataFile(String name) {
		return new File(worldDir, "data/" + name + ".dat");
	}
}
