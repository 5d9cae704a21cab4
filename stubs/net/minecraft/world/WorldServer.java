// Stand-in for Minecraft's WorldServer: a server world, known to its server by dimension.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;

public class WorldServer extends World {
    public WorldServer(MinecraftServer server, int dimension) {
        super(dimension, false);
        server.worlds.put(dimension, this);
    }
}
