/*
 * Dispatches on msg.what on the main thread: codes 1 to 4 send the text as a plain-text
 * ACTION_SEND intent, code 5 copies it, and codes 20 to 22 write into the dialog's fields and
 * refresh its views. The activity is held weakly, so a queued message does not keep it alive. The
 * dialog and both views are optional, and the dialog codes do nothing without a dialog.
 */
package com.huawei.hidisk.common.presenter.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hidisk.common.R;

import java.lang.ref.WeakReference;

import unnamed.ClipboardUtil;
import unnamed.FilesLogger;
import unnamed.HiDiskCommonUtil;
import unnamed.ShareLinkDialog;
import unnamed.ToastHelper;

/**
 * What the share dialog's parts hand back: the link text for a send channel (1 WeChat, 2 QQ,
 * 3 email, 4 any app, 5 copy), the valid days picked (20, arg1 days, arg2 row), the picker closed
 * with the share (21), and a share code typed in (22).
 */
public class LinkShareHandler extends Handler {
    public static final int MSG_SHARE_CODE = 22;
    private static final String TAG = "LinkShareHandler";
    private final WeakReference<Activity> activityRef;
    private final ShareLinkDialog dialog;
    private View validDaysView;
    private TextView shareCodeView;

    public LinkShareHandler(Activity activity) {
        this(activity, null);
    }

    public LinkShareHandler(Activity activity, ShareLinkDialog dialog) {
        // Binds to the main looper whatever thread builds the handler, so handleMessage may touch
        // views.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        this.dialog = dialog;
    }

    public void setValidDaysView(View view) {
        validDaysView = view;
    }

    public void setShareCodeView(TextView view) {
        shareCodeView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        // Drops the message once the activity is collected or finishing, so nothing is started
        // from or toasted on a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                send(activity, (String) msg.obj, "com.tencent.mm");
                break;
            case 2:
                // Falls back to the second package when the first is not installed; the fallback
                // is not checked, so an ActivityNotFoundException from it is caught and logged in
                // send.
                send(activity, (String) msg.obj,
                        installed(activity, "com.tencent.mobileqq") ? "com.tencent.mobileqq" : "com.tencent.minihd.qq");
                break;
            case 3:
                send(activity, (String) msg.obj,
                        installed(activity, "com.huawei.email") ? "com.huawei.email" : "com.android.email");
                break;
            case 4:
                // With no package, the system chooser lets the user pick any app that takes plain
                // text.
                send(activity, (String) msg.obj, null);
                break;
            case 5:
                ClipboardUtil.copyText(activity, (String) msg.obj);
                ToastHelper.showToast(activity, R.string.link_copied, Toast.LENGTH_SHORT);
                break;
            case 20:
                if (dialog != null) {
                    // arg1 carries the days and arg2 the selected row; validDaysView stays null
                    // until setValidDaysView is called.
                    dialog.mValidDays = msg.arg1;
                    dialog.mSelectedDaysIndex = msg.arg2;
                    dialog.refreshValidDays(validDaysView);
                }
                break;
            case 21:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case MSG_SHARE_CODE:
                // Ignores payloads that are not strings and updates the view only if one was
                // registered.
                if (dialog != null && msg.obj instanceof String) {
                    dialog.mShareCode = (String) msg.obj;
                    if (shareCodeView != null) {
                        shareCodeView.setText(dialog.mShareCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    private static boolean installed(Activity activity, String pkg) {
        return HiDiskCommonUtil.isAppExist(activity, pkg);
    }

    private static void send(Activity activity, String text, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            if (pkg == null) {
                activity.startActivity(Intent.createChooser(intent, null));
            } else {
                intent.setPackage(pkg);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "share link send failed: " + e.getMessage());
        }
    }
}
