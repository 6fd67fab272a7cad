/*
 * Appends timestamped lines to a log file in the app's external files directory under strongbox,
 * and deletes that file once the stored clear time is more than 30 days old. writeLog formats the
 * line, gets the file through the context from AppContextHolder, creates the file if it is absent
 * and appends in UTF-8. writeLogAsync passes the same call to FileDeleter.execute. The last clear
 * time is kept in the FileManager_SP preferences: isClearDue reads it, and clearLogIfDue deletes
 * the file and records a new time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地缓存安全日志的辅助文件
 *
 */
public class FrameLogger {

    private static final String TAG = "StrongBoxLogUtil";
    private static final String STRONG_BOX_DIR = "strongbox";
    private static final String STRONG_BOX_LOG = ".strongBox.log";
    /**
     * 30 days in milliseconds is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which is above the int
     * maximum of 2,147,483,647, so the 30L literal keeps the product in long arithmetic.
     */
    private static final long LOG_TIME_LIMIT = 30L * 24 * 60 * 60 * 1000;
    private static final String CLEAR_TIME_KEY = "clear_strong_box_log";
    private static final String SP_FILENAME = "FileManager_SP";
    /**
     * Fixed token placed between the timestamp and the tag in every formatted line.
     */
    private static final String STRONG_BOX_TOKEN = "150000300";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS";

    /**
     * 写安全日志，如果日志文件不存在则创建
     *
     * @param tag 模块
     * @param msg 日志内容
     */
    public static void writeLog(String tag, String msg) {
        // 创建并写日志
        String logStr = formatLogLine(tag, msg);
        File logFile = getLogFile();
        if (logFile == null) {
            FilesLogger.w( TAG, "logFile is null");
            return;
        }

        if (!logFile.exists()) {
            boolean createRet = createLogFile(logFile);
            // A false result from createLogFile ends the call, so this line is not written.
            if (!createRet) {
                return;
            }
        }
        // The newline is added here rather than in formatLogLine, so each call writes exactly one
        // line.
        appendToFile(logFile, logStr + "\n");
    }

    /**
     * 获取日志文件
     *
     * @return 安全日志文件
     */
    public static File getLogFile() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            FilesLogger.w(TAG, "context null");
            return null;
        }

        File strongboxDir = context.getExternalFilesDir(STRONG_BOX_DIR);
        return new File(strongboxDir, STRONG_BOX_LOG);
    }

    /**
     * 创建安全日志文件
     *
     * @param logFile 日志文件
     * @return 是否创建成功
     */
    public static boolean createLogFile(File logFile) {
        boolean ret = false;
        try {
            // createNewFile returns false rather than throwing when the file already exists.
            ret = logFile.createNewFile();
            FilesLogger.i( TAG, "create ret: " + ret);
        } catch (IOException e) {
            FilesLogger.e( TAG, "create fail e: " + e.toString());
        }
        return ret;
    }

    /**
     * 安全写文件
     *
     * @param filePath 日志文件
     * @param content      日志内容
     */
    public static void appendToFile(File filePath, String content) {
        FilesLogger.d( TAG, "logStr: " + content);
        // Append mode adds to the end instead of truncating, and try-with-resources closes the
        // writer and the stream even when write throws.
        try (FileOutputStream outputStream = new FileOutputStream(filePath, true);
             OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
            writer.write(content);
            writer.flush();
        } catch (FileNotFoundException e) {
            FilesLogger.e( TAG, "strongbox write error: " + e.toString());
        } catch (IOException e) {
            FilesLogger.e( TAG, "strongbox write error: " + e.toString());
        }
    }

    /**
     * 当前时间
     *
     * @return 当前时间字符串
     */
    public static String getTimestamp() {
        // A new formatter on each call means threads never share one SimpleDateFormat, which is
        // not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        return dateFormat.format(new Date());
    }

    /**
     * 格式化日志行
     *
     * @param tag 模块
     * @param msg 日志
     * @return 格式化日志行
     */
    public static String formatLogLine(String tag, String msg) {
        // With tag Vault and msg opened, the result is the timestamp, 150000300, Vault and opened,
        // joined by single spaces. A null tag or msg is appended as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(getTimestamp());
        sb.append(" ");
        sb.append(STRONG_BOX_TOKEN);
        sb.append(" ");
        sb.append(tag);
        sb.append(" ");
        sb.append(msg);
        return sb.toString();
    }

    /**
     * 记录日志清除时间点
     *
     * @param context app context
     */
    public static void saveClearTime(Context context) {
        SharedPreferences prefs = SpUtil.getSharedPreferences(context, SP_FILENAME);
        if (prefs == null) {
            FilesLogger.w( TAG, "sp null");
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            FilesLogger.w( TAG, "edit null");
            return;
        }
        long timestamp = System.currentTimeMillis();
        FilesLogger.i( TAG, "clear time: " + timestamp);
        editor.putLong(CLEAR_TIME_KEY, timestamp);
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
        return;
    }

    /**
     * 获取日志清除时间点
     * @param context app context
     * @return 时间点
     */
    public static Long getLastClearTime(Context context) {
        SharedPreferences prefs = SpUtil.getSharedPreferences(context, SP_FILENAME);
        if (prefs == null) {
            FilesLogger.w( TAG, "sp null 0");
            return 0L;
        }
        // A missing key reads as 0, the same value returned when no preferences are available.
        long clearTime = prefs.getLong(CLEAR_TIME_KEY, 0);
        FilesLogger.i( TAG, "get clear time: " + clearTime);
        return clearTime;
    }

    public static boolean isClearDue(Context context) {
        long logTime = System.currentTimeMillis();
        Long clearTime = getLastClearTime(context);
        // With no stored time, the current time is saved so that later calls measure from it,
        // while this call still compares against the 0 read above.
        if (clearTime == 0L) {
            saveClearTime(context);
        }
        // The comparison is strictly greater, so a difference of exactly LOG_TIME_LIMIT returns
        // false.
        return ((logTime - clearTime) > LOG_TIME_LIMIT);
    }

    /**
     * 如果距上次清空超过30天需要清空安全日志
     * 标准是安全日志文件存在。且本地记录的时间超过30天则删除文件，并且更新清空日志的时间
     *
     * @param context app context
     */
    public static void clearLogIfDue(Context context) {
        if (!isClearDue(context)) {
            return;
        }
        File logFile = getLogFile();
        // A missing file leaves the stored time unchanged, so the check stays due on later calls.
        if (logFile == null || !logFile.exists()) {
            return;
        }

        boolean ret = logFile.delete();
        // The clear time moves forward only after a successful delete, so a failed delete is
        // retried on the next call.
        if (ret) {
            saveClearTime(context);
        }
        FilesLogger.i( TAG, "clearLog ret: " + ret);
    }

    /**
     * 异步写日志
     * @param tag 模块
     * @param msg 日志
     */
    public static void writeLogAsync(String tag, String msg) {
        FileDeleter.execute(() -> {
            FrameLogger.writeLog(tag, msg);
        });
    }


}
