// Stand-in for Forge's LivingEntityUseItemEvent; Start, Tick and Stop are all cancelable.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Event;

public class LivingEntityUseItemEvent extends Event {
    private final EntityLivingBase entity;

    public LivingEntityUseItemEvent(EntityLivingBase entity) {
        this.entity = entity;
    }

    public EntityLivingBase getEntityLiving() {
        return entity;
    }

    /**
     * True for the base class too; in Forge only Start, Tick and Stop are cancelable.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    public static class Start extends LivingEntityUseItemEvent {
        public Start(EntityLivingBase entity) {
            super(entity);
        }
    }

    public static class Tick extends LivingEntityUseItemEvent {
        public Tick(EntityLivingBase entity) {
            super(entity);
        }
    }

    public static class Stop extends LivingEntityUseItemEvent {
        public Stop(EntityLivingBase entity) {
            super(entity);
        }
    }
}
