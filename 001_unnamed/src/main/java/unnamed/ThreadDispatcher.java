package unnamed;

import java.util.HashMap;

/**
 * Hands out the named task queues; one queue per name for the life of the process.
 */
public class ThreadDispatcher {
    private static final ThreadDispatcher INSTANCE = new ThreadDispatcher();

    private final HashMap<String, ExecutorQueue> queues = new HashMap<>();

    public static ThreadDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorQueue createQueue(String name) {
        ExecutorQueue queue = queues.get(name);
        if (queue == null) {
            queue = new ExecutorQueue(name);
            queues.put(name, queue);
        }
        return queue;
    }
}
