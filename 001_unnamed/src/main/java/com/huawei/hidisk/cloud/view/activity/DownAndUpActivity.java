package com.huawei.hidisk.cloud.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hidisk.cloud.view.fragment.DownloadFragment;
import com.huawei.hidisk.cloud.view.fragment.UploadFragment;

import unnamed.FileUploadInfo;

/**
 * The transfer list screen that the transfer notifications open: the upload list (UploadFragment)
 * above the download list (DownloadFragment), which UploadManager and DownloadManager refresh when a
 * task changes. The notification's action picks the current tab (0 upload, 1 download). The
 * save-file tab (getSelectTabView) is not written, so it stays null and its manager skips it.
 */
public class DownAndUpActivity extends Activity {
    /** The upload tab's list as the upload managers refresh it. */
    public interface UploadList {
        void refreshList();

        void refreshItem(FileUploadInfo item);

        void refreshUploadItem(FileUploadInfo item);
    }

    private int curTab;

    private UploadList uploadFragment;

    private DownloadFragment downloadFragment;

    private static final String KEY_UPLOAD_PAGE = "upload_page_id";

    private static final String KEY_DOWNLOAD_PAGE = "download_page_id";

    private int uploadPageId;

    private int downloadPageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curTab = "com.huawei.hidisk.cloud.action.transfer.upload".equals(getIntent().getAction()) ? 0 : 1;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        uploadPageId = addPage(root);
        downloadPageId = addPage(root);
        if (savedInstanceState != null) {
            uploadPageId = savedInstanceState.getInt(KEY_UPLOAD_PAGE, uploadPageId);
            downloadPageId = savedInstanceState.getInt(KEY_DOWNLOAD_PAGE, downloadPageId);
            root.getChildAt(0).setId(uploadPageId);
            root.getChildAt(1).setId(downloadPageId);
            uploadFragment = (UploadFragment) getFragmentManager().findFragmentById(uploadPageId);
            downloadFragment = (DownloadFragment) getFragmentManager().findFragmentById(downloadPageId);
            return;
        }
        UploadFragment upload = new UploadFragment();
        downloadFragment = new DownloadFragment();
        getFragmentManager().beginTransaction()
                .add(uploadPageId, upload)
                .add(downloadPageId, downloadFragment)
                .commitNow();
        uploadFragment = upload;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_UPLOAD_PAGE, uploadPageId);
        outState.putInt(KEY_DOWNLOAD_PAGE, downloadPageId);
    }

    private int addPage(LinearLayout root) {
        FrameLayout page = new FrameLayout(this);
        page.setId(View.generateViewId());
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return page.getId();
    }

    public int getCurTab() {
        return curTab;
    }

    public int getCurrentTab() {
        return curTab;
    }

    public UploadList getUploadFragment() {
        return uploadFragment;
    }

    public DownloadFragment getDownloadFragment() {
        return downloadFragment;
    }

    /** The selected tab's task list, which the save-file manager refreshes. */
    public interface TaskListView {
        void refreshTaskList();
    }

    /** The selected tab's list; null until the tab pages are written. */
    private TaskListView selectTabView;

    public TaskListView getSelectTabView() {
        return selectTabView;
    }
}
