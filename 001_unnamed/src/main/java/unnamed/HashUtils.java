/*
 * Produces lower-case hex digests for files and strings. computeFileHash reads a file once and
 * yields both MD5 and SHA-256 in an Md5AndHash, turning I/O and algorithm failures into a
 * CloudException with code 1011. hashString digests UTF-8 text and returns an empty string for
 * null, empty input or a failed digest. The path-based wrappers build a File and read the result's
 * hash, with sha256 logging the exception and returning null instead of throwing.
 */
package unnamed;

import com.huawei.hicloud.base.bean.Md5AndHash;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public class HashUtils {
    public static Md5AndHash computeFileHash(File file) throws CloudException {
        DigestInputStream digestInputStream = null;
        InputStream fileInputStream = null;

        try {
            fileInputStream = FileUtils.openInputStream(file);
            MessageDigest md5MD = MessageDigest.getInstance("MD5");
            MessageDigest sha256MD = MessageDigest.getInstance("SHA-256");
            // The digest stream feeds SHA-256 as bytes are read, while the loop passes the same
            // bytes to MD5, so both digests come from one pass over the file.
            digestInputStream = new DigestInputStream(fileInputStream, sha256MD);

            int len;
            byte[] buffer = new byte[8192];
            while ((len = digestInputStream.read(buffer)) != -1) {
                md5MD.update(buffer, 0, len);
            }
            // digest() finalizes and resets the SHA-256 digest, so it is read once after the loop
            // reaches end of stream (-1).
            byte[] sha256Bytes = digestInputStream.getMessageDigest().digest();
            byte[] md5Bytes = md5MD.digest();
            return new Md5AndHash(toHex(md5Bytes), toHex(sha256Bytes));
        } catch (IOException | GeneralSecurityException e) {
            // Wraps both failure kinds in one exception, keeping only the message text.
            throw new CloudException(1011,
                    "Unable to compute hash while signing request: " + e.getMessage());
        } finally {
            // Both streams are closed, each null-checked, and close errors are only logged.
            closeQuietly(fileInputStream);
            closeQuietly(digestInputStream);
        }
    }

    public static String hashString(String param) {
        // 对字符串计算SHA256摘要
        String md5Value = "";
        // Empty string for null or empty input, so callers cannot tell it apart from a digest
        // failure.
        if (param == null || param.isEmpty()) {
            return md5Value;
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA256");
            byte[] bytes = messageDigest.digest(param.getBytes(StandardCharsets.UTF_8));
            md5Value = toHex(bytes);
        } catch (GeneralSecurityException e1) {
            FilesLogger.e("Hash", "messageDigest GeneralSecurityException.");
        }
        return md5Value;
    }

    public static String toHex(byte[] byteArray) {
        if (byteArray == null) {
            FilesLogger.i("Hash", "toHex byteArray is null");
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (byte element : byteArray) {
            // Masking gives 0..255: byte -1 becomes 255, printed "ff" instead of the sign-extended
            // "ffffffff".
            int i = element & 0xFF;
            // Single-digit values get a leading zero so each byte takes two characters: 0x0A gives
            // "0a", 0xFF gives "ff".
            if (Integer.toHexString(i).length() == 1) {
                result.append("0").append(Integer.toHexString(i));
            } else {
                result.append(Integer.toHexString(i));
            }
        }
        return result.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            FilesLogger.w("Hash", "close error: " + e);
        }
    }

    /*
     * SHA-256 in lower-case hex, of a file's content given by its path or of a text, through the
     * methods above.
     */
    private HashUtils() {
    }

    /** The hash of the file at filePath, or null when it cannot be read. */
    public static String sha256(String filePath) {
        // Converts the checked exception into a logged null result.
        try {
            return fileHash(filePath);
        } catch (CloudException e) {
            FilesLogger.e("HashUtils", "sha256 error: " + e.getMessage());
            return null;
        }
    }

    public static String fileHash(String filePath) throws CloudException {
        return HashUtils.computeFileHash(new File(filePath)).getHash();
    }

    /**
     * Same result as fileHash, including the thrown exception.
     */
    public static String getFileHash(String filePath) throws CloudException {
        return fileHash(filePath);
    }

    /**
     * Same as hashString: empty string for null or empty text.
     */
    public static String computeHash(String text) {
        return HashUtils.hashString(text);
    }
}
