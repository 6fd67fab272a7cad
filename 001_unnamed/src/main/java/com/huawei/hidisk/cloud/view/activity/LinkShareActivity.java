package com.huawei.hidisk.cloud.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.model.been.linkshare.Share;

import java.io.File;

import unnamed.CloudUtil;
import unnamed.FilePathUtils;
import unnamed.FilesLogger;
import unnamed.HiDiskCommonUtil;
import unnamed.ShareUploadDialog;
import unnamed.ShareUploadManager;
import unnamed.UploadTask;

/**
 * The screen of a share link made from a local file: another app shares the file here
 * (ACTION_SEND), ShareUploadManager uploads it and then makes its link, and the upload-and-share
 * dialog shows the progress and then the link with its send channels. The upload notification
 * opens it again for its task (extra "notifyId").
 */
public class LinkShareActivity extends LinkShareBaseActivity {
    private static final String TAG = "LinkShareActivity";

    private ShareUploadDialog dialog;

    public int getNotifyId() {
        return getIntent() == null ? 0 : getIntent().getIntExtra("notifyId", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAccountReceiver();
        ShareUploadManager manager = ShareUploadManager.getInstance();
        manager.registerActivity(this);
        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            String path = null;
            try {
                path = FilePathUtils.getPath(false, intent.getType(),
                        (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM), this);
            } catch (Exception e) {
                FilesLogger.e(TAG, "share link path of the shared file: " + e.getMessage());
            }
            int notifyId = CloudUtil.generateRequestId();
            intent.putExtra("notifyId", notifyId);
            showDialog(path);
            if (!manager.uploadFile(path, 0, notifyId, "linkShare")) {
                finish();
                return;
            }
            refreshProgress(manager.findTask(notifyId));
        } else {
            UploadTask task = manager.findTask(getNotifyId());
            if (task == null) {
                finish();
                return;
            }
            showDialog(task.getPath());
            refreshProgress(task);
        }
    }

    private void showDialog(String path) {
        dialog = new ShareUploadDialog(this, path == null ? "" : path);
        File file = new File(path == null ? "" : path);
        dialog.setFileInfo(file.getName());
        dialog.setFileSizeInfo(HiDiskCommonUtil.formatSize(file.length()));
        dialog.setUploadRegionVisibility(View.VISIBLE);
        dialog.setUploadStatusTips(getString(R.string.link_upload));
        dialog.showUploadBackground();
        dialog.setNegativeClickListener(v -> onNegativeClick());
        dialog.setPositiveVisibility(View.GONE);
        dialog.setOnDismissListener(d -> finish());
        dialog.showDialog();
    }

    /** Upload in the background (the notification goes on), or upload a failed one again. */
    private void onNegativeClick() {
        UploadTask task = ShareUploadManager.getInstance().findTask(getNotifyId());
        if (dialog.isUploading() && task != null) {
            dialog.setCreateFailLayoutVisibility(View.GONE);
            dialog.setUploadRegionVisibility(View.VISIBLE);
            dialog.showUploadBackground();
            ShareUploadManager.getInstance().retryTask(task);
            return;
        }
        dialog.dismissDialog();
    }

    /** The upload's progress; the link will take the valid days and code the dialog shows now. */
    public void refreshProgress(UploadTask task) {
        if (task == null || dialog == null) {
            return;
        }
        task.setShareType(dialog.getDialogType());
        task.setShareInfo(dialog.getLinkUrl());
        dialog.setUploadProgress(CloudUtil.calcPercent(task.getUploadedSize(), task.getFileSize()));
        dialog.setUploadLength(getString(R.string.cloud_share_upload_length,
                HiDiskCommonUtil.formatSize(task.getUploadedSize()), HiDiskCommonUtil.formatSize(task.getFileSize())));
    }

    /** The file is up: its link is being made. */
    public void onUploadFinished() {
        if (dialog == null) {
            return;
        }
        dialog.setUploadRegionVisibility(View.GONE);
        dialog.setCreateLinkingVisibility(View.VISIBLE);
    }

    /** The link is made: the send channels now send it as it is. */
    public void onLinkCreateSuccess(Share share, UploadTask task) {
        if (dialog == null) {
            return;
        }
        dialog.setCreateLinkingVisibility(View.GONE);
        dialog.setCreateLinkSuccessVisibility(View.VISIBLE);
        dialog.setShare(share);
        dialog.setMessage(share.getLink());
        dialog.setLinkUrl(share.getShareCode());
        dialog.setFlag(true);
        dialog.setNegativeVisibility(View.GONE);
    }

    /** The upload or the link failed: the reason, and a retry unless the failure is final. */
    public void onLinkCreateFailed(UploadTask task) {
        if (dialog == null) {
            return;
        }
        dialog.setUploadRegionVisibility(View.GONE);
        dialog.setCreateLinkingVisibility(View.GONE);
        dialog.setCreateFailLayoutVisibility(View.VISIBLE);
        dialog.createFailReason.setContent(ShareUploadManager.getInstance().getErrorMessage(task, this));
        if (!task.isFinished()) {
            dialog.showRetryUpload();
        }
    }

    @Override
    public void onDestroy() {
        ShareUploadManager.getInstance().unregisterActivity(this);
        unregisterAccountReceiver();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismissDialog();
        }
        super.onDestroy();
    }
}
