/*
 * Downloads a file over HttpURLConnection into a local path, or sends a typed request through
 * HttpClientHolder. download returns early when the existing file matches the hash. Otherwise it
 * may resume with a Range header, then streams the body in 8 KB chunks, reporting progress and
 * polling the callback for a stop.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.android.hicloud.connect.progress.ICallback;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a file from a plain (signed) URL to a local path, telling the callback the progress and
 * stopping when it asks to. A file already there with the expected hash is not fetched again.
 */
public class HttpDownloader {
    private static final String TAG = "HttpDownloader";

    private final String serviceHandle;

    private final String reportCode;

    /**
     * Sends the request to url (in the request's own method) and returns its answer; a failure
     * comes back as a DownloadException with the report's interface code.
     */
    public static <T> T post(String url, BaseHttpRequest<T> request, StatsEvent event) throws DownloadException {
        try {
            return HttpClientHolder.executeRequest(url, request, null);
        } catch (CloudException e) {
            // Client failures become a DownloadException carrying the event's interface code, or
            // null when no event is given.
            throw new DownloadException(e.getCode(), e.getMessage(),
                    event == null ? null : event.getInterfaceCode());
        }
    }

    public HttpDownloader(String serviceHandle, String reportCode) {
        this.serviceHandle = serviceHandle;
        this.reportCode = reportCode;
    }

    /**
     * @param resume whether an existing partial file is continued (Range request) instead of
     *               written anew
     */
    public void download(String url, String hash, String path, long size, ICallback callback,
            Map<String, String> headers, boolean resume) throws IOException, DownloadException {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            throw new DownloadException(1002, "download url or path empty", serviceHandle);
        }
        File file = new File(path);
        if (file.exists() && !TextUtils.isEmpty(hash)) {
            HashFile.Md5AndHash local = HashFile.getMd5AndSha256(file);
            // Either digest may match, in any letter case; an empty hash skips this check and the
            // file is fetched again.
            if (hash.equalsIgnoreCase(local.getSha256()) || hash.equalsIgnoreCase(local.getMD5())) {
                FilesLogger.i(TAG, "file already downloaded: " + reportCode);
                return;
            }
        }
        File parent = file.getParentFile();
        // A failed mkdirs is only logged; opening the output stream below then throws.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            FilesLogger.w(TAG, "mkdirs failed");
        }
        // E.g. a 3000-byte partial file with resume gives offset 3000 and the header bytes=3000-.
        long offset = resume && file.exists() ? file.length() : 0L;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int status = conn.getResponseCode();
            // Error statuses throw before the file is opened, so any partial file is left
            // untouched.
            if (status >= 400) {
                throw new DownloadException(status, status, "download http error " + status);
            }
            // Append only on 206; a 200 answer holds the whole body, so the file is rewritten and
            // progress starts at 0.
            boolean append = offset > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? offset : 0L;
            // The caller's size wins if positive; otherwise the kept bytes plus the content
            // length, with an unknown length (-1) counted as 0: offset 3000 plus 7000 gives 10000.
            long total = size > 0 ? size : done + Math.max(conn.getContentLengthLong(), 0L);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Checked before each write, so a stop leaves only whole chunks on disk and
                    // surfaces as InterruptedIOException.
                    if (callback != null && callback.onStop()) {
                        throw new InterruptedIOException("download stopped");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (callback != null) {
                        callback.onProgress(done, total);
                    }
                }
            }
        } finally {
            // Runs on every exit, including error statuses and stops.
            conn.disconnect();
        }
    }
}
