/*
 * Wraps a ViewGroup and mirrors each child addition and removal into the inherited container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewContainer extends ViewWrapper implements ViewGroupImpl {
    public ViewContainer(Context context, ViewGroup group, View view) {
        super(context, group, view);
    }

    public static ViewContainer forGroup(ViewGroup group) {
        // The cast throws ClassCastException if forView returns some other kind of wrapper for
        // this group.
        return (ViewContainer)ViewWrapper.forView(group);
    }

    @Override
    public void onViewAdded(View view) {
        container.add(view);
    }

    @Override
    public void onViewRemoved(View view) {
        container.remove(view);
    }
}
