package com.huawei.hidisk.cloud.drive.expand;

/** Told as an upload's bytes go out. */
public interface MediaUploaderProgressListener {
    void progressChanged(MediaUploader uploader);
}
