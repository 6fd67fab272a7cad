package unnamed;

/**
 * A curve through sample points, one value per dimension at each time (MonotoneCubicSpline).
 */
public abstract class CurveInterpolator {
    /** Value of dimension j at time t. */
    public abstract double evaluate(double t, int j);

    /** All dimensions at time t, into toFill. */
    public abstract void evaluateAll(double t, double[] toFill);

    /** All dimensions at time t, into toFill as floats. */
    public abstract void evaluateFloat(double t, float[] toFill);

    /** Slope of dimension j at time t. */
    public abstract double derivative(double t, int j);

    /** Slopes of all dimensions at time t, into toFill. */
    public abstract void derivativeAll(double t, double[] toFill);

    /** The sample times. */
    public abstract double[] getXs();
}
