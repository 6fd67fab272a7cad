package unnamed;

import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The name and size rows of the details dialog (DetailsMenuHandler): FileLengthRunnable's running
 * total (message 0) and final size (message 1), already formatted, go into the size row.
 */
public class FileNameViews extends FileSizeHandler {
    public final WeakReference<TextView> titleRef;

    public final WeakReference<TextView> sizeRef;

    public final String fileName;

    public FileNameViews(TextView title, TextView size, String fileName) {
        this.titleRef = new WeakReference<>(title);
        this.sizeRef = new WeakReference<>(size);
        this.fileName = fileName;
    }

    @Override
    public void handleMessage(Message msg) {
        TextView size = sizeRef.get();
        if (size != null && (msg.what == 0 || msg.what == 1) && msg.obj != null) {
            size.setText(msg.obj.toString());
        }
    }
}
