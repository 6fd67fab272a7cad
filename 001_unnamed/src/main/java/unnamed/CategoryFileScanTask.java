/*
 * Loads one category tab's file list from the media store and posts it to a Handler, either in
 * batches or as one final list. doTask builds a callback and checks storage permission. queryFiles
 * then picks the selection and projection by tab index and gives the callback to
 * QueryFileByCacheManager only when batching or preloading. Each batch either goes straight to a
 * CategoryFileListFragment's adapter or is wrapped in a message with what 2. A static map keyed by
 * task hash code holds the preloaded media count while doTask runs.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryFileScanTask extends BaseTask2 {

    private static final String TAG = "ScanCategoryFileByCacheTask";

    /**
     * Shared by all instances. doTask seeds this task's entry with 0 and removes it at the end, so
     * a later lookup falls back to 0.
     */
    private static Map<Integer, Integer> mHashCodeMap = new HashMap<>();

    private final File mFolder;

    /**
     * Set from needBatched. When true the query gets the callback and doTask sends no final list
     * of its own; it is also sent in the bundle as isNeedBatched.
     */
    private final boolean mIsFirstRefresh;

    /**
     * Only the first constructor sets this. When true the bundle also carries the tag and the
     * preloaded media count, and doTask sends no final list.
     */
    private boolean mIsPreLoad;

    /**
     * Tab index: 0 and 2 get bucket selections and the message replay path, and 2 also asks for
     * duration. It is sent as arg1 of every message.
     */
    private int mIndex;

    private final Handler mHandler;

    /**
     * Set only by the second constructor. For index 0 or 2 it selects getMediaImageData; otherwise
     * it is passed on to getMediaData.
     */
    private Message mMessage;

    private final String mBucketName;

    private String mStrType = null;

    /**
     * 分类tab加载
     *
     * @param handler 处理类
     * @param index 分类列表index
     * @param folderPath 文件路径
     * @param bucketName 文件夹名称
     * @param needBatched 是否分页
     * @param isPreLoad 是否改为预加载
     */
    public CategoryFileScanTask(Handler handler, int index, File folderPath, String bucketName,
            boolean needBatched, boolean isPreLoad) {
        // Leaves mMessage and mStrType null, so this task neither replays a message nor filters
        // safe box files.
        this.mIndex = index;
        this.mHandler = handler;
        this.mBucketName = bucketName;
        this.mFolder = folderPath;
        this.mIsFirstRefresh = needBatched;
        this.mIsPreLoad = isPreLoad;
    }

    /**
     * 带有安全盒类型的构造函数
     *
     * @param handler 处理类
     * @param index index
     * @param folderPath 文件夹路径
     * @param bucketName 文件名称
     * @param needBatched 是否分页加载
     * @param message 特殊处理回调消息
     * @param strType 安全盒类型
     */
    public CategoryFileScanTask(Handler handler, int index, File folderPath, String bucketName,
            boolean needBatched, Message message, String strType) {
        // mIsPreLoad stays false here, so batches from this task carry no preload name or count.
        this.mIndex = index;
        this.mHandler = handler;
        this.mBucketName = bucketName;
        this.mFolder = folderPath;
        this.mIsFirstRefresh = needBatched;
        this.mMessage = message;
        this.mStrType = strType;
    }

    /**
     * Direction comes from isSecondBitSet and the leading column from getLowBits, always ending
     * with the localized title. For example low bits 2 with the bit clear give "_size desc, title
     * COLLATE LOCALIZED desc". Low bits 1 sort by title alone, and any value above 2 puts
     * date_modified first.
     */
    private static String getSortString(int currentType) {
        String order = HiDiskCommonUtil.isSecondBitSet(currentType) ? "asc" : "desc";
        int sortType = HiDiskCommonUtil.getLowBits(currentType);
        String sortOrder = MediaStore.MediaColumns.TITLE + " COLLATE LOCALIZED " + order;
        switch (sortType) {
            case 0:
                sortOrder = MediaStore.MediaColumns.MIME_TYPE + " " + order + ", " + sortOrder;
                break;
            case 1:
                break;
            case 2:
                sortOrder = MediaStore.MediaColumns.SIZE + " " + order + ", " + sortOrder;
                break;
            default:
                sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " " + order + ", " + sortOrder;
                break;
        }
        return sortOrder;
    }

    /**
     * Returns 0 rather than null when the hash code has no entry.
     */
    public static Integer getPreLoadMediaCount(Integer hashCode) {
        Integer preLoadMediaCount = mHashCodeMap.get(hashCode);
        if (null == preLoadMediaCount) {
            preLoadMediaCount = 0;
        }
        return preLoadMediaCount;
    }

    /**
     * 记录任务对应的预加载媒体数量
     *
     * @param hashCode 任务hashCode
     * @param preLoadMediaCount 预加载媒体数量
     */
    public static void setPreLoadMediaCount(Integer hashCode, Integer preLoadMediaCount) {
        mHashCodeMap.put(hashCode, preLoadMediaCount);
    }

    @Override
    public void cancelTask() {
        // what 3 marks a cancel. arg1 and arg2 match those of result messages, so the handler can
        // tell which tab and folder it belongs to.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = mIndex;
        message.arg2 = mFolder.getAbsoluteFile().hashCode();
        mHandler.sendMessage(message);
    }

    @Override
    public void doTask() {
        FilesLogger.logInfo(TAG, "doTask index = " + mIndex);
        File absoluteFile = mFolder.getAbsoluteFile();

        // Gives getPreLoadMediaCount a value for this task while the query runs.
        mHashCodeMap.put(hashCode(), 0);

        ItemsCallback itemsCallback = new ItemsCallback() {

            // Runs for each batch and for the final list. Results of a cancelled task are dropped,
            // and an intermediate batch taken by the fragment's adapter is not posted.
            @Override
            public void onItemsLoaded(ArrayList<FileInfo2> fileList, boolean isLoadMore,
                    boolean isEnd, int preLoadMediaCount) {
                if (isCancelled()) {
                    return;
                }
                if (sendToFragment(fileList, isLoadMore, isEnd)) {
                    return;
                }

                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                // isLoadMore is stored under the key isFirstRefresh, and the batching flag under
                // isNeedBatched.
                bundle.putBoolean("isFirstRefresh", isLoadMore);
                bundle.putBoolean("isFinish", isEnd);
                bundle.putBoolean("isNeedBatched", mIsFirstRefresh);
                if (mIsPreLoad) {
                    bundle.putString("name", getTag());
                    bundle.putInt("preloadMediaCount", preLoadMediaCount);
                    FilesLogger.logInfo(TAG, "mIsPreLoad refresh catEnumName " + getTag()
                            + ", preLoadMediaCount= " + preLoadMediaCount);
                }
                // Matching files are collected first and removed after the loop, because removing
                // from fileList while iterating it would throw ConcurrentModificationException.
                boolean isSafeBox = "strong_box".equals(mStrType);
                ArrayList<FileInfo2> strongBoxList = new ArrayList<>();
                if (fileList != null) {
                    for (FileInfo2 fileInfo : fileList) {
                        fileInfo.setFavorite(false);

                        FileQueryManager.setFileTypeFromCode(mIndex, fileInfo);
                        if (isSafeBox && fileInfo.getFilePath().contains("/.File_SafeBox")) {
                            strongBoxList.add(fileInfo);
                        }
                    }

                    if (isSafeBox) {
                        fileList.removeAll(strongBoxList);
                    }
                }
                message.setData(bundle);
                message.what = 2;
                message.arg1 = mIndex;
                // arg2 is the hash of the absolute folder path, so the receiver can match results
                // to a folder. obj is null when permission is missing.
                message.arg2 = absoluteFile.hashCode();
                message.obj = fileList;
                mHandler.sendMessage(message);
            }
        };

        // Without storage permission, one empty final result is posted and no query runs.
        if (!StoragePermissionChecker.getInstance()
                .hasPermission(AppManager.getInstance().getContext())) {
            itemsCallback.onItemsLoaded(null, true, true, 0);
            return;
        }

        ArrayList<FileInfo2> fileList =
                queryFiles(itemsCallback, mIsFirstRefresh, mIsPreLoad, hashCode());
        // In plain mode the query had no callback, so the whole list is delivered here once,
        // flagged as both load-more and end.
        if (!isCancelled() && (!mIsFirstRefresh && !mIsPreLoad)) {
            itemsCallback.onItemsLoaded(fileList, true, true, getPreLoadMediaCount(hashCode()));
        }

        mHashCodeMap.remove(hashCode());
    }

    /**
     * 获取对应的条件筛选
     *
     * @return 条件筛选
     */
    public String getBucketKey() {
        // Index 0 filters by image bucket and 2 by video bucket, passing null instead of the name
        // when it is "all". Other indexes use a selection chosen by index alone.
        String bucketKey = null;
        if (mIndex == 0) {
            bucketKey = MediaCategoryHelper
                    .getCategorySelection(CategoryEnum.IMAGE_BUCKET_ITEM, TextUtils
                            .equals(mBucketName, "all") ? null : mBucketName);
        } else if (mIndex == 2) {
            bucketKey = MediaCategoryHelper
                    .getCategorySelection(CategoryEnum.VIDEO_BUCKET_ITEM, TextUtils
                            .equals(mBucketName, "all") ? null : mBucketName);
        } else {
            bucketKey = MediaCategoryHelper.getSelection(mIndex);
        }
        return bucketKey;
    }

    private boolean sendToFragment(ArrayList<FileInfo2> fileList, boolean isLoadMore,
            boolean isEnd) {
        // Only intermediate batches qualify, and only when the handler is a ScanHandler whose
        // reference still yields a CategoryFileListFragment with an adapter. Returning true tells
        // the caller not to post the list as well.
        if (!isLoadMore && !isEnd && (mHandler instanceof ScanHandler)) {
            ScanHandler scanHandler = (ScanHandler) mHandler;
            Reference fragmentRef = scanHandler.fragmentRef;
            if (fragmentRef != null) {
                FileBrowserView fragment = (FileBrowserView) fragmentRef.get();
                if (fragment instanceof CategoryFileListFragment && fragment.getFileAdapter() != null) {
                    fragment.getFileAdapter().setSortType(fileList);
                    return true;
                }
            }
        }
        return false;
    }

    private ArrayList<FileInfo2> queryFiles(ItemsCallback itemsCallback, boolean isRefreshAll,
            boolean isPreLoad, Integer hashCode) {
        FilesLogger.logInfo(TAG, "start query index = " + mIndex);
        ArrayList<FileInfo2> fileList;
        Uri uri = MediaCategoryHelper.getUriByTab(mIndex);
        String selectionClause = getBucketKey();
        String sortOrder = getSortString(mIndex);
        // The callback is passed on only in preload or batched mode. Otherwise the query gets null
        // and doTask delivers the returned list itself.
        ItemsCallback callback = null;
        if (isPreLoad) {
            callback = itemsCallback;
        } else if (isRefreshAll) {
            callback = itemsCallback;
        }

        String[] projection = new String[] {
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE
        };
        if (mIndex == 2) {
            projection = new String[] {
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION,
                    MediaStore.MediaColumns.MIME_TYPE
            };
        }
        // Indexes 0 and 2 replay a preloaded result through getMediaImageData, which takes only the
        // index, the callback and the message; without one they query the media store like the rest.
        if ((mIndex == 0 || mIndex == 2) && mMessage != null) {
            fileList = QueryFileByCacheManager
                    .getMediaImageData(mIndex, callback, mMessage);
        } else {
            // The task hash code passed last is the key of this task's entry in the shared count
            // map.
            fileList = QueryFileByCacheManager.getMediaData(mIndex, null, uri, projection,
                    selectionClause, null, sortOrder, callback, isPreLoad, mMessage, hashCode);
        }
        FilesLogger.logInfo(TAG, "query end index = " + mIndex);
        return fileList;
    }
}
