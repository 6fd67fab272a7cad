package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * 封装Activity兼容代码的助手类
 *
 * 1. 重建Activity（{@link #recreateCompat(Activity)}）
 * 2. 请求权限（{@link #requestPermissionsCompat(Activity, String[], int)}）
 */
public class PermissionHelper extends ContextCompat {

    /**
     * 重建Activity
     *
     * @param activity the activity should not be null
     */
    public static void recreateCompat(final Activity activity) {
        // From Android P onward recreate() is used directly. Older versions try RecreateHelper
        // first and fall back to recreate() if it returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.recreate();
        } else if (!RecreateHelper.tryRecreate(activity)) {
            activity.recreate();
        }
    }

    /**
     * 请求权限，权限列表中不能包含空值
     *
     * @param activity    the activity should not be null
     * @param permissions 权限
     * @param requestCode  code
     */
    public static void requestPermissionsCompat(Activity activity,
      String[] permissions, final int requestCode) {
        // Every entry is checked first, so one null or empty permission throws before the activity
        // is notified or anything is requested.
        for (final String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + Arrays.toString(permissions) + " must not contain null or empty values");
            }
        }
        // The activity learns the request code before the system request is made.
        if (activity instanceof PermissionRequester) {
            ((PermissionRequester) activity).onPermissionRequested(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 封装Activity的finishAffinity方法
     *
     * @param activity the activity should not be null
     */
    public static void finishTask(final Activity activity) {
        // Finishes this activity and those below it in the task that share its affinity.
        activity.finishAffinity();
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 请求权限前收到通知
     */
    public interface PermissionRequester {
        /**
         * 请求权限前回调
         *
         * @param requestCode requestCode
         */
        void onPermissionRequested(int requestCode);
    }
}
