/*
 * Keeps each player's NBT data as a compressed blob in a SQL table named playerfiles, keyed by the
 * player's UUID, instead of in per-player files. save writes the tag as an upsert. load waits
 * PluginLoader.LOAD_DELAY, reads the row back and applies it to the entity. getSeenPlayers lists
 * every stored UUID. All three share the DataSource given to the constructor, and each call opens
 * and closes its own connection; getDataFile always refuses with an exception.
 */
package me.mc.playersql.hooks.v1_8_R3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import me.mc.playersql.PluginLoader;

import net.minecraft.server.v1_8_R3.EntityHuman;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.NBTCompressedStreamTools;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.ServerNBTManager;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class SQLDataManager extends ServerNBTManager {
	private DataSource sql;

	/**
	 * Instantiates a new SQL data manager.
	 *
	 * @param ref the ref
	 * @param sql
	 *            the sql
	 */

	public SQLDataManager(ServerNBTManager ref, DataSource sql) {
		// The parent is built from the server's world container and a value taken from the manager
		// being replaced, with true as the third argument.
		super(MinecraftServer.getServer().server.getWorldContainer(), ref.g(), true);
		this.sql = sql;
	}

	/**
	 * Save.
	 *
	 * @param human
	 *            the human
	 */
	@Override
	public void save(EntityHuman human) {
		NBTTagCompound tag = new NBTTagCompound();

		// human.e fills the empty tag, which is then serialized below.
		human.e(tag);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The connection opens before serializing, so an IOException from compression reaches the
		// same catch as a database error.
		try (Connection conn = sql.getConnection()) {
			NBTCompressedStreamTools.a(tag, stream);

			byte[] playerData = stream.toByteArray();
			// Stripping the dashes leaves 32 hex digits, which UNHEX turns into a 16-byte key.
			String uuidString = human.getUniqueID().toString().replaceAll("-", "");
			// ON DUPLICATE KEY UPDATE replaces only the data column when the key already exists,
			// so repeat saves overwrite the row rather than adding one.
			PreparedStatement st = conn
					.prepareStatement("INSERT INTO playerfiles (uuid, data) VALUES (UNHEX(?), ?) ON DUPLICATE KEY UPDATE data = VALUES(data)");
			st.setString(1, uuidString);
			st.setBinaryStream(2, new ByteArrayInputStream(playerData), playerData.length);
			st.executeUpdate();
		} catch (SQLException | IOException ex) {
			// Failures end here with a warning; the caller gets no exception.
			Bukkit.getServer().getLogger().warning("Failed to save player data for " + human.getName());
		}
	}

	/**
	 * Load.
	 *
	 * @param human
	 *            the human
	 * @return the loaded tag, or null if none was found
	 */
	@Override
	public NBTTagCompound load(EntityHuman human) {
		NBTTagCompound tag = null;
		String uuidString = human.getUniqueID().toString().replaceAll("-", "");
		try {
			// Waits LOAD_DELAY milliseconds before querying; an interrupt ends the wait early and
			// loading goes on.
			Thread.sleep(PluginLoader.LOAD_DELAY);
		} catch (InterruptedException ie) {
		}
		try (Connection conn = sql.getConnection()) {
			PreparedStatement st = conn.prepareStatement("SELECT data FROM playerfiles WHERE uuid = UNHEX(?)");
			st.setString(1, uuidString);
			try (ResultSet result = st.executeQuery()) {
				// With no matching row, tag stays null, meaning the player has no stored data.
				if (result.next()) {
					Blob b = result.getBlob(1);
					tag = NBTCompressedStreamTools.a(b.getBinaryStream());
					b.free();
				}
			}
		} catch (SQLException | IOException ex) {
			Bukkit.getServer().getLogger().warning("Failed to load player data for " + human.getName());
			// Unlike save, a load failure is rethrown unchecked, so it reaches the caller instead
			// of looking like a player with no data.
			throw new RuntimeException(ex);
		}

		if (human instanceof EntityPlayer) {
			CraftPlayer player = ((EntityPlayer) human).getBukkitEntity();
			// Only a player entity with no stored row has first-played set to the current epoch
			// milliseconds.
			if (tag == null) {
				player.setFirstPlayed(new Date().getTime());
			}
		}

		if (tag != null) {
			// human.f gets the stored tag only when one was found; the same tag, or null, is
			// returned.
			human.f(tag);
		}

		return tag;
	}

	/**
	 * Gets the seen players.
	 *
	 * @return the seen players
	 */

	public String[] getSeenPlayers() {
		// This warning is logged on every call, whether or not the query succeeds.
		Bukkit.getLogger().warning("Something is using getSeenPlayers() method.");

		List<String> players = new ArrayList<String>();

		try (Connection conn = sql.getConnection()) {
			PreparedStatement st = conn.prepareStatement("SELECT HEX(uuid) FROM playerfiles");

			try (ResultSet result = st.executeQuery()) {
				while (result.next()) {
					// HEX yields 32 uppercase digits and the pattern regroups them 8-4-4-4-12,
					// e.g. 0123456789ABCDEF0123456789ABCDEF becomes
					// 01234567-89AB-CDEF-0123-456789ABCDEF.
					String uuidString = result.getString(1).replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})",
							"$1-$2-$3-$4-$5");
					players.add(uuidString);
				}
			}
		} catch (SQLException ex) {
			// On failure the UUIDs read so far, possibly none, are still returned.
			Bukkit.getServer().getLogger().warning("Failed to load seen players data");
		}

		return players.toArray(new String[players.size()]);
	}

	/**
	 * Gets the data file.
	 *
	 * @param name
	 *            the name
	 * @return the data file
	 */

	public File getDataFile(String name) {
		// Always throws, since data is read from and written to the database, not files.
		throw new UnsupportedOperationException("This handler doesn't support player files.");
	}
}
