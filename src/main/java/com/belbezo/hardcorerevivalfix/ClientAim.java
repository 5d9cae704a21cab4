package com.belbezo.hardcorerevivalfix;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-side half of RescueAim: uses the game's own crosshair pick to find
 * the knocked out player the local player is aiming at within rescue reach.
 * Kept in its own class so client-only classes are never loaded on a server.
 */
@SideOnly(Side.CLIENT)
final class ClientAim
{
    private ClientAim() {}

    static EntityPlayer find(EntityPlayer player)
    {
        Minecraft mc = Minecraft.func_71410_x();
        // Only the local player has a crosshair pick; any other player gets null.
        if(player != mc.field_71439_g)
            return null;
        RayTraceResult result = mc.field_71476_x;
        if(result == null || result.field_72313_a != RayTraceResult.Type.ENTITY || !(result.field_72308_g instanceof EntityPlayer))
            return null;
        EntityPlayer target = (EntityPlayer) result.field_72308_g;
        if(target == player || !RevivalLocationHandler.isKnockedOut(target))
            return null;
        // Squared distance from eye to hit point, compared against reach squared to avoid a square
        // root; with reach 3, a hit 2.9 away gives 8.41 <= 9.
        double distSq = result.field_72307_f.func_72436_e(player.func_174824_e(1f));
        double reach = RescueAim.getReach(player);
        return (distSq <= reach * reach) ? target : null;
    }
}
