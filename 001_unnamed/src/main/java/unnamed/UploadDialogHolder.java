/*
 * Keeps one shared holder for an upload loading dialog. show builds a fresh dialog on the current
 * activity and shows it, while hide and dismiss both close the held dialog if it is showing. The
 * dialog's cancel button sets the load status to DONE and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.dialog.UploadLoadingDialog;

public class UploadDialogHolder
{
    public static UploadDialogHolder instance;
    public UploadLoadingDialog dialog;
    
    static {
        UploadDialogHolder.instance = new UploadDialogHolder();
    }
    
    public static UploadDialogHolder getInstance() {
        return UploadDialogHolder.instance;
    }
    
    /**
     * Each call replaces the held dialog with a new one, so hide and dismiss act only on the most
     * recent dialog.
     */
    public void show() {
        (this.dialog = new UploadLoadingDialog(ActivityCallbacks.getCurrentActivity())).initView();
        this.dialog.setNegativeButton(R.string.cancel, new CancelClickListener());
        this.dialog.showDialog();
    }
    
    public void hide() {
        if (this.dialog != null && this.dialog.isDialogShowing()) {
            this.dialog.dismissDialog();
        }
    }
    
    public void dismiss() {
        if (this.dialog != null && this.dialog.isDialogShowing()) {
            this.dialog.dismissDialog();
        }
    }
    
    public static class CancelClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            // The load status is set to DONE before the dialog is dismissed.
            AppUtils.setLoadStatus(AppUtils.LoadState.DONE);
            dialogInterface.dismiss();
        }
    }
}
