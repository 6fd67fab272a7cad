/*
 * Sets or clears two flag bits on a Window's layout params through reflection on an extension
 * class whose name DeviceUtils resolves. The lazily built singleton looks up that class, its
 * constructor taking WindowManager.LayoutParams, and its addHwFlags and clearHwFlags methods once;
 * a failed lookup is logged and leaves its field null. setSecureScreen wraps the window's
 * attributes in a new extension object and invokes the add or clear method once for each bit. A
 * null window or null attributes do nothing.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HwSecureScreenHelper {
    private static final String TAG = "HiDiskHwSecureScreen";

    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] lock = new byte[0];

    public static final String layoutParamsExClassName = DeviceUtils.resolveClassName(
            "com.huawei.android.view.LayoutParamsEx");

    /**
     * volatile, so a thread that sees a non-null instance also sees its fully constructed fields.
     */
    public static volatile HwSecureScreenHelper instance = null;

    public Constructor<?> layoutParamsConstructor;

    public Method addFlagsMethod = null;

    public Method clearFlagsMethod = null;

    public HwSecureScreenHelper() {
        // If the class cannot be found, the constructor returns early, so the constructor and both
        // method fields stay null and newLayoutParamsEx returns null.
        Class<?> layoutParamsEx = ReflectionUtils.forName(layoutParamsExClassName);
        if (layoutParamsEx == null) {
            FilesLogger.logError(TAG, "Reflective class " + layoutParamsExClassName + " failed.");
            return;
        }

        try {
            layoutParamsConstructor = layoutParamsEx.getDeclaredConstructor(WindowManager.LayoutParams.class);
        } catch (NoSuchMethodException e) {
            FilesLogger.logError(TAG, "layoutParamsEx.getDeclaredConstructor failed. NoSuchMethodException");
        } catch (SecurityException e) {
            FilesLogger.logError(TAG, "layoutParamsEx.getDeclaredConstructor failed. SecurityException");
        }

        addFlagsMethod = ReflectionUtils.findMethod(layoutParamsEx, "addHwFlags", int.class);
        clearFlagsMethod = ReflectionUtils.findMethod(layoutParamsEx, "clearHwFlags", int.class);

        FilesLogger.logInfo(TAG, "Reflective class " + layoutParamsExClassName + " ok");
    }

    public static HwSecureScreenHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HwSecureScreenHelper();
                }
            }
        }
        return instance;
    }

    public final void addSecureScreenFlag(WindowManager.LayoutParams wl) {
        Object layoutParamsEx = newLayoutParamsEx(wl);
        FilesLogger.logInfo(TAG, "addHwSecureScreenFlag");
        // The bits are sent in two separate calls: 1 << 12 is 4096 and 1 << 13 is 8192.
        ReflectionUtils.invokeMethod(layoutParamsEx, addFlagsMethod, 0x1 << 12);
        ReflectionUtils.invokeMethod(layoutParamsEx, addFlagsMethod, 0x1 << 13);
    }

    public final void clearSecureScreenFlag(WindowManager.LayoutParams wl) {
        Object layoutParamsEx = newLayoutParamsEx(wl);
        FilesLogger.logInfo(TAG, "clearHwSecureScreenFlag");
        ReflectionUtils.invokeMethod(layoutParamsEx, clearFlagsMethod, 0x1 << 12);
        ReflectionUtils.invokeMethod(layoutParamsEx, clearFlagsMethod, 0x1 << 13);
    }

    public final Object newLayoutParamsEx(WindowManager.LayoutParams wl) {
        // Returns null when the constructor lookup failed. Any reflective failure below also
        // leaves the result null.
        if (layoutParamsConstructor == null) {
            return null;
        }

        Object layoutParamsEx = null;
        try {
            layoutParamsEx = layoutParamsConstructor.newInstance(wl);
        } catch (IllegalAccessException e) {
            FilesLogger.logError(TAG, "new LayoutParamsEx instance failed, IllegalAccessException");
        } catch (IllegalArgumentException | InstantiationException | InvocationTargetException e) {
            FilesLogger.logError(TAG, "new LayoutParamsEx instance failed, IllegalArgumentException");
        }
        return layoutParamsEx;
    }

    public void setSecureScreen(Window window, boolean secure) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            if (secure) {
                this.addSecureScreenFlag(lp);
            } else {
                this.clearSecureScreenFlag(lp);
            }
        }
    }
}
