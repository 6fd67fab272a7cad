/*
 * Stores network share logins in the "SambaCache" preferences file and a host history in
 * "SambaHistory", all through SpUtil with a context from ShareItemAccessor. Each share's entries
 * are keyed by the SHA-256 hex of domain, host and path plus one of four suffixes (Usr, Pwd, Rem,
 * Ano). Write, read and remove must therefore build identical strings to reach the same entries.
 * User names, passwords and history hosts go through CtrCipherUtils encryption when stored and are
 * decrypted when read. The generic helpers log and return without touching storage when the key is
 * empty.
 */
package unnamed;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class SambaLoginCache {
    /**
     * A missing key reads as false, so an unset flag and a stored false look the same.
     */
    public static boolean isCached(String key) {
        if (TextUtils.isEmpty(key)) {
            FilesLogger.logInfo("SambaCache", "isCached-key is empty ");
            return false;
        }
        return SpUtil.getBoolean(new ShareItemAccessor().getContext(), "SambaCache", key, false);
    }

    /**
     * An empty key gives null, while a missing entry gives "".
     */
    public static String readFromCache(String key) {
        if (!TextUtils.isEmpty(key)) {
            return SpUtil.getString(new ShareItemAccessor().getContext(), "SambaCache", key, "");
        }
        FilesLogger.logInfo("SambaCache", "readFromCache-key is empty ");
        return null;
    }

    public static void removeFromCache(String key) {
        if (TextUtils.isEmpty(key)) {
            FilesLogger.logInfo("SambaCache", "remove-key is empty ");
        } else {
            SpUtil.remove(new ShareItemAccessor().getContext(), "SambaCache", key);
        }
    }

    /**
     * A blank value is refused as well as a blank key. The stored entry is then left as it was,
     * and the method returns false.
     */
    public static boolean writeToCache(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            return SpUtil.putString(new ShareItemAccessor().getContext(), "SambaCache", key, value);
        }
        FilesLogger.logInfo("SambaCache", "writeToCache-key is empty or value is empty ");
        return false;
    }

    public static boolean writeBooleanToCache(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            return SpUtil.putBoolean(new ShareItemAccessor().getContext(), "SambaCache", key, value);
        }
        FilesLogger.logInfo("SambaCache", "writeToCache-key is empty ");
        return false;
    }

    /**
     * The flag reads false until setAgreedNotRemind stores a value. removeAgreedFlag deletes the
     * entry, which brings back that default.
     */
    public static boolean isAgreedNotRemind() {
        return isCached("SMB_AGRREED_NOT_REMIND_KEY");
    }

    public static void setAgreedNotRemind(boolean isAgreed) {
        writeBooleanToCache("SMB_AGRREED_NOT_REMIND_KEY", isAgreed);
    }

    public static void removeAgreedFlag() {
        removeFromCache("SMB_AGRREED_NOT_REMIND_KEY");
    }

    /**
     * Only shares marked remember-password are saved. The true result reflects only that check and
     * the null check, not the outcome of the four writes.
     */
    public static boolean writeLoginInfoToCache(FileInfo3 file) {
        ShareItemAccessor itemAccessor = new ShareItemAccessor();
        if (file == null || !itemAccessor.isRememberPassword(file)) {
            FilesLogger.logInfo("SambaCache", "writeSamabaLoginInfoToCache-file is null or is not rememberPWD ");
            return false;
        }
        String domain = itemAccessor.getDomain(file);
        String host = itemAccessor.getHost(file);
        String path = itemAccessor.getPath(file);
        StringBuilder keyBuilder = new StringBuilder();
        // With domain "D", host "h" and path "/p", the text "Dh/pUsr" is hashed to give the
        // user-name key. A null part is appended as the text "null". The builder is cleared
        // between keys so that suffixes do not pile up.
        keyBuilder.append(domain).append(host).append(path).append("Usr");
        writeToCache(sha256(keyBuilder.toString()), CtrCipherUtils.encryptSecureCbc(itemAccessor.getUserName(file)));
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(domain).append(host).append(path).append("Pwd");
        writeToCache(sha256(keyBuilder.toString()), CtrCipherUtils.encryptSecureCbc(itemAccessor.getPassword(file)));
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(domain).append(host).append(path).append("Rem");
        writeBooleanToCache(sha256(keyBuilder.toString()), itemAccessor.isRememberPassword(file));
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(domain).append(host).append(path).append("Ano");
        writeBooleanToCache(sha256(keyBuilder.toString()), itemAccessor.isAnonymous(file));
        return true;
    }

    /**
     * A null file is returned unchanged. The Rem and Ano flags are read first. Stored credentials
     * are decrypted only when Rem is true; otherwise the login is applied with null credentials
     * and the anonymous flag kept.
     */
    public static FileInfo3 readLoginInfoFromCache(FileInfo3 file) {
        FileInfo3 result;
        if (file == null) {
            FilesLogger.logInfo("SambaCache", "readSamabaLoginInfoFromCache-file is null.");
            return file;
        }
        ShareItemAccessor itemAccessor = new ShareItemAccessor();
        String domain = itemAccessor.getDomain(file);
        String host = itemAccessor.getHost(file);
        String path = itemAccessor.getPath(file);
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(domain).append(host).append(path).append("Rem");
        boolean isRemember = isCached(sha256(keyBuilder.toString()));
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(domain).append(host).append(path).append("Ano");
        boolean isAno = isCached(sha256(keyBuilder.toString()));
        if (isRemember) {
            keyBuilder.delete(0, keyBuilder.length());
            keyBuilder.append(domain).append(host).append(path).append("Usr");
            String userPwd = CtrCipherUtils.decryptSecureCbc(readFromCache(sha256(keyBuilder.toString())));
            // A null decrypted user name becomes "", while the decrypted password is passed on
            // unchanged.
            if (userPwd == null) {
                userPwd = "";
            }
            keyBuilder.delete(0, keyBuilder.length());
            keyBuilder.append(domain).append(host).append(path).append("Pwd");
            result = itemAccessor.applyLoginInfo(file, true, userPwd, CtrCipherUtils.decryptSecureCbc(readFromCache(sha256(keyBuilder.toString()))), isAno);
        } else {
            result = itemAccessor.applyLoginInfo(file, false, null, null, isAno);
        }
        return result;
    }

    /**
     * Deletes all four entries for the share, using the same key strings as writeLoginInfoToCache.
     */
    public static void removeLoginInfoFromCache(FileInfo3 file) {
        if (file == null) {
            return;
        }
        ShareItemAccessor itemAccessor = new ShareItemAccessor();
        String domain = itemAccessor.getDomain(file);
        String host = itemAccessor.getHost(file);
        String path = itemAccessor.getPath(file);
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(domain).append(host).append(path).append("Rem");
        removeFromCache(sha256(keyBuilder.toString()));
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(domain).append(host).append(path).append("Usr");
        removeFromCache(sha256(keyBuilder.toString()));
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(domain).append(host).append(path).append("Pwd");
        removeFromCache(sha256(keyBuilder.toString()));
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(domain).append(host).append(path).append("Ano");
        removeFromCache(sha256(keyBuilder.toString()));
    }

    public static ArrayList<String> getSambaHistory() {
        ArrayList<String> hosts = new ArrayList<>();
        // The history set is stored under the hash of "SambaHistory". Each entry is kept only if
        // it decrypts to a non-empty string containing a dot. The order follows HashSet iteration,
        // not insertion.
        for (String encryptedHost : SpUtil.getStringSet(new ShareItemAccessor().getContext(), "SambaHistory", sha256("SambaHistory"), new HashSet<>(10))) {
            if (!TextUtils.isEmpty(encryptedHost)) {
                String decoded = CtrCipherUtils.decryptSecureCbc(encryptedHost);
                if (!TextUtils.isEmpty(decoded) && decoded.contains(".")) {
                    hosts.add(decoded);
                }
            }
        }
        return hosts;
    }

    /**
     * Returns early for a null file, an empty host or a host already in the history. Otherwise
     * every host is encrypted again and the stored set is replaced as a whole.
     */
    public static void addToHistory(FileInfo3 file) {
        ShareItemAccessor itemAccessor = new ShareItemAccessor();
        if (file == null) {
            return;
        }
        String host = itemAccessor.getHost(file);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        ArrayList<String> hosts = getSambaHistory();
        if (hosts.contains(host)) {
            return;
        }
        hosts.add(host);
        ArrayList<String> encryptedHosts = new ArrayList<>();
        for (String s : hosts) {
            encryptedHosts.add(CtrCipherUtils.encryptSecureCbc(s));
        }
        Set<String> finalData = new HashSet<>();
        finalData.addAll(encryptedHosts);
        SpUtil.putStringSet(itemAccessor.getContext(), "SambaHistory", sha256("SambaHistory"), finalData);
    }

    /**
     * BigInteger with signum 1 reads the digest as positive. Leading zero digits are dropped, so a
     * key can be shorter than 64 characters, but equal input always gives equal output. The text
     * is encoded in the platform default charset. Returns null if SHA-256 is unavailable.
     */
    public static String sha256(String text) {
        String hashString = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(text.getBytes(Charset.defaultCharset()));
            return new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            FilesLogger.logInfo("SambaCache", "NoSuchAlgorithmException");
            return hashString;
        }
    }
}
