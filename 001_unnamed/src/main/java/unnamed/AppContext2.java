/*
 * Keeps one shared Android Context in a static field, set through init or setContext.
 */
package unnamed;

import android.content.Context;

public class AppContext2 {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context newContext) {
        setContext(newContext);
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static Context getDeviceProtectedContext() {
        // Fails with NullPointerException if called before any context is set.
        return context.createDeviceProtectedStorageContext();
    }
}
