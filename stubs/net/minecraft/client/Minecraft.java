// Stand-in for Minecraft's client: its local player and what the crosshair points at.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.math.RayTraceResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public EntityPlayerSP field_71439_g;
    public RayTraceResult field_71476_x;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }
}
