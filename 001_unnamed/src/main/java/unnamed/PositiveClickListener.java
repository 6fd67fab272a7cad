/*
 * Handles the positive button of the transfer prompt: the dialog is dismissed on the click thread
 * and the manager work goes to the given executor. Unlike the negative button, no views are
 * refreshed here.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final NetTransfManager manager;

    public final ExecutorService executor;

    public final Activity activity;

    public PositiveClickListener(NetTransfManager manager, ExecutorService executor, Activity activity) {
        this.manager = manager;
        this.executor = executor;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        executor.execute(new PositiveRunnable(this));
    }
}
