/*
 * Routes messages, keyed by their what code, to a net disk list fragment held through a weak
 * reference. handleMessage drops a message once the fragment or its activity is gone. Known codes
 * go to the helper methods, and the rest go to dispatchAction. Several paths cancel queued codes 6
 * and 8 before applying data. Code 4 shows a waiting dialog, and code 5 removes it, pending or
 * shown. Loader results are applied only when their parent id matches the folder the fragment
 * currently shows.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.fragment.CloudRecentFragment;
import com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Dispatches refresh and UI messages to the net disk list fragment it holds weakly.
 */
public class RefreshHandler extends Handler {
    /**
     * A weak reference, so a queued message cannot keep the fragment alive. Once it is cleared,
     * handleMessage ignores every message.
     */
    public WeakReference<MyNetDiskListFragment> fragmentRef;

    public RefreshHandler(MyNetDiskListFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Receives the codes handleMessage does not match itself. Unlisted codes are ignored, and code
     * 48 passes null to the fragment.
     */
    public final void dispatchAction(int what, MyNetDiskListFragment fragment) {
        switch (what) {
            case 5:
                handleNetDisconnect(fragment);
                break;
            case 8:
                fragment.onHandlerMessage8();
                break;
            case 37:
                fragment.onHandlerMessage37();
                break;
            case 38:
                fragment.onHandlerMessage38();
                break;
            case 40:
                fragment.onHandlerMessage40();
                break;
            case 48:
                fragment.onHandlerMessage48(null);
                break;
            default:
                break;
        }
    }

    public final void handleNetDisconnect(MyNetDiskListFragment fragment) {
        // drop a pending "show waiting dialog" message
        removeMessages(4);
        fragment.hideWaitingDialog();
        // The dialog is hidden in every case. The disconnect alert appears only when the network
        // is actually down.
        if (!DeviceUtils.isNetworkConnected(fragment.getActivity())) {
            MessageSink.show(fragment.getActivity(), R.string.alert_net_disconnect_new, 1);
        }
    }

    public final void handleRefreshResult(Message msg, MyNetDiskListFragment fragment) {
        FileListLoader.Result result = (FileListLoader.Result) msg.obj;
        // If refresh is disallowed on a page of type 11, the result is discarded. Message 7 is
        // queued to stop loading, and both views get visibility 8, which is View.GONE.
        if (!HiDiskCommonUtil.isRefreshAllowed() && fragment.getPageInfo().getPageType() == 11) {
            sendEmptyMessage(7);
            fragment.setLoadingViewVisibility(8);
            fragment.setTipViewVisibility(8);
            return;
        }
        // Without an adapter there is nothing to fill, so the result is dropped.
        if (fragment.getListAdapter() == null) {
            return;
        }
        String refreshParentId = result.getParentId();
        int refreshLocalParentId = result.getLocalParentId();
        String fragmentCurrentParentId = fragment.currentParentId;
        // The cloud parent id takes precedence, and the local numeric id is compared only when the
        // fragment has no cloud id. For example, a result for folder b that arrives while folder a
        // is shown is ignored.
        if (fragmentCurrentParentId != null) {
            if (!fragmentCurrentParentId.equals(refreshParentId)) {
                FilesLogger.w("RefreshHandler", "fragment curId is not result id,return");
                return;
            }
        } else if (refreshLocalParentId != fragment.currentLocalParentId) {
            return;
        }
        applyRefreshData(fragment, result);
    }

    public final void handleListRefresh(MyNetDiskListFragment fragment, Message msg) {
        boolean isSelect = false;
        // A Boolean true in obj empties the list and the adapter before the loading state is
        // chosen.
        if (msg != null && (msg.obj instanceof Boolean)) {
            isSelect = (boolean) msg.obj;
            if (isSelect) {
                fragment.fileList.clear();
                fragment.getListAdapter().setData(fragment.fileList);
            }
        }
        // This overwrites the Boolean read above. An arg1 of 0 picks the full loading view
        // (visibility 0, View.VISIBLE), and any other value picks the refresh progress indicator.
        isSelect = msg.arg1 == 0;
        if (fragment.shouldShowLoading()) {
            if (isSelect) {
                fragment.setLoadingViewVisibility(0);
            } else {
                fragment.showRefreshProgress();
            }
        } else {
            fragment.setLoadingViewVisibility(8);
        }
    }

    public final void applyRefreshData(MyNetDiskListFragment fragment, FileListLoader.Result data) {
        // Cancels queued list-refresh (6) and code 8 messages so they are not handled after the
        // new data is applied.
        removeMessages(6);
        removeMessages(8);
        // results for the root folder are cached
        if ((data.getParentId() == null ? false : data.getParentId().equals(fragment.rootId))
                || data.getLocalParentId() == 0) {
            HiDiskCommonUtil.saveRootFileList(data.getFileList());
        }
        // The fragment adopts the result list itself, then runs its load callbacks in this order
        // with that list.
        fragment.fileList = data.getFileList();
        fragment.onDataLoaded();
        fragment.updateFileList(fragment.fileList);
        fragment.showFileList(fragment.fileList, data.getListFlag());
        // With the search SDK enabled, the method either reports that full indexing is unsupported
        // and stops, or submits a full index task to the dispatcher.
        if (SearchSupportUtils.isSearchSdkEnabled()) {
            if (SearchSupportUtils.isFullIndexUnsupported()) {
                FilesLogger.i("RefreshHandler", "full index searchSDK not support");
                String id = ErrorCodeUtil.getErrorCode("09004");
                LinkedHashMap extMap = new LinkedHashMap();
                extMap.put("pushDetail", "not support");
                ReportSender.report(0, "fail", id, "fullIndexPush", extMap);
                return;
            }
            FilesLogger.i("RefreshHandler", "searchSDK refreshHandler start full update");
            HiSearchFullTask task = new HiSearchFullTask();
            TaskDispatcher.getInstance().submit(task, true);
        }
    }

    public final void applyRecentData(MyNetDiskListFragment fragment, Message msg) {
        removeMessages(6);
        removeMessages(8);
        // Codes 6 and 8 are cancelled even when the message is rejected here. The list is applied
        // only if obj is an ArrayList and the fragment is a CloudRecentFragment, and arg1 carries
        // the recent state.
        if (!(msg.obj instanceof ArrayList)) {
            return;
        }
        if (!(fragment instanceof CloudRecentFragment)) {
            return;
        }
        CloudRecentFragment cloudRecentFragment = (CloudRecentFragment) fragment;
        cloudRecentFragment.fileList = (ArrayList) msg.obj;
        cloudRecentFragment.prepareRecentList();
        cloudRecentFragment.onDataLoaded();
        cloudRecentFragment.updateFileList(cloudRecentFragment.fileList);
        cloudRecentFragment.updateRecentState(msg.arg1);
        cloudRecentFragment.showFileList(cloudRecentFragment.fileList, 0);
    }

    public final void handleRecentFlag(Message msg, MyNetDiskListFragment fragment) {
        if (!(fragment instanceof CloudRecentFragment)) {
            return;
        }
        CloudRecentFragment cloudRecentFragment = (CloudRecentFragment) fragment;
        // An obj that is not a Boolean sets the flag to true.
        cloudRecentFragment.setRecentFlag(msg.obj instanceof Boolean ? (boolean) msg.obj : true);
    }

    public final void handleFileIdRefresh(Message msg, MyNetDiskListFragment fragment) {
        String parentId = null;
        boolean isSame = false;
        // Refreshes when the String parent id in obj matches the current cloud parent, or when
        // arg1 matches the local parent id. For example, a null obj with arg1 equal to
        // currentLocalParentId still refreshes.
        if (msg.obj instanceof String) {
            parentId = (String) msg.obj;
            isSame = parentId.equals(fragment.currentParentId);
        }
        isSame = isSame | (msg.arg1 == fragment.currentLocalParentId);
        if (isSame) {
            FilesLogger.i("RefreshHandler", "fix fileId receive message refreshUI parentId: " + parentId + ", localParenId: " + msg.arg1);
            fragment.refreshUI();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int msgId = msg.what;
        boolean fragmentRefValid = true;
        // A cleared reference fails the instanceof test, so the message is ignored.
        if (this.fragmentRef == null || !(this.fragmentRef.get() instanceof MyNetDiskListFragment)) {
            fragmentRefValid = false;
        }
        Activity fragmentActivity = null;
        if (fragmentRefValid) {
            MyNetDiskListFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragmentActivity = fragment.getActivity();
            }
            Activity activity = fragmentActivity;
            // A fragment detached from its activity gets no messages, and neither do the sync
            // operator calls that need the activity.
            if (activity == null) {
                return;
            }
            switch (msgId) {
                case 1:
                case 2:
                    fragment.refreshUI();
                    break;
                case 3:
                    handleRefreshResult(msg, fragment);
                    break;
                case 4:
                    fragment.showWaitingDialog(R.string.waiting, false);
                    break;
                case 6:
                    handleListRefresh(fragment, msg);
                    break;
                case 7:
                    // Cancels pending list-refresh and code 8 messages before stopping loading, so
                    // loading is not shown again afterwards.
                    removeMessages(6);
                    removeMessages(8);
                    fragment.stopLoading();
                    break;
                case 34:
                    // Code 34 expects a drive File in obj, and its arg1 is passed through
                    // unchanged.
                    CloudSyncOperator.getInstance().processFile((File) msg.obj, activity, false, msg.arg1);
                    break;
                case 35:
                    CloudSyncOperator.getInstance().onMessage(activity, msg);
                    break;
                case 53:
                    applyRecentData(fragment, msg);
                    break;
                case 52:
                    handleRecentFlag(msg, fragment);
                    break;
                case 54:
                    handleFileIdRefresh(msg, fragment);
                    break;
                default:
                    dispatchAction(msgId, fragment);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
