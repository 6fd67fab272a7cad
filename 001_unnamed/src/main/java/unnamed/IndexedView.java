/*
 * Pairs a View with an integer index in one mutable holder.
 */
package unnamed;

import android.view.View;

public class IndexedView {
    public int index;
    public View view;

    public IndexedView(int index, View view) {
        this.index = index;
        this.view = view;
    }
}
