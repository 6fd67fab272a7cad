package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.io.File;
import java.io.IOException;

import unnamed.CloudException;
import unnamed.CloudUtil;
import unnamed.FilesLogger;

/**
 * Uploads a file as a new drive file through the upload process's MediaUploader and returns the
 * file that the drive made. tag and localId name the upload in the asset table, which keeps no
 * state for a plain upload.
 */
public class CloudDriveMediaUploader {
    protected final FileExpand fileExpand;

    protected final File file;

    protected final DriveExpand.FilesExpand.UploadProcess uploadProcess;

    protected final DriveExpand driveExpand;

    protected final String tag;

    protected final int localId;

    public CloudDriveMediaUploader(FileExpand fileExpand, File file, DriveExpand.FilesExpand.UploadProcess uploadProcess,
            DriveExpand driveExpand, String tag, MediaUploaderProgressListener listener, int localId,
            boolean withThumbnails) {
        this.fileExpand = fileExpand;
        this.file = file;
        this.uploadProcess = uploadProcess;
        this.driveExpand = driveExpand;
        this.tag = tag;
        this.localId = localId;
        if (listener != null) {
            uploadProcess.getMediaUploader().setProgressListener(listener);
        }
    }

    /**
     * The form the automatic upload calls: autoUpload marks it as one, which the file's own
     * attributes already tell the drive.
     */
    public CloudDriveMediaUploader(FileExpand fileExpand, File file, DriveExpand.FilesExpand.UploadProcess uploadProcess,
            DriveExpand driveExpand, String tag, MediaUploaderProgressListener listener, int localId,
            boolean withThumbnails, boolean autoUpload) {
        this(fileExpand, file, uploadProcess, driveExpand, tag, listener, localId, withThumbnails);
    }

    /** A refusal by the drive comes back as a CloudException carrying its status and error body. */
    public FileExpand execute() throws CloudException, IOException {
        FilesLogger.i("CloudDriveMediaUploader", "upload " + tag + ", size " + file.length());
        MediaUploader uploader = uploadProcess.getMediaUploader();
        uploader.setUploadCompletedType(completedType());
        try {
            return uploader.upload();
        } catch (HttpResponseException e) {
            throw new CloudException(4309, e.getStatusCode(), e.getContent(), null, CloudUtil.getErrorDetail(e));
        }
    }

    protected MediaUploader.UploadCompletedType completedType() {
        return MediaUploader.UploadCompletedType.CREATE;
    }

    public void cancel() {
        uploadProcess.getMediaUploader().cancel();
    }
}
