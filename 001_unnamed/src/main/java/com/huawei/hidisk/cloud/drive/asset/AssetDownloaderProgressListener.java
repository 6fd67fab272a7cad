package com.huawei.hidisk.cloud.drive.asset;

/** Told as a download by assets (the second download interface) comes in. */
public interface AssetDownloaderProgressListener {
    void progressChanged(AssetDownloader assetDownloader);
}
