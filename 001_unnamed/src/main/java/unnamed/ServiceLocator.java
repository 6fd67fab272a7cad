package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide registry of module services: a module registers its implementation under an
 * interface, callers look it up by that interface. An unregistered interface gives null.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator getContainer() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        if (type != null && service != null) {
            services.put(type, service);
        }
    }

    public <T> T getService(Class<T> type) {
        return type == null ? null : type.cast(services.get(type));
    }

    public <T> T get(Class<T> type) {
        return getService(type);
    }
}
