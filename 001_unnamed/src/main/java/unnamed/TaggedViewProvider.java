/*
 * Pairs an Android View with an arbitrary tag object, exposed through two getters.
 */
package unnamed;

import android.view.View;

public interface TaggedViewProvider {
    View getView();
    Object getTag();
}
