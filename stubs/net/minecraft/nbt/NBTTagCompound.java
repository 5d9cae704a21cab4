// Stand-in for Minecraft's NBTTagCompound, holding boolean entries only.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
    private final Map<String, Boolean> entries = new HashMap<String, Boolean>();

    public boolean func_74767_n(String key) {
        return Boolean.TRUE.equals(entries.get(key));
    }

    public void func_74757_a(String key, boolean value) {
        entries.put(key, value);
    }
}
