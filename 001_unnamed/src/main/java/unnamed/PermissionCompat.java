/*
 * Static helpers that finish an activity, recreate it and request permissions, each picking the
 * platform call by API level. A permission request first goes to an optional global interceptor,
 * then every name is checked for emptiness. On API 23 and up the activity may be told just before
 * the system request. Below 23, an activity that implements the result callback gets the current
 * install-time grant state, posted to the main thread. The nested interfaces are the hooks that
 * activities and the interceptor implement.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

public class PermissionCompat extends ColorListFallback {
    public static PermissionRequestInterceptor interceptor;
    
    public static void finishActivityCompat(Activity activity)
    {
        // From API 16 this finishes every activity below it in the same task affinity, not just
        // this one.
        if (Build.VERSION.SDK_INT >= 16)
        {
            activity.finishAffinity();
            return;
        }
        activity.finish();
    }
    
    public static void recreateActivityCompat(final Activity activity)
    {
        if (Build.VERSION.SDK_INT >= 28)
        {
            activity.recreate();
            return;
        }
        // Up to API 23 the work is posted to the main looper and skipped once the activity is
        // finishing. On 24 to 27 it runs at once. In both cases plain recreate is used only when
        // the helper returns false.
        if (Build.VERSION.SDK_INT <= 23)
        {
            new Handler(activity.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    if ((!activity.isFinishing()) && (!ActivityRecreateHelper.recreate(activity))) {
                        activity.recreate();
                    }
                }
            });
        }
        else if (!ActivityRecreateHelper.recreate(activity))
        {
            activity.recreate();
        }
    }
    
    public static void requestPermissionsCompat(final Activity activity, final String[] permissions, final int requestCode)
    {
        // An interceptor that returns true takes over the request, so the empty-name check below
        // does not run.
        if ((interceptor != null) && (interceptor.intercept(activity, permissions, requestCode))) {
            return;
        }
        int count = permissions.length;
        int index = 0;
        while (index < count)
        {
            String permission = permissions[index];
            // Any null or empty name throws; {"a", ""} fails with the whole array in the message.
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
            }
            index += 1;
        }
        if (Build.VERSION.SDK_INT >= 23)
        {
            // The callback runs before the system request, so the activity can prepare for the
            // result.
            if ((activity instanceof PreRequestCallback)) {
                ((PreRequestCallback)activity).onPreRequest(requestCode);
            }
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // An activity without this callback gets no response below API 23.
        if ((activity instanceof PermissionResultCallback)) {
            // Before API 23 permissions are granted at install time, so report their current state.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each slot holds checkPermission's granted or denied code for the name at the
                    // same index.
                    int[] grantResults = new int[permissions.length];
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();
                    int length = permissions.length;
                    int i = 0;
                    while (i < length)
                    {
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                        i += 1;
                    }
                    ((PermissionCompat.PermissionResultCallback)activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }
    }
    
    public static boolean shouldShowRationale(Activity activity, String permission)
    {
        // Below API 23 there is no rationale, so the answer is false.
        if (Build.VERSION.SDK_INT >= 23) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }
    
    public static  interface PreRequestCallback
    {
        void onPreRequest(int requestCode);
    }
    
    public static  interface PermissionRequestInterceptor
    {
        boolean intercept(Activity activity, String[] permissions, int requestCode);
    }
    
    public static  interface PermissionResultCallback
    {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
