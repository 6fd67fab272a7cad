package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Account state read from the account provider of the device.
 */
public class AccountUtils {
    private static final Uri HAS_LOGIN_URI = Uri.parse("content://com.huawei.hwid.api.provider/has_login");

    /**
     * The provider's hasLogin value (1 signed in, 0 not), or -1 when there is no provider or no
     * answer.
     */
    public static int queryStatus() {
        Context context = AppContext2.getContext();
        if (context == null) {
            return -1;
        }
        try (Cursor cursor = context.getContentResolver().query(HAS_LOGIN_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("hasLogin");
                return index < 0 ? -1 : cursor.getInt(index);
            }
        } catch (RuntimeException e) {
            FilesLogger.e("AccountUtils", "queryStatus error: " + e.getMessage());
        }
        return -1;
    }

    /**
     * True when uid, the account left by the account-change broadcast, is the signed-in account
     * (or no account is signed in to compare with).
     */
    public static boolean checkAccountUid(android.content.ContentResolver resolver, Context context, String uid) {
        String current = AccountManager4.getInstance().getUserId();
        return android.text.TextUtils.isEmpty(current) || current.equals(uid);
    }

    /** True when the account changed: uid is set and is not the signed-in account. */
    public static boolean checkAccount(String uid) {
        return !android.text.TextUtils.isEmpty(uid) && !checkAccountUid(null, null, uid);
    }
    /** A signed-in account whose service token is not known to be invalid. */
    public static boolean isAccountValid(String operationType) {
        return AccountManager4.getInstance().isLogin() && !AccountManager4.getInstance().isStInvalid();
    }

    /**
     * Tells the app that the cloud sign-in of a request ("from") was refused; the broadcast stays
     * inside this app.
     */
    public static void sendBroadcast(String action, String from) {
        sendInAppBroadcast(action, from, null);
    }

    /** sendBroadcast, plus whether the split-mode screen that asked is in the foreground. */
    public static void sendBroadcastWithExtra(String action, String from, boolean foreground) {
        sendInAppBroadcast(action, from, foreground);
    }

    private static void sendInAppBroadcast(String action, String from, Boolean foreground) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from);
        if (foreground != null) {
            intent.putExtra("isForeground", foreground.booleanValue());
        }
        context.sendBroadcast(intent);
    }

    /** Without the cloud service, an operation is stopped while the account is not valid for it. */
    public static boolean interceptOperate(String operationType) {
        return !isAccountValid(operationType);
    }
}
