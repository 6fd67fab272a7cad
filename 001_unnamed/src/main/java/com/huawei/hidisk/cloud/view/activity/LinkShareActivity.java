package com.huawei.hidisk.cloud.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.presenter.handler.SaveFileHandler;
import com.huawei.hidisk.common.presenter.interfaces.ViewLinkListener;

import java.io.File;
import java.util.ArrayList;

import unnamed.CloudDiskService2;
import unnamed.CloudFileInfo;
import unnamed.CloudUtil;
import unnamed.FilePathUtils;
import unnamed.FilesLogger;
import unnamed.HiDiskCommonUtil;
import unnamed.ReceiveShortLinkHandler;
import unnamed.SaveFileCloudManager;
import unnamed.SaveFileItem;
import unnamed.ServiceLocator;
import unnamed.ShareLinkUtil;
import unnamed.ShareOperateUtil;
import unnamed.ShareUploadDialog;
import unnamed.ShareUploadManager;
import unnamed.UploadTask;

/**
 * The screen of a share link made from a local file: another app shares the file here
 * (ACTION_SEND), ShareUploadManager uploads it and then makes its link, and the upload-and-share
 * dialog shows the progress and then the link with its send channels. The upload notification
 * opens it again for its task (extra "notifyId").
 * A received link (ACTION_VIEW of its address, whose last segment is the share id) is queried here;
 * ShareLinkDialogUtil asks for its code, and when the files come back ShareLinkUtil.viewLinkShare
 * opens this screen again (extra "shareId") with the link's files and their save into My Drive.
 */
public class LinkShareActivity extends LinkShareBaseActivity implements ViewLinkListener {
    private static final String TAG = "LinkShareActivity";

    private ShareUploadDialog dialog;

    /** What the save into My Drive tells (SaveFileCloudManager.dealShareCopyFailure): 3, the drive has no room. */
    private final SaveFileHandler saveHandler = new SaveFileHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                Toast.makeText(LinkShareActivity.this, R.string.savefile_space_not_enough, Toast.LENGTH_SHORT).show();
            }
        }
    };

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
        if (Intent.ACTION_SEND.equals(intent.getAction()) && !intent.hasExtra("notifyId")) {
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
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // As a link confirmed from the copy dialog: queried without a code, which is asked for.
            Share share = new Share();
            share.setId(intent.getData().getLastPathSegment());
            share.setSkipShareCode(true);
            share.setNeedTimeOutTips(true);
            queryShareLink(share, new ReceiveShortLinkHandler(this));
        } else if (intent.hasExtra("shareId")) {
            showShareFiles(intent.getStringExtra("shareId"), intent.getStringExtra("shareCode"));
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

    @Override
    public void queryShareLink(Share share, Handler handler) {
        ShareOperateUtil.newQueryLinkTask(share, handler);
    }

    @Override
    public void viewShareFiles(Share share, Handler handler) {
        ShareOperateUtil.newQueryShareFilesTask(share, null, handler, false);
    }

    @Override
    public boolean checkLogStatus() {
        CloudDiskService2 service = ServiceLocator.getInstance().get(CloudDiskService2.class);
        return service != null && service.checkLogStatus();
    }

    /** The files of the link (cached by the query's handler), and their save into My Drive. */
    private void showShareFiles(String shareId, String shareCode) {
        ArrayList<CloudFileInfo> files = HiDiskCommonUtil.sShareFileList == null
                ? new ArrayList<>() : new ArrayList<>(HiDiskCommonUtil.sShareFileList);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (CloudFileInfo file : files) {
            adapter.add(file.getFileName());
        }
        listView.setAdapter(adapter);
        Button save = new Button(this);
        save.setText(R.string.hidisk_my_drive);
        save.setOnClickListener(v -> saveShareFiles(files, shareId, shareCode));
        root.addView(save);
        root.addView(listView);
        setContentView(root);
    }

    private void saveShareFiles(ArrayList<CloudFileInfo> files, String shareId, String shareCode) {
        CloudDiskService2 service = ServiceLocator.getInstance().get(CloudDiskService2.class);
        CloudFileInfo target = new CloudFileInfo();
        target.setFileId(service == null ? null : service.getRootFolderId());
        SaveFileItem item = SaveFileCloudManager.getInstance().shareSaveFile(files, target, shareId, shareCode);
        if (item != null) {
            SaveFileCloudManager.getInstance().setHandler(saveHandler);
            SaveFileCloudManager.getInstance().createSaveFileTask(item);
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
        dialog.setDismissCallback(d -> dialog.showDialog());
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
