/*
 * Builds the dialog once, in the constructor, around a text field that takes at most four
 * characters. OK posts a valid code to the given handler as the message's obj, and Cancel just
 * closes. show opens the dialog and release closes it if it is open.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.presenter.handler.LinkShareHandler;

/**
 * Lets the user type the share code of a new link in place of the generated one: four characters,
 * handed to the handler as LinkShareHandler.MSG_SHARE_CODE.
 */
public class ShareCodeDialog {
    private final AlertDialog dialog;

    public ShareCodeDialog(Activity activity, Handler handler) {
        final EditText input = new EditText(activity);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.share_code)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String code = input.getText().toString().trim();
                    // Letters become 0 so that only letters and digits pass: "ab3Z" turns into
                    // "0030" and passes, while "ab-1" fails. A failing or trimmed-short code
                    // closes the dialog without sending any message.
                    if (code.length() == 4 && TextUtils.isDigitsOnly(code.replaceAll("[a-zA-Z]", "0"))) {
                        handler.obtainMessage(LinkShareHandler.MSG_SHARE_CODE, code).sendToTarget();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void release() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
