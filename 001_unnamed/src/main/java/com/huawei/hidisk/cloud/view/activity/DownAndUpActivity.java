package com.huawei.hidisk.cloud.view.activity;

import android.app.Activity;

import com.huawei.hidisk.cloud.view.fragment.DownloadFragment;

import unnamed.FileUploadInfo;

/**
 * The transfer list screen (upload and download tabs) that the transfer notifications open.
 * Only what the transfer managers ask of it is here: the selected tab and the upload list, which
 * they refresh when a task changes. The tab pages themselves are not written yet, so the upload
 * list stays null and the managers skip the refresh.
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

    /** The download tab's list; null until the tab pages are written. */
    private DownloadFragment downloadFragment;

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
