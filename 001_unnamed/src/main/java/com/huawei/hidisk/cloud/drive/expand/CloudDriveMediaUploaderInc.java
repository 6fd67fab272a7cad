/*
 * Runs the same upload as CloudDriveMediaUploader, but finishes it as an update of the existing
 * drive file instead of creating a new one; the constructor passes every argument straight
 * through.
 */
package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.io.File;

/** Uploads new content for the drive file whose id the metadata carries. */
public class CloudDriveMediaUploaderInc extends CloudDriveMediaUploader {
    public CloudDriveMediaUploaderInc(FileExpand fileExpand, File file,
            DriveExpand.FilesExpand.UploadProcess uploadProcess, DriveExpand driveExpand, String tag,
            MediaUploaderProgressListener listener, int localId, boolean withThumbnails) {
        super(fileExpand, file, uploadProcess, driveExpand, tag, listener, localId, withThumbnails);
    }

    /**
     * execute reads this to tell the MediaUploader how the finished upload is applied.
     */
    @Override
    protected MediaUploader.UploadCompletedType completedType() {
        return MediaUploader.UploadCompletedType.UPDATE;
    }
}
