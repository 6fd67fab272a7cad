/*
 * Groups four view lookup tables: info keyed by view, and views keyed by integer id, by long key
 * and by string tag. The final fields mean each table is created once per cache.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {
    public final AbstractCacheMap<View, ViewInfo> viewInfos = new AbstractCacheMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongSparseMap<View> recycledViews = new LongSparseMap<>();
    public final AbstractCacheMap<String, View> viewsByTag = new AbstractCacheMap<>();
}
