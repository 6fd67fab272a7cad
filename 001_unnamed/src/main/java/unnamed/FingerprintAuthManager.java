package unnamed;

import android.os.Message;

public abstract class FingerprintAuthManager {
    public static FingerprintAuthManager instance;

    public abstract boolean isAvailable();

    public abstract boolean isRunning();

    public abstract void startAuth();

    public abstract void stopAuth();

    public abstract void init();

    public void release() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object while instance
     * stays non-null. EMUI API level 25 or higher, or safe storage support, selects
     * FingerprintAuth; every other case selects HuaweiFingerprintAuth.
     */
    public static synchronized FingerprintAuthManager getInstance() {
        FingerprintAuthManager fingerprintAuthManager;
        synchronized (FingerprintAuthManager.class) {
            if (instance == null) {
                if (isSpecialDevice()) {
                    instance = new HuaweiFingerprintAuth();
                } else if (EmuiUtils.getEmuiApiLevel() >= 25 || isSystemSupported()) {
                    instance = new FingerprintAuth();
                } else {
                    instance = new HuaweiFingerprintAuth();
                }
            }
            fingerprintAuthManager = instance;
        }
        return fingerprintAuthManager;
    }

    /**
     * A failed preference read is logged and treated as not bound.
     */
    public boolean getAssociation() {
        try {
            return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "fingerprint_isbindbox", false);
        } catch (IllegalStateException e) {
            FilesLogger.logError("FingerprintAuth", "getAssociation: " + e.toString());
            return false;
        }
    }

    public int getStatus() {
        return 0;
    }

    public int getErrorCode() {
        return 0;
    }

    public int getRetryCount() {
        return 0;
    }

    public abstract long getTimestamp();

    public boolean isSupportedFeature() {
        return false;
    }

    /**
     * Returns -1 when the value is unset or the read fails; only 1 counts as "verification
     * needed".
     */
    public int getNewBiometricNeedVerify() {
        try {
            return PrefsUtil.getInt(AppManager.getInstance().getContext(), "FileManager_SP", "new_biometric_need_verify", -1);
        } catch (IllegalStateException e) {
            FilesLogger.logError("FingerprintAuth", "isNewBiometricNeedVerify: " + e.toString());
            return -1;
        }
    }

    /**
     * The flag is stored before auth is started or stopped, so a later getAssociation call sees
     * the new value. Auth runs only when bound and the stored verify value is 1; any other
     * combination stops it.
     */
    public void setBindBox(boolean isBind) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "fingerprint_isbindbox", isBind);
        if (isBind && getNewBiometricNeedVerify() == 1) {
            startAuth();
        } else {
            stopAuth();
        }
    }

    /**
     * A value of 1 starts fingerprint auth only when a box is bound, and face auth only when the
     * device supports it. Any other value stops both.
     */
    public void setNewBiometricNeedVerify(int newBiometricNeedVerify) {
        PrefsUtil.putInt(AppManager.getInstance().getContext(), "FileManager_SP", "new_biometric_need_verify", newBiometricNeedVerify);
        if (newBiometricNeedVerify == 1) {
            if (getAssociation()) {
                startAuth();
            }
            if (FaceIdAuthManager.isSupported()) {
                FaceIdAuthManager.getInstance().startAuth();
                return;
            }
            return;
        }
        stopAuth();
        FaceIdAuthManager.getInstance().stopAuth();
    }

    public abstract void notifyError(String errorMsg);

    public abstract void reset();

    public abstract void cancel();

    public abstract boolean isEnabled();

    public abstract int getState();

    /**
     * A null password is rejected before anything is stored.
     */
    public boolean checkValue(String password) {
        if (password == null) {
            return false;
        }
        return BindBoxUtil.getInstance().saveBoxPasswd("", password);
    }

    /**
     * The message carries execResult as arg1 and errResult as obj; arg2 is always 0.
     */
    public static void sendMessage(int what, int execResult, Object errResult) {
        Message msgData = Message.obtain(null, what, execResult, 0, errResult);
        MessageDispatcher.getInstance().dispatchMessage(msgData);
    }

    public static boolean isSpecialDevice() {
        return false;
    }

    public static boolean isSystemSupported() {
        return BindBoxUtil.isSafeStorageSupported();
    }

    public static void sendEvent(int eventType) {
        sendMessage(eventType, 0, null);
    }

    // The names the safe's screens and engine call the fingerprint manager by.

    public boolean hasAssociation() {
        return getAssociation();
    }

    public boolean writePassword(String password) {
        return checkValue(password);
    }

    /** 1 when the box password is kept with the fingerprint (stored after a fingerprint bind). */
    public int getAuthType() {
        return getAssociation() ? 1 : 0;
    }

    public boolean isFingerprintAssociated() {
        return getAssociation();
    }

    public void setFingerprintBound(boolean bound) {
        setBindBox(bound);
    }

    /** Keeps password with the fingerprint and binds the box to it. */
    public boolean bindFingerprint(String password) {
        if (!checkValue(password)) {
            return false;
        }
        setBindBox(true);
        return true;
    }

    public boolean isFingerprintEnabled() {
        return isEnabled();
    }

    /** Fingerprint hardware with an enrolled finger. */
    public boolean isSupported() {
        return isRunning();
    }

    public boolean hasEnrolledFinger() {
        return isEnabled();
    }

    /** A finger enrolled since the safe last checked. */
    public boolean hasNewFinger() {
        return isAvailable();
    }

    public boolean isDisabled() {
        return !isRunning();
    }

    public void cancelAuth() {
        cancel();
    }

    /** Seconds left on a fingerprint lockout; no lockout is kept here. */
    public int getLockRemainSeconds() {
        return 0;
    }

    /** 1 while fingerprint auth may run, 0 during a lockout. */
    public int getAuthAvailability() {
        return getLockRemainSeconds() > 0 ? 0 : 1;
    }

    public long getAuthDelay() {
        return 0L;
    }

    /** 0: the password screen with the fingerprint prompt, no full-screen mask. */
    public int getAuthLayoutType() {
        return 0;
    }

    public int getNewBiometricState() {
        return getNewBiometricNeedVerify();
    }

    /** After a password login, the new enrolments count as checked. */
    public void saveFingerState() {
        setNewBiometricNeedVerify(0);
    }

    public int getBiometricBindChoice() {
        return PrefsUtil.getInt(AppManager.getInstance().getContext(), "FileManager_SP", "biometric_bind_choice", -1);
    }

    public void setBiometricBindChoice(int choice) {
        PrefsUtil.putInt(AppManager.getInstance().getContext(), "FileManager_SP", "biometric_bind_choice", choice);
    }

    /** Starts fingerprint auth; title is the prompt the system sensor UI shows. */
    public void startAuth(String title) {
        startAuth();
    }
}
