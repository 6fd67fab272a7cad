package com.huawei.hidisk.cloud.drive.expand;

/** Told as a download's bytes come in. */
public interface MediaDownloaderProgressListener {
    void progressChanged(MediaDownloader downloader);
}
