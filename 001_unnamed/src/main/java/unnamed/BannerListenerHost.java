package unnamed;

public interface BannerListenerHost extends LifecycleListener3 {
    /**
     * Reports a single boolean outcome back to the caller.
     */
    public interface BooleanCallback {
        void onResult(boolean result);
    }
}
