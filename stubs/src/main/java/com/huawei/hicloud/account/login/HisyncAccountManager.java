// Stand-in for the HiCloud account SDK's HisyncAccountManager (com.huawei.hicloud.account.login):
// no cloud account host on this device, so no sign-in starts, no service token is invalid and no
// screen of the host is on top. Only the members that the app calls.
package com.huawei.hicloud.account.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;

public final class HisyncAccountManager {
    private static final HisyncAccountManager INSTANCE = new HisyncAccountManager();

    private long timestamp;

    public static HisyncAccountManager getInstance() {
        return INSTANCE;
    }

    public static HisyncAccountManager m() {
        return INSTANCE;
    }

    /** Sign-in through the host: there is none, so the callback is never called. */
    public void loginFromActivity(Activity activity, Object loginCallback) {
    }

    public void loginFromFragment(Fragment fragment, Object loginCallback) {
    }

    public void setTimestamp(Context context, long time) {
        timestamp = time;
    }

    public void clear() {
        timestamp = 0L;
    }

    /** Whether the activity is one of the host's sign-in screens. */
    public boolean u(String activityName) {
        return false;
    }

    /** Whether the activity is the foreground screen of the operation. */
    public boolean v(String activityName, String operationType) {
        return false;
    }

    /** Whether the operation on the top activity is a delete. */
    public boolean w(Activity topActivity, String operationType) {
        return false;
    }

    /** Whether the service token is invalid for the operation. */
    public boolean i(String operationType, boolean isForeground) {
        return false;
    }

    /** Whether the cloud-disk service token is invalid for the operation. */
    public boolean j(Context context, String operationType) {
        return false;
    }

    /** The host's top component, or null. */
    public ComponentName l(Context context) {
        return null;
    }

    /** Whether the activity must go back to the main screen. */
    public boolean z(Activity activity) {
        return false;
    }
}
