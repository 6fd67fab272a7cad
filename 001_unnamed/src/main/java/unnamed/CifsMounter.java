/*
 * Mounts and unmounts remote SMB/CIFS shares through a platform mount manager that is found by
 * reflection. mountWithRetry formats the mount options and tries each security mode in turn. On
 * failure it sorts the exception message with isTimeout and handleSecureError, which can call back
 * into mountWithRetry at another protocol version through retryWithOtherVersion. A shared set of
 * tried versions lets retryWithOtherVersion skip versions already attempted. Successful mounts are
 * recorded in mountMap (local path to "//host/share"), which findMountPathFor, unmount and
 * buildServerTree read under that map's lock.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.hidisk.samba.FileSharingNativeInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class CifsMounter {
    /**
     * Set lazily by getInstance. Recursive retries and unmountFolder go through this instance
     * rather than through `this`.
     */
    public static CifsMounter instance = null;

    /**
     * Tried in array order by mountWithRetry. The empty last entry adds no sec= option. A version
     * fallback is tried only when the mount fails at the last index, 9.
     */
    public static final String[] securityModes = {
        "ntlmssp", "ntlm", "ntlmi", "ntlmv2", "ntlmv2i", "ntlmsspi", "krb5", "krb5i",
        "none", ""};

    /**
     * Key is the local mount path and value is "//host/share". It is guarded by synchronizing on
     * the map itself, which is a separate lock from the instance lock held by mount and unmount.
     */
    public final ArrayMap<String, String> mountMap = new ArrayMap<>();

    public String currentPath;

    /**
     * The same Binder object is passed as the third argument to every mountCifs call.
     */
    public final IBinder binder = new Binder();

    public volatile String lastResult = "";

    /**
     * Null when the class cannot be loaded. Then all three Method fields are null and mount,
     * unmount and isSupported each return -100.
     */
    public final Class<?> hwMountManagerClass = loadClass(DeviceUtils.resolveClassName("com.huawei.android.os.HwMountManagerEx"));

    public final Method mountCifsMethod = findMethod(hwMountManagerClass, "mountCifs", new Class[]{String.class, String.class, IBinder.class});

    public final Method unmountCifsMethod = findMethod(hwMountManagerClass, "unmountCifs", new Class[]{String.class});

    public final Method isSupportedMethod = findMethod(hwMountManagerClass, "isSupportedCifs", new Class[0]);

    /**
     * Uses getMethod, so only public methods, inherited ones included, are found. A missing class
     * or method is logged and gives null instead of an exception.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) {
        if (cls == null) {
            FilesLogger.i("FileSharingFWKInterface", "getMethod-class is null: ");
            return null;
        }
        try {
            return cls.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            FilesLogger.i("FileSharingFWKInterface", "getMethod-NoSuchMethodException: "
                    + e.getLocalizedMessage());
            return null;
        }
    }

    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            FilesLogger.i("FileSharingFWKInterface", "getClass-ClassNotFoundException: "
                    + e.getLocalizedMessage());
            return null;
        }
    }

    public CifsMounter() {
    }

    /**
     * Starts a fresh attempt chain: retry is false and the tried-version set is created inside
     * mountWithRetry.
     */
    public synchronized int mount(MountNode node, String host, String shared, String userName, String password,
            int smbVersion) {
        return mountWithRetry(node, host, shared, userName, password, smbVersion, false, null);
    }

    /**
     * A match here makes mountWithRetry return -2 at once, with no further security modes or
     * versions tried.
     */
    public final boolean isTimeout(String argCodeMsg) {
        if (argCodeMsg.contains("timedout") || argCodeMsg.contains("code 100")
                || argCodeMsg.contains("code 101")) {
            FilesLogger.i("FileSharingFWKInterface", "mount-timeout:");
            return true;
        }
        return false;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * Returns 0 on success, -2 on timeout, -10 for rejected input, access errors or unrecoverable
     * failures, -11 once every security mode is exhausted, and -100 if mountCifs is missing. Other
     * values come from nested calls. `retry` marks the single follow-up attempt so each retry path
     * runs at most once per chain.
     */
    public synchronized int mountWithRetry(MountNode node, String host, String shared, String userName, String password, int smbVersion,
                                  boolean retry, HashSet<Integer> tried) {
        FilesLogger.i("FileSharingFWKInterface", "do mount:" + shared + ", retry is " + retry + " ,version = " + smbVersion);
        // The same set object is passed down every recursive call, so retryWithOtherVersion sees
        // every version attempted in this chain.
        HashSet<Integer> lifetime = tried == null ? new HashSet<>() : tried;
        lifetime.add(smbVersion);
        String evaluatedUserName = userName == null ? "" : userName;
        // Commas separate mount options, so a comma in host, share or user name would split into
        // extra options; such input is refused with -10.
        if (containsOptionSeparator(host) || containsOptionSeparator(shared)
                || containsOptionSeparator(evaluatedUserName)) {
            FilesLogger.e("FileSharingFWKInterface", "mount-invalid host, share or user name");
            return -10;
        }
        // Commas in the password are doubled instead of refused, for example "a,b" becomes "a,,b".
        // A null password becomes empty.
        String replaceAll = (password == null ? "" : password).replaceAll(",", ",,");
        Locale locale = Locale.ENGLISH;
        String serverTemplate = "\\\\%s\\%s";
        // For host "srv" and share "docs" this yields \\srv\docs, the first argument to mountCifs.
        String remoteShare = String.format(locale, serverTemplate, host, shared);
        // Any smbVersion other than 2 or 3, including 4 from the "code 95" bump, keeps vers=1.0.
        String mountArgsTemplate = "ip=%s,unc=\\\\%s\\%s,username=%s,password=%s%s,vers=1.0";
        switch (smbVersion) {
            case 2:
                mountArgsTemplate = "ip=%s,unc=\\\\%s\\%s,username=%s,password=%s%s,vers=2.0";
                break;
            case 3:
                mountArgsTemplate = "ip=%s,unc=\\\\%s\\%s,username=%s,password=%s%s,vers=3.0";
                break;
        }

        // Without any credentials the share is mounted as guest
        if (evaluatedUserName.equals("") && replaceAll.equals("")) {
            evaluatedUserName = "guest";
            replaceAll = "";
        }
        // Only a -13 from handleSecureError moves on to the next mode. Every other outcome returns
        // from inside the loop.
        for (int i = 0; i < securityModes.length; i++) {
            String smbSecurityMode = securityModes[i];
            // Example: host "srv", share "docs", user "guest", empty password, mode "ntlmssp",
            // version 2 gives
            // "ip=srv,unc=\\srv\docs,username=guest,password=,sec=ntlmssp,vers=2.0".
            String mountArgs = String.format(Locale.ENGLISH, mountArgsTemplate, host, host, shared, evaluatedUserName,
                replaceAll, TextUtils.isEmpty(smbSecurityMode) ? "" : ",sec=" + smbSecurityMode);

            try {
                if (mountCifsMethod == null) {
                    FilesLogger.e("FileSharingFWKInterface", "invoke fail for smbMountCifs is null");
                    return -100;
                }
                // Static call with a null receiver. The returned string is stored as lastResult
                // and used as the local mount path key.
                String mountResult = (String) mountCifsMethod.invoke(null, remoteShare, mountArgs, binder);
                StringBuilder append = new StringBuilder().append("do mount ").append(shared).append(" by ").append(smbSecurityMode).append(" ,result:").append(mountResult).append(" ; version = ");
                FilesLogger.i("FileSharingFWKInterface", append.append(smbVersion).toString());
                lastResult = mountResult;
                // recordMount ignores an empty result, so the method still returns 0 but nothing
                // is added to mountMap.
                recordMount(mountResult, host, shared);
                return 0;
            } catch (IllegalAccessException e) {
                logMountError(node, smbVersion, e.getMessage());
                FilesLogger.e("FileSharingFWKInterface", "mountCifs illegalAccess error: " + e.getMessage());
                return -10;
            } catch (InvocationTargetException e) {
                String argCodeMsg;
                FilesLogger.e("FileSharingFWKInterface", "mountCifs invocationTarget error: " + e.getMessage());
                logMountError(node, smbVersion, e.getMessage());
                Throwable targetException = e.getTargetException();
                FilesLogger.e("FileSharingFWKInterface", " mountCifs InvocationTargetException:" + (argCodeMsg = targetException.toString()));
                if (isTimeout(argCodeMsg)) {
                    return -2;
                }
                // -13 means a security-type failure, so the next mode is tried. -12 means the
                // message is not one of those codes. Any other value is the outcome of a version
                // fallback and is returned as is.
                int secErrCode = handleSecureError(argCodeMsg, i, node, host, shared, evaluatedUserName, password, retry, lifetime);
                if (secErrCode == -13) {
                    continue;
                } else if (secErrCode != -12) {
                    return secErrCode;
                } else {
                    // Without "code 6" or "code 2", or on a retry, only "code 95" on a first
                    // attempt earns one more try at smbVersion + 1. Everything else becomes -10.
                    if (!(argCodeMsg.contains("code 6") || argCodeMsg.contains("code 2"))
                            || retry) {
                        return (!argCodeMsg.contains("code 95") || retry) ? -10
                                : getInstance().mountWithRetry(node, host, shared, evaluatedUserName, password, smbVersion + 1, true, lifetime);
                    }
                    // Unmount the other shares of this server before retrying
                    HashMap<String, MountNode> serverMap = ArabicTextHelper.getMountedServers();
                    // Reaching here dereferences node, so callers on this path must pass a
                    // non-null node. Each child share of the same server is unmounted before the
                    // single retry.
                    if (serverMap.containsKey(node.getServerName())) {
                        MountNode parentNode = serverMap.get(node.getServerName());
                        if (parentNode != null) {
                            ArrayList<MountNode> children = parentNode.getChildren();
                            if (children != null) {
                                for (MountNode childNode : children) {
                                    unmountFolder(childNode);
                                }
                            }
                        }
                    }
                    // Same version with retry set to true, so a second "code 6"/"code 2" failure
                    // ends in -10 instead of looping.
                    return getInstance().mountWithRetry(node, host, shared, evaluatedUserName, password, smbVersion, true, lifetime);
                }
            }
        }
        // Reached only when every security mode returned -13.
        return -11;
    }

    /**
     * Null counts as having no separator.
     */
    private static boolean containsOptionSeparator(String value) {
        return value != null && value.indexOf(',') >= 0;
    }

    /**
     * Messages with "code 5", "code 13", "code 22" or "code 524" return -13 so the caller tries
     * the next mode. On the last mode a "code 22" triggers a version fallback, whose result wins
     * unless it is -12. Null or other messages give -12.
     */
    public final int handleSecureError(String argCodeMsg, int argIndex,
                                MountNode argTreeNode, String argHostName, String argSharedName, String argUserName, String argPassword, boolean argIsRetry,
                                  HashSet<Integer> tried) {
        if (argCodeMsg != null) {
            boolean containsCode5 = argCodeMsg.contains("code 5");
            boolean containsCode13 = argCodeMsg.contains("code 13");
            boolean containsCode22 = argCodeMsg.contains("code 22");
            boolean containsCode524 = argCodeMsg.contains("code 524");
            if (containsCode5 || containsCode13 || containsCode22 || containsCode524) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail for secure reason");
                if (argIndex == securityModes.length - 1) {
                    if (containsCode22) {
                        int errCode = retryWithOtherVersion(argCodeMsg, argTreeNode, argHostName, argSharedName, argUserName, argPassword, argIsRetry, tried);
                        if (errCode != -12) {
                            return errCode;
                        }
                    }
                }
                return -13;
            }
        }
        return -12;
    }

    public final int retryWithOtherVersion(String argCodeMsg, MountNode argTreeNode, String argHostName, String argSharedName, String argUserName, String argPassword, boolean argIsRetry,
                                HashSet<Integer> tried) {
        // Picks the lowest of versions 1, 2, 3 not yet tried. Example: a chain started at version
        // 2 that fails with "code 22" on every mode has tried={2}, so version 1 runs next, then
        // version 3. When all three are in the set, -12 is returned.
        if (argCodeMsg != null && argCodeMsg.contains("code 22") && tried != null) {
            if (!tried.contains(1)) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail and retry samba1.0");
                return mountWithRetry(argTreeNode, argHostName, argSharedName, argUserName, argPassword, 1, argIsRetry, tried);
            } else if (!tried.contains(2)) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail and retry samba2.0");
                return mountWithRetry(argTreeNode, argHostName, argSharedName, argUserName, argPassword, 2, argIsRetry, tried);
            } else if (!tried.contains(3)) {
                FilesLogger.i("FileSharingFWKInterface", "mount-fail and retry samba3.0");
                return mountWithRetry(argTreeNode, argHostName, argSharedName, argUserName, argPassword, 3, argIsRetry, tried);
            } else {
                return -12;
            }
        }
        return -12;
    }

    /**
     * Builds "DisplayName : x;RealName : y;smbVersion : n;" (empty names are skipped, and the
     * prefix is omitted for a null node), appends the message and reports it under a fixed event
     * id.
     */
    public static void logMountError(MountNode node, int smbVersion, String message) {
        StringBuilder sb = new StringBuilder();
        if (node != null) {
            String displayName = node.getDisplayName();
            String realName = node.getRealName();
            if (!TextUtils.isEmpty(displayName)) {
                sb.append("DisplayName : ");
                sb.append(displayName);
                sb.append(";");
            }
            if (!TextUtils.isEmpty(realName)) {
                sb.append("RealName : ");
                sb.append(realName);
                sb.append(";");
            }
            sb.append("smbVersion : ");
            sb.append(smbVersion);
            sb.append(";");
        }
        sb.append(message);
        DebugLog.report(sb.toString(), "100030");
    }

    /**
     * Forward slashes here match the parsing in buildServerTree. A later mount at the same local
     * path overwrites the earlier share.
     */
    public final void recordMount(String mountPath, String host, String shared) {
        if (TextUtils.isEmpty(mountPath)) {
            return;
        }
        String remoteShare = String.format(Locale.ENGLISH, "//%s/%s", host, shared);
        synchronized (mountMap) {
            mountMap.put(mountPath, remoteShare);
        }
    }

    /**
     * Reverse lookup over all entries that returns the first path mapped to "//serverName/name",
     * or null when none is recorded.
     */
    public String findMountPathFor(String serverName, String name) {
        String remoteShare = String.format(Locale.ENGLISH, "//%s/%s", serverName, name);
        synchronized (mountMap) {
            for (Map.Entry<String, String> entry : mountMap.entrySet()) {
                if (remoteShare.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    public final void removeMountPath(String mountPath) {
        if (TextUtils.isEmpty(mountPath)) {
            return;
        }
        synchronized (mountMap) {
            mountMap.remove(mountPath);
        }
    }

    /**
     * The mapping is removed before invoking, so the path leaves mountMap even if the unmount call
     * is missing (-100) or fails (-7). A null path gives -9.
     */
    public synchronized int unmount(String mountPath) {
        FilesLogger.i("FileSharingFWKInterface", "do unMount by mountpath:" + mountPath);
        if (mountPath == null) {
            return -9;
        }
        try {
            removeMountPath(mountPath);
            if (unmountCifsMethod == null) {
                FilesLogger.e("FileSharingFWKInterface", "invoke fail for smbUnMountCifs is null");
                return -100;
            }
            unmountCifsMethod.invoke(null, mountPath);
            FilesLogger.i("FileSharingFWKInterface", "do unMount success");
            return 0;
        } catch (IllegalAccessException e) {
            FilesLogger.e("FileSharingFWKInterface", "unmountCifs IllegalAccessException: " + e.getMessage());
            return -7;
        } catch (InvocationTargetException e) {
            FilesLogger.e("FileSharingFWKInterface", "unmountCifs InvocationTargetException: " + e.getMessage());
            return -7;
        }
    }

    /**
     * Returns the platform's integer value, -100 when the method is missing, or -2 for any
     * exception, which includes a null result failing to unbox.
     */
    public int isSupported() {
        FilesLogger.i("FileSharingFWKInterface", "into check isSupportedCifs");
        try {
            if (isSupportedMethod != null) {
                return ((Integer) isSupportedMethod.invoke(null)).intValue();
            }
            FilesLogger.e("FileSharingFWKInterface", "invoke fail for smbIsSupportedCifs is null");
            return -100;
        } catch (IllegalAccessException e) {
            FilesLogger.e("FileSharingFWKInterface", "isSupportedCifs IllegalAccessException: " + e.getMessage());
        } catch (Exception e) {
            FilesLogger.e("FileSharingFWKInterface", "isSupportedCifs Exception:" + e.getMessage());
        }
        return -2;
    }

    public String getLastResult() {
        String result;
        synchronized (mountMap) {
            result = lastResult;
        }
        return result;
    }

    /**
     * Rebuilds a fresh tree on each call: one SERVER node per host, each with a SHARE child for
     * every recorded mount, carrying that mount's local path.
     */
    public HashMap<String, MountNode> buildServerTree() {
        HashMap<String, MountNode> serverMap = new HashMap<>();
        synchronized (mountMap) {
            for (Map.Entry<String, String> entry : mountMap.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    String shardPath = entry.getValue();
                    if (!TextUtils.isEmpty(shardPath)) {
                        // For "//srv/docs" the server name is the text between index 2 and the
                        // last '/', "srv", and the share name is "docs".
                        String serverName = shardPath.substring(2, shardPath.lastIndexOf("/"));
                        String shareName = shardPath.substring(shardPath.lastIndexOf("/") + 1);
                        MountNode serverNode = null;
                        if (serverMap.containsKey(serverName)) {
                            serverNode = serverMap.get(serverName);
                        } else {
                            serverNode = new MountNode(serverName, MountNode.EntryType.SERVER, null, serverName);
                            serverNode.setHost(serverName);
                            serverMap.put(serverName, serverNode);
                        }
                        MountNode shareNode = new MountNode(shareName, MountNode.EntryType.SHARE, serverNode, serverName);
                        shareNode.setMountPath(key);
                        if (serverNode != null) {
                            serverNode.getChildren().add(shareNode);
                        }
                    }
                }
            }
        }
        return serverMap;
    }

    /**
     * Uses the native unmount unless framework mounting is enabled. The node is marked unmounted
     * only when the result is 0, but its mount path is cleared either way.
     */
    public final void unmountFolder(MountNode folderNode) {
        int res = 0;
        if (!ArabicTextHelper.useFrameworkMount()) {
            res = FileSharingNativeInterface.NativeCalls.unMount(folderNode.getMountPath());
        } else {
            res = getInstance().unmount(folderNode.getMountPath());
        }
        if (res != 0) {
            FilesLogger.i("FileSharingFWKInterface", "doUnmountFolder-doUnmountFolder Fail:" + res);
        } else {
            folderNode.setMounted(false);
        }
        folderNode.setMountPath(null);
        FilesLogger.i("FileSharingFWKInterface", "doUnmountFolder-res:" + res);
    }

    /**
     * Creation is guarded by the class lock, so at most one instance is ever assigned.
     */
    public static CifsMounter getInstance() {
        synchronized (CifsMounter.class) {
            if (instance == null) {
                FilesLogger.i("FileSharingFWKInterface", "MountInterface getInstance");
                instance = new CifsMounter();
            }
        }
        return instance;
    }
}
