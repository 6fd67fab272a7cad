/*
 * Handles messages for a file-browser fragment that is held only through a WeakReference, so the
 * handler does not keep a detached fragment alive. handleMessage looks up the fragment and routes
 * each what code to a proc method. Those methods either load a CommonFileBean list into the
 * fragment's recentlyDeletedAdapter or pass a FileOperateParam to RecentlyDeleteProgressManager as
 * restore or delete progress. Once the fragment has been collected, every pending message and
 * delayed refresh on this handler is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;
import com.huawei.hidisk.view.fragment.recent.quickaccess.QuickAccessDetailFragment;
import com.huawei.hidisk.view.fragment.search.SearchFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 最近删除handler
 */
public class RecentlyDeletedHandler extends Handler {
    private static final String TAG = "RecentlyDeletedHandler";
    /**
     * Read again on every message; a null result means the fragment is gone.
     */
    public WeakReference<FileBrowserFragment> fragmentRef;

    /**
     * constructor
     * @param fragment 碎片
     */
    public RecentlyDeletedHandler(FileBrowserFragment fragment){
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * 还原操作
     * @param msg msg
     * @param isFromOtherEntrance 是否是其他入口
     */
    public final void restoreOperation(Message msg, boolean isFromOtherEntrance) {
        if (msg.obj instanceof FileOperateParam) {
            // true marks restore progress. deleteOperation sends the same parameter with false.
            RecentlyDeleteProgressManager.getInstance().notifyRefreshProgress((FileOperateParam) msg.obj, true, isFromOtherEntrance);
        }
    }

    /**
     * 删除操作
     * @param msg msg
     * @param isFromOtherEntrance 是否是其他入口
     */
    public final void deleteOperation(Message msg, boolean isFromOtherEntrance) {
        if (msg.obj instanceof FileOperateParam) {
            RecentlyDeleteProgressManager.getInstance().notifyRefreshProgress((FileOperateParam) msg.obj, false, isFromOtherEntrance);
        }
    }

    /**
     * 更新状态
     * @param fragment 碎片
     * @param msg msg
     */
    public final void procUpdateState(FileBrowserFragment fragment, Message msg) {
        // Refreshes state and menu only on the recently-deleted page or view type 11, and only
        // while the fragment is attached.
        if ((fragment.isRecentlyDeletedPage || fragment.getViewConfig().getType() == 11) && fragment.isAdded()) {
            fragment.refreshState();
            fragment.refreshMenu();
        }
        // Progress is forwarded even when the refresh was skipped; true marks it as coming from
        // another entrance.
        deleteOperation(msg, true);
    }

    /**
     * 处理搜索结果
     * @param fragment 碎片
     * @param msg msg
     */
    public final void procSearchResults(FileBrowserFragment fragment, Message msg) {
        if (msg == null) {
            return;
        }
        // msg.obj is expected to hold the result list; a null list ends processing with no change.
        ArrayList<CommonFileBean> beans = (ArrayList<CommonFileBean>) msg.obj;
        if (beans == null) {
            return;
        }
        if (fragment == null) {
            FilesLogger.i(TAG, "procSearchRecentlyDatas fragment is null");
            return;
        }
        final RecentlyDeletedAdapter adapter = fragment.recentlyDeletedAdapter;
        if (adapter != null) {
            adapter.setItems(beans);
        }
        // Search fragments are told after the adapter holds the new items.
        if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).onSearchResultUpdated();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileBrowserFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment == null) {
            // Clears this handler's whole queue, including delayed refreshes posted by
            // refreshAfterDelay, because no fragment is left to update.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        // Codes 2 and 3 are handled as restore results and 4 and 5 as non-restore results. Code 7
        // refreshes and reports restore progress, 18 refreshes and reports delete progress, and 6
        // and 17 only forward progress. Other codes are ignored.
        switch (msg.what) {
            case 18:
                procUpdateState(fragment, msg);
                break;
            case 0:
                procGetCloudDeletedDatas(fragment, msg);
                break;
            case 1:
                procSearchResults(fragment,msg);
                break;
            case 2:
            case 3:
                procRestoreRecentlyDatas(fragment, msg, true);
                break;
            case 4:
            case 5:
                procRestoreRecentlyDatas(fragment, msg, false);
                break;

            case 7:
                procRefreshAndRestore(fragment, msg);
                break;
            case 6:
                restoreOperation(msg, false);
                break;
            case 17:
                deleteOperation(msg, false);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新和恢复
     * @param fragment 碎片
     * @param msg msg
     */
    public final void procRefreshAndRestore(FileBrowserFragment fragment, Message msg) {
        // Same refresh condition as procUpdateState, but the progress is reported as a restore.
        if ((fragment.isRecentlyDeletedPage || fragment.getViewConfig().getType() == 11) && fragment.isAdded()) {
            fragment.refreshState();
            fragment.refreshMenu();
        }
        restoreOperation(msg, true);
    }

    /**
     * 获取云上删除的数据
     * @param fragment 碎片
     * @param msg msg
     */
    public final void procGetCloudDeletedDatas(FileBrowserFragment fragment, Message msg) {
        FilesLogger.i(TAG, "recent delete procGetCloudDeletedDatas start");
        ArrayList<CommonFileBean> beans = (ArrayList<CommonFileBean>) msg.obj;
        if (fragment == null) {
            FilesLogger.i(TAG, "recent delete procGetCloudDeletedDatas fragment is null");
            return;
        }
        // A search fragment gets the list directly and a recently-deleted fragment loads it into
        // its adapter; other fragment types ignore the message.
        if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).onCloudDeletedDataLoaded(beans);
        } else if (fragment instanceof RecentlyDeletedFragment) {
            if (fragment.recentlyDeletedAdapter == null) {
                FilesLogger.i(TAG, "recent delete adapter is null");
                return;
            }
            FilesLogger.i(TAG, "recent delete get recycled data size: " + beans.size());
            fragment.recentlyDeletedAdapter.setItems(beans);
            RecentlyDeletedFragment recentlyDeletedFragment = (RecentlyDeletedFragment) fragment;
            // The items are already set by this point, so when refreshing is not allowed only the
            // recycle view and view-state updates are skipped.
            if (!recentlyDeletedFragment.canRefreshData()) {
                FilesLogger.i(TAG, "recent delete procGetCloudDeletedDatas can't refreshData");
                return;
            }
            if (fragment.recentlyDeletedAdapter != null) {
                FilesLogger.i(TAG, "recent delete procGetCloudDeletedDatas updateList: " + beans.size());
                fragment.recentlyDeletedAdapter.setItems(beans);
            }
            recentlyDeletedFragment.updateRecycleView();
            fragment.updateViewState();
        }
    }

    /**
     * 恢复删除的数据
     * @param fragment 碎片
     * @param msg msg
     * @param isRestoreOperation 是否是恢复操作
     */
    public final void procRestoreRecentlyDatas(FileBrowserFragment fragment, Message msg, boolean isRestoreOperation) {
        FilesLogger.i(TAG, "recent delete procRestoreRecentlyDatas start");
        if (msg == null) {
            FilesLogger.i(TAG, "recent delete procRestoreRecentlyDatas msg is null");
            return;
        }
        ArrayList<CommonFileBean> beans = (ArrayList<CommonFileBean>) msg.obj;
        if (beans == null) {
            FilesLogger.i(TAG, "recent delete procRestoreRecentlyDatas list is null");
            return;
        }
        if (fragment == null) {
            FilesLogger.i(TAG, "recent delete procRestoreRecentlyDatas fragment is null");
            return;
        }
        if (fragment.recentlyDeletedAdapter != null) {
            // An arg2 of 15 empties the adapter instead of removing the listed items.
            if (msg.arg2 == 15) {
                FilesLogger.i(TAG, "recent delete procRestoreRecentlyDatas clear all");
                fragment.recentlyDeletedAdapter.clearAll();
            } else {
                FilesLogger.i(TAG, "recent delete procRestoreRecentlyDatas updateAdapter");
                updateAdapter(fragment, beans);
            }
        }

        fragment.updateViewState();
        // In navigation split mode the surrounding list is refreshed as well.
        if (SplitModeUtils.isNavigationSplit(fragment.getActivity())) {
            refreshAfterDelay(fragment);
        }
        // Only a restore result whose RecentlyDeletedUtil flags equal 3 counts as done; any other
        // case returns here and leaves the restore dialog open.
        boolean deleteDone = isRestoreOperation && RecentlyDeletedUtil.getInstance().getFlags() == 3;
        if (!deleteDone) {
            return;
        }
        RecentlyDeletedUtil.getInstance().dismissRestoreDialog();
        // The dialog is dismissed before this check, so it closes even if the fragment has
        // detached.
        if (!fragment.isAdded()) {
            FilesLogger.e(TAG, "procRestoreRecentlyDatas not attached to Activity");
            return;
        }
        if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).onRestoreFinished();
        }
    }

    /**
     * 延迟刷新
     * @param fragment 碎片
     */
    public final void refreshAfterDelay(final FileBrowserFragment fragment) {
        // Category and quick-access fragments refresh after 1000 ms through this handler; other
        // fragments refresh at once after OperationRegistry refreshes.
        if (fragment instanceof CategoryFileListFragment) {
            this.postDelayed(() -> {
                ((CategoryFileListFragment) fragment).refreshCategoryView();
                fragment.refreshData(true);
            }, 1000);
        } else if (fragment instanceof QuickAccessDetailFragment) {
            this.postDelayed(() -> fragment.refreshData(true), 1000);
        } else {
            OperationRegistry.getInstance().refresh();
            fragment.refreshData(true);
        }
    }

    /**
     * 更新适配器
     * @param fragment 碎片
     * @param beans 文件对象List
     */
    public final void updateAdapter(FileBrowserFragment fragment, ArrayList<CommonFileBean> beans) {
        FilesLogger.i(TAG, "recent delete updateAdapter list size is: " + beans.size());
        // With 10 items before and 3 beans, 7 should remain. If 8 remain because a bean was not in
        // the adapter, a recently-deleted fragment reloads its cloud data.
        final int oldCount = fragment.recentlyDeletedAdapter.getDataCount();
        fragment.recentlyDeletedAdapter.removeItems(beans);
        FilesLogger.i(TAG, "recent delete updateAdapter old count: " + oldCount
                + ", new count: " + fragment.recentlyDeletedAdapter.getDataCount());
        if (fragment.recentlyDeletedAdapter.getDataCount() != oldCount - beans.size()
                && fragment instanceof RecentlyDeletedFragment) {
            FilesLogger.i(TAG, "recent delete refreshCloudDatas");
            ((RecentlyDeletedFragment) fragment).refreshCloudDatas();
        }
        FilesLogger.i(TAG, "recent delete updateAdapter end");
    }
}
