/*
 * Puts a revived player back where they were knocked out. On each server-side player tick, a
 * knocked-out player's dimension, position, angles and bed spawns are copied into knocked. When a
 * clone event replaces such a player, that snapshot moves into pending. At the end of each server
 * tick, every pending player whose entry is still valid is checked for VERIFY_TICKS passes: moved
 * back to the snapshot dimension, re-placed if more than two blocks off, and given back spawn
 * points on the first pass only. Logout drops the player from both maps.
 */
package com.belbezo.hardcorerevivalfix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public class RevivalLocationHandler {
    // How long after the respawn clone we watch (and re-place) the player before trusting them again.
    private static final int VERIFY_TICKS = 3;
    // Squared distance (blocks) between the saved death spot and the freshly placed player.
    private static final double MAX_DIST_SQ = 4.0;
    /**
     * Entity-data key; while its flag reads true, a player at or below zero is not treated as
     * knocked out.
     */
    private static final String IGNORE_REVIVAL_DEATH = "IgnoreRevivalDeath";

    /**
     * Latest snapshot per player UUID, rewritten every tick while knocked out and removed as soon
     * as the player no longer is.
     */
    private final Map<UUID, Snapshot> knocked = new HashMap<UUID, Snapshot>();
    /**
     * Revived players still being verified; each entry holds its snapshot and a pass counter.
     */
    private final Map<UUID, Pending> pending = new HashMap<UUID, Pending>();

    public void clear() {
        knocked.clear();
        pending.clear();
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the server-side START phase records, so each player tick writes at most one
        // snapshot.
        if (event.side != Side.SERVER || event.phase != TickEvent.Phase.START) {
            return;
        }
        EntityPlayer player = event.player;
        if (!(player instanceof EntityPlayerMP)) {
            return;
        }
        // A knocked-out player is held with health <= 0.
        if (isKnockedOut(player)) {
            knocked.put(player.func_110124_au(), Snapshot.of(player));
        } else {
            knocked.remove(player.func_110124_au());
        }
    }

    /**
     * Used both when recording and when checking the clone's original, so both places agree on
     * what counts as knocked out.
     */
    static boolean isKnockedOut(EntityPlayer player) {
        return player.func_110143_aJ() <= 0.0F
            && !player.getEntityData().func_74767_n(IGNORE_REVIVAL_DEATH);
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        EntityPlayer original = event.getOriginal();
        // Both the old and the new entity must be server players, because the snapshot is later
        // applied to an EntityPlayerMP.
        if (!(original instanceof EntityPlayerMP) || !(event.getEntityPlayer() instanceof EntityPlayerMP)) {
            return;
        }
        if (!isKnockedOut(original)) {
            return;
        }
        // Removing the snapshot means a second clone for the same player arms nothing unless a new
        // tick records the player again.
        Snapshot snapshot = knocked.remove(original.func_110124_au());
        if (snapshot == null) {
            return;
        }
        // This respawn clone is a knock-out revival: arm verification of the player's location.
        pending.put(original.func_110124_au(), new Pending(snapshot));
    }

    @SubscribeEvent
    public void onPlayerLogout(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent event) {
        knocked.remove(event.player.func_110124_au());
        pending.remove(event.player.func_110124_au());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Nothing runs in the START phase or when no player is pending.
        if (event.phase != TickEvent.Phase.END || pending.isEmpty()) {
            return;
        }
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // With no server, no player can be looked up, so all pending work is dropped.
        if (server == null) {
            pending.clear();
            return;
        }

        // Iterates over a copy of the keys because entries are removed inside the loop, which
        // would throw ConcurrentModificationException on the live key set; the local pending
        // shadows the field, hence this.pending.
        for (UUID id : new ArrayList<UUID>(pending.keySet())) {
            Pending pending = this.pending.get(id);
            EntityPlayerMP player = server.func_184103_al().func_177451_a(id);
            // Entries whose player is offline, has field_70128_L set or is at or below zero on
            // func_110143_aJ are discarded without restoring.
            if (pending == null || player == null || player.field_70128_L || player.func_110143_aJ() <= 0.0F) {
                this.pending.remove(id);
                continue;
            }
            try {
                fix(server, player, pending.snapshot, pending.age == 0);
            } catch (Exception exception) {
                HardcoreRevivalFix.logger.error(
                    "Could not restore revival location of " + player.func_70005_c_(), exception);
                this.pending.remove(id);
                continue;
            }
            // Age counts finished passes: with VERIFY_TICKS 3, fix runs at age 0, 1 and 2, only
            // age 0 being the first pass, and the entry is removed after the third.
            if (++pending.age >= VERIFY_TICKS) {
                this.pending.remove(id);
            }
        }
    }

    private void fix(MinecraftServer server, EntityPlayerMP player, Snapshot s, boolean firstPass) {
        // If the snapshot dimension's world isn't available, the pass does nothing, but the entry
        // still ages out.
        WorldServer world = server.func_71218_a(s.dimension);
        if (world == null) {
            return;
        }
        // Step 1: a cross-dimension divergence is restored with the dimension-transfer API.
        if (player.field_71093_bK != s.dimension) {
            player.changeDimension(s.dimension, new ExactTeleporter(s));
        }

        // Step 2: re-place every verification tick so a later server-side move is undone.
        if (player.field_71093_bK == s.dimension && isTooFar(player, s)) {
            place(player, world, s);
            HardcoreRevivalFix.logger.debug(
                "Moved revived player {} back to dim {} at {}, {}, {}",
                player.func_70005_c_(), s.dimension, s.x, s.y, s.z);
        }
        if (firstPass) {
            // Spawn points are only restored on the first verification tick.
            restoreSpawnPoints(player, s);
        }
    }

    /**
     * Example: player at 10, 64, 10 and snapshot at 11, 64, 12 give 1 + 0 + 4 = 5, above 4, so the
     * player is re-placed; anything within two blocks is left alone.
     */
    private static boolean isTooFar(EntityPlayerMP player, Snapshot s) {
        double dx = player.field_70165_t - s.x;
        double dy = player.field_70163_u - s.y;
        double dz = player.field_70161_v - s.z;
        return dx * dx + dy * dy + dz * dz > MAX_DIST_SQ;
    }

    private static void place(EntityPlayerMP player, WorldServer world, Snapshot s) {
        // Load the destination chunk before moving the entity.
        world.func_72964_e(MathHelper.func_76128_c(s.x) >> 4, MathHelper.func_76128_c(s.z) >> 4);
        player.func_70012_b(s.x, s.y, s.z, s.yaw, s.pitch);
        // Keep the exact XZ but rise out of any encasing blocks so the revived player is never entombed.
        while (!world.func_184144_a(player, player.func_174813_aQ()).isEmpty() && player.field_70163_u < 256) {
            player.func_70107_b(player.field_70165_t, player.field_70163_u + 1.0, player.field_70161_v);
        }
        // Zeroes these values only after the final position is settled, then passes that position,
        // including any rise, with the snapshot angles through field_71135_a.
        player.field_70159_w = player.field_70181_x = player.field_70179_y = 0.0;
        player.field_70143_R = 0.0F;
        player.field_71135_a.func_147364_a(
            player.field_70165_t, player.field_70163_u, player.field_70161_v, s.yaw, s.pitch);
    }

    private static void restoreSpawnPoints(EntityPlayerMP player, Snapshot s) {
        // Put back the overworld spawn and, outside the overworld, the spawn of the recorded dimension.
        player.setSpawnChunk(s.overworldBed, s.overworldBedForced, 0);
        if (s.dimension != 0 && s.dimensionBed != null) {
            player.setSpawnChunk(s.dimensionBed, s.dimensionBedForced, s.dimension);
        }
    }

    /**
     * Values are copied once at construction; the dimension bed lookups use the player's dimension
     * at that moment.
     */
    private static final class Snapshot {
        final int dimension;
        final double x, y, z;
        final float yaw, pitch;
        final BlockPos overworldBed;
        final boolean overworldBedForced;
        final BlockPos dimensionBed;
        final boolean dimensionBedForced;

        private Snapshot(EntityPlayer player) {
            this.dimension = player.field_71093_bK;
            this.x = player.field_70165_t;
            this.y = player.field_70163_u;
            this.z = player.field_70161_v;
            this.yaw = player.field_70177_z;
            this.pitch = player.field_70125_A;
            this.overworldBed = player.getBedLocation(0);
            this.overworldBedForced = player.isSpawnForced(0);
            this.dimensionBed = player.getBedLocation(player.field_71093_bK);
            this.dimensionBedForced = player.isSpawnForced(player.field_71093_bK);
        }

        static Snapshot of(EntityPlayer player) {
            return new Snapshot(player);
        }
    }

    /**
     * Age is the only changing part and is raised by onServerTick after each pass that didn't
     * throw.
     */
    private static final class Pending {
        final Snapshot snapshot;
        int age;

        Pending(Snapshot snapshot) {
            this.snapshot = snapshot;
        }
    }

    /**
     * Minimal ITeleporter that places the entity at the exact recorded coordinates in the destination
     * world, so the revived player lands where they were knocked down.
     */
    private static final class ExactTeleporter implements ITeleporter {
        private final Snapshot s;

        ExactTeleporter(Snapshot s) {
            this.s = s;
        }

        @Override
        public void placeEntity(World world, Entity entity, float yaw) {
            // The yaw argument is ignored; the snapshot's own angles are applied instead.
            entity.func_70012_b(s.x, s.y, s.z, s.yaw, s.pitch);
        }
    }
}
