package unnamed;

import android.content.Context;

/**
 * A single process-wide holder. context stays null until setContext is called.
 */
public class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public Context context;//声明全局变量context

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The application context of the given context, or the context itself when it has none.
     */
    public static Context getAppContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }

    /** Whether windows may blur what lies behind them (the maker's HwBlurEngine); no such device here. */
    public boolean isBlurSupported() {
        return false;
    }
}
