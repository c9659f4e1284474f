// Stand-in for the Bukkit API, not Bukkit: the part of a player that CraftPlayer keeps.
package org.bukkit.entity;

public class Player {
	private long firstPlayed;

	public long getFirstPlayed() {
		return firstPlayed;
	}

	public void setFirstPlayed(long firstPlayed) {
		this.firstPlayed = firstPlayed;
	}
}
