/*
 * Runs fingerprint unlock through the platform FingerprintManager, plus an extension class that is
 * loaded by reflection under the name DeviceUtils.resolveClassName returns. The constructor
 * resolves the reflective methods and then computes authFlag; getStatus recomputes it on every
 * call, and notifyError uses it to decide whether to set up an in-screen mask before it starts
 * authentication. AuthCallback turns each outcome into an event or message through
 * FingerprintAuthManager, reading the challenge and pendingData that notifyError and help code
 * 5000 leave on this object. startAuth stores the enrolled finger ids encrypted in preferences,
 * isAvailable compares the current ids with them, and stopAuth clears them.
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
import java.util.Iterator;
import java.util.List;

@SuppressLint({"NewApi"})
public class FingerprintAuth extends FingerprintAuthManager {
    // Null when the system service is absent; isRunning, isEnabled, init and notifyError each
    // check it before use.
    public FingerprintManager fingerprintManager;

    // Created lazily in notifyError and then reused for every later authentication started from
    // this object.
    public AuthCallback authCallback;

    // notifyError replaces this with a new signal each time it starts authentication; init cancels
    // it and sets it to null, so a cancelled signal is never reused.
    public CancellationSignal cancelSignal;

    // Constructor of the extension class that takes a Context. getErrorCode, getState,
    // queryFingerIds, initAuthView and setInScreenFingerprintMask build a fresh instance from it
    // on each call, and each of them skips that step when it is null.
    public Constructor<?> managerConstructor;

    // These three no-argument lookups run in order once the constructor is found. If one of them
    // is missing, the exception leaves the later ones null, and the outer catch also skips
    // checkFingerprintSupport and initAuthFlag, so authFlag stays -1 until getStatus runs.
    public Method remainingNumMethod;

    public Method remainingTimeMethod;

    public Method fingerIdsMethod;

    // Each name below is paired with a Method field that stays null until its lookup succeeds. The
    // mask-view method is looked up in setInScreenFingerprintMask and the rest in
    // checkFingerprintSupport; the field is checked before the method is invoked.
    public String inScreenMethodName = "hasFingerprintInScreen";

    public Method inScreenMethod = null;

    public String dualFingerprintMethodName = "isSupportDualFingerprint";

    public Method dualFingerprintMethod = null;

    public String enrolledMethodName = "hasEnrolledFingerprints";

    public Method enrolledMethod = null;

    public String maskViewMethodName = "setFingerprintMaskView";

    public Method maskViewMethod = null;

    public String securedAuthMethodName = "securedAuthenticate";

    public Method securedAuthMethod = null;

    // Bytes delivered by help code 5000; onAuthenticationSucceeded copies them and then replaces
    // them with an empty array, so a later success falls back to getPasswd.
    public byte[] pendingData;

    // Set from BindBoxUtil just before a secured authentication and passed to readPasswdFromFile
    // on success, so both steps use the same value.
    public long challenge = 0L;

    // -1 means not yet computed; initAuthFlag resets it to 0 before each recomputation.
    public int authFlag = -1;

    public FingerprintAuth() {
        Context context = AppManager.getInstance().getContext();
        // Failures here are only logged; the object stays usable with whichever fields were
        // resolved before the exception.
        try {
            this.fingerprintManager = context.getSystemService(FingerprintManager.class);
            Class<?> clazz = Class.forName(DeviceUtils.resolveClassName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
            if ((this.managerConstructor = clazz.getDeclaredConstructor(new Class[] { Context.class })) != null) {
                this.remainingNumMethod = clazz.getMethod("getRemainingNum", new Class[0]);
                this.remainingTimeMethod = clazz.getMethod("getRemainingTime", new Class[0]);
                this.fingerIdsMethod = clazz.getMethod("getFingerIds", new Class[0]);
            }
            // checkFingerprintSupport must run first, because computeAuthFlag reads the Method
            // fields it fills.
            checkFingerprintSupport();
            if (this.authFlag == -1)
                initAuthFlag();
        } catch (NoSuchMethodException e) {
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("NoSuchMethodException:");
            stringBuilder1.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder1.toString());
        } catch (ClassNotFoundException e) {
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("ClassNotFoundException:");
            stringBuilder1.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder1.toString());
        } catch (Exception e) {
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("Exception:");
            stringBuilder1.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder1.toString());
        }
    }

    public final void initAuthFlag() {
        // Starting from 0 means that a class which cannot be loaded, or a reflective call that
        // throws inside computeAuthFlag, leaves the flag at 0 rather than at a stale value.
        this.authFlag = 0;
        Context context = AppManager.getInstance().getContext();
        Class<?> clazz = null;
        try {
            clazz = Class.forName(DeviceUtils.resolveClassName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
        } catch (ClassNotFoundException classNotFoundException) {
            FilesLogger.logError("FingerprintAndroid", "initAuthViewFlag ClassNotFoundException");
        }
        initAuthView(clazz, context);
    }

    public final void checkFingerprintSupport() {
        // Each lookup has its own try, so one missing method does not stop the others. When the
        // class cannot be loaded, the method returns with every Method field left as it was.
        Class<?> clazz = null;
        try {
            clazz = Class.forName(DeviceUtils.resolveClassName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
        } catch (ClassNotFoundException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("checkFingerPrint error: ");
            stringBuilder.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
        }
        if (clazz == null) {
            FilesLogger.logInfo("FingerprintAndroid", "checkFingerPrint DO NOT SUPPORT FINGERPRINT");
            return;
        }
        try {
            this.inScreenMethod = clazz.getMethod(this.inScreenMethodName, new Class[0]);
        } catch (NoSuchMethodException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("hasInscreen init error: ");
            stringBuilder.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
        }
        try {
            this.dualFingerprintMethod = clazz.getMethod(this.dualFingerprintMethodName, new Class[0]);
        } catch (NoSuchMethodException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("mthdDualFP init error: ");
            stringBuilder.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
        }
        try {
            // Unlike the other lookups, this one expects a single int parameter, which
            // computeAuthFlag supplies as 1.
            this.enrolledMethod = clazz.getMethod(this.enrolledMethodName, new Class[] { int.class });
        } catch (NoSuchMethodException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("mthdEnrolledFP init error: ");
            stringBuilder.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
        }
        try {
            // Seven parameters, matched by position to the argument array built in
            // doSecuredAuthenticate.
            this.securedAuthMethod = clazz.getMethod(this.securedAuthMethodName, new Class[] { FingerprintManager.class, FingerprintManager.CryptoObject.class, CancellationSignal.class, int.class, FingerprintManager.AuthenticationCallback.class, Handler.class, long.class });
        } catch (NoSuchMethodException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("securedAuthenticate init error: ");
            stringBuilder.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
        }
    }

    // 0: no in-screen sensor, 1: in-screen sensor without enrolled fingerprint for id 1, 2: otherwise
    public final void computeAuthFlag(Class<?> clazz, Object object) {
        try {
            // Trace: in-screen true, dual true, an instance built and enrolled(1) false gives 1.
            // In-screen true with dual false or missing, or with no instance or no enrolled
            // method, gives 2. In-screen false, or its method missing, gives 0.
            if (this.inScreenMethod != null) {
                // The in-screen and dual methods are invoked with the Class object as receiver, as
                // static methods are; only the enrolled check needs the instance built in
                // initAuthView.
                if (((Boolean)this.inScreenMethod.invoke(clazz, new Object[0])).booleanValue()) {
                    if (this.dualFingerprintMethod != null && ((Boolean)this.dualFingerprintMethod.invoke(clazz, new Object[0])).booleanValue()) {
                        if (object != null && this.enrolledMethod != null && !((Boolean)this.enrolledMethod.invoke(object, new Object[] { Integer.valueOf(1) })).booleanValue()) {
                            this.authFlag = 1;
                        } else {
                            this.authFlag = 2;
                        }
                    } else {
                        this.authFlag = 2;
                    }
                } else {
                    this.authFlag = 0;
                }
            } else {
                this.authFlag = 0;
            }
        } catch (IllegalAccessException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("initAuthViewFlag IllegalAccessException: ");
            stringBuilder.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
        } catch (InvocationTargetException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("initAuthViewFlag InvocationTargetException: ");
            stringBuilder.append(e.toString());
            FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
        }
    }

    public final void setInScreenMask(String titleInfo) {
        // setMaskViewBundle drops the empty summary and system title, so only Title is set.
        setInScreenFingerprintMask(titleInfo, "", "");
    }

    public final void setInScreenFingerprintMask(String titleInfo, String summaryInfo, String fingerprintSystemTitle) {
        Class<?> clazz = null;
        Object object = null;
        Context context = AppManager.getInstance().getContext();
        try {
            clazz = Class.forName(DeviceUtils.resolveClassName("huawei.android.hardware.fingerprint.FingerprintManagerEx"));
        } catch (ClassNotFoundException e) {
            FilesLogger.logError("FingerprintAndroid", "setInScreenFingerpringMask ClassNotFoundException");
            return;
        }
        // A fresh extension instance is built for this call. It stays null when construction
        // fails, and setMaskViewBundle then skips the invoke.
        try {
            if (this.managerConstructor != null)
                object = this.managerConstructor.newInstance(new Object[] { context });
        } catch (InstantiationException e) {
            FilesLogger.logError("FingerprintAndroid", "setInScreenFingerpringMask InstantiationException");
        } catch (IllegalAccessException e) {
            FilesLogger.logError("FingerprintAndroid", "setInScreenFingerpringMask IllegalAccessException");
        } catch (IllegalArgumentException e) {
            FilesLogger.logError("FingerprintAndroid", "setInScreenFingerpringMask  IllegalArgumentException");
        } catch (InvocationTargetException e) {
            FilesLogger.logError("FingerprintAndroid", "getRetryChance InvocationTargetException");
        }
        try {
            // The mask method is looked up again on every call and kept in the field.
            this.maskViewMethod = clazz.getMethod(this.maskViewMethodName, new Class[] { Bundle.class });
        } catch (NoSuchMethodException e) {
            FilesLogger.logError("FingerprintAndroid", "setInScreenFingerpringMask NoSuchMethodException");
        }
        if (this.maskViewMethod != null)
            setMaskViewBundle(titleInfo, summaryInfo, fingerprintSystemTitle, object);
    }

    public final void setMaskViewBundle(String titleInfo, String summaryInfo, String fingerprintSystemTitle, Object object) {
        // UsePassword is always true, and each text key is added only when its string is
        // non-empty. Example: setInScreenMask("Unlock") yields {UsePassword=true, Title="Unlock"}.
        Bundle bundle = new Bundle();
        bundle.putBoolean("UsePassword", true);
        if (!TextUtils.isEmpty(titleInfo))
            bundle.putString("Title", titleInfo);
        if (!TextUtils.isEmpty(summaryInfo))
            bundle.putString("Summary", summaryInfo);
        if (!TextUtils.isEmpty(fingerprintSystemTitle))
            bundle.putString("SystemTitle", fingerprintSystemTitle);
        // Without an instance nothing is sent and no error is logged.
        if (object != null)
            try {
                this.maskViewMethod.invoke(object, new Object[] { bundle });
            } catch (IllegalAccessException e) {
                FilesLogger.logInfo("FingerprintAndroid", "mask invoke IllegalAccessException");
            } catch (InvocationTargetException e) {
                FilesLogger.logInfo("FingerprintAndroid", "mask invoke InvocationTargetException");
            }
    }

    public final void doSecuredAuthenticate() {
        // Precondition: notifyError has checked securedAuthMethod and has just set cancelSignal,
        // authCallback and challenge. The Class object is passed as receiver, as for a static
        // method, with a null crypto object, flags 0 and a null handler.
        try {
            this.securedAuthMethod.invoke(Class.forName(DeviceUtils.resolveClassName("huawei.android.hardware.fingerprint.FingerprintManagerEx")), new Object[] { this.fingerprintManager, null, this.cancelSignal, Integer.valueOf(0), this.authCallback, null, Long.valueOf(this.challenge) });
        } catch (InvocationTargetException e) {
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("doSecuredAuthenticate InvocationTargetException: ");
            stringBuilder1.append(e.getMessage());
            FilesLogger.logError("FingerprintAndroid", stringBuilder1.toString());
        } catch (IllegalAccessException e) {
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("doSecuredAuthenticate IllegalAccessException: ");
            stringBuilder1.append(e.getMessage());
            FilesLogger.logError("FingerprintAndroid", stringBuilder1.toString());
        } catch (ClassNotFoundException e) {
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("doSecuredAuthenticate ClassNotFoundException: ");
            stringBuilder1.append(e.getMessage());
            FilesLogger.logError("FingerprintAndroid", stringBuilder1.toString());
        }
    }

    public final void initAuthView(Class<?> clazz, Context context) {
        // Builds the instance that the enrolled check needs; if there is no constructor or
        // construction fails, null is passed on and computeAuthFlag skips that check.
        Object object = null;
        try {
            if (this.managerConstructor != null)
                object = this.managerConstructor.newInstance(new Object[] { context });
        } catch (InstantiationException e) {
            FilesLogger.logInfo("FingerprintAndroid", "initAuthViewFlag InstantiationException");
        } catch (IllegalAccessException e) {
            FilesLogger.logInfo("FingerprintAndroid", "initAuthViewFlag IllegalAccessException");
        } catch (IllegalArgumentException e) {
            FilesLogger.logInfo("FingerprintAndroid", "initAuthViewFlag IllegalArgumentException");
        } catch (InvocationTargetException e) {
            FilesLogger.logInfo("FingerprintAndroid", "initAuthViewFlag InvocationTargetException");
        }
        computeAuthFlag(clazz, object);
    }

    @Override
    public void init() {
        // Cancels the running authentication and drops the signal, so the next notifyError makes a
        // fresh one; AuthCallback calls this on user cancel and on help code 1011.
        if (this.fingerprintManager != null) {
            if (this.cancelSignal != null) {
                this.cancelSignal.cancel();
                this.cancelSignal = null;
            }
            FilesLogger.logInfo("FingerprintAndroid", "abortAuth");
        }
    }

    @Override
    public void stopAuth() {
        // Clearing the stored list makes isAvailable return false until startAuth writes ids
        // again.
        PrefsUtil.putString(AppManager.getInstance().getContext(), "FileManager_SP", "finger_id_list", "");
    }

    @Override
    public void reset() {}

    @Override
    public void cancel() {
        // This only logs; the running authentication is cancelled by init, not here.
        FilesLogger.logInfo("FingerprintAndroid", "closeAuth");
    }

    @Override
    public void notifyError(String name) {
        // getStatus recomputes authFlag here. Only status 2, an in-screen sensor, with the reset
        // flag set shows the mask, titled with name.
        if (getStatus() == 2 && BindBoxUtil.isResetFlagSet())
            setInScreenMask(name);
        // Authentication starts only when fingerprints are enrolled; otherwise event 11 is sent
        // and no signal is created.
        if (this.fingerprintManager != null && this.fingerprintManager.hasEnrolledFingerprints()) {
            if (this.authCallback == null)
                this.authCallback = new AuthCallback();
            // A new signal is needed for each start, because init cancels and discards the
            // previous one.
            this.cancelSignal = new CancellationSignal();
            // The secured path needs both the reflective method and challenge support. It reads
            // the challenge first, so the success callback later uses the same value.
            if (this.securedAuthMethod != null && BindBoxUtil.getInstance().isChallengeAssetSupported()) {
                this.challenge = BindBoxUtil.getInstance().getAssetChallenge();
                FilesLogger.logInfo("FingerprintAndroid", "securedAuthenticate");
                doSecuredAuthenticate();
            } else {
                // Platform fallback: no crypto object, flags 0 and a null handler, so the
                // framework delivers callbacks on the main thread.
                this.fingerprintManager.authenticate(null, this.cancelSignal, 0, this.authCallback, null);
            }
            FilesLogger.logInfo("FingerprintAndroid", "doAuth");
        } else {
            FingerprintAuthManager.sendEvent(11);
        }
    }

    @Override
    public boolean isRunning() {
        // True only when the manager exists, hardware is detected and at least one fingerprint is
        // enrolled; isEnabled drops the hardware check.
        return (this.fingerprintManager != null && this.fingerprintManager.isHardwareDetected() && this.fingerprintManager.hasEnrolledFingerprints());
    }

    @Override
    public boolean isEnabled() {
        if (this.fingerprintManager != null)
            return this.fingerprintManager.hasEnrolledFingerprints();
        return false;
    }

    // True when a currently enrolled finger id is missing from the stored list
    @Override
    public boolean isAvailable() {
        boolean flag = false;
        List<Integer> list = queryFingerIds();
        String storedIds = PrefsUtil.getString(AppManager.getInstance().getContext(), "FileManager_SP", "finger_id_list", "");
        List<Integer> knownIds = new ArrayList<>();
        // Returns false when there is no stored list or no current ids, so no id counts as new
        // before startAuth has stored anything.
        if (TextUtils.isEmpty(storedIds) || list == null || list.size() == 0)
            return false;
        String[] arr = storedIds.split(",");
        for (int i = 0; i < arr.length; i++) {
            // Each stored entry is decrypted on its own; entries that decrypt to empty are skipped
            // rather than parsed.
            String decodedId = CtrCipherUtils.decryptSecureCbc(arr[i]);
            if (!TextUtils.isEmpty(decodedId))
                knownIds.add(Integer.valueOf(NumberParser.parseInt(decodedId)));
        }
        // Example: the stored ids decode to 3 and 7. Current ids [3, 7, 9] give true at 9, while
        // [7, 3] give false.
        for (int i = 0; i < list.size(); i++) {
            if (isFingerIdNew(list.get(i).intValue(), knownIds)) {
                flag = true;
                break;
            }
        }
        if (flag)
            FrameLogger.writeLogAsync("FingerprintAndroid", "5");
        return flag;
    }

    @Override
    public int getStatus() {
        // Recomputes authFlag on every call, building a new extension instance and making fresh
        // reflective calls each time.
        initAuthFlag();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("authFlag --> ");
        stringBuilder.append(this.authFlag);
        FilesLogger.logInfo("FingerprintAndroid", stringBuilder.toString());
        return this.authFlag;
    }

    public final boolean isFingerIdNew(int fingerId, List<Integer> list) {
        // Linear search; an empty list makes every id new.
        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().intValue() == fingerId)
                return false;
        }
        return true;
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    @Override
    public void startAuth() {
        List<Integer> list = queryFingerIds();
        // With no ids nothing is written, so a previously stored list stays in place.
        if (list == null || list.size() == 0)
            return;
        // Each id is encrypted on its own and joined with commas in query order, e.g. [3, 7]
        // becomes enc(3), a comma, then enc(7). isAvailable splits on commas, so the round trip
        // depends on ciphertexts containing no comma.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0)
                builder.append(",");
            builder.append(CtrCipherUtils.encryptSecureCbc(String.valueOf(list.get(i))));
        }
        PrefsUtil.putString(AppManager.getInstance().getContext(), "FileManager_SP", "finger_id_list", builder.toString());
    }

    // Remaining lockout time in seconds, rounded up, or -1 if unknown
    @Override
    public int getErrorCode() {
        Long millis = null;
        // A fresh instance is built per call; a null result or any caught reflective failure
        // leaves millis null, which gives -1.
        if (this.managerConstructor != null && this.remainingTimeMethod != null) {
            Context context = AppManager.getInstance().getContext();
            Object object = null;
            try {
                if (this.managerConstructor != null)
                    object = this.managerConstructor.newInstance(new Object[] { context });
                millis = (Long)this.remainingTimeMethod.invoke(object, new Object[0]);
            } catch (InstantiationException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getLimitReaminSecs InstantiationException");
            } catch (IllegalAccessException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getLimitReaminSecs IllegalAccessException");
            } catch (IllegalArgumentException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getLimitReaminSecs IllegalArgumentException");
            } catch (InvocationTargetException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getLimitReaminSecs InvocationTargetException");
            }
        }
        // Example: 2500 ms gives 2 + 1 = 3 seconds, 3000 ms gives 3, and 0 gives 0.
        return (millis != null) ? ((int)(millis.longValue() / 1000L) + (((millis.longValue() % 1000L > 0L)) ? 1 : 0)) : -1;
    }

    // Remaining retry count, or -1 if unknown
    @Override
    public int getState() {
        Integer integer = null;
        // Same pattern as getErrorCode: a fresh instance per call, and -1 on a caught failure or a
        // null result. onAuthenticationFailed forwards this value.
        if (this.managerConstructor != null && this.remainingNumMethod != null) {
            Context context = AppManager.getInstance().getContext();
            Object object = null;
            try {
                if (this.managerConstructor != null)
                    object = this.managerConstructor.newInstance(new Object[] { context });
                integer = (Integer)this.remainingNumMethod.invoke(object, new Object[0]);
            } catch (InstantiationException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getRetryChance InstantiationException");
            } catch (IllegalAccessException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getRetryChance IllegalAccessException");
            } catch (IllegalArgumentException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getRetryChance IllegalArgumentException");
            } catch (InvocationTargetException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getRetryChance InvocationTargetException");
            }
        }
        return (integer != null) ? integer.intValue() : -1;
    }

    public List<Integer> queryFingerIds() {
        List<Integer> list = null;
        // Returns null when the constructor or method is missing, when the result is not a List,
        // or when any step throws. Elements are assumed to be Integer, since callers call intValue
        // on them.
        if (this.managerConstructor != null && this.fingerIdsMethod != null) {
            Context context = AppManager.getInstance().getContext();
            Object object = null;
            try {
                object = this.managerConstructor.newInstance(new Object[] { context });
                object = this.fingerIdsMethod.invoke(object, new Object[0]);
                // The list is the object the extension returned, not a copy.
                if (object instanceof List)
                    list = (List)object;
            } catch (InstantiationException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getFingerIds InstantiationException");
            } catch (IllegalAccessException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getFingerIds IllegalAccessException");
            } catch (IllegalArgumentException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getFingerIds IllegalArgumentException");
            } catch (InvocationTargetException e) {
                FilesLogger.logInfo("FingerprintAndroid", "getFingerIds InvocationTargetException");
            } catch (Exception e) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("getFingerIds error: ");
                stringBuilder.append(e.toString());
                FilesLogger.logError("FingerprintAndroid", stringBuilder.toString());
            }
        }
        return list;
    }

    // Static accessors used by AuthCallback; setPendingData returns the array it stored.
    public static byte[] getPendingData(FingerprintAuth fingerprintAuth) {
        return fingerprintAuth.pendingData;
    }

    public static byte[] setPendingData(FingerprintAuth fingerprintAuth, byte[] pendingData) {
        fingerprintAuth.pendingData = pendingData;
        return pendingData;
    }

    public static long getChallenge(FingerprintAuth fingerprintAuth) {
        return fingerprintAuth.challenge;
    }

    // Inner callback bound to its FingerprintAuth and shared across authentications; it translates
    // platform outcomes into FingerprintAuthManager events and messages.
    public class AuthCallback extends FingerprintManager.AuthenticationCallback {
        public AuthCallback() {}

        @Override
        public void onAuthenticationError(int i, CharSequence charSequence) {
            StringBuilder info = new StringBuilder();
            StringBuilder stringBuilder = info.append("error code: ");
            stringBuilder.append(i);
            if (!TextUtils.isEmpty(charSequence)) {
                stringBuilder.append("   error info: ");
                stringBuilder.append(charSequence.toString());
            }
            FilesLogger.logInfo("FingerprintAndroid", stringBuilder.toString());
            // On lockout, the remaining seconds from getErrorCode go out as message 14, or as
            // event 15 when unknown. User cancel sends event 16, and then init cancels the signal.
            // Other codes are only logged.
            if (i == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                int limitReaminSecs = getErrorCode();
                if (-1 == limitReaminSecs) {
                    FingerprintAuthManager.sendEvent(15);
                } else {
                    FingerprintAuthManager.sendMessage(14, limitReaminSecs, null);
                }
            } else if (i == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                FingerprintAuthManager.sendEvent(16);
                FilesLogger.logInfo("FingerprintAndroid", "FINGERPRINT_ERROR_USER_CANCEL");
                init();
            }
        }

        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
            FilesLogger.logInfo("FingerprintAndroid", "onAuthenticationSucceeded");
            String password = "";
            byte[] dataCopy = null;
            byte[] pendingData = FingerprintAuth.getPendingData(FingerprintAuth.this);
            // Pending bytes are copied and then replaced with an empty array, so they serve
            // exactly one success; the next success without new help data takes the getPasswd
            // branch.
            if (pendingData != null && pendingData.length > 0) {
                dataCopy = new byte[(FingerprintAuth.getPendingData(FingerprintAuth.this)).length];
                System.arraycopy(FingerprintAuth.getPendingData(FingerprintAuth.this), 0, dataCopy, 0, (FingerprintAuth.getPendingData(FingerprintAuth.this)).length);
                FingerprintAuth.setPendingData(FingerprintAuth.this, new byte[0]);
            }
            if (dataCopy != null) {
                // readPasswdFromFile receives the challenge stored by notifyError together with
                // the copied bytes.
                password = BindBoxUtil.getInstance().readPasswdFromFile(FingerprintAuth.getChallenge(FingerprintAuth.this), dataCopy);
            } else {
                password = BindBoxUtil.getInstance().getPasswd("");
            }
            // The password is sent as message 9 with argument 0, whichever branch produced it.
            FingerprintAuthManager.sendMessage(9, 0, password);
        }

        public void onAuthenticationFailed() {
            FilesLogger.logInfo("FingerprintAndroid", "onAuthenticationFailed");
            // Each failed attempt reports the remaining retry count from getState, or -1 when it
            // is unknown.
            FingerprintAuthManager.sendMessage(10, FingerprintAuth.this.getState(), null);
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("help code: ");
            stringBuilder.append(helpMsgId);
            if (!TextUtils.isEmpty(helpString)) {
                stringBuilder.append("   help info: ");
                stringBuilder.append(helpString.toString());
            }
            FilesLogger.logInfo("FingerprintAndroid", stringBuilder.toString());
            // Help 1011 sends event 17 and cancels the authentication through init. Help 5 is
            // forwarded as message 23 with its code and text. For help 5000 the text is encoded as
            // ISO-8859-1, one byte per character, so characters up to 255 keep their values as
            // bytes.
            if (1011 == helpMsgId) {
                FingerprintAuthManager.sendEvent(17);
                FingerprintAuth.this.init();
            }
            if (5 == helpMsgId)
                FingerprintAuthManager.sendMessage(23, helpMsgId, helpString);
            // Help code 5000 carries data kept for the following successful authentication
            if (5000 == helpMsgId && helpString != null)
                FingerprintAuth.setPendingData(FingerprintAuth.this, helpString.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
