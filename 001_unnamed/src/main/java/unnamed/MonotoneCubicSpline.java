/*
 * Interpolates one or more components through knots with a cubic Hermite spline whose tangents are
 * limited so each segment stays monotone. The constructor computes the tangents once; evaluate,
 * evaluateAll and evaluateFloat find the segment by a linear scan and blend its end values and
 * tangents with hermite, while derivative and derivativeAll use hermiteDerivative. Outside the
 * knot range the value either continues in a straight line with the end slope or holds the end
 * value, depending on extrapolate. parse and fromValues build a one-component spline from values
 * spaced evenly on [0, 1].
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public class MonotoneCubicSpline extends CurveInterpolator {
    public double[] derivBuffer;
    public boolean extrapolate;
    public double[] times;
    public double[][] values;
    public double[][] tangents;

    /**
     * x must hold at least two knots in increasing order, and each row of y one value per
     * component; derivBuffer is scratch space reused by evaluateAll and evaluateFloat.
     */
    public MonotoneCubicSpline(double[] x, double[][] y) {
        this.extrapolate = true;
        int n = x.length;
        int dim = y[0].length;
        this.derivBuffer = new double[dim];
        int n1 = n - 1;
        double[][] m = (double[][]) Array.newInstance(Double.TYPE, n1, dim);
        double[][] t = (double[][]) Array.newInstance(Double.TYPE, n, dim);
        for (int c = 0; c < dim; c++) {
            for (int i = 0; i < n1; i++) {
                double h = x[i + 1] - x[i];
                // Secant slope of segment i. Example: x = 0, 1, 2 and y = 0, 1, 3 give slopes 1
                // and 2.
                double slope = (y[i + 1][c] - y[i][c]) / h;
                m[i][c] = slope;
                // The first tangent takes the first slope, interior tangents the mean of the two
                // slopes around the knot, and the last tangent the last slope; in the example the
                // tangents are 1, 1.5 and 2.
                if (i == 0) {
                    t[i][c] = slope;
                } else {
                    t[i][c] = ((m[i - 1][c] + slope) * 0.5d) / 1.0d;
                }
            }
            t[n1][c] = m[n - 2][c];
        }
        // Scale down tangents that are too steep so the curve stays monotone
        for (int i = 0; i < n1; i++) {
            for (int j = 0; j < dim; j++) {
                // A flat segment forces both of its end tangents to zero, otherwise the curve
                // would bulge above or below two equal values.
                if (m[i][j] == 0.0d) {
                    t[i][j] = 0.0d;
                    t[i + 1][j] = 0.0d;
                } else {
                    double alpha = t[i][j] / m[i][j];
                    double beta = t[i + 1][j] / m[i][j];
                    double dist = Math.hypot(alpha, beta);
                    // Tangents divided by the segment slope must lie within radius 3; larger pairs
                    // are pulled back onto that circle. Example: slope 1 with tangents 3 and 3
                    // gives a distance of about 4.24 and tau about 0.71, so both tangents become
                    // about 2.12.
                    if (dist > 3.0d) {
                        double tau = 3.0d / dist;
                        t[i][j] = alpha * tau * m[i][j];
                        t[i + 1][j] = tau * beta * m[i][j];
                    }
                }
            }
        }
        // The arrays are stored by reference, not copied.
        this.times = x;
        this.values = y;
        this.tangents = t;
    }

    /**
     * Reads the numbers between the first '(' and the next ')', separated by commas: "(0, 0.5, 1)"
     * gives 0, 0.5 and 1. A buffer of length / 2 entries fits them, since each number needs at
     * least one character plus a separator.
     */
    public static MonotoneCubicSpline parse(String value) {
        double[] oldVal = new double[value.length() / 2];
        int ctr = 0;
        int start = value.indexOf(40);
        int comma = value.indexOf(44, start + 1);
        while (comma != -1) {
            oldVal[ctr] = Double.parseDouble(value.substring(start + 1, comma).trim());
            start = comma;
            comma = value.indexOf(44, start + 1);
            ctr = ctr + 1;
        }
        oldVal[ctr] = Double.parseDouble(value.substring(start + 1, value.indexOf(41, start + 1)).trim());
        // Trims the buffer to the ctr + 1 numbers actually read.
        double[] val = Arrays.copyOf(oldVal, ctr + 1);
        return fromValues(val);
    }

    /**
     * Places the values at equal steps on [0, 1]. Each value after the first also adds a knot at
     * (x + 1, y + 1) and one at (previous x - 1, previous y - 1). For {0, 1} the knots are (-1,-1),
     * (0,0), (1,1), (2,2), which is 3 * 2 - 2 = 4 points. At least two values are required.
     */
    public static MonotoneCubicSpline fromValues(double[] val) {
        int np = (val.length * 3) - 2;
        int stop = val.length - 1;
        // Example: three values give stop 2 and step 0.5, placing them at x = 0, 0.5 and 1 in
        // indices 2 to 4 of the seven knots.
        double stepLen = 1.0d / stop;
        double[][] ys = (double[][]) Array.newInstance(Double.TYPE, np, 1);
        double[] xs = new double[np];
        for (int i = 0; i < val.length; i++) {
            ys[i + stop][0] = val[i];
            xs[i + stop] = i * stepLen;
            if (i > 0) {
                // The shifted-up copy of value i goes after the originals, at index 2 * stop + i.
                int upper = (stop * 2) + i;
                ys[upper][0] = val[i] + 1.0d;
                double x = i * stepLen;
                xs[upper] = x + 1.0d;
                int prev = i - 1;
                ys[prev][0] = val[prev] - 1.0d;
                // The shifted-down copy of value i - 1 lands one step below value i's x minus 1,
                // which is value i - 1's own x minus 1; with three values the lower knots sit at
                // -1 and -0.5, keeping xs increasing.
                xs[prev] = (x + (-1.0d)) - stepLen;
            }
        }
        return new MonotoneCubicSpline(xs, ys);
    }

    /**
     * With extrapolation on, a t at or beyond an end knot follows a line through that knot with
     * the slope derivative reports there; with it off, the end value is returned.
     */
    @Override
    public double evaluate(double t, int j) {
        int next;
        double[] ts = this.times;
        int n = ts.length;
        if (this.extrapolate) {
            if (t <= ts[0]) {
                double y = this.values[0][j];
                double slope = derivative(ts[0], j);
                double x0 = this.times[0];
                return y + ((t - x0) * slope);
            } else if (t >= ts[n - 1]) {
                double y = this.values[n - 1][j];
                double slope = derivative(ts[n - 1], j);
                double x1 = this.times[n - 1];
                return y + ((t - x1) * slope);
            }
        } else if (t <= ts[0]) {
            return this.values[0][j];
        } else {
            if (t >= ts[n - 1]) {
                return this.values[n - 1][j];
            }
        }
        // Scans segments from the left; the first whose right end exceeds t holds it, and t is
        // rescaled to 0..1 within that segment before blending.
        for (int i = 0; i < n - 1; i = next) {
            double[] ts2 = this.times;
            if (t == ts2[i]) {
                return this.values[i][j];
            }
            next = i + 1;
            if (t < ts2[next]) {
                double h = ts2[next] - ts2[i];
                double t2 = (t - ts2[i]) / h;
                double[][] vals = this.values;
                double y0 = vals[i][j];
                double y1 = vals[next][j];
                double[][] tans = this.tangents;
                return hermite(h, t2, y0, y1, tans[i][j], tans[next][j]);
            }
        }
        // Reached only when no segment matches, such as for a NaN t.
        return 0.0d;
    }

    @Override
    public void evaluateAll(double t, double[] toFill) {
        double[] ts = this.times;
        int n = ts.length;
        int dim = this.values[0].length;
        if (this.extrapolate) {
            if (t <= ts[0]) {
                derivativeAll(ts[0], this.derivBuffer);
                for (int i = 0; i < dim; i++) {
                    toFill[i] = this.values[0][i] + ((t - this.times[0]) * this.derivBuffer[i]);
                }
                return;
            } else if (t >= ts[n - 1]) {
                derivativeAll(ts[n - 1], this.derivBuffer);
                for (int i = 0; i < dim; i++) {
                    toFill[i] = this.values[n - 1][i] + ((t - this.times[n - 1]) * this.derivBuffer[i]);
                }
                return;
            }
        } else if (t <= ts[0]) {
            for (int i = 0; i < dim; i++) {
                toFill[i] = this.values[0][i];
            }
            return;
        } else if (t >= ts[n - 1]) {
            for (int i = 0; i < dim; i++) {
                toFill[i] = this.values[n - 1][i];
            }
            return;
        }
        for (int i = 0; i < n - 1; i++) {
            double[] ts2 = this.times;
            // An exact knot hit copies the knot values without returning; the segment check below
            // then writes the same values again, since hermite at 0 returns p0.
            if (t == ts2[i]) {
                for (int k = 0; k < dim; k++) {
                    toFill[k] = this.values[i][k];
                }
            }
            if (t < ts2[i + 1]) {
                double h = ts2[i + 1] - ts2[i];
                double t2 = (t - ts2[i]) / h;
                for (int k = 0; k < dim; k++) {
                    double[][] vals = this.values;
                    double y0 = vals[i][k];
                    double y1 = vals[i + 1][k];
                    double[][] tans = this.tangents;
                    toFill[k] = hermite(h, t2, y0, y1, tans[i][k], tans[i + 1][k]);
                }
                return;
            }
        }
    }

    /**
     * Same steps as evaluateAll, narrowing each result to float.
     */
    @Override
    public void evaluateFloat(double t, float[] toFill) {
        double[] ts = this.times;
        int n = ts.length;
        int dim = this.values[0].length;
        if (this.extrapolate) {
            if (t <= ts[0]) {
                derivativeAll(ts[0], this.derivBuffer);
                for (int i = 0; i < dim; i++) {
                    toFill[i] = (float) (this.values[0][i] + ((t - this.times[0]) * this.derivBuffer[i]));
                }
                return;
            } else if (t >= ts[n - 1]) {
                derivativeAll(ts[n - 1], this.derivBuffer);
                for (int i = 0; i < dim; i++) {
                    toFill[i] = (float) (this.values[n - 1][i] + ((t - this.times[n - 1]) * this.derivBuffer[i]));
                }
                return;
            }
        } else if (t <= ts[0]) {
            for (int i = 0; i < dim; i++) {
                toFill[i] = (float) this.values[0][i];
            }
            return;
        } else if (t >= ts[n - 1]) {
            for (int i = 0; i < dim; i++) {
                toFill[i] = (float) this.values[n - 1][i];
            }
            return;
        }
        for (int i = 0; i < n - 1; i++) {
            double[] ts2 = this.times;
            if (t == ts2[i]) {
                for (int k = 0; k < dim; k++) {
                    toFill[k] = (float) this.values[i][k];
                }
            }
            if (t < ts2[i + 1]) {
                double h = ts2[i + 1] - ts2[i];
                double t2 = (t - ts2[i]) / h;
                for (int k = 0; k < dim; k++) {
                    double[][] vals = this.values;
                    double y0 = vals[i][k];
                    double y1 = vals[i + 1][k];
                    double[][] tans = this.tangents;
                    toFill[k] = (float) hermite(h, t2, y0, y1, tans[i][k], tans[i + 1][k]);
                }
                return;
            }
        }
    }

    @Override
    public double derivative(double t, int j) {
        double[] ts = this.times;
        int n = ts.length;
        // t is clamped to the knot range, so outside it the end slope is returned, which is what
        // the extrapolation in evaluate relies on.
        double t2 = t < ts[0] ? ts[0] : t >= ts[n - 1] ? ts[n - 1] : t;
        for (int i = 0; i < n - 1; i++) {
            double[] ts2 = this.times;
            // Using <= means an interior knot takes the slope of the segment on its left.
            if (t2 <= ts2[i + 1]) {
                double h = ts2[i + 1] - ts2[i];
                double t3 = (t2 - ts2[i]) / h;
                double[][] vals = this.values;
                double y0 = vals[i][j];
                double y1 = vals[i + 1][j];
                double[][] tans = this.tangents;
                // hermiteDerivative gives the rate per unit of the rescaled t; dividing by h turns
                // it into the rate per unit of x.
                return hermiteDerivative(h, t3, y0, y1, tans[i][j], tans[i + 1][j]) / h;
            }
        }
        return 0.0d;
    }

    /**
     * Fills toFill with the slope of every component at t, clamped to the knot range like
     * derivative.
     */
    @Override
    public void derivativeAll(double t, double[] toFill) {
        double[] ts = this.times;
        int n = ts.length;
        int dim = this.values[0].length;
        double t2 = t <= ts[0] ? ts[0] : t >= ts[n - 1] ? ts[n - 1] : t;
        int i = 0;
        while (i < n - 1) {
            double[] ts2 = this.times;
            if (t2 <= ts2[i + 1]) {
                double h = ts2[i + 1] - ts2[i];
                double t3 = (t2 - ts2[i]) / h;
                int k = 0;
                while (k < dim) {
                    double[][] vals = this.values;
                    double y0 = vals[i][k];
                    double y1 = vals[i + 1][k];
                    double[][] tans = this.tangents;
                    toFill[k] = hermiteDerivative(h, t3, y0, y1, tans[i][k], tans[i + 1][k]) / h;
                    k++;
                }
                return;
            }
            i++;
        }
    }

    /**
     * Derivative of hermite with respect to t in 0..1: at t = 0 it equals h * m0 and at t = 1 it
     * equals h * m1, so callers divide by h to recover the tangents.
     */
    public static double hermiteDerivative(double h, double t, double p0, double p1, double m0, double m1) {
        double tt = t * t;
        double t6 = t * 6.0d;
        double h3 = 3.0d * h;
        return -6.0d * tt * p1 + t6 * p1 + 6.0d * tt * p0 - t6 * p0 + h3 * m1 * tt + h3 * m0 * tt - 2.0d * h * m1 * t
                - 4.0d * h * m0 * t + h * m0;
    }

    /**
     * Expanded cubic Hermite blend on t in 0..1 with tangents scaled by the segment width h: t = 0
     * gives p0 and t = 1 gives p1.
     */
    public static double hermite(double h, double t, double p0, double p1, double m0, double m1) {
        double tt = t * t;
        double ttt = tt * t;
        double tt3 = 3.0d * tt;
        double hm1 = h * m1;
        double hm0 = h * m0;
        return -2.0d * ttt * p1 + tt3 * p1 + ttt * 2.0d * p0 - tt3 * p0 + p0 + hm1 * ttt + ttt * hm0 - hm1 * tt
                - h * 2.0d * m0 * tt + hm0 * t;
    }

    /**
     * Returns the knot array itself, so changes made to it affect later evaluation.
     */
    @Override
    public double[] getXs() {
        return this.times;
    }
}
