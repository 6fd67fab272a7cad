package unnamed;

/**
 * Receives the gestures that TouchGestureDetector recognises: a drag by (dx, dy), a fling from
 * (startX, startY) with the given velocities, and a pinch scale about a focus point.
 */
public interface GestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
