package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.function.BiConsumer;

/**
 * Shows paste and delete results from any thread: the post methods run the caller's callback on
 * the main thread with the application context and the message (a string or a resource id) as
 * its two arguments; the show methods show a toast there.
 */
public class ConfirmDialogUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void post(Object message, BiConsumer<Object, Object> callback) {
        if (callback == null) {
            return;
        }
        Runnable run = () -> callback.accept(AppContext2.getContext(), message);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            MAIN.post(run);
        }
    }

    public static void postResToast(int resId, int duration, BiConsumer<Object, Object> callback) {
        post(resId, callback);
    }

    public static void postTextToast(String text, int duration, BiConsumer<Object, Object> callback) {
        post(text, callback);
    }

    public static void showResMessage(int resId, int duration, BiConsumer<Object, Object> callback) {
        post(resId, callback);
    }

    public static void showTextMessage(String text, int duration, BiConsumer<Object, Object> callback) {
        post(text, callback);
    }

    public static void showToast(Context context, int resId, int duration) {
        ToastHelper.showToast(context, resId, duration);
    }

    public static void showErrorMessage(Context context, int resId) {
        ToastHelper.showToast(context, resId, Toast.LENGTH_SHORT);
    }
}
