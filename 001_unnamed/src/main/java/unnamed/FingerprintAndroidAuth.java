/*
 * Runs fingerprint authentication through the platform FingerprintManager, plus an optional
 * extension class reached by reflection, and reports results as numbered BiometricAuth states and
 * messages. The constructor looks up the extension class and its methods once and caches them in
 * fields. Later calls build a fresh extension instance from the cached constructor whenever they
 * need a value. onAuthError starts a scan, either by the reflected secured call with a BindBoxUtil
 * challenge or by plain authenticate, and AuthCallback turns the outcome into states.
 * stopListening caches the enrolled finger IDs in preferences, isSupported compares against that
 * cache to spot new fingers, and stopAuth clears it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FingerprintAndroidAuth extends BiometricAuth {
    private final static String TAG = "FingerprintAndroid";

    private final static String TMP_FILE_FINGER_ID_LIST = "finger_id_list";

    /**
     * Each name string below is looked up with getMethod on the extension class. The matching
     * Method field stays null if the class or method is absent, and callers test it before
     * invoking.
     */
    public String mthdHasInscreenName = "hasFingerprintInScreen";

    public Method mthdHasInscreen = null;

    public String mthdDualFPName = "isSupportDualFingerprint";

    public Method mthdDualFP = null;

    public String mthdEnrolledFPName = "hasEnrolledFingerprints";

    public Method mthdEnrolledFP = null;

    public String mthdMaskFPName = "setFingerprintMaskView";

    public Method mthdMaskFP = null;

    public  String mthdSecuredAuthenticateName = "securedAuthenticate";

    public  Method mthdSecuredAuthenticate = null;

    /**
     * Challenge read from BindBoxUtil before a secured scan. It is passed to securedAuthenticate
     * and later to readPasswdFromFile, so both must see the same value.
     */
    public long mAuthTimestamp = 0;

    /**
     * -1 until first computed, then 0, 1 or 2 as set by computeAuthFlag; getErrorCode recomputes
     * it on every call.
     */
    public int mAuthViewFlag = -1;

    public FingerprintManager fpManager;
    public CancellationSignal cancelSignal;
    /**
     * Cached constructor of the extension class taking a Context. It stays null when the lookup
     * fails, and every reflective getter then returns its fallback.
     */
    public Constructor<?> mFPMgrExConstructor;
    public Method mGetFPMgrRetryChance;
    public Method mGetFpMgrLimitReaminSecs;
    public Method mGetFpMgrFPIds;

    public AuthCallback mAuthCallback;

    /**
     * Raw token bytes delivered through help code 5000. onAuthenticationSucceeded consumes them
     * and empties the field, so each token is used at most once.
     */
    public byte[] mAuthToken;

    /**
     * Any lookup exception jumps straight to a catch. That skips checkFingerprint and
     * initAuthViewFlag and leaves every reflected field null. The order matters: checkFingerprint
     * must fill the Method fields before initAuthViewFlag, because computeAuthFlag reads them.
     */
    public FingerprintAndroidAuth() {
        Context ctx = AppManager.getInstance().getContext();

        try {
            fpManager = ctx.getSystemService(FingerprintManager.class);
            Class<?> cl = Class.forName(NetworkUtil
                    .decodeName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
            if (cl != null) {
                mFPMgrExConstructor = cl.getDeclaredConstructor(Context.class);
                if (mFPMgrExConstructor != null) {
                    this.mGetFPMgrRetryChance = cl.getMethod("getRemainingNum");
                    this.mGetFpMgrLimitReaminSecs = cl.getMethod("getRemainingTime");
                    this.mGetFpMgrFPIds = cl.getMethod("getFingerIds");
                }
            }

            checkFingerprint();
            if (mAuthViewFlag == -1) {
                initAuthViewFlag();
            }

        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG, "NoSuchMethodException:" + e.toString());
        } catch (ClassNotFoundException e) {
            FilesLogger.e(TAG, "ClassNotFoundException:" + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "Exception:" + e.toString());
        }
    }

    /**
     * Shows the mask with a title only. The empty summary and system title are dropped by the
     * isEmpty checks in applyMask.
     */
    public final void authWithTitle(String title) {
        setMask(title, "", "");
    }

    /**
     * getErrorCode recomputes the view flag first; value 2 together with the bind flag puts the
     * mask up before scanning. AuthCallback is created once and reused, but each call gets a new
     * CancellationSignal, so cancelAuth stops only the latest scan. With no manager or no enrolled
     * finger, only state 11 is reported.
     */
    @Override
    public void onAuthError(String title) {
        if (getErrorCode() == 2 && BindBoxUtil.isBindFlagSet()) {
            authWithTitle(title);
        }

        if (fpManager != null && fpManager.hasEnrolledFingerprints()) {
            if (mAuthCallback == null) {
                mAuthCallback = new AuthCallback();
            }

            this.cancelSignal = new CancellationSignal();

            // The secured path needs both the reflected method and challenge support in
            // BindBoxUtil. The challenge stored here is reused in onAuthenticationSucceeded to
            // read the password.
            if (mthdSecuredAuthenticate != null && BindBoxUtil.getInstance().isSupportChallengeAsset()) {
                mAuthTimestamp = BindBoxUtil.getInstance().getAssetChallenge();

                FilesLogger.i(TAG, "securedAuthenticate");
                doSecuredAuthenticate();
            } else {
                fpManager.authenticate(null, this.cancelSignal, 0, mAuthCallback, null);
            }
            FilesLogger.i(TAG, "doAuth");
        } else {
            BiometricAuth.notifyState(11);
        }
    }

    /**
     * Nulls the signal after cancelling, so repeated calls do nothing until onAuthError creates a
     * new one.
     */
    @Override
    public void cancelAuth() {
        if (fpManager != null) {
            if (this.cancelSignal != null) {
                this.cancelSignal.cancel();
                this.cancelSignal = null;
            }
            FilesLogger.i(TAG, "abortAuth");
        }
    }

    @Override
    public void startListening() {
    }

    /**
     * Saves the current finger IDs, each passed through encryptSecureCbc and joined by commas,
     * under FileManager_SP / finger_id_list. For IDs [3, 7] the stored value is enc(3),enc(7). A
     * null or empty list returns early and leaves any earlier cache as it was.
     */
    @Override
    public void stopListening() {
        List<Integer> cur_finger_list = getFingerIds();
        if (cur_finger_list == null || cur_finger_list.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < cur_finger_list.size(); ++i) {
            if (i > 0) {
                sb.append(",");
            }
            String encodId = CtrCipherUtils.encryptSecureCbc(String.valueOf(cur_finger_list.get(i)));
            sb.append(encodId);
        }

        PrefsUtil.putString(AppManager.getInstance().getContext(), "FileManager_SP",
                TMP_FILE_FINGER_ID_LIST, sb.toString());
    }

    @Override
    public void release() {
        FilesLogger.i(TAG, "closeAuth");
    }

    /**
     * Returns true only when the cache is non-empty, the current ID list is non-empty, and at
     * least one current ID is missing from the decrypted cached IDs. Example: cache holds 3 and 7,
     * current list is [3, 7, 9]; 9 is new, so the result is true. An empty cache gives false even
     * when fingers are enrolled. Entries that decrypt to an empty string are skipped.
     */
    @Override
    public boolean isSupported() {
        List<Integer> doneList = getFingerIds();
        String cacheList = PrefsUtil.getString(AppManager.getInstance().getContext(), "FileManager_SP",
                TMP_FILE_FINGER_ID_LIST, "");

        List<Integer> cacheFIntList = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(cacheList)) {
            if (doneList != null && doneList.size() != 0) {
                String[] temFIds = cacheList.split(",");

                for (int i = 0; i < temFIds.length; ++i) {
                    String decodeId = CtrCipherUtils.decryptSecureCbc(temFIds[i]);
                    if (!TextUtils.isEmpty(decodeId)) {
                        cacheFIntList.add(NumberParser.parse(decodeId));
                    }
                }

                for (int i = 0; i < doneList.size(); ++i) {
                    if (isNewFingerId(doneList.get(i), cacheFIntList)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Recomputes the flag through reflection on every call, so the result follows the current
     * hardware and enrollment state rather than the constructor-time value.
     */
    @Override
    public int getErrorCode() {
        initAuthViewFlag();
        FilesLogger.i(TAG, "authFlag --> " + mAuthViewFlag);
        return mAuthViewFlag;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    /**
     * Reads the remaining lockout time from getRemainingTime on a fresh extension instance and
     * converts it to whole units of 1000, rounding up. Example: 2500 gives 2 plus 1 = 3, while
     * 2000 gives exactly 2. Returns -1 when the extension is unavailable or the call fails, and
     * AuthCallback turns -1 into state 15.
     */
    @Override
    public int getRetryCount() {
        Long remainSecs = null;
        if (mFPMgrExConstructor != null && mGetFpMgrLimitReaminSecs != null) {
            Context ctx = AppManager.getInstance().getContext();
            try {
                Object fpmObject = mFPMgrExConstructor.newInstance(ctx);
                remainSecs = (Long) mGetFpMgrLimitReaminSecs.invoke(fpmObject);
            } catch (InstantiationException e) {
                FilesLogger.i(TAG, "getLimitReaminSecs InstantiationException");
            } catch (IllegalAccessException e) {
                FilesLogger.i(TAG, "getLimitReaminSecs IllegalAccessException");
            } catch (IllegalArgumentException e) {
                FilesLogger.i(TAG, "getLimitReaminSecs IllegalArgumentException");
            } catch (InvocationTargetException e) {
                FilesLogger.i(TAG, "getLimitReaminSecs InvocationTargetException");
            }
        }

        if (remainSecs != null) {
            int remain = 0;
            remain = (int) (remainSecs / 1000L);
            if (remainSecs % 1000L > 0L) {
                remain++;
            }
            return remain;
        }
        return -1;
    }

    @Override
    public boolean isEnrolled() {
        return fpManager != null ? fpManager.hasEnrolledFingerprints() : false;
    }

    @Override
    public boolean isVerifying() {
        return fpManager != null && fpManager.isHardwareDetected()
                && fpManager.hasEnrolledFingerprints();
    }

    /**
     * Returns the remaining attempt count from getRemainingNum on a fresh extension instance, or
     * -1 when the extension is unavailable or the call fails. onAuthenticationFailed forwards this
     * value with message 10.
     */
    @Override
    public int getState() {
        Integer remainTimes = null;
        if (mFPMgrExConstructor != null && mGetFPMgrRetryChance != null) {
            Context ctx = AppManager.getInstance().getContext();
            try {
                Object fpmObject = mFPMgrExConstructor.newInstance(ctx);
                remainTimes = (Integer) mGetFPMgrRetryChance.invoke(fpmObject);
            } catch (InstantiationException e) {
                FilesLogger.i(TAG, "getRetryChance InstantiationException");
            } catch (IllegalAccessException e) {
                FilesLogger.i(TAG, "getRetryChance IllegalAccessException");
            } catch (IllegalArgumentException e) {
                FilesLogger.i(TAG, "getRetryChance IllegalArgumentException");
            } catch (InvocationTargetException e) {
                FilesLogger.i(TAG, "getRetryChance InvocationTargetException");
            }
        }

        return remainTimes != null ? remainTimes.intValue() : -1;
    }

    /**
     * Linear scan: false as soon as id matches a cached entry, so an empty list makes every ID
     * count as new.
     */
    public final boolean isNewFingerId(int id, List<Integer> fingerList) {
        for (Integer curId : fingerList) {
            int cache = curId.intValue();
            if (cache == id) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the flag to 0 before recomputing, so a reflection failure in computeAuthFlag leaves 0
     * rather than a stale value. cl may be null here if the class is missing.
     */
    public final void initAuthViewFlag() {
        this.mAuthViewFlag = 0;
        Context ctx = AppManager.getInstance().getContext();
        Class<?> cl = null;
        try {
            cl = Class.forName(NetworkUtil
                    .decodeName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
        } catch (ClassNotFoundException e) {
            FilesLogger.e(TAG, "initAuthViewFlag ClassNotFoundException");
        }

        initAuthFlag(cl, ctx);
    }

    /**
     * A failed instantiation leaves fpmObject null. computeAuthFlag then skips the enrolled check
     * and falls through to 2 on the in-screen path.
     */
    public final void initAuthFlag(Class<?> cl, Context ctx) {
        Object fpmObject = null;
        try {
            if (this.mFPMgrExConstructor != null) {
                fpmObject = this.mFPMgrExConstructor.newInstance(ctx);
            }
        } catch (InstantiationException e) {
            FilesLogger.i(TAG, "initAuthViewFlag InstantiationException");
        } catch (IllegalAccessException e) {
            FilesLogger.i(TAG, "initAuthViewFlag IllegalAccessException");
        } catch (IllegalArgumentException e) {
            FilesLogger.i(TAG, "initAuthViewFlag IllegalArgumentException");
        } catch (InvocationTargetException e) {
            FilesLogger.i(TAG, "initAuthViewFlag InvocationTargetException");
        }
        computeAuthFlag(cl, fpmObject);
    }

    /**
     * No in-screen method, or it returns false, gives 0. In-screen without dual support gives 2.
     * In-screen plus dual support gives 1 only if an extension instance exists and
     * hasEnrolledFingerprints(1) returns false; otherwise 2. Example: in-screen true, dual true,
     * enrolled(1) false gives 1.
     */
    public final void computeAuthFlag(Class<?> cl, Object fpmObject) {
        try {

            if (this.mthdHasInscreen != null
                    && ((Boolean) this.mthdHasInscreen.invoke(cl)).booleanValue()) {

                if (this.mthdDualFP != null && ((Boolean) this.mthdDualFP.invoke(cl)).booleanValue()) {
                    if (fpmObject != null && this.mthdEnrolledFP != null
                            && !((Boolean) this.mthdEnrolledFP.invoke(fpmObject, 1)).booleanValue()) {
                        this.mAuthViewFlag = 1;
                    } else {
                        this.mAuthViewFlag = 2;
                    }
                } else {
                    this.mAuthViewFlag = 2;
                }
            } else {
                this.mAuthViewFlag = 0;
            }

        } catch (IllegalAccessException e) {
            FilesLogger.e(TAG, "initAuthViewFlag IllegalAccessException: " + e.toString());
        } catch (InvocationTargetException e) {
            FilesLogger.e(TAG, "initAuthViewFlag InvocationTargetException: " + e.toString());
        }
    }

    /**
     * Empties the cached ID list, so isSupported returns false until stopListening writes the list
     * again.
     */
    @Override
    public void stopAuth() {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "FileManager_SP",
                TMP_FILE_FINGER_ID_LIST, "");
    }

    /**
     * Looks up the extension class and setFingerprintMaskView(Bundle) again on each call and
     * returns early when the class is missing. If this lookup fails, a method found on an earlier
     * call stays in mthdMaskFP and is still used. With no extension instance, applyMask builds the
     * bundle but invokes nothing.
     */
    public final void setMask(String title, String summary, String systemTitle) {
        Context ctx = AppManager.getInstance().getContext();
        Class<?> cl = null;
        try {
            cl = Class.forName(NetworkUtil
                    .decodeName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
        } catch (ClassNotFoundException e) {
            FilesLogger.e(TAG, "setInScreenFingerpringMask ClassNotFoundException");
            return;
        }

        Object fpmObject = null;
        try {
            if (this.mFPMgrExConstructor != null) {
                fpmObject = this.mFPMgrExConstructor.newInstance(ctx);
            }
        } catch (InstantiationException e) {
            FilesLogger.e(TAG, "setInScreenFingerpringMask InstantiationException");
        } catch (IllegalAccessException e) {
            FilesLogger.e(TAG, "setInScreenFingerpringMask IllegalAccessException");
        } catch (IllegalArgumentException e) {
            FilesLogger.e(TAG, "setInScreenFingerpringMask  IllegalArgumentException");
        } catch (InvocationTargetException e) {
            FilesLogger.e(TAG, "getRetryChance InvocationTargetException");
        }

        try {
            this.mthdMaskFP = cl.getMethod(this.mthdMaskFPName, new Class[] { Bundle.class });
        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG, "setInScreenFingerpringMask NoSuchMethodException");
        }
        if (this.mthdMaskFP != null) {
            applyMask(title, summary, systemTitle, fpmObject);
        }
    }

    /**
     * UsePassword is always true. Title, Summary and SystemTitle are added only when non-empty, so
     * an empty argument leaves its key out instead of setting it blank.
     */
    public final void applyMask(String title, String summary, String systemTitle, Object fpmObject) {
        Bundle mask = new Bundle();
        mask.putBoolean("UsePassword", true);
        if (!TextUtils.isEmpty(title)) {
            mask.putString("Title", title);
        }
        if (!TextUtils.isEmpty(summary)) {
            mask.putString("Summary", summary);
        }
        if (!TextUtils.isEmpty(systemTitle)) {
            mask.putString("SystemTitle", systemTitle);
        }
        if (fpmObject != null) {
            try {
                this.mthdMaskFP.invoke(fpmObject, new Object[] { mask });
            } catch (IllegalAccessException e) {
                FilesLogger.i(TAG, "mask invoke IllegalAccessException");
            } catch (InvocationTargetException e) {
                FilesLogger.i(TAG, "mask invoke InvocationTargetException");
            }
        }
    }

    /**
     * Each lookup has its own try, so a missing method nulls only its own field and the others are
     * still resolved. The securedAuthenticate signature here must match the argument order in
     * doSecuredAuthenticate.
     */
    public final void checkFingerprint() {
        Class<?> cl = null;
        try {
            cl = Class.forName(NetworkUtil
                    .decodeName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
        } catch (ClassNotFoundException e) {
            FilesLogger.e(TAG, "checkFingerPrint error: " + e.toString());
        }
        if (cl == null) {
            FilesLogger.i(TAG, "checkFingerPrint DO NOT SUPPORT FINGERPRINT");
            return;
        }

        try {
            this.mthdHasInscreen = cl.getMethod(this.mthdHasInscreenName, new Class[0]);
        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG, "hasInscreen init error: " + e.toString());
        }
        try {
            this.mthdDualFP = cl.getMethod(this.mthdDualFPName, new Class[0]);
        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG, "mthdDualFP init error: " + e.toString());
        }
        try {
            this.mthdEnrolledFP = cl.getMethod(this.mthdEnrolledFPName, new Class[] { int.class });
        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG, "mthdEnrolledFP init error: " + e.toString());
        }
        try {
            this.mthdSecuredAuthenticate
                    = cl.getMethod(this.mthdSecuredAuthenticateName, new Class[] { FingerprintManager.class, FingerprintManager.CryptoObject.class,
                    CancellationSignal.class, int.class , FingerprintManager.AuthenticationCallback.class, Handler.class, long.class});
        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG, "securedAuthenticate init error: " + e.toString());
        }
    }

    /**
     * Translates platform callbacks into BiometricAuth codes. Error codes other than lockout and
     * user-cancel are only logged.
     */
    public class AuthCallback extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            String message = "error code: " + errMsgId;

            if (!TextUtils.isEmpty(errString)) {
                message = message + "   error info: " + errString.toString();
            }
            FilesLogger.i(TAG, message);

            // On lockout, an unknown remaining time gives state 15; otherwise message 14 carries
            // the rounded-up time from getRetryCount.
            if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errMsgId) {
                int retryCnt = getRetryCount();
                if (-1 == retryCnt) {
                    BiometricAuth.notifyState(15);
                } else {
                    BiometricAuth.sendMessage(14, retryCnt, null);
                }
            } else if (FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED == errMsgId) {
                BiometricAuth.notifyState(16);
                FilesLogger.i(TAG, "FINGERPRINT_ERROR_USER_CANCEL");
                cancelAuth();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            FilesLogger.i(TAG, "onAuthenticationFailed");
            // Each rejected finger sends message 10 with the remaining attempt count, or -1 when
            // it is unknown.
            BiometricAuth.sendMessage(10, getState(), null);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            String message = "help code: " + helpMsgId;
            // help code 5000 carries the auth token, which must not be logged
            if (!TextUtils.isEmpty(helpString) && 5000 != helpMsgId) {
                message = message + "   help info: " + helpString.toString();
            }

            FilesLogger.i(TAG, message);

            // Help code 1011 reports state 17 and stops the scan; code 5 forwards its text with
            // message 23.
            if (1011 == helpMsgId) {
                BiometricAuth.notifyState(17);
                cancelAuth();
            }

            if (5 == helpMsgId) {
                BiometricAuth.sendMessage(23, helpMsgId, helpString);
            }

            if (5000 == helpMsgId && null != helpString) {
                // ISO_8859_1 turns each char from 0 to 255 into the byte of the same value, so the
                // token text becomes raw bytes again.
                FingerprintAndroidAuth.this.mAuthToken = helpString.toString().getBytes(StandardCharsets.ISO_8859_1);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            FilesLogger.i(TAG, "onAuthenticationSucceeded");

            // Copies the token, then empties the field so it is used only once. A later success
            // without a new 5000 help code falls back to readPasswd("").
            byte[] tmpToken = null;
            if ((null != mAuthToken) && (0 < mAuthToken.length)) {
                tmpToken = new byte[mAuthToken.length];
                System.arraycopy(mAuthToken, 0, tmpToken, 0, mAuthToken.length);
                mAuthToken = new byte[0];
            }

            String key = (null != tmpToken)
                    ? BindBoxUtil.getInstance().readPasswdFromFile(mAuthTimestamp, tmpToken)
                    : BindBoxUtil.getInstance().readPasswd("");

            BiometricAuth.sendMessage(9, 0, key);
        }
    }

    /**
     * Returns null when the extension is unavailable, the call fails or the result is not a List.
     * Callers treat null and empty alike. The cast is unchecked, so the elements are assumed to be
     * Integer.
     */
    public List<Integer> getFingerIds() {
        List<Integer> fpIdList = null;
        if (mFPMgrExConstructor != null && mGetFpMgrFPIds != null) {
            Context context = AppManager.getInstance().getContext();
            try {
                Object localObject = mFPMgrExConstructor.newInstance(context);
                Object resultObj = mGetFpMgrFPIds.invoke(localObject);
                if (resultObj instanceof List) {
                    fpIdList = (List<Integer>) resultObj;
                }
            } catch (InstantiationException e1) {
                FilesLogger.i(TAG, "getFingerIds InstantiationException");
            } catch (IllegalAccessException e1) {
                FilesLogger.i(TAG, "getFingerIds IllegalAccessException");
            } catch (IllegalArgumentException e1) {
                FilesLogger.i(TAG, "getFingerIds IllegalArgumentException");
            } catch (InvocationTargetException e1) {
                FilesLogger.i(TAG, "getFingerIds InvocationTargetException");
            } catch (Exception e) {
                FilesLogger.e(TAG, "getFingerIds error: " + e.toString());
            }
        }
        return fpIdList;
    }

    /**
     * Precondition: mthdSecuredAuthenticate is non-null and cancelSignal, mAuthCallback and
     * mAuthTimestamp are already set, as onAuthError ensures. The arguments follow the signature
     * resolved in checkFingerprint: manager, no crypto object, signal, flags 0, callback, no
     * handler, challenge.
     */
    public final void doSecuredAuthenticate() {
        try {
            this.mthdSecuredAuthenticate.invoke(Class.forName(NetworkUtil.decodeName("huawei.android.hardware.fingerprint.FingerprintManagerEx")),
                    fpManager, null, cancelSignal, 0, mAuthCallback, null, mAuthTimestamp);
        } catch (InvocationTargetException e) {
            FilesLogger.e(TAG, "doSecuredAuthenticate InvocationTargetException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            FilesLogger.e(TAG, "doSecuredAuthenticate IllegalAccessException: " + e.getMessage());
        } catch (ClassNotFoundException e) {
            FilesLogger.e(TAG, "doSecuredAuthenticate ClassNotFoundException: " + e.getMessage());
        }
    }
}
