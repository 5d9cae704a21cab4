// Stand-in for Minecraft's EntityPlayerMP: a server player, listed by its server when made.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, name);
        // Minecraft lists a player on login or respawn, not when one is made.
        server.func_184103_al().players.put(func_110124_au(), this);
    }
}
