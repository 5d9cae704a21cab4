// Stand-in for Minecraft's EnumFacing: the mod only passes null.
package net.minecraft.util;

public enum EnumFacing {
}
