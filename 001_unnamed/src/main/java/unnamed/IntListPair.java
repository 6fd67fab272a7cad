package unnamed;

import java.util.ArrayList;

/**
 * Two lists of int coordinates (x and y) with a fixed number of points, as PointsEvaluator
 * animates them. reset() sets every point back to 0 and keeps the size.
 */
public class IntListPair {
    public final int count;
    public final ArrayList<Integer> firstList;
    public final ArrayList<Integer> secondList;

    public IntListPair(int count) {
        this.count = count;
        firstList = new ArrayList<>(count);
        secondList = new ArrayList<>(count);
        reset();
    }

    public ArrayList<Integer> getFirstList() {
        return firstList;
    }

    public ArrayList<Integer> getSecondList() {
        return secondList;
    }

    public void reset() {
        firstList.clear();
        secondList.clear();
        for (int i = 0; i < count; i++) {
            firstList.add(0);
            secondList.add(0);
        }
    }
}
