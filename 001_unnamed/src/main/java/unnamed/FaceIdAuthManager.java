/*
 * Wraps a face recognizer for unlocking the safe. It lists enrolled face ids, starts and cancels
 * authentication, and turns recognizer callbacks into numbered messages on MessageDispatcher.
 * Enrolled ids are stored encrypted and comma-joined in preferences, so a later call can detect
 * faces enrolled after binding. startAuth, cancelAuth and handleAuthResult share requestCounter,
 * requestId, challenge, cancelled and authState. The challenge saved by startAuth is what a
 * successful callback uses to read the password. The static and instance methods at the end are
 * thin aliases over these.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;

@SuppressLint({"NewApi"})
public class FaceIdAuthManager {
    // Built eagerly when the class initializes, so the constructor's context lookup and recognizer
    // setup run at that moment.
    public static FaceIdAuthManager instance = new FaceIdAuthManager();
    public Context context;
    public FaceRecognizer faceManager;
    // Pre-incremented by each startAuth that authenticates, so the first request id is 1001.
    // requestId keeps the latest id for cancelAuth.
    public int requestCounter = 1000;
    public long challenge;
    public int requestId;
    // Set by cancelAuth and cleared by startAuth or a code 2 result. While set, code 1 and code 3
    // results are ignored.
    public boolean cancelled = false;
    // -1 when idle or reset, 1 after any code 1 result, and 3 after the first code 3 result, which
    // keeps message 22 from repeating.
    public int authState = -1;

    public FaceIdAuthManager() {
        this.context = AppManager.getInstance().getContext();
        // The bundle-based manager is created first. The check below replaces it whenever either
        // FaceRecognizer lookup returns null, and creates one when faceManager is still null. The
        // log line records whether faceManager is null.
        if (BindBoxUtil.getInstance().isSupportChallengeAsset()) {
            FaceRecognizer.BundleCallback bundleCallback = new FaceRecognizer.BundleCallback() {
                @Override
                public void onResult(int reqId, Bundle authResult) {
                    // A null bundle is only logged, and no message is posted.
                    if (authResult == null) {
                        FilesLogger.e("FaceIDAuth", "onCallBackEvent authResult is null");
                        return;
                    }
                    // Missing keys read as 0.
                    int type = authResult.getInt("type", 0);
                    int code = authResult.getInt("code", 0);
                    int errorCode = authResult.getInt("errorCode", 0);
                    FaceIdAuthManager.dispatchAuthResult(FaceIdAuthManager.this, reqId, type, code, errorCode, authResult);
                }
            };
            faceManager = new FaceAuthenticateManager(context, bundleCallback);
        }
        if (faceManager == null || FaceRecognizer.getInstance() == null || FaceRecognizer.getConstructor() == null) {
            FaceRecognizer.FaceCallback faceCallback = new FaceRecognizer.FaceCallback() {
                @Override
                public void onResult(int reqId, int type, int code, int errorCode) {
                    FaceIdAuthManager.dispatchAuthResult(FaceIdAuthManager.this, reqId, type, code, errorCode, null);
                }
            };
            faceManager = new FaceRecognizer(context, faceCallback);
        }
        FilesLogger.i("FaceIDAuth", "mManager is null ?" + (faceManager == null));
    }

    public static void dispatchAuthResult(FaceIdAuthManager manager, int reqId, int type, int code, int errorCode, Bundle authResult) {
        manager.handleAuthResult(reqId, type, code, errorCode, authResult);
    }

    public static boolean isFaceBindBox() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "_isfacebindbox", false);
    }

    public static FaceIdAuthManager getInstance() {
        return instance;
    }

    public void onBindBoxChanged(boolean isBindBox) {
    }

    public void clearFaceIds() {
        // An empty string makes hasRegisteredFace return false until saveFaceIds runs again.
        PrefsUtil.putString(AppManager.getInstance().getContext(), "FileManager_SP", "face_id_list", "");
    }

    public void startAuth() {
        cancelled = false;
        int[] faceIds = getFaceIds();
        // With no enrolled face, either null or empty, message 20 is posted and the recognizer is
        // not called.
        if (faceIds == null) {
            sendMessage(20, 0, null);
        } else if (faceIds.length > 0) {
            // The challenge is stored before authenticate so that the success callback can pair it
            // with the returned token. The authenticate result is only logged.
            challenge = BindBoxUtil.getInstance().getAssetChallenge();
            Bundle options = new Bundle();
            options.putLong("challenge", challenge);
            int result = faceManager.authenticate(++requestCounter, 0, options, null);
            FilesLogger.i("FaceIDAuth", "auth " + result);
            requestId = requestCounter;
        } else {
            sendMessage(20, 0, null);
        }
    }

    public final boolean isFaceAvailable() {
        // All three must hold, and the secure level must equal exactly 1.
        return !DeviceUtils.isRestricted() && DeviceUtils.isNetworkAvailable(context) && 1 == faceManager.getSecureLevel();
    }

    /**
     * Returns true if an enrolled face id is missing from the saved face id list.
     */
    public boolean hasRegisteredFace() {
        int[] manageIds = faceManager.getEnrolledFaceIds();
        String savedIds = PrefsUtil.getString(AppManager.getInstance().getContext(), "FileManager_SP", "face_id_list", "");
        // Returns false when nothing is saved or nothing is enrolled. Each saved part is decrypted
        // and parsed. For example, saved {3,5} with enrolled {3,5,7} gives true because 7 is
        // missing, while enrolled {3} gives false because removed faces do not count.
        if (!TextUtils.isEmpty(savedIds) && manageIds != null && manageIds.length != 0) {
            String[] parts = savedIds.split(",");
            int[] oldIds = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                oldIds[i] = NumberParser.parseInt(CtrCipherUtils.decryptSecureCbc(parts[i]));
            }
            for (int i = 0; i < manageIds.length; i++) {
                if (notInList(manageIds[i], oldIds)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int[] getFaceIds() {
        int[] faceIds = faceManager.getEnrolledFaceIds();
        if (faceIds != null) {
            FilesLogger.i("FaceIDAuth", "getFace " + faceIds.length);
        } else {
            FilesLogger.i("FaceIDAuth", "getFace is null");
        }
        return faceIds;
    }

    public int getHardwareType() {
        int result = faceManager.getHardwareSupportType();
        FilesLogger.i("FaceIDAuth", "getHard " + result);
        return result;
    }

    public int cancelAuth() {
        int result = faceManager.cancelAuthenticate(requestId);
        cancelled = true;
        FilesLogger.i("FaceIDAuth", "doCancel " + result);
        return result;
    }

    public int getRemainingCount() {
        int remainNum = faceManager.getRemainingNum();
        FilesLogger.i("FaceIDAuth", "getRemainNum " + remainNum);
        return remainNum;
    }

    public int getRemainingSeconds() {
        FaceRecognizer faceManager = this.faceManager;
        // Returns -1 when there is no manager or the remaining time is null.
        Long millis = faceManager != null ? faceManager.getRemainingTime() : null;
        if (millis != null) {
            long time = millis.longValue();
            // Rounds milliseconds up to whole seconds: 1500 becomes 2, 2000 stays 2, and 0 stays
            // 0.
            int sec = (int) (time / 1000);
            if (time % 1000 > 0) {
                sec++;
            }
            FilesLogger.i("FaceIDAuth", "getRemainTime " + sec);
            return sec;
        }
        return -1;
    }

    public int initManager() {
        int result = faceManager.init();
        FilesLogger.i("FaceIDAuth", "init " + result);
        return result;
    }

    public boolean isFaceSupported() {
        boolean result = true;
        int[] faceIds = getFaceIds();
        // Null ids return false before the hardware is queried.
        if (faceIds == null) {
            return false;
        }
        int hardType = getHardwareType();
        // True only when the support_face_mode property is at least 4, at least one face is
        // enrolled, and isFatalError accepts the hardware type.
        if (SystemPropertiesEx.getInt("ro.config.support_face_mode", 0) < 4 || faceIds.length <= 0 || !isFatalError(hardType)) {
            result = false;
        }
        FilesLogger.i("FaceIDAuth", "isFaceSupport " + result);
        return result;
    }

    public final boolean isFatalError(int param) {
        // Accepts hardware types 1, 9, 11 and 3, and accepts any value whenever isFaceAvailable is
        // true, since that check ignores param.
        return 1 == param || 9 == param || isRetryable(param) || isFaceAvailable();
    }

    public final boolean isRetryable(int param) {
        return 11 == param || 3 == param;
    }

    public int releaseManager() {
        int result = faceManager.release();
        FilesLogger.i("FaceIDAuth", "release " + result);
        return result;
    }

    public void saveFaceIds() {
        int[] faceIds = faceManager.getEnrolledFaceIds();
        // Null or empty enrolled ids leave the stored list unchanged.
        if (faceIds == null || faceIds.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < faceIds.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            // Each id is encrypted on its own and joined with commas, which is the format
            // hasRegisteredFace splits.
            builder.append(CtrCipherUtils.encryptSecureCbc(String.valueOf(faceIds[i])));
        }
        PrefsUtil.putString(AppManager.getInstance().getContext(), "FileManager_SP", "face_id_list", builder.toString());
    }

    public void setFaceBindBox(boolean isBind) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "_isfacebindbox", isBind);
        // Ids are saved only when binding while FingerprintAuthManager reports auth type 1.
        // Unbinding, or binding under any other type, clears them.
        if (isBind && FingerprintAuthManager.getInstance().getAuthType() == 1) {
            saveFaceIds();
        } else {
            clearFaceIds();
        }
    }

    public static void sendMessage(int what, int arg1, Object obj) {
        // Messages 18 to 22 are posted on the message bus. arg1 carries a count
        // or seconds, and obj carries the password.
        Message msg = Message.obtain(null, what, arg1, 0, obj);
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    public final boolean notInList(int param, int[] ids) {
        // An empty ids array returns true.
        for (int id : ids) {
            if (id == param) {
                return false;
            }
        }
        return true;
    }

    public final void handleAuthResult(int reqId, int type, int code, int errorCode, Bundle authResult) {
        FilesLogger.i("FaceIDAuth", "FaceIDAuth:reqId:" + reqId + ";type:" + type + ";code:" + code + ";errorCode:" + errorCode);
        // Only type 2 results act. Other types are only logged.
        if (type == 2) {
            if (code == 1) {
                if (cancelled) {
                    return;
                }
                authState = 1;
                if (errorCode != 0) {
                    // Error 3 with no attempts left posts 21 with the lockout seconds. With
                    // attempts left, it posts 19 with the count. Any other nonzero error posts 20.
                    if (errorCode == 3) {
                        int remainNum = getRemainingCount();
                        if (remainNum == 0) {
                            remainNum = getRemainingSeconds();
                            getInstance();
                            sendMessage(21, remainNum, null);
                        } else {
                            remainNum = getRemainingCount();
                            getInstance();
                            sendMessage(19, remainNum, null);
                        }
                    } else {
                        getInstance();
                        sendMessage(20, 0, null);
                    }
                } else {
                    // On success, the token is read from the bundle, and an
                    // ArrayIndexOutOfBoundsException leaves it null. A token reads the password
                    // through the saved challenge, otherwise readPasswd("") is used. Message 18
                    // carries the password.
                    byte[] auth = null;
                    try {
                        if (authResult != null) {
                            auth = authResult.getByteArray("authToken");
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        FilesLogger.e("FaceIDAuth", "onCallbackEvent authResult get token failed");
                    }
                    String passwd;
                    if (auth != null) {
                        passwd = BindBoxUtil.getInstance().readPasswdFromFile(challenge, auth);
                    } else {
                        passwd = BindBoxUtil.getInstance().readPasswd("");
                    }
                    getInstance();
                    sendMessage(18, 0, passwd);
                }
            } else if (code == 3) {
                if (cancelled) {
                    return;
                }
                // Message 22 goes out once, then authState 3 blocks repeats until a code 1, code 2
                // or other code result changes authState.
                if (authState != 3) {
                    getInstance();
                    sendMessage(22, 0, null);
                    authState = 3;
                }
            } else if (code == 2) {
                // Code 2 also clears cancelled, so results after it are handled again.
                authState = -1;
                cancelled = false;
            } else {
                authState = -1;
            }
        }
    }

    // The names the safe's screens and engine call the face manager by.

    public static boolean isSupported() {
        return getInstance().isFaceSupported();
    }

    public static boolean hasAssociation() {
        return isFaceBindBox();
    }

    public static boolean isEnabled() {
        return isFaceBindBox();
    }

    public static boolean isFaceAssociated() {
        return isFaceBindBox();
    }

    public boolean isFaceEnabled() {
        return isFaceBindBox();
    }

    public void setFaceEnabled(boolean enabled) {
        setFaceBindBox(enabled);
    }

    public void setFaceBound(boolean bound) {
        setFaceBindBox(bound);
    }

    public boolean hasEnrolledFace() {
        int[] faceIds = getFaceIds();
        // Both null and empty give false.
        return faceIds != null && faceIds.length > 0;
    }

    public boolean hasNewFace() {
        return hasRegisteredFace();
    }

    public void saveFaceState() {
        saveFaceIds();
    }

    public int getLockRemainSeconds() {
        return getRemainingSeconds();
    }

    public void stopAuth() {
        cancelAuth();
    }

    public void setAuthPaused(boolean paused) {
        // false does nothing, and resume restarts through startAuth.
        if (paused) {
            cancelAuth();
        }
    }

    public void resume() {
        startAuth();
    }

    public int release() {
        return releaseManager();
    }

    /** 1 while face auth may run, 0 during a lockout. */
    public int getAuthAvailability() {
        // -1 (no time available) and 0 both count as available.
        return getLockRemainSeconds() > 0 ? 0 : 1;
    }
}
