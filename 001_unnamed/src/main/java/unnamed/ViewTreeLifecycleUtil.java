/*
 * Stores the owner as the view's lifecycle-owner tag, which AndroidX reads when it looks up the
 * view tree's lifecycle owner.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.runtime.R;

public class ViewTreeLifecycleUtil {
    public static void setLifecycleOwner(View view, androidx.lifecycle.LifecycleOwner owner) {
        view.setTag(R.id.view_tree_lifecycle_owner, owner);
    }
}
