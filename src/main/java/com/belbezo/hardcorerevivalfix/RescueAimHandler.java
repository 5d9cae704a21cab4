package com.belbezo.hardcorerevivalfix;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Withdraws a rescue when the crosshair leaves the rescue target, and
 * restarts it when the rescuer aims at a different knocked out player.
 */
public class RescueAimHandler
{
    /**
     * Runs at highest priority so the rescue is withdrawn or retargeted before later handlers see
     * the rescue state.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Server side, end of tick, living players only; dead rescuers are left to Hardcore
        // Revival.
        if(event.side == Side.SERVER && event.phase == TickEvent.Phase.END
                && event.player instanceof EntityPlayerMP
                && !(event.player.func_110143_aJ() <= 0f))
        {
            Object revival = RevivalAccess.getRevival(event.player);
            if(revival == null)
                return;
            EntityPlayer target = RevivalAccess.getRescueTarget(revival);
            if(target == null)
                return; // no rescue running
            EntityPlayer aimed = RescueAim.find(event.player);
            if(aimed == null)
            {
                // With more than one tick of progress the rescue restarts on the same target,
                // dropping the progress; at one tick or less only the timer is cleared.
                if(RevivalAccess.getRescueTime(revival) > 1)
                    RevivalAccess.restartRescue(event.player, revival, target);
                else
                    RevivalAccess.setRescueTime(revival, 0);
            }
            else if(aimed != target)
            {
                // Aiming at a different knocked out player: restart the rescue on them
                RevivalAccess.restartRescue(event.player, revival, aimed);
            }
        }
    }
}
