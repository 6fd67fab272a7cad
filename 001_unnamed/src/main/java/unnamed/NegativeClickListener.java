/*
 * Handles the negative button of the transfer prompt: dismisses the dialog and refreshes the
 * cloud-disk, upload and download views on the click thread, then passes the manager work to the
 * given executor so it runs off that thread.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final NetTransfManager manager;

    public final ExecutorService executor;

    public final Activity activity;

    public NegativeClickListener(NetTransfManager manager, ExecutorService executor, Activity activity) {
        this.manager = manager;
        this.executor = executor;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UploadManager.getInstance().refreshCloudDiskUI();
        UploadManager.getInstance().refreshUploadUI();
        DownloadManager.getInstance().refreshDownloadUI();
        executor.execute(new NegativeRunnable(this));
    }
}
