/*
 * When run, logs the call and sets the label to the time segment StorageFileHelper computes for
 * the file and the given time. It writes to a view, so it has to run on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.io.File;

public class FileDetailRunnable implements Runnable {
    public Context context;
    public File file;
    public long lastTime;
    public TextView timeLable;

    public FileDetailRunnable(Context context, File file, long lastTime, TextView timeLable) {
        this.context = context;
        this.file = file;
        this.lastTime = lastTime;
        this.timeLable = timeLable;
    }

    public final void getTimeSegment() {
        FilesLogger.i("FileViewDetailRunnable", "getTimeSegment");
        timeLable.setText(StorageFileHelper.getTimeSegment(context, file, lastTime));
    }

    @Override
    public void run() {
        getTimeSegment();
    }
}
