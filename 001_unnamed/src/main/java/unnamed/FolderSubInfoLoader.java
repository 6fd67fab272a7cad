/*
 * Counts a folder's entries on a background executor and shows the count as text in a TextView.
 * loadFolderSubInfo first checks a singleton cache keyed by path and MIME prefix; on a miss it
 * queues a FolderInfoTask, which lists the folder, filters the entries, sums files and folders and
 * posts the formatted text to a Handler. That Handler runs on the caller's looper, checks that the
 * view's tag still matches the request, stores the text in the cache and sets it on the view. The
 * view is held weakly through TextViewCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.huawei.hidisk.common.model.been.MimeType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

public class FolderSubInfoLoader {
    public static volatile FolderSubInfoLoader instance;
    /**
     * Maps cache key to formatted count text; a hit skips the folder scan entirely, and clearCache
     * empties it.
     */
    public HashMap<String, String> subInfoCache = new HashMap<>();

    /**
     * Runs on the executor thread, reads only its constructor arguments, and reports back only
     * through resultHandler.
     */
    public static class FolderInfoTask implements Runnable {
        public String folderPath;
        public String mimeTypePrefix;
        public Handler resultHandler;

        public FolderInfoTask(String folderPath, String mimeTypePrefix, Handler resultHandler) {
            this.folderPath = folderPath;
            this.mimeTypePrefix = mimeTypePrefix;
            this.resultHandler = resultHandler;
        }

        public final void sendResult(int fileCount, int dirCount) {
            // Files and folders are summed before formatting; e.g. 3 files and 2 folders produce
            // the text for 5.
            int totalCount = fileCount + dirCount;
            Message msg = Message.obtain();
            msg.obj = CommonUtil.getRecentFileCountText(totalCount);
            this.resultHandler.sendMessage(msg);
        }

        @Override
        public void run() {
            int fileCount;
            int dirCount;
            File folder = new File(this.folderPath);
            // File.list returns null when the path is not a readable directory, and that case
            // reports zero.
            String[] fileNames = folder.list();
            if (fileNames == null) {
                sendResult(0, 0);
                return;
            }
            fileCount = 0;
            dirCount = 0;
            for (String filename : fileNames) {
                File file = new File(folder, filename);
                // Hidden entries count only when the hidden-files setting allows them.
                if (!file.isHidden() || CacheUtil.shouldShowHiddenFiles()) {
                    if (file.isFile()) {
                        // With no prefix, recognised images, audio and video are excluded; with a
                        // prefix, only files whose lowercased extension maps to a MIME type
                        // starting with it count, e.g. prefix "image/" and "a.JPG" gives "jpg",
                        // then "image/jpeg", and the file is counted.
                        if (this.mimeTypePrefix == null) {
                            MimeType mimeType = MimeTypeUtils.getMimeType(PathUtils.getPath(file), false);
                            if (mimeType.getMimeType() != null && (mimeType.isImage() || mimeType.isAudioOrVideo())) {
                                continue;
                            }
                        } else {
                            String mimeType2 =
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault()));
                            if (mimeType2 == null || !mimeType2.toLowerCase(Locale.getDefault()).startsWith(this.mimeTypePrefix)) {
                                continue;
                            }
                        }
                        fileCount++;
                    } else {
                        // Anything that is not a plain file is counted as a folder.
                        dirCount++;
                    }
                }
            }
            // the internal storage root counts one extra folder when a user storage path exists
            sendResult(fileCount,
                "/storage/emulated/0".equals(this.folderPath) && PathManager.getInstance().getUserStoragePath() != null ? dirCount + 1 : dirCount);
        }
    }

    /**
     * Holds the view weakly, so a pending scan does not keep it alive; once the view is collected,
     * getTag returns null and setText does nothing.
     */
    public static class TextViewCallback {
        public WeakReference<TextView> viewRef;

        public TextViewCallback(TextView textView) {
            this.viewRef = new WeakReference<>(textView);
        }

        public Object getTag() {
            TextView textView = viewRef.get();
            if (textView != null) {
                return textView.getTag();
            }
            return null;
        }

        public void setText(String text) {
            // Writes only on the main thread; calls from any other thread are dropped silently.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TextView view = viewRef.get();
                if (view != null) {
                    view.setText(text);
                }
            }
        }
    }

    public static FolderSubInfoLoader getInstance() {
        // Double-checked locking on the volatile field creates one instance even when first calls
        // race.
        if (instance == null) {
            synchronized (FolderSubInfoLoader.class) {
                if (instance == null) {
                    instance = new FolderSubInfoLoader();
                }
            }
        }
        return instance;
    }

    public void clearCache() {
        if (this.subInfoCache != null) {
            this.subInfoCache.clear();
        }
    }

    public void loadFolderSubInfo(int tag, TextViewCallback callback, String folderPath, String mimeTypePrefix) {
        // The key combines the path and mimeTypePrefix, so each filter keeps its own cached result.
        final String cacheKey = mimeTypePrefix == null ? folderPath : folderPath + '\0' + mimeTypePrefix;
        // A cached value is shown at once with no tag check; otherwise a scan is queued.
        if (this.subInfoCache.containsKey(cacheKey)) {
            callback.setText(this.subInfoCache.get(cacheKey));
            return;
        }
        try {
            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one, and results are handled on that thread.
            FileDeleter.execute(new FolderInfoTask(folderPath, mimeTypePrefix, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Drops the result if the view now carries a different Integer tag, e.g. a
                    // recycled row tagged 7 when the request used 3; a missing or non-Integer tag
                    // lets it through, and a dropped result is not cached.
                    if (!isTagMismatch(FolderSubInfoLoader.this, callback, tag)) {
                        Object obj = msg.obj;
                        if (obj != null) {
                            String info = (String) obj;
                            getSubInfoCache(FolderSubInfoLoader.this).put(cacheKey, info);
                            callback.setText(info);
                        }
                    }
                }
            }));
        } catch (Exception e) {
            // A failure to queue the task is only logged, and the view keeps its current text.
            FilesLogger.logError("FolderSubInfoLoader", "getFolderSubInfo error: " + e.toString());
        }
    }

    public final boolean hasMismatchedTag(TextViewCallback callback, int expectedTag) {
        Object tag = callback.getTag();
        return tag instanceof Integer && ((Integer) tag).intValue() != expectedTag;
    }

    public static boolean isTagMismatch(FolderSubInfoLoader loader, TextViewCallback callback, int expectedTag) {
        return loader.hasMismatchedTag(callback, expectedTag);
    }

    public static HashMap<String, String> getSubInfoCache(FolderSubInfoLoader loader) {
        return loader.subInfoCache;
    }

    public void loadInto(int tag, TextView textView, String folderPath, String mimeTypePrefix) {
        loadFolderSubInfo(tag, new TextViewCallback(textView), folderPath, mimeTypePrefix);
    }

    public final void cancelLoading() {
        // Goes through the same FileDeleter executor that loadFolderSubInfo queues scans on.
        FileDeleter.cancelAll();
    }
}
