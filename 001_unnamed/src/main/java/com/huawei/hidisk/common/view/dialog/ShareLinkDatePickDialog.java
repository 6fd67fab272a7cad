/*
 * Builds a date picker dialog whose earliest and initial date is tomorrow, with a default cancel
 * button. Callers add a title and buttons on the builder, then showDialog creates and shows a new
 * dialog from it each time.
 */
package com.huawei.hidisk.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.uikit.hwdatepicker.widget.HwDatePicker;

import java.util.Calendar;

/**
 * The custom end date of a share link: a date picker from tomorrow on, with the buttons the valid
 * days list gives it.
 */
public class ShareLinkDatePickDialog {
    private final HwDatePicker datePicker;
    private final AlertDialog.Builder builder;

    public ShareLinkDatePickDialog(Context context) {
        datePicker = new HwDatePicker(context);
        Calendar tomorrow = Calendar.getInstance();
        // Calendar rolls month and year as needed, so the last day of December gives the first of
        // January of the next year.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Today and earlier days cannot be picked.
        datePicker.setMinDate(tomorrow.getTimeInMillis());
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        builder = new AlertDialog.Builder(context).setView(datePicker)
                .setNegativeButton(android.R.string.cancel, null);
    }

    public HwDatePicker getDatePicker() {
        return datePicker;
    }

    public void setDialogTitle(int titleId) {
        builder.setTitle(titleId);
    }

    public void setDialogButton(int which, String text, DialogInterface.OnClickListener listener) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            builder.setPositiveButton(text, listener);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // A negative button set here replaces the default cancel button.
            builder.setNegativeButton(text, listener);
        } else {
            // Any other value of which becomes the neutral button.
            builder.setNeutralButton(text, listener);
        }
    }

    public void showDialog() {
        builder.show();
    }
}
