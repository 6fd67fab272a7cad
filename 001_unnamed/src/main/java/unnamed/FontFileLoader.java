/*
 * Turns font data into read-only memory-mapped ByteBuffers. A raw resource is first copied into a
 * uniquely named temp file in the app cache directory, that file is mapped, and then it is deleted
 * whatever the outcome. Content URIs are mapped straight from a descriptor opened through the
 * ContentResolver. Every failure path returns null instead of throwing, and streams are closed
 * quietly.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FontFileLoader {
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * Returns null when no temp file can be created or the copy fails. The temp file is deleted in
     * finally, while the returned mapping stays readable after the file is gone.
     */
    public static ByteBuffer createBufferFromResource(Context context, Resources resources, int id) {
        ByteBuffer result = null;
        File tmpFile = createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (copyResourceToFile(tmpFile, resources, id)) {
                result = mapFile(tmpFile);
            }
            return result;
        } finally {
            tmpFile.delete();
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            return copyStreamToFile(file, in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Disk writes on the current thread are allowed by StrictMode for the copy, and the previous
     * policy is put back in finally. Returns true only after the stream reaches end of input; on
     * an IOException it logs and returns false, leaving a partial file for the caller to delete.
     */
    public static boolean copyStreamToFile(File file, InputStream in) {
        FileOutputStream out = null;
        boolean result = false;
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        try {
            // Opened with append false, so any earlier content of the file is truncated.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            for (;;) {
                int readLen = in.read(buffer);
                if (readLen == -1) {
                    // All read
                    break;
                }
                out.write(buffer, 0, readLen);
            }
            result = true;
            return result;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            return result;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(old);
        }
    }

    /**
     * Names are ".font" plus pid, thread id and an index, e.g. pid 1234, tid 5678 and i 0 give
     * ".font1234-5678-0". Indexes 0 to 99 are tried, an existing name or an IOException moves on
     * to the next, and null comes back when all 100 fail or there is no cache dir.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        } else {
            String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
            for (int i = 0; i < MAX_TEMP_FONT_FILE; i++) {
                File file = new File(cacheDir, prefix + i);
                try {
                    if (file.createNewFile()) {
                        return file;
                    }
                } catch (IOException e) {
                }
            }
            return null;
        }
    }

    private static final int MAX_TEMP_FONT_FILE = 100;

    /**
     * Opens the URI read-only with the given cancellation signal and maps the whole file. Both the
     * descriptor and the stream are closed on return, while the mapping stays valid; a null
     * descriptor or any IOException gives null.
     */
    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd =
                resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static ByteBuffer mapFile(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            final FileChannel channel = fis.getChannel();
            final long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Only entries whose b() is 0 are mapped, each distinct d() URI once. A URI that fails to map
     * is stored with a null value, and the returned map cannot be modified.
     */
    public static Map<Uri, ByteBuffer> loadUriBuffers(Context context, mq0.b[] entries, CancellationSignal cancellationSignal) {
        HashMap<Uri, ByteBuffer> map = new HashMap();
        for (mq0.b entry : entries) {
            if (entry.b() == 0) {
                Uri uri = entry.d();
                if (!map.containsKey(uri)) {
                    map.put(uri, mapUriToBuffer(context, cancellationSignal, uri));
                }
            }
        }
        return Collections.unmodifiableMap(map);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException unused) {
            }
        }
    }
}
