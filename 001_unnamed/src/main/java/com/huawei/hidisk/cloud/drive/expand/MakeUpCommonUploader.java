package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.hidisk.cloud.drive.asset.AssetUploader;
import com.huawei.hidisk.cloud.drive.asset.AssetUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.model.Asset;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.FilesLogger;

/**
 * Makes up what the drive lost of a file: sends the bytes of its content, or of its thumbnails,
 * again to the asset that lost them (POST upload/drive/v1/files/{fileId}/assets/{assetId}, the
 * file's metadata and the bytes as one multipart/related body, with the asset's version and the
 * part's usage), or writes the file's record back (a filesExpand update) when only that was lost.
 * The listener hears the bytes sent; cancel stops before the next part.
 */
public class MakeUpCommonUploader {
    private static final String TAG = "MakeUpCommonUploader";

    private final FileExpand fileExpand;

    private final File contentFile;

    private final DriveExpand driveExpand;

    private final String localId;

    private final AssetUploaderProgressListener listener;

    private Thumbnail[] thumbnails;

    private String thumbnailLocalId;

    private volatile boolean cancelled;

    public MakeUpCommonUploader(FileExpand fileExpand, File contentFile, Thumbnail[] thumbnails,
            DriveExpand driveExpand, String localId, AssetUploaderProgressListener listener, int channel,
            boolean withThumbnails) {
        this.fileExpand = fileExpand;
        this.contentFile = contentFile;
        this.thumbnails = thumbnails;
        this.driveExpand = driveExpand;
        this.localId = localId;
        this.listener = listener;
    }

    public MakeUpCommonUploader(FileExpand fileExpand, DriveExpand driveExpand) {
        this(fileExpand, null, null, driveExpand, "", null, -1, false);
    }

    public void setThumbnails(Thumbnail[] thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setThumbnailLocalId(String thumbnailLocalId) {
        this.thumbnailLocalId = thumbnailLocalId;
    }

    /** Sends the content file to the content asset. */
    public void makeUpContentUpload(Asset asset) throws IOException {
        if (contentFile == null) {
            throw new IOException("make up content: no file");
        }
        String type = fileExpand.getMimeType() == null ? "application/octet-stream" : fileExpand.getMimeType();
        AssetUploader progress = new AssetUploader(fileExpand, contentFile.length());
        send(asset, "content", localId, new FileContent(type, contentFile), progress, 0L);
    }

    /** Sends each thumbnail (small, large) to the thumbnail asset. */
    public void makeUpThumnailUpload(Asset asset) throws IOException {
        if (thumbnails == null || thumbnails.length == 0) {
            throw new IOException("make up thumbnail: no thumbnails");
        }
        long total = 0L;
        for (Thumbnail thumbnail : thumbnails) {
            total += thumbnail.getFile().length();
        }
        AssetUploader progress = new AssetUploader(fileExpand, total);
        long sent = 0L;
        for (Thumbnail thumbnail : thumbnails) {
            send(asset, thumbnail.getName(), thumbnailLocalId, new FileContent("image/jpeg", thumbnail.getFile()),
                    progress, sent);
            sent += thumbnail.getFile().length();
        }
    }

    /** Writes the file's record (id, name, type) back to the drive. */
    public void updateFileNomal(DriveExpand drive, FileExpand file) throws IOException {
        drive.filesExpand().update(file.getId(), fileExpand).execute();
    }

    public void cancel() {
        cancelled = true;
    }

    private void send(Asset asset, String usage, String tag, FileContent media, AssetUploader progress,
            long sentBefore) throws IOException {
        if (cancelled) {
            throw new InterruptedIOException("make up cancelled");
        }
        FilesLogger.i(TAG, "make up " + tag + " " + usage + ", size " + media.getLength());
        Map<String, Object> params = new LinkedHashMap<>();
        if (asset.getVersionId() != null) {
            params.put("versionId", asset.getVersionId());
        }
        params.put("usage", usage);
        driveExpand.send("POST", "upload/" + Drive.SERVICE_PATH + "files/" + fileExpand.getId() + "/assets/"
                + asset.getId(), params, null, fileExpand.toString(), media);
        progress.setCompleteSize(sentBefore + media.getLength());
        if (listener != null) {
            listener.progressChanged(progress);
        }
    }
}
