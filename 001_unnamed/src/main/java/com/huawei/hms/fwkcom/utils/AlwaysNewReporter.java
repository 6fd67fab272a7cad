/*
 * Tracks silent upgrades in the kpms_always_new preference file and adds summary counts to a
 * report map at most once a day. The last 20 upgrades are kept as a ring of flags joined by
 * semicolons, with the slot in use stored separately. onDownloadSuccess moves to the next slot and
 * marks it unfinished, onInstallFinish marks that same slot success or failed, and initIfNeed
 * later marks it HWID failed when the installed version differs from the pending target. onUpdated
 * and getSilentCheckFlag record and classify how recently an upgrade check ran.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.env.HmsProcUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.BreakerUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class AlwaysNewReporter {
    /**
     * Slot flags: success, failed, kit installed but HWID version not reached, downloaded but
     * install not finished, and empty slot.
     */
    public static final String FLAG_SUCCESS = "0";

    public static final String FLAG_FAILED = "1";

    public static final String FLAG_HWID_FAILED = "2";

    public static final String FLAG_UNFINISHED = "3";

    public static final String FLAG_UNFILLED = "4";

    public static final String TAG = "report_always_new";

    public static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * Length of the flag ring; updateUpgradeStatus rejects any stored record that does not split
     * into exactly this many entries.
     */
    public static final int MAX_RECORD_SIZE = 20;

    /**
     * Window within which the last check counts as recent for getSilentCheckFlag.
     */
    public static final long TIME_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(30);

    public static String SP_FILENAME = "kpms_always_new";

    public static String KEY_LAST_CHECK_TIME = "last_check_time";

    public static String KEY_CHECKED_EVER = "is_checked_ever";

    public static String KEY_REPORT_TIME = "report_time";

    public static String KEY_UPGRADE_STATUS_FLAG = "upgrade_status_record";

    public static String KEY_CURRENT_INDEX = "current_index";

    public static String KEY_PENDING_HWID_VERSION = "pending_hwid_versioncode";

    /**
     * addAlwaysStatusIfNeed adds the always-new status data, if not reported in the past 24h
     *
     * @param context context
     * @param params original datas
     */
    public static void addAlwaysStatusIfNeed(Context context, LinkedHashMap<String, String> params) {
        if (context == null || params == null) {
            Logger.w(TAG, "addAlwaysStatusIfNeed params error");
            return;
        }

        String processName = CommonUtils.getProcessName(context);
        String procCore = HmsProcUtils.getProcCore(context);
        // Runs only when the current process name equals the core process name; an unknown name on
        // either side also skips.
        if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(procCore) || !procCore.equals(processName)) {
            Logger.d(TAG, "addAlwaysStatusIfNeed not right process");
            return;
        }

        long spReportTime = SharedPrefUtil.getLongValueFromSP(context, SP_FILENAME, KEY_REPORT_TIME);
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - spReportTime;
        // A stored report time of zero or less counts as never reported; otherwise less than 24
        // hours since it skips, e.g. a report 23 hours ago returns without changes.
        if (spReportTime > 0 && interval < ONE_DAY) {
            Logger.d(TAG, "addAlwaysStatusIfNeed no need to report again");
            return;
        }

        params.put("silent_check_flag", String.valueOf(getSilentCheckFlag(context)));

        // getUpgradeStatusData always returns three counts: downloaded, kits installed, all
        // installed.
        int[] array = getUpgradeStatusData(context);
        if (array.length > 0) {
            params.put("silent_download_success_num", String.valueOf(array[0]));
        }
        if (array.length > 1) {
            params.put("silent_kit_install_success_num", String.valueOf(array[1]));
        }
        if (array.length > 2) {
            params.put("silent_all_install_success_num", String.valueOf(array[2]));
        }

        Logger.d(TAG, "addAlwaysStatusIfNeed add data:" + params);
        // The time is stored only after the map is filled, and it starts the next 24-hour window.
        SharedPrefUtil.put(context, SP_FILENAME, KEY_REPORT_TIME, Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * onDownloadSuccess
     *
     * @param context context
     */
    public static void onDownloadSuccess(Context context) {
        int curIndex = SharedPrefUtil.getIntValueFromSP(context, SP_FILENAME, KEY_CURRENT_INDEX);
        // Wraps the ring: index 19 moves to 0, and the -1 stored by initIfNeed moves to 0 so the
        // first download uses slot 0.
        int nextIndex = (curIndex + 1) % MAX_RECORD_SIZE;

        Logger.i(TAG, "onDownloadSuccess curIndex:" + nextIndex);

        // The new index is saved only if the update passes its checks, since recordUpgradeStatus
        // writes both the flags and the index.
        updateUpgradeStatus(context, nextIndex, FLAG_UNFINISHED);
    }

    /**
     * onInstallFinish
     *
     * @param context context
     * @param isSuccess isSuccess
     * @param hwidVersionCode hwidVersionCode
     */
    public static void onInstallFinish(Context context, boolean isSuccess, int hwidVersionCode) {
        // Uses the current index without advancing, so the result overwrites the slot that
        // onDownloadSuccess marked unfinished.
        int curIndex = SharedPrefUtil.getIntValueFromSP(context, SP_FILENAME, KEY_CURRENT_INDEX);

        Logger.i(TAG, "onInstallFinish isSuccess:" + isSuccess + ",hwidVersionCode:" + hwidVersionCode
            + ",curIndex:" + curIndex);

        if (!isSuccess) {
            updateUpgradeStatus(context, curIndex, FLAG_FAILED);
        } else {
            updateUpgradeStatus(context, curIndex, "0");
            // A version code of 0 means there is no HWID target; otherwise it is kept for
            // initIfNeed to compare against the installed version.
            if (hwidVersionCode != 0) {
                SharedPrefUtil.put(context, SP_FILENAME, KEY_PENDING_HWID_VERSION, Integer.valueOf(hwidVersionCode));
            }
        }
    }

    /**
     * onUpdated, records the check time and marks that a check has happened.
     *
     * @param context context
     */
    public static void onUpdated(Context context) {
        long currentTimeMills = System.currentTimeMillis();
        // getSilentCheckFlag reads both values: the time decides recent versus stale, and the mark
        // separates real checks from initialization.
        SharedPrefUtil.put(context, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(currentTimeMills));

        SharedPrefUtil.put(context, SP_FILENAME, KEY_CHECKED_EVER, Integer.valueOf(1));
        Logger.i(TAG, "onUpdated updateLastCheckTime:" + currentTimeMills);
    }

    public static int[] getUpgradeStatusData(Context context) {
        String upgradeStr = SharedPrefUtil.getStringFromSP(context, SP_FILENAME, KEY_UPGRADE_STATUS_FLAG);
        Logger.i(TAG, "getUpgradeStatusData upgradeStr:" + upgradeStr);

        String[] flagArray;
        // An empty record, as written by initIfNeed, counts as 20 empty slots and yields zeros.
        if (TextUtils.isEmpty(upgradeStr)) {
            flagArray = getUnfinishedFlagArray();
        } else {
            flagArray = upgradeStr.split(";");
        }

        int downloadSuccessNum = 0;
        int kitsInstallSuccessNum = 0;
        int allInstallSuccessNum = 0;
        // The counts nest: any non-empty slot is a download, success or HWID failed is a kit
        // install, and only success is a full install. For example 0;2;1;3 followed by empty slots
        // gives 4 downloads, 2 kit installs and 1 full install.
        for (String flag : flagArray) {
            if (!flag.equals(FLAG_UNFILLED)) {
                downloadSuccessNum++;
            } else {
                continue;
            }

            if (flag.equals(FLAG_SUCCESS) || flag.equals(FLAG_HWID_FAILED)) {
                kitsInstallSuccessNum++;
            } else {
                continue;
            }

            if (!flag.equals(FLAG_HWID_FAILED)) {
                allInstallSuccessNum++;
            }
        }

        Logger.i(TAG, "getUpgradeStatusData downloadSuccessNum:" + downloadSuccessNum + ",kitsInstallSuccessNum:"
            + kitsInstallSuccessNum + ",allInstallSuccessNum:" + allInstallSuccessNum);
        return new int[] {downloadSuccessNum, kitsInstallSuccessNum, allInstallSuccessNum};
    }

    public static String getSilentCheckFlag(Context context) {
        long lastCheckTime = SharedPrefUtil.getLongValueFromSP(context, SP_FILENAME, KEY_LAST_CHECK_TIME);
        long currentTimeMillis = System.currentTimeMillis();
        // -1 is the value initIfNeed treats as the first run and the value updateUpgradeStatus
        // writes after a bad record.
        if (lastCheckTime != -1) {
            boolean isCheckedIntime = (currentTimeMillis - lastCheckTime) <= TIME_INTERVAL_MILLIS;
            int isCheckedEver = SharedPrefUtil.getIntValueFromSP(context, SP_FILENAME, KEY_CHECKED_EVER);
            Logger.i(TAG, "isCheckedIntime isCheckedEver:" + isCheckedEver + ", isCheckedIntime:" + isCheckedIntime);

            // Default "1" means checked before but not within 30 days; for example a check 31 days
            // ago with the mark set stays "1".
            String flag = "1";
            if (isCheckedEver != -1) {
                // silent_check_flag	静默检查升级标识	0: 表示在30天内检查升级了  1：之前检查过升级，但是30天内一次都没有检查了 4: 表示从来没有检查过升级
                if (isCheckedIntime) {
                    flag = "0";
                }
            } else {
                // onUpdated sets KEY_CHECKED_EVER. Without that mark the check time came from
                // initialization, not from a real check.
                flag = "4";
            }
            return flag;
        } else {
            Logger.i(TAG, "onUpdated exception reset times:" + currentTimeMillis);
            // Restores a check time here without clearing the flag record; if this runs before
            // initIfNeed, initIfNeed no longer sees -1 and keeps the old record.
            SharedPrefUtil.put(context, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(currentTimeMillis));
            return "4";
        }
    }

    /**
     * init the records if need.
     *
     * @param context context
     */
    public static void initIfNeed(Context context) {
        Logger.i(TAG, "initIfNeed");
        long lastCheckTime = SharedPrefUtil.getLongValueFromSP(context, SP_FILENAME, KEY_LAST_CHECK_TIME);
        // First run or after a reset: stores the current time, then writes an empty record with
        // index -1 so the next download lands in slot 0.
        if (lastCheckTime == -1) {
            // init this when first time.
            long currentTimeMillis = System.currentTimeMillis();
            SharedPrefUtil.put(context, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(currentTimeMillis));
            Logger.i(TAG, "init KEY_CHECK_TIME:" + currentTimeMillis);
            // reset the upgrade record and index.

            recordUpgradeStatus(context, -1, null);
        }

        Logger.i(TAG, "initIfNeed lastCheckTime:" + lastCheckTime);
        int pendingHwidVersionCode = SharedPrefUtil.getIntValueFromSP(context, SP_FILENAME, KEY_PENDING_HWID_VERSION);
        // The pending target is cleared before any check, so it is evaluated once even if reading
        // or parsing the installed version fails.
        if (pendingHwidVersionCode != -1) {
            // kit install succeeded; if hwid did not reach the target version, mark as HWID FAILED.
            SharedPrefUtil.put(context, SP_FILENAME, KEY_PENDING_HWID_VERSION, Integer.valueOf(-1));
            String currentHwidVersion = BreakerUtils.getHmsVersionCode(context);
            Logger.i(TAG, "initIfNeed prcess last hwid install. targetVersion:" + pendingHwidVersionCode
                + ",currentHwidVersion:" + currentHwidVersion);

            if (TextUtils.isEmpty(currentHwidVersion)) {
                Logger.w(TAG, "getHmsVersionCode empty");
                return;
            }
            int currentVersion = -1;
            try {
                currentVersion = Integer.parseInt(currentHwidVersion);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "getHmsVersionCode versionCodeStr not valid:" + currentVersion);
                return;
            }

            // Only an exact match keeps the slot as success; any other installed version, higher
            // or lower, marks the current slot HWID failed.
            if (currentVersion == pendingHwidVersionCode) {
                return;
            }

            int targetIndex = SharedPrefUtil.getIntValueFromSP(context, SP_FILENAME, KEY_CURRENT_INDEX);
            updateUpgradeStatus(context, targetIndex, FLAG_HWID_FAILED);
        }
    }

    public static void recordUpgradeStatus(Context context, int index, String[] flagArray) {
        // A null array joins to an empty string, which the readers treat as all slots empty.
        String statusStr = joinString(";", flagArray);
        SharedPrefUtil.put(context, SP_FILENAME, KEY_UPGRADE_STATUS_FLAG, statusStr);
        SharedPrefUtil.put(context, SP_FILENAME, KEY_CURRENT_INDEX, Integer.valueOf(index));
        Logger.i(TAG, "recordUpgradeStatus curIndex:" + index + ",statusStr" + statusStr);
    }

    public static void updateUpgradeStatus(Context context, int index, String statusFlag) {
        String upgradeStr = SharedPrefUtil.getStringFromSP(context, SP_FILENAME, KEY_UPGRADE_STATUS_FLAG);
        Logger.i(TAG, "updateUpgradeStatus curIndex:" + index + ",statusFlag:" + statusFlag + ",oldUpgradeStr:"
            + upgradeStr);
        String[] flagArray;
        if (TextUtils.isEmpty(upgradeStr)) {
            flagArray = getUnfinishedFlagArray();
        } else {
            flagArray = upgradeStr.split(";");
        }

        // Rejects an index outside 0..19 or a record of the wrong length, and writes -1 as the
        // check time so that initIfNeed clears the record on its next run and getSilentCheckFlag
        // reports "4".
        if (index < 0 || index >= flagArray.length || flagArray.length != MAX_RECORD_SIZE) {
            Logger.e(TAG, "updateUpgradeStatus status invalid, curIndex:" + index
                + ",updateFlagArray:" + Arrays.toString(flagArray));
            SharedPrefUtil.put(context, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(-1));
            return;
        }
        // Only the one slot changes; the other 19 flags are written back unchanged along with the
        // index.
        flagArray[index] = statusFlag;
        recordUpgradeStatus(context, index, flagArray);
    }

    public static String joinString(CharSequence separator, String[] elements) {
        StringBuilder sb = new StringBuilder();
        if (elements != null) {
            for (String element : elements) {
                // A separator goes before every element except while the builder is still empty,
                // so an empty first element adds none.
                if (!sb.toString().isEmpty()) {
                    sb.append(separator);
                }
                sb.append(element);
            }
        }
        return sb.toString();
    }

    public static String[] getUnfinishedFlagArray() {
        // Builds 20 empty-slot flags, the state used whenever no record is stored.
        String[] unalwaysArray = new String[MAX_RECORD_SIZE];
        for (int i = 0; i < MAX_RECORD_SIZE; i++) {
            unalwaysArray[i] = FLAG_UNFILLED;
        }
        return unalwaysArray;
    }
}
