/*
 * Checks paths, file size and free space before handing file encryption and decryption to
 * FileCrypt or Security, and reports the outcome as an int code. The checks stop at the first
 * failure: 256 for an empty or missing source, 262 for an oversized file, 263 for an empty
 * destination, 264 for too little space or a parent folder that cannot be made, and 255 when the
 * cipher throws. For decryption, byte reads and progress observers, mode 1 selects Security and
 * mode 2 selects FileCrypt.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hidisk.strongbox.fileencrypt.encrypt.Security;

import java.io.File;

public class FileEncryptPolicy
{
    /**
     * The size cap is 2,000,000,000 bytes when the CommonUtil flag is true and Integer.MAX_VALUE
     * otherwise.
     */
    public static final int MAX_FILE_SIZE = CommonUtil.IS_EMUI14_OR_LATER ? 2000000000 : 0x7FFFFFFF;
    
    /**
     * The stop flag always reaches FileCrypt; Security receives it only when includeSecurity is
     * true.
     */
    public static void setStopFlag(final boolean stop, final boolean includeSecurity) {
        if (includeSecurity) {
            Security.aESsetFlagStopFileCrypt(stop);
        }
        FileCrypt.setStopFlag(stop);
    }
    
    public static int encryptFile(final String srcPath, final String destPath, final String password, final int mode) {
        final boolean empty = TextUtils.isEmpty(srcPath);
        if (empty) {
            return 256;
        }
        final File file = FileUtils.getFile(srcPath);
        if (!file.exists()) {
            return 256;
        }
        if (!isFileSizeAllowed(file)) {
            return 262;
        }
        if (TextUtils.isEmpty(destPath)) {
            return 263;
        }
        // Mode 0 asks for room for twice the source length; see checkSpaceAvailable.
        if (!checkSpaceAvailable(srcPath, destPath, 0)) {
            return 264;
        }
        // Missing parent folders of the destination are created first; if mkdirs fails, the call
        // returns 264 before any cipher work.
        final File parentDir = FileUtils.getFile(FileUtils.getFile(destPath).getParent());
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            return 264;
        }
        int result;
        try {
            result = FileCrypt.encryptFile(srcPath, destPath, password);
        }
        catch (Exception ex) {
            FilesLogger.e("FileEncryptPolicy", "fileEncrypt exception: " + ex.toString());
            result = 255;
        }
        return result;
    }
    
    public static void setCryptObserver(final PairConsumer progressObserver, final int mode) {
        if (mode == 1) {
            Security.setProgressObserver(progressObserver);
        }
        else if (mode == 2) {
            FileCrypt.setProgressObserver(progressObserver);
        }
    }
    
    public static int decryptFile(final String srcPath, final String destPath, final String password, final int mode) {
        final boolean empty = TextUtils.isEmpty(srcPath);
        if (empty) {
            return 256;
        }
        final String resolvedSrc = PathManager.getInstance().resolvePath(srcPath);
        final String resolvedDest = PathManager.getInstance().resolvePath(destPath);
        if (!FileUtils.getFile(resolvedSrc).exists()) {
            return 256;
        }
        if (TextUtils.isEmpty(destPath)) {
            return 263;
        }
        if (!checkSpaceAvailable(resolvedSrc, resolvedDest, 1)) {
            return 264;
        }
        final File parentDir = FileUtils.getFile(FileUtils.getFile(resolvedDest).getParent());
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            return 264;
        }
        // Starts at -1, which is returned unchanged for a mode other than 1 or 2. Mode 1 passes
        // both the plain and the prefixed MD5 of the password and maps the reply through
        // normalizeMode; mode 2 turns any exception into 255.
        int result = -1;
        if (mode == 1) {
            result = normalizeMode(Security.aESfileDecrypt(resolvedSrc, resolvedDest, md5(password), md5WithPrefix(password)));
        }
        else if (mode == 2) {
            result = 255;
            try {
                result = FileCrypt.decryptFile(resolvedSrc, resolvedDest, password);
            }
            catch (Exception ex) {}
        }
        return result;
    }
    
    /**
     * Returns an empty array for an empty path, a missing file, or a mode other than 1 or 2.
     */
    public static byte[] cryptBytes(final String path, final String password, final int mode) {
        if (TextUtils.isEmpty(path)) {
            return new byte[0];
        }
        final String resolvedPath = PathManager.getInstance().resolvePath(path);
        if (!FileUtils.getFile(resolvedPath).exists()) {
            return new byte[0];
        }
        if (mode == 1) {
            return Security.Helper.decryptFileToBytes(resolvedPath, md5(password), md5WithPrefix(password));
        }
        if (mode == 2) {
            return FileCrypt.decryptToBytes(resolvedPath, password);
        }
        return new byte[0];
    }
    
    public static boolean isFileSizeAllowed(final File file) {
        return file != null && file.length() <= MAX_FILE_SIZE;
    }
    
    public static String md5WithPrefix(final String text) {
        return Security.md5("SecurityGuard" + text);
    }
    
    /**
     * Maps 2 and 4 to 256, the same code used for a missing source; 0 and every other value come
     * back unchanged.
     */
    public static int normalizeMode(int code) {
        if (code != 0) {
            if (code == 2 || code == 4) {
                code = 256;
            }
        }
        else {
            code = 0;
        }
        return code;
    }
    
    public static String md5(final String text) {
        return Security.md5(text);
    }
    
    /**
     * Compares the source length with getAvailableSize of the destination's default path, or of
     * destPath itself when that default is an empty string. Mode 0 needs more than twice the
     * length: a 100-byte file with exactly 200 available fails in mode 0 but passes in other
     * modes, which need only more than 100. Empty paths give false.
     */
    public static boolean checkSpaceAvailable(final String srcPath, final String destPath, final int mode) {
        if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destPath)) {
            final long length = FileUtils.getFile(srcPath).length();
            final String defaultPath = PathManager.getInstance().getDefaultPathFor(destPath);
            boolean enough = true;
            if (mode == 0) {
                if (length * 2L >= FileDeleter.getAvailableSize(defaultPath.equals("") ? destPath : defaultPath)) {
                    enough = false;
                }
                return enough;
            }
            if (length >= FileDeleter.getAvailableSize(defaultPath.equals("") ? destPath : defaultPath)) {
                enough = false;
            }
            return enough;
        }
        return false;
    }
}
