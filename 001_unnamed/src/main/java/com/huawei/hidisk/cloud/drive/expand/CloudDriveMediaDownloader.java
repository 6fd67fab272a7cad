/*
 * Wraps MediaDownloader for callers that track progress through an AssetDownloader. initAsset asks
 * the drive for the file's download address and keeps it, so isSupportV2 and getDownloadAddressURL
 * answer from it afterwards. download builds a fresh MediaDownloader, which asks for the address
 * again itself with thumbType, and feeds its progress into one shared AssetDownloader that is
 * handed to the listener. The report map is passed on inside download, so setReportExtraMap has to
 * come before it; the listener is read on every progress event.
 */
package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.hidisk.cloud.drive.asset.AssetDownloader;
import com.huawei.hidisk.cloud.drive.asset.AssetDownloaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.io.IOException;
import java.util.LinkedHashMap;

import unnamed.FilesLogger;

/**
 * The second download interface: initAsset looks the file up and learns its download address;
 * download then fetches it (or the thumbnail of kind thumbType) and reports through an
 * AssetDownloader.
 */
public class CloudDriveMediaDownloader implements MediaDownloaderProgressListener {
    /** The file's resource type as the drive gives it, for the download report. */
    public int reportResourceType;

    private final String traceId;

    private final String thumbType;

    private final DriveExpand driveExpand;

    private final AssetDownloader assetDownloader = new AssetDownloader();

    private AssetDownloaderProgressListener listener;

    private LinkedHashMap<String, String> reportExtraMap;

    /**
     * Replaced on each download call, so cancel reaches only the latest download, and it does
     * nothing before the first one.
     */
    private MediaDownloader mediaDownloader;

    private FileExpand address;

    public CloudDriveMediaDownloader(String traceId, String thumbType, DriveExpand driveExpand) {
        this.traceId = traceId;
        this.thumbType = thumbType;
        this.driveExpand = driveExpand;
    }

    /** Looks up the file and its download address; null when the drive does not answer. */
    public FileExpand initAsset(String fileId, boolean isThumbnail, String iconPath, String thumbPath) {
        try {
            address = driveExpand.filesExpand().getDownloadAddress(fileId).execute();
            // A missing resource type leaves reportResourceType at its previous value, 0 if it was
            // never set.
            if (address != null && address.getResourceType() != null) {
                reportResourceType = address.getResourceType();
            }
            return address;
        } catch (IOException e) {
            // On failure the address from an earlier call stays in the field, so isSupportV2 and
            // getDownloadAddressURL may still answer from it.
            FilesLogger.e("CloudDriveMediaDownloader", "initAsset " + traceId + ": " + e.getMessage());
            return null;
        }
    }

    public boolean isSupportV2() {
        // True only once initAsset has got an address that carries a download URL.
        return address != null && address.getDownloadURL() != null;
    }

    public String getDownloadAddressURL() {
        return address == null ? null : address.getDownloadURL();
    }

    public void setListener(AssetDownloaderProgressListener listener) {
        this.listener = listener;
    }

    public void setReportExtraMap(LinkedHashMap<String, String> reportExtraMap) {
        this.reportExtraMap = reportExtraMap;
    }

    public void download(java.io.File target, String fileId, boolean resume) throws IOException {
        // Only the id is filled in, since MediaDownloader needs nothing else of the file to ask
        // for its address.
        FileExpand file = new FileExpand().setId(fileId);
        mediaDownloader = new MediaDownloader(driveExpand, file, thumbType, null);
        mediaDownloader.setProgressListener(this);
        mediaDownloader.setReportExtraMap(reportExtraMap);
        mediaDownloader.download(target, resume);
    }

    @Override
    public void progressChanged(MediaDownloader downloader) {
        // Scales the 0..1 fraction to per-mille: a progress of 0.4567 becomes round(456.7) = 457
        // of 1000.
        assetDownloader.update(Math.round(downloader.getProgress() * 1000), 1000);
        if (listener != null) {
            listener.progressChanged(assetDownloader);
        }
    }

    public void cancel() {
        if (mediaDownloader != null) {
            mediaDownloader.cancel();
        }
    }
}
