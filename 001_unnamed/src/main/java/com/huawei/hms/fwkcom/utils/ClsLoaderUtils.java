package com.huawei.hms.fwkcom.utils;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * A tool for loading the jar and dex
 */
public class ClsLoaderUtils {
    public static final String TAG = "CLUtils";

    /**
     * Converts each entry of the path list to its canonical path,
     * only if an oat dir exists beside the first apk.
     *
     * @param filePath file path
     * @return converted path, or the original path
     */
    public static String convertToCanonicalPath(String filePath) {
        //such as /data/app/com.huawei.hms-vAim0NWNglHW7FT4s_0pAw==/base.apk
        if (TextUtils.isEmpty(filePath)) {
            Logger.w(TAG, "Invalid filePath:" + filePath);
            return filePath;
        }

        // Each entry is prefixed with ":", and the first character is dropped at the end. For
        // example, "a.apk:b.jar" becomes "<canonical a>:<canonical b>". Entries that fail
        // canonicalization are kept as given.
        StringBuilder convertPath = new StringBuilder(200);
        String[] paths = filePath.split(":");
        boolean hasCheckedOat = false;
        String canPath = null;
        for (String sPath : paths) {
            try {
                File sourceFile = new File(sPath);
                canPath = sourceFile.getCanonicalPath();
                convertPath.append(":").append(canPath);
            } catch (IOException e) {
                Logger.e(TAG, "Convert to canoPath exc:" + e.getMessage());
                convertPath.append(":").append(sPath);
            }

            // Only the first .apk entry is tested. A list with no .apk entry is converted in full.
            if (hasCheckedOat) {
                // base.apk already checked.
                continue;
            }
            //only need to check the first apk in dexpath
            if (sPath.endsWith(".apk")) {
                // have /oat dir exist or not
                if (isCanonicalPathWithOat(canPath)) {
                    hasCheckedOat = true;
                } else {
                    // if there no oat dir, return original path.
                    Logger.d(TAG, "Do not convert path when oat path not exit.");
                    // Entries already converted are discarded too, so the caller gets back exactly
                    // the input string.
                    return filePath;
                }
            }
        }
        Logger.d(TAG, "Convert to:" + convertPath);
        return convertPath.substring(1);
    }

    /**
     * Creates a DexClassLoader for the canonical dex paths, using the oat dir beside the apk when needed.
     *
     * @param dexPaths dex path
     * @param optimizedDirectory real dir
     * @param librarySearchPath lib path
     * @param parent parent class loader
     * @return DexClassLoader
     */
    public static DexClassLoader getDexClsLoader(String dexPaths, String optimizedDirectory,
        String librarySearchPath, ClassLoader parent) {

        String canoDexPathString = convertToCanonicalPath(dexPaths);
        // An empty result means the oat dir could not be created, so the given directory is used
        // instead.
        String wrapDir = getRealOptDir(canoDexPathString, optimizedDirectory);
        String realOptDir;
        if (!StringUtils.isEmpty(wrapDir)) {
            realOptDir = wrapDir;
        } else {
            realOptDir = optimizedDirectory;
        }
        long start = System.currentTimeMillis();
        // Above API 30 the loader is built on the system loader, and its parent field is then set
        // to the given parent by reflection. If that fails, a second loader with the given parent
        // is built and the first one is dropped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            DexClassLoader dexLoader = new DexClassLoader(canoDexPathString, realOptDir,
                librarySearchPath, ClassLoader.getSystemClassLoader());
            try {
                hackParentClassLoader(dexLoader, parent);
                Logger.i(TAG, "New dloader cost:" + (System.currentTimeMillis() - start));
                return dexLoader;
            } catch (IllegalAccessException e) {
                Logger.w(TAG, "hackParentClassLoader IllegalAccessException.");
            }
        }
        DexClassLoader _dexLoader = new DexClassLoader(canoDexPathString, realOptDir,
            librarySearchPath, parent);
        Logger.i(TAG, "New dloader cost:" + (System.currentTimeMillis() - start));
        return _dexLoader;
    }

    /**
     * Creates a PathClassLoader for the canonical dex paths.
     *
     * @param dexPaths dex path
     * @param librarySearchPath lib path
     * @param parent parent class loader
     * @return PathClassLoader
     */
    public static PathClassLoader getPathClsLoader(String dexPaths, String librarySearchPath,
        ClassLoader parent) {
        long start = System.currentTimeMillis();
        // Uses the same parent swap as getDexClsLoader. The dex path is canonicalized again in
        // each constructor call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            PathClassLoader pathLoader = new PathClassLoader(convertToCanonicalPath(dexPaths), librarySearchPath,
                ClassLoader.getSystemClassLoader());
            try {
                hackParentClassLoader(pathLoader, parent);
                Logger.i(TAG, "New ploader cost:" + (System.currentTimeMillis() - start));
                return pathLoader;
            } catch (IllegalAccessException e) {
                Logger.w(TAG, "hackParentClassLoader IllegalAccessException.");
            }
        }
        PathClassLoader _pathLoader = new PathClassLoader(convertToCanonicalPath(dexPaths),
            librarySearchPath, parent);
        Logger.i(TAG, "New ploader cost:" + (System.currentTimeMillis() - start));
        return _pathLoader;
    }

    /**
     * Get a real dir. if return is empty, the dir could not be created.
     *
     * @param dexPaths path
     * @param defRealDir real dir
     * @return String
     */
    public static String getRealOptDir(String dexPaths, String defRealDir) {
        String[] paths;
        String realDir = "";
        // From API 26 the given directory is returned untouched and no oat dir is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return defRealDir;
        }
        paths = dexPaths.split(":");
        for (String path : paths) {
            if (path.endsWith(".apk")) {
                // Only the first .apk entry decides the directory. With no .apk entry, the default
                // is returned.
                realDir = FileUtil.trimLastSection(path) + File.separator + "oat";
                // make sure the opt dir exists
                File realDirFile = new File(realDir);
                if (!realDirFile.exists() && !realDirFile.mkdirs()) {
                    Logger.e(TAG, "Make dir failed.");
                    // An empty result tells getDexClsLoader to fall back to its given directory.
                    return "";
                }
                Logger.d(TAG, "realDir:" + realDir);
                break;
            }
        }
        return realDir.isEmpty() ? defRealDir : realDir;
    }

    /**
     * Changes the parent field of the given loader to the given parent loader.
     *
     * @param is is
     * @param parent parent
     * @throws IllegalAccessException IllegalAccessException.
     */
    public static void hackParentClassLoader(ClassLoader is, ClassLoader parent) throws IllegalAccessException {
        // The field is found on this class's own loader and then written on another loader, so
        // both loaders must share that declared ClassLoader field.
        Field field = getParentField();
        if (field == null) {
            throw new IllegalAccessException("Cannot find the parent filed in classloader class");
        }
        field.setAccessible(true);
        field.set(is, parent);
    }

    public static Field getParentField() {
        // find the ClassLoader field that holds the parent of this class's loader.
        final ClassLoader commonClsLoader = ClsLoaderUtils.class.getClassLoader();

        if (commonClsLoader == null) {
            Logger.e(TAG, "get classLoader null");
            return null;
        }
        ClassLoader ccParent = commonClsLoader.getParent();
        // Looks for the field whose value on this class's loader equals its getParent(). A null
        // parent matches nothing and gives null.
        Field[] parentFields = ClassLoader.class.getDeclaredFields();
        for (Field ccField : parentFields) {
            try {
                final boolean isAccess = ccField.isAccessible();
                ccField.setAccessible(true);
                Object value = ccField.get(commonClsLoader);
                ccField.setAccessible(isAccess);

                if (value == null) {
                    Logger.w(TAG, "getParentField object is null");
                    continue;
                } else if (value.equals(ccParent)) {
                    return ccField;
                } else {
                    continue;
                }
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "illeagl access to get parent field", e);
            }
        }
        return null;
    }

    public static boolean isCanonicalPathWithOat(String canonicalPath) {
        if (TextUtils.isEmpty(canonicalPath) || !canonicalPath.endsWith(".apk")) {
            return false;
        }
        File baseApk = new File(canonicalPath);
        // Any entry named oat beside the apk counts, whether it is a file or a directory.
        File oatDir = new File(baseApk.getParent(), "oat");
        return oatDir.exists();
    }

    /**
     * Decide if it need to trigger dex opt process in background.
     *
     * @return trigger or not.
     */
    public static boolean isNeedTriggerDexOpt() {
        // True on API 21 to 25, except on API 24 and 25 when EMUI is detected. For example, API 23
        // gives true, API 24 on EMUI gives false, and API 26 gives false.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                return !EmuiUtil.isEMUI();
            }
            return true;
        } else {
            return false;
        }
    }

}
