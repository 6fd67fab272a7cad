/*
 * Installs a package from its APK in the app's files directory. It streams the APK into a new
 * PackageInstaller session, records the session id against the package name in SESSIONS and
 * commits. One SessionCallback is registered per PackageInstaller instance. When a session
 * finishes, the callback looks up and removes its package name and posts the result to the latest
 * handler. Every public method is synchronized on the class, and the callback takes the same lock
 * to read SESSIONS.
 */
package common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Installs packages whose APK lies in the files directory as {@code <package>.apk} through the
 * platform PackageInstaller, and posts each result to the handler: obj = package name, arg1 =
 * PackageInstaller.STATUS_SUCCESS or STATUS_FAILURE.
 */
public final class Installer {
    private static final String TAG = "Installer";
    private static final String ACTION_INSTALL_STATUS = "com.huawei.hicloud.action.INSTALL_STATUS";
    /**
     * Maps session id to package name from commit until onFinished removes it; sessions not opened
     * here are absent and so are ignored.
     */
    private static final Map<Integer, String> SESSIONS = new HashMap<>();
    private static PackageInstaller packageInstaller;
    private static SessionResult sessionResult;

    private Installer() {
    }

    /**
     * Returns true once the session is committed; the real outcome arrives later through the
     * handler. A missing APK makes FileInputStream throw before any session exists, so that case
     * returns false with nothing to abandon.
     */
    public static synchronized boolean install(Context context, String pkgName, Handler handler) {
        if (pkgName == null || handler == null) {
            return false;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        // A callback is registered once per installer instance, and a new installer replaces the
        // old registration so results are not reported twice.
        if (sessionResult == null || packageInstaller != installer) {
            unregisterSessionResult();
            packageInstaller = installer;
            sessionResult = new SessionResult();
            installer.registerSessionCallback(sessionResult, handler);
        }
        // All pending sessions report to the handler passed most recently, not the one each
        // install was called with.
        sessionResult.handler = handler;
        File apk = new File(context.getFilesDir(), pkgName + ".apk");
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(pkgName);
        PackageInstaller.Session session = null;
        try (InputStream in = new FileInputStream(apk)) {
            int sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);
            // The session is held in ResourceManager until the finally block frees it, which also
            // closes it on success or failure.
            ResourceManager.getInstance().hold(session);
            try (OutputStream out = session.openWrite(pkgName, 0, apk.length())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                session.fsync(out);
            }
            // Recorded before commit so that onFinished can already find the package name.
            SESSIONS.put(sessionId, pkgName);
            Intent status = new Intent(ACTION_INSTALL_STATUS).setPackage(context.getPackageName());
            // Using the session id as request code gives each session its own PendingIntent, and
            // setPackage limits the status broadcast to this app.
            session.commit(PendingIntent.getBroadcast(context, sessionId, status, PendingIntent.FLAG_MUTABLE)
                    .getIntentSender());
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "install " + pkgName + " error: " + e.toString());
            if (session != null) {
                // Abandoning drops a half-written or uncommitted session so it does not linger in
                // the installer.
                session.abandon();
            }
            return false;
        } finally {
            if (session != null) {
                ResourceManager.getInstance().free(session);
            }
        }
    }

    public static synchronized boolean installMultiple(Context context, List<String> pkgNames, Handler handler) {
        if (pkgNames == null || pkgNames.isEmpty()) {
            return false;
        }
        boolean result = true;
        for (String pkgName : pkgNames) {
            // Uses &= instead of && so every package is still tried after one fails; the batch is
            // true only if each install call returned true.
            result &= install(context, pkgName, handler);
        }
        return result;
    }

    /**
     * Unregisters the callback and forgets all pending sessions, so results of sessions already
     * committed are no longer reported.
     */
    public static synchronized void reset() {
        unregisterSessionResult();
        packageInstaller = null;
        sessionResult = null;
        SESSIONS.clear();
    }

    private static void unregisterSessionResult() {
        if (packageInstaller != null && sessionResult != null) {
            packageInstaller.unregisterSessionCallback(sessionResult);
        }
    }

    private static final class SessionResult extends PackageInstaller.SessionCallback {
        private Handler handler;

        @Override
        public void onCreated(int sessionId) {
        }

        @Override
        public void onBadgingChanged(int sessionId) {
        }

        @Override
        public void onActiveChanged(int sessionId, boolean active) {
        }

        @Override
        public void onProgressChanged(int sessionId, float progress) {
        }

        @Override
        public void onFinished(int sessionId, boolean success) {
            String pkgName;
            synchronized (Installer.class) {
                pkgName = SESSIONS.remove(sessionId);
            }
            // The null checks drop results for sessions this class did not record or when no
            // handler was set.
            if (pkgName != null && handler != null) {
                Message msg = Message.obtain(handler);
                msg.obj = pkgName;
                msg.arg1 = success ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE;
                msg.sendToTarget();
            }
        }
    }
}
