/*
 * Loads the native file-sharing library once in the class's static initialiser and exposes its
 * functions for mounting and unmounting CIFS shares and looking up mount points, remote paths and
 * a root directory. The loaded flag records whether loading succeeded, so callers can check
 * isLoaded() before calling a native method; calling one whose library failed to load throws
 * UnsatisfiedLinkError. NativeCalls forwards each argument unchanged to the matching native method
 * and returns its result.
 */
package com.huawei.hidisk.samba;

import unnamed.FilesLogger;

/**
 * 设备共享接口.
 */
public final class FileSharingNativeInterface {
    private static final String TAG = "FileSharingNativeInterface";

    public static boolean loaded;

    static {
        try {
            // System.loadLibrary maps the name to lib_jni_fileshare.so, which is the file named in
            // the log text. Both caught failures log the error and leave loaded false instead of
            // failing class initialisation.
            System.loadLibrary("_jni_fileshare");
            loaded = true;
        } catch (UnsatisfiedLinkError error) {
            FilesLogger.logError(TAG,
                    TAG + " load lib_jni_fileshare.so error: " + error.toString());
            loaded = false;
        } catch (Exception e) {
            loaded = false;
            FilesLogger.logError(TAG,
                    TAG + "load lib_jni_fileshare.so1 error: " + e.toString());
        }
    }

    public static boolean isLoaded() {
        return FileSharingNativeInterface.loaded;
    }

    public static native int doMountCifs_native(String mountType, String targetMountPoint,
                                                 String shareUser, String password, String opts);

    public static native int doUnMount_native(String unMountPoint);

    public static native String getMountPoint_native(String mountType, String shareUser);

    public static native String getRemotePath_native(String localMountPoint);

    public static native String getRootDir_native();
    
    public static final class NativeCalls {
        /**
         * 调用本地方法挂载CIFS共享。
         */
        public static int mountCifs(String mountType, String targetMountPoint,
                                    String shareUser, String password, String guestOptions) {
            // Returns the native integer status unchanged. Its meaning is defined by the native
            // library.
            return doMountCifs_native(mountType, targetMountPoint, shareUser, password, guestOptions);
        }

        public static int unMount(String unMountPoint) {
            return doUnMount_native(unMountPoint);
        }

        public static String getMountPoint(String mountType, String shareUser) {
            return getMountPoint_native(mountType, shareUser);
        }

        public static String getRemotePath(String localMountPoint) {
            return getRemotePath_native(localMountPoint);
        }

        public static String getRootDir() {
            return getRootDir_native();
        }
    }
}
