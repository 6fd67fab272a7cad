package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Works out the size of an entry (a folder counts everything in it) off the main thread and shows
 * it in the row's text view, unless the view has been bound to another entry meanwhile.
 */
public class FileSizeTextUpdater implements Runnable {
    public final FileInfo2 fileItem;

    public final WeakReference<TextView> viewRef;

    public final Object viewTag;

    public FileSizeTextUpdater(FileInfo2 fileItem, TextView textView) {
        this.fileItem = fileItem;
        this.viewRef = new WeakReference<>(textView);
        this.viewTag = textView.getTag();
    }

    @Override
    public void run() {
        Context context = AppManager.getInstance().getContext();
        String path = fileItem.getFilePath();
        if (context == null || path == null) {
            return;
        }
        long size = FileDeleter.computeFileSize(new File(path));
        String text = CommonUtil.formatFileSizeCompact(context, size);
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = viewRef.get();
            if (view != null && java.util.Objects.equals(view.getTag(), viewTag)) {
                view.setText(text);
            }
        });
    }
}
