/*
 * Animator evaluator that moves count points from a start IntListPair to an end IntListPair. Each
 * pair holds the points as parallel x and y integer lists. evaluate writes its results into the
 * single pointsHolder it owns and returns that same object on every call. A caller that keeps a
 * result therefore sees it overwritten by the next frame.
 */
package unnamed;

import android.animation.TypeEvaluator;

import java.util.ArrayList;

public class PointsEvaluator implements TypeEvaluator {
    /**
     * Created with count in the constructor. evaluate fills it only if both of its lists still
     * hold count entries after reset.
     */
    public IntListPair pointsHolder;

    public int count;

    public PointsEvaluator(int count) {
        pointsHolder = new IntListPair(count);
        this.count = count;
    }

    // True if any list is missing or does not hold exactly count entries
    public final boolean hasInvalidLists(ArrayList<Integer> startX, ArrayList<Integer> startY,
                                    ArrayList<Integer> endX, ArrayList<Integer> endY) {
        boolean startXInvalid = (startX == null) || (startX.size() != count);
        boolean startYInvalid = (startY == null) || (startY.size() != count);
        boolean endXInvalid = (endX == null) || (endX.size() != count);
        boolean endYInvalid = (endY == null) || (endY.size() != count);

        return (startXInvalid || startYInvalid) || (endXInvalid || endYInvalid);
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        pointsHolder.reset();
        if (startValue == null || endValue == null) {
            return pointsHolder;
        }
        IntListPair startPair = (IntListPair) startValue;
        IntListPair endPair = (IntListPair) endValue;
        ArrayList<Integer> startX = startPair.getFirstList();
        ArrayList<Integer> startY = startPair.getSecondList();
        ArrayList<Integer> endX = endPair.getFirstList();
        ArrayList<Integer> endY = endPair.getSecondList();
        // Missing inputs, or input lists of the wrong length, return the holder just after reset
        // instead of throwing.
        if (hasInvalidLists(startX, startY, endX, endY)) {
            return pointsHolder;
        }
        ArrayList<Integer> resultX = pointsHolder.getFirstList();
        ArrayList<Integer> resultY = pointsHolder.getSecondList();
        if (resultX == null || resultX.size() != count || resultY == null || resultY.size() != count) {
            return pointsHolder;
        }

        // Each coordinate is start + (end - start) * fraction, rounded. For example, start 10, end
        // 30 and fraction 0.25 give 10 + 20 * 0.25 = 15.
        for (int i = 0; i < count; i++) {
            boolean startXInvalid = startX.get(i) == null || startY.get(i) == null;
            boolean endXInvalid = endX.get(i) == null || endY.get(i) == null;
            boolean resultXInvalid = resultX.get(i) == null || resultY.get(i) == null;

            // A single null entry in any of the six lists abandons the whole frame, which also
            // discards points already written by earlier iterations.
            if (startXInvalid || endXInvalid || resultXInvalid) {
                pointsHolder.reset();
                return pointsHolder;
            }

            resultX.set(i, Math.round(startX.get(i) + (endX.get(i) - startX.get(i)) * fraction));
            resultY.set(i, Math.round(startY.get(i) + (endY.get(i) - startY.get(i)) * fraction));

        }
        return pointsHolder;
    }
}
