// Stand-in for Minecraft's NetHandlerPlayServer: keeps the position last told to the client.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.Vec3d;

public class NetHandlerPlayServer {
    private final EntityPlayerMP player;
    public Vec3d clientPosition;

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.player = player;
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        player.func_70012_b(x, y, z, yaw, pitch);
        clientPosition = new Vec3d(x, y, z);
    }
}
