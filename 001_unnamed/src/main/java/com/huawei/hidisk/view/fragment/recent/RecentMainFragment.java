package com.huawei.hidisk.view.fragment.recent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BrandBannerManager;
import unnamed.FileInfo2;
import unnamed.RecentFileUtil;
import unnamed.RecentHandlerRegistry;
import unnamed.ScanRecentFromDBTask;
import unnamed.UpGradeRecentTableTask;

/**
 * The Recent tab of FileManager: the recent files, newest group first, as ScanRecentFromDBTask
 * loads them from the recent table and UpGradeRecentTableTask scans them from the media store
 * into it (messages 32 and 33 through RecentHandlerRegistry).
 */
public class RecentMainFragment extends FileListFragment {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    public boolean checkMode;

    private boolean justRefresh;

    private boolean refreshAdapter;

    private ScanRecentFromDBTask loadTask;

    private final Handler recentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onRecentMessage(msg);
        }
    };

    @Override
    public void initViews() {
        setTitle(getString(R.string.recent_title));
    }

    @Override
    public void startRefresh() {
        if (!isAdded()) {
            return;
        }
        RecentHandlerRegistry.getInstance().register(recentHandler);
        if (loadTask != null && loadTask.getRunning()) {
            return;
        }
        showLoading();
        // Each pull of the recent list also refreshes the brand banner config.
        BrandBannerManager.getInstance().executeOmTask();
        ScanRecentFromDBTask task = new ScanRecentFromDBTask(recentHandler, true);
        loadTask = task;
        LOADER.execute(() -> {
            try {
                task.runTask();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Until the recent table's full scan has finished, the scan of the media store follows
        // the load and sends its groups the same way.
        if (!RecentFileUtil.isScanCountTwo()) {
            UpGradeRecentTableTask scan = new UpGradeRecentTableTask(recentHandler, false);
            LOADER.execute(scan::execute);
        }
    }

    /**
     * what 32 or 33 with a list: the recent groups; their files become the rows.
     */
    protected void onRecentMessage(Message msg) {
        if ((msg.what == 32 || msg.what == 33) && msg.obj instanceof List) {
            ArrayList<FileInfo2> files = new ArrayList<>();
            for (Object group : (List<?>) msg.obj) {
                if (group instanceof RecentFileBean && ((RecentFileBean) group).getFileList() != null) {
                    files.addAll(((RecentFileBean) group).getFileList());
                }
            }
            setFileInfoList(files);
        }
    }

    public void refreshRecent() {
        refresh();
    }

    public void setJustRefresh(boolean justRefresh) {
        this.justRefresh = justRefresh;
    }

    public void setRefreshAdapter(boolean refreshAdapter) {
        this.refreshAdapter = refreshAdapter;
    }

    @Override
    public void onDestroyView() {
        RecentHandlerRegistry.getInstance().unregister(recentHandler);
        if (loadTask != null) {
            loadTask.onCancelTask();
        }
        super.onDestroyView();
    }
}
