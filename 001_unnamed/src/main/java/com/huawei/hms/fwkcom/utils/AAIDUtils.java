/*
 * Keeps one process-wide AAID string in a volatile static field. generateAAID fills it from shared
 * preferences or creates and saves a random UUID, and getAAIDBundle wraps that value in a Bundle.
 * queryAAID instead asks the content provider at AUTHORITIES through its getAAID method. Both
 * lookups return the cached value at once when it is already set.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.UUID;

public class AAIDUtils {
    public static final String AUTHORITIES = ProviderUtil.getProviderPrefix() + ".servicemanager";

    public static final String METHOD_GET_AAID = "getAAID";

    public static final String KEY_AAID = "AAID";

    public static final String SP_CACHE_GLOBAL = "cache_global";

    public static final String TAG = "AAIDUtils";

    /**
     * Shared cache for every method here; empty or null means not yet known, and volatile lets the
     * unlocked checks see writes from other threads.
     */
    public static volatile String aaid;

    /**
     * generateAAID
     *
     * @param context context
     * @return aaid
     */
    public static String generateAAID(Context context) {
        long start = System.currentTimeMillis();

        if (TextUtils.isEmpty(aaid)) {
            Context targetCtx = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the value is kept in device-protected storage, which is also
                // readable before the user unlocks the device.
                targetCtx = context.createDeviceProtectedStorageContext();
            }
            String storedAaid = SharedPrefUtil.getStringFromSP(targetCtx, SP_CACHE_GLOBAL, KEY_AAID);
            if (!TextUtils.isEmpty(storedAaid)) {
                aaid = storedAaid;
            } else {
                // Only the create path locks; the second empty check stops two threads from each
                // generating and saving a different UUID.
                synchronized (AAIDUtils.class) {
                    if (TextUtils.isEmpty(aaid)) {
                        aaid = UUID.randomUUID().toString();
                        SharedPrefUtil.saveStringToSP(targetCtx, SP_CACHE_GLOBAL, KEY_AAID, aaid);
                    }
                }
            }
        }

        Logger.d(TAG, "generateAAID cast: " + (System.currentTimeMillis() - start));
        return aaid;
    }

    /**
     * getAAIDBundle
     *
     * @param context context
     * @return Bundle
     */
    public static Bundle getAAIDBundle(Context context) {
        Bundle bundle = new Bundle();
        String aaidTmp = generateAAID(context);
        bundle.putString(KEY_AAID, aaidTmp);
        Logger.d(TAG, "getAAID: " + aaid);
        return bundle;
    }

    /**
     * queryAAID
     *
     * @param ctx ctx
     * @return aaid
     */
    public static String queryAAID(Context ctx) {
        if (ctx == null) {
            Logger.w(TAG, "queryAAID ctx is null. current aaid is:" + aaid);
            return aaid;
        }

        if (TextUtils.isEmpty(aaid)) {
            synchronized (AAIDUtils.class) {
                if (TextUtils.isEmpty(aaid)) {
                    Uri uri = Uri.parse("content://" + AUTHORITIES);
                    try {
                        // A null result leaves the cache empty so the next call tries again; a
                        // bundle without the key also stores null.
                        Bundle res = ctx.getContentResolver().call(uri, METHOD_GET_AAID, null, null);
                        if (res != null) {
                            aaid = res.getString(KEY_AAID);
                            Logger.d(TAG, "queryAAID: " + aaid);
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.w(TAG, "queryAAID error: " + e.getMessage());
                    }
                }
            }
        }
        return aaid;
    }
}
