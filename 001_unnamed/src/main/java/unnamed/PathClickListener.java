package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.view.activity.category.StorageActivity;

/**
 * The path row of the details dialog (DetailsMenuHandler): a tap closes the dialog and opens the
 * item's folder in StorageActivity.
 */
public class PathClickListener implements SpanClickText.ISpanClickListener {
    public final Context context;

    public final String parentPath;

    public final FileInfo2 fileBean;

    public final AlertDialog dialog;

    public PathClickListener(Context context, String parentPath, FileInfo2 fileBean, AlertDialog dialog) {
        this.context = context;
        this.parentPath = parentPath;
        this.fileBean = fileBean;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
        context.startActivity(new Intent(context, StorageActivity.class).putExtra("curr_dir", parentPath));
    }
}
