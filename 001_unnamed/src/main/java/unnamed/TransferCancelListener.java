/*
 * Both dialog callbacks go to cancelTransfer, so pressing the button and cancelling the window
 * have the same effect: the service cancels the downloads of operateType, then the controller
 * closes the window.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * The cancel of a net-disk transfer's progress window (its negative button and its cancel): the
 * downloads of operateType are cancelled and the window closes.
 */
public class TransferCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final ConflictController controller;

    public final boolean isUpload;

    public final int transferType;

    public final Context context;

    public final Handler handler;

    public final boolean isCancel;

    public final int operateType;

    public TransferCancelListener(ConflictController controller, boolean isUpload, int transferType, Context context,
            Handler handler, boolean isCancel, int operateType) {
        this.controller = controller;
        this.isUpload = isUpload;
        this.transferType = transferType;
        this.context = context;
        this.handler = handler;
        this.isCancel = isCancel;
        this.operateType = operateType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button wired to this listener cancels the transfer.
        cancelTransfer();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelTransfer();
    }

    private void cancelTransfer() {
        // The service is looked up on every cancel. When ServiceLocator returns none, no download
        // is cancelled but the window still closes.
        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (service != null) {
            service.cancelDownload(operateType);
        }
        // With no controller the dismiss step is skipped; the cancel above still ran.
        if (controller != null) {
            controller.dismiss();
        }
    }
}
