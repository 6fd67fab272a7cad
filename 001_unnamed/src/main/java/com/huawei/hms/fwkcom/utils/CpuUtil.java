/*
 * Measures CPU busy percentage by sampling the aggregate counters in /proc/stat twice, with a
 * sleep between the samples. The sleep length comes from remote configuration, and the difference
 * of the two samples becomes a CpuUsageInfo. CpuStat parses one stat line into counters, and
 * quietlySleep keeps the thread's interrupt status.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.rc.RcHelper;
import com.huawei.hms.fwkcom.rc.RemoteConfigParser;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuUtil {
    public static final String TAG = "cpu_util";

    /**
     * The gap comes from the remote config entry "KitUpgradeTimeConfig" and is the sleep between
     * the two samples.
     */
    public static long getCaptureCpuInfoGapMillis() {
        return RemoteConfigParser.getKitUpgradeTimeConfig(RcHelper.getRcConfig("KitUpgradeTimeConfig"))
            .getSilentUpgradeCpuGap();
    }

    /**
     * Holds the cumulative counters from one /proc/stat line; a field stays 0 whenever its token
     * is missing or unparsable.
     */
    public static class CpuStat {
        public long user;

        public long nice;

        // 内核空间 cpu 时间
        public long system;

        public long idle;

        public long iowait;

        public long irq;

        public long softirq;

        public CpuStat() {
        }

        /**
         * For "cpu  10 2 30 400 5 0 1", split(" ") yields "cpu", an empty token, then the numbers,
         * so reading starts at the first numeric token and takes seven values in order; absent
         * trailing tokens become 0.
         */
        public CpuStat(String stat) {
            Logger.d(TAG, "cpu stat info: " + stat);
            if (TextUtils.isEmpty(stat)) {
                Logger.w(TAG, "cpu stat info is null.");
                return;
            }
            String[] cpuToken = stat.split(" ");
            int cpuTokenIndex = getFirstDigitalIndex(cpuToken);
            user = getTokenValue(cpuToken, cpuTokenIndex++);
            nice = getTokenValue(cpuToken, cpuTokenIndex++);
            system = getTokenValue(cpuToken, cpuTokenIndex++);
            idle = getTokenValue(cpuToken, cpuTokenIndex++);
            iowait = getTokenValue(cpuToken, cpuTokenIndex++);
            irq = getTokenValue(cpuToken, cpuTokenIndex++);
            softirq = getTokenValue(cpuToken, cpuTokenIndex++);
        }

        private int getFirstDigitalIndex(String[] cpuToken) {
            if (cpuToken != null) {
                for (int i = 0; i < cpuToken.length; i++) {
                    if (isDigital(cpuToken[i])) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Accepts anything Double parses, such as "1.5", though getTokenValue then parses as long,
         * logs the failure and leaves 0.
         */
        private boolean isDigital(String value) {
            boolean ret;
            try {
                Double.parseDouble(value);
                ret = true;
            } catch (NumberFormatException | NullPointerException e) {
                Logger.d(TAG, "isDigital error, nothing to do.");
                ret = false;
            }
            return ret;
        }

        /**
         * An index past the end of the array returns 0 without reading.
         */
        private long getTokenValue(String[] cpuToken, int index) {
            long ret = 0;
            if (cpuToken.length >= index + 1) {
                try {
                    ret = Long.parseLong(cpuToken[index]);
                } catch (NumberFormatException nfe) {
                    Logger.e(TAG, "convert cpu info error. tokenValue: [" + cpuToken[index] + "]");
                }
            }
            return ret;
        }

        /**
         * Sums only user, nice, system and idle; iowait, irq and softirq are left out, so the
         * usage figures rest on these four counters.
         */
        public long getTotalTime() {
            return user + nice + system + idle;
        }

        @Override
        public String toString() {
            StringBuffer info = new StringBuffer();
            info.append("CpuStat { ")
                    .append("user=").append(user)
                    .append(", nice=").append(nice)
                    .append(", system=").append(system)
                    .append(", idle=").append(idle)
                    .append(", iowait=").append(iowait)
                    .append(", irq=").append(irq)
                    .append(", softirq=").append(softirq)
                    .append(", totalTime=").append(getTotalTime())
                    .append(" }");
            return info.toString();
        }
    }


    /**
     * Only the first line is read, which is the total over all cores. On IOException the zeroed
     * stat is returned, so both deltas can become 0 and usage reports 0. A null line also leaves
     * zeros through the constructor's empty check.
     */
    public static CpuStat getCpuStat() {
        CpuStat stat = new CpuStat();
        try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
            stat = new CpuStat(reader.readLine());
        } catch (IOException e) {
            Logger.w(TAG, "get cpu state info error: " + e.getMessage());
        }
        Logger.d(TAG, "cpu stat info: " + stat.toString());
        return stat;
    }

    public static class CpuUsageInfo {
        public double totalTime;
        public double idleTime;

        // CPU利用率
        public double usage;

        public CpuUsageInfo(double totalTime, double idleTime, double usage) {
            this.totalTime = totalTime;
            this.idleTime = idleTime;
            this.usage = usage;
        }

        @Override
        public String toString() {
            StringBuffer info = new StringBuffer();
            info.append("CpuUsageInfo { ")
                    .append("total=").append(totalTime)
                    .append(", idle=").append(idleTime)
                    .append(", usage=").append(usage)
                    .append(" }");
            return info.toString();
        }
    }

    /**
     * Re-sets the interrupt flag so callers can still see it; the sleep simply ends early.
     */
    public static void quietlySleep(long sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * get cpu usage info over the configured capture gap
     *
     * @return CpuUsageInfo
     */
    public static CpuUsageInfo getCpuUsageInfo() {
        CpuStat start = getCpuStat();
        quietlySleep(getCaptureCpuInfoGapMillis());
        CpuStat end = getCpuStat();

        // The counters are cumulative, so the difference is the activity during the gap. For
        // example, total 1000 to 1200 and idle 800 to 950 gives (200 − 150) * 100 / 200 = 25.
        double totalTime = end.getTotalTime() - start.getTotalTime();
        double idleTime = end.idle - start.idle;
        // 总时间间隔内CPU忙(非空闲)占比
        double percent = 0d;
        // Guards the division when the counters did not move, for example when both reads failed.
        if (totalTime != 0) {
            percent = (totalTime - idleTime) * 100 / totalTime;
        }

        CpuUsageInfo usageInfo = new CpuUsageInfo(totalTime, idleTime, percent);
        Logger.d(TAG, usageInfo.toString());
        return usageInfo;
    }

    /**
     * get cpu usage info after the given delay
     *
     * @param delay time to sleep before measuring
     * @return CpuUsageInfo
     */
    public static CpuUsageInfo getCpuUsageInfo(final long delay) {
        Logger.d(TAG, "getCpuUsageInfo, sleep time: " + delay);
        // The extra delay comes before the first sample, so the call blocks for the delay plus the
        // configured gap.
        quietlySleep(delay);
        CpuStat start = getCpuStat();
        quietlySleep(getCaptureCpuInfoGapMillis());
        CpuStat end = getCpuStat();

        double totalTime = end.getTotalTime() - start.getTotalTime();
        double idleTime = end.idle - start.idle;
        double percent = 0d;
        if (totalTime != 0) {
            // Truncated to a whole percent, so 25.7 becomes 25.0, unlike the no-argument variant.
            percent = (int) ((totalTime - idleTime) * 100 / totalTime);
        }

        CpuUsageInfo usageInfo = new CpuUsageInfo(totalTime, idleTime, percent);
        Logger.d(TAG, usageInfo.toString());
        return usageInfo;
    }
}
