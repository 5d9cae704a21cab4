// Stand-in for Minecraft's World: its entities and its solid blocks, each a unit cube.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.chunk.Chunk;

public class World {
    public boolean field_72995_K;
    public final int dimension;
    public final List<Entity> entities = new ArrayList<Entity>();
    public final List<BlockPos> solidBlocks = new ArrayList<BlockPos>();

    public World(int dimension, boolean remote) {
        this.dimension = dimension;
        this.field_72995_K = remote;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> found = new ArrayList<T>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.func_174813_aQ().intersects(box)) {
                found.add((T) entity);
            }
        }
        return found;
    }

    /**
     * The three flags are ignored. Only listed solid blocks count, each a full cube, and the hit
     * nearest the start wins.
     */
    public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid,
            boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock) {
        RayTraceResult first = null;
        for (BlockPos pos : solidBlocks) {
            RayTraceResult hit = new AxisAlignedBB(pos).func_72327_a(start, end);
            if (hit != null && (first == null
                    || start.func_72436_e(hit.field_72307_f) < start.func_72436_e(first.field_72307_f))) {
                first = hit;
            }
        }
        return first;
    }

    public List<AxisAlignedBB> func_184144_a(Entity entity, AxisAlignedBB box) {
        List<AxisAlignedBB> found = new ArrayList<AxisAlignedBB>();
        for (BlockPos pos : solidBlocks) {
            AxisAlignedBB block = new AxisAlignedBB(pos);
            if (block.intersects(box)) {
                found.add(block);
            }
        }
        return found;
    }

    /**
     * This returns a new Chunk on every call, not a loaded one.
     */
    public Chunk func_72964_e(int chunkX, int chunkZ) {
        return new Chunk(chunkX, chunkZ);
    }
}
