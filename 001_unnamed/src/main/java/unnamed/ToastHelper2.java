/*
 * Shows the account-mismatch message through a single lazily created instance. Outside split
 * navigation, one Toast is built on first use with the current activity and then reused.
 * clearToast drops it, so the next call builds a new toast from whichever activity is current at
 * that time.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.hidisk.common.R;

public class ToastHelper2 {

    public static ToastHelper2 INSTANCE = null;
    public Toast toast;

    /**
     * 获取ToastHelper单例
     *
     */
    public static synchronized ToastHelper2 getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ToastHelper2();
        }
        return INSTANCE;
    }

    /**
     * clearToast
     *
     */
    public void clearToast() {
        toast = null;
    }

    /**
     * 账号不一致
     *
     */
    public void showAccountMismatchToast() {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        // Split navigation goes through ToastHelper and never touches the cached toast.
        if (SplitModeUtils.isNavigationSplit(activity)) {
            ToastHelper.show(activity, R.string.account_password_not_match, Toast.LENGTH_SHORT);
        } else {
            // The cached toast keeps the activity from its first call until clearToast runs.
            if (toast == null) {
                toast = Toast.makeText(activity, R.string.account_password_not_match, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }
}
