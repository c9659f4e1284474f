/*
 * Stores player data as rows in a playerfiles table, reached through a DataSource, in place of
 * player files. save serializes the player into an NBT compound and upserts its compressed bytes
 * keyed by UUID. load waits a configured delay, reads that row back and applies it to the player,
 * recording a first-played time when no row exists. getSeenPlayers lists the stored UUIDs, and
 * file lookups are refused. Each method opens and closes its own connection from the shared
 * DataSource.
 */
package me.mc.playersql.hooks.v1_9_R1;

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

import net.minecraft.server.v1_9_R1.DataConverterManager;
import net.minecraft.server.v1_9_R1.EntityHuman;
import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_9_R1.NBTTagCompound;
import net.minecraft.server.v1_9_R1.ServerNBTManager;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;

public class SQLDataManager extends ServerNBTManager {

    private DataSource sql;

    public SQLDataManager(ServerNBTManager ref, DataSource sql, DataConverterManager converter) {
        // The superclass is built over the server's world container under the name "world", using
        // the converter passed in.
        super(Bukkit.getServer().getWorldContainer(), "world", true, converter);
        this.sql = sql;
    }

    @Override
    public void save(EntityHuman entityhuman) {
        NBTTagCompound nbttagcompound = new NBTTagCompound();

        entityhuman.e(nbttagcompound);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try (Connection conn = sql.getConnection()){
            NBTCompressedStreamTools.a(nbttagcompound, stream);
            byte[] playerData = stream.toByteArray();
            // Dashes are stripped so UNHEX can turn the 32 hex digits into 16 bytes, e.g.
            // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
            String uuidString = entityhuman.getUniqueID().toString().replaceAll("-", "");
            // A repeat save for the same uuid key overwrites data rather than adding a second row.
            PreparedStatement st = conn.prepareStatement("INSERT INTO playerfiles (uuid, data) VALUES (UNHEX(?), ?) ON DUPLICATE KEY UPDATE data = VALUES(data)");
            st.setString(1, uuidString);
            st.setBinaryStream(2, new ByteArrayInputStream(playerData), playerData.length);
            st.executeUpdate();
        } catch (SQLException | IOException e) {
            // The exception is only logged, so the caller returns normally and this save is lost.
            Bukkit.getServer().getLogger().warning("Failed to save player data for " + entityhuman.getName());
        }
    }

    @Override
    public NBTTagCompound load(EntityHuman entityhuman) {
        NBTTagCompound nbttagcompound = null;

        String uuidString = entityhuman.getUniqueID().toString().replaceAll("-", "");
        try {
            // Blocks the calling thread for PluginLoader.LOAD_DELAY milliseconds before the query
            // runs.
            Thread.sleep(PluginLoader.LOAD_DELAY);
        } catch (InterruptedException ie) {
            // Interruption only shortens the delay
        }
        try (Connection conn = sql.getConnection()){
            PreparedStatement st = conn.prepareStatement("SELECT data FROM playerfiles WHERE uuid = UNHEX(?)");
            st.setString(1, uuidString);
            try(ResultSet result = st.executeQuery()) {
                // At most one row is read; with no row the compound stays null, which triggers the
                // first-played branch and is returned as null.
                if (result.next()) {
                    Blob b = result.getBlob(1);
                    nbttagcompound = NBTCompressedStreamTools.a(b.getBinaryStream());
                    b.free();
                }
            }
        } catch (SQLException | IOException e) {
            Bukkit.getServer().getLogger().warning("Failed to load player data for " + entityhuman.getName());
            // Unlike save, a failed load is logged and then rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }

        // The cast to CraftPlayer is made only for EntityPlayer instances.
        if (entityhuman instanceof EntityPlayer) {
            CraftPlayer player = (CraftPlayer) entityhuman.getBukkitEntity();

            if (nbttagcompound == null) {
                // No stored data: record the current time as first played
                player.setFirstPlayed(new Date().getTime());
            }
        }

        // Stored data is applied to the entity only when a row was found.
        if (nbttagcompound != null)
            entityhuman.f(nbttagcompound);

        return nbttagcompound;
    }

    @Override
    public String[] getSeenPlayers() {
        Bukkit.getLogger().warning("Something is using getSeenPlayers() method.");
        List<String> players = new ArrayList<>();
        try (Connection conn = sql.getConnection()){
            PreparedStatement st = conn.prepareStatement("SELECT HEX(uuid) FROM playerfiles");
            try(ResultSet result = st.executeQuery()) {
                while (result.next()) {
                    // The pattern regroups the 32 hex digits as 8-4-4-4-12 to restore dashed UUID
                    // form, e.g. 123E4567E89B12D3A456426614174000 becomes
                    // 123E4567-E89B-12D3-A456-426614174000.
                    String uuidString = result.getString(1).replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
                    players.add(uuidString);
                }
            }
        } catch (SQLException e) {
            // On failure the UUIDs gathered before the error are still returned, possibly none.
            Bukkit.getServer().getLogger().warning("Failed to load seen players data");
        }
        return players.toArray(new String[players.size()]);
    }
    
    @Override
    public File getDataFile(String fileName) {
        // Player data lives in the database, not in files
        throw new UnsupportedOperationException("This handler doesn't support player files.");
    }

}
