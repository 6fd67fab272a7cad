/*
 * Static file helpers that hex-encode digest bytes, copy an app asset into a named file, delete a
 * file or a whole directory tree, and hash a file's contents. getFileHash streams the file through
 * a MessageDigest and passes the digest to toHex. Expected failures end in a false or null result
 * or just a log line.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    /**
     * Writes two uppercase hex digits per byte, high nibble first; an empty array gives an empty
     * string.
     */
    public static String toHex(byte[] digest) {
        char[] charArr = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int j = 0;
        char[] result = new char[digest.length * 2];
        for (byte b : digest) {
            int nextIndex = j + 1;
            // The mask removes sign extension: byte -16 (0xF0) becomes 0x0FFFFFFF after >>> 4, and
            // & 15 leaves 15, so the digit is 'F'.
            result[j] = charArr[(b >>> 4) & 15];
            // j advances by two for each byte, so result is filled exactly.
            j = nextIndex + 1;
            result[nextIndex] = charArr[b & 15];
        }
        return new String(result);
    }

    /**
     * Copies an asset to pathName/fileName, creating missing directories and the file; an existing
     * file is truncated and overwritten. It returns true only after every byte is written and
     * flushed, and false on any exception or when the directory or file cannot be created.
     */
    public static boolean copyAssetFile(Context context, String assetPath, String pathName, String fileName) {
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            File destFileDir = new File(pathName);
            if (!destFileDir.exists() && !destFileDir.mkdirs()) {
                return false;
            }
            File outFile = new File(pathName + File.separator + fileName);
            if (!outFile.exists() && !outFile.createNewFile()) {
                return false;
            }
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] buf = new byte[256];
            while (true) {
                int readCount = is.read(buf);
                // read returns -1 at the end of the stream, which ends the copy.
                if (readCount <= 0) {
                    break;
                }
                bos.write(buf, 0, readCount);
            }
            bos.flush();
            return true;
        } catch (Exception e) {
            FilesLogger.e("FileUtil", "copyAssetFile failed ");
            return false;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "is close exception");
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "bos close exception");
                }
            }
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, because a directory can only
     * be deleted when it is empty. Null input does nothing, delete results are only logged and
     * exceptions are caught, so callers get no signal of failure.
     */
    public static void deleteLocalFile(File fileToDelete) {
        if (fileToDelete == null) {
            return;
        }
        try {
            // The FileRedirector wrapper decides the type and lists the children, but deletion
            // goes through the File that was passed in.
            FileRedirector fileTmp = new FileRedirector(fileToDelete);
            if (fileTmp.isDirectory()) {
                File[] files = fileTmp.listFiles();
                // A null listing is treated like an empty directory, and deletion is tried
                // directly.
                if (files == null || files.length == 0) {
                    FilesLogger.d("FileUtil", "deleteLocalFile result:" + fileToDelete.delete());
                    return;
                }
                for (File file : files) {
                    deleteLocalFile(file);
                }
                FilesLogger.d("FileUtil", "deleteLocalFile result:" + fileToDelete.delete());
            } else if (fileTmp.exists()) {
                FilesLogger.d("FileUtil", "deleteLocalFile result:" + fileToDelete.delete());
            }
        } catch (Exception e) {
            FilesLogger.e("FileUtil", "deleteLocalFile error: " + e.toString());
        }
    }

    /**
     * Hashes the file with the named MessageDigest algorithm, such as SHA-256, and returns
     * uppercase hex. It returns null for an empty file, an unknown algorithm, a missing file or
     * any other exception caught below; any other throwable closes the stream and propagates.
     */
    public static String getFileHash(String filePath, String algorithm) {
        String fileHashHex = null;
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            fis = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            long fileSize = 0;
            while (true) {
                int bytesRead = fis.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                md.update(buffer, 0, bytesRead);
                // Counted only to tell an empty file from a non-empty one.
                fileSize += (long) bytesRead;
            }
            // An empty file yields null rather than the digest of zero bytes.
            if (fileSize > 0) {
                fileHashHex = toHex(md.digest());
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "Close FileInputStream failed!");
                }
            }
        } catch (NoSuchAlgorithmException exception) {
            FilesLogger.e("FileUtil", "getFileHashData NoSuchAlgorithmException" + exception);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "Close FileInputStream failed!");
                }
            }
        } catch (FileNotFoundException exception) {
            FilesLogger.e("FileUtil", "getFileHashData FileNotFoundException");
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "Close FileInputStream failed!");
                }
            }
        } catch (IOException ex) {
            FilesLogger.e("FileUtil", "getFileHashData IOException" + ex);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "Close FileInputStream failed!");
                }
            }
        } catch (IllegalArgumentException iae) {
            FilesLogger.e("FileUtil", "getFileHashData IllegalArgumentException" + iae);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "Close FileInputStream failed!");
                }
            }
        } catch (IndexOutOfBoundsException iOBE) {
            FilesLogger.e("FileUtil", "getFileHashData IndexOutOfBoundsException" + iOBE);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "Close FileInputStream failed!");
                }
            }
        } catch (Throwable th) {
            // Closes the stream before rethrowing whatever escaped the catches above.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("FileUtil", "Close FileInputStream failed!");
                }
            }
            throw th;
        }
        return fileHashHex;
    }
}
