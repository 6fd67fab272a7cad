/*
 * Stores the owner under the view-tree lifecycle owner tag id, where lifecycle lookups on the view
 * read it.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.runtime.R;

public class ViewLifecycleUtils {
    public static void setLifecycleOwner(View view, androidx.lifecycle.LifecycleOwner featureHolder) {
        view.setTag(R.id.view_tree_lifecycle_owner, featureHolder);
    }
}
