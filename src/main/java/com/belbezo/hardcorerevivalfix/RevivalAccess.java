/*
 * Looks up Hardcore Revival's revival capability, its rescue getters and setters,
 * RescueHandler.startRescue and the ModConfig maxRescueDist field by reflection, once, on the
 * first getRevival or getMaxRescueDist call. Each lookup fails on its own: without the capability
 * getRevival returns null so callers skip the aim logic; without startRescue, restartRescue sets
 * the target and zeroes the time; without the field the default distance is used. The wrappers
 * swallow reflection errors and return null or 0, so a failed call reads as no rescue running.
 */
package com.belbezo.hardcorerevivalfix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Reflective bridge to Hardcore Revival's rescue state. If the classes are
 * missing or renamed, the lookups fail quietly and the aim requirement is
 * disabled.
 */
final class RevivalAccess
{
    private static final float DEFAULT_RESCUE_DIST = 5f; // used when maxRescueDist cannot be read
    private static final String BASE = "net.blay09.mods.hardcorerevival.";

    private static boolean initialized;
    private static Capability<Object> capability;
    private static Method getRescueTarget;
    private static Method setRescueTarget;
    private static Method getRescueTime;
    private static Method setRescueTime;
    private static Method startRescue;
    private static Field maxRescueDistField;

    private RevivalAccess() {}

    @SuppressWarnings("unchecked")
    private static synchronized void init()
    {
        // initialized is set before any lookup, so failed lookups are never retried; synchronized
        // keeps two threads from running them at once.
        if(initialized)
            return;
        initialized = true;
        try
        {
            Class<?> capClass = Class.forName(BASE + "capability.CapabilityHardcoreRevival");
            capability = (Capability<Object>) capClass.getField("REVIVAL_CAPABILITY").get(null);
            Class<?> iface = Class.forName(BASE + "capability.IHardcoreRevival");
            getRescueTarget = iface.getMethod("getRescueTarget");
            setRescueTarget = iface.getMethod("setRescueTarget", EntityPlayer.class);
            getRescueTime = iface.getMethod("getRescueTime");
            setRescueTime = iface.getMethod("setRescueTime", int.class);
        }
        catch(Exception e)
        {
            // Cleared because capability may already be assigned when a later getMethod throws;
            // getRevival then returns null and no half-hooked state is used.
            capability = null;
            HardcoreRevivalFix.logger.warn("Could not hook into Hardcore Revival's rescue state; aim requirement disabled.", e);
        }
        try
        {
            startRescue = Class.forName(BASE + "handler.RescueHandler").getMethod("startRescue", EntityPlayer.class, EntityPlayer.class);
        }
        catch(Exception e)
        {
            startRescue = null; // restartRescue falls back to resetting target and timer
        }
        try
        {
            maxRescueDistField = Class.forName(BASE + "ModConfig").getField("maxRescueDist");
        }
        catch(Exception e)
        {
            // maxRescueDistField stays null, so getMaxRescueDist returns DEFAULT_RESCUE_DIST.
            HardcoreRevivalFix.logger.warn("Could not read Hardcore Revival's maxRescueDist, using default " + DEFAULT_RESCUE_DIST);
        }
    }

    static Object getRevival(EntityPlayer player)
    {
        init();
        return (capability == null) ? null : player.getCapability(capability, null);
    }

    static EntityPlayer getRescueTarget(Object revival)
    {
        // Expects a revival object from getRevival, which has already run init; if the method
        // lookup failed, invoke throws NullPointerException and the result is null.
        try { return (EntityPlayer) getRescueTarget.invoke(revival); }
        catch(Exception e) { return null; }
    }

    static void setRescueTarget(Object revival, EntityPlayer target)
    {
        try { setRescueTarget.invoke(revival, target); }
        catch(Exception ignored) {}
    }

    static int getRescueTime(Object revival)
    {
        // A failure yields 0, which RescueAimHandler treats as an unstarted rescue and just writes
        // 0 back.
        try { return (Integer) getRescueTime.invoke(revival); }
        catch(Exception e) { return 0; }
    }

    static void setRescueTime(Object revival, int time)
    {
        try { setRescueTime.invoke(revival, time); }
        catch(Exception ignored) {}
    }

    /** Restarts the rescue through Hardcore Revival's RescueHandler.startRescue,
     *  or by setting the target and resetting the timer if that is unavailable. */
    static void restartRescue(EntityPlayer rescuer, Object revival, EntityPlayer target)
    {
        if(startRescue != null)
        {
            try
            {
                // Invoked with a null receiver, so startRescue is treated as static; if it throws,
                // the code falls through to the manual reset below.
                startRescue.invoke(null, rescuer, target);
                return;
            }
            catch(Exception ignored) {}
        }
        setRescueTarget(revival, target);
        setRescueTime(revival, 0);
    }

    static float getMaxRescueDist()
    {
        init();
        if(maxRescueDistField != null)
            try
            {
                // getFloat needs a static field readable as float; any other failure falls back to
                // the default of 5.
                return maxRescueDistField.getFloat(null);
            }
            catch(Exception ignored) {}
        return DEFAULT_RESCUE_DIST;
    }
}
