/*
 * Dispatches scan and load messages to a FileBrowserView on this handler's thread. The view is
 * held only through a WeakReference; once it has been collected, the next message empties the
 * whole queue and nothing is handled. switchMessage sends each what code to a helper or a direct
 * view call, and unknown codes go to handleCustomList. Three helpers compare a hash in arg1 or
 * arg2 with the view's current folder hash. Query results and dismissals remove any pending what 1
 * start-load message, which handleScanTick queues after 100 ms.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.view.adapter.file.FileListAdapter;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileBaseFragment;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles various scanning-related messages by controlling the UI of a given fragment.
 */
public class ScanHandler extends Handler {

    /**
     * Holds the adapter count saved on the first batch of a query. Later batches measure how many
     * items were added against it, so it persists across messages.
     */
    public int previousCount = 0;

    /**
     * A weak reference, so queued messages do not keep the view alive.
     */
    public WeakReference<FileBrowserView> fragmentRef;

    public ScanHandler(FileBrowserView fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final FileBrowserView fragment = fragmentRef == null ? null : fragmentRef.get();
        if (null == fragment) {
            FilesLogger.i("ScanHandler", "ScanHandler:mFragment is null");
            // getTarget() is this handler, so passing null removes every pending callback and
            // message.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        switchMessage(msg, fragment);
    }

    public final void switchMessage(Message msg, FileBrowserView fragment) {
        FilesLogger.i("ScanHandler", "ScanHandler:switchMsg what is " + msg.what);
        switch (msg.what) {
            case 1:
                handleStartLoad(fragment);
                break;

            case 2:
                handleQueryOk(fragment, msg);
                break;

            case 3:
                // No action for this message
                break;

            case 1311:
                fragment.refreshContent();
                break;

            case 8:
                handleUpdateAppCount(fragment, msg);
                break;

            case 7:
                handleDismissDialog(fragment, msg);
                break;

            case 38: {
                Object obj = msg.obj;
                if (obj instanceof ArrayList) {
                    fragment.setFileInfoList((ArrayList) obj);
                }
                break;
            }

            case 36:
                handleRefresh(fragment, msg);
                break;

            case 37:
                hideProgress(fragment);
                break;

            case 41:
                fragment.startRefresh();
                break;

            case 9:
                // Drops any other queued what 9 messages so the same update does not run again.
                removeMessages(9);
                fragment.setLoadingVisibility(8);
                break;

            case 6:
                handleScanTick(fragment, msg);
                break;

            default:
                handleCustomList(msg, fragment);
                break;
        }
    }

    /**
     * Returns zero unless the view is a FileListFragment; in that case it returns the loaded count
     * from its scan progress.
     */
    public final int getFileCount(FileBrowserView fragment) {
        return fragment instanceof FileListFragment
                ? ((FileListFragment) fragment).getScanProgress().getLoadedCount()
                : 0;
    }

    /**
     * If no reload is required and no refresh is pending, it only shows loading. Otherwise the
     * adapter is cleared only when a refresh is pending. The static pending flag is reset before
     * reload so that a later start message is not treated as pending.
     */
    public final void handleStartLoad(FileBrowserView fragment) {
        if (!fragment.isReloadRequired() && !CategoryFileBaseFragment.isRefreshPending()) {
            fragment.showLoading();
        } else {
            if (CategoryFileBaseFragment.isRefreshPending()) {
                FileListAdapter fileListAdapter = fragment.getFileListAdapter();
                if (fileListAdapter != null) {
                    fileListAdapter.clearData();
                }
            }
            CategoryFileBaseFragment.setRefreshPending(false);
            fragment.reload();
        }
    }

    public final void handleQueryOk(FileBrowserView fragment, Message msg) {
        // Ignore messages that belong to a different folder
        if (fragment.getCurrentFolder().hashCode() != msg.arg2) {
            return;
        }
        int numAdded = 0;
        BaseBundle data = msg.getData();
        // The defaults treat a bare message as one complete, non-batched, non-picker batch.
        boolean isFirstRefresh = data.getBoolean("isFirstRefresh", true);
        boolean isFinish = data.getBoolean("isFinish", true);
        boolean isBatch = data.getBoolean("isNeedBatched", false);
        boolean isThridCall = data.getBoolean("isFromPicker", false);
        // When the loaded count is 11 and the call is not from a picker, the pending start message
        // is dropped and loading is shown. Non-batched results stop here and are not added.
        if (getFileCount(fragment) == 11 && !isThridCall) {
            msg.getTarget().removeMessages(1);
            fragment.showLoading();
            if (!isBatch) {
                return;
            }
        }
        if (fragment.getCategory() == CategoryEnum.IMAGE_BUCKETS) {
            FilesLogger.i("ScanHandler", "handleQueryOk() ImageBuckets");
        }
        FileListAdapter fileListAdapter = fragment.getFileListAdapter();
        if (fileListAdapter != null && msg.obj != null) {
            // Data is added only when arg1 matches the view's category index. Example: 20 items
            // before the first batch of 15 gives numAdded -5; a later batch of 10 gives 25 - 20 =
            // 5.
            if (msg.arg1 == fragment.getCategoryIndex()) {
                if (isFirstRefresh) {
                    previousCount = fileListAdapter.getCount();
                    fileListAdapter.clearData();
                }
                fileListAdapter.addData((ArrayList) msg.obj);
                numAdded = fileListAdapter.getCount() - previousCount;
            }
        }
        // The queued start-load is removed even when no data was added, so it cannot run after the
        // results arrive.
        msg.getTarget().removeMessages(1);
        // Loading ends on the first or the final batch. The progress view only receives numAdded
        // on the final batch.
        if (isFinish || isFirstRefresh) {
            fragment.finishLoading();
            if (FileNavigationUtils.updateSplitFlag(fragment.getHostActivity())
                    && fragment instanceof CategoryFileListFragment) {
                ((CategoryFileListFragment) fragment).updateSplitView();
            }
            if (isFinish) {
                fragment.updateProgressView(0, numAdded);
            }
        }
    }

    public final void handleRefresh(FileBrowserView fragment, Message msg) {
        // Ignore messages that belong to a different folder
        if (fragment.getCurrentFolder() != null && fragment.getCurrentFolder().hashCode() != msg.arg1) {
            return;
        }
        fragment.finishLoading();
    }

    public final void handleScanTick(FileBrowserView fragment, Message msg) {
        // The start-load is queued before the refresh begins, so handleStartLoad runs about 100 ms
        // later unless a query result or dismissal removes it first.
        msg.getTarget().sendEmptyMessageDelayed(1, 100);
        if ((fragment.getFileListAdapter() != null) && !fragment.getFileListAdapter().isEmpty()) {
            fragment.getFileListAdapter().clearData();
        }
        HiDiskCommonUtil.clearCaches();
        fragment.startRefresh();
    }

    public final void handleUpdateAppCount(FileBrowserView fragment, Message msg) {
        FilesLogger.e("ScanHandler", "handleUpdateAppCount start");
        try {
            // Only acts for category index 5 together with the APPPLICATION category.
            if ((fragment.getCategoryIndex() != 5)
                    || (fragment.getCategory() != CategoryEnum.APPPLICATION)) {
                return;
            }

            BaseBundle data = msg.getData();
            if (null == data || null == fragment.getCategoryAdapter()) {
                return;
            }
            int count = fragment.getCategoryAdapter().getCount();
            int countDiff = 0;
            for (int i = 0; i < count; i++) {
                AppCategoryAdapter.CategoryItem ci = fragment.getCategoryAdapter().getItem(i);
                if (null == ci) {
                    continue;
                }
                int itemCount;
                if (ci.getCategory() == CategoryEnum.APP_INSTALL_APK) {
                    // Each bundle value is keyed by the enum name. A missing or non-numeric value
                    // makes parseInt throw NumberFormatException, which skips the notify and the
                    // progress update below.
                    ci.setCountText(data.getString(CategoryEnum.APP_INSTALL_APK.name()));
                    itemCount = Integer.parseInt(data.getString(CategoryEnum.APP_INSTALL_APK.name()));
                } else if (ci.getCategory() == CategoryEnum.APP_UNINSTALL_APK) {
                    ci.setCountText(data.getString(CategoryEnum.APP_UNINSTALL_APK.name()));
                    itemCount = Integer.parseInt(data.getString(CategoryEnum.APP_UNINSTALL_APK.name()));
                } else {
                    continue;
                }
                // This is overwritten on each APK row, so it ends as the item count minus the last
                // APK row's parsed count. Example: 4 items with the last APK row "3" gives 1.
                countDiff = count - itemCount;
            }
            fragment.getCategoryAdapter().notifyDataSetChanged();
            fragment.updateProgressView(0, countDiff);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            FilesLogger.e("ScanHandler", "handleUpdateAppCount: " + e.toString());
        }
    }

    public final void handleDismissDialog(FileBrowserView fragment, Message msg) {
        // Ignore messages that belong to a different folder
        if (fragment.getCurrentFolder().hashCode() != msg.arg2) {
            return;
        }
        if (null != fragment.getFileListAdapter()) {
            fragment.getFileListAdapter().clearData();
        }
        if (fragment.getCategory() == CategoryEnum.IMAGE_BUCKETS) {
            FilesLogger.i("ScanHandler", "handleDismissDlg ()   fragment.doneLoadingDataEnd()");
        }
        // Called after the adapter has been cleared. The pending start-load is then removed so it
        // cannot reopen loading afterwards.
        fragment.onDismissDialog(msg);
        fragment.finishLoading();
        msg.getTarget().removeMessages(1);
        if (FileNavigationUtils.updateSplitFlag(fragment.getHostActivity())
                && fragment instanceof CategoryFileListFragment) {
            ((CategoryFileListFragment) fragment).updateSplitView();
        }
    }

    public final void handleCustomList(Message msg, FileBrowserView fragment) {
        // Only what 39 with an ArrayList payload updates the view; any other unknown code is
        // ignored.
        if (msg.what == 39
                && msg.obj instanceof ArrayList) {
            fragment.setCustomList((ArrayList) msg.obj);
        }
    }

    public final void hideProgress(FileBrowserView fragment) {
        // Hides the progress view and reports a count of zero.
        fragment.updateProgressView(View.GONE, 0);
    }
}
