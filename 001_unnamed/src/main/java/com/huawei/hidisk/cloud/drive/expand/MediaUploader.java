/*
 * Builds one multipart/related POST to the drive's upload path and streams a file through it. The
 * request holds a JSON part with the metadata, then a part with the media bytes, then the closing
 * boundary. The caller sets the listener and completion type before upload(), which writes the
 * bytes in chunks, adds each chunk to the count that getProgress and getSentBytes read, and tells
 * the listener after each chunk. cancel() may be called from another thread and takes effect
 * before the next chunk is written. The reply is parsed into a FileExpand, and an error status is
 * thrown as an HttpResponseException.
 */
package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.json.GenericJson;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Sends a file's metadata and bytes to the drive in one multipart/related request
 * (POST upload/drive/v1/files, with fileId for a new version of a file), telling its listener as
 * the bytes go. CREATE makes a new file; UPDATE replaces the content of the file whose id the
 * metadata carries.
 */
public class MediaUploader {
    /**
     * Decides whether upload() adds the fileId query; UPDATE adds it only when the metadata has an
     * id.
     */
    public enum UploadCompletedType {
        CREATE, UPDATE
    }

    /** A plain upload over the drive's own address. */
    public static final int CHANNEL_DRIVE = 1;

    /**
     * Read buffer of 65536 bytes, so the listener hears once per read of up to that many bytes.
     */
    private static final int CHUNK = 64 * 1024;

    private final DriveExpand drive;

    private final FileExpand content;

    private final FileContent media;

    private final Thumbnail[] thumbnails;

    private MediaUploaderProgressListener progressListener;

    private UploadCompletedType uploadCompletedType = UploadCompletedType.CREATE;

    /**
     * Volatile so that the write loop in upload() sees a cancel() made on another thread.
     */
    private volatile boolean cancelled;

    private long sent;

    public MediaUploader(DriveExpand drive, FileExpand content, FileContent media, Thumbnail[] thumbnails) {
        this.drive = drive;
        this.content = content;
        this.media = media;
        this.thumbnails = thumbnails;
    }

    public void setProgressListener(MediaUploaderProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setUploadCompletedType(UploadCompletedType type) {
        this.uploadCompletedType = type;
    }

    public UploadCompletedType getUploadCompletedType() {
        return uploadCompletedType;
    }

    public FileExpand getFileContent() {
        return content;
    }

    public Thumbnail[] getThumbnails() {
        return thumbnails;
    }

    public int getChannelType() {
        return CHANNEL_DRIVE;
    }

    /** The part of the bytes sent, from 0 to 1. */
    public double getProgress() {
        // A missing media or a zero length counts as done: a total of 0 gives 1.0, while 32768
        // sent of 131072 gives 0.25.
        long total = media == null ? 0 : media.getLength();
        return total == 0 ? 1.0 : (double) sent / total;
    }

    public long getSentBytes() {
        return sent;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Sends the upload and returns the file as the drive now has it. */
    public FileExpand upload() throws IOException {
        String path = drive.getRootUrl() + "upload/" + com.huawei.cloud.services.drive.Drive.SERVICE_PATH + "files";
        // With UPDATE but no id, the request goes out as a plain create.
        if (uploadCompletedType == UploadCompletedType.UPDATE && content.getId() != null) {
            path += "?fileId=" + content.getId();
        }
        // A random boundary for each request keeps the separator from matching text in the
        // metadata or the bytes.
        String boundary = "part-" + UUID.randomUUID();
        // The head holds the opening boundary, the metadata part and the headers of the media
        // part, so only the raw bytes and the tail follow it.
        byte[] head = ("--" + boundary + "\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n" + content
                + "\r\n--" + boundary + "\r\nContent-Type: " + media.getType() + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setRequestMethod("POST");
        for (Map.Entry<String, Object> e : drive.getDefaultHeaders().entrySet()) {
            conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        conn.setRequestProperty("Content-Type", "multipart/related; boundary=" + boundary);
        conn.setDoOutput(true);
        // The declared length must equal the head, the media bytes and the tail together; if the
        // stream yields more or fewer bytes than media.getLength(), the connection rejects the
        // body.
        conn.setFixedLengthStreamingMode(head.length + media.getLength() + tail.length);
        try (OutputStream os = conn.getOutputStream(); InputStream in = media.getInputStream()) {
            os.write(head);
            byte[] buf = new byte[CHUNK];
            int n;
            while ((n = in.read(buf)) > 0) {
                // The check comes after a read but before that chunk is written, so sent counts
                // only chunks that went out; the exception still closes both streams through
                // try-with-resources.
                if (cancelled) {
                    conn.disconnect();
                    throw new InterruptedIOException("upload cancelled");
                }
                os.write(buf, 0, n);
                sent += n;
                if (progressListener != null) {
                    progressListener.progressChanged(this);
                }
            }
            os.write(tail);
        }
        int status = conn.getResponseCode();
        // Replies with status 400 or higher carry their body in the error stream, which may be
        // null.
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String message;
        try {
            if (in != null) {
                in.transferTo(body);
            }
            message = conn.getResponseMessage();
        } finally {
            if (in != null) {
                in.close();
            }
            // The body and message are read before disconnecting, and the disconnect runs even if
            // reading fails.
            conn.disconnect();
        }
        String text = body.toString(StandardCharsets.UTF_8.name());
        // Any status of 300 or higher is thrown with the reply's text; the headers passed are
        // empty, not the reply's own.
        if (status >= 300) {
            throw new HttpResponseException(status, message, text, new HttpHeaders());
        }
        FileExpand result = GenericJson.parse(text, FileExpand.class);
        // The listener gets the id only when the reply parsed and carries one.
        if (progressListener != null && result != null && result.getId() != null) {
            progressListener.fileIdGenerated(result.getId());
        }
        return result;
    }
}
