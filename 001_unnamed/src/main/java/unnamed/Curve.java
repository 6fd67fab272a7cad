/*
 * Collects integer-keyed float points, then sorts them by key and fits a one-dimensional CurveFit
 * spline through them so values and slopes can be looked up. addPoint appends to parallel arrays,
 * and buildSpline must run before interpolate or interpolateDerivative. Points added later have no
 * effect on lookups until buildSpline runs again. Sorter is an iterative quicksort that moves each
 * value together with its key.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.Arrays;
import androidx.constraintlayout.core.motion.utils.CurveFit;

public abstract class Curve {
    /**
     * Parallel arrays where keys[i] pairs with values[i]; only the first pointCount entries hold
     * points.
     */
    public int[] keys = new int[10];
    public float[] values = new float[10];
    public int pointCount;
    public CurveFit spline;
    public String name;

    public void setName(String name) {
        this.name = name;
    }

    public float interpolate(float x) {
        return (float) spline.getPos(x, 0);
    }

    @Override
    public String toString() {
        String tmp = name;
        DecimalFormat df = new DecimalFormat("##.##");
        for (int i = 0; i < pointCount; i++) {
            tmp += "[" + keys[i] + " , " + df.format(values[i]) + "] ";
        }
        return tmp;
    }

    public float interpolateDerivative(float x) {
        return (float) spline.getSlope(x, 0);
    }

    /**
     * Doubles both arrays when they are full, so the eleventh point grows the capacity from 10 to
     * 20.
     */
    public void addPoint(int key, float value) {
        if (keys.length < pointCount + 1) {

            keys = Arrays.copyOf(keys, keys.length * 2);
            values = Arrays.copyOf(values, values.length * 2);

        }
        keys[pointCount] = key;
        values[pointCount] = value;
        pointCount++;
    }

    public void buildSpline(int type) {
        if (pointCount == 0) {
            return;
        }
        Curve.Sorter.quickSort(keys, values, 0, pointCount - 1);

        // count distinct keys; duplicates keep only their first value
        int unique = 1;
        for (int i = 1; i < pointCount; i++) {
            if (keys[i - 1] != keys[i]) {
                unique++;
            }
        }
        double[] time = new double[unique];
        double[][] values = new double[unique][1];

        int k = 0;
        for (int i = 0; i < pointCount; i++) {
            if (i > 0 && keys[i] == keys[i - 1]) {
                continue;

            }
            // Keys are scaled by 0.01 into spline time, so key 50 becomes 0.5; interpolate takes x
            // on this scaled axis.
            time[k] = keys[i] * 0.01;
            values[k][0] = this.values[i];
            k++;

        }
        this.spline = CurveFit.get(type, time, values);
    }

    public static class Sorter {
        public static void quickSort(int[] x, float[] y, int low, int high) {
            // An explicit stack of bounds replaces recursion; each pair is pushed high first, so
            // each pop yields low and then high.
            int[] stack = new int[x.length + 10];
            int ptr = 0;
            stack[ptr++] = high;
            stack[ptr++] = low;

            while (ptr > 0) {
                int left = stack[--ptr];
                int right = stack[--ptr];
                if (left < right) {
                    int part = partition(x, y, left, right);
                    // The left part is pushed below the right part, so the right part is sorted
                    // first.
                    stack[ptr++] = part - 1;
                    stack[ptr++] = left;
                    stack[ptr++] = right;
                    stack[ptr++] = part + 1;

                }
            }
        }

        /**
         * Lomuto scheme: keys not above the last key move left, the pivot is swapped to store, and
         * that index is returned.
         */
        public static int partition(int[] x, float[] y, int start, int end) {
            int pivot = x[end];
            int store = start;
            for (int i = start; i < end; i++) {
                if (x[i] <= pivot) {
                    swap(x, y, store, i);
                    store++;
                }
            }
            swap(x, y, store, end);
            return store;
        }

        public static void swap(int[] x, float[] y, int a, int b) {
            {
                int temp = x[a];
                x[a] = x[b];
                x[b] = temp;
            }
            {
                float temp = y[a];
                y[a] = y[b];
                y[b] = temp;
            }
        }
    }
}
