/*
 * Static helpers that read device properties from Build, system properties, sysfs, /proc/meminfo,
 * storage directories and Resources, and return them as numbers or display strings. Several
 * helpers fall back to DEVICEINFO_UNKNOWN, "none", "" or null instead of throwing.
 * getCPUMaxFreqKHz relies on getNumberOfCPUCores to decide which cpuN directories to probe, and
 * getRAMTotal relies on getFieldFromMeminfo to pull one meminfo field. The UDID lookup tries two
 * class names in turn through reflection.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.IOUtils;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettlementCollectionUtil {
    public static final String TAG = "SettlementCollUtil";

    /**
     * Serves as the "unknown" result for both core count and frequency, so a returned 1 cannot be
     * told apart from a real single core.
     */
    public static final int DEVICEINFO_UNKNOWN = 1;

    public static final String CPU_INFO_FILE = "/sys/devices/system/cpu/";

    public static final String BUILDEX_NAME = "com.huawei.android.os.BuildEx";

    public static final String HIHONOR_BUILDEX_NAME = "com.hihonor.android.os.Build";

    /**
     * Empty string when the property is not set, because that is the default passed.
     */
    public static String getExtChannel() {
        return CommonUtils.getSystemProperties("ro.build.2b2c.partner.ext_channel", "");
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        // "none" stands in for an empty or null brand; only a real value is logged.
        if (TextUtils.isEmpty(Build.BRAND)) {
            return "none";
        } else {
            Logger.d(TAG, "device_brand: " + Build.BRAND);
            return Build.BRAND;
        }
    }

    public static String getManufacturer() {
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return "none";
        } else {
            Logger.d(TAG, "device_manufacturer: " + Build.MANUFACTURER);
            return Build.MANUFACTURER;
        }
    }

    /**
     * get number of CPU cores
     *
     * @return int,  number of CPU
     */
    public static int getNumberOfCPUCores() {
        File dir = new File(CPU_INFO_FILE);
        if (!dir.exists()) {
            Logger.w(TAG, "The file does not exist.");
            return DEVICEINFO_UNKNOWN;
        }

        // listFiles use anonymous class
        File[] listFiles = dir.listFiles(new FileFilter() {

            /**
             * accept names made of "cpu" followed only by digits, like cpu0 cpu1 cpu12
             * @param pathname file
             * @return boolean
             */
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.startsWith("cpu")) {
                    for (int i = 3; i < name.length(); i++) {
                        if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // File.listFiles yields null when the path is not a directory or cannot be read.
        if (listFiles == null) {
            Logger.w(TAG, "The fileList is null.");
            return DEVICEINFO_UNKNOWN;
        }
        return listFiles.length;
    }

    /**
     * get max CPU frequency
     *
     * @return int, max frequency for CPU
     */
    public static int getCPUMaxFreqKHz() {
        // Starting at 1 means any parsed frequency above 1 replaces it, and 1 survives when no
        // core file can be read.
        int maxFreq = DEVICEINFO_UNKNOWN;
        FileInputStream fis = null;
        try {
            // The core count is rescanned on each loop test; cores are assumed to be numbered 0 to
            // n-1, and a core without a max-frequency file is skipped.
            for (int cpuNum = 0; cpuNum < getNumberOfCPUCores(); cpuNum++) {
                String cpuInfoMaxFreqFilePath =
                        CPU_INFO_FILE + "cpu" + cpuNum + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(cpuInfoMaxFreqFilePath);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    // file stream
                    IOUtils.closeQuietly(fis);
                    fis = new FileInputStream(cpuInfoMaxFreqFile);
                    // One read of up to 128 bytes; a value is assumed to fit in that single read.
                    int bytesLen = fis.read(buffer);
                    if(bytesLen == -1) {
                        Logger.i(TAG, "read buffer ret is " + bytesLen);
                        continue;
                    }

                    // Because the last bit in the buffer may be a space character, need to remove it
                    int bufferLeng;
                    // Counts leading ASCII digits so the trailing newline is excluded: for
                    // "1804800\n" the loop stops at 7 and the string is "1804800".
                    for (bufferLeng = 0;  buffer[bufferLeng] >= '0' && buffer[bufferLeng] <= '9' && bufferLeng < buffer.length; bufferLeng++) {
                    }
                    String strMaxFreq = new String(buffer, 0, bufferLeng, "utf-8");
                    try {
                        Integer curFreq = Integer.parseInt(strMaxFreq);
                        if (curFreq > maxFreq) {
                            maxFreq = curFreq;
                        }
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, "parseInt exception, input is : " + strMaxFreq);
                        // A bad value resets the running maximum to 1, but a later core can still
                        // raise it again.
                        maxFreq = DEVICEINFO_UNKNOWN;
                    }
                }
            }
        } catch (IOException e) {
            // Any I/O failure discards frequencies already gathered and reports unknown.
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Logger.w(TAG, "close stream failed " + e.getMessage());
                }
            }
        }
        return maxFreq;
    }

    /**
     * get RAM info from file
     * @param key field name in /proc/meminfo
     * @return String
     * @throws IOException
     */
    public static String getFieldFromMeminfo(String key) throws IOException {
        // Opened outside the try, so a failure to open /proc/meminfo propagates to the caller as
        // the declared IOException.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
            new FileInputStream(new File("/proc/meminfo")), "UTF-8"));
        // key is inserted into the regex as-is; "MemTotal" matches a line like "MemTotal:
        // 3809284 kB".
        Pattern pattern = Pattern.compile(key + "\\s*:\\s*(.*)");
        try {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    // Returns the second whitespace-separated token, the number without its unit,
                    // e.g. "3809284".
                    return line.split("\\s+")[1];
                }
            }
        } catch (IOException e) {
            Logger.w(TAG, "IOException : " + e.getMessage());
        } finally {
            bufferedReader.close();
        }
        // null when no line matches or reading fails after the file was opened.
        return null;
    }

    public static String getRAMTotal() {
        String memTotalStr = null;
        try {
            memTotalStr = getFieldFromMeminfo("MemTotal");
        } catch (IOException e) {
            Logger.d(TAG, "getFieldFromMeminfo failed: " + e.getMessage());
        }
        if (memTotalStr == null) {
            return "";
        }
        int realMemKb = Integer.parseInt(memTotalStr);
        // Converts kB to GiB and rounds up: 3809284 / 1048576 is about 3.63, giving "4G".
        int realMemGb = (int) Math.ceil(realMemKb / 1024.0 / 1024.0);

        return realMemGb + "G";
    }

    public static String getSimCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Country code of the SIM provider as reported by TelephonyManager, logged before
        // returning.
        String simCountryIso = telephonyManager.getSimCountryIso();
        Logger.d(TAG, "getSimCountryIso, simCountryIso is : " + simCountryIso);
        return simCountryIso;
    }

    public static String getROMFree() {
        File internalStorageFile = Environment.getDataDirectory();
        double romFree = internalStorageFile.getFreeSpace();
        Logger.d(TAG, "getROMFree, romFree is : " + romFree);
        // Decimal gigabytes; Locale.ROOT keeps '.' as separator, so 12345678901 bytes gives
        // "12.346G".
        double realRomFreeGb = romFree / 1000 / 1000 / 1000;
        return String.format(Locale.ROOT, "%.3f", realRomFreeGb) + "G";
    }

    public static String getROMTotal() {
        File internalStorageFile = Environment.getDataDirectory();
        File systemStorageFile = Environment.getRootDirectory();
        // Adds the sizes of the data and system partitions, then rounds the decimal-GB sum up, so
        // 57.2 becomes "58G".
        double romTotal = internalStorageFile.getTotalSpace() + systemStorageFile.getTotalSpace();
        Logger.d(TAG, "getROMTotal, romTotal is : " + romTotal);
        int realRomTotalGb = (int) Math.ceil(romTotal / 1000 / 1000 / 1000);

        return realRomTotalGb + "G";
    }

    public static String getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Height comes before width, both in pixels for the current orientation, e.g. "2340x1080".
        return height + "x" + width;
    }

    public static String getLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        String language = configuration.locale.getLanguage();
        String country = configuration.locale.getCountry();
        StringBuffer sb = new StringBuffer();
        // Produces forms such as "en_US"; an empty country leaves a trailing underscore, as in
        // "en_".
        sb.append(language.toLowerCase(Locale.getDefault())).append('_').append(country.toUpperCase(Locale.getDefault()));
        return sb.toString();
    }

    /**
     * get udid info
     *
     * @param buildExName class name
     * @return udid
     */
    public static String getUDID(String buildExName) {
        String udid = "";
        try {
            Class<?> clazz = Class.forName(buildExName);
            Method method = clazz.getDeclaredMethod("getUDID");
            // The target is a static no-argument method, so the receiver passed to invoke is
            // ignored; a non-String result leaves udid empty.
            Object obj = method.invoke(clazz);
            if (obj instanceof String) {
                udid = (String) obj;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | ClassCastException e) {
            // Every reflective failure is logged and yields the empty string rather than an
            // exception.
            Logger.e(TAG, "An exception occurred when get udid: " + e.getMessage());
        }
        return udid;
    }

    public static String getUDIDByReflect() {
        // The second class name is tried only when the first yields an empty result, so a found
        // value is never replaced.
        String udid = getUDID(BUILDEX_NAME);
        if (StringUtils.isEmpty(udid)) {
            udid = getUDID(HIHONOR_BUILDEX_NAME);
        }
        return udid;
    }

}
