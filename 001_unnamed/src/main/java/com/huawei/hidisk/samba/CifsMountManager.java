/*
 * Mounts and unmounts remote SMB/CIFS shares by calling methods that are looked up by reflection
 * on a class whose name comes from NetworkUtils.resolveClassName, and keeps a table from each
 * returned local mount path to its "//ip/share" address. A mount request builds a comma-separated
 * option string and tries each entry of SECURITY_MODES in turn. Reflection errors are turned into
 * negative result codes. Some failures lead to a retry through mountWithVersion: either with a
 * different SMB version, or after unmounting the host's other folders. The shared mountedPaths
 * table feeds getMountedDevices, findMountPath and removeMountPath, and is guarded by
 * synchronizing on the map itself.
 */
package com.huawei.hidisk.samba;

import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import unnamed.SambaEntry;
import unnamed.FilesLogger;
import unnamed.NetworkUtils;
import unnamed.ReportHelper;
import unnamed.SambaSessionManager;

public class CifsMountManager {
    /**
     * Order matters: mountWithVersion tries these modes from index 0 upward. The last entry is the
     * empty string, which adds no "sec=" option at all, and handleSecureFailure only moves to an
     * older SMB version at that final index.
     */
    public static final String[] SECURITY_MODES = new String[]{"ntlmssp", "ntlm", "ntlmi", "ntlmv2", "ntlmv2i", "ntlmsspi", "lanman", "nontlm", "krb5", "krb5i", "krb5p", "none", ""};
    /**
     * Lazily created singleton, assigned only inside getInstance while holding the class lock.
     */
    public static CifsMountManager instance = null;
    public final Class<?> hwMountManagerClass;
    /**
     * These three are null when the class cannot be loaded or lacks the method. Each caller checks
     * for null and returns -100 instead of invoking.
     */
    public final Method isSupportedCifsMethod;
    public final Method mountCifsMethod;
    public final Method unmountCifsMethod;
    /**
     * The same Binder object is passed as the third argument of every mountCifs call made by this
     * instance.
     */
    public final IBinder binder = new Binder();
    public final ArrayMap<String, String> mountedPaths = new ArrayMap<>();
    /**
     * Holds the string returned by the most recent successful mountCifs call. Failed attempts
     * leave it unchanged.
     */
    public String lastMountResult = "";
    public String server;

    public CifsMountManager() {
        // If loadClass returns null, findMethod returns null for all three lookups, so the manager
        // is still built but every operation reports -100.
        hwMountManagerClass = loadClass(NetworkUtils.resolveClassName("com.huawei.android.os.HwMountManagerEx"));
        mountCifsMethod = findMethod(hwMountManagerClass, "mountCifs", new Class[]{String.class, String.class, IBinder.class});
        unmountCifsMethod = findMethod(hwMountManagerClass, "unmountCifs", new Class[]{String.class});
        isSupportedCifsMethod = findMethod(hwMountManagerClass, "isSupportedCifs", new Class[0]);
    }

    /**
     * Returns null instead of throwing when the class is absent, and logs the reason.
     */
    public static Class<?> loadClass(String className) {
        Class<?> mtmDevice = null;
        try {
            mtmDevice = Class.forName(className);
        } catch (ClassNotFoundException e) {
            FilesLogger.i("FileSharingFWKInterface", "getClass-ClassNotFoundException: " + e.getLocalizedMessage());
        }
        return mtmDevice;
    }

    /**
     * Creation and read both happen under the class monitor, so concurrent first calls still
     * produce a single instance.
     */
    public static CifsMountManager getInstance() {
        CifsMountManager cifsMountManager;
        synchronized (CifsMountManager.class) {
            if (instance == null) {
                FilesLogger.i("FileSharingFWKInterface", "MountInterface getInstance");
                instance = new CifsMountManager();
            }
            cifsMountManager = instance;
        }
        return cifsMountManager;
    }

    /**
     * Uses getMethod, which finds only public methods, including inherited ones. Returns null for
     * a null class or a missing method.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>[] paramargsType) {
        if (clazz == null) {
            FilesLogger.i("FileSharingFWKInterface", "getMethod-class is null: ");
            return null;
        }
        Method method = null;
        try {
            method = clazz.getMethod(methodName, paramargsType);
        } catch (NoSuchMethodException e) {
            FilesLogger.i("FileSharingFWKInterface", "getMethod-NoSuchMethodException: " + e.getLocalizedMessage());
        }
        return method;
    }

    /**
     * With an entry, the report reads like "DisplayName : x;RealName : y;smbVersion : 2;" followed
     * by errorStr. Empty names are left out. With a null entry, only errorStr is sent.
     */
    public static void reportMountError(SambaEntry entry, int version, String errorStr) {
        StringBuilder report = new StringBuilder();
        if (entry != null) {
            String displayName = entry.getDisplayName();
            String realName = entry.getRealName();
            if (!TextUtils.isEmpty(displayName)) {
                report.append("DisplayName : ").append(displayName).append(";");
            }
            if (!TextUtils.isEmpty(realName)) {
                report.append("RealName : ").append(realName).append(";");
            }
            report.append("smbVersion : ").append(version).append(";");
        }
        ReportHelper.report(report.append(errorStr).toString(), "100030");
    }

    public final void cacheMountPath(String deviceId, String ipaddr, String path) {
        String remotePath;
        if (!TextUtils.isEmpty(deviceId)) {
            remotePath = String.format(Locale.ENGLISH, "//%s/%s", ipaddr, path);
            synchronized (mountedPaths) {
                mountedPaths.put(deviceId, remotePath);
            }
        }
    }

    /**
     * Returns -13 when errorMsg contains any of the four listed code substrings, which tells the
     * caller to try the next security mode. Returns -12 when none of them match. Only the final
     * mode, combined with the "code 22" case, can lead to a different result, taken from
     * retryWithOlderSmb.
     */
    public final int handleSecureFailure(String errorMsg, int secTryCount, SambaEntry sambaEntry, String ipaddr, String remotePath, String userName, String passWord, boolean isReMount, HashSet<Integer> triedVersions) {
        if (errorMsg != null) {
            boolean authFailed = errorMsg.contains("code 5");
            boolean passwordNeeded = errorMsg.contains("code 13");
            boolean authSpecFail = errorMsg.contains("code 22");
            boolean accountIsDisabled = errorMsg.contains("code 524");
            if (authFailed || passwordNeeded || authSpecFail || accountIsDisabled) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail for secure reason,secTryCount = " + secTryCount);
                // SECURITY_MODES.length - 1 is 12, the empty mode, so an older SMB version is
                // tried only once every sec option has been rejected.
                if (secTryCount == SECURITY_MODES.length - 1 && authSpecFail) {
                    int retryRet = retryWithOlderSmb(errorMsg, sambaEntry, ipaddr, remotePath, userName, passWord, isReMount, triedVersions);
                    // A -12 from the retry means no untried version was left, so this still
                    // reports -13. The loop in mountWithVersion then ends and returns -11.
                    if (retryRet != -12) {
                        return retryRet;
                    }
                }
                return -13;
            }
        }
        return -12;
    }

    /**
     * Picks the lowest SMB version among 1, 2 and 3 that is not in triedVersions. Because the same
     * set is passed down and each mountWithVersion call adds its version, every version is tried
     * at most once in a chain. Returns -12 when all three were tried or the preconditions fail.
     */
    public final int retryWithOlderSmb(String errorMsg, SambaEntry sambaEntry, String ipaddr, String remotePath, String userName, String passWord, boolean isReMount, HashSet<Integer> triedVersions) {
        if (errorMsg != null && errorMsg.contains("code 22") && triedVersions != null) {
            if (!triedVersions.contains(1)) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail and retry samba1.0");
                return mountWithVersion(sambaEntry, ipaddr, remotePath, userName, passWord, 1, isReMount, triedVersions);
            } else if (!triedVersions.contains(2)) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail and retry samba2.0");
                return mountWithVersion(sambaEntry, ipaddr, remotePath, userName, passWord, 2, isReMount, triedVersions);
            } else if (!triedVersions.contains(3)) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail and retry samba3.0");
                return mountWithVersion(sambaEntry, ipaddr, remotePath, userName, passWord, 3, isReMount, triedVersions);
            }
        }
        return -12;
    }

    /**
     * 挂载smb设备目录
     */
    public synchronized int mount(SambaEntry sambaEntry, String ipaddr, String remotePath, String username, String password, int version) {
        // A fresh call starts with isRetry false and no tried versions.
        return mountWithVersion(sambaEntry, ipaddr, remotePath, username, password, version, false, null);
    }

    /**
     * Returns 0 on success. Otherwise it returns -10 for rejected input, a reflection access error
     * or an unhandled failure, -100 if mountCifs was not found, -2 on a timeout, -15 when a
     * retryable error repeats after one retry, and -11 when every security mode failed. A nested
     * retry can also return its own code.
     */
    public synchronized int mountWithVersion(SambaEntry sambaEntry, String ipaddr, String remotePath, String username, String password, int version, boolean isRetry, HashSet<Integer> triedVersions) {
        String devicesName;
        FilesLogger.i("FileSharingFWKInterface", "do mount:" + remotePath + ", retry is " + isRetry + " ,version = " + version);
        // The set is created once and then shared by every recursive retry, so versions tried
        // earlier stay recorded.
        if (triedVersions == null) {
            triedVersions = new HashSet<>();
        }
        triedVersions.add(version);
        if (username == null) {
            username = "";
        }
        if (password == null) {
            password = "";
        }
        // Commas in the password are doubled because the option string uses commas as separators.
        // For example "a,b" becomes "a,,b".
        String pass = password.replaceAll(",", ",,");
        String user = username;
        // When both the username and the password are empty, the mount uses the user "guest".
        if (username.equals("") && pass.equals("")) {
            user = "guest";
            pass = "";
        }
        // The ip, the path and the user are not escaped, so a comma in any of them stops the call
        // before any mount attempt.
        if (hasOptionDelimiter(ipaddr) || hasOptionDelimiter(remotePath) || hasOptionDelimiter(user)) {
            FilesLogger.e("FileSharingFWKInterface", "mount fail for invalid character in mount parameters");
            return -10;
        }
        String unc = String.format(Locale.ENGLISH, "\\\\%s\\%s", new Object[]{ipaddr, remotePath});
        // Any version other than 2 or 3 falls back to vers=1.0.
        String optFormat = "ip=%s,unc=\\\\%s\\%s,username=%s,password=%s%s,vers=1.0";
        if (version == 2) {
            optFormat = "ip=%s,unc=\\\\%s\\%s,username=%s,password=%s%s,vers=2.0";
        } else if (version == 3) {
            optFormat = "ip=%s,unc=\\\\%s\\%s,username=%s,password=%s%s,vers=3.0";
        }
        for (int secTryCount = 0; secTryCount < SECURITY_MODES.length; secTryCount++) {
            String opt;
            String secMode = SECURITY_MODES[secTryCount];
            if (TextUtils.isEmpty(secMode)) {
                opt = "";
            } else {
                opt = ",sec=" + secMode;
            }
            String mountOptions = String.format(Locale.ENGLISH, optFormat, new Object[]{ipaddr, ipaddr, remotePath, user, pass, opt});
            try {
                if (mountCifsMethod == null) {
                    FilesLogger.e("FileSharingFWKInterface", "invoke fail for smbMountCifs is null");
                    return -100;
                }
                FilesLogger.i("FileSharingFWKInterface", "mount start: " + remotePath + " by " + secMode + " ; version = " + version);
                // Static invocation, since the receiver is null. A failure inside the target
                // arrives as an InvocationTargetException, and its message is parsed for code
                // substrings below.
                String mountPath = (String) mountCifsMethod.invoke(null, new Object[]{unc, mountOptions, binder});
                this.lastMountResult = mountPath;
                FilesLogger.i("FileSharingFWKInterface", "mount success: " + remotePath + " ; " + this.lastMountResult + " ; version = " + version);
                // The returned string becomes the key of the cache entry. A null or empty result
                // is not cached, but the call still counts as a success.
                cacheMountPath(mountPath, ipaddr, remotePath);
                return 0;
            } catch (IllegalAccessException e) {
                reportMountError(sambaEntry, version, e.getMessage());
                FilesLogger.e("FileSharingFWKInterface", "mountCifs illegalAccess error: " + e.getMessage());
                return -10;
            } catch (InvocationTargetException e2) {
                FilesLogger.e("FileSharingFWKInterface", "mountCifs invocationTarget error: " + e2.getMessage());
                reportMountError(sambaEntry, version, e2.getMessage());
                String errorMsg = e2.getTargetException().toString();
                FilesLogger.e("FileSharingFWKInterface", " mountCifs InvocationTargetException:" + errorMsg);
                // The timeout check runs before the security check, so a timeout ends the loop
                // right away without trying other modes.
                if (isTimeoutError(errorMsg)) {
                    return -2;
                }
                // This passes the original password, not the comma-escaped one, because
                // mountWithVersion escapes it again on the retry.
                int handleSecRet = handleSecureFailure(errorMsg, secTryCount, sambaEntry, ipaddr, remotePath, user, password, isRetry, triedVersions);
                // -13: security failure, try the next security mode
                if (handleSecRet == -13) {
                    continue;
                }
                // Any value other than -13 or -12 is the result of an older-version retry and is
                // passed straight up.
                if (handleSecRet != -12) {
                    return handleSecRet;
                }
                // A message containing "code 22" also contains "code 2". It never reaches this
                // check, though, because handleSecureFailure has already returned -13 for it.
                if (isRetryableMountError(errorMsg)) {
                    if (!isRetry) {
                        // Before the single retry, every child folder of this host that is known
                        // to SambaSessionManager is unmounted. The retry keeps the same version
                        // and sets isRetry to true.
                        HashMap<String, SambaEntry> deviceMap = SambaSessionManager.getDeviceMap();
                        if (deviceMap.containsKey(sambaEntry.getHost())) {
                            SambaEntry dev = deviceMap.get(sambaEntry.getHost());
                            if (!(dev == null || dev.getChildren() == null)) {
                                for (SambaEntry childEntry : dev.getChildren()) {
                                    unmountFolder(childEntry);
                                }
                            }
                        }
                        return getInstance().mountWithVersion(sambaEntry, ipaddr, remotePath, user, password, version, true, triedVersions);
                    }
                    // The error came back on the retry itself, so no further attempt is made.
                    return -15;
                } else if (errorMsg.contains("code 95") && !isRetry) {
                    // This retries once with the next version number. If version + 1 is not 2 or
                    // 3, for example 4, the option format falls back to vers=1.0.
                    return getInstance().mountWithVersion(sambaEntry, ipaddr, remotePath, user, password, version + 1, true, triedVersions);
                } else {
                    return -10;
                }
            }
        }
        // Reached only when every security mode ended in a -13 result.
        return -11;
    }

    /**
     * Returns -9 for a null path, -100 without the reflected method, -7 on a reflection failure,
     * and 0 on success. The cache entry is removed only after the invoke succeeds.
     */
    public synchronized int unmount(String mountPath) {
        FilesLogger.i("FileSharingFWKInterface", "do unMount by mountpath:" + mountPath);
        if (mountPath == null) {
            return -9;
        }
        try {
            if (unmountCifsMethod == null) {
                FilesLogger.e("FileSharingFWKInterface", "invoke fail for smbUnMountCifs is null");
                return -100;
            }
            unmountCifsMethod.invoke(null, new Object[]{mountPath});
            removeMountPath(mountPath);
            FilesLogger.i("FileSharingFWKInterface", "do unMount success");
            return 0;
        } catch (IllegalAccessException e) {
            FilesLogger.e("FileSharingFWKInterface", "unmountCifs IllegalAccessException: " + e.getMessage());
            return -7;
        } catch (InvocationTargetException e2) {
            FilesLogger.e("FileSharingFWKInterface", "unmountCifs InvocationTargetException: " + e2.getMessage());
            return -7;
        }
    }

    /**
     * 卸载当前文件夹
     */
    public final void unmountFolder(SambaEntry entry) {
        int res;
        // In framework mode the call goes through this singleton's unmount, otherwise through the
        // native bridge. The entry's mounted flag and path are cleared only when the result is 0.
        if (SambaSessionManager.isFrameworkMode()) {
            res = getInstance().unmount(entry.getMountPath());
        } else {
            res = FileSharingNativeInterface.NativeBridge.unmount(entry.getMountPath());
        }
        if (0 != res) {
            FilesLogger.i("FileSharingFWKInterface", "doUnmountFolder-doUnmountFolder Fail:" + res);
        } else {
            entry.setMounted(false);
            entry.setMountPath(null);
        }
        FilesLogger.i("FileSharingFWKInterface", "doUnmountFolder-res:" + res);
    }

    /**
     * Rebuilds a device tree from the cache on each call. It returns one DEVICE entry per ip, each
     * holding SHARE_FOLDER children whose mount path is the cache key. Entries with an empty key
     * or an empty value are skipped.
     */
    public HashMap<String, SambaEntry> getMountedDevices() {
        HashMap<String, SambaEntry> devices = new HashMap<>();
        synchronized (mountedPaths) {
            for (Map.Entry<String, String> entry : mountedPaths.entrySet()) {
                String path = entry.getKey();
                if (!TextUtils.isEmpty(path)) {
                    String remoteSharedFolder = entry.getValue();
                    if (!TextUtils.isEmpty(remoteSharedFolder)) {
                        String ipaddr = remoteSharedFolder.substring(2, remoteSharedFolder.lastIndexOf("/"));
                        String shareName = remoteSharedFolder.substring(remoteSharedFolder.lastIndexOf("/") + 1);
                        SambaEntry device = null;
                        // Shares that have the same ip are grouped under one device entry, which
                        // is created the first time that ip is seen.
                        if (devices.containsKey(ipaddr)) {
                            device = devices.get(ipaddr);
                        } else {
                            device = new SambaEntry(ipaddr, SambaEntry.Kind.DEVICE, null, ipaddr);
                            device.setHost(ipaddr);
                            devices.put(ipaddr, device);
                        }
                        SambaEntry entity = new SambaEntry(shareName, SambaEntry.Kind.SHARE_FOLDER, device, ipaddr);
                        entity.setMountPath(path);
                        if (device != null) {
                            device.getChildren().add(entity);
                        }
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Reads under the mountedPaths lock. The value is written only in mountWithVersion.
     */
    public String getLastMountResult() {
        String result;
        synchronized (mountedPaths) {
            result = this.lastMountResult;
        }
        return result;
    }

    /**
     * Builds the same "//ip/share" form that cacheMountPath stores and returns the first cache key
     * with that value, or null if there is none.
     */
    public String findMountPath(String ipaddr, String shareName) {
        String remoteSharedFolder = String.format(Locale.ENGLISH, "//%s/%s", new Object[]{ipaddr, shareName});
        synchronized (mountedPaths) {
            for (Map.Entry<String, String> entry : mountedPaths.entrySet()) {
                if (remoteSharedFolder.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    /**
     * 出错重启
     */
    public final boolean isRetryableMountError(String errorMsg) {
        // Matching is by plain substring, so for example "code 2" also matches "code 20". An empty
        // or null message is never retryable.
        return !TextUtils.isEmpty(errorMsg) && (errorMsg.contains("code 6") || errorMsg.contains("code 2") || errorMsg.contains("code 112") || errorMsg.contains("code 113"));
    }

    /**
     * Returns the reflected method's Integer result. It returns -100 if the method was not found,
     * and -2 for any exception, including a failed cast or a null result.
     */
    public int isSupportedCifs() {
        Throwable exp;
        FilesLogger.i("FileSharingFWKInterface", "into check isSupportedCifs");
        try {
            if (isSupportedCifsMethod == null) {
                FilesLogger.e("FileSharingFWKInterface", "invoke fail for smbIsSupportedCifs is null");
                return -100;
            }
            return ((Integer) isSupportedCifsMethod.invoke(null, new Object[0])).intValue();
        } catch (IllegalAccessException e) {
            exp = e;
            FilesLogger.e("FileSharingFWKInterface", "isSupportedCifs IllegalAccessException: " + exp.getMessage());
            return -2;
        } catch (Exception e2) {
            exp = e2;
            FilesLogger.e("FileSharingFWKInterface", "isSupportedCifs Exception:" + exp.getMessage());
            return -2;
        }
    }

    /**
     * The null check keeps null values from being rejected here; they go on into the formatted
     * options.
     */
    private static boolean hasOptionDelimiter(String value) {
        return value != null && value.indexOf(',') >= 0;
    }

    /**
     * The message must not be null. Here it always comes from the target exception's toString().
     */
    public final boolean isTimeoutError(String errorMsg) {
        if (!errorMsg.contains("timedout") && !errorMsg.contains("code 100") && !errorMsg.contains("code 101")) {
            return false;
        }
        FilesLogger.i("FileSharingFWKInterface", "mount-timeout:");
        return true;
    }

    /**
     * The key is the local mount path, the same value that unmount receives.
     */
    public final void removeMountPath(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            synchronized (mountedPaths) {
                mountedPaths.remove(deviceId);
            }
        }
    }

    public String getServer() {
        return this.server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
