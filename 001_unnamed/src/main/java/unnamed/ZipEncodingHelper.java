/*
 * Finds the charset of the entry names in a zip archive. It starts from GBK and keeps that value
 * unless detection finds a charset. detectEncoding opens the archive and feeds each entry's raw
 * name bytes to UniversalDetector until the detector is done or the entries run out. It then
 * closes the file and stores any non-empty result, so getEncoding shows the outcome only after
 * detectEncoding has run.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.mozilla.universalchardet.UniversalDetector;

public class ZipEncodingHelper {
    private static final String TAG = "ZipEncodingHelper";
    private static final String ENCODING_UTF8 = "UTF-8";
    private static final String ENCODING_GBK = "gbk";

    public String encoding;
    public String filePath;

    public ZipEncodingHelper(String filePath) {
        this.filePath = filePath;
        encoding = ENCODING_GBK;
    }

    // Opens the archive as GBK first and falls back to UTF-8
    public final ZipFile openZipFile() {
        // A RuntimeException or an IOException from the GBK attempt leads to one UTF-8 retry. If
        // that retry fails, or another exception occurs, the error is logged and null is returned.
        // The caller owns a returned ZipFile and must close it.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath, ENCODING_GBK);
        } catch (RuntimeException e) {
            try {
                zipFile = new ZipFile(filePath, ENCODING_UTF8);
            } catch (Exception e1) {
                FilesLogger.e(TAG, "accessZipFile new zipFile error: " + e1.toString());
                return null;
            }
        } catch (IOException e) {
            try {
                zipFile = new ZipFile(filePath, ENCODING_UTF8);
            } catch (Exception e1) {
                FilesLogger.e(TAG, "accessZipFile new zipFile error: " + e1.toString());
                return null;
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "accessZipFile new zipFile error: " + e.toString());
            return null;
        }
        return zipFile;
    }

    public String getEncoding() {
        return encoding;
    }

    public void detectEncoding() {
        FilesLogger.i(TAG, "setEncodingByDetection begin");
        ZipFile zipFile = openZipFile();
        if (zipFile == null) {
            FilesLogger.w(TAG, "zipFile is null");
            return;
        }
        // Passing null gives the detector no listener, so the result is read afterwards through
        // getDetectedCharset.
        UniversalDetector icuUcd = new UniversalDetector(null);
        try {
            Enumeration<ZipArchiveEntry> enuList = zipFile.getEntries();
            while (enuList.hasMoreElements()) {
                ZipArchiveEntry zipEntry = enuList.nextElement();
                byte[] byteArray = zipEntry.getRawName();
                icuUcd.handleData(byteArray, 0, byteArray.length);
                if (icuUcd.isDone()) {
                    break;
                }
            }
        } finally {
            try {
                zipFile.close();
            } catch (IOException e) {
                FilesLogger.e(TAG, "Close zipFile failed: " + e.toString());
            }
        }
        // dataEnd runs after the file is closed and uses only the bytes already handed to the
        // detector. If there are no entries, or no guess is made, the current encoding stays.
        icuUcd.dataEnd();
        String detectedEncoding = icuUcd.getDetectedCharset();
        if (!TextUtils.isEmpty(detectedEncoding)) {
            setEncoding(detectedEncoding);
        }
        FilesLogger.i(TAG, "Detect Encoding from ZipEntryFile, encoding:" + encoding);
    }

    public final void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
