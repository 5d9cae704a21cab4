// Stand-in for the knock-out mod's capability, under which every player carries its own rescue state.
package net.blay09.mods.hardcorerevival.capability;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.capabilities.Capability;

public class CapabilityHardcoreRevival {
    public static Capability<IHardcoreRevival> REVIVAL_CAPABILITY = new Capability<IHardcoreRevival>(RescueState::new);

    public static class RescueState implements IHardcoreRevival {
        private EntityPlayer target;
        private int time;

        public EntityPlayer getRescueTarget() {
            return target;
        }

        public void setRescueTarget(EntityPlayer target) {
            this.target = target;
        }

        public int getRescueTime() {
            return time;
        }

        public void setRescueTime(int time) {
            this.time = time;
        }
    }
}
