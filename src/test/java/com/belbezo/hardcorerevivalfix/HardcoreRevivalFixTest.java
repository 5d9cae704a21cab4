/*
 * Checks the revival fix from outside: each test posts Forge events on the static bus and then
 * reads entity fields. The mod is built and preInit once for the class, because the bus outlives
 * each test. Every test gets its own server and worlds for dimensions 0 and -1. @Before hands that
 * server to FMLCommonHandler, and @After calls serverStopped so that nothing the mod tracked leaks
 * into the next test. knockOut and revive set up a case, and serverTicks lets the mod act on it.
 */
package com.belbezo.hardcorerevivalfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.blay09.mods.hardcorerevival.ModConfig;
import net.blay09.mods.hardcorerevival.capability.CapabilityHardcoreRevival;
import net.blay09.mods.hardcorerevival.capability.IHardcoreRevival;
import net.blay09.mods.hardcorerevival.handler.RescueHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the mod once, as Forge does (the event bus is static), and drives it by posting events.
 */
public class HardcoreRevivalFixTest {
    private static final HardcoreRevivalFix MOD = new HardcoreRevivalFix();

    static {
        MOD.preInit(new FMLPreInitializationEvent(HardcoreRevivalFix.MOD_ID));
    }

    private final MinecraftServer server = new MinecraftServer();
    private final WorldServer overworld = new WorldServer(server, 0);
    private final WorldServer nether = new WorldServer(server, -1);

    @Before
    public void startServer() {
        FMLCommonHandler.instance().server = server;
    }

    @After
    public void stopServer() {
        MOD.serverStopped(new FMLServerStoppedEvent());
        // maxRescueDist is a static config value that the reach test changes, so it is put back to
        // 5 for the tests after it.
        ModConfig.maxRescueDist = 5f;
    }

    @Test
    public void revivedPlayerIsPutBackWhereKnockedOutWithTheirSpawnPoints() {
        EntityPlayerMP down = player(nether, "Alex", 12.5, 40, -7.5, 90);
        BlockPos bed = new BlockPos(3, 64, 3);
        BlockPos netherSpawn = new BlockPos(10, 40, -5);
        // The bed spawn in dimension 0 is forced and the nether spawn is not, so the checks below
        // show whether both entries and the forced flag reach the clone.
        down.setSpawnChunk(bed, true, 0);
        down.setSpawnChunk(netherSpawn, false, -1);
        knockOut(down);
        EntityPlayerMP revived = revive(down);
        serverTicks(3);
        assertSame(nether, revived.field_70170_p);
        assertEquals(-1, revived.field_71093_bK);
        assertEquals(12.5, revived.field_70165_t, 0);
        assertEquals(40, revived.field_70163_u, 0);
        assertEquals(-7.5, revived.field_70161_v, 0);
        assertSame(bed, revived.getBedLocation(0));
        assertTrue(revived.isSpawnForced(0));
        assertSame(netherSpawn, revived.getBedLocation(-1));
    }

    @Test
    public void rescueFollowsTheAim() {
        // Yaw 0 looks along +z. The eye at (0.5, 65.62, 0.5) faces Alex at z 3 and has Sam at z -2
        // behind it.
        EntityPlayerMP rescuer = player(overworld, "Steve", 0.5, 64, 0.5, 0);
        EntityPlayerMP first = knockOut(player(overworld, "Alex", 0.5, 64, 3, 0));
        EntityPlayerMP second = knockOut(player(overworld, "Sam", 0.5, 64, -2, 0));
        IHardcoreRevival rescue = rescuer.getCapability(CapabilityHardcoreRevival.REVIVAL_CAPABILITY, null);
        RescueHandler.startRescue(rescuer, first);
        rescue.setRescueTime(10);
        tick(rescuer);
        assertEquals(10, rescue.getRescueTime());
        rescuer.field_70177_z = 90; // looks away
        tick(rescuer);
        // Yaw 90 gives the look vector (-1, 0, 0), which aims at nobody. The rescue keeps its
        // target, and only its time drops from 10 to 0.
        assertSame(first, rescue.getRescueTarget());
        assertEquals(0, rescue.getRescueTime());
        rescue.setRescueTime(10);
        rescuer.field_70177_z = 180; // looks at the second one
        tick(rescuer);
        // Yaw 180 gives (0, 0, -1), which points at Sam, so the rescue switches to him and starts
        // again at 0.
        assertSame(second, rescue.getRescueTarget());
        assertEquals(0, rescue.getRescueTime());
    }

    @Test
    public void noItemIsUsedWhileAimingAtAKnockedOutPlayer() {
        EntityPlayerMP rescuer = aimingAtKnockedOut();
        // post returns true when the event was canceled, so both the item click and the start of
        // using an item are blocked.
        assertTrue(post(new PlayerInteractEvent.RightClickItem(rescuer)));
        assertTrue(post(new LivingEntityUseItemEvent.Start(rescuer)));
        ItemStack food = new ItemStack(EnumAction.EAT);
        rescuer.activeItem = food;
        // Only the START phase is posted. The eat use ends there, but released stays false, so the
        // food never acts.
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, rescuer));
        assertFalse(rescuer.func_184587_cr());
        assertFalse(food.released);
    }

    @Test
    public void clientAimComesFromTheCrosshairPick() {
        World world = new World(0, true);
        EntityPlayerSP local = new EntityPlayerSP(world, "Steve");
        local.func_70012_b(0.5, 64, 0.5, 180, 0); // facing away: only the pick finds the target
        EntityPlayer down = new EntityPlayer(world, "Alex");
        down.func_70012_b(0.5, 64, 3, 0, 0);
        down.health = 0;
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71439_g = local;
        // The hit lies on the near face of Alex's box (z 3 - 0.3 = 2.7), at eye height 64 + 1.62.
        mc.field_71476_x = new RayTraceResult(RayTraceResult.Type.ENTITY, new Vec3d(0.5, 65.62, 2.7), down);
        assertTrue(post(new PlayerInteractEvent.RightClickItem(local)));
    }

    @Test
    public void reachDependsOnGameModeAndRescueDistance() {
        // creative, maxRescueDist, distance from eye to target, within reach (server adds 0.3)
        double[][] cases = {
            {0, 5, 3.2, 1}, {0, 5, 3.4, 0}, {1, 5, 5.2, 1}, {1, 5, 5.4, 0},
            {1, 10, 6.2, 1}, {1, 10, 6.4, 0}};
        EntityPlayerMP rescuer = player(overworld, "Steve", 0.5, 64, 0.5, 0);
        EntityPlayerMP down = knockOut(player(overworld, "Alex", 0, 0, 0, 0));
        for (double[] c : cases) {
            rescuer.field_71075_bZ.field_75098_d = c[0] == 1;
            ModConfig.maxRescueDist = (float) c[1];
            // z = 0.8 + d puts the near face of the target's box (z - 0.3) at 0.5 + d, exactly d
            // ahead of the eye at z 0.5. Each case therefore lies 0.1 inside or outside a limit:
            // 3.3 in survival, 5.3 in creative with maxRescueDist 5, and somewhere between 6.2 and
            // 6.4 in creative with 10.
            down.func_70107_b(0.5, 64, 0.8 + c[2]);
            assertEquals(String.valueOf(c[2]), c[3] == 1, post(new PlayerInteractEvent.RightClickItem(rescuer)));
        }
    }

    @Test
    public void blockHidesTargetUnlessEyeIsInsideIt() {
        EntityPlayerMP rescuer = player(overworld, "Steve", 0.5, 64, 0.5, 0);
        EntityPlayerMP down = knockOut(player(overworld, "Alex", 0.5, 64, 3, 0));
        // The unit cube spanning x 0..1, y 65..66 and z 1..2 blocks the line of sight at z 1,
        // before the target's face at 2.7, so the click is not canceled.
        overworld.solidBlocks.add(new BlockPos(0, 65, 1));
        assertFalse(post(new PlayerInteractEvent.RightClickItem(rescuer)));
        // An eye inside the target's box finds it at distance zero, even from inside a block.
        overworld.solidBlocks.add(new BlockPos(0, 65, 0));
        // Moved onto the rescuer's own spot, Alex's box now holds the eye, and the eye also sits
        // inside the block just added.
        down.func_70107_b(0.5, 64, 0.5);
        assertTrue(post(new PlayerInteractEvent.RightClickItem(rescuer)));
    }

    @Test
    public void lookingAwayRestartsOnlyARescueOfMoreThanOneTick() {
        // Yaw 90 looks along -x, away from Alex at z 3, so every tick in this test is a look-away
        // tick.
        EntityPlayerMP rescuer = player(overworld, "Steve", 0.5, 64, 0.5, 90);
        final int[] restarts = {0};
        // A subclass that counts setRescueTarget calls is put into the map before first use. This
        // works because getCapability makes a default instance only when none is there.
        rescuer.capabilities.put(CapabilityHardcoreRevival.REVIVAL_CAPABILITY, new CapabilityHardcoreRevival.RescueState() {
            @Override
            public void setRescueTarget(EntityPlayer target) {
                restarts[0]++;
                super.setRescueTarget(target);
            }
        });
        IHardcoreRevival rescue = rescuer.getCapability(CapabilityHardcoreRevival.REVIVAL_CAPABILITY, null);
        rescue.setRescueTarget(knockOut(player(overworld, "Alex", 0.5, 64, 3, 0)));
        restarts[0] = 0;
        rescue.setRescueTime(1);
        // A time of 1 is cleared to 0 without a restart, while the time of 2 below is cleared and
        // restarted once.
        tick(rescuer);
        assertEquals(0, rescue.getRescueTime());
        assertEquals(0, restarts[0]);
        rescue.setRescueTime(2);
        tick(rescuer);
        assertEquals(0, rescue.getRescueTime());
        assertEquals(1, restarts[0]);
    }

    @Test
    public void bowAndPlayersOwnStopAreLeftAlone() {
        EntityPlayerMP rescuer = aimingAtKnockedOut();
        ItemStack bow = new ItemStack(EnumAction.BOW);
        rescuer.activeItem = bow;
        // After the tick the bow is still drawn. The player's own stop then posts a Stop event
        // that is not canceled, so released becomes true.
        tick(rescuer);
        assertTrue(rescuer.func_184587_cr());
        rescuer.func_184597_cx();
        assertTrue(bow.released);
    }

    @Test
    public void flaggedPlayerAndOrdinaryDeathAreNotMoved() {
        EntityPlayerMP flagged = player(nether, "Alex", 12.5, 40, -7.5, 0);
        flagged.getEntityData().func_74757_a("IgnoreRevivalDeath", true);
        knockOut(flagged);
        EntityPlayerMP died = player(nether, "Sam", 2.5, 40, 2.5, 0);
        died.health = 0; // dies without a knocked-out tick
        EntityPlayerMP first = revive(flagged);
        EntityPlayerMP second = revive(died);
        serverTicks(3);
        assertSame(overworld, first.field_70170_p);
        assertSame(overworld, second.field_70170_p);
    }

    @Test
    public void revivedPlayerInsideBlocksRisesOutOfThem() {
        EntityPlayerMP down = knockOut(player(overworld, "Alex", 20.5, 64, 20.5, 0));
        overworld.solidBlocks.add(new BlockPos(20, 64, 20));
        overworld.solidBlocks.add(new BlockPos(20, 65, 20));
        EntityPlayerMP revived = revive(down);
        serverTicks(1);
        assertEquals(20.5, revived.field_70165_t, 0);
        // The clone is lifted to y 66, the first free cell above the two blocks. The client is
        // told too, since only func_147364_a sets clientPosition.
        assertEquals(66, revived.field_70163_u, 0);
        assertEquals(66, revived.field_71135_a.clientPosition.field_72448_b, 0);
    }

    @Test
    public void movesAfterTheThirdVerificationTickStay() {
        EntityPlayerMP revived = revive(knockOut(player(nether, "Alex", 12.5, 40, -7.5, 0)));
        serverTicks(2);
        // A move made after two ticks is undone by the third tick, which puts the player back at
        // 12.5.
        revived.func_70107_b(100, 40, 100);
        serverTicks(1);
        assertEquals(12.5, revived.field_70165_t, 0);
        // After the third tick the mod no longer checks, so this move stays.
        revived.func_70107_b(100, 40, 100);
        serverTicks(1);
        assertEquals(100, revived.field_70165_t, 0);
    }

    @Test
    public void logoutAndServerStoppedDropWhatIsTracked() {
        EntityPlayerMP gone = knockOut(player(nether, "Alex", 12.5, 40, -7.5, 0));
        // Logging out before the respawn drops the knock-out, so the clone stays at the overworld
        // spawn.
        post(new PlayerLoggedOutEvent(gone));
        EntityPlayerMP back = revive(gone);
        serverTicks(1);
        assertSame(overworld, back.field_70170_p);
        EntityPlayerMP knocked = knockOut(player(nether, "Sam", 2.5, 40, 2.5, 0));
        EntityPlayerMP revived = revive(knockOut(player(nether, "Max", 4.5, 40, 4.5, 0)));
        // At this point Sam is knocked out but not yet cloned, and Max is cloned but not yet
        // ticked. serverStopped drops both, so neither is moved.
        MOD.serverStopped(new FMLServerStoppedEvent());
        EntityPlayerMP revivedAfterStop = revive(knocked);
        serverTicks(1);
        assertSame(overworld, revived.field_70170_p);
        assertSame(overworld, revivedAfterStop.field_70170_p);
    }

    /**
     * The EntityPlayerMP constructor adds the player to its world's entities and to the server's
     * player list, under a UUID made from the name.
     */
    private EntityPlayerMP player(WorldServer world, String name, double x, double y, double z, float yaw) {
        EntityPlayerMP player = new EntityPlayerMP(server, world, name);
        player.func_70012_b(x, y, z, yaw, 0);
        return player;
    }

    /** A rescuer in the overworld looking at a knocked-out player whose box is 2.2 from the eye. */
    private EntityPlayerMP aimingAtKnockedOut() {
        EntityPlayerMP rescuer = player(overworld, "Steve", 0.5, 64, 0.5, 0);
        knockOut(player(overworld, "Alex", 0.5, 64, 3, 0));
        return rescuer;
    }

    /**
     * Zero health alone is not a knock-out. The player tick that follows is what records it, as
     * flaggedPlayerAndOrdinaryDeathAreNotMoved shows.
     */
    private static EntityPlayerMP knockOut(EntityPlayerMP player) {
        player.health = 0;
        tick(player);
        return player;
    }

    /** The respawn clone of a knocked-out player at the overworld spawn. */
    private EntityPlayerMP revive(EntityPlayerMP down) {
        // Because the clone has the same name, it gets the same UUID and replaces the knocked-out
        // player in the server's player list.
        EntityPlayerMP revived = player(overworld, down.func_70005_c_(), 0.5, 64, 0.5, 0);
        post(new PlayerEvent.Clone(revived, down));
        return revived;
    }

    private static void tick(EntityPlayer player) {
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private static void serverTicks(int count) {
        for (int i = 0; i < count; i++) {
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    /**
     * Forge's EventBus.post returns whether the event was canceled, and the tests assert on that.
     */
    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }
}
