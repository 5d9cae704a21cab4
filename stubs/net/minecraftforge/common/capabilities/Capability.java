// Stand-in for Forge's Capability: a key that makes each holder's own instance.
package net.minecraftforge.common.capabilities;

import java.util.concurrent.Callable;

public class Capability<T> {
    private final Callable<? extends T> factory;

    public Capability(Callable<? extends T> factory) {
        this.factory = factory;
    }

    public T getDefaultInstance() {
        try {
            return factory.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
