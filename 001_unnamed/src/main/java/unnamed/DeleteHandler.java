/*
 * Routes the numbered messages of a background delete to a file-list fragment that is held only
 * weakly, driving the shared progress dialog, the loading indicator, selection and edit state, and
 * a global delete-running flag. A typical run starts with what=1, which sets the total and shows
 * the dialog, continues with text and count updates (4 and 5), and ends with a completion or
 * result code (2, 6, 11 or 3) that closes the dialog and clears the flag. Deleted-file lists that
 * arrive in what=9, 13 and 16 are copied, then pushed off the UI thread into the recent-item
 * table, the recent cache or the category preload caches. The nested Runnable classes run on
 * TaskExecutor3 and work only on their own copies of the message data. After an image or video
 * cache changes, a local broadcast tells listeners to reload.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles delete progress and result messages for a file list fragment and keeps
 * the category caches in step with the deleted files.
 */
public class DeleteHandler extends Handler {
    /**
     * Weak so that pending messages do not keep a destroyed fragment alive; once it is cleared,
     * the next handled message empties this handler's whole queue instead of being dispatched.
     */
    public WeakReference<FileListFragment> fragmentRef;
    /**
     * Fetched again from DeleteUtil at the start of every handled message, so it follows whatever
     * dialog DeleteUtil holds now; releaseProgress nulls it until that next fetch.
     */
    public DialogWithProgress progressController;
    /**
     * Total item count parsed from the what=1 message; releaseProgress uses it to fill the
     * progress display to the total before dismissing.
     */
    public Long pendingId;
    /**
     * Each what=16 message appends to this list; handleDeleteComplete reads it to decide whether
     * anything went to recently deleted, and does not empty it.
     */
    public ArrayList<CommonFileBean> deletedFiles = new ArrayList();

    public DeleteHandler(FileListFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    /**
     * Looks up the fragment first and fetches the current progress dialog before dispatching, so
     * every handler method sees a fresh progressController.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileListFragment fragment = this.getFragment(msg);
        if (null == fragment) {
            // Here the target is this handler, and a null token makes removeCallbacksAndMessages
            // drop every pending callback and message, not only those of one kind.
            msg.getTarget().removeCallbacksAndMessages((Object)null);
        } else {
            this.progressController = DeleteUtil.getInstance().getProgressDialog();
            this.dispatchMessage(msg, fragment);
        }
    }

    /**
     * Returns null when the reference was never set or the fragment was collected, and in that
     * case also clears this handler's queue as a side effect.
     */
    public final FileListFragment getFragment(Message msg) {
        FileListFragment fragment = this.fragmentRef == null ? null : this.fragmentRef.get();
        if (null == fragment) {
            msg.getTarget().removeCallbacksAndMessages((Object)null);
        }

        return fragment;
    }

    /**
     * A two-argument overload, not an override of Handler.dispatchMessage(Message); codes it does
     * not list fall through to processMessage.
     */
    public final void dispatchMessage(Message msg, FileListFragment fragment) {
        switch(msg.what) {
            // Start of a delete: the recent screen stops refreshing its adapter, the dialog is
            // shown with its total, and the running flag is set.
            case 1:
                this.refreshRecent(fragment, false);
                this.procDeleteIdMsg(fragment, msg);
                HiDiskCommonUtil.setDeleteRunning(true);
                break;
            // Completion: the recent screen is allowed to refresh its adapter again before the
            // result is applied, and the running flag is cleared last.
            case 2:
                this.refreshRecent(fragment, true);
                this.handleDeleteComplete(fragment, msg);
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            case 4:
                this.handleStringMsg(fragment, msg);
                break;
            case 5:
                this.handleLongMsg(fragment, msg);
                break;
            case 6:
                // Dropping any queued what=10 first stops a showLoading that is still pending from
                // reopening the spinner after it has been dismissed here.
                this.removeMessages(10);
                fragment.dismissLoading();
                this.procRefresh(fragment, msg);
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            // Shows the dialog again only if it is not already visible; see stopProgress.
            case 7:
                this.stopProgress(fragment);
                break;
            // Every pending copy of this message is cancelled by codes 2, 6 and 11 through
            // removeMessages(10).
            case 10:
                fragment.showLoading();
                break;
            case 11:
                this.removeMessages(10);
                fragment.dismissLoading();
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            default:
                this.processMessage(msg, fragment);
        }

    }

    /**
     * Labels are matched by value and not by position, so 19 and 20 are still reached although
     * they follow default; any other code, including ones dispatchMessage left unhandled, clears
     * the running flag.
     */
    @SuppressWarnings("unchecked")
	public final void processMessage(Message msg, final FileListFragment fragment) {
        FilesLogger.i("DeleteHandler", "proMsg2() msg.what=" + msg.what);
        switch (msg.what) {
            case 3:
                this.showPasteError(fragment, msg);
                HiDiskCommonUtil.setDeleteRunning(false);
                break;
            case 8:
                this.procDeleteAfterSplit(fragment, msg);
                break;
            // Records the deleted list on the fragment and cleans recent data, then adjusts the
            // category caches on the executor; the order matters only on the UI thread, since both
            // later steps run in the background.
            case 9:
                this.procDeleteSuccessList(fragment, msg);
                this.updateCache(fragment, msg);
                break;
            case 12:
                fragment.refresh();
                break;
            case 13:
                // Like what=9, except that every fragment type gets the recent-table cleanup and
                // none uses the recent cache.
                this.procDeleteCacheList(fragment, msg);
                this.updateCache(fragment, msg);
                break;
            case 14:
                this.showDeleteFailDialog(fragment, msg);
                break;
            case 16:
                this.collectDeletedFiles(msg);
                break;
            default:
                HiDiskCommonUtil.setDeleteRunning(false);
            	break;
            case 19:
                this.handleDeleteFinish(fragment, msg);
                break;
            case 20:
                this.procDeleteOperate(msg);
        }

    }

    /**
     * The progress dialog is dismissed even when there is no text; a non-null obj must be a String
     * or the cast fails.
     */
    public final void showPasteError(final FileListFragment fragment, final Message msg) {
        DeleteUtil.getInstance().dismissProgressDialog();
        if (msg.obj != null) {
            String msgStr = (String)msg.obj;
            Activity fragmentForce = fragment.getActivity();
            if (fragmentForce == null) {
                return;
            }

            AlertDialogWrapper alertDialogWrapper = DialogFactory.createDialog(fragmentForce);
            alertDialogWrapper.setTitle(R.string.title_error);
            alertDialogWrapper.setMessage(msgStr);
            // Pressing OK reloads the list so that it shows whatever the failed operation left
            // behind.
            alertDialogWrapper.setPositiveButton(R.string.paste_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragment.refresh();
                }
            });
            alertDialogWrapper.show();

        }

    }

    /**
     * Leaves selection mode, or edit mode 11, before refreshing, so the reloaded list is not drawn
     * with a selection that may point at removed entries.
     */
    public final void procRefresh(final FileListFragment fragment, Message msg) {
        if (fragment.selectMode || fragment.getEditController().getEditMode() == 11) {
            fragment.cancelSelection();
            fragment.getEditController().exitEdit();
        }

        fragment.refresh();
        if (fragment instanceof CategoryFragment) {
            ((CategoryFragment)fragment).updateCategory();
        }

    }

    /**
     * Shows obj's toString as the progress text; nothing happens when no dialog is held.
     */
    public final void handleStringMsg(final FileListFragment fragment, Message msg) {
        if (this.progressController != null && msg.obj != null) {
            this.progressController.setMessage(msg.obj.toString());
        }

    }

    /**
     * obj's string form is parsed as the number of files done so far and passed to the dialog as
     * the current progress.
     */
    public final void handleLongMsg(final FileListFragment fragment, Message msg) {
        if (this.progressController != null && msg.obj != null) {
            Long fileSum = NumberParser.parseLong(msg.obj.toString());
            this.progressController.updateProgressDisplay(fileSum);
        }

    }

    /**
     * Copies msg.obj into a new list so that fragment.deletedList and later work do not share the
     * sender's list; recently-deleted and search screens only store a shallow clone in
     * RecentCacheManager keyed by the fragment's hashCode, while every other screen gets a
     * background table cleanup.
     */
    @SuppressWarnings("unchecked")
	public final void procDeleteSuccessList(final FileListFragment fragment, Message msg) {
        if (msg.obj == null) {
            return;
        }
        ArrayList<FileInfo2> listCache = new ArrayList();
        listCache.addAll((ArrayList<FileInfo2>)msg.obj);
        fragment.deletedList = listCache;
        if (fragment instanceof RecentlyDeletedFragment || fragment instanceof SearchFragment) {
            FilesLogger.i("DeleteHandler", "procDeleteSuccessListMsg caches size is :" + listCache.size());
            ArrayList<CommonFileBean> deleteFileBeans = (ArrayList)listCache.clone();
            RecentCacheManager.getInstance().putCache(fragment.hashCode(), (ArrayList) deleteFileBeans);
            return;
        }

        // A CopyOnWriteArrayList snapshot gives the background task its own list, separate from
        // fragment.deletedList.
        CopyOnWriteArrayList<FileInfo2> deleteItems = new CopyOnWriteArrayList(listCache);
        DeleteHandler.ListDeleteTask task = new DeleteHandler.ListDeleteTask(deleteItems);
        TaskExecutor3.EXECUTOR.execute(task);
    }

    @SuppressWarnings("unchecked")
	public final void procDeleteCacheList(final FileListFragment fragment, Message msg) {
        if (msg.obj == null) {
            return;
        }
        ArrayList<FileInfo2> listCache = new ArrayList();
        listCache.addAll((ArrayList<FileInfo2>)msg.obj);
        fragment.deletedList = listCache;
        CopyOnWriteArrayList<FileInfo2> al = new CopyOnWriteArrayList(listCache);
        DeleteHandler.ListDeleteTask task = new DeleteHandler.ListDeleteTask(al);
        TaskExecutor3.EXECUTOR.execute(task);
    }

    /**
     * Posts a toast rather than a dialog: arg1 0 picks the system-file failure text and arg1 1 the
     * no-space text, and any other value, a detached fragment or missing resources show nothing.
     */
    public final void showDeleteFailDialog(final FileListFragment fragment, Message msg) {
        Resources resources = AppManager.getInstance().getContext().getResources();
        if (fragment.getActivity() != null && resources != null) {
            final String text;
            if (msg.arg1 == 0) {
                text = resources.getString(R.string.system_file_delete_fail);
                // The callback shows the chosen text through the fragment's own toast helper.
                ConfirmDialogUtils.postTextToast(text, 1, (first, second) ->
                        fragment.toastHelper.show(text, 1));
            } else if (msg.arg1 == 1) {
                text = resources.getString(R.string.net_disk_no_space_tip_dialog);
                ConfirmDialogUtils.postTextToast(text, 1, (first, second) ->
                        fragment.toastHelper.show(text, 1));
            }

        }
    }

    /**
     * Has an effect only on RecentMainFragment: adapter refresh is off while a delete runs
     * (what=1) and back on at completion (what=2).
     */
    public final void refreshRecent(final FileListFragment fragment, boolean refreshAdapter) {
        if (fragment instanceof RecentMainFragment) {
            RecentMainFragment recentMainFragment = (RecentMainFragment)fragment;
            if (refreshAdapter) {
                recentMainFragment.setRefreshAdapter(true);
            } else {
                recentMainFragment.setRefreshAdapter(false);
            }

        }
    }

    /**
     * Makes the dialog cancelable and shows it again when it is held but hidden; with no dialog
     * held the message is ignored.
     */
    public final void stopProgress(final FileListFragment fragment) {
        if (this.progressController != null && !this.progressController.isShowing()) {
            this.progressController.setCancelable(true);
            this.progressController.showDialog();
        }

    }

    /**
     * Clears selection only while the fragment is attached, then reports the operation to the
     * progress manager when obj carries a FileOperateParam.
     */
    public final void handleDeleteFinish(final FileListFragment fragment, Message msg) {
        if ((fragment.selectMode || fragment.getEditController().getEditMode() == 11) && fragment.isAdded()) {
            fragment.cancelSelection();
            fragment.refreshEditView();
        }

        if (msg.obj instanceof FileOperateParam) {
            RecentlyDeleteProgressManager.getInstance().notifyRefreshProgress((FileOperateParam)msg.obj, false, true);
        }

    }

    /**
     * Order: close the dialog, register or clear the recorded operation, leave selection, hide
     * loading, refresh by fragment type, flag the fragment for a later refresh, then toast on
     * partial failure.
     */
    public final void handleDeleteComplete(final FileListFragment fragment, Message msg) {
        this.refreshCloseDialog(msg);
        boolean isRecentlyDeleted = false;
        if (this.deletedFiles != null && this.deletedFiles.size() > 0) {
            isRecentlyDeleted = true;
            // A non-empty deletedFiles means items went to recently deleted; they are registered
            // as a BucketChangeEvent, and otherwise any earlier registered operation is cleared.
            BucketChangeEvent recordOperation = new BucketChangeEvent(this.deletedFiles);
            OperationRegistry.getInstance().setOperation(recordOperation);
        } else {
            OperationRegistry.getInstance().clearOperation();
        }

        if (fragment.selectMode || fragment.getEditController().getEditMode() == 11) {
            fragment.cancelSelection();
            fragment.refreshEditView();
        }

        this.removeMessages(10);
        fragment.dismissLoading();
        // The branches are exclusive, so a fragment that matches an earlier type never gets the
        // later refresh calls.
        if (fragment instanceof CategoryFragment) {
            CategoryFragment catFragment = (CategoryFragment)fragment;
            catFragment.refreshCategories();
            if (this.deletedFiles != null && this.deletedFiles.size() > 0) {
                catFragment.refreshDirectory(DirectoryType.RECENTLYDELETE, null);
            }
        } else if (fragment instanceof FileBrowserFragment) {
            // The browser list is reset only when nothing was collected for recently deleted;
            // either way the fragment is told which case it is.
            FileBrowserFragment browserFragment = (FileBrowserFragment)fragment;
            browserFragment.onDeleteComplete();
            if (!isRecentlyDeleted) {
                browserFragment.resetList();
            }

            browserFragment.setHasRecentlyDeleted(isRecentlyDeleted);
        } else if (fragment instanceof CategoryFileListFragment) {
            ((CategoryFileListFragment) fragment).refreshCategoryView();
        } else if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).refreshSearchResult();
        }

        fragment.setNeedRefresh(true);
        // arg1 == 2 marks a delete that partly failed; with no activity the toast is skipped.
        if (2 == msg.arg1 && fragment.getActivity() != null) {
            final int text = R.string.multiple_delete_fail;
            ConfirmDialogUtils.postResToast(text, 1, (first, second) ->
                    fragment.toastHelper.show(text, 1));
        }

    }

    /**
     * Converts each FileInfo2 in obj to a CommonFileBean, keeps its source path and appends it to
     * deletedFiles; a null or empty list adds nothing.
     */
    public final void collectDeletedFiles(Message msg) {
        if (msg.obj != null) {
            ArrayList<FileInfo2> listCache = new ArrayList();
            listCache.addAll((ArrayList<FileInfo2>)msg.obj);
            if (listCache.size() > 0) {
                Iterator iterator = listCache.iterator();

                while(iterator.hasNext()) {
                    FileInfo2 item = (FileInfo2)iterator.next();
                    CommonFileBean bean = FileBeanConverter.toCommonFileBean(item);
                    bean.setSrcPath(item.getSrcPath());
                    bean.setFileParent(bean.getFileParent());
                    this.deletedFiles.add(bean);
                }
            }
        }

    }

    /**
     * Forwards the operation only while a dialog is held and obj is a FileOperateParam.
     */
    public final void procDeleteOperate(Message msg) {
        if (this.progressController != null && msg.obj instanceof FileOperateParam) {
            RecentlyDeleteProgressManager.getInstance().notifyRefreshProgress((FileOperateParam)msg.obj, false, false);
        }

    }

    /**
     * With obj "25", pendingId and the total become 25 and the display starts at 0 before the
     * dialog is shown; when no dialog is held the message is ignored and pendingId keeps its old
     * value.
     */
    public final void procDeleteIdMsg(final FileListFragment fragment, Message msg) {
        if (this.progressController != null && msg.obj != null) {
            this.progressController.setCancelable(true);
            this.pendingId = NumberParser.parseLong(msg.obj.toString());
            this.progressController.setTotal(this.pendingId);
            this.progressController.updateProgressDisplay(0L);
            this.progressController.showDialog();
        }

    }

    /**
     * obj is expected to be a map from key to FileInfo2 list; buckets are read from the bundle
     * only for arg1 1 or 2 (image or video, as in updateBucketsCache), a failed read is logged and
     * leaves them null, and the start goes ahead either way.
     */
    public final void procDeleteAfterSplit(final FileListFragment fragment, Message msg) {
        if (msg == null) {
            FilesLogger.i("DeleteHandler", "procDeleteAfterSplit msg is null");
        } else {
            HashMap<String, List<FileInfo2>> map = (HashMap)msg.obj;
            int fragmentFlag = msg.arg1;
            ArrayList<CategoryItem> buckets = null;
            if (fragmentFlag == 1 || fragmentFlag == 2) {
                try {
                    buckets = (ArrayList)msg.getData().getSerializable("recently_delete_buckets");
                } catch (Exception e) {
                    FilesLogger.e("DeleteHandler", "procDeleteAfterSplit: " + e.toString());
                }
            }

            DeleteUtil.getInstance().startRecentDeleteThread(map, fragment, fragmentFlag, buckets);
        }

    }

    public final void updateCache(final FileListFragment fragment, final Message msg) {
        FilesLogger.i("DeleteHandler", "updateCache() msg:" + msg);
        if (msg != null && msg.obj != null) {
            // The task copies the Message in its constructor because the looper recycles msg after
            // handleMessage returns, while the task runs later.
            DeleteHandler.UpdateCacheTask task = new DeleteHandler.UpdateCacheTask(msg, fragment);
            TaskExecutor3.EXECUTOR.execute(task);
        }

    }

    /**
     * Acts only while the dialog is showing: it fills the bar to pendingId, dismisses the dialog
     * and drops the reference; a hidden dialog is kept.
     */
    public final void releaseProgress() {
        if (this.progressController != null && this.progressController.isShowing()) {
            if (this.pendingId != null) {
                this.progressController.updateProgressDisplay(this.pendingId);
            }

            this.progressController.dismissDialog();
            this.progressController = null;
        }

    }

    /**
     * Closes the dialog unless obj is a FileOperateParam that asks for the recycle progress to
     * stay visible.
     */
    public final void refreshCloseDialog(Message msg) {
        if (!(msg.obj instanceof FileOperateParam)) {
            FilesLogger.i("DeleteHandler", "refreshCloseDialog operateParam not meet");
            this.releaseProgress();
        } else if (!((FileOperateParam)msg.obj).isNeedShowRecycleProgress()) {
            FilesLogger.i("DeleteHandler", "not need ShowRecycleProgress refreshCloseDialog");
            this.releaseProgress();
        }

    }

    public static Message buildBucketsMessage(ArrayList fileToDeleteList, Message cachedMsg) {
        return updateBucketsMsg(fileToDeleteList, cachedMsg);
    }

    /**
     * Changes the cached list in place: deleted buckets are removed first, then their summed
     * counts are subtracted from whatever bucket is now first. For example, deleted buckets of 30
     * and 20 against a first bucket of 120 leave 70; if the result is 0 or less the list is
     * emptied. Returns null when there is no cache.
     */
    public static Message updateBucketsMsg(ArrayList<CategoryItem> fileToDeleteList, Message cachedMsg) {
        if (cachedMsg == null || cachedMsg.obj == null) {
            FilesLogger.i("DeleteHandler", "cachedMsg or obj is null");
            return null;
        }
        ArrayList bucketItems = (ArrayList)cachedMsg.obj;
        bucketItems.removeAll(fileToDeleteList);
        // copyFrom carries over what, args, data and the same obj reference, so the returned copy
        // points at the list already changed above.
        Message copy = new Message();
        copy.copyFrom(cachedMsg);
        int deleteSize = 0;

        for (CategoryItem deleteItem : fileToDeleteList) {
            deleteSize += deleteItem.getCount();
        }

        if (!bucketItems.isEmpty() && bucketItems.get(0) != null) {
            CategoryItem item = (CategoryItem)bucketItems.get(0);
            if (item != null) {
                FilesLogger.i("DeleteHandler", "updateBucketsMsg() count:" + item.getCount() + "-----itemName:" + item.getItemName() + "---deleteSize:" + deleteSize);
                item.setCount(item.getCount() - deleteSize);
                // Clearing the cover of the first bucket leaves its thumbnail to be chosen again.
                item.setCover((String)null);
                if (item.getCount() <= 0) {
                    bucketItems.clear();
                }
            }
        }

        copy.obj = bucketItems;
        return copy;
    }

    /**
     * Hands the adapter a copy of the bucket items on the UI thread, if it still has one there.
     */
    private static void postBucketItems(CategoryFileListFragment fragment, ArrayList<CategoryItem> bucketItems) {
        // The adapter gets its own copy because the cached list is changed from background
        // threads; the null check on the adapter runs on the UI thread at the moment the change is
        // applied.
        ArrayList<CategoryItem> adapterItems = new ArrayList<>(bucketItems);
        TaskRunner.runOnUiThread(() -> {
            if (fragment.imagesSetAdapter != null) {
                fragment.imagesSetAdapter.replaceItems(adapterItems);
            }
        });
    }

    /**
     * Every bucket whose parent equals parent, or whose parent is empty, loses preFileList.size().
     * With 3 files, parent "/a" and buckets ("",10), ("/a",3), ("/b",5), the first becomes 7 and
     * "/a" reaches 0 and is removed; an empty-parent bucket reaching exactly 0 empties the whole
     * list and stops the loop.
     */
    public static void updateBucketCounts(ArrayList<FileInfo2> preFileList, String parent, ArrayList<CategoryItem> bucketItems) {
        for(int i = 0; i < bucketItems.size(); ++i) {
            CategoryItem item = bucketItems.get(i);
            if (item != null && (TextUtils.equals(item.getParent(), parent) || TextUtils.isEmpty(item.getParent()))) {
                int count = item.getCount() - preFileList.size();
                bucketItems.get(i).setCount(count);
                bucketItems.get(i).setCover((String)null);
                if (count == 0) {
                    bucketItems.remove(bucketItems.get(i));
                }

                if (TextUtils.isEmpty(item.getParent()) && count == 0) {
                    bucketItems.clear();
                    break;
                }
            }
        }

    }

    /**
     * The fragment must be a CategoryFileListFragment or the cast fails. The method adjusts
     * IMAGE_BUCKETS counts in place, pushes them to the adapter, stores the message back and
     * broadcasts the update, then refreshes thumbnails and prunes the per-bucket and
     * whole-category image lists; an empty input returns before any of this.
     */
    public static void updateImageCache(ArrayList<FileInfo2> preFileList, FileListFragment fragment) {
        FilesLogger.i("DeleteHandler", "updateImageCache() start");
        ArrayList<FileInfo2> items = new ArrayList();
        items.addAll(preFileList);
        if (!items.isEmpty()) {
            if (fragment == null) {
                return;
            }

            CategoryFileListFragment categoryFileListFragment = (CategoryFileListFragment)fragment;
            String parent = categoryFileListFragment.getBucketParent();
            Message cachedMessage = CategoryPreloadManager.getInstance().getMessage(CategoryEnum.IMAGE_BUCKETS.name());
            if (cachedMessage == null || cachedMessage.obj == null) {
                FilesLogger.i("DeleteHandler", "cachedMsg or obj is null");
                return;
            }

            ArrayList<CategoryItem> bucketItems = (ArrayList<CategoryItem>) cachedMessage.obj;
            updateBucketCounts(items, parent, bucketItems);
            // obj already refers to the same list, so this assignment only restates it; the cached
            // message is put back under the same key.
            cachedMessage.obj = bucketItems;
            FilesLogger.i("DeleteHandler", "updateImageCache()  bucketItems.size:" + bucketItems.size());
            if (!bucketItems.isEmpty() && categoryFileListFragment.imagesSetAdapter != null) {
                FilesLogger.i("DeleteHandler", "updateImageCache() mImagesSetAdapter!=null");
                postBucketItems(categoryFileListFragment, bucketItems);
            }

            CategoryPreloadManager.getInstance().putMessage(CategoryEnum.IMAGE_BUCKETS.name(), cachedMessage);
            SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.update"));
            LocalBroadcastHelper.getInstance(fragment.getContext()).sendBroadcast(intent);
            FilesLogger.i("DeleteHandler", "updateImageCache() sendBroadCast");
            if (!TextUtils.equals(parent, "all")) {
                CategoryPreloadManager.getInstance().updateImageThumb(parent, fragment.getActivity());
            } else {
                CategoryPreloadManager.getInstance().updateImageThumb("", fragment.getActivity());
            }

            HashMap<String, Message> messageHashMap = CategoryPreloadManager.getInstance().getMessageCache();
            if (messageHashMap != null) {
                notifyBucketItemCaches(items, parent, messageHashMap, CategoryEnum.IMAGE.name());
            }

            FilesLogger.i("DeleteHandler", "updateImageCache() end");
        }

    }

    /**
     * Mirrors updateImageCache for VIDEO_BUCKETS and the VIDEO lists; the adapter check still
     * reads imagesSetAdapter.
     */
    public static void updateVideoCache(ArrayList<FileInfo2> preFileList, FileListFragment fragment) {
        ArrayList<FileInfo2> items = new ArrayList();
        items.addAll(preFileList);
        if (!items.isEmpty()) {
            if (fragment == null) {
                return;
            }

            CategoryFileListFragment categoryFileListFragment = (CategoryFileListFragment)fragment;
            String parent = categoryFileListFragment.getBucketParent();
            Message cachedMessage = CategoryPreloadManager.getInstance().getMessage(CategoryEnum.VIDEO_BUCKETS.name());
            if (cachedMessage == null || cachedMessage.obj == null) {
                FilesLogger.i("DeleteHandler", "cachedMsg or obj is null");
                return;
            }

            ArrayList<CategoryItem> bucketItems = (ArrayList<CategoryItem>) cachedMessage.obj;
            updateBucketCounts(items, parent, bucketItems);
            cachedMessage.obj = bucketItems;
            if (!bucketItems.isEmpty() && categoryFileListFragment.imagesSetAdapter != null) {
                postBucketItems(categoryFileListFragment, bucketItems);
            }

            CategoryPreloadManager.getInstance().putMessage(CategoryEnum.VIDEO_BUCKETS.name(), cachedMessage);
            SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.update"));
            LocalBroadcastHelper.getInstance(fragment.getContext()).sendBroadcast(intent);
            FilesLogger.i("DeleteHandler", "updateImageCache() sendBroadCast");
            if (!TextUtils.equals("all", parent)) {
                CategoryPreloadManager.getInstance().updateVideoThumb(parent, fragment.getActivity());
            } else {
                CategoryPreloadManager.getInstance().updateVideoThumb("", fragment.getActivity());
            }

            HashMap<String, Message> messageHashMap = CategoryPreloadManager.getInstance().getMessageCache();
            if (messageHashMap != null) {
                notifyBucketItemCaches(items, parent, messageHashMap, CategoryEnum.VIDEO.name());
            }

            FilesLogger.i("DeleteHandler", "updateVideoCache() end");
        }

    }

    /**
     * Raw-typed entry point used by UpdateCacheTask for image categories.
     */
    public static void refreshImageCache(ArrayList preFileList, FileListFragment fragment) {
        updateImageCache(preFileList, fragment);
    }

    /**
     * Raw-typed entry point used by UpdateCacheTask for video categories.
     */
    public static void updateVideoBuckets(ArrayList fileList, FileListFragment fragment) {
        updateVideoCache(fileList, fragment);
    }

    /**
     * Looks up two cached messages, typeName + "_" + parent and typeName + "_" (with IMAGE and
     * "/a": "IMAGE_/a" and "IMAGE_"), and acts only if both exist with non-empty lists. Items of
     * the bucket list whose path is among the deleted paths are removed from it and, by equality,
     * from the whole list.
     */
    public static void notifyBucketItemCaches(ArrayList<FileInfo2> fileList, String parent, HashMap<String, Message> messageHashMap, String typeName) {
        ArrayList<FileInfo2> deleteList = new ArrayList();
        deleteList.addAll(fileList);
        // Collecting paths into a set makes each bucket-item check a hash lookup instead of a scan
        // of the deleted list.
        HashSet pathSet = new HashSet();
        if (deleteList.size() > 0) {
            for(int i = 0; i < deleteList.size(); ++i) {
                pathSet.add(deleteList.get(i).getFilePath());
            }
        }

        deleteList.clear();
        Message bucketItemMsg = messageHashMap.get(typeName + "_" + parent);
        Message bucketAllMsg = messageHashMap.get(typeName + "_");
        if (bucketItemMsg != null && bucketAllMsg != null) {
            ArrayList<FileInfo2> bucketList = (ArrayList)bucketItemMsg.obj;
            ArrayList<FileInfo2> bucketAllList = (ArrayList)bucketAllMsg.obj;
            if (bucketList != null && !bucketList.isEmpty() && bucketAllList != null && !bucketAllList.isEmpty()) {
                FilesLogger.i("DeleteHandler", "notifyImageVideoBucketItemCaches start ,size = " + pathSet.size());
                // The removal runs on LinkedList copies, so the cached lists stay untouched until
                // the write-back below.
                LinkedList<FileInfo2> deleteItemList = new LinkedList(bucketList);
                Iterator iterator = deleteItemList.iterator();
                LinkedList<FileInfo2> deleteAllList = new LinkedList(bucketAllList);
                FilesLogger.i("DeleteHandler", "notifyImageVideoBucketItemCaches()  before  bucketList.size:" + deleteItemList.size() + "-------------bucketAllList.size():" + deleteAllList.size());

                while(iterator.hasNext()) {
                    FileInfo2 item = (FileInfo2)iterator.next();
                    if (pathSet.contains(item.getFilePath())) {
                        iterator.remove();
                        // An item is removed from the whole-category list only if it was found by
                        // path in the bucket list; removal there uses FileInfo2 equality.
                        deleteAllList.remove(item);
                    }
                }

                FilesLogger.i("DeleteHandler", "notifyImageVideoBucketItemCaches() after bucketList.size:" + deleteItemList.size() + "-------------bucketAllList.size():" + deleteAllList.size());
                // The results are written back into the original lists rather than replacing obj,
                // so every holder of these list references sees the pruned contents.
                bucketList.clear();
                bucketList.addAll(deleteItemList);
                bucketAllList.clear();
                bucketAllList.addAll(deleteAllList);
                FilesLogger.i("DeleteHandler", "notifyImageVideoBucketItemCaches end");
            }
        } else {
            FilesLogger.i("DeleteHandler", "cachedMsg is null");
        }

    }

    /**
     * Raw-typed entry point used by UpdateCacheTask for the audio, compress, document and APK
     * categories.
     */
    public static void removeFromCache(ArrayList preFileList, String categoryName) {
        removeFromBucket(preFileList, categoryName);
    }

    /**
     * Removes the deleted files from the flat cached list for categoryName and stores that same
     * list under the name in a new Message; it does nothing for empty input or a missing cache.
     */
    public static void removeFromBucket(ArrayList<FileInfo2> preFileList, String categoryName) {
        ArrayList<FileInfo2> items = new ArrayList();
        items.addAll(preFileList);
        if (!items.isEmpty()) {
            Message cachedMessage = CategoryPreloadManager.getInstance().getMessage(categoryName);
            if (cachedMessage == null) {
                return;
            }

            ArrayList<FileInfo2> fileItems = (ArrayList)cachedMessage.obj;
            // Removes in place from the cached list; matching uses FileInfo2 equality.
            fileItems.removeAll(items);
            Message message = new Message();
            message.obj = fileItems;
            CategoryPreloadManager.getInstance().putMessage(categoryName, message);
        }

    }

    /**
     * Runs on TaskExecutor3 and removes the given items from the recent-item table, away from the
     * UI thread.
     */
    public static class ListDeleteTask implements Runnable {
        public CopyOnWriteArrayList items;

        public ListDeleteTask(CopyOnWriteArrayList listCache) {
            this.items = listCache;
        }

        @Override
        public void run() {
            RecentItemTableManager.getInstance().removeItems(this.items);
        }
    }

    /**
     * Only the list for the fragment's own category is filled in run; each task is built per
     * message, so the lists start empty.
     */
    public static class UpdateCacheTask implements Runnable {
        public Message message = new Message();
        public FileListFragment fragment;
        public ArrayList<FileInfo2> imageItems = new ArrayList();
        public ArrayList<FileInfo2> audioItems = new ArrayList();
        public ArrayList<FileInfo2> videoItems = new ArrayList();
        public ArrayList<FileInfo2> compressItems = new ArrayList();
        public ArrayList<FileInfo2> documentItems = new ArrayList();
        public ArrayList<FileInfo2> apkItems = new ArrayList();

        public UpdateCacheTask(Message message, FileListFragment fragment) {
            // copyFrom copies what, both args, obj and a shallow copy of the data bundle, so run
            // and updateBucketsCache can still read arg1 and the bundle after the original message
            // is recycled.
            this.message.copyFrom(message);
            this.fragment = fragment;
            FilesLogger.i("DeleteHandler", "UpdateCacheTask  message:" + this.message);
        }

        /**
         * Reads the deleted bucket list from the bundle; arg1 1 updates IMAGE_BUCKETS and 2
         * updates VIDEO_BUCKETS, other values change no cache but still broadcast, and a null
         * result from buildBucketsMessage returns before the broadcast.
         */
        @SuppressWarnings("unchecked")
		public static void updateBucketsCache(Message msg, final FileListFragment fragment) {
            if (msg != null && msg.obj != null && fragment != null) {
                ArrayList<CategoryItem> fileToDeleteList = null;

                try {
                    fileToDeleteList = (ArrayList)msg.getData().getSerializable("recently_delete_buckets");
                } catch (Exception e) {
                    FilesLogger.e("DeleteHandler", "updateBucketsCache: " + e.toString());
                }

                if (fileToDeleteList != null && !fileToDeleteList.isEmpty()) {
                    if (msg.arg1 == 1) {
                        Message cachedMsg = CategoryPreloadManager.getInstance().getMessage(CategoryEnum.IMAGE_BUCKETS.name());
                        Message copy = DeleteHandler.buildBucketsMessage(fileToDeleteList, cachedMsg);
                        if (copy == null) {
                            return;
                        }

                        CategoryPreloadManager.getInstance().putMessage(CategoryEnum.IMAGE_BUCKETS.name(), copy);
                    } else if (msg.arg1 == 2) {
                        Message cachedMsg = CategoryPreloadManager.getInstance().getMessage(CategoryEnum.VIDEO_BUCKETS.name());
                        Message copy = DeleteHandler.buildBucketsMessage(fileToDeleteList, cachedMsg);
                        if (copy == null) {
                            return;
                        }

                        CategoryPreloadManager.getInstance().putMessage(CategoryEnum.VIDEO_BUCKETS.name(), copy);
                    }

                    SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.update"));
                    LocalBroadcastHelper.getInstance(fragment.getContext()).sendBroadcast(intent);
                }
            }

        }

        /**
         * Acts only for CategoryFileListFragment and picks the cache update by its categoryEnum;
         * bucket screens use the bundle and arg1, other screens use obj as the deleted FileInfo2
         * list, and categories not listed change nothing.
         */
        @Override
        @SuppressWarnings("unchecked")
		public void run() {
            FilesLogger.i("DeleteHandler", "UpdateCacheTask start");
            if (this.message != null && this.message.obj != null) {
                if (!(this.fragment instanceof CategoryFileListFragment)) {
                    return;
                }

                CategoryEnum type = ((CategoryFileListFragment)this.fragment).categoryEnum;
                FilesLogger.i("DeleteHandler", "UpdateCacheTask categoryEnum:" + type);
                ArrayList<FileInfo2> fileToDeleteList = (ArrayList<FileInfo2>)this.message.obj;
                switch(type) {
                    case IMAGE_BUCKETS:
                    case VIDEO_BUCKETS:
                        updateBucketsCache(this.message, this.fragment);
                        break;
                    case IMAGE_BUCKET_ITEM:
                    case IMAGE:
                        this.imageItems.addAll(fileToDeleteList);
                        DeleteHandler.refreshImageCache(this.imageItems, this.fragment);
                        break;
                    case VIDEO_BUCKET_ITEM:
                    case VIDEO:
                        this.videoItems.addAll(fileToDeleteList);
                        DeleteHandler.updateVideoBuckets(this.videoItems, this.fragment);
                        break;
                    case AUDIO:
                        this.audioItems.addAll(fileToDeleteList);
                        DeleteHandler.removeFromCache(this.audioItems, CategoryEnum.AUDIO.name());
                        break;
                    case COMPRESS:
                        this.compressItems.addAll(fileToDeleteList);
                        DeleteHandler.removeFromCache(this.compressItems, CategoryEnum.COMPRESS.name());
                        break;
                    case DOCUMENT:
                        this.documentItems.addAll(fileToDeleteList);
                        DeleteHandler.removeFromCache(this.documentItems, CategoryEnum.DOCUMENT.name());
                        break;
                    case APP_UNINSTALL_APK:
                        this.apkItems.addAll(fileToDeleteList);
                        DeleteHandler.removeFromCache(this.apkItems, CategoryEnum.APP_UNINSTALL_APK.name());
                }

            }
        }
    }
}
