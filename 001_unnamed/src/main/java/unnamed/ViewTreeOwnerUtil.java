/*
 * Stores a SavedStateRegistryOwner on a View as a tag, keyed by a savedstate resource id, so it
 * can be looked up later.
 */
package unnamed;

import android.view.View;

import androidx.savedstate.R;

/**
 * 视图树中保存状态注册表拥有者的助手
 */
public final class ViewTreeOwnerUtil {
    /**
     * 将拥有者作为标签设置到视图上。
     */
    public static void setSavedStateRegistryOwner(View view, androidx.savedstate.SavedStateRegistryOwner owner) {
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }
}
