/*
 * Receives pressed, moved and released events, each with x and y coordinates and an integer type.
 */
package unnamed;

public interface GestureCallback {
    void onPressed(float x, float y, int type);

    void onMoved(float x, float y, int type);

    void onReleased(float x, float y, int type);
}
