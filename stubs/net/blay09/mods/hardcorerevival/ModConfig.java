// Stand-in for the knock-out mod's config.
package net.blay09.mods.hardcorerevival;

public class ModConfig {
    public static float maxRescueDist = 5f;
}
