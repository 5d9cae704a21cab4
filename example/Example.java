/*
 * Runs one scripted round of the revival fix with no game running. It builds a server with worlds
 * for dimensions 0 and -1, hands the server to FMLCommonHandler and calls preInit; from then on
 * the mod is driven only by events posted on MinecraftForge.EVENT_BUS. A rescue in the nether is
 * printed twice: while the rescuer aims, then after he turns away. The knocked-out player is then
 * cloned at the overworld spawn, and after three server ticks the clone's dimension and position
 * are printed.
 */
import com.belbezo.hardcorerevivalfix.HardcoreRevivalFix;

import net.blay09.mods.hardcorerevival.capability.CapabilityHardcoreRevival;
import net.blay09.mods.hardcorerevival.capability.IHardcoreRevival;
import net.blay09.mods.hardcorerevival.handler.RescueHandler;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Plays Forge's part for one short round on the stand-in server: starts the mod as Forge does and
 * posts the game's events.
 */
public class Example {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        WorldServer overworld = new WorldServer(server, 0);
        WorldServer nether = new WorldServer(server, -1);
        FMLCommonHandler.instance().server = server;
        HardcoreRevivalFix mod = new HardcoreRevivalFix();
        mod.preInit(new FMLPreInitializationEvent(HardcoreRevivalFix.MOD_ID));

        // Alex is knocked out in the nether; Steve stands two blocks away, looking at Alex.
        EntityPlayerMP alex = new EntityPlayerMP(server, nether, "Alex");
        alex.func_70012_b(12.5, 40.0, -7.5, 0.0F, 0.0F);
        alex.health = 0.0F;
        // Zero health alone does not make Alex count as knocked out; this tick does.
        tick(alex);
        EntityPlayerMP steve = new EntityPlayerMP(server, nether, "Steve");
        // Yaw 0 looks along +z. Steve's eye, at y 41.62 and z -9.5, therefore faces Alex's box two
        // blocks ahead, which spans y 40 to 41.8.
        steve.func_70012_b(12.5, 40.0, -9.5, 0.0F, 0.0F);
        IHardcoreRevival rescue = steve.getCapability(CapabilityHardcoreRevival.REVIVAL_CAPABILITY, null);
        RescueHandler.startRescue(steve, alex);
        // The knock-out mod counts the rescue ticks.
        for (int i = 1; i <= 5; i++) {
            // The time is set before each tick, as the knock-out mod would count it, rising from 1
            // to 5 while Steve still aims.
            rescue.setRescueTime(i);
            tick(steve);
        }
        print("Rescue while aiming", rescue);
        // Yaw 180 turns the look vector to (0, 0, -1), away from Alex, so the next print shows the
        // time dropped to 0.
        steve.field_70177_z = 180.0F;
        tick(steve);
        print("Rescue after looking away", rescue);

        // Alex is revived by a respawn at the overworld spawn.
        EntityPlayerMP revived = new EntityPlayerMP(server, overworld, "Alex");
        revived.func_70012_b(0.5, 64.0, 0.5, 0.0F, 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(revived, alex));
        for (int i = 0; i < 3; i++) {
            // The mod puts the clone back during these ticks, so Alex should print as dimension -1
            // at 12.5, 40.0, -7.5.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
        System.out.println("Revived Alex: dimension " + revived.field_71093_bK + " at "
            + revived.field_70165_t + ", " + revived.field_70163_u + ", " + revived.field_70161_v);

        mod.serverStopped(new FMLServerStoppedEvent());
    }

    private static void tick(EntityPlayer player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private static void print(String label, IHardcoreRevival rescue) {
        EntityPlayer target = rescue.getRescueTarget();
        System.out.println(label + ": target " + (target == null ? "none" : target.func_70005_c_())
            + ", time " + rescue.getRescueTime());
    }
}
