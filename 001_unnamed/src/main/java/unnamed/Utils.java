/*
 * Feeds the main file and then each thumbnail into one digest, in array order, so the key changes
 * if any of these files changes or if the order changes. The bytes are read straight from disk and
 * never kept in memory whole.
 */
package unnamed;

import com.huawei.android.hicloud.cs.bean.Thumbnail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The 64-character key that a drive file uploaded with thumbnails carries in its md5 field: the
 * SHA-256 of the file's bytes followed by those of each thumbnail, in hex.
 */
public class Utils {

    public static String getHMACKey(File file, Thumbnail[] thumbnails) throws CloudException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            update(digest, file);
            // A null array, a null entry or an entry without a file is skipped, so a file with no
            // thumbnails is hashed from its own bytes alone.
            if (thumbnails != null) {
                for (Thumbnail thumbnail : thumbnails) {
                    if (thumbnail != null && thumbnail.getFile() != null) {
                        update(digest, thumbnail.getFile());
                    }
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so the 32 digest bytes give 64 characters; a
                // byte of -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure and a missing algorithm both come out as a CloudException with code 4
            // and the cause's text.
            throw new CloudException(4, e.toString(), "getHMACKey");
        }
    }

    private static void update(MessageDigest digest, File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; try-with-resources
            // closes the stream even when a read fails.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        }
    }
}
