// Stand-in for Minecraft's EntityPlayer with Forge's spawn points per dimension.
package net.minecraft.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    private final String name;
    private final Map<Integer, BlockPos> beds = new HashMap<Integer, BlockPos>();
    private final Map<Integer, Boolean> forcedSpawns = new HashMap<Integer, Boolean>();

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    // As offline, the UUID follows from the name, so a respawned player keeps it.
    public UUID func_110124_au() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public String func_70005_c_() {
        return name;
    }

    public BlockPos getBedLocation(int dimension) {
        return beds.get(dimension);
    }

    public boolean isSpawnForced(int dimension) {
        return Boolean.TRUE.equals(forcedSpawns.get(dimension));
    }

    public void setSpawnChunk(BlockPos pos, boolean forced, int dimension) {
        beds.put(dimension, pos);
        forcedSpawns.put(dimension, pos != null && forced);
    }
}
