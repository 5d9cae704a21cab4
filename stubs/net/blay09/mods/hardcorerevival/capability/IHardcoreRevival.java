// Stand-in for the knock-out mod's rescue state of a player.
package net.blay09.mods.hardcorerevival.capability;

import net.minecraft.entity.player.EntityPlayer;

public interface IHardcoreRevival {
    EntityPlayer getRescueTarget();

    void setRescueTarget(EntityPlayer target);

    int getRescueTime();

    void setRescueTime(int time);
}
