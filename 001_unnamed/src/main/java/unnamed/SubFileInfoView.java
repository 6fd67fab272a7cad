package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Shows a folder's sub-file count in the details dialog: FileCountTask posts message 2 with the
 * formatted count, and this handler puts it into the label on the main thread.
 */
public class SubFileInfoView extends Handler {
    public static final int MSG_SHOW_COUNT = 2;

    public final WeakReference<TextView> labelRef;

    public SubFileInfoView(TextView label) {
        super(Looper.getMainLooper());
        this.labelRef = new WeakReference<>(label);
    }

    @Override
    public void handleMessage(Message msg) {
        TextView label = labelRef.get();
        if (label != null && msg.what == MSG_SHOW_COUNT && msg.obj != null) {
            label.setText(msg.obj.toString());
        }
    }
}
