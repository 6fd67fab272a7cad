/*
 * Shows a confirmation dialog and reports its outcome to a DialogCallback together with the
 * requestCode given at construction, so one callback can tell several dialogs apart. The
 * constructor registers a cancel listener. showDialog() then fills in only the non-empty texts and
 * shows the dialog. Button clicks and cancellation each dismiss the dialog before calling back.
 * Cancelling is reported through onNegative, the same as the negative button.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * ConfirmDialog 对话框
 */
public class ConfirmDialog extends BaseDialog {
    /**
     * callback
     */
    public DialogCallback callback ;
    /**
     * requestCode
     */
    public int requestCode ;

    /**
     * 初始化
     *
     * @param activity    activity
     * @param callback    callback
     * @param requestCode requestCode
     */
    public ConfirmDialog(Activity activity, DialogCallback callback, int requestCode) {
        super(activity);
        this.callback = callback;
        this.requestCode = requestCode;

        // Registered up front so a cancel is reported even when showDialog() adds no negative
        // button.
        this.setOnCancelListener(new CancelListener());
    }

    /**
     * showDialog 展示对话框
     *
     * @param title         title
     * @param message       message
     * @param positiveText  positiveText
     * @param negativeText  negativeText
     */
    public void showDialog(String title, String message, String positiveText, String negativeText) {
        // Null or empty strings are skipped and that part is not set by this call; if both button
        // texts are empty the dialog gets no buttons from here.
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            super.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            super.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new ButtonClickListener());
        }
        if (!TextUtils.isEmpty(negativeText)) {
            super.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new ButtonClickListener());
        }
        super.show();
    }

    /**
     * CancelListener对话框
     */
    public class CancelListener implements DialogInterface.OnCancelListener{

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            // A null callback is allowed; the dialog still closes.
            if(callback !=null){
                callback.onNegative(requestCode);
            }

        }
    }

    /**
     * ButtonClickListener对话框
     */
    public class ButtonClickListener implements DialogInterface.OnClickListener{

        /**
         * onClick
         *
         * @param dialog dialog
         * @param which  which
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            if(callback!= null){
                // Any which value other than the positive or negative constant only dismisses the
                // dialog.
                if(which == DialogInterface.BUTTON_POSITIVE)
                {
                    callback.onPositive(requestCode);
                }
                else if(which == DialogInterface.BUTTON_NEGATIVE )
                {
                    callback.onNegative(requestCode);
                }
            }
        }
    }

    public static DialogCallback getCallback(ConfirmDialog confirmDialog) {
        return confirmDialog.callback;
    }

    public static int getRequestCode(ConfirmDialog confirmDialog) {
        return confirmDialog.requestCode;
    }

}
