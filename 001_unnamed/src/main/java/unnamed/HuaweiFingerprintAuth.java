/*
 * Adapts the vendor AuthenticationManager to FingerprintAuthManager. reset opens the manager and
 * cancel releases it; notifyError starts identification, and the callbacks report outcomes to the
 * base class through sendEvent and sendMessage codes. Failed attempts are counted in failCount,
 * which is loaded from and written back to shared preferences under fingerprint_authfail_times.
 * Once six misses are counted, getState reaches zero and isSupportedFeature turns true, so both
 * notifyError and onNoMatch send event 15 instead of identifying or reporting the remaining
 * attempts.
 */
package unnamed;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.securitymgr.AuthenticationManager;

public class HuaweiFingerprintAuth extends FingerprintAuthManager {
    private static final String TAG = "FingerprintHuawei";

    public static class CaptureCallbackImpl implements AuthenticationManager.CaptureCallback {
        public CaptureCallbackImpl() {
        }

        @Override
        public void onWaitingForInput() {
        }

        @Override
        public void onInput() {
        }

        @Override
        public void onCaptureCompleted() {
            FilesLogger.logInfo(HuaweiFingerprintAuth.TAG, "CaptureCompleted");
            sendEvent(12);
        }
    }

    public static class IdentifyCallbackImpl implements AuthenticationManager.IdentifyCallback {
        public FingerprintAuthManager mgr;

        public IdentifyCallbackImpl(FingerprintAuthManager mgr) {
            this.mgr = mgr;
        }

        @Override
        public void onNoMatch(int errCode) {
            FilesLogger.logInfo(HuaweiFingerprintAuth.TAG, "NoMatch");
            // these codes are not counted as failed attempts
            if (2004 == errCode || 2102 == errCode) {
                return;
            }
            // This stores the count after the increment. For example, with failCount 2 it stores
            // 3 while failCount becomes 3.
            int count = mgr.getRetryCount() + 1;
            PrefsUtil.putInt(AppManager.getInstance().getContext(), "FileManager_SP", "fingerprint_authfail_times", count);
            // E.g. the sixth counted miss takes failCount from 5 to 6, so getState gives 0 and
            // event 15 is sent instead of message 10.
            if (mgr.isSupportedFeature()) {
                FilesLogger.logInfo(HuaweiFingerprintAuth.TAG, "AuthForbid");
                sendEvent(15);
            } else {
                // Message 10 carries the remaining attempt count from getState as its argument.
                sendMessage(10, mgr.getState(), null);
            }
        }

        @Override
        public void onIdentified(int fingerId, byte[] token, boolean authenticated) {
            FilesLogger.logInfo(HuaweiFingerprintAuth.TAG, "Identified");
            // release zeroes failCount and persists it, so a success clears earlier misses before
            // message 9 is sent with BindBoxUtil's getPasswd result.
            mgr.release();
            sendMessage(9, 0, BindBoxUtil.getInstance().getPasswd(""));
        }
    }

    /**
     * Null until reset opens a manager, and null again after cancel releases it.
     */
    public AuthenticationManager authManager;
    public int failCount;

    public HuaweiFingerprintAuth() {
        try {
            // If reading preferences throws IllegalStateException, failCount stays 0 and the
            // analytics report is skipped.
            failCount = PrefsUtil.getInt(AppManager.getInstance().getContext(), "FileManager_SP",
                "fingerprint_authfail_times", 0);
            AnalyticsReportUtil.reportSensitiveOper("FingerprintHuawei verify", "100032");
        } catch (IllegalStateException e) {
            FilesLogger.logError(TAG, TAG + ": " + e.toString());
        }
    }

    public boolean isLisztBoard() {
        // The "NULL" default only fails the contains check when the property is absent.
        return SystemPropertiesEx.get("ro.board.boardname", "NULL").contains("LISZT");
    }

    @Override
    public void init() {
        // Aborts any identification in progress but keeps the manager open.
        AuthenticationManager authenticationManager = authManager;
        if (authenticationManager != null) {
            authenticationManager.abort();
        }
    }

    @Override
    public void release() {
        failCount = 0;
        PrefsUtil.putInt(AppManager.getInstance().getContext(), "FileManager_SP",
            "fingerprint_authfail_times", failCount);
    }

    // remaining attempts before authentication is forbidden
    @Override
    public int getState() {
        return 6 - failCount;
    }

    @Override
    public long getTimestamp() {
        // Returns 300 on boards whose name contains LISZT and 1500 on all others.
        if (isLisztBoard()) {
            return 300;
        }
        return 1500;
    }

    @Override
    public int getRetryCount() {
        // Post-increment: returns the old count and increases failCount, so each call itself
        // records a miss rather than just reading the count.
        int i = failCount;
        failCount = i + 1;
        return i;
    }

    @Override
    public void cancel() {
        FilesLogger.logInfo(TAG, "closeAuth");
        // After this, notifyError sends event 11 until reset opens a new manager.
        if (authManager != null) {
            authManager.release();
            authManager = null;
        }
    }

    @Override
    public void startAuth() {
    }

    @Override
    public void stopAuth() {
    }

    @Override
    public void notifyError(String errInfo) {
        FilesLogger.logInfo(TAG, "doAuth");
        // Identification below does not start after event 15.
        if (isSupportedFeature()) {
            FilesLogger.logInfo(TAG, "AuthForbid");
            sendEvent(15);
            return;
        }
        if (authManager == null) {
            sendEvent(11);
        } else {
            int[] ids = authManager.getIds();
            // Identification starts only when at least one enrolled id is returned; null or empty
            // ids send event 11, as a missing manager does.
            if (ids != null && ids.length > 0) {
                authManager.setCaptureCallback(new CaptureCallbackImpl());
                authManager.startIdentify(new IdentifyCallbackImpl(this), authManager.getIds(), null);
            } else {
                FilesLogger.logError(TAG, "Open null or empty");
                sendEvent(11);
            }
        }
    }

    @Override
    public boolean isSupportedFeature() {
        return getState() <= 0;
    }

    @Override
    public void reset() {
        FilesLogger.logInfo(TAG, "openAuth");
        try {
            // Opens only when no manager is held, so repeated calls reuse it; an open failure is
            // logged and leaves the field null.
            if (authManager == null) {
                authManager = AuthenticationManager.open(1);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "open Fail error: " + e.toString());
        }
    }

    @Override
    public boolean isEnabled() {
        // True only when the feature is enabled and at least one id exists; with no held manager,
        // a temporary one is opened, queried and released, leaving the field unchanged.
        boolean isEnabled = false;
        try {
            if (AuthenticationManager.getEnabled(1)) {
                int[] ids;
                if (authManager != null) {
                    ids = authManager.getIds();
                } else {
                    AuthenticationManager manager = AuthenticationManager.open(1);
                    if (manager != null) {
                        ids = manager.getIds();
                        manager.release();
                    } else {
                        ids = null;
                    }
                }
                isEnabled = ids != null && ids.length > 0;
            }
            return isEnabled;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "isEnable RuntimeException error: " + e.toString());
            return false;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isEnable error: " + e.toString());
            return false;
        }
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isRunning() {
        try {
            // Reflects only getEnabled(1), not whether identification is in progress; any
            // exception gives false.
            if (AuthenticationManager.getEnabled(1)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isFingerprintSupport Exception: " + e.toString());
            return false;
        }
    }
}
