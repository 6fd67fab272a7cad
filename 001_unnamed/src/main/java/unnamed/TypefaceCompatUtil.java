/*
 * Loads font data into read-only memory-mapped ByteBuffers from a file, a content Uri or a raw
 * resource. A resource is first copied into a uniquely named temporary file in the cache
 * directory, which is mapped and then deleted. The mapping keeps the data readable after the file
 * is deleted. loadFontMap maps each successful font result once per Uri. Most failures return null
 * rather than throwing.
 */
package unnamed;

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
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TypefaceCompatUtil {
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The pid and tid in the prefix keep concurrent threads and processes apart. Up to 100
        // suffixes are tried, for example .font1234-5678-0 and then .font1234-5678-1, and null is
        // returned if every name exists or fails.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile succeeds only when the name is absent, so a returned file belongs
                // to this caller alone.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    public static ByteBuffer mapFile(File file) {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            FileChannel channel = fileInputStream.getChannel();
            long size = channel.size();
            // The mapping covers the whole file at its current size, and closing the stream
            // afterwards does not unmap it.
            ByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            return map;
        } catch (IOException unused) {
            return null;
        }
    }

    public static ByteBuffer mapUri(Context context, CancellationSignal cancellationSignal, Uri uri) {
        // A null descriptor, or any IOException while opening or mapping, yields null; the
        // descriptor and the stream are both closed on return.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", cancellationSignal)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                return map;
            }
        } catch (IOException unused) {
            return null;
        }
    }

    public static ByteBuffer loadFontFromResource(Context context, Resources resources, int i) {
        File tempFile = createTempFontFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (copyResourceToFile(tempFile, resources, i)) {
                return mapFile(tempFile);
            }
            return null;
        } finally {
            // The temporary file is deleted on every path, after mapping when the copy succeeded.
            tempFile.delete();
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed on this thread for the copy, and the previous policy is restored
        // in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            try {
                // Opened with append set to false, so any existing content is truncated first.
                fileOutputStream = new FileOutputStream(file, false);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        // A read of -1 marks end of stream, meaning the whole input has been
                        // copied.
                        return true;
                    }
                }
            } catch (IOException e) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
                return false;
            }
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Resource i is opened as a raw stream, which is closed here whether or not the copy succeeds.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int i) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(i);
            return copyStreamToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * A null argument is ignored and errors from close are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    public static Map<Uri, ByteBuffer> loadFontMap(Context context, androidx.core.provider.FontsContractCompat.FontInfo[] fonts, CancellationSignal cancellationSignal) {
        HashMap uriToBuffer = new HashMap();
        for (androidx.core.provider.FontsContractCompat.FontInfo fontItem : fonts) {
            // Only fonts whose result code is 0 are mapped; the rest are skipped.
            if (fontItem.getResultCode() == 0) {
                Uri uri = fontItem.getUri();
                // A Uri shared by several entries is mapped only once, and a failed mapping stays
                // stored as a null value.
                if (!uriToBuffer.containsKey(uri)) {
                    uriToBuffer.put(uri, mapUri(context, cancellationSignal, uri));
                }
            }
        }
        // Callers receive a read-only view and cannot change the map.
        return Collections.unmodifiableMap(uriToBuffer);
    }
}
