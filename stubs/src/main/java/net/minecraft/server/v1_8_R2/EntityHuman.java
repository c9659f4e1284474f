// Stand-in for the server, not the server.
package net.minecraft.server.v1_8_R2;

import java.util.UUID;

import net.minecraft.server.Human;

import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;

public class EntityHuman extends Human<CraftPlayer> {
	public EntityHuman(UUID id, String name) {
		super(id, name, new CraftPlayer());
	}
}
