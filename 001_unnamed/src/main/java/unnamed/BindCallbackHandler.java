package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The handler of the bind-account prompt: shows its tips and carries the listener that runs the
 * binding once the user confirms.
 */
public class BindCallbackHandler extends Handler {
    private final Context context;
    private final ErrorListener errorListener;

    public BindCallbackHandler(Context context, ErrorListener errorListener) {
        super(Looper.getMainLooper());
        this.context = context;
        this.errorListener = errorListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public void showMessage(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
