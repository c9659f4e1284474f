// Stand-in for the server, not the server.
package net.minecraft.server.v1_7_R4;

import java.util.UUID;

public class EntityPlayer extends EntityHuman {
	public EntityPlayer(UUID id, String name) {
		super(id, name);
	}
}
