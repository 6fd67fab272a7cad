package com.huawei.hidisk.view.fragment.recent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.CategoryFileListActivity;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;
import com.huawei.hidisk.view.adapter.recent.QuickAccessRecycleAdapter;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BoxFileHelper;
import unnamed.BrandBannerManager;
import unnamed.FileInfo2;
import unnamed.RecentFileUtil;
import unnamed.RecentHandlerRegistry;
import unnamed.ScanRecentFromDBTask;
import unnamed.SourceBeanPresenter;
import unnamed.UpGradeRecentTableTask;

/**
 * The Recent tab of FileManager: the recent files, newest group first, as ScanRecentFromDBTask
 * loads them from the recent table and UpGradeRecentTableTask scans them from the media store
 * into it (messages 32 and 33 through RecentHandlerRegistry). Quick access stands above them:
 * the storage volumes and the source apps of the recent table (QuickAccessRecycleAdapter).
 */
public class RecentMainFragment extends FileListFragment {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    /** The quick-access sources' scan, beside the recent files' loads. */
    private static final ExecutorService SOURCES = Executors.newSingleThreadExecutor();

    public boolean checkMode;

    private boolean justRefresh;

    private boolean refreshAdapter;

    private ScanRecentFromDBTask loadTask;

    /** The groups shown, newest first. */
    private final ArrayList<RecentFileBean> groups = new ArrayList<>();

    private final Handler recentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onRecentMessage(msg);
        }
    };

    public QuickAccessRecycleAdapter quickAccessAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        // Recent has no menu for picked rows: a long press picks none.
        listView.setOnItemLongClickListener(null);
        RecyclerView quickAccess = new RecyclerView(getActivity());
        quickAccess.setLayoutManager(new LinearLayoutManager(getActivity()));
        quickAccessAdapter = new QuickAccessRecycleAdapter(getActivity(), true);
        quickAccessAdapter.setFileList(BoxFileHelper.listVolumeRoots());
        quickAccess.setAdapter(quickAccessAdapter);
        // A tapped volume (2) or source app (4) opens its folder in StorageActivity (the built-in receive
        // entry has none: its screen is absent); a category card (0) opens what its tile opens on Browse
        // (the safe: its screen, as on Mine), and the favourites entry the favourites' category list.
        quickAccessAdapter.setItemListener(new QuickAccessRecycleAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                CategoryEnum category = type == 0 ? quickAccessAdapter.getCategoryList().get(position).getItem()
                    : type == 4 && "com.huawei.hidisk.favorite".equals(
                        quickAccessAdapter.getSourceList().get(position).getPkgName()) ? CategoryEnum.BOOKMARK : null;
                if (category != null) {
                    startActivity(category == CategoryEnum.SAFE_BOX ? new Intent(getActivity(), StrongBoxActivity.class)
                        : new Intent(getActivity(), CategoryFileListActivity.class).putExtra("category", category));
                }
                List<String> folders = type == 4 ? quickAccessAdapter.getSourceList().get(position).getSourceFolder() : null;
                String dir = type == 2 ? quickAccessAdapter.getFileList().get(position).getPath()
                    : folders != null && !folders.isEmpty() ? folders.get(0) : null;
                if (dir != null) {
                    startActivity(new Intent(getActivity(), StorageActivity.class).putExtra(FileBrowserFragment.KEY_CURR_DIR, dir));
                }
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
            }
        });
        SOURCES.execute(() -> {
            RecentFileUtil.scanRecentSources(recentHandler, null);
            HashMap<Integer, ArrayList<SourceBean>> map = SourceBeanPresenter.getSourceBeanMap();
            ArrayList<SourceBean> sources = new ArrayList<>(map.get(0));
            sources.addAll(map.get(1));
            recentHandler.post(() -> quickAccessAdapter.updateSourceList(sources));
        });
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(quickAccess);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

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
     * what 32 or 33 with a list: the recent groups, whose files become the rows. A list with arg1 29
     * holds only the groups of the files just added (arg2 of them), one with arg1 30 only banner
     * cards: these join the shown groups (a shown group of the same id gives its files); any other
     * list is the whole list.
     */
    protected void onRecentMessage(Message msg) {
        if ((msg.what == 32 || msg.what == 33) && msg.obj instanceof List) {
            if (msg.arg1 != 29 && msg.arg1 != 30) {
                groups.clear();
            }
            for (Object bean : (List<?>) msg.obj) {
                RecentFileBean group = bean instanceof RecentFileBean ? (RecentFileBean) bean : null;
                if (group != null && group.getFileList() != null) {
                    for (RecentFileBean shown : new ArrayList<>(groups)) {
                        if (shown.getGroupId() == group.getGroupId()) {
                            group.getFileList().addAll(shown.getFileList());
                            group.setLastUpdateTime(Math.max(group.getLastUpdateTime(), shown.getLastUpdateTime()));
                            groups.remove(shown);
                        }
                    }
                    Collections.sort(group.getFileList());
                    groups.add(group);
                }
            }
            Collections.sort(groups);
            ArrayList<FileInfo2> files = new ArrayList<>();
            for (RecentFileBean group : groups) {
                files.addAll(group.getFileList());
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
