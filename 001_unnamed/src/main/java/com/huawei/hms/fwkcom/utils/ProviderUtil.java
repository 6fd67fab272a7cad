/*
 * Resolves the prefix for provider names by reading the key hms_provider_prefix from the app's
 * manifest meta-data first, then from RomPropertiesReader, and finally falling back to
 * "com.huawei.hms". getProviderPrefix stores the first resolved value in a static field and
 * returns it on later calls without any lookup. Concurrent first calls may each run the lookup.
 */
package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * ProviderUtil, provides the name prefix of the providers.
 *
 */
public class ProviderUtil {
    public static final String TAG = "ProviderUtil";

    public static final String DEFAULT_PREFIX = "com.huawei.hms";

    public static final String PROVIDER_PREFIX_KEY = "hms_provider_prefix";

    public static String providerPrefix;

    /**
     * get key-value from meta_data firstly, then from rom.properties if value not found.
     *
     */
    public static String getKeyValue(String key) {

        String propertiesValue = DEFAULT_PREFIX;
        Context context = AppContext2.getContext();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            // With no package manager, and likewise with no ApplicationInfo or meta-data bundle,
            // RomPropertiesReader is asked directly with DEFAULT_PREFIX as its own default.
            return RomPropertiesReader.getPropertiesValue(key, DEFAULT_PREFIX);
        }
        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return RomPropertiesReader.getPropertiesValue(key, DEFAULT_PREFIX);
            }

            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return RomPropertiesReader.getPropertiesValue(key, DEFAULT_PREFIX);
            }

            // The RomPropertiesReader value is computed before the bundle lookup, even when the
            // meta-data has the key, and it is used only when the bundle holds no string for the
            // key. If both sources give null, DEFAULT_PREFIX is used.
            propertiesValue = metaData.getString(key,
                    RomPropertiesReader.getPropertiesValue(key, null));
            if (null == propertiesValue) {
                Logger.w(TAG, "get value from metaData is null");
                propertiesValue = DEFAULT_PREFIX; // if  value is null
            }
        } catch (Exception e) {
            // Any exception during the meta-data lookup, such as NameNotFoundException, drops to
            // RomPropertiesReader alone, with the same DEFAULT_PREFIX fallback for null.
            Logger.w(TAG, "get value from meta-data exception");
            propertiesValue = RomPropertiesReader.getPropertiesValue(key, null);
            if (null == propertiesValue) {
                Logger.w(TAG, "get value from rom.properties is null");
                propertiesValue = DEFAULT_PREFIX; // if  value is null
            }
        }

        return propertiesValue;
    }

    /**
     * get provider's name prefix.
     */
    public static String getProviderPrefix() {
        // Once a non-null value is stored it is never refreshed, so later changes to the meta-data
        // or to rom.properties are not seen in this process.
        if (null != providerPrefix) {
            return providerPrefix;
        }

        providerPrefix = getKeyValue(PROVIDER_PREFIX_KEY);
        return providerPrefix;
    }
}
