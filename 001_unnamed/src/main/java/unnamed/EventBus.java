package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus. An event stays posted (the last one of each type) until the next post of
 * that type or clear().
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final ConcurrentHashMap<Class<?>, Object> events = new ConcurrentHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public void post(Object event) {
        if (event != null) {
            events.put(event.getClass(), event);
        }
    }

    public void clear() {
        events.clear();
    }
}
