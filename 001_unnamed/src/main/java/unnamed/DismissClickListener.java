/*
 * Handles a tap on a clickable text span. Each tap is first recorded as an analytics event. A
 * favourite, unchecked file outside the search screen makes the tap close the given dialog. In
 * every other case the tap opens the storage screen for the path.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.view.activity.search.SearchActivity;

public class DismissClickListener implements SpanClickText.ISpanClickListener {
    public Context context;
    public String path;
    public FileInfo2 fileInfo;
    public AlertDialog dialog;

    public DismissClickListener(Context context, String path, FileInfo2 fileInfo, AlertDialog dialog) {
        this.context = context;
        this.path = path;
        this.fileInfo = fileInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        HiDiskCommonUtil.reportEntry(132);
        UBAAnalyze.E("PVF", String.valueOf(132), "1", "8");

        // A null file or context makes the tap do nothing beyond the two reporting calls above.
        if (fileInfo != null && context != null) {
            // All three conditions must hold to take the dismiss branch. For example, an unchecked
            // favourite shown in SearchActivity still opens the storage screen.
            if (fileInfo.isFavorite() && !fileInfo.isChecked() && !(context instanceof SearchActivity)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // The context is told only when a showing dialog was actually dismissed. An
                    // already hidden dialog leads to no callback.
                    if (context instanceof DismissCallback) {
                        ((DismissCallback) context).onDismissed();
                    }
                }
            } else {
                HiDiskCommonUtil.toStorageActivity(context, path, fileInfo.getFilePath());
            }
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
