/*
 * Logs the message of any throwable that escapes a thread this handler is installed on, and does
 * nothing else.
 */
package unnamed;

public class DownloadExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FilesLogger.i("UncaughtExceptionHandlerForDownload", "DownApkThread uncaughtException:" + throwable.getMessage());
    }
}
