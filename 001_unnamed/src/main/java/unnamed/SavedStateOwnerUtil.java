/*
 * Stores the owner as a tag on the view under the saved-state library's owner id.
 */
package unnamed;

import android.view.View;

import androidx.savedstate.R;

public final class SavedStateOwnerUtil {

    public static void setViewTreeSavedStateRegistryOwner(View view, androidx.savedstate.SavedStateRegistryOwner owner) {
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }
}
