// Stand-in for the server, not the server.
package net.minecraft.server.v1_8_R1;

import java.util.UUID;

public class EntityPlayer extends EntityHuman {
	public EntityPlayer(UUID id, String name) {
		super(id, name);
	}
}
