/*
 * Background task that loads one media category's files from the media provider and reports them
 * to a Handler, tagging messages with index and the absolute target file's hash. doTask checks
 * storage permission, queries through queryMediaProvider, clears each row's favourite flag and
 * sets its type, and can store the list in the preload cache. The listener built in doTask then
 * filters excluded paths for strong-box scans. It either appends rows straight into a
 * CategoryFileListFragment adapter or sends a what = 2 message; cancelling sends what = 3.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;

public class ScanCategoryFileTask extends BaseTask2 {
    /**
     * When true, the query receives the listener, and doTask does not send the final list itself.
     */
    public boolean needBatched = false;

    public File targetFile;

    public Handler handler;

    public int index;

    // 文件夹key
    public String mediaKey;

    public boolean fromPicker;

    public boolean needCache;

    public String boxType;

    /**
     * 不需要数据库分批回来的扫描构造函数
     */
    public ScanCategoryFileTask(Handler handler, int index, File targetFile, String mediaKey, String boxType) {
        this(handler, index, targetFile, mediaKey, false, false, false, boxType);
    }

    public ScanCategoryFileTask(Handler handler, int index, File targetFile, String mediaKey,
                                boolean needBatched, boolean fromPicker, boolean needCache, String boxType) {
        this.index = index;
        this.handler = handler;
        this.mediaKey = mediaKey;
        this.targetFile = targetFile;
        this.needBatched = needBatched;
        this.fromPicker = fromPicker;
        this.needCache = needCache;
        this.boxType = boxType;
    }

    /**
     * 扫描取消时通知handler当前任务结束
     */
    @Override
    public void onCancel() {
        // Null obj with what = 3; arg2 carries the same absolute-file hash as result messages.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = index;
        message.arg2 = targetFile.getAbsoluteFile().hashCode();
        handler.sendMessage(message);
    }

    /**
     * 开始扫描当前文件
     */
    @Override
    public void doTask() {
        FilesLogger.logInfo("ScanCategoryFileTask", "doTask index = " + index);
        final File absFile = this.targetFile.getAbsoluteFile();
        final FileListListener fileListListener = new FileListListener() {
            @Override
            public void onFilesLoaded(ArrayList<FileInfo2> tab, boolean isSuccess, boolean isFirstRefresh) {
                // Results arriving after the task is aborted are dropped, batched ones included.
                if (isAborted()) {
                    return;
                }

                // Excluded entries are collected first, because removing inside a for-each would
                // throw ConcurrentModificationException.
                if ("strong_box".equals(boxType) && tab != null) {
                    ArrayList<FileInfo2> removeFiles = new ArrayList<>();
                    for (FileInfo2 file : tab) {
                        if (AppContext.isExcludedPath(file.getFilePath())) {
                            removeFiles.add(file);
                        }
                    }
                    tab.removeAll(removeFiles);
                }
                // Rows that reach a fragment adapter directly need no message.
                if (deliverToFragment(tab, isSuccess, isFirstRefresh)) {
                    return;
                }

                Message message = Message.obtain();

                Bundle data = new Bundle();
                data.putBoolean("isFirstRefresh", isSuccess);
                data.putBoolean("isFinish", isFirstRefresh);
                data.putBoolean("isNeedBatched", needBatched);
                data.putBoolean("isFromPicker", fromPicker);
                message.setData(data);

                // what = 2 carries the list in obj, index in arg1 and the file hash in arg2.
                message.what = 2;
                message.arg1 = index;
                message.arg2 = absFile.hashCode();
                message.obj = tab;
                handler.sendMessage(message);
            }
        };

        // Without permission, the listener receives a null list flagged as success and first
        // refresh, so the handler still hears from this task.
        boolean hasPermission = StoragePermissionChecker.getInstance().isGranted(AppManager.getInstance().getContext());
        if (!hasPermission) {
            fileListListener.onFilesLoaded(null, true, true);
            return;
        }

        final ArrayList<FileInfo2> tab = queryMediaProvider(fileListListener, needBatched, this);
        for (FileInfo2 fileInfo2 : tab) {
            fileInfo2.setFavorite(false);

            FileQueryManager.setFileTypeFromCode(index, fileInfo2);
        }

        // 如果需要加载缓存，将加载成功的数据存入缓存
        if (needCache && !isAborted()) {
            // The cache key is IMAGE for index 0 and VIDEO for any other index, joined to mediaKey
            // by an underscore; the list is carried in a Message's obj.
            boolean isImage = index == 0;
            String prefix = isImage ? CategoryEnum.IMAGE.name() : CategoryEnum.VIDEO.toString();
            String key = prefix + "_" + mediaKey;

            Message cacheMessage = new Message();
            cacheMessage.obj = tab;
            CategoryPreloadManager.getInstance().put(key, cacheMessage);
        }

        FilesLogger.logInfo("ScanCategoryFileTask", "doTask()  fileSize:" + tab.size());
        // Batched runs hand the listener to the query instead, so only unbatched, unaborted runs
        // deliver here.
        if (isAborted() || needBatched) {
            return;
        }

        fileListListener.onFilesLoaded(tab, true, true);
    }

    /**
     * Returns true only for a follow-up call where both flags are false, the handler is a
     * ScanHandler, and its fragment reference still resolves to a CategoryFileListFragment with an
     * adapter. In that case the rows are appended to that adapter; otherwise the caller sends a
     * message instead.
     */
    public final boolean deliverToFragment(ArrayList<FileInfo2> tab, boolean isSuccess, boolean isFirstRefresh) {
        // 非初始化数据情况下，回调数据
        if (!isSuccess && !isFirstRefresh && handler instanceof ScanHandler) {
            ScanHandler scanHandler = (ScanHandler) handler;
            Reference<?> fragmentRef = scanHandler.fragmentRef;
            if (fragmentRef != null) {
                FileBrowserView fragment = (FileBrowserView) fragmentRef.get();
                if (fragment instanceof CategoryFileListFragment && fragment.getFileAdapter() != null) {
                    fragment.getFileAdapter().appendData(tab);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 查询数据库
     *
     * @param fileListListener 文件扫描监听
     * @param needBatched      数据库是否分批加载
     * @param task             当前扫描任务
     * @return List<FileInfo> 返回数据集合
     */
    public final ArrayList<FileInfo2> queryMediaProvider(FileListListener fileListListener, final boolean needBatched, ScanCategoryFileTask task) {
        FilesLogger.logInfo("ScanCategoryFileTask", "start query index = " + index);
        Uri uri = MediaCategoryHelper.getUriByTab(index);
        String selection = MediaCategoryHelper.getBucketSelection(index, mediaKey);

        final String order = MediaCategoryHelper.getSortOrderFor(index);
        // Only batched queries receive the listener; otherwise the query gets null.
        FileListListener listener = fileListListener;
        if (!needBatched) {
            listener = null;
        }

        String[] defaultProjection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};

        ArrayList<FileInfo2> fileDataList;

        String[] projection = defaultProjection;
        if (index == 2) {
            projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.DURATION, MediaStore.MediaColumns.MIME_TYPE};
        }

        // Indexes 0 and 2 pass mediaKey to the query, and others pass null.
        if (index == 0 || index == 2) {
            fileDataList = FileQueryManager.getMediaData(index, uri, projection, selection,
                    null, order, listener, mediaKey, task);
        } else {
            fileDataList = FileQueryManager.getMediaData(index, uri, projection, selection,
                    null, order, listener, null, task);
        }

        FilesLogger.logInfo("queryFromMediaProvider", "Uri = " + uri);
        FilesLogger.logInfo("queryFromMediaProvider", "selection = " + selection);
        FilesLogger.logInfo("ScanCategoryFileTask", "query end index = " + index);
        return fileDataList;
    }

    public boolean isCancelled() {
        return isAborted();
    }
}
