package com.huawei.hidisk.cloud.drive.expand.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** MD5 and SHA-256 of a file, in lower-case hex, as the drive gives them. */
public final class HashFile {
    private HashFile() {
    }

    /** The two digests of a file; the hash is the SHA-256. */
    public static class Md5AndHash extends com.huawei.hicloud.base.bean.Md5AndHash {
        public Md5AndHash(String md5, String sha256) {
            super(md5, sha256);
        }

        public String getSha256() {
            return getHash();
        }
    }

    /** Null digests when the file cannot be read. */
    public static Md5AndHash getMd5AndSha256(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md5.update(buf, 0, n);
                sha256.update(buf, 0, n);
            }
            return new Md5AndHash(hex(md5.digest()), hex(sha256.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return new Md5AndHash(null, null);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }
}
