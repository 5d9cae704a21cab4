// Stand-in for the knock-out mod's rescue handler.
package net.blay09.mods.hardcorerevival.handler;

import net.blay09.mods.hardcorerevival.capability.CapabilityHardcoreRevival;
import net.blay09.mods.hardcorerevival.capability.IHardcoreRevival;
import net.minecraft.entity.player.EntityPlayer;

public class RescueHandler {
    public static void startRescue(EntityPlayer rescuer, EntityPlayer target) {
        IHardcoreRevival revival = rescuer.getCapability(CapabilityHardcoreRevival.REVIVAL_CAPABILITY, null);
        revival.setRescueTarget(target);
        revival.setRescueTime(0);
    }
}
