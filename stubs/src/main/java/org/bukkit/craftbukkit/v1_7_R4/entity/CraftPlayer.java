// Stand-in for the server, not the server.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
}
