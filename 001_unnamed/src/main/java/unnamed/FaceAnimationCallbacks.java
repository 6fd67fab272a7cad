package unnamed;

/**
 * Callbacks of the face animation views.
 */
public final class FaceAnimationCallbacks {
    private FaceAnimationCallbacks() {
    }

    /**
     * Told of the face state shown by a FaceView; every step is optional.
     */
    public interface FaceStateCallback {
    }
}
