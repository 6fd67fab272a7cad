/*
 * Declares callbacks that take float coordinate pairs for line, quadratic and cubic segments.
 */
package unnamed;

public interface PathSink {

    void lineTo(float toX, float toY);

    void quadTo(float toX, float toY, float toX2, float toY2);

    void cubicTo(float toX, float toY, float toX2, float toY2, float toX3, float toY3);
}
