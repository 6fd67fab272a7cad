/*
 * Interpolator that samples a path into x and y tables once, at construction. Each
 * getInterpolation call then binary-searches the tables and interpolates linearly between the two
 * nearest samples. The four-float constructor builds a cubic Bezier from (0,0) to (1,1) with the
 * given control points and hands it to the Path constructor.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public class PathInterpolatorImpl implements Interpolator {
    public final float[] xValues;
    public final float[] yValues;


    public PathInterpolatorImpl(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(createCubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    public static Path createCubicPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        final Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        } else if (input >= 1) {
            return 1;
        }
        // Binary search for the sampled segment containing the input
        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // Assuming x grows along the samples, this keeps xValues[startIndex] <= input <
        // xValues[endIndex] until the two indexes are adjacent.
        while (endIndex - startIndex > 1) {
            int midIndex = ( startIndex + endIndex ) / 2;
            if (input < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // Equal x at both ends would divide by zero, so the start y is returned instead.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        float tInRange = input - xValues[startIndex];
        float fraction = tInRange / xRange;

        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        return startY + ( fraction * ( endY - startY ) );
    }

    private static final float PRECISION = 0.002f;

    public PathInterpolatorImpl(Path path) {
        final PathMeasure pathMeasure = new PathMeasure(path, false );
        final float pathLength = pathMeasure.getLength();
        // Samples sit about PRECISION apart along the arc length. A straight diagonal of length
        // about 1.414 gives (int)(1.414 / 0.002) + 1 = 708 points, with the last one at the path
        // end.
        final int numPoints = (int) ( pathLength / PRECISION ) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];
        final float[] position = new float[2];
        for ( int i = 0; i < numPoints; ++i) {
            final float distance = ( i * pathLength ) / ( numPoints - 1 );
            pathMeasure.getPosTan( distance, position, null );
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }
}
