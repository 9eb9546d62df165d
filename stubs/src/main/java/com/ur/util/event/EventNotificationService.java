package com.ur.util.event;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Stand-in of the host's event service: keeps one listener per owner and listener type, and
 * delivers the host's events to them off the Swing event thread, one event at a time.
 */
public final class EventNotificationService {
    private static final Map<Object, Map<Class<?>, Object>> LISTENERS = new IdentityHashMap<>();
    private static final ExecutorService DELIVERY = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "host-events");
        thread.setDaemon(true);
        return thread;
    });

    private EventNotificationService() {
    }

    public static synchronized <T> void register(Object owner, Class<T> type, T listener) {
        LISTENERS.computeIfAbsent(owner, key -> new LinkedHashMap<>()).put(type, listener);
    }

    public static synchronized void unregister(Object owner, Class<?> type) {
        Map<Class<?>, Object> byType = LISTENERS.get(owner);
        if (byType != null) {
            byType.remove(type);
            if (byType.isEmpty()) {
                LISTENERS.remove(owner);
            }
        }
    }

    public static synchronized void unregister(Object owner) {
        LISTENERS.remove(owner);
    }

    /** The host's side: hands the event to every listener of the type registered now. */
    public static void fire(Class<?> type, Consumer<Object> event) {
        List<Object> listeners = new ArrayList<>();
        synchronized (EventNotificationService.class) {
            for (Map<Class<?>, Object> byType : LISTENERS.values()) {
                if (byType.containsKey(type)) {
                    listeners.add(byType.get(type));
                }
            }
        }
        for (Object listener : listeners) {
            DELIVERY.execute(() -> event.accept(listener));
        }
    }
}
