/*
 * Runs on the main looper and writes file info text from incoming messages into a weakly held
 * TextView, optionally updating a weakly held progress bar. An update is applied only while the
 * view's tag still equals filePath, so a view reused for another file is left alone. Codes 1 and 2
 * set the text and make the view visible. Any other code goes through showFileInfo and
 * ProgressBarHelper and then drops both view references, after which any later message only clears
 * the handler's queue.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.lang.ref.WeakReference;

public class FileInfoHandler extends Handler {

    private static final String TAG = "FileInfoHandler";

    public static final int SHOW_FILE_INFO = 2;
    public static final int MSG_DEFAULT = -1;
    public static final int MSG_REFRESH_VIEW = 1;

    /**
     * Only the value 0 changes how showFileInfo works; any other value, including the default -1,
     * writes the text there without checking the tag.
     */
    public int displayMode = MSG_DEFAULT;

    public WeakReference<TextView> viewRef;

    public WeakReference<HwProgressBar> progressBarRef;

    /**
     * Passed to ProgressBarHelper on the path for other message codes, after the text has been
     * shown.
     */
    public int progress;

    public int fileCategory;

    public String filePath;

    public FileInfoHandler(WeakReference<TextView> viewReference, String filePath) {
        super(Looper.getMainLooper());
        this.viewRef = viewReference;
        this.filePath = filePath;
    }

    public void setProgressBar(HwProgressBar progressBar) {
        this.progressBarRef = new WeakReference<>(progressBar);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Context appContext = AppManager.getInstance().getContext();
        TextView textView = viewRef == null ? null : viewRef.get();

        // A collected view means there is nothing left to update, so all pending messages and
        // callbacks are removed.
        if (textView == null) {
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }

        switch (message.what) {
            case MSG_REFRESH_VIEW:
            case SHOW_FILE_INFO:
                // The cast means message.obj must be a String or null for these codes; a tag that
                // does not match leaves the view untouched.
                if (textView.getTag() instanceof String && TextUtils.equals(filePath, (String) textView.getTag())) {
                    textView.setText((String) message.obj);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                // 显示文件信息
                String tag;
                if (textView.getTag() instanceof String) {
                    tag = (String) textView.getTag();
                } else {
                    tag = null;
                    FilesLogger.e(TAG, "tag is not String");
                }
                // A null or empty tag or path counts as a mismatch and skips the update.
                if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(this.filePath) ||
                        !tag.equals(this.filePath)) {
                    FilesLogger.i(TAG, "handleMessage()   filePath isEmpty return");
                    return;
                }
                String info = (String) message.obj;
                // An exception while setting the text or the progress is only logged, and the
                // references below are still cleared.
                try {
                    showFileInfo(appContext, textView, info);
                    HwProgressBar progressBar=progressBarRef == null ? null : progressBarRef.get();
                    ProgressBarHelper.setProgress(progressBar, this.progress, appContext);
                } catch (Exception e) {
                    FilesLogger.e(TAG, "tvFileInfo.setText exception: " + e.toString());
                }
                // Clearing both references makes this path a one-shot display for the handler.
                this.viewRef = null;
                this.progressBarRef = null;
                return;
        }

    }

    /**
     * 设置显示模式；为 0 时只在标签与文件路径一致时更新文本
     *
     * @param displayMode 显示模式
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public final void showFileInfo(Context appContext, TextView textView, String info) {
        // In mode 0 the tag is checked again; if it no longer matches, the progress bar is hidden,
        // when it still exists, and no text is written.
        if (displayMode == 0) {
            Object tag = textView.getTag();
            if (tag instanceof String) {
                if (TextUtils.equals((String) tag, filePath)) {
                    textView.setText(info);
                    return;
                }
                ProgressBar progressBar = progressBarRef.get();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            textView.setText(info);
        }
    }
}
