/*
 * Handles the messages of a file-delete operation on the handler's looper, dispatching on the
 * message's what code. It drives the shared progress dialog, leaves edit mode, refreshes the
 * fragment, and shows failure dialogs or toasts. After items are deleted, it schedules
 * UpdateCacheTask and ListSyncTask on FileDeleter.executor to prune the preloaded category caches
 * in CategoryPreloadManager and the recent item table. The handler keeps state across messages:
 * taskId is set when a delete starts and is reused when the dialog closes, and recycledFiles is
 * filled by what 16 messages and read when what 2 arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;
import com.huawei.hidisk.view.fragment.search.SearchFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDeleteHandler extends Handler {

    private static final String TAG = "DeleteHandler";

    /**
     * Held weakly so queued messages do not keep a finished fragment alive; once it is cleared,
     * every pending message and callback on this handler is dropped.
     */
    public WeakReference<FileListFragment> fragmentRef;

    /**
     * Total parsed from msg.obj when a delete starts (what 1). It is the dialog's maximum, and
     * dismissProgress sets the bar to it before closing.
     */
    public Long taskId;

    /**
     * Fetched again from FileOpManager on every handled message, so setting it to null in
     * dismissProgress lasts only until the next message.
     */
    public ConflictController progressDialog;

    /**
     * Grows with each what 16 message and is never cleared in this class. When it is non-empty at
     * finish, a BucketChangeEvent is posted and the recently-deleted directory counts as updated.
     */
    public ArrayList<CommonFileBean> recycledFiles=new ArrayList<>();


    public FileDeleteHandler(FileListFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * The four static wrappers below each forward their arguments unchanged to the method that
     * does the work; UpdateCacheTask calls them through these names.
     */
    public static void removeBucketItems(ArrayList<FileInfo2> removeItems, String classify){
        removeFromBucket(removeItems,classify);
    }

    public static void updateImageCacheStatic(ArrayList<FileInfo2> imageItems, FileListFragment fragment){
        updateImageCache(imageItems,fragment);
    }

    public static void updateVideoCacheStatic(ArrayList<FileInfo2> videoItems, FileListFragment fragment){
        updateVideoCache(videoItems,fragment);
    }

    public static Message mergeBuckets(ArrayList<FileListItem> mergeBuckets, Message cacheMsg){
        return mergeBucketsMsg(mergeBuckets,cacheMsg);
    }




    /**
     * Prunes the category caches off the handler thread for one delete result; updateCache creates
     * it and runs it on FileDeleter.executor.
     */
    public static class UpdateCacheTask implements Runnable {

        public FileListFragment fragment;

        /**
         * A private copy, because the looper recycles the original Message after handleMessage
         * returns; copyFrom keeps what, the args, obj and the data bundle readable later.
         */
        public Message message = new Message();

        /**
         * Per-category scratch lists; run fills only the one that matches the fragment's category.
         */
        public ArrayList<FileInfo2> imageItems = new ArrayList<>();

        public ArrayList<FileInfo2> audioItems = new ArrayList<>();

        public ArrayList<FileInfo2> videoItems = new ArrayList<>();

        public ArrayList<FileInfo2> compressItems = new ArrayList<>();

        public ArrayList<FileInfo2> documentItems = new ArrayList<>();

        public ArrayList<FileInfo2> apkItems=new ArrayList<>();

        public UpdateCacheTask(Message msg, FileListFragment fragment) {
            this.message.copyFrom(msg);
            this.fragment = fragment;
            FilesLogger.logInfo(TAG, "UpdateCacheTask  message:" + this.message);
        }

        @Override
        public void run() {
            FilesLogger.logInfo(TAG, "UpdateCacheTask start");
            // Only category list fragments carry a categoryEnum, so any other fragment makes this
            // task do nothing.
            if (this.message != null && this.message.obj != null && this.fragment instanceof CategoryFileListFragment) {
                CategoryEnum cate = ((CategoryFileListFragment) fragment).categoryEnum;
                FilesLogger.logInfo(TAG, "UpdateCacheTask categoryEnum:" + cate);
                ArrayList<FileInfo2> deleteItems = (ArrayList<FileInfo2>) message.obj;
                // Audio, compress, document and APK items are removed from the list cached under
                // the enum's name. Image and video items also adjust bucket counts and per-bucket
                // caches. The bucket-list categories read the merged buckets from the data bundle
                // instead of obj.
                switch (cate) {
                    case AUDIO:{
                        this.audioItems.addAll(deleteItems);
                        removeBucketItems(audioItems,CategoryEnum.AUDIO.name());
                            }
                            break;
                    case COMPRESS:
                        this.compressItems.addAll(deleteItems);
                        removeBucketItems(compressItems,CategoryEnum.COMPRESS.name());
                        break;
                    case DOCUMENT:
                        this.documentItems.addAll(deleteItems);
                        removeBucketItems(documentItems,CategoryEnum.DOCUMENT.name());
                        break;
                    case APP_UNINSTALL_APK:
                        this.apkItems.addAll(deleteItems);
                        removeBucketItems(apkItems,CategoryEnum.APP_UNINSTALL_APK.name());
                        break;
                    case IMAGE:
                    case IMAGE_BUCKET_ITEM:
                        this.imageItems.addAll(deleteItems);
                        updateImageCacheStatic(imageItems, this.fragment);
                        break;
                    case VIDEO:
                    case VIDEO_BUCKET_ITEM:
                        this.videoItems.addAll(deleteItems);
                        updateVideoCacheStatic(videoItems, this.fragment);
                        break;
                        case IMAGE_BUCKETS:
                        case VIDEO_BUCKETS:
                            refreshBucketCache(this.message, this.fragment);
                            break;
                    default:
                        break;
                }
            }
        }

        /**
         * In message.arg1, 1 selects the image bucket cache and 2 the video one. Any other value
         * skips the cache write but still sends the update broadcast. When no cached message
         * exists, mergeBuckets returns null and the method returns without broadcasting.
         */
        public static void refreshBucketCache(Message message, FileListFragment fragment) {
            if (message != null && message.obj != null && fragment != null) {
                // The deleted buckets travel in the data bundle under this key; message.obj only
                // has to be non-null to pass the guard above.
                ArrayList<FileListItem> mergeBuckets = (ArrayList) message.getData().getSerializable("recently_delete_buckets");
                if (mergeBuckets != null && !mergeBuckets.isEmpty()) {
                    if (message.arg1 == 1) {
                        CategoryEnum image = CategoryEnum.IMAGE_BUCKETS;
                        Message msg = mergeBuckets(mergeBuckets, CategoryPreloadManager.getInstance().getMessage(image.name()));
                        if (msg == null) {
                            return;
                        }
                        CategoryPreloadManager.getInstance().putMessage(image.name(), msg);
                    } else if (message.arg1 == 2) {
                        CategoryEnum video = CategoryEnum.VIDEO_BUCKETS;
                        Message msg2 = mergeBuckets(mergeBuckets, CategoryPreloadManager.getInstance().getMessage(video.name()));
                        if (msg2 == null) {
                            return;
                        }
                        CategoryPreloadManager.getInstance().putMessage(video.name(), msg2);
                    }
                    Intent notifyIntent = new Intent("com.huawei.hidisk.update");
                    SafeIntent safeIntent = new SafeIntent(notifyIntent);
                    LocalBroadcastHelper.getInstance(fragment.getContext()).sendBroadcast(safeIntent);
                }
            }
        }
    }

    /**
     * Removes the deleted buckets from the cached list using FileListItem equality, and sums their
     * position values as item counts. It then subtracts the sum from the first entry, which the
     * code treats as the aggregate. Example: aggregate 30, deleted buckets of 5 and 7, so the
     * aggregate becomes 18; deleting 30 or more empties the list. The cached list is changed in
     * place and is shared by the returned copy. Returns null when nothing is cached.
     */
    public static Message mergeBucketsMsg(ArrayList<FileListItem> mergeBuckets, Message cacheMsg) {
        int deleteSize = 0;
        if (cacheMsg != null && cacheMsg.obj != null) {
            ArrayList<FileListItem> cachedData = (ArrayList<FileListItem>)cacheMsg.obj;
            // This is the very list held by cacheMsg.obj, so the cache changes even before the
            // caller stores the returned message.
            cachedData.removeAll(mergeBuckets);
            Message msg = new Message();
            msg.copyFrom(cacheMsg);
            for (FileListItem item : mergeBuckets) {
                deleteSize += item.getPosition();
            }
            if(!cachedData.isEmpty() && cachedData.get(0) != null){
                FileListItem  allCategory =cachedData.get(0);
                if (allCategory != null) {
                    FilesLogger.logInfo(TAG, "updateBucketsMsg() count:" + allCategory.getPosition()+"-----itemName:"+allCategory.getTitle()+"---deleteSize:"+deleteSize);
                    allCategory.setPosition(allCategory.getPosition() - deleteSize);
                    allCategory.setPath(null);
                    if (allCategory.getPosition() <= 0) {
                        cachedData.clear();
                    }
                }
            }
            msg.obj = cachedData;
            return msg;
        } else {
            FilesLogger.logInfo(TAG, "cachedMsg or obj is null");
            return null;
        }
    }

    /**
     * Updates the image caches after a delete. It lowers the bucket counts in the IMAGE_BUCKETS
     * cache, posts them to the adapter, stores the cache back and broadcasts an update. It then
     * refreshes the bucket thumbnail and removes the deleted paths from the per-bucket item
     * caches. Returns early on an empty list, a null fragment or a missing cache.
     */
    public static  void updateImageCache(ArrayList<FileInfo2> deletedItems,FileListFragment fragment) {
        FilesLogger.logInfo(TAG, "updateImageCache() start");
        ArrayList<FileInfo2> sortList=new ArrayList<>();
        sortList.addAll(deletedItems);
        if (sortList.isEmpty() || fragment == null) {
            return;
        }
        // The cast assumes a category list fragment; UpdateCacheTask reaches this only after its
        // instanceof check.
        CategoryFileListFragment categoryFragment =(CategoryFileListFragment)fragment;
        String classify = categoryFragment.getBucketName();
        CategoryEnum type = CategoryEnum.IMAGE_BUCKETS;
        Message cachedMsg = CategoryPreloadManager.getInstance().getMessage(type.name());
        if (cachedMsg == null || cachedMsg.obj == null) {
            FilesLogger.logInfo(TAG, "cachedMsg or obj is null");
            return;
        }
        // Counts are adjusted in this cached list directly, so the cache changes before putMessage
        // stores it again.
        ArrayList<FileListItem> bucketItems = (ArrayList) cachedMsg.obj;
        adjustBucketCounts(sortList, classify, bucketItems);
        cachedMsg.obj = bucketItems;
        FilesLogger.logInfo(TAG, "updateImageCache()  bucketItems.size:" + bucketItems.size());
        if (!bucketItems.isEmpty() && categoryFragment.bucketAdapter != null) {
            FilesLogger.logInfo(TAG, "updateImageCache() mImagesSetAdapter!=null");
            postBucketItems(categoryFragment, bucketItems);
        }
        CategoryPreloadManager.getInstance().putMessage(type.name(), cachedMsg);
        Intent notifyIntent = new Intent("com.huawei.hidisk.update");
        SafeIntent safeIntent = new SafeIntent(notifyIntent);
        LocalBroadcastHelper.getInstance(fragment.getContext()).sendBroadcast(safeIntent);
        FilesLogger.logInfo(TAG, "updateImageCache() sendBroadCast");

        // The bucket name "all" is passed to the thumbnail refresh as an empty string.
        if (!TextUtils.equals(classify, "all")) {
            CategoryPreloadManager.getInstance().updateImageThumb(classify, fragment.getActivity());
        } else {
            CategoryPreloadManager.getInstance().updateImageThumb("", fragment.getActivity());
        }
        HashMap<String, Message> bucketItemsMessages = CategoryPreloadManager.getInstance().getMessageCache();
        if (bucketItemsMessages != null) {
            // With type IMAGE, the caches touched are those keyed "IMAGE_" plus the bucket name
            // and plain "IMAGE_".
            notifyBucketItemCaches(sortList, classify, bucketItemsMessages, CategoryEnum.IMAGE.name());
        }
        FilesLogger.logInfo(TAG, "updateImageCache() end");
    }

    /**
     * Hands the adapter a copy of the bucket items on the UI thread, if it still has one there.
     */
    private static void postBucketItems(CategoryFileListFragment fragment, ArrayList<FileListItem> bucketItems) {
        // The cached list is still changed later on executor threads, so the adapter gets its own
        // list.
        ArrayList<FileListItem> adapterItems = new ArrayList<>(bucketItems);
        TaskRunner.runOnUiThread(() -> {
            if (fragment.bucketAdapter != null) {
                fragment.bucketAdapter.setData(adapterItems);
            }
        });
    }

    /**
     * 从桶缓存中剔除已删除的项
     */
    public static  void adjustBucketCounts(ArrayList<FileInfo2> itemList, String classify, ArrayList<FileListItem> bucketItems) {
        // Lowers the count of the entry named classify and of the entry with an empty name by the
        // number of deleted items. Example: bucket "Camera" holds 10 and the empty-named entry 50;
        // deleting 3 gives 7 and 47. An entry that reaches exactly 0 is removed. The empty-named
        // entry reaching 0 clears the whole list and ends the loop.
        for (int iCount = 0; iCount < bucketItems.size(); iCount++) {
            FileListItem item= bucketItems.get(iCount);
            if (item != null && ((TextUtils.equals(item.getName(), classify) || TextUtils.isEmpty(item.getName())))) {
                // Every deleted item counts against both matching entries, since the whole list is
                // assumed to come from this one bucket.
                int count = item.getPosition() - itemList.size();
                bucketItems.get(iCount).setPosition(count);
                bucketItems.get(iCount).setPath(null);
                if (count == 0) {
                    bucketItems.remove(bucketItems.get(iCount));
                }
                if (TextUtils.isEmpty(item.getName()) && count == 0) {
                    bucketItems.clear();
                    return;
                }
            }
        }
    }

    /**
     * Collects the deleted file paths into a set. Items with those paths are removed from the
     * bucket's item cache (key type, underscore, classify) and from the all-items cache (key type
     * plus underscore). Returns without change if either cache is missing or empty. The lists are
     * rewritten in place, so the cached Message objects keep their list references.
     */
    public static void notifyBucketItemCaches(ArrayList<FileInfo2> deletedItems, String classify, HashMap<String, Message> bucketItemsMessages, String type) {
        ArrayList<FileInfo2> sortList=new ArrayList<>();
        sortList.addAll(deletedItems);
        //需要更新的子类文件路径
        HashSet<String> filePathsMap = new HashSet<>();
        if (sortList.size() > 0) {
            for (int index = 0; index < sortList.size(); index++) {
                filePathsMap.add(sortList.get(index).getFilePath());
            }
        }
        // Clears only the local copy; the caller's list is untouched.
        sortList.clear();
        Message cachedMsg = bucketItemsMessages.get(type + "_" + classify);
        Message bucketMsg = bucketItemsMessages.get(type + "_");
        if (cachedMsg != null && bucketMsg != null) {
            ArrayList<FileInfo2> itemCaches = (ArrayList<FileInfo2>) cachedMsg.obj;
            ArrayList<FileInfo2> bucketCaches = (ArrayList<FileInfo2>) bucketMsg.obj;
            if (itemCaches == null ||itemCaches.isEmpty() || bucketCaches == null || bucketCaches.isEmpty()) {
                return;
            }
            FilesLogger.logInfo(TAG, "notifyImageVideoBucketItemCaches start ,size = " + filePathsMap.size());
            // Work is done on LinkedList copies so the iterator can remove items cheaply; the
            // results are written back below.
            LinkedList<FileInfo2> itemCacheList = new LinkedList<>(itemCaches);
            Iterator<FileInfo2> itemCacheIterator = itemCacheList.iterator();
            LinkedList<FileInfo2> bucketCacheList = new LinkedList<>(bucketCaches);
            FilesLogger.logInfo(TAG, "notifyImageVideoBucketItemCaches()  before  " + "bucketList.size" + ":" + itemCacheList.size() + "-------------bucketAllList.size" + "():" + bucketCacheList.size());
            while (itemCacheIterator.hasNext()) {
                FileInfo2 fileItem = itemCacheIterator.next();
                if (filePathsMap.contains(fileItem.getFilePath())) {
                    itemCacheIterator.remove();
                    // Matching is by path in the bucket cache, but removal from the all-items copy
                    // uses FileInfo2 equality and takes the first equal element.
                    bucketCacheList.remove(fileItem);
                }
            }
            FilesLogger.logInfo(TAG, "notifyImageVideoBucketItemCaches() after " + "bucketList.size" + ":" + itemCacheList.size() + "-------------bucketAllList.size" + "():" + bucketCacheList.size());
            itemCaches.clear();
            itemCaches.addAll(itemCacheList);
            bucketCaches.clear();
            bucketCaches.addAll(bucketCacheList);
            FilesLogger.logInfo(TAG, "notifyImageVideoBucketItemCaches end");
        } else {
            FilesLogger.logInfo(TAG, "cachedMsg is null");
        }
    }

    /**
     * Removes the deleted items, by FileInfo2 equality, from the list cached under classify and
     * stores it in a new Message. The new Message carries only obj, so the old message's what,
     * args and data are not kept. Nothing changes when the input is empty or nothing is cached.
     */
    public static void removeFromBucket(ArrayList<FileInfo2> removeItems,String classify){
        ArrayList<FileInfo2> removeList=new ArrayList<>();
        removeList.addAll(removeItems);
        if (removeList.isEmpty()) {
            return;
        }
         Message cachedMsg = CategoryPreloadManager.getInstance().getMessage(classify);
         if(cachedMsg==null){
             return;
         }
         ArrayList<FileInfo2> cacheItems= (ArrayList<FileInfo2>) cachedMsg.obj;

         cacheItems.removeAll(removeList);
         Message msg=new Message();
         msg.obj=cacheItems;
         CategoryPreloadManager.getInstance().putMessage(classify, msg);

    }

    /**
     * The video version of updateImageCache, using the VIDEO_BUCKETS and VIDEO_ keys.
     */
    public static  void updateVideoCache(ArrayList<FileInfo2> videoItems,FileListFragment fragment) {
        ArrayList<FileInfo2> sortList=new ArrayList<>();
        sortList.addAll(videoItems);
        if (sortList.isEmpty() || fragment == null) {
            return;

        }
        // The same cast precondition as updateImageCache: only category list fragments are valid
        // here.
        CategoryFileListFragment categoryFragment =(CategoryFileListFragment)fragment;
        String folder = categoryFragment.getBucketName();
        CategoryEnum bucketItemName = CategoryEnum.VIDEO_BUCKETS;
        Message cachedMsg2 = CategoryPreloadManager.getInstance().getMessage(bucketItemName.name());
        if (cachedMsg2 != null && cachedMsg2.obj != null) {
            ArrayList<FileListItem> bucketItems =(ArrayList<FileListItem>)cachedMsg2.obj;
            // Counts are lowered in place in the cached VIDEO_BUCKETS list, with the same rules as
            // for images.
            adjustBucketCounts(sortList, folder, bucketItems);
            cachedMsg2.obj = bucketItems;
            //更新缓存
            if (!bucketItems.isEmpty()) {
                if (categoryFragment.bucketAdapter != null) {
                    postBucketItems(categoryFragment, bucketItems);
                }
            }
            CategoryPreloadManager.getInstance().putMessage(bucketItemName.name(), cachedMsg2);
            Intent notifyIntent = new Intent("com.huawei.hidisk.update");
            SafeIntent safeIntent = new SafeIntent(notifyIntent);
            LocalBroadcastHelper.getInstance(fragment.getContext()).sendBroadcast(safeIntent);
            FilesLogger.logInfo(TAG, "updateImageCache() sendBroadCast");

            // As with images, "all" becomes an empty folder name for the thumbnail refresh.
            if (!TextUtils.equals("all", folder)) {
                CategoryPreloadManager.getInstance().updateVideoThumb(folder, fragment.getActivity());
            } else {
                CategoryPreloadManager.getInstance().updateVideoThumb("", fragment.getActivity());
            }
            HashMap<String, Message> bucketItemsMessages = CategoryPreloadManager.getInstance().getMessageCache();
            if (bucketItemsMessages != null) {
                // With type VIDEO, the caches touched are those keyed "VIDEO_" plus the folder
                // name and plain "VIDEO_".
                notifyBucketItemCaches(sortList, folder, bucketItemsMessages, CategoryEnum.VIDEO.name());
            }
        } else {
            FilesLogger.logInfo(TAG, "cachedMsg or obj is null");
            return;
        }
        FilesLogger.logInfo(TAG, "updateVideoCache() end");
    }

    /**
     * Removes the given items from the recent item table; callers run it on FileDeleter.executor
     * with a separate snapshot of the deleted list.
     */
    public static class ListSyncTask implements Runnable {
        public CopyOnWriteArrayList copyOnWriteAL;

        public ListSyncTask(CopyOnWriteArrayList list) {
            copyOnWriteAL = list;
        }

        @Override
        public void run() {
            RecentItemTableManager.getInstance().removeItems(copyOnWriteAL);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileListFragment fragment = getFragment(msg);
        if (fragment == null) {
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
       progressDialog= FileOpManager.getInstance().getProgressDialog();
        dispatchWhat(msg,fragment);
    }

    /**
     * Returns null when no reference was given or the fragment was collected, and in that case
     * also clears this handler's queue.
     */
    public final FileListFragment getFragment(Message msg) {
        FileListFragment fragment = this.fragmentRef == null ? null : this.fragmentRef.get();
        if (fragment == null) {
            msg.getTarget().removeCallbacksAndMessages(null);
        }
        return fragment;
    }

    public final void dispatchWhat(Message msg,FileListFragment fragment){

        // Codes 1, 2, 4, 5, 6, 7, 10 and 11 are handled here; any other code goes to
        // processOtherMsg. Codes 1 and 2 bracket a delete: 1 shows the progress dialog with the
        // total from obj, and 2 finishes it. Codes 4 and 5 update the dialog, and 10 and 11 show
        // and hide the list loading indicator.
        switch (msg.what) {
           case 1:
               refreshRecentMain(fragment,false);
               startDeleteProgress(fragment,msg);
               HiDiskCommonUtil.setDeleteRunning(true);
                break;
            case 2:
                refreshRecentMain(fragment,true);
                finishDeleteWithBuckets(fragment,msg);
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            case 4:
                updateProgressText(fragment,msg);
                break;
            case 5:
                updateProgress(fragment,msg);
                break;
            case 6:
                // A queued show-loading (what 10) is dropped so the spinner cannot reappear after
                // it is hidden.
                removeMessages(10);
                fragment.hideListLoading();
                procRecentDelete(fragment,msg);
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            case 7:
                showProgressIfHidden(fragment);
                break;
            case 10:
                fragment.showListLoading();
                break;
            case 11:
                removeMessages(10);
                fragment.hideListLoading();
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            default:
                processOtherMsg(msg,fragment);
                break;
        }
    }

    public final void processOtherMsg(Message msg,FileListFragment fragment){
        FilesLogger.logInfo(TAG, "proMsg2() msg.what=" + msg.what);
        // The default case clears the delete-running flag, so any unknown code ends the running
        // state. Codes 9 and 13 both set the fragment's deleted list and schedule updateCache;
        // they differ only in how the recent list is handled.
        switch (msg.what) {
            case 16:
                appendRecycled(msg);
                break;
            case 9:
                procDeleteSuccessList(fragment,msg);
                updateCache(fragment,msg);
                break;
            case 8:
                procDeleteAfterSplit(fragment,msg);
                break;
            case 14:
                showDeleteFailDialog(fragment,msg);
                break;
            case 13:
                runBucketTask(fragment,msg);
                updateCache(fragment,msg);
                break;
            case 20:
                cancelOperate(msg);
                break;
            case 12:
                fragment.refresh();
                break;
            case 19:
                finishRecentDelete(fragment,msg);
                break;

            case 3:
                showDeleteError(fragment,msg);
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            default:
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
        }
    }

    /**
     * Run by the confirm callback in finishDeleteWithBuckets; it toasts the same string resource
     * with length argument 1.
     */
    public static void showMultipleDeleteFail(FileListFragment fragment, int msgId, Object dialog, Object whichButton){
        fragment.toastHelper.showToast(msgId, 1);


    }


    /**
     * Closes the progress dialog unless the operation asks to keep showing recycle progress. It
     * publishes or clears the bucket change event depending on recycledFiles and leaves edit mode
     * (mode 11 is treated like inEditMode). It then hides loading, refreshes by fragment type and
     * re-enables the menu. When arg1 is 2 it also shows the multiple-delete-fail dialog.
     */
    public final void finishDeleteWithBuckets(FileListFragment fragment,Message msg){
        refreshCloseDialog(msg);
        int messageId = R.string.multiple_delete_fail;
        boolean isRecentlyDeleteDirectoryUpdated = false;
        if (recycledFiles != null && recycledFiles.size() > 0) {
            EventBus.getInstance().post(new BucketChangeEvent(recycledFiles));
            isRecentlyDeleteDirectoryUpdated = true;
        } else {
            // With nothing recycled, no BucketChangeEvent is posted and the EventBus is cleared
            // instead.
            EventBus.getInstance().clear();
        }
        if (fragment.inEditMode || fragment.getModeController().getMode() == 11) {
            fragment.exitEditMode();
            fragment.updateEditViews();
        }
        removeMessages(10);
        fragment.hideListLoading();
        if (fragment instanceof CategoryFragment) {
            ((CategoryFragment)fragment).onDeleteFinished();
            if (recycledFiles != null && recycledFiles.size() > 0) {
                ((CategoryFragment)fragment).refreshDirectory(DirectoryType.RECENTLYDELETE, null);
            }
        } else if (fragment instanceof FileBrowserFragment) {
            ((FileBrowserFragment)fragment).refreshBrowser();
            // The browser reloads its current directory only when the recently-deleted directory
            // was not updated; either way it is told which case happened.
            if (!isRecentlyDeleteDirectoryUpdated) {
                ((FileBrowserFragment)fragment).refreshCurrentDir();
            }
            ((FileBrowserFragment)fragment).onRecentlyDeleteUpdated(isRecentlyDeleteDirectoryUpdated);
        }
        fragment.updateMenuState(true);
        // The dialog appears only while the fragment is attached to an activity.
        if (msg.arg1 == 2 && fragment.getActivity() != null) {
        ConfirmDialogUtils.showResMessage(messageId,1, (dialog, which) -> showMultipleDeleteFail(fragment,messageId,dialog,which));
        }
    }


    /**
     * Both toast helpers below show the dialog's text again as a toast with length argument 1.
     */
    public static void showSystemDeleteFail(FileListFragment fragment, String dialogText, Object dialog, Object whichButton){
        fragment.toastHelper.showTextToast(dialogText, 1);

    }

    public static void showNoSpaceFail(FileListFragment fragment,String dialogText, Object dialog, Object whichButton){
        fragment.toastHelper.showTextToast(dialogText, 1);

    }

    /**
     * In msg.arg1, 0 shows the system-file failure text and 1 the no-space text; other values show
     * nothing. Strings come from the app context, but a dialog is shown only while the fragment
     * has an activity.
     */
    public final void showDeleteFailDialog(FileListFragment fragment,  Message msg){
        Resources resources = AppManager.getInstance().getContext().getResources();
        if (fragment.getActivity() != null && resources!=null) {
            switch (msg.arg1) {
                case 0:
                    String dialogText = resources.getString(R.string.system_file_delete_fail);
                    ConfirmDialogUtils.showTextMessage(dialogText, 1, (dialog, which) -> showSystemDeleteFail(fragment,dialogText,dialog,which));
                    break;
                case 1:
                    String dialogText2 = resources.getString(R.string.net_disk_no_space_tip_dialog);
                    ConfirmDialogUtils.showTextMessage(dialogText2, 1, (dialog, which) -> showNoSpaceFail(fragment,dialogText2,dialog,which));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stores a copy of the deleted items as the fragment's deletedFiles. Recently-deleted and
     * search fragments get a clone saved in RecentCacheManager, keyed by the fragment's hashCode.
     * Any other fragment has the items removed from the recent item table on the executor.
     */
    public final void procDeleteSuccessList(FileListFragment fragment, Message msg) {
        if (msg.obj != null) {
            ArrayList<FileInfo2> successList = new ArrayList<>();
            successList.addAll((ArrayList<FileInfo2>) msg.obj);
            fragment.deletedFiles = successList;
            if ((fragment instanceof RecentlyDeletedFragment) || (fragment instanceof SearchFragment)) {
                FilesLogger.logInfo(TAG, "procDeleteSuccessListMsg caches size is :" + successList.size());
                // The clone is shallow: the list is new but the FileInfo2 elements are shared.
                ArrayList<FileInfo2> cacheList = (ArrayList<FileInfo2>) successList.clone();
                RecentCacheManager.getInstance().putCache(fragment.hashCode(), cacheList);
            } else {
                CopyOnWriteArrayList<FileInfo2> copyOnWriteAL = new CopyOnWriteArrayList<>(successList);
                ListSyncTask listSyncTask = new ListSyncTask(copyOnWriteAL);
                FileDeleter.executor.execute(listSyncTask);
            }
        }
    }

    public final void updateProgressText(FileListFragment fragment,Message msg){
        if (progressDialog != null && msg.obj != null) {
            // msg.obj's string form becomes the dialog text as it is.
            progressDialog.setMessage(msg.obj.toString());
        }
    }

    public final void updateProgress(FileListFragment fragment,Message msg) {
        if (progressDialog != null && msg.obj != null) {
            // msg.obj is turned into a string and parsed as a long before being applied as the
            // current progress.
            progressDialog.setProgress(NumberParser.parseLong(msg.obj.toString()));
        }
    }
    public final void showProgressIfHidden(FileListFragment fragment) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            // The dialog is marked active before show, as startDeleteProgress also does.
            progressDialog.setActive(true);
            progressDialog.show();
        }
    }


    public final void cancelOperate(Message msg){
        // Needs both a live dialog and a FileOperateParam in obj. It passes false, false, where
        // finishRecentDelete passes false, true.
        if (progressDialog != null && msg.obj instanceof FileOperateParam) {
            RecentlyDeleteProgressManager.getInstance().notifyRefreshProgress((FileOperateParam) msg.obj, false, false);

        }
    }

    public final void finishRecentDelete(FileListFragment fragment, Message msg) {
        // Unlike the other finish paths, edit mode is left here only while the fragment is still
        // added.
        if (fragment.inEditMode || fragment.getModeController().getMode() == 11) {
            if (fragment.isAdded()) {
                fragment.exitEditMode();
                fragment.updateEditViews();
            }
        }
        if (msg.obj instanceof FileOperateParam) {
            RecentlyDeleteProgressManager.getInstance().notifyRefreshProgress((FileOperateParam) msg.obj, false, true);
        }
    }


    public final void showDeleteError(FileListFragment fragment, Message msg){
        // The delete task is finished in FileOpManager before any early return, even when no label
        // or activity is present.
        FileOpManager.getInstance().finishDeleteTask();
        if(msg.obj==null){
            return;
        }
        // obj holds the error text; the dialog's OK button gets a RetryClickListener for this
        // fragment.
        String label =(String)msg.obj;
        Activity activity= fragment.getActivity();
        if(activity==null){
            return;
        }


        AlertDialogWrapper alertDialogWrapper= WidgetFactory.createPrimaryWidget(activity);
        alertDialogWrapper.setTitle(R.string.title_error);
        alertDialogWrapper.setMessage(label);

        alertDialogWrapper.setPositiveButton(R.string.paste_ok, new RetryClickListener(fragment));
        alertDialogWrapper.show();

    }


    /**
     * Leaves edit mode and resets the mode controller, then reloads the list; category fragments
     * also reload their category view.
     */
    public final void procRecentDelete(FileListFragment fragment, Message msg){
        if (fragment.inEditMode || fragment.getModeController().getMode() == 11) {
            fragment.exitEditMode();
            fragment.getModeController().reset();
        }
        fragment.refresh();
        if (fragment instanceof CategoryFragment) {
            fragment.refreshCategory();
        }

    }

    /**
     * UpdateCacheTask copies the message, so the cache work can run on the executor after this
     * handler returns.
     */
    public final void updateCache(FileListFragment fragment, Message msg){
        FilesLogger.logInfo(TAG, "updateCache() msg:" + msg);
        if (msg != null && msg.obj != null) {
            UpdateCacheTask task = new UpdateCacheTask(msg, fragment);
            FileDeleter.executor.execute(task);
        }

    }

    /**
     * Shows the progress dialog at 0 of the total parsed from obj and keeps that total in taskId.
     * With no dialog or no obj nothing happens, and taskId keeps its previous value.
     */
    public final void startDeleteProgress(FileListFragment fragment, Message msg){
        if (progressDialog != null && msg.obj != null) {
            progressDialog.setActive(true);
            taskId=NumberParser.parseLong(msg.obj.toString());
            progressDialog.setMax(taskId);
            progressDialog.setProgress(0L);
            progressDialog.show();
        }
    }

    public final void procDeleteAfterSplit( FileListFragment fragment,  Message msg){
        if (msg == null) {
            FilesLogger.logInfo(TAG, "procDeleteAfterSplit msg is null");
            return;
        }

        // obj holds a map from String to Integer failure entries, and arg1 is the failure flag.
        HashMap<String, Integer> failMap = (HashMap<String, Integer>) msg.obj;
        int failFlag = msg.arg1;
        ArrayList<FileListItem> buckets = null;
        // Only flags 1 and 2, the same values refreshBucketCache uses for image and video buckets,
        // carry a bucket list in the data bundle; other flags pass null.
        if (failFlag == 1 || failFlag == 2) {
            buckets = (ArrayList<FileListItem> ) msg.getData().getSerializable("recently_delete_buckets");
        }
        FileOpManager.getInstance().handleDeleteResult(failMap, fragment, failFlag, buckets);
    }

    /**
     * The flag is set false when a delete starts and true when it finishes; other fragment types
     * are ignored.
     */
    public final void refreshRecentMain(FileListFragment fragment,boolean justRefresh){
        if (fragment instanceof RecentMainFragment) {
            ((RecentMainFragment) fragment).setJustRefresh(justRefresh);
        }
    }

    /**
     * A FileOperateParam can keep the dialog open for recycle progress; any other obj, null
     * included, closes it.
     */
    public final void refreshCloseDialog( Message msg) {
        if (msg.obj instanceof FileOperateParam) {
            FileOperateParam param = (FileOperateParam) msg.obj;
            if (!param.isNeedShowRecycleProgress()) {
                FilesLogger.logInfo(TAG, "not need ShowRecycleProgress refreshCloseDialog");
                dismissProgress();
            }
        } else {
            FilesLogger.logInfo(TAG, "refreshCloseDialog operateParam not meet");
            dismissProgress();
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The bar is set to the full total before the dialog closes.
            if (taskId != null) {
                progressDialog.setProgress(taskId);
            }
            progressDialog.dismiss();
            // Set to null so later cases skip the dialog; handleMessage fetches it again on the
            // next message.
            progressDialog = null;
        }
    }

    /**
     * Converts each recycled FileInfo2 to a CommonFileBean, keeps its source path, and appends it
     * to recycledFiles across messages. Empty or null lists add nothing.
     */
    public final void appendRecycled(Message msg){
        if (msg.obj != null) {
            ArrayList<FileInfo2> recycled = new ArrayList<>();
            recycled.addAll((ArrayList<FileInfo2>) msg.obj);
            if (recycled.size() > 0) {
                for(FileInfo2 fileInfo:recycled){
                        CommonFileBean commonFileBean = FileBeanConverter.toCommonFileBean(fileInfo);
                        commonFileBean.setSrcPath(fileInfo.getSrcPath());
                        commonFileBean.setFileParent(commonFileBean.getFileParent());
                        this.recycledFiles.add(commonFileBean);

                }


            }
        }
    }

    /**
     * 运行更新桶算法任务
     */
    public final void runBucketTask(FileListFragment fragment,Message msg) {
        // Case 13 follows this with updateCache, so the recent table and the category caches are
        // updated by separate executor tasks.
        if (msg.obj != null) {
            // The fragment and the executor task each get their own list, separate from msg.obj.
            ArrayList<FileInfo2> filesCopy = new ArrayList<>();
            filesCopy.addAll((ArrayList<FileInfo2>)msg.obj);
            fragment.deletedFiles = filesCopy;
            CopyOnWriteArrayList<FileInfo2> copyOnWriteAL = new CopyOnWriteArrayList<>(filesCopy);
            ListSyncTask listSyncTask = new ListSyncTask(copyOnWriteAL);
            FileDeleter.executor.execute(listSyncTask);
        }
    }
}
