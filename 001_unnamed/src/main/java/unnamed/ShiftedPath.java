/*
 * Wraps another PathShape and lowers y by offsetX on every lineTo before delegating; for example
 * y=10 with offsetX=3 reaches the delegate as 7.
 */
package unnamed;

public final class ShiftedPath extends PathShape {

    public final PathShape delegate;
    public final float offsetX;

    public ShiftedPath(PathShape delegate, float offsetX) {
        this.delegate = delegate;
        this.offsetX = offsetX;
    }

    @Override
    public void lineTo(float x, float y, float anotherX, PathBuilder consumer) {
        this.delegate.lineTo(x, y - this.offsetX, anotherX, consumer);
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }
}
