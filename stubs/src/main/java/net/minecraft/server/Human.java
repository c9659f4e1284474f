// Stand-in for the Minecraft server, not the server: a player and the state that its tag carries.
package net.minecraft.server;

import java.util.UUID;

import org.bukkit.entity.Player;

public class Human<P extends Player> {
	private final UUID id;
	private final String name;
	private final P bukkitEntity;
	public int expLevel;

	public Human(UUID id, String name, P bukkitEntity) {
		this.id = id;
		this.name = name;
		this.bukkitEntity = bukkitEntity;
	}

	public UUID getUniqueID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public P getBukkitEntity() {
		return bukkitEntity;
	}

	public void e(CompoundTag tag) {
		tag.setLong("XpLevel", expLevel);
		tag.setLong("FirstPlayed", bukkitEntity.getFirstPlayed());
	}

	public void f(CompoundTag tag) {
		expLevel = (int) tag.getLong("XpLevel");
		bukkitEntity.setFirstPlayed(tag.getLong("FirstPlayed"));
	}
}
