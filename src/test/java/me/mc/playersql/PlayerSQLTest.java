/*
 * Runs PlayerSQL on the server of each listed version, against the database of the test resource
 * config.yml. It checks four things: only the main world's player storage is replaced, the plug-in
 * stays off where no hook matches, player data lives in the playerfiles table across restarts, and
 * existing player files move into that table. Each test starts from dropped tables and its own
 * temporary folder, and start decides for each run whether the plug-in can reach the database.
 */
package me.mc.playersql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.Human;
import net.minecraft.server.WorldNBTStorage;
import net.minecraft.server.v1_8_R3.ServerNBTManager;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.yaml.snakeyaml.Yaml;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

/** PlayerSQL loaded from its plugin.yml by the stand-in server of each version, against the database of config.yml. */
class PlayerSQLTest {
	@TempDir
	File folder;

	@BeforeEach
	void dropTable() throws SQLException {
		// The renamed table is dropped too, so a run that failed between the two renames leaves
		// nothing behind.
		update("DROP TABLE IF EXISTS playerfiles, playerfiles_away");
	}

	private static void update(String statement) throws SQLException {
		// Each call opens its own connection with the settings of config.yml, the database the
		// plug-in uses when it is started with it.
		Map<String, String> config = new Yaml().load(PlayerSQLTest.class.getResourceAsStream("/config.yml"));
		MysqlDataSource sql = new MysqlDataSource();
		sql.setURL(config.get("url"));
		sql.setUser(config.get("user"));
		sql.setPassword(config.get("password"));
		try (Connection conn = sql.getConnection()) {
			conn.createStatement().executeUpdate(statement);
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_7_R4", "v1_8_R1", "v1_8_R2", "v1_8_R3", "v1_9_R1" })
	void hooksTheMainWorldOnly(String version) throws Exception {
		Server server = start(Server.create(version, folder), true);

		assertTrue(server.getPluginManager().getPlugin("PlayerSQL").isEnabled());
		// The hook class of that version must own the main world's storage, while world_nether
		// keeps the server's.
		assertEquals("me.mc.playersql.hooks." + version + ".SQLDataManager", dataManager(server, "world").getClass().getName());
		assertEquals("ServerNBTManager", dataManager(server, "world_nether").getClass().getSimpleName());
	}

	@Test
	void staysDisabledOnAServerVersionWithoutHook() throws Exception {
		// The loader keeps the package text after its last dot, here playersql, finds no
		// me.mc.playersql.hooks.playersql.WorldListener and disables itself.
		Server server = start(new CraftServer(folder) {
			// its package, me.mc.playersql, names no server version
		}, true);

		assertFalse(server.getPluginManager().getPlugin("PlayerSQL").isEnabled());
		assertEquals(ServerNBTManager.class, dataManager(server, "world").getClass());
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_7_R4", "v1_8_R1", "v1_8_R2", "v1_8_R3", "v1_9_R1" })
	void savesLoadsAndListsPlayersInTheTable(String version) throws Exception {
		Server server = start(Server.create(version, folder), true);
		long before = System.currentTimeMillis();
		Human<?> alice = server.join("Alice");
		assertEquals(0, alice.expLevel);
		assertTrue(alice.getBukkitEntity().getFirstPlayed() >= before);
		alice.expLevel = 4;
		server.save(alice);
		Human<?> bob = levelUp(server, "Bob", 9);

		Server restarted = start(Server.create(version, folder), true);
		// With the table renamed away, joining must fail rather than hand out a fresh player,
		// which shows Alice's data comes from the table.
		update("RENAME TABLE playerfiles TO playerfiles_away");
		assertThrows(RuntimeException.class, () -> restarted.join("Alice"));
		update("RENAME TABLE playerfiles_away TO playerfiles");
		Human<?> again = restarted.join("Alice");
		assertEquals(4, again.expLevel);
		assertEquals(alice.getBukkitEntity().getFirstPlayed(), again.getBukkitEntity().getFirstPlayed());
		assertEquals(9, restarted.join("Bob").expLevel);
		Set<UUID> seen = new HashSet<>();
		for (String id : restarted.getSeenPlayers()) {
			seen.add(UUID.fromString(id));
		}
		assertEquals(new HashSet<>(Arrays.asList(alice.getUniqueID(), bob.getUniqueID())), seen);
		// The player folder exists but stays empty, as nothing was saved to files.
		assertArrayEquals(new String[0], new File(folder, "world/playerdata").list());
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_7_R4", "v1_8_R1", "v1_8_R2", "v1_8_R3", "v1_9_R1" })
	void convertsPlayerFilesKeepingTheRowsThere(String version) throws Exception {
		levelUp(start(Server.create(version, folder), true), "Bob", 7);

		// Without a database the plug-in is off, so Alice at 3 and Bob at 5 go to player files
		// while the table still holds Bob at 7.
		Server server = start(Server.create(version, folder), false);
		assertFalse(server.getPluginManager().getPlugin("PlayerSQL").isEnabled());
		levelUp(server, "Alice", 3);
		levelUp(server, "Bob", 5);

		server = start(Server.create(version, folder), true);
		// Conversion adds Alice's file, but INSERT IGNORE keeps Bob's existing row, so he is back
		// at 7.
		assertEquals(3, server.join("Alice").expLevel);
		assertEquals(7, server.join("Bob").expLevel);
	}

	/** Starts the server with the plug-in; without the database, config.yml names a port where none listens. */
	private Server start(Server server, boolean database) throws Exception {
		File config = new File(folder, "plugins/PlayerSQL/config.yml");
		// Removed before every start, so a run after one that wrote the unreachable URL gets the
		// default settings back from saveDefaultConfig.
		config.delete();
		if (!database) {
			config.getParentFile().mkdirs();
			// The connection in onEnable then fails, the plug-in disables itself and the server
			// keeps its files.
			Files.write(config.toPath(), "url: jdbc:mysql://127.0.0.1:1/test\n".getBytes("UTF-8"));
		}
		server.start(getClass().getClassLoader());
		return server;
	}

	private static WorldNBTStorage<?> dataManager(Server server, String world) {
		return server.getWorld(world).getHandle().getDataManager();
	}

	private static Human<?> levelUp(Server server, String name, int level) {
		Human<?> player = server.join(name);
		player.expLevel = level;
		server.save(player);
		return player;
	}
}
