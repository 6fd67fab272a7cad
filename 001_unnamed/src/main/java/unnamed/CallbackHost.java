/*
 * Binds no-op hooks to the registry from getDispatcher, passing onAlternate first and onPrimary
 * second; a null registry binds nothing.
 */
package unnamed;

public interface CallbackHost {
    public ListenerRegistry getDispatcher();

    public default void bindListeners() {
        ListenerRegistry dispatcher = getDispatcher();
        if (dispatcher != null) {
            dispatcher.register(o -> onAlternate(), o -> onPrimary());
        }
    }

    default void onPrimary() {
    }

    default void onAlternate() {
    }
}
