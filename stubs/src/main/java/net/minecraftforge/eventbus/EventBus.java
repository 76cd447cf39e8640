// Stand-in for Forge 47: EventBus (the IEventBus implementation).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final String name;
    /**
     * Listeners run in the order they were added, with no priorities, whereas Forge orders
     * listeners by EventPriority.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    /** type is null for addListener lambdas: their event type is learned by trying them (see tryLambda). */
    private static final class Listener {
        final Class<?> type;
        final Consumer<Event> consumer;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Class<?> type, Consumer<Event> consumer) {
            this.type = type;
            this.consumer = consumer;
        }
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) if (m.isAnnotationPresent(SubscribeEvent.class)) methods.add(m);
        }
        for (Method m : methods) {
            boolean isStatic = Modifier.isStatic(m.getModifiers());
            if (isStatic != isClass) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + (isClass
                        ? " must be static when its class is registered" : " must not be static when an instance is registered"));
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event argument");
            }
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(params[0], event -> invoke(m, receiver, event)));
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge resolves a lambda's event type when the lambda is added. This stub instead learns
        // it in tryLambda by calling the listener, so a listener stays untyped until a matching or
        // failing event class reaches it.
        listeners.add(new Listener(null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            // Delivery stops at the first cancel, while Forge still calls listeners that are
            // registered to receive canceled events.
            if (event.isCanceled()) break;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.consumer.accept(event);
            } else {
                tryLambda(l, event);
            }
        }
        return event.isCanceled();
    }

    /**
     * A lambda or method reference passed to addListener casts its argument to its declared event
     * type before running. An event of another type fails that cast right at the call, before any
     * listener code runs, so the listener is remembered as not taking that event class.
     */
    private void tryLambda(Listener l, Event event) {
        Boolean known = l.accepts.get(event.getClass());
        if (Boolean.FALSE.equals(known)) return;
        try {
            l.consumer.accept(event);
            if (known == null) l.accepts.put(event.getClass(), Boolean.TRUE);
        } catch (ClassCastException e) {
            if (known == null && failedAtEntry(e)) {
                l.accepts.put(event.getClass(), Boolean.FALSE);
                return;
            }
            throw e;
        }
    }

    private static boolean failedAtEntry(ClassCastException e) {
        for (StackTraceElement el : e.getStackTrace()) {
            if (el.getClassName().contains("$$Lambda")) continue;
            return el.getClassName().equals(EventBus.class.getName()) && el.getMethodName().equals("tryLambda");
        }
        return false;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
