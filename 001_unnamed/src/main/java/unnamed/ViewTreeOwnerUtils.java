/*
 * Stores a ViewModelStoreOwner on a view as a tag under the AndroidX view tree owner id.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.viewmodel.R;

public class ViewTreeOwnerUtils {

    public static void setViewModelStoreOwner(View view,
                                              androidx.lifecycle.ViewModelStoreOwner viewModelStoreOwner) {
        view.setTag(R.id.view_tree_view_model_store_owner, viewModelStoreOwner);
    }

}
