package me.mc.playersql.hooks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.sql.DataSource;

import org.bukkit.plugin.java.JavaPlugin;

public class SaveHook {
	/**
	 * Puts each player file of the server into playerfiles; a row already there
	 * is kept, since the files stop being written once the hook is in.
	 */
	public static void convertPlayers(JavaPlugin loader, DataSource sql, File playerDir) {
		// listFiles gives null for a missing or unreadable folder; nothing is then converted or
		// logged.
		File[] files = playerDir.listFiles();
		if (files == null) {
			return;
		}

		int converted = 0;
		try (Connection conn = sql.getConnection()) {
			PreparedStatement st = conn.prepareStatement("INSERT IGNORE INTO playerfiles (uuid, data) VALUES (UNHEX(?), ?)");
			for (File file : files) {
				String name = file.getName();
				if (name.endsWith(".dat")) {
					// The file name loses .dat and its dashes:
					// 123e4567-e89b-12d3-a456-426614174000.dat gives 32 hex digits for UNHEX.
					st.setString(1, name.substring(0, name.length() - 4).replaceAll("-", ""));
					st.setBytes(2, Files.readAllBytes(file.toPath()));
					// INSERT IGNORE gives 0 for a row already there, so only new rows are counted.
					converted += st.executeUpdate();
				}
			}
		} catch (SQLException | IOException ex) {
			loader.getLogger().log(Level.WARNING, "Failed to convert player files: ", ex);
		}
		loader.getLogger().info("Converted " + converted + " player files into the database.");
	}
}
