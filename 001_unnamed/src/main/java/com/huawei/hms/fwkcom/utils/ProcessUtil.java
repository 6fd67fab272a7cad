/*
 * Finds the process id of the process that hosts the "kitstore" kit. The process name comes from
 * an IKamsManager binder that ServiceManager returns under the activity-service name. getPid then
 * scans the running app processes from the system ActivityManager and matches both that name and
 * the uid of the core package. A failure at each step is logged and yields INVALID_PID (-1), or a
 * null name, rather than an exception.
 */
package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.core.IKamsManager;
import com.huawei.hms.kit.server.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process utils
 *
 */
public class ProcessUtil {

    public static final String TAG = "ProcessUtil";

    public static final int INVALID_PID = -1;

    public static final int INVALID_UID = -1;

    public static int getKitstorePid() {
        String pkgName = getKitstoreProcessName();
        return getPid(pkgName);
    }

    /**
     * Returns null when no manager binder is available or when the remote call fails with
     * RemoteException.
     */
    public static String getKitstoreProcessName() {
        String pkgName = null;
        try {
            IKamsManager amsManager = getAmsManager();
            if (amsManager != null) {
                pkgName = amsManager.getProcessNameByKitName("kitstore");
            }
        } catch (RemoteException e) {
            Logger.e(TAG, "get running Processes failed!");
        }
        return pkgName;
    }

    /**
     * Returns null when ServiceManager has no binder registered under Context.ACTIVITY_SERVICE;
     * otherwise it wraps the binder through the AIDL Stub.
     */
    public static IKamsManager getAmsManager() {
        IKamsManager stub = null;
        ServiceManager serviceManager =
                ServiceManager.getInstance(AppContext2.getContext());
        IBinder amsObj = serviceManager.getService(Context.ACTIVITY_SERVICE);
        if (amsObj != null) {
            stub = IKamsManager.Stub.asInterface(amsObj);
        }
        return stub;
    }

    /**
     * Both the name and the uid must match, so a process with the same name running under another
     * uid is not returned. When several entries match, the pid of the first one in list order
     * wins.
     */
    public static int getPid(String processName) {
        if (TextUtils.isEmpty(processName)) {
            Logger.e(TAG, "processName is empty, get Processes pid failed!");
            return INVALID_PID;
        }
        Context context = AppContext2.getContext();
        if (context == null) {
            Logger.e(TAG, "core context is null, get Processes pid failed!");
            return INVALID_PID;
        }

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = getRunningProcesses(context);
        if (runningProcesses.isEmpty()) {
            Logger.e(TAG, "runningProcesses is empty, get running Processes failed!");
            return INVALID_PID;
        }

        // The uid is that of the package named by HmsCoreApkInfoUtils, and it is looked up through
        // PackageManager on every call.
        int uid = getUid(context);
        if (uid == INVALID_UID) {
            Logger.e(TAG, "get uid failed!");
            return INVALID_PID;
        }
        Logger.d(TAG, "processName = " + processName + ", uid = " + uid);
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
            if (processName.equals(info.processName) && (uid == info.uid)) {
                return info.pid;
            }
        }
        return INVALID_PID;
    }

    /**
     * Starts from an empty list, so a system service that is not an ActivityManager yields an
     * empty result, which getPid treats as failure.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = new ArrayList<>();
        Object managerResult = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (managerResult instanceof ActivityManager) {
            ActivityManager am = (ActivityManager) managerResult;
            runningProcesses = am.getRunningAppProcesses();
        } else {
            Logger.e(TAG, "managerResult is not a instance of ActivityManager");
        }
        return runningProcesses;
    }

    /**
     * Returns INVALID_UID when PackageManager does not know the core package name.
     */
    public static int getUid(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = pm.getApplicationInfo(HmsCoreApkInfoUtils.getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "PackageManager.NameNotFoundException " + e.getMessage());
            return INVALID_UID;
        }
        return applicationInfo.uid;
    }
}
