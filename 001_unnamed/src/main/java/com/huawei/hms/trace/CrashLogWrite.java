/*
 * Writes crash reports for a Throwable into rotating text files under a "Log" folder, picking
 * internal storage when CountryUtil.isChina() is true and external app storage otherwise.
 * writeToFile drives the flow: setLogFiles picks an existing crash file under 200 KB or asks
 * createNewLogFile for a new name, getMsgFormat builds the report text, and the text is written in
 * UTF-8. createNewLogFile caps the folder by deleting the oldest matching file once the count
 * reaches maxFileNum. The static isAppend flag carries the append-or-overwrite choice from
 * setLogFiles to writeToFile, so setLogFiles must run before each write.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.BreakerUtils;
import com.huawei.hms.fwkcom.utils.AAIDUtils;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashLogWrite {

    public static final String TAG = "CrashLogWrite";

    public static final String KIT_INFO = "kit_info";

    public static final String PROCESS_NAME = "process_name";

    public static final String PROCESS_PID = "process_pid";

    public static final String AAID = "aaid";

    public static final String HMS_VERSION = "hms_version";

    public static final String MSG_FORMAT = "%s: %s/%s: %s";

    public static final String LOG_FILE_NAME_PRE = "HMSLog_crash";

    /**
     * Prefix used to count and rotate files; crash files named with LOG_FILE_NAME_PRE also start
     * with it, so they are counted too.
     */
    public static String HMS_LOG_PRE = "HMSLog_";

    /**
     * Shared static state: set to true by setLogFiles when it reuses an existing file, and read by
     * writeToFile to open the stream in append mode.
     */
    public static boolean isAppend = false;

    /*
     * 最大日志文件数量
     */
    public static int maxFileNum = 50;

    /*
     * 文件最大大小(200kb)
     */
    public static int maxFileSize = 1024 * 200;

    /**
     * Sorts in ascending lastModified order, so after Arrays.sort the oldest file is at index 0,
     * which is the one deleteFiles removes.
     */
    public static class FileComparator implements Comparator<File>, Serializable {

        /**
         * The serialVersionUID of FileComparator
         */
        public static final long serialVersionUID = 1L;

        private FileComparator() {
        }

        // 将文件按照修改时间排序
        @Override
        public int compare(File o1, File o2) {
            return Long.compare(o1.lastModified(), o2.lastModified());
        }
    }

    /**
     * 创建文件
     *
     * @param logFileDir 存放日志文件的文件夹
     * @param fileName   待添加的日志文件的名字
     * @return File 返回文件
     */
    public static File createNewLogFile(String logFileDir, String fileName) {
        if (TextUtils.isEmpty(logFileDir) || TextUtils.isEmpty(fileName)) {
            Logger.w(TAG, "createNewLogFile Exception");
            return null;
        }

        File logFilesDir = new File(logFileDir);
        // Only names starting with HMS_LOG_PRE count toward the limit; other files in the folder
        // are neither counted nor deleted.
        File[] files = logFilesDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return null != name && name.startsWith(HMS_LOG_PRE);
            }
        });
        // One file is removed per call. With 50 matching files, the oldest is deleted and the new
        // file brings the count back to 50.
        if (null != files && files.length >= maxFileNum) {
            // Arrays.sort can throw IllegalArgumentException if the comparisons are inconsistent,
            // for example when a modification time changes during the sort; the array is then in
            // no set order, and files[0] is still deleted.
            try {
                // 按照修改时间排序
                Arrays.sort(files, new FileComparator());
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, "Arrays sort IllegalArgumentException");
            }

            // 文件数量controller
            deleteFiles(files);
        }

        // Only a File path is returned; the file itself appears on disk when writeToFile opens a
        // FileOutputStream on it.
        return new File(logFileDir, fileName);
    }

    /**
     * 删除排序后最早的日志文件
     *
     * @param files 按修改时间排序的日志文件
     * @return 是否删除成功
     */
    public static boolean deleteFiles(File[] files) {
        if (files == null || files.length <= 0) {
            return false;
        }
        // Deletes just the first element, which is the oldest only when the caller has sorted the
        // array with FileComparator.
        return IOUtils.deleteFileIfExisted(files[0]);
    }

    /*
     * get kit running information
     */
    public static String getKitInfo() {
        ConcurrentHashMap<String, KitRunningInfo> kitInfo = HmsProfiler.getInstance().getKitInfoMap();
        if (kitInfo == null || kitInfo.isEmpty()) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (KitRunningInfo kv : kitInfo.values()) {
            // Each entry is followed by "; ", so two kits give "a; b; " with a trailing separator.
            // A null or empty map gives null, which prints as "null" in the report.
            buffer.append(kv.toString());
            buffer.append("; ");
        }
        return buffer.toString();
    }

    public static String getMsgFormat(Throwable throwable, Context context) {
        String kitInfo = CrashLogWrite.getKitInfo();
        String aaid = AAIDUtils.queryAAID(context);
        String packageName = CommonUtils.getProcessName(context);
        String hmsVersionCode = BreakerUtils.getHmsVersionCode(context);
        String pid = String.valueOf(android.os.Process.myPid());

        // getMessage may be null; string concatenation then writes the text "null" on that line.
        String exceptionMsg = throwable.getMessage();

        String exceptionTrace = Log.getStackTraceString(throwable);

        String now = DateUtil.getCurrentTime();
        // Five "key:value" header lines, then the exception message, then the full stack trace,
        // each separated by "\n".
        String msg =
            KIT_INFO + ":" + kitInfo
                + "\n" + PROCESS_NAME + ":" + packageName
                + "\n" + PROCESS_PID + ":" + pid
                + "\n" + AAID + ":" + aaid
                + "\n" + HMS_VERSION + ":" + hmsVersionCode
                + "\n" + exceptionMsg + "\n" + exceptionTrace;
        // Produces "<time>: E/E: kit_info:...", with the timestamp from DateUtil and a fixed "E"
        // filled into both middle slots of MSG_FORMAT.
        String msgLine = String.format(Locale.ENGLISH, MSG_FORMAT, now, "E", "E", msg);

        return msgLine;
    }

    /**
     * 获取文件根目录
     *
     * @param context 调用者context
     * @return File 存放文件的目录
     */
    public static File getOutputFilesDir(Context context) {
        if (CountryUtil.isChina()) {
            return context.getFilesDir();
        }
        // getExternalFilesDir can return null when shared storage is unavailable; setLogFiles
        // checks for that.
        return context.getExternalFilesDir(null);
    }

    /*
     * 生成日志名称
     */
    public static String makeLogFileName() {
        String dateString = DateUtil.getCurrentTime();
        return LOG_FILE_NAME_PRE
            + "_" + android.os.Process.myPid()
            + "_" + dateString + ".log";
    }

    /**
     * 获取日志文件
     *
     * @param context App Context
     * @return File 待写入的日志文件
     */
    public static File setLogFiles(Context context) {
        File filesDir = getOutputFilesDir(context);
        if (filesDir == null) {
            Logger.w(TAG, "setLogFiles filesDir is null");
            return null;
        }

        File file = new File(filesDir, "Log");
        File logFile = null;
        // An existing folder with no entries, or one that cannot be listed, falls straight through
        // to a new file name.
        if (file.exists()) {

            File[] files = file.listFiles();
            if (null == files || files.length == 0) {
                return createNewLogFile(file.getPath(), makeLogFileName());
            }

            /*
             * 取第一个大小没有超过200K的崩溃日志文件，向该文件追加日志
             */
            for (File logfile : files) {
                // Reuses the first crash file, in listFiles order, that is still below
                // maxFileSize. Other HMSLog_ files and full crash files are skipped.
                if (logfile != null && logfile.getName().startsWith(LOG_FILE_NAME_PRE) &&
                    logfile.length() < maxFileSize) {
                    logFile = logfile;
                    isAppend = true;
                    break;
                }
            }

            if (null == logFile) {
                logFile = createNewLogFile(file.getPath(), makeLogFileName());
            }
        } else {

            // If the folder cannot be created, logFile stays null and writeToFile returns without
            // writing.
            if (file.mkdirs()) {
                String fileName = makeLogFileName();
                logFile = createNewLogFile(file.getPath(), fileName);
            }
        }
        return logFile;
    }

    /**
     * 把日志写入文件
     *
     * @param throwable 异常类
     * @param context   上下文
     */
    public static void writeToFile(Throwable throwable, Context context) {
        if (throwable == null || context == null) {
            Logger.w(TAG, "throwable is null or context is null");
            return;
        }

        File file = setLogFiles(context);
        if (file == null) {
            Logger.w(TAG, "file is null");
            return;
        }

        String msgLine = getMsgFormat(throwable, context);
        // The check compares the character count with the 200 KB limit, so a report longer than
        // the limit is dropped rather than cut short.
        if (msgLine.length() > maxFileSize) {
            Logger.w(TAG, "write to file failed. msgLine is " + msgLine.length() + " > " + "200K.");
            return;
        }

        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            // A new file, or an isAppend left false, opens in overwrite mode; a reused file opens
            // in append mode so earlier reports are kept.
            if (isAppend) {
                fileOutputStream = new FileOutputStream(file, true);
            } else {
                fileOutputStream = new FileOutputStream(file);
            }
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
            bufferedWriter = new BufferedWriter(outputStreamWriter);

            bufferedWriter.append(msgLine);
            bufferedWriter.flush();
        } catch (FileNotFoundException | UnsupportedEncodingException e) {
            Logger.w(TAG, "FileNotFoundException or UnsupportedEncodingException");
        } catch (IOException ex) {
            Logger.w(TAG, "IOException");
        } finally {
            // Each wrapper is closed quietly, outermost first, so a failure in one close does not
            // skip the others.
            IOUtils.closeQuietly(bufferedWriter);
            IOUtils.closeQuietly(outputStreamWriter);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }
}
