// Stand-in for Forge's PlayerInteractEvent with its cancelable item right-click.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(EntityPlayer player) {
        super(player);
    }

    public static class RightClickItem extends PlayerInteractEvent {
        /**
         * Takes no hand, unlike Forge's RightClickItem.
         */
        public RightClickItem(EntityPlayer player) {
            super(player);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
