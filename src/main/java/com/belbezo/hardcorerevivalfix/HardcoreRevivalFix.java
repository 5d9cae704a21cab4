/*
 * Forge entry point. During pre-initialization it stores the mod logger and registers three event
 * handlers on the Forge bus, and after the server stops it empties the location handler's saved
 * state.
 */
package com.belbezo.hardcorerevivalfix;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;

import org.apache.logging.log4j.Logger;

/**
 * The dependency string makes this mod load after hardcorerevival and require it, and
 * acceptableRemoteVersions "*" lets clients without this mod connect.
 */
@Mod(modid = HardcoreRevivalFix.MOD_ID,
     name = "Hardcore Revival Fix",
     version = "1.0.0",
     dependencies = "required-after:hardcorerevival",
     acceptedMinecraftVersions = "[1.12,1.12.2]",
     acceptableRemoteVersions = "*")
public class HardcoreRevivalFix {
    public static final String MOD_ID = "hardcorerevivalfix";
    public static Logger logger;

    /**
     * Held in a field, unlike the other two handlers, so serverStopped clears the same instance
     * the bus calls; otherwise entries would carry into the next server run.
     */
    private final RevivalLocationHandler handler = new RevivalLocationHandler();

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        logger = event.getModLog();
        MinecraftForge.EVENT_BUS.register(handler);
        MinecraftForge.EVENT_BUS.register(new RescueAimHandler());
        MinecraftForge.EVENT_BUS.register(new RescueItemUseHandler());
    }

    @Mod.EventHandler
    public void serverStopped(FMLServerStoppedEvent event) {
        handler.clear();
    }
}
