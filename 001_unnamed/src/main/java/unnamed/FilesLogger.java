package unnamed;

import com.huawei.feedback.log.BaseLogger;

public class FilesLogger extends BaseLogger {
    public static void d(String tag, String message) {
        BaseLogger.d("Files", tag, message);
    }

    public static void e(String tag, String message) {
        BaseLogger.e("Files", tag, message);
    }

    public static void i(String tag, String message) {
        BaseLogger.i("Files", tag, message);
    }

    public static void w(String tag, String message) {
        BaseLogger.w("Files", tag, message);
    }
}
