/*
 * Holds one eagerly created shared instance; its init method does nothing.
 */
package unnamed;

public class InstanceHolder {

    public static InstanceHolder INSTANCE = new InstanceHolder();

    public static InstanceHolder getInstance() {
        return INSTANCE;
    }

    public void init() {

    }
}
