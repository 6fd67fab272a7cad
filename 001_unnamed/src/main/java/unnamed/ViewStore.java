/*
 * Groups four view lookups used by a transition: captured TransitionValues per view, and views by
 * int id, by long key and by string name.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

import android.util.SparseArray;
import android.view.View;

public class ViewStore {
    public final ExtendedArrayMap<View, TransitionValues> viewStates = new ExtendedArrayMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongSparseArray<View> viewList = new LongSparseArray<>();
    public final ExtendedArrayMap<String, View> viewsByName = new ExtendedArrayMap<>();
}
