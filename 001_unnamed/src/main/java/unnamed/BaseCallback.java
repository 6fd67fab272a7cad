package unnamed;

/**
 * Marker base of the result callbacks that a loader hands its results to (RecentSourceCallback);
 * each callback declares its own result methods.
 */
public interface BaseCallback {
}
