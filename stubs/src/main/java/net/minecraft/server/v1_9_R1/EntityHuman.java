// Stand-in for the server, not the server.
package net.minecraft.server.v1_9_R1;

import java.util.UUID;

import net.minecraft.server.Human;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;

public class EntityHuman extends Human<CraftPlayer> {
	public EntityHuman(UUID id, String name) {
		super(id, name, new CraftPlayer());
	}
}
