package com.huawei.hidisk.view.widget.strongbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;

import com.huawei.hidisk.filemanager.R;

/**
 * The strong box's file move dialog. show with type 3 gives the finished state: how many of the
 * files went into the box.
 */
public class BoxFileProgressDlg {
    private BoxFileProgressDlg() {
    }

    public static void show(Context context, int type, int current, int total, Fragment fragment) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.strongbox_move_title)
                .setMessage(current + "/" + total)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
