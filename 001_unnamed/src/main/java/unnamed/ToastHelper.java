/*
 * Every overload ends in showToast(Context, CharSequence, int). It resolves the context, drops
 * null text, and calls Toast.makeText directly when already on the main looper, otherwise posts it
 * to MAIN. The resource overloads turn the id into a string first, with the same context fallback.
 * The other show methods are aliases that differ only in name and in whether they take a context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short (0) or long (1) toast from any thread, with the application context unless a
 * context is given.
 */
public class ToastHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, CharSequence text, int duration) {
        // The fallback is resolved on the calling thread; with neither a given context nor an
        // application context, nothing is shown.
        final Context ctx = context != null ? context : AppContext2.getContext();
        if (ctx == null || text == null) {
            return;
        }
        // The lambda captures ctx, text and duration, so a posted toast shows this call's values
        // even if it runs later.
        Runnable show = () -> Toast.makeText(ctx, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        Context ctx = context != null ? context : AppContext2.getContext();
        if (ctx != null) {
            // An unknown id makes getString throw Resources.NotFoundException here on the calling
            // thread, before anything is posted.
            showToast(ctx, ctx.getString(resId), duration);
        }
    }

    public static void showToast(CharSequence text, int duration) {
        showToast(null, text, duration);
    }

    public static void showToast(int resId, int duration) {
        showToast(null, resId, duration);
    }

    public static void show(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void show(int resId, int duration) {
        showToast(null, resId, duration);
    }

    public static void show(CharSequence text, int duration) {
        showToast(null, text, duration);
    }

    public static void showToastRes(int resId, int duration) {
        showToast(null, resId, duration);
    }

    public static void showContextToast(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showTextToast(CharSequence text, int duration) {
        showToast(null, text, duration);
    }

    public static void showMessage(int resId, int duration) {
        showToast(null, resId, duration);
    }
}
