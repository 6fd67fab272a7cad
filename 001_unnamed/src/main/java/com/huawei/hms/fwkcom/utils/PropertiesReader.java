/*
 * Loads .properties files into one process-wide static map, keyed by a file-derived prefix plus
 * the property name, and serves lookups from it. The first get, or any call to initProperties,
 * fills the map once under the class lock. It picks a directory from the precast config path,
 * falling back to the precast module path, and loads framework.properties under "framework.". It
 * then merges rom.properties from the app assets without overwriting existing keys, and finally
 * loads every other .properties file in the directory. sInit marks completion, so later get calls
 * read the map without locking. A null context leaves sInit false, so a later call retries.
 */
package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.content.Context;
import android.os.Trace;
import android.util.ArrayMap;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Obtain information about the built-in properties.properties file.
 *
 */
public class PropertiesReader {

    public static final String TAG = "fwui_pr";

    public static final String SUFFIX = ".properties";

    /**
     * rom、kit、framework lib identify prefix.
     */
    public static final String FRAMEWORK_PREFIX = "framework.";

    /**
     * Loaded properties, keyed by prefix and property name.
     */
    public static volatile ArrayMap<String, String> propertiesMap;

    /**
     * Whether the properties have been loaded.
     */
    public static volatile boolean sInit;

    /**
     * kit base lib properties file.
     */
    public static final String FRAMEWORK_PROPERTIES = FRAMEWORK_PREFIX + "properties";

    /**
     * Key prefix of the properties file being loaded.
     */
    public static String PREFIX;

    public static final String PATH_CONFIG = "config";

    public static final String ROM_PROPERTIES = "rom.properties";

    /**
     * Properties file directory
     */
    public static String propertiesPath;

    public static Context myContext;

    static {
        propertiesMap = new ArrayMap<>();
        PREFIX = FRAMEWORK_PREFIX;
    }

    /**
     * Returns the value of a property, loading the properties first if needed.
     *
     * @param context context
     * @param key key
     * @return value
     */
    public static String get(Context context, String key) {
        // The context is stored for initProperties, which falls back to AppContext2 only when this
        // is null. The map is never cleared, so a loaded key keeps its value, and a key that is
        // absent gives null.
        myContext = context;
        if (!sInit) {
            initProperties();
        }
        if (!propertiesMap.isEmpty()) {
            return propertiesMap.get(key);
        }
        return null;
    }

    /**
     * get properties file path.
     */
    public static String getPropertiesPath() {
        // A directory is chosen only if it exists and holds at least one .properties file. When
        // neither qualifies, this returns null; framework and kit loading are then skipped, and
        // only rom.properties from the assets is loaded.
        String configPath = CommonUtils.getPrecastConfigPath(HmsCoreApkInfoUtils.getCoreAppContext());
        if (checkFileExists(configPath)) {
            return configPath;
        }

        String moudlePath = CommonUtils.getPrecastModulePath(HmsCoreApkInfoUtils.getCoreAppContext());
        if (checkFileExists(moudlePath)) {
            return moudlePath;
        }

        return null;
    }

    /**
     * Check whether file exists.
     *
     * @param propertiesPath properties path
     * @return fileExists
     */
    public static boolean checkFileExists(String propertiesPath) {
        // A path that names a plain file also gives false, because File.listFiles returns null for
        // anything that is not a directory.
        File file = new File(propertiesPath);
        if (!file.exists()) {
            return false;
        }
        File[] listFiles = getPropertiesFiles(propertiesPath);
        return listFiles != null && listFiles.length > 0;
    }

    public static File[] getPropertiesFiles(String propertiesPath) {
        File file = new File(propertiesPath);
        return file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String fileName) {
                // Matching is by suffix only, so framework.properties is listed here too;
                // initKitProperties skips it by name.
                return fileName.endsWith(SUFFIX);
            }
        });
    }

    /**
     * Load all the properties of a folder data to memory.
     */
    public static synchronized void initProperties() {
        if (myContext == null) {
            myContext = AppContext2.getContext();
        }
        if (myContext == null) {
            Logger.w(TAG, "AppContext2.getContext() is null");
            return;
        }

        // This check comes after the context check, so a missing context never marks loading as
        // done. Because the method is synchronized, concurrent first callers load the files only
        // once.
        if (sInit) {
            Logger.i(TAG, "initProperties done");
            return;
        }
        long start = System.currentTimeMillis();
        Trace.beginSection("initProperties");
        Logger.i(TAG, "initProperties begin");
        propertiesPath = getPropertiesPath();
        // framework.properties is loaded before initRomProperties runs, so its keys win over
        // rom.properties entries with the same name.
        initFrameworkProperties();
        // rom.properties is read from the assets, not from the properties directory.
        initRomProperties();
        initKitProperties();
        // sInit is set only after all three loads finish; this volatile write lets get callers
        // that skip the lock see the filled map.
        sInit = true;
        Logger.i(TAG, "initProperties finish, cost:" + (System.currentTimeMillis() - start));
        Trace.endSection();
    }

    public static void initKitProperties() {
        if (null == propertiesPath) {
            return;
        }
        File[] listFiles = getPropertiesFiles(propertiesPath);
        if (listFiles == null) {
            return;
        }
        for (int i = 0; i < listFiles.length; i++) {
            String fileName = listFiles[i].getName();
            if (FRAMEWORK_PROPERTIES.equals(fileName)) {
                continue;
            }
            // The offset keeps the trailing dot. Example: "location.properties" is 19 characters,
            // and 19 - 11 + 1 = 9 gives "location.", so its keys become "location.<name>". PREFIX
            // is shared static state: it is overwritten for each file and is left holding the last
            // file's prefix, and File.listFiles gives no guaranteed order.
            PREFIX = fileName.substring(0, fileName.length() - SUFFIX.length() + 1);
            saveToMap(PREFIX, getProperties(listFiles[i].getPath()));
        }
    }

    /**
     * Get properties configuration.
     *
     * @param propertiesPath The configuration path.
     * @return properties
     */
    public static Properties getProperties(String propertiesPath) {
        // If the file fails to open or parse, a warning is logged and the Properties is returned
        // holding whatever was read before the failure, possibly nothing, so the caller simply
        // adds fewer keys.
        Properties properties = new Properties();
        File file = new File(propertiesPath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            properties.load(fis);
        } catch (IOException e) {
            Logger.w(TAG, "localProperties load error");
        } finally {
            IOUtils.closeQuietly(fis);
        }
        Logger.i(TAG, "get properties is " + properties);
        return properties;
    }

    /**
     * Save properties to the properties map.
     *
     * @param prefix key prefix
     * @param properties properties
     */
    public static void saveToMap(String prefix, Properties properties) {
        // Each entry is stored as prefix + name and replaces any earlier value under the same full
        // key. Example: prefix "framework." with name "enable_stat" gives "framework.enable_stat".
        // stringPropertyNames covers only entries whose key and value are both Strings.
        Set<String> propertyNames = properties.stringPropertyNames();
        if (!propertyNames.isEmpty()) {
            Iterator<String> propertyNameSet = propertyNames.iterator();
            String name;
            String value;
            for (; propertyNameSet.hasNext(); ) {
                name = propertyNameSet.next();
                value = properties.getProperty(name);
                propertiesMap.put(prefix + name, value);
            }
        }
    }

    public static void initFrameworkProperties() {
        // Skipped when no directory was found. A directory without framework.properties only logs
        // a load warning and adds nothing.
        if (null == propertiesPath) {
            return;
        }
        saveToMap(FRAMEWORK_PREFIX,
                getProperties(propertiesPath + File.separator + FRAMEWORK_PROPERTIES));
    }

    /**
     * Gets rom properties.
     */
    public static void initRomProperties() {
        // Reads assets/config/rom.properties and gives each key the "framework." prefix, but only
        // where that full key is absent. Example: if both files define enable_privacy, the
        // framework.properties value is kept.
        Properties romProperties = new Properties();
        InputStream is = null;
        try {
            is = myContext.getAssets().open(PATH_CONFIG + File.separator + ROM_PROPERTIES);
            romProperties.load(is);
        } catch (IOException e) {
            Logger.w(TAG, "Can not read rom.properties.");
        } finally {
            IOUtils.closeQuietly(is);
        }
        if (romProperties.isEmpty()) {
            return;
        }
        Logger.i(TAG, "get properties is " + romProperties);
        Set<String> keys = romProperties.stringPropertyNames();
        if (!keys.isEmpty()) {
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!propertiesMap.containsKey(FRAMEWORK_PREFIX + key)) {
                    String value = romProperties.getProperty(key);
                    propertiesMap.put(FRAMEWORK_PREFIX + key, value);
                }
            }
        }
    }
}
