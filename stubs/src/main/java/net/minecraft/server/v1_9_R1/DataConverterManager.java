// Stand-in for the server, not the server.
package net.minecraft.server.v1_9_R1;

public class DataConverterManager {
}
