/*
 * Streams one drive file or thumbnail to local disk. download first asks the drive for a download
 * address. It then opens a plain HttpURLConnection to it, carrying the client's default headers
 * and, when resuming, a Range header. It copies the body in 64 KiB chunks, updating received and
 * total so that getProgress and the listener can follow. cancel only raises a flag that the copy
 * loop checks after each read, so it takes effect within one chunk.
 */
package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches a file's content, or one of its thumbnails, from the address the drive gives for it
 * (GET filesExpand/{id}/downloadAddress, with the thumbnail kind), into a local file, telling its
 * listener as the bytes come.
 */
public class MediaDownloader {
    public enum DownloadType {
        CONTENT, SMALL_THUMBNAIL, LARGE_THUMBNAIL, LCD_THUMBNAIL
    }

    public enum DownloadPriority {
        NORMAL, HIGH
    }

    /**
     * 65536 bytes per read, which also sets how often progress is reported and cancel is checked.
     */
    private static final int CHUNK = 64 * 1024;

    private final DriveExpand drive;

    private final FileExpand file;

    private final String thumbType;

    private MediaDownloaderProgressListener progressListener;

    private LinkedHashMap<String, String> reportExtraMap;

    private volatile boolean cancelled;

    private long received;

    private long total;

    public MediaDownloader(DriveExpand drive, FileExpand file, String thumbType, String md5) {
        this.drive = drive;
        this.file = file;
        this.thumbType = thumbType;
    }

    public void setProgressListener(MediaDownloaderProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setReportExtraMap(LinkedHashMap<String, String> reportExtraMap) {
        this.reportExtraMap = reportExtraMap;
    }

    public int getChannelType() {
        return MediaUploader.CHANNEL_DRIVE;
    }

    /** The part of the bytes received, from 0 to 1. */
    public double getProgress() {
        // total stays 0 until a response is open, so progress reads 0.0 instead of dividing by
        // zero; 1 MiB received of 4 MiB gives 0.25.
        return total <= 0 ? 0.0 : (double) received / total;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Downloads into target; with resume, bytes already in target are kept and asked for no more. */
    public void download(File target, boolean resume) throws IOException {
        com.huawei.cloud.base.services.AbstractClientRequest<FileExpand> address =
                drive.filesExpand().getDownloadAddress(file.getId());
        if (thumbType != null && !thumbType.isEmpty()) {
            address.set("thumbType", thumbType);
        }
        FileExpand where = address.execute();
        String url = where == null ? null : where.getDownloadURL();
        if (url == null) {
            throw new IOException("no download address for " + file.getId());
        }
        // Without resume, or when no file exists yet, the download starts at byte 0.
        long offset = resume && target.exists() ? target.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The connection bypasses the client's request machinery, so the default headers are
        // copied over by hand as strings.
        for (Map.Entry<String, Object> e : drive.getDefaultHeaders().entrySet()) {
            conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int status = conn.getResponseCode();
        // Any status of 300 or above is an error; the error body, if any, is read as UTF-8 and
        // carried in the exception.
        if (status >= 300) {
            String text;
            try (InputStream err = conn.getErrorStream()) {
                text = err == null ? "" : new String(err.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
            throw new HttpResponseException(status, conn.getResponseMessage(), text, new HttpHeaders());
        }
        // Only a 206 means the server honoured the range; on a 200 the whole body comes again and
        // the file is rewritten from the start. Example: with 1000 bytes on disk and a 206 reply
        // of length 4000, received becomes 1000, total 5000, and progress starts at 0.2.
        boolean append = offset > 0 && status == 206;
        received = append ? offset : 0;
        total = received + Math.max(conn.getContentLengthLong(), 0);
        // With append false the stream truncates target, so a fresh download never mixes old bytes
        // with new ones.
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
            byte[] buf = new byte[CHUNK];
            int n;
            while ((n = in.read(buf)) > 0) {
                // Checked after a read and before the write, so the chunk just read is dropped,
                // while bytes already written stay in target for a later resume.
                if (cancelled) {
                    throw new InterruptedIOException("download cancelled");
                }
                out.write(buf, 0, n);
                received += n;
                if (progressListener != null) {
                    // Called on the downloading thread once for each chunk written.
                    progressListener.progressChanged(this);
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
