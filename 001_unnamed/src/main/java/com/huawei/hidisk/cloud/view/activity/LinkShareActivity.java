package com.huawei.hidisk.cloud.view.activity;

/**
 * The screen of a share link that is being made from files still on their way up: it is opened
 * from the upload notification (extra "notifyId") and closes when the uploads are done.
 */
public class LinkShareActivity extends LinkShareBaseActivity {
    public int getNotifyId() {
        return getIntent() == null ? 0 : getIntent().getIntExtra("notifyId", 0);
    }

    public void onUploadFinished() {
        finish();
    }
}
