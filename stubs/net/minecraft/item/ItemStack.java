// Stand-in for Minecraft's ItemStack: only how it is used, and whether it acted on release.
package net.minecraft.item;

public class ItemStack {
    private final EnumAction action;
    public boolean released;

    public ItemStack(EnumAction action) {
        this.action = action;
    }

    public EnumAction func_77975_n() {
        return action;
    }
}
