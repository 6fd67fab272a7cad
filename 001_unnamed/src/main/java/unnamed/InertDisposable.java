package unnamed;

/**
 * The shared disposable with nothing to release.
 */
public enum InertDisposable implements Disposable {
    INSTANCE;

    @Override
    public void dispose() {
    }
}
