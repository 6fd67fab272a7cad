/*
 * Reads a shape and a threshold from a text definition and evaluates a two-piece rational curve
 * that switches branches at the threshold; forward and inverse only delegate to the final compute
 * methods.
 */
package unnamed;

public class AsymmetricCurve extends CurveFunction {
    public double shape;

    public double threshold;

    public AsymmetricCurve(String curveShape) {
        super.definition = curveShape;
        // The definition needs '(' and at least two commas after it, or indexOf returns -1 and
        // substring throws; for "c(2, 0.5, 1)" shape becomes 2 and threshold 0.5.
        int leftBraceIndex = curveShape.indexOf('(');
        int commaIndex = curveShape.indexOf(',', leftBraceIndex);
        shape = Double.parseDouble(curveShape.substring(leftBraceIndex + 1, commaIndex).trim());
        int lastCommaIndex = commaIndex + 1;
        commaIndex = curveShape.indexOf(',', lastCommaIndex);
        threshold = Double.parseDouble(curveShape.substring(lastCommaIndex, commaIndex).trim());
    }

    @Override
    public double forward(double x) {
        return computeForward(x);
    }

    @Override
    public double inverse(double y) {
        return computeInverse(y);
    }

    public final double computeInverse(double y) {
        if (y < threshold) {
            return shape * threshold * threshold /
                    ((shape * (threshold - y) + y) * (shape * (threshold - y) + y));
        } else {
            return shape * (threshold - 1) * (threshold - 1) /
                    ((-shape * (threshold - y) - y + 1) * (-shape * (threshold - y) - y + 1));
        }
    }

    /**
     * With shape 2 and threshold 0.5, x = 0.25 gives 0.125 / 0.75 ≈ 0.167; x = threshold takes the
     * second branch and yields threshold itself, and x = 1 yields 1.
     */
    public final double computeForward(double x) {
        if (x < threshold) {
            return (threshold * x) / (x + shape * (threshold - x));
        } else {
            return 1 + (1 - threshold) * (x - 1) / (-x + 1 - shape * (threshold - x));
        }
    }
}
