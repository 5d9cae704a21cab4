// Stand-in for Minecraft's PlayerList: the online players by UUID.
package net.minecraft.server.management;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {
    public final Map<UUID, EntityPlayerMP> players = new HashMap<UUID, EntityPlayerMP>();

    public EntityPlayerMP func_177451_a(UUID id) {
        return players.get(id);
    }
}
