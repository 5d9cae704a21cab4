// Stand-in for Forge's EventBus: calls the @SubscribeEvent methods that take an event, highest priority first.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    /**
     * Registering an object twice doubles its calls; Forge ignores the repeat.
     */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                targets.add(target);
                methods.add(method);
            }
        }
    }

    public boolean post(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (int i = 0; i < methods.size(); i++) {
                Method method = methods.get(i);
                SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
                if (subscription.priority() != priority || !method.getParameterTypes()[0].isInstance(event)
                        || (event.isCanceled() && !subscription.receiveCanceled())) {
                    continue;
                }
                try {
                    method.invoke(targets.get(i), event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return event.isCanceled();
    }
}
