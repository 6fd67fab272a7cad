/*
 * Immutable holder for an integer code with a float scale and offset, all set once in the
 * constructor.
 */
package unnamed;

public class SizeInfo2 {

    public final int code;

    public final float scale;

    public final float offset;

    public SizeInfo2(int code, float scale, float offset) {
        this.code = code;
        this.scale = scale;
        this.offset = offset;
    }
}
