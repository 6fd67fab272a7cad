/*
 * String helpers for locale-independent formatting and lowercasing, UTF-8 conversion, lenient
 * number parsing and masking. They also build crash text from the log ring buffer and exception
 * summaries, using anonymizeMessage to hide every third character. Null or empty inputs mostly
 * return a default value instead of throwing.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.LogRingBuffer;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.jar.JarException;

/*
 * String Utils for all strings manipulation related operation
 */
public class StringUtils {
    /* class tag */
    public static final String TAG = "StringUtils";

    /* an estimate value for crash info string */
    public static int INIT_CAPACITY = 1 << 10;

    /**
     * A null pattern gives "". Locale.ROOT keeps digits and separators the same on every device
     * locale.
     */
    public static String format(String pattern, Object... objects) {
        if (pattern == null) {
            return "";
        }
        return String.format(Locale.ROOT, pattern, objects);
    }

    /**
     * Encodes the decimal text rather than the binary value, e.g. 42 becomes the two bytes of
     * "42".
     */
    public static byte[] getBytes(long longToBeConvert) {
        return getBytes(String.valueOf(longToBeConvert));
    }

    /**
     * Null gives an empty array; if the encoding fails, the empty array is returned as well.
     */
    public static byte[] getBytes(String content) {
        byte[] contentInBytes = new byte[0];
        if (content == null) {
            return contentInBytes;
        }
        try {
            contentInBytes = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "the content has error while it is converted to bytes", e);
        }
        return contentInBytes;
    }

    /**
     * lowercase with the root locale
     *
     * @param srcStr source string
     */
    public static String toLowerCase(String srcStr) {
        // Null passes through unchanged.
        if (srcStr == null) {
            return srcStr;
        }

        return srcStr.toLowerCase(Locale.ROOT);
    }

    /**
     * Masks the characters at indexes 2, 5, 8 and so on, e.g. "abcdef" becomes "ab*de*". Null or
     * empty input is returned as is.
     */
    public static String anonymizeMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }

        char[] chars = message.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mod = i % 3;
            if (mod == 2) {
                chars[i] = '*';
            }
        }

        return new String(chars);
    }

    /**
     * True if the array is null or any element is null, empty or only whitespace. Calling it with
     * no arguments gives false.
     */
    public static boolean isEmpty(String... strArray) {
        if (strArray == null) {
            return true;
        }
        for (String item : strArray) {
            if (item == null || item.isEmpty() || item.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each ring buffer entry is anonymized and followed by ';' while the running total of entry
     * lengths stays under 5 MiB (5,242,880 chars). Otherwise only a note with the entry's length
     * is added, e.g. "hello" becomes "he*lo;".
     */
    public static String getCrashInfo() {
        // len < 5M
        final long maxLen = 5 * 1024 * 1024;
        String[] strArray = LogRingBuffer.getInstance().toArray();
        StringBuilder strBuilder = new StringBuilder(INIT_CAPACITY);
        long len = 0L;
        for (String entry : strArray) {
            // The total also counts discarded entries, so once the limit is crossed, every later
            // entry becomes a note.
            len += entry.length();
            if (len < maxLen) {
                strBuilder.append(anonymizeMessage(entry)).append(";");
            } else {
                strBuilder.append("LogBuffer oversize, discard: ").append(entry.length()).append(" bytes;");
            }
        }
        return strBuilder.toString();
    }

    /**
     * Stack traces longer than 40,960 characters keep only their first 40,960.
     */
    public static String getTraceInfo(Throwable ex) {
        String info = Log.getStackTraceString(ex);
        // traces are cut to at most 40K
        final int maxLen = 40 * 1024;
        if (info != null && info.length() > maxLen) {
            info = info.substring(0, maxLen);
        }
        return info;
    }

    /**
     * Builds "SimpleName message", where a null message shows as "null". For the listed exception
     * and error types the whole string is masked, e.g. FileNotFoundException "a" becomes
     * "Fi*le*ot*ou*dE*ce*ti*n *".
     */
    public static String getExceptionMsg(Throwable ex) {
        if (ex == null) {
            return "";
        }

        String exMessage = ex.getClass().getSimpleName() + " " + ex.getMessage();
        boolean needAnonymize = ex instanceof FileNotFoundException || ex instanceof MissingResourceException
            || ex instanceof JarException || ex instanceof SQLException || "java.security.acl.NotOwnerException".equals(ex.getClass().getName())
            || ex instanceof ConcurrentModificationException || ex instanceof BindException
            || ex instanceof OutOfMemoryError || ex instanceof StackOverflowError;
        if (needAnonymize) {
            return anonymizeMessage(exMessage);
        } else {
            return exMessage;
        }
    }

    /**
     * Returns -1 for null, empty or unparsable text, so a real "-1" looks the same as a failure.
     */
    public static int parseInt(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "convertValueToInt error. value: " + value);
            }
        }
        return -1;
    }

    /**
     * Same contract as parseInt: -1 on null, empty or unparsable input.
     */
    public static long parseLong(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "convertTimeToLong error. time: " + time);
            }
        }
        return -1L;
    }

    /**
     * A null target never matches, because strEquals needs a non-null first argument.
     */
    public static boolean containStr(String[] strArray, String target) {
        if (strArray == null || strArray.length == 0) {
            return false;
        }
        for (String s : strArray) {
            if (strEquals(s, target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty or null text gives an empty array, as does an encoding failure.
     */
    public static byte[] str2Byte(String text) {
        if (TextUtils.isEmpty(text)) {
            return new byte[0];
        }
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG + ".str2Byte error: UnsupportedEncodingException", e);
        }
        return new byte[0];
    }

    /**
     * Null bytes give "" rather than null.
     */
    public static String byte2Str(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG + ".byte2str error: UnsupportedEncodingException", e);
        }
        return "";
    }

    /**
     * A null first argument is never equal, even to null; a non-null first argument with null
     * second gives false.
     */
    public static boolean strEquals(String str1, String str2) {
        return str1 != null && str1.equals(str2);
    }
}
