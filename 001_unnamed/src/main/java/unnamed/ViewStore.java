package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds four lookups for views: per-view state, and views by int id, long key and name.
 */
public class ViewStore {
    public final ExtendedArrayMap<View, ViewState> viewStates = new ExtendedArrayMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongKeyedArray<View> viewList = new LongKeyedArray<>();
    public final ExtendedArrayMap<String, View> viewsByName = new ExtendedArrayMap<>();
}
