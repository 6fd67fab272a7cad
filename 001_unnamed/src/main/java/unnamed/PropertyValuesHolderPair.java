/*
 * Holds two animation PropertyValuesHolders so callers can hand out either one or replace the
 * float keyframes of each.
 */
package unnamed;

import android.animation.PropertyValuesHolder;

public class PropertyValuesHolderPair {
    public PropertyValuesHolder firstHolder;
    public PropertyValuesHolder secondHolder;

    public PropertyValuesHolderPair(PropertyValuesHolder first, PropertyValuesHolder second) {
        this.firstHolder = first;
        this.secondHolder = second;
    }

    public PropertyValuesHolder getFirstHolder() {
        return firstHolder;
    }

    public PropertyValuesHolder getSecondHolder() {
        return secondHolder;
    }

    /**
     * Replaces the first holder's values through setFloatValues; the holder must be non-null.
     */
    public void setFirstValues(float... values) {
        firstHolder.setFloatValues(values);
    }

    public void setSecondValues(float... values) {
        secondHolder.setFloatValues(values);
    }
}
