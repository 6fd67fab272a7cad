package unnamed;

import android.content.DialogInterface;

/**
 * When the paste error prompt shows, the paste progress callback is paused while it is active.
 */
public class OverwriteShowListener implements DialogInterface.OnShowListener {
    public DismissHandler handler;

    public OverwriteShowListener(DismissHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (handler != null && handler.isActive()) {
            handler.pause();
        }
    }
}
