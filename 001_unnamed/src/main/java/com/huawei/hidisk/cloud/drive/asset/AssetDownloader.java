package com.huawei.hidisk.cloud.drive.asset;

/** The progress of a download by assets, as its listener sees it. */
public class AssetDownloader {
    private long received;

    private long total;

    public void update(long received, long total) {
        this.received = received;
        this.total = total;
    }

    /** The part of the bytes received, from 0 to 1. */
    public double getProgress() {
        return total <= 0 ? 0.0 : (double) received / total;
    }
}
