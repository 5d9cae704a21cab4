// Stand-in for Minecraft's EntityLivingBase: health and the item in use.
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

public class EntityLivingBase extends Entity {
    public float health = 20.0F;
    public ItemStack activeItem;

    public EntityLivingBase(World world) {
        super(world);
    }

    public float func_110143_aJ() {
        return health;
    }

    /**
     * Any held item counts as in use here, whereas Minecraft reads a hand-active flag.
     */
    public boolean func_184587_cr() {
        return activeItem != null;
    }

    public ItemStack func_184607_cu() {
        return activeItem;
    }

    public void func_184597_cx() {
        if (activeItem != null && !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this))) {
            activeItem.released = true;
        }
        activeItem = null;
    }
}
