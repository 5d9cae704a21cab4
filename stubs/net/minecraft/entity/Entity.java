// Stand-in for Minecraft's Entity with Forge's additions; sized as a player, the only entity here.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class Entity {
    public World field_70170_p;
    public int field_71093_bK;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70143_R;
    public boolean field_70128_L;
    public final Map<Capability<?>, Object> capabilities = new HashMap<Capability<?>, Object>();
    private final NBTTagCompound entityData = new NBTTagCompound();

    public Entity(World world) {
        this.field_70170_p = world;
        this.field_71093_bK = world.dimension;
        world.entities.add(this);
    }

    /**
     * This is always a 0.6 by 1.8 box around the position, made anew on each call; Minecraft's
     * entity keeps a stored box sized for its kind.
     */
    public AxisAlignedBB func_174813_aQ() {
        return new AxisAlignedBB(field_70165_t - 0.3, field_70163_u, field_70161_v - 0.3,
            field_70165_t + 0.3, field_70163_u + 1.8, field_70161_v + 0.3);
    }

    public float func_70111_Y() {
        return 0.0F;
    }

    /**
     * partialTicks is ignored here and the eye height is fixed at 1.62, whereas Minecraft
     * interpolates between ticks and uses the entity's own eye height.
     */
    public Vec3d func_174824_e(float partialTicks) {
        return new Vec3d(field_70165_t, field_70163_u + 1.62, field_70161_v);
    }

    public Vec3d func_70676_i(float partialTicks) {
        double yaw = Math.toRadians(field_70177_z);
        double pitch = Math.toRadians(field_70125_A);
        return new Vec3d(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        func_70107_b(x, y, z);
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
    }

    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    public NBTTagCompound getEntityData() {
        return entityData;
    }

    // Every entity carries its own instance of every capability, made on first use.
    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (!capabilities.containsKey(capability)) {
            capabilities.put(capability, capability.getDefaultInstance());
        }
        return (T) capabilities.get(capability);
    }

    public Entity changeDimension(int dimension, ITeleporter teleporter) {
        World world = FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension);
        field_70170_p.entities.remove(this);
        world.entities.add(this);
        this.field_70170_p = world;
        this.field_71093_bK = dimension;
        teleporter.placeEntity(world, this, field_70177_z);
        return this;
    }
}
