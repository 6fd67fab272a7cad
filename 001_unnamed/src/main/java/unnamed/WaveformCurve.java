/*
 * Holds a piecewise-linear curve of values over positions 0 to 1 and uses its running integral as
 * the phase that drives periodic waveforms. insertPoint keeps positions sorted and discards the
 * integral. normalize rescales the values and fills the integral, and it must run after the last
 * insertion for integrate, waveform and derivative to get meaningful phases. setType chooses the
 * waveform and parses positions2 into the spline used by type 7.
 */
package unnamed;

import java.util.Arrays;

public class WaveformCurve {
    public float[] values = {};
    public double[] positions = {};
    /**
     * Cumulative trapezoid area at each position, filled by normalize and reset to zeros by
     * insertPoint.
     */
    public double[] integral;
    public double twoPi = 2 * Math.PI;

    public int type;
    public String positions2;
    public boolean integrated = false;
    public MonotoneCubicSpline shape;


    /**
     * 插入一个数据点，位置范围 0-1。
     *
     * @param pos       位置
     * @param waveValue 数据点的值。
     */
    public void insertPoint(double pos, float waveValue) {
        int len = values.length + 1;

        // When pos is absent, binarySearch returns -(insertion point) - 1, which is turned back
        // into the index. An equal existing position returns its own index, so duplicates are kept
        // and the new point goes before the old one.
        int index = Arrays.binarySearch(positions, pos);
        if (index < 0) {
            index = -index - 1;
        }

        positions = Arrays.copyOf(positions, len);
        values = Arrays.copyOf(values, len);
        integral = new double[len];

        // Example: positions {0, 1} with 0.5 inserted give index 1; growing gives {0, 1, 0}, the
        // shift gives {0, 1, 1}, and the assignment below gives {0, 0.5, 1}.
        System.arraycopy(positions, index, positions, index + 1, len - index - 1);
        System.arraycopy(values, index, values, index + 1, len - index - 1);


        positions[index] = pos;
        values[index] = waveValue;
        integrated = false;
    }

    /**
     * 返回给定位置的数据集插值
     */
    public double interpolate(double x) {

        // x is clamped just inside 0 and 1; the linear branch reads the points at pos - 1 and pos,
        // so a stored point must lie on each side of x.
        if (x <= 0) {
            x = 0.00001;
        } else if (x >= 1) {
            x = 0.999999;
        }
        double ret = 0;
        int pos = Arrays.binarySearch(this.positions, x);
        if (pos >= 0) {
            ret = values[pos];
        } else {
            pos = -pos - 1;
            // Example: positions {0, 1}, values {1, 3}, x = 0.25: pos becomes 1, m = 2, b = 1,
            // result 1.5.
            double m = (values[pos] - values[pos - 1]) / (positions[pos] - positions[pos - 1]);
            double b = values[pos - 1] - (m * positions[pos - 1]);
            ret = m * x + b;
        }
        return ret;
    }

    /**
     * 返回某个时间上的积分
     */
    public double integrate(double x) {
        double ret = 0;
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }

        int pos = Arrays.binarySearch(this.positions, x);

        if (pos >= 0) {
            ret = integral[pos];
        } else {
            pos = -pos - 1;
            double m = (values[pos] - values[pos - 1]) / (positions[pos] - positions[pos - 1]);
            double b = values[pos - 1] - (m * positions[pos - 1]);
            // Adds the exact integral of m*t + b from the previous point to x; with the same
            // points and integral[0] = 0, x = 0.5 gives 0.5 + 0.25 = 0.75.
            ret = integral[pos - 1] + b * (x - positions[pos - 1]) + m * (x * x - positions[pos - 1] * positions[pos - 1]) / 2;
        }
        return ret;
    }

    /**
     * 返回某个波在某个时间上的导数
     */
    public double derivative(double time, double phase, double offset) {
        // The curve value plus offset acts as the rate of the phase p, so each case scales the
        // slope of its shape by it; case 7 ignores it.
        double p = phase + integrate(time);
        double value = interpolate(time) + offset;
        switch (type) {
            case 1: // 方波
                return 0;
            case 2: // 三角波
                return 4 * value * Math.signum(((4 * p + 3) % 4) - 2);
            case 3: // 锯齿波
                return 2 * value;
            case 4: // 反向锯齿波
                return -2 * value;
            case 5: // 余弦波
                return -twoPi * value * Math.sin(twoPi * p);
            case 6: // 弹跳
                return 4 * value * ((4 * p + 2) % 4 - 2);
            case 7: // 自定义曲线
                return shape.derivative(p % 1, 0);
            default: // 正弦波
                return twoPi * value * Math.cos(twoPi * p);
        }
    }

    /**
     * 返回某个时间的某个波形
     */
    public double waveform(double time, double phase) {
        // For p of 0 or more, every shape repeats with period 1 in p; for case 2, p = 0, 0.25, 0.5
        // and 0.75 give 0, 1, 0 and -1.
        double p = integrate(time) + phase;
        switch (type) {
            case 1: // 方波
                return Math.signum(0.5 - p % 1);
            case 3: // 锯齿波
                return (2 * p + 1) % 2 - 1;
            case 4: // 反向锯齿波
                p = (2 * p + 1) % 2;
                return 1 - p;
            case 5: // 余弦波
                return Math.cos(twoPi * p);
            case 6: // 弹跳
                p = 1 - Math.abs(4 * p % 4 - 2);
                return 1 - p * p;
            case 2: // 三角波
                return 1 - Math.abs((4 * p + 1) % 4 - 2);
            case 7: // 自定义曲线
                return shape.evaluate(p % 1, 0);
            default: // 正弦波
                return Math.sin(twoPi * p);
        }
    }

    /**
     * 规范曲线保留它的大小，并计算各点的积分
     */
    public void normalize() {
        double sum = 0;  // 值的总和
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        double area = 0;  // 用梯形公式计算曲线下的面积
        // Example: values {1, 3} at {0, 1}: sum 4, area 2, so values become {2, 6} and integral
        // {0, 4}; the area under the curve ends equal to the old sum.
        for (int i = 1; i < values.length; i++) {
            float h = (values[i - 1] + values[i]) / 2;
            area += h * (positions[i] - positions[i - 1]);
        }
        for (int i = 0; i < values.length; i++) {
            values[i] *= sum / area;
        }

        integral[0] = 0;
        for (int i = 1; i < values.length; i++) {
            float h = (values[i - 1] + values[i]) / 2;
            area = h * (positions[i] - positions[i - 1]);
            integral[i] = integral[i - 1] + area;
        }
        integrated = true;
    }

    public void setType(int type, String positions2) {
        this.type = type;
        this.positions2 = positions2;
        // A null positions2 keeps any spline parsed before.
        if (positions2 != null) {
            shape = MonotoneCubicSpline.parse(positions2);
        }
    }


    @Override
    public String toString() {
        return "pos =" + Arrays.toString(positions) + " period=" + Arrays.toString(values);
    }
}
