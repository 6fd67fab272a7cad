package unnamed;

/**
 * An easing curve over 0..1, named by its definition string ("spline(...)" and the like). The base
 * curve is linear: each value is its input and the slope is 1.
 */
public class CurveFunction {
    public String definition;

    public double value(double t) {
        return t;
    }

    public double derivative(double t) {
        return 1.0d;
    }

    public double forward(double x) {
        return x;
    }

    public double inverse(double y) {
        return y;
    }
}
