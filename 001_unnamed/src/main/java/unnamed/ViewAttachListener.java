package unnamed;

import android.view.View;

/**
 * Callback for attach and detach events of a view.
 */
public interface ViewAttachListener<T extends View> {
    /**
     * onAttached
     *
     * @param view the T
     */
    void onAttached(T view);

    /**
     * onDetached
     *
     * @param view the T
     */
    void onDetached(T view);
}
