// Stand-in for the Bukkit API, not Bukkit.
package org.bukkit.event.world;

import org.bukkit.World;

/**
 * Unlike Bukkit's, this event extends no Event class.
 */
public class WorldInitEvent {
	private final World<?> world;

	public WorldInitEvent(World<?> world) {
		this.world = world;
	}

	public World<?> getWorld() {
		return world;
	}
}
