/*
 * Records which kits triggered dex optimisation, as kit-name-to-APK-path pairs in the "dexopt"
 * shared-preferences file, and uses them to decide whether to end the current process.
 * setKitTriggerDexOpt writes a pair and getAllKitTriggerDexopt reads all pairs back.
 * isKitAlreadyOdex checks whether any recorded APK now has non-empty odex and vdex files.
 * killCoreProcIfKitTriggerDexopt runs that check on EXECUTOR and kills its own process when it
 * passes; cleanKits2Dexopt empties the file.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.huawei.hms.env.HmsProcUtils;
import com.huawei.hms.fwkcom.ScreenStatusReceiver;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class DexOptUtil {
    public static final String SP_FILENAME = "dexopt";
    public static final String TAG = "DexOptUtil";

    /**
     * One worker thread with core timeout allowed, so queued checks run one at a time in submit
     * order, and the thread ends after 60 idle seconds.
     */
    public static final ExecutorService EXECUTOR = FrameworkExecutorsUtil.newThreadExecutor(1, TAG);

    public static void cleanKits2Dexopt(Context context) {
        SharedPrefUtil.clear(context, SP_FILENAME);
    }

    /**
     * Builds a new map on each call; with no stored keys it is empty, and isKitAlreadyOdex then
     * returns false.
     */
    public static HashMap<String, String> getAllKitTriggerDexopt(Context context) {
        HashMap<String, String> hashSet = new HashMap<>();
        Set<String> kits = SharedPrefUtil.getAllKeys(context, SP_FILENAME);

        for (String kit : kits) {
            hashSet.put(kit, SharedPrefUtil.getStringFromSP(context, SP_FILENAME, kit));
        }

        return hashSet;
    }

    public static boolean isKitAlreadyOdex(Context context) {
        HashMap<String, String> hashSet = getAllKitTriggerDexopt(context);

        for (Map.Entry<String, String> entry : hashSet.entrySet()) {
            String kitName = entry.getKey();
            String kitPath = entry.getValue();

            // An empty stored path skips only this entry, so the remaining kits are still checked.
            if (StringUtils.isEmpty(kitPath)) {
                Logger.i(TAG, "Invalid value for " + kitPath);
                continue;
            }

            final String lastSectionName = FileUtil.getLastSectionName(kitPath);
            final String kitInnerName = lastSectionName.substring(0, lastSectionName.indexOf(".apk"));
            final String oatPath = FileUtil.trimLastSection(kitPath) + File.separator + "oat";
            final File oatFile = new File(oatPath);
            // e.g. /data/app/Account_0/oat/arm/Account.odex
            String preferInstruction = CommonUtils.getPreferredInstructionSet(context);

            String samePrefix = oatFile.getAbsolutePath() + File.separator + preferInstruction + File.separator
                + kitInnerName;
            Logger.d(TAG, "[needODexForKitsDir] same prefix " + samePrefix);

            File odex = new File(samePrefix + ".odex");
            File vdex = new File(samePrefix + ".vdex");

            // File.length() is 0 for a missing file, so both files must exist and be non-empty;
            // the first kit that passes returns true and the rest are not checked.
            if (odex.length() > 0 && vdex.length() > 0) {
                Logger.i(TAG, "Already odex:" + kitName);
                return true;
            }
        }

        return false;
    }

    /*
     * kill core process if needed when screen off
     */
    public static void killCoreProcIfKitTriggerDexopt(final Context context) {
        if (!EmuiUtil.isEMUI()) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // work on android 8.0 and above
            return;
        }

        if (!ScreenStatusReceiver.isScreenOff()) {
            return;
        }

        if (!HmsProcUtils.isCoreProcess(context)) {
            return;
        }

        // The guards above are checked only at submit time, on the caller's thread; the file
        // checks and the kill happen later on EXECUTOR.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (isKitAlreadyOdex(context)) {
                    Logger.i(TAG, "Start kill coreProcess.");
                    // Ends the current process itself, so nothing after this line runs in it.
                    Process.killProcess(Process.myPid());
                } else {
                    Logger.i(TAG, "No need reboot core.");
                }
            }
        });
    }

    /**
     * isKitAlreadyOdex later cuts the file name at ".apk", so kitPath is expected to name an APK
     * file.
     */
    public static void setKitTriggerDexOpt(Context context, String kitName, String kitPath) {
        SharedPrefUtil.saveStringToSP(context, SP_FILENAME, kitName, kitPath, true);
    }
}
