// Stand-in for Forge's EventBus: calls the @SubscribeEvent methods of registered objects (static
// ones for a registered class) and the added listeners whose event type the posted event is.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Runs subscribers in registration order, with no priorities or cancellation, so post always
 * returns false, while Forge returns whether the event was canceled. A subscriber without exactly
 * one parameter is skipped here; Forge throws.
 */
public class EventBus implements IEventBus {
    private record Subscriber(Object target, Method method) { }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1
                    && Modifier.isStatic(m.getModifiers()) == statics
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                subscribers.add(new Subscriber(statics ? null : target, m));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Event>) listener);
    }

    @Override
    public boolean post(Event event) {
        for (Subscriber s : subscribers) {
            if (!s.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                s.method().invoke(s.target(), event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        for (Consumer<Event> l : listeners) {
            // A lambda listener's event type is erased: an event of another type fails its cast.
            try {
                l.accept(event);
            } catch (ClassCastException ignored) {
            }
        }
        return false;
    }
}
