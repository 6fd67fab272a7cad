package unnamed;

import android.os.Build;
import android.os.Message;

/**
 * <p>
 * The class that handles fingerprint authentication. The application can call the
 * getInstance() function to get the implementation that fits the current system.
 */
public abstract class BiometricAuth {
    private static final int MIN_SDK_VERSION = 25;

    public static BiometricAuth instance;

    /**
     * get an instance of BiometricAuth according to the current system information.
     *
     * @return an instance of BiometricAuth.
     */
    public static synchronized BiometricAuth getInstance() {
        // Created once and cached, so later changes in SDK level or storage support never swap the
        // implementation.
        if (instance == null) {
            if (isBelowMarshmallow()) {
                instance = new LegacyBiometricAuth();
            } else if (EmuiUtil2.getSdkVersion() < MIN_SDK_VERSION && !isSafeStorageSupported()) {
                instance = new LegacyBiometricAuth();
            } else {
                instance = new FingerprintAndroidAuth();
            }
        }
        return instance;
    }

    public static boolean isSafeStorageSupported() {
        return BindBoxUtil.isSafeStorageSupported();
    }

    public static boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Reset the BiometricAuth.
     */
    public void reset() {
    }
    /**
     * @return True if supported. False otherwise.
     */
    public abstract boolean isSupported();

    /**
     * @return authentication timeout
     */
    public abstract long getTimeout();

    /**
     * @return true if supported and available.
     */
    public boolean isAvailable() {
        // Implementations that don't override this report unavailable.
        return false;
    }

    /**
     * @return true if fingerprint enrolled
     */
    public abstract boolean isEnrolled();

    /**
     * @return the state for fingerprint
     */
    public abstract int getState();

    /**
     * @return True if another verification is still in process. False otherwise.
     */
    public abstract boolean isVerifying();

    /**
     * @return the number of attempts.
     */
    public int getAttempts() {
        // Implementations that don't override this report zero attempts.
        return 0;
    }

    /**
     * start listen.
     */
    public abstract void startListening();

    /**
     * stop listen.
     */
    public abstract void stopListening();

    /**
     * Stop the management of fingerprint and clean up its resources.
     */
    public abstract void stopAuth();

    /**
     * cancel authentication.
     */
    public abstract void cancelAuth();

    /**
     * free resource
     */
    public abstract void release();

    /**
     * @return the error code.
     */
    public int getErrorCode() {
        return 0;
    }

    /**
     * @return the fail count.
     */
    public int getRetryCount() {
        return 0;
    }

    /**
     * <p>Abort the process of fingerprint.</p>
     *
     * @param reason The reason.
     */
    public abstract void onAuthError(String reason);

    /**
     * <p>Stores whether the fingerprint is bound to the box and updates the authentication accordingly.</p>
     *
     * @param isFingerprintBind whether the fingerprint is bound to the box.
     */
    public void setFingerprintBound(boolean isFingerprintBind) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "fingerprint_isbindbox", isFingerprintBind);
        // The flag is stored first. Listening stops only when the fingerprint is bound and
        // verification is flagged as 1; any other combination stops authentication entirely.
        if (isFingerprintBind
                && getNewBiometricNeedVerify() == 1) {
            stopListening();
        } else {
            stopAuth();
        }
    }

    /**
     * verifyPassword
     *
     * @param password user input password to verify
     * @return true if verify success; false if verify failed
     */
    public boolean verifyPassword(String password) {
        // A null password fails at once without calling savePassword.
        if (password == null) {
            return false;
        } else {
            return BindBoxUtil.getInstance().savePassword("", password);
        }
    }

    /**
     * Get the information whether the fingerprint is bound to the box.
     *
     * @return true:the fingerprint is bound to the box. False:the fingerprint isn't bound to the box.
     */
    public boolean isFingerprintBound() {
        boolean isBindBox = false;
        try {
            // If reading preferences throws IllegalStateException, the error is logged and the
            // result is false.
            isBindBox = PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "fingerprint_isbindbox", false);
        } catch (IllegalStateException ex) {
            FilesLogger.e("FingerprintAuth", "getAssociation: " + ex.toString());
        }
        return isBindBox;
    }

    /**
     * get whether Set biometric need verify.
     *
     * @return 1 means need verify; -1 if the flag is not stored.
     */
    public int getNewBiometricNeedVerify() {
        int needVerify = -1;
        try {
            // Returns -1 both when the key is absent and when the read throws
            // IllegalStateException.
            needVerify = PrefsUtil.getInt(AppManager.getInstance().getContext(), "FileManager_SP", "new_biometric_need_verify", -1);
        } catch (IllegalStateException e) {
            FilesLogger.e("FingerprintAuth", "isNewBiometricNeedVerify: " + e.toString());
        }
        return needVerify;
    }

    /**
     * Send a message of the given type.
     *
     * @param what The message type.
     */
    public static void notifyBiometricState(int what) {
        sendMessage(what, 0, null);
    }

    /**
     * Set biometric need verify.
     *
     * @param isNeedVerify 1 means need verify; other values mean don't need.
     */
    public void setNewBiometricNeedVerify(int isNeedVerify) {
        PrefsUtil.putInt(AppManager.getInstance().getContext(), "FileManager_SP", "new_biometric_need_verify", isNeedVerify);
        // Only the value 1 means verification is required. Every other value stops authentication.
        if (isNeedVerify == 1) {
            if (isFingerprintBound()) {
                stopListening();
            }
            // Face ID is notified only if an instance already exists. The other branch calls
            // getInstance() without this check.
            if (FaceIdAuthManager.hasInstance()) {
                FaceIdAuthManager.getInstance().onVerifyRequired();
            }
        } else {
            stopAuth();
            FaceIdAuthManager.getInstance().onVerifyNotRequired();
        }
    }

    public static void sendMessage(int what, int value, Object obj) {
        // Builds a pooled Message with no target. arg2 is always 0, and BackgroundTaskRunner does
        // the delivery.
        Message msg = Message.obtain(null, what, value, 0, obj);
        BackgroundTaskRunner.getInstance().sendMessage(msg);
    }
}
