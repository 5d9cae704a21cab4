// Stand-in for Minecraft's Chunk.
package net.minecraft.world.chunk;

public class Chunk {
    public final int x, z;

    public Chunk(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
