/*
 * Holds the timing settings for kit upgrades (notification intervals, silent-upgrade limits and
 * windows, force-upgrade intervals) and passes them between processes as a Parcelable. The
 * field-by-field constructor stores every value and then checks the daily silent-upgrade hour
 * window. If that window is empty or shorter than two hours, it replaces it with 0 to 6 and logs
 * both the old and new values. The Parcel constructor and writeToParcel share one fixed order that
 * differs from the field order, and neither the parcel path nor the setters run the window check.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class KitUpgradeTimeConfig implements Parcelable{

    /**
     * Log tag for the correction message that the constructor writes.
     */
    public static final String TAG = "remoteconfig";

    /**
     * Start hour of the fallback silent-upgrade window that the constructor applies.
     */
    public static final int SILENT_UPGRADE_START_HOUR = 0;

    /**
     * End hour of that fallback window; with a start of 0 it spans six hours, above the two-hour
     * minimum.
     */
    public static final int SILENT_UPGRADE_END_HOUR = 6;

    // CP类提示框不通知的时间间隔（小时级）
    public int cpNoNotificationTimeInterval;

    // 收到强制升级时CP显示对应服务升级框的时间间隔（当处于该间隔之内等待前一框提醒框的结果）（小时级）
    public int cpForceShowUpgWindowTimeInterval;

    // 静默升级操作间隔时长
    public int silentUpgradeTimeInterval;

    // 继静默升级后续间隔不可超过时长
    public int silentUpgradeTaskInterval;

    // IDLE状态静默升级间隔不可超过时长
    public int silentUpgradeScreenOffInterval;

    // 静默升级执行累计转静默等待CPU使用率
    public int silentUpgradeCpuUsageRate;

    // 静默升级执行累计转静默等待CPU采样跨度
    public int silentUpgradeCpuGap;

    // 静默升级排除时间
    public String silentUpgradeExcludeTimePeriod;

    // 连续两次强制升级之间的最小时间间隔
    public int minForceUpgradeNewVersionInterval;

    // 连续两次强制升级之间最大可以允许的时间间隔
    public int maxForceUpgradeNewVersionInterval;

    // 静默升级每天开始时间
    public int silentUpgradeStartHour;

    // 静默升级每天结束时间
    public int silentUpgradeEndHour;

    // 静默升级是否允许在移动网络中进行
    public boolean silentUpgradeByMobileNetWork;

    // 强制断流致第一次复流的间隔时间
    public int forceUpgradeTimeInterval;

    //推荐升级提示下一次提醒的间隔
    public int recommendUpgradeNextRemindInterval;

    /**
     * The argument order differs from the parcel order. For instance, forceUpgradeTimeInterval is
     * ninth here, right after silentUpgradeExcludeTimePeriod, so positional callers must follow
     * this list exactly.
     */
    public KitUpgradeTimeConfig(int cpNoNotificationTimeInterval, int cpForceShowUpgWindowTimeInterval,
            int silentUpgradeTimeInterval, int silentUpgradeTaskInterval, int silentUpgradeScreenOffInterval,
            int silentUpgradeCpuUsageRate, int silentUpgradeCpuGap, String silentUpgradeExcludeTimePeriod,
            int forceUpgradeTimeInterval, int silentUpgradeStartHour, int silentUpgradeEndHour,
            boolean silentUpgradeByMobileNetWork, int minForceUpgradeNewVersionInterval,
            int maxForceUpgradeNewVersionInterval, int recommendUpgradeNextRemindInterval) {
        this.cpNoNotificationTimeInterval = cpNoNotificationTimeInterval;
        this.cpForceShowUpgWindowTimeInterval = cpForceShowUpgWindowTimeInterval;
        this.silentUpgradeTimeInterval = silentUpgradeTimeInterval;
        this.silentUpgradeTaskInterval = silentUpgradeTaskInterval;
        this.silentUpgradeScreenOffInterval = silentUpgradeScreenOffInterval;
        this.silentUpgradeCpuUsageRate = silentUpgradeCpuUsageRate;
        this.silentUpgradeCpuGap = silentUpgradeCpuGap;
        this.silentUpgradeExcludeTimePeriod = silentUpgradeExcludeTimePeriod;
        this.forceUpgradeTimeInterval = forceUpgradeTimeInterval;
        this.silentUpgradeStartHour = silentUpgradeStartHour;
        this.silentUpgradeEndHour = silentUpgradeEndHour;
        this.silentUpgradeByMobileNetWork = silentUpgradeByMobileNetWork;
        this.minForceUpgradeNewVersionInterval = minForceUpgradeNewVersionInterval;
        this.maxForceUpgradeNewVersionInterval = maxForceUpgradeNewVersionInterval;
        this.recommendUpgradeNextRemindInterval = recommendUpgradeNextRemindInterval;

        // The check runs only after both hours are assigned, because it reads the fields. For
        // example, start 22 and end 23 give a one-hour window and are replaced by 0 and 6.
        if (isNeedCorrectSilentUpgradeHour()) {
            this.silentUpgradeStartHour = SILENT_UPGRADE_START_HOUR;
            this.silentUpgradeEndHour = SILENT_UPGRADE_END_HOUR;
            // The unqualified names here are the constructor parameters, so the log shows the
            // values as passed, while the this-prefixed names show the corrected ones.
            Log.i(TAG, "silent upgrade time has be corrected. original value: [" + silentUpgradeStartHour +
                    "," + silentUpgradeEndHour + "], new value: [" + this.silentUpgradeStartHour +
                    "," + this.silentUpgradeEndHour + "]");
        }
    }

    /**
     * Reads in writeToParcel's order, which is not the field order. forceUpgradeTimeInterval comes
     * fourth, the boolean arrives as an int, and the exclude-period string is second to last. No
     * window correction runs here.
     */
    public KitUpgradeTimeConfig(Parcel in) {
        cpNoNotificationTimeInterval = in.readInt();
        cpForceShowUpgWindowTimeInterval = in.readInt();
        silentUpgradeTimeInterval = in.readInt();
        forceUpgradeTimeInterval = in.readInt();
        silentUpgradeStartHour = in.readInt();
        silentUpgradeEndHour = in.readInt();
        // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel writes.
        silentUpgradeByMobileNetWork = in.readInt() != 0;
        minForceUpgradeNewVersionInterval = in.readInt();
        maxForceUpgradeNewVersionInterval = in.readInt();
        silentUpgradeTaskInterval = in.readInt();
        silentUpgradeScreenOffInterval = in.readInt();
        silentUpgradeCpuUsageRate = in.readInt();
        silentUpgradeCpuGap = in.readInt();
        silentUpgradeExcludeTimePeriod = in.readString();
        recommendUpgradeNextRemindInterval = in.readInt();
    }

    /**
     * Returns true when the window is empty or shorter than two hours, and equal hours count as
     * empty. When end is after start, the length is end minus start: 3 to 4 fails and 3 to 5
     * passes. When end is before start, the window wraps past midnight and the length is 24 minus
     * start plus end: 23 to 0 gives 1 and fails, while 23 to 1 gives 2 and passes. Hours are not
     * range-checked, so values outside 0 to 23 go through the same arithmetic.
     */
    private boolean isNeedCorrectSilentUpgradeHour() {
        boolean needCorrect = false;
        if (silentUpgradeStartHour == silentUpgradeEndHour) {
            // 无效时间范围，在每天0-6点之间执行静默升级
            needCorrect = true;
        } else if (silentUpgradeEndHour > silentUpgradeStartHour) {
            if (silentUpgradeEndHour - silentUpgradeStartHour < 2) {
                // 窗口期小于2小时，不合理
                needCorrect = true;
            }
        } else if (silentUpgradeEndHour < silentUpgradeStartHour) {
            if (24 - silentUpgradeStartHour + silentUpgradeEndHour < 2) {
                // 窗口期小于2小时，不合理
                needCorrect = true;
            }
        }
        return needCorrect;
    }

    public int getCpForceShowUpgWindowTimeInterval() {
        return cpForceShowUpgWindowTimeInterval;
    }

    public int getCpNoNotificationTimeInterval() {
        return cpNoNotificationTimeInterval;
    }

    public int getForceUpgradeTimeInterval() {
        return forceUpgradeTimeInterval;
    }

    public int getMaxForceUpgradeNewVersionInterval() {
        return maxForceUpgradeNewVersionInterval;
    }

    public int getMinForceUpgradeNewVersionInterval() {
        return minForceUpgradeNewVersionInterval;
    }

    public int getRecommendUpgradeNextRemindInterval() {
        return recommendUpgradeNextRemindInterval;
    }

    public int getSilentUpgradeCpuGap() {
        return silentUpgradeCpuGap;
    }

    public int getSilentUpgradeCpuUsageRate() {
        return silentUpgradeCpuUsageRate;
    }

    public int getSilentUpgradeEndHour() {
        return silentUpgradeEndHour;
    }

    public String getSilentUpgradeExcludeTimePeriod() {
        return silentUpgradeExcludeTimePeriod;
    }

    public int getSilentUpgradeScreenOffInterval() {
        return silentUpgradeScreenOffInterval;
    }

    public int getSilentUpgradeStartHour() {
        return silentUpgradeStartHour;
    }

    public int getSilentUpgradeTaskInterval() {
        return silentUpgradeTaskInterval;
    }

    public int getSilentUpgradeTimeInterval() {
        return silentUpgradeTimeInterval;
    }

    public boolean isSilentUpgradeByMobileNetWork() {
        return silentUpgradeByMobileNetWork;
    }

    public void setCpForceShowUpgWindowTimeInterval(int cpForceShowUpgWindowTimeInterval) {
        this.cpForceShowUpgWindowTimeInterval = cpForceShowUpgWindowTimeInterval;
    }

    public void setCpNoNotificationTimeInterval(int cpNoNotificationTimeInterval) {
        this.cpNoNotificationTimeInterval = cpNoNotificationTimeInterval;
    }

    public void setForceUpgradeTimeInterval(int forceUpgradeTimeInterval) {
        this.forceUpgradeTimeInterval = forceUpgradeTimeInterval;
    }

    public void setRecommendUpgradeNextRemindInterval(int recommendUpgradeNextRemindInterval) {
        this.recommendUpgradeNextRemindInterval = recommendUpgradeNextRemindInterval;
    }

    public void setSilentUpgradeByMobileNetWork(boolean silentUpgradeByMobileNetWork) {
        this.silentUpgradeByMobileNetWork = silentUpgradeByMobileNetWork;
    }

    public void setSilentUpgradeCpuGap(int silentUpgradeCpuGap) {
        this.silentUpgradeCpuGap = silentUpgradeCpuGap;
    }

    public void setSilentUpgradeCpuUsageRate(int silentUpgradeCpuUsageRate) {
        this.silentUpgradeCpuUsageRate = silentUpgradeCpuUsageRate;
    }

    /**
     * Assigns directly; unlike the constructor, changing an hour here does not re-run the two-hour
     * window check.
     */
    public void setSilentUpgradeEndHour(int silentUpgradeEndHour) {
        this.silentUpgradeEndHour = silentUpgradeEndHour;
    }

    public void setSilentUpgradeExcludeTimePeriod(String silentUpgradeExcludeTimePeriod) {
        this.silentUpgradeExcludeTimePeriod = silentUpgradeExcludeTimePeriod;
    }

    public void setSilentUpgradeScreenOffInterval(int silentUpgradeScreenOffInterval) {
        this.silentUpgradeScreenOffInterval = silentUpgradeScreenOffInterval;
    }

    /**
     * Like the end-hour setter, this bypasses the window correction.
     */
    public void setSilentUpgradeStartHour(int silentUpgradeStartHour) {
        this.silentUpgradeStartHour = silentUpgradeStartHour;
    }

    public void setSilentUpgradeTaskInterval(int silentUpgradeTaskInterval) {
        this.silentUpgradeTaskInterval = silentUpgradeTaskInterval;
    }

    public void setSilentUpgradeTimeInterval(int silentUpgradeTimeInterval) {
        this.silentUpgradeTimeInterval = silentUpgradeTimeInterval;
    }

    @Override
    public String toString() {
        // Lists all fifteen values as name=value pairs, in the constructor's argument order.
        return "cpNoNotificationTimeInterval=" + cpNoNotificationTimeInterval + ", cpForceShowUpgWindowTimeInterval=" + cpForceShowUpgWindowTimeInterval
                + ", silentUpgradeTimeInterval=" + silentUpgradeTimeInterval + ", silentUpgradeTaskInterval=" + silentUpgradeTaskInterval
                + ", silentUpgradeScreenOffInterval=" + silentUpgradeScreenOffInterval + ", silentUpgradeCpuUsageRate=" + silentUpgradeCpuUsageRate
                + ", silentUpgradeCpuGap=" + silentUpgradeCpuGap + ", silentUpgradeExcludeTimePeriod=" + silentUpgradeExcludeTimePeriod
                + ", forceUpgradeTimeInterval=" + forceUpgradeTimeInterval + ", silentUpgradeStartHour=" + silentUpgradeStartHour
                + ", silentUpgradeEndHour=" + silentUpgradeEndHour + ", silentUpgradeByMobileNetWork=" + silentUpgradeByMobileNetWork
                + ", minForceUpgradeNewVersionInterval=" + minForceUpgradeNewVersionInterval
                + ", maxForceUpgradeNewVersionInterval=" + maxForceUpgradeNewVersionInterval
                + ", recommendUpgradeNextRemindInterval=" + recommendUpgradeNextRemindInterval;
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These fifteen writes form the parcel layout, and the Parcel constructor must read the
        // same types in the same order. A new field has to go in at the same position on both
        // sides, or every later value is misread.
        dest.writeInt(cpNoNotificationTimeInterval);
        dest.writeInt(cpForceShowUpgWindowTimeInterval);
        dest.writeInt(silentUpgradeTimeInterval);
        dest.writeInt(forceUpgradeTimeInterval);
        dest.writeInt(silentUpgradeStartHour);
        dest.writeInt(silentUpgradeEndHour);
        // The boolean is sent as 1 or 0 with writeInt.
        dest.writeInt(silentUpgradeByMobileNetWork ? 1 : 0);
        dest.writeInt(minForceUpgradeNewVersionInterval);
        dest.writeInt(maxForceUpgradeNewVersionInterval);
        dest.writeInt(silentUpgradeTaskInterval);
        dest.writeInt(silentUpgradeScreenOffInterval);
        dest.writeInt(silentUpgradeCpuUsageRate);
        dest.writeInt(silentUpgradeCpuGap);
        // This is the only string in the sequence; its place between two ints must match the
        // readString in the Parcel constructor.
        dest.writeString(silentUpgradeExcludeTimePeriod);
        dest.writeInt(recommendUpgradeNextRemindInterval);
    }

    /**
     * Parcel rebuilds instances through CREATOR, which delegates to the Parcel constructor, so
     * unparceled values skip the hour-window correction.
     */
    public static final Creator<KitUpgradeTimeConfig> CREATOR = new Creator<KitUpgradeTimeConfig>() {
        @Override
        public KitUpgradeTimeConfig createFromParcel(Parcel in) {
            return new KitUpgradeTimeConfig(in);
        }

        @Override
        public KitUpgradeTimeConfig[] newArray(int size) {
            return new KitUpgradeTimeConfig[size];
        }
    };

}
