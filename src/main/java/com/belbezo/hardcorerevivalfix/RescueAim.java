package com.belbezo.hardcorerevivalfix;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;

/**
 * Finds the rescuable player under the crosshair. Both the use-blocking hook
 * (RescueItemUseHandler) and the rescue-abort hook (RescueAimHandler) go
 * through here so they share the same condition.
 */
final class RescueAim
{
    /** Reach caps for survival and creative players. */
    static final double SURVIVAL_REACH = 3.0;
    static final double CREATIVE_REACH = 6.0;

    /** Extra reach granted to the server-side check. */
    static final double SERVER_TOLERANCE = 0.3;

    private RescueAim() {}

    /** @return the rescuable player the actor is aiming at, or null */
    static EntityPlayer find(EntityPlayer player)
    {
        // A dead actor never aims at anyone, so every caller treats it as not aiming.
        if(player.func_110143_aJ() <= 0f)
            return null;
        // The client trusts the game's own pick; the server repeats the ray test itself.
        if(player.field_70170_p.field_72995_K)
            return ClientAim.find(player);
        return findServer(player);
    }

    /** Hardcore Revival's max rescue distance, capped by the survival/creative reach. */
    static double getReach(EntityPlayer player)
    {
        double cap = player.field_71075_bZ.field_75098_d ? CREATIVE_REACH : SURVIVAL_REACH;
        // Hardcore Revival's distance can only shrink the reach; with a rescue distance of 5,
        // survival gets 3 and creative gets 5.
        return Math.min(cap, RevivalAccess.getMaxRescueDist());
    }

    private static EntityPlayer findServer(EntityPlayer player)
    {
        // The server test gets a little more reach than the client, so a target the client sees at
        // the edge is still found despite position lag; survival reach 3 becomes 3.3.
        double reach = getReach(player) + SERVER_TOLERANCE;
        Vec3d eye = player.func_174824_e(1f);
        Vec3d look = player.func_70676_i(1f);
        Vec3d far = eye.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach);
        // Search box grown one block past reach so players whose box only partly lies within reach
        // are still listed.
        AxisAlignedBB area = player.func_174813_aQ().func_186662_g(reach + 1);
        EntityPlayer closest = null;
        double closestDistSq = Double.MAX_VALUE;
        for(EntityPlayer target : player.field_70170_p.func_72872_a(EntityPlayer.class, area))
        {
            if(target == player || !RevivalLocationHandler.isKnockedOut(target))
                continue;
            // Collision border widens the box the same way the game does for its own entity pick.
            AxisAlignedBB box = target.func_174813_aQ().func_186662_g(target.func_70111_Y());
            final Vec3d hit;
            // An eye already inside the target's box counts as a hit at distance zero, since the
            // ray starts inside and would not report an entry point.
            if(box.func_72318_a(eye))
                hit = eye;
            else
            {
                RayTraceResult result = box.func_72327_a(eye, far);
                if(result == null)
                    continue;
                hit = result.field_72307_f;
            }
            double distSq = eye.func_72436_e(hit);
            // Nearer candidates are checked first cheaply; the block ray trace runs only for a new
            // closest hit.
            if(distSq >= closestDistSq)
                continue;
            // Skip targets hidden behind blocks
            if(hit != eye && player.field_70170_p.func_147447_a(eye, hit, false, true, false) != null)
                continue;
            closest = target;
            closestDistSq = distSq;
        }
        return closest;
    }
}
