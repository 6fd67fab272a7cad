package com.huawei.hidisk.cloud.drive.expand;

/** Told as an upload's bytes go out. */
public interface MediaUploaderProgressListener {
    void progressChanged(MediaUploader uploader);

    /** Told once the drive has given the uploaded file its id. */
    void fileIdGenerated(String fileId);
}
