package unnamed;

import android.content.DialogInterface;
import android.view.Window;

/**
 * A progress dialog as the app's dialog factory hands it out (RawProgressDialog).
 */
public interface ProgressDialog2 {
    void setSearchOverride(boolean result);

    void setMessage(CharSequence message);

    void setProgressStyle(int style);

    void setIndeterminate(boolean indeterminate);

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    Window getWindow();

    boolean isShowing();

    void show();

    void dismiss();
}
