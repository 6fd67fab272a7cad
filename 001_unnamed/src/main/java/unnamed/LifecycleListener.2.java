package unnamed;

/**
 * Receives start and destroy notifications. No arguments are passed.
 */
public interface LifecycleListener {
    void onDestroy();

    void onStart();
}
