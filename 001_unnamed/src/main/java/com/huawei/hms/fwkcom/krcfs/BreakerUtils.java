/*
 * Reads this app's own package version code once and caches it as a string in a shared static
 * field. After the first successful lookup, calls return the cached value without querying the
 * package manager. A null context, a missing package name or package manager, a failed lookup or a
 * null package info all return whatever is cached, which stays empty until some lookup succeeds.
 */
package com.huawei.hms.fwkcom.krcfs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

public class BreakerUtils {
  public static final String TAG = "breaker_utils";

  /**
   * Volatile so that the first emptiness check, made outside the lock, sees a value another thread
   * wrote inside the lock.
   */
  public static volatile String sHmsVersionCode = "";

  /**
   * get hms version code
   *
   * @return hms version code
   */
  public static String getHmsVersionCode(Context context) {
    if (context == null) {
      return sHmsVersionCode;
    }
    if (TextUtils.isEmpty(sHmsVersionCode)) {
      synchronized (BreakerUtils.class) {
        // Re-checked under the lock so that two threads that both saw an empty value do not both
        // query the package manager.
        if (TextUtils.isEmpty(sHmsVersionCode)) {
          String packageName = context.getPackageName();
          if (TextUtils.isEmpty(packageName)) {
            Logger.e(TAG, "getHmsVersionCode: packageName is null or empty");
            return sHmsVersionCode;
          }
          PackageManager packageManager = context.getPackageManager();
          if (packageManager == null) {
            Logger.e(TAG, "getHmsVersionCode: packageManager is null");
            return sHmsVersionCode;
          }
          PackageInfo packageInfo;
          try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
          } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getHmsVersionCode: getPackageInfo ", e);
            return sHmsVersionCode;
          }
          if (packageInfo == null) {
            Logger.e(TAG, "getHmsVersionCode: packageInfo is null");
            return sHmsVersionCode;
          }
          sHmsVersionCode = String.valueOf(packageInfo.versionCode);
          return sHmsVersionCode;
        }
      }
    }
    Logger.d(TAG, "getHmsVersionCode hmsVersionCode is " + sHmsVersionCode);
    return sHmsVersionCode;
  }
}
