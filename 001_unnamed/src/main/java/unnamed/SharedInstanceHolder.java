/*
 * Holds one process-wide SharedInstance in a volatile static, so a value set on one thread is
 * visible to getInstance on others. getDefault always returns null.
 */
package unnamed;

public class SharedInstanceHolder {
    public static volatile SharedInstance instance;

    /**
     * set default instance
     * @param instance default instance
     */
    public static void setInstance(SharedInstance instance) {
        SharedInstanceHolder.instance = instance;
    }

    public static SharedInstance getInstance() {
        return instance;
    }

    public static SharedInstance getDefault() {
        return null;
    }
}
