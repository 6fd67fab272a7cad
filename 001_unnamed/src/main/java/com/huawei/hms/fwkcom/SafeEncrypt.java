/*
 * Builds session IDs by filling 24 bytes from a SecureRandom and hex-encoding them. On API 26 and
 * above the generator comes from getInstanceStrong, below that from SHA1PRNG, and if either is
 * unavailable from the default SecureRandom constructor. A new generator is made on every call.
 */
package com.huawei.hms.fwkcom;

import android.os.Build;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.timermonitor.TickTimerMonitor;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import unnamed.HexUtils;

/**
 * This class is used for encrypting data.
 */
public final class SafeEncrypt {
    public static final String ALGORITHM = "SHA1PRNG";
    public static final int SESSION_ID_LEN = 24;

    public static final String TAG = "SafeEncrypt";

    public static SecureRandom getSecureRandom() {
        SecureRandom random;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                random = SecureRandom.getInstanceStrong();
            } else {
                random = SecureRandom.getInstance(ALGORITHM);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, "SecureRandom getInstance happpened NoSuchAlgorithmException!");
            random = new SecureRandom();
        }

        return random;
    }

    /**
     * Getting Session IDs
     *
     * @return session id
     */
    public static String getSessionId() {
        TickTimerMonitor.timerMonitorStart("generateSecureRandom");
        byte[] idByte = new byte[SESSION_ID_LEN];
        // Only fills the byte array; the timer calls around it record how long generation takes.
        getSecureRandom().nextBytes(idByte);
        String sessionId = HexUtils.toHexString(idByte);
        TickTimerMonitor.timerMonitorEnd("generateSecureRandom");
        return sessionId;
    }
}
