/*
 * Cancels item use by a player while RescueAim.find reports a knocked out player in their aim.
 * Right-click and use Start/Tick events are cancelled at highest priority through the same aim
 * check, and a server-side player tick also ends a block, eat or drink action already under way
 * once the aim lands on such a player. That tick raises a static flag around its stop so the Stop
 * event it causes is cancelled as well, while Stop events from any other cause pass through.
 */
package com.belbezo.hardcorerevivalfix;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Blocks item use (right-click, block/eat/drink) while the actor is aiming
 * at a knocked out player within rescue reach.
 */
public class RescueItemUseHandler
{
    /** Set while this handler itself stops the active hand, so the resulting Stop event is cancelled. */
    private static boolean stoppingByUs;

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickItem( PlayerInteractEvent.RightClickItem event )
    {
        if( event.isCancelable() && RescueAim.find(event.getEntityPlayer()) != null )
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemUseStart( LivingEntityUseItemEvent.Start event )
    {
        cancelIfRescuing(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemUseTick( LivingEntityUseItemEvent.Tick event )
    {
        cancelIfRescuing(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemUseStop( LivingEntityUseItemEvent.Stop event )
    {
        // Without the flag a Stop event goes ahead.
        if( stoppingByUs && event.isCancelable() )
            event.setCanceled(true);
    }

    private static void cancelIfRescuing( LivingEntityUseItemEvent event )
    {
        // Only players are checked, since RescueAim.find takes an EntityPlayer; item use by any
        // other living entity is never cancelled.
        if( event.isCancelable() && (event.getEntityLiving() instanceof EntityPlayer) && RescueAim.find((EntityPlayer) event.getEntityLiving()) != null )
            event.setCanceled(true);
    }

    /** Stops an ongoing block/eat/drink use once the player aims at a rescuable player. */
    @SubscribeEvent
    public void onPlayerTick( TickEvent.PlayerTickEvent event )
    {
        // Only the server-side player is stopped here; on the client the Start and Tick handlers
        // above still cancel use.
        if( event.side != Side.SERVER || event.phase != TickEvent.Phase.START )
            return;
        EntityPlayer player = event.player;
        if( !player.func_184587_cr() )
            return;
        EnumAction action = player.func_184607_cu().func_77975_n();
        // Other actions are not stopped by this tick; only the Start and Tick cancellation applies
        // to them.
        if( action != EnumAction.BLOCK && action != EnumAction.EAT && action != EnumAction.DRINK )
            return;
        if( RescueAim.find(player) == null )
            return;
        stoppingByUs = true;
        try
        {
            player.func_184597_cx();
        }
        finally
        {
            // Reset in finally so that if the stop call throws, later Stop events from other
            // causes are not cancelled.
            stoppingByUs = false;
        }
    }
}
