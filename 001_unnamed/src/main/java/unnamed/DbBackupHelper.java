/*
 * Makes and removes a one-time copy named "updateLog" of a database file. backupOldVersionDb
 * copies the file in 1 KB chunks into the same directory only when no copy exists yet, and
 * deleteBackupFile removes it. Both are static synchronized, so they lock the class and never run
 * at the same time. closeStreams is the shared cleanup and logs close errors instead of throwing
 * them.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbBackupHelper {
    // Copies the database file to "updateLog" in the same directory unless that copy already exists
    public static synchronized void backupOldVersionDb(String dbFilePath) {
        if (TextUtils.isEmpty(dbFilePath)) {
            FilesLogger.logInfo("DBBackupHelper", "backUpOldVersionDb dbFilePath isEmpty");
            return;
        }
        File dbFile = FileUtils.newFile(dbFilePath);
        // The path must contain File.separator: for "/data/app.db" the directory part is "/data",
        // while a path with no separator gives lastIndexOf -1 and substring throws.
        String substring = dbFilePath.substring(0, dbFilePath.lastIndexOf(File.separator));
        File backupFile = FileUtils.newFile(substring + File.separator + "updateLog");
        if (!(backupFile.exists())) {
            if (dbFile.exists()) {
                FileInputStream fileInputStream = null;
                OutputStream outputStream = null;
                try {
                    fileInputStream = FileUtils.newFileInputStream(dbFile);
                    outputStream = FileUtils.newFileOutputStream(backupFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        // read returns -1 at end of stream, so any non-positive count ends the
                        // copy.
                        if (read <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    FilesLogger.logError("DBBackupHelper", "error: " + e.toString());
                } finally {
                    // The finally block also runs after a failed copy; a partly written updateLog
                    // is left in place, and later calls see it and skip the copy.
                    closeStreams(fileInputStream, outputStream);
                }
            }
        }
    }

    public static void closeStreams(InputStream inputStream, OutputStream outputStream) {
        // Each stream is closed in its own try, so a failure closing the output still lets the
        // input close.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                FilesLogger.logDebug("DBBackupHelper", "out.close error:" + e.toString());
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                FilesLogger.logDebug("DBBackupHelper", "error:" + e.toString());
            }
        }
    }

    public static synchronized void deleteBackupFile(String dbFilePath) {
        if (TextUtils.isEmpty(dbFilePath)) {
            return;
        }
        // The argument is joined directly with "updateLog", so it is treated as the directory that
        // holds the copy, not as the database file path.
        File f = FileUtils.newFile(dbFilePath + File.separator + "updateLog");
        if (f.exists() && f.isFile() && f.delete()) {
            FilesLogger.logInfo("DBBackupHelper", "deleteBackupFile Success");
        }
    }
}
