package unnamed;

/**
 * Receives move, line and quadratic segments. Each call gets two coordinates and an int.
 */
public interface PathCallback {
    void onQuadTo(float f, float f2, int i);

    void onLineTo(float f, float f2, int i);

    void onMoveTo(float f, float f2, int i);
}
