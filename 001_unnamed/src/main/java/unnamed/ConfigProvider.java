/*
 * Holds one process-wide Context; getInstance creates the holder lazily and getContext returns
 * null until setContext is called.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

public final class ConfigProvider {
    @SuppressLint("StaticFieldLeak")
    public static ConfigProvider instance;
    public Context context;

    public static synchronized ConfigProvider getInstance() {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
