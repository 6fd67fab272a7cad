package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.provider.Settings;

/**
 * Facts about how an activity is shown: in the split (two-pane) layout, and with which system
 * navigation.
 */
public final class ActivityUtils {
    /** Gesture navigation. */
    public static final int NAVIGATION_GESTURE = 100;

    /** Two-button navigation. */
    public static final int NAVIGATION_TWO_BUTTON = 101;

    /** The three-button navigation bar. */
    public static final int NAVIGATION_BAR = 102;

    private ActivityUtils() {
    }

    /** The shared instance, for its parsing of system property values. */
    public static final ActivityUtils INSTANCE = new ActivityUtils();

    public static final ActivityUtils configHelper = INSTANCE;

    /** A property value as a number; empty or malformed gives the default. */
    public int toIntOrDefault(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A property value as a flag ("true"/"false"); empty gives the default. */
    public boolean getBoolean(String value, boolean defaultValue) {
        return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static boolean updateSplitFlag(Context context) {
        return FileNavigationUtils.updateSplitFlag(context);
    }

    /** The activity shows its screens side by side in the split layout. */
    public static boolean isSplitScreenActivity(Activity activity) {
        return activity != null && FileNavigationUtils.updateSplitFlag(activity);
    }

    /** In the split layout the panes keep the bar colours they set themselves. */
    public static boolean shouldKeepBarColor(Activity activity) {
        return isSplitScreenActivity(activity);
    }

    /**
     * The system navigation: NAVIGATION_GESTURE, NAVIGATION_TWO_BUTTON or NAVIGATION_BAR, from the
     * secure setting navigation_mode; -1 when it cannot be read. Tablets use the same setting.
     */
    public static int getNavigationType(Activity activity, boolean isPad) {
        if (activity == null) {
            return -1;
        }
        int mode = Settings.Secure.getInt(activity.getContentResolver(), "navigation_mode", -1);
        switch (mode) {
            case 0:
                return NAVIGATION_BAR;
            case 1:
                return NAVIGATION_TWO_BUTTON;
            case 2:
                return NAVIGATION_GESTURE;
            default:
                return -1;
        }
    }

    /**
     * The binder of a named system service (android.os.ServiceManager, a hidden API), or null when
     * the device has no such service or the lookup is refused.
     */
    public static android.os.IBinder getService(String name) {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Object binder = serviceManager.getMethod("getService", String.class).invoke(null, name);
            return binder instanceof android.os.IBinder ? (android.os.IBinder) binder : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            FilesLogger.e("ActivityUtils", "getService " + name + " error: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Decodes a large image file at 1/sampleSize of its size (the decoder rounds down to a power
     * of two); null when it cannot be read or memory runs out.
     */
    public static android.graphics.Bitmap loadSizedBitmap(String path, int sampleSize) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        try {
            return android.graphics.BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            FilesLogger.e("ActivityUtils", "loadSizedBitmap out of memory");
            return null;
        }
    }

    /**
     * The device's switch for the old way of opening files; this device has none, so it is off.
     */
    public static boolean shouldUseLegacyOpen(Context context) {
        return false;
    }

    /**
     * Starts the activity for the given user through the framework's hidden call; where that call
     * is not there, it starts for the current user.
     */
    public static void startActivityAsUser(Context context, Intent intent, UserHandle user) {
        try {
            Context.class.getMethod("startActivityAsUser", Intent.class, UserHandle.class)
                    .invoke(context, intent, user);
        } catch (ReflectiveOperationException | RuntimeException e) {
            FilesLogger.e("ActivityUtils", "startActivityAsUser fallback: " + e.getClass().getSimpleName());
            context.startActivity(intent);
        }
    }

    /** Forces what was written to the stream onto the disk; a failure is only logged. */
    public static boolean sync(java.io.FileOutputStream stream) {
        try {
            if (stream != null) {
                stream.getFD().sync();
            }
            return true;
        } catch (java.io.IOException e) {
            FilesLogger.e("ActivityUtils", "sync failed: " + e.getMessage());
        }
        return false;
    }
}
