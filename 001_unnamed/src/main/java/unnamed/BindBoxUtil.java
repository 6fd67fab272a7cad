/*
 * Stores and reads strong box passwords and their account-binding state. A password goes first to
 * an asset manager, one of two manager classes chosen by the constructor, and otherwise to a
 * storage file reached through StorageWithoutPkg, at a primary path or, when that open gives an
 * invalid fd, a fallback path. Reads copy file-held values into the asset manager and then remove
 * the primary file. Binding state sits in the account_bind_box preferences plus some
 * FileManager_SP keys, all keyed by box id. A lazily made singleton holds the preferences and
 * manager references, and the static lock guards most storage sessions, each opened with init and
 * closed through uninitStorage in a finally block.
 */
package unnamed;

import com.huawei.android.os.SystemPropertiesEx;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.strongbox.fileencrypt.encrypt.WbSecurity;
import com.huawei.security.hwassetmanager.HwAssetManager;
import com.huawei.trustzone.StorageWithoutPkg;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBoxUtil {
    /**
     * Name of the preferences file that holds per-box binding data. The bare box id key holds an
     * account or a ONE/TWO/THREE counter. Suffixed keys hold _encryptedKey, _upgraded,
     * _reportBindStatus, _resetFlag and _isBound.
     */
    private static final String ACCOUNT_BIND_BOX = "account_bind_box";

    /**
     * Prefix of a per-box FileManager_SP flag that isAccountBoundBox sets once the content
     * provider has returned a row, so that it stops querying the provider for that box.
     */
    private static final String HAS_GET_BIND_ACCOUNT_FROM_HIDISK = "hasGetBindFromHidisk";

    /**
     * Minimum gap between two bind-status reports for one box: 604800000 ms is 7 × 24 × 3600 ×
     * 1000, which is seven days.
     */
    private static final long ONE_WEEK = 604800000L;

    /**
     * Shared helper that supplies salts for the storage-file writes, and the derived key that
     * readOldPasswordFromTa tries on text that fails validation.
     */
    public static CryptoHelper keyHelper = new CryptoHelper();

    /**
     * Prefix of a per-box FileManager_SP flag that updateBindStatus sets true when it stores a
     * real account on API level 25 or above.
     */
    private static final String HAS_RESET_BIND_ACCOUNT_KEY = "hasResetBindAccount";

    /**
     * Created lazily by getInstance. The constructor is public, so any other instance loads its
     * own preferences and manager references.
     */
    public static BindBoxUtil instance = null;

    /**
     * Serializes storage sessions and password saves across all instances. It is a separate
     * monitor from the class lock that getInstance synchronizes on.
     */
    public static final Object lock = new Object();

    /**
     * Evaluated once when the class loads. It is true on API level 25 or above; otherwise it is
     * the boolean that SystemPropertiesEx reads under the key DeviceUtils.getSystemProperty
     * produces, and true when that property is absent.
     */
    public static final boolean safeBoxSupported = (EmuiUtils.getEmuiApiLevel() >= 25) || SystemPropertiesEx.getBoolean(DeviceUtils.getSystemProperty("ro.config.safebox_bind_hwid"), true);

    /**
     * Read through isResetFlagSet; no method of this class writes it.
     */
    public static boolean resetFlag = false;

    /**
     * The constructor sets at most one of this field and mHonorAssetManager. Every asset method
     * uses this field first and falls back to mHonorAssetManager only when this one is null.
     */
    public HwAssetManager mHwAssetManager = null;

    public com.hihonor.android.security.hwassetmanager.HwAssetManager mHonorAssetManager = null;

    /**
     * Class of the chosen manager. Optional constants and the challenge method are reached through
     * it by reflection, and each such use catches its absence and logs it.
     */
    public Class<?> mAssetManagerClass = null;

    /**
     * Null when no context was given or PrefsUtil returned none; every reader of it checks for
     * null first.
     */
    public SharedPreferences accountPrefs;

    /**
     * Created only when accountPrefs is non-null, so a non-null editor means the preferences exist
     * too. Changes reach disk only at commit.
     */
    public SharedPreferences.Editor accountPrefsEditor;

    /**
     * A manager is chosen only when the API level is 25 or above and DeviceUtils.isHonorDevice()
     * holds. In that case it is mHonorAssetManager when DeviceUtils.isHonorAssetSupported(),
     * otherwise mHwAssetManager. In all other cases both stay null, every asset method returns its
     * no-manager value, and passwords go only to storage files.
     */
    public BindBoxUtil(Context context) {
        if (context != null) {
            accountPrefs = PrefsUtil.getSharedPreferences(context, ACCOUNT_BIND_BOX);
            if (accountPrefs != null) {
                accountPrefsEditor = accountPrefs.edit();
            }
        }
        // If either class is absent, the error is logged and construction still completes.
        // mAssetManagerClass then stays null, so the reflective checks report no support.
        try {
            if (EmuiUtils.getEmuiApiLevel() >= 25 && DeviceUtils.isHonorDevice()) {
                if (DeviceUtils.isHonorAssetSupported()) {
                    mHonorAssetManager = com.hihonor.android.security.hwassetmanager.HwAssetManager.getInstance();
                    mAssetManagerClass = Class.forName("com.hihonor.android.security.hwassetmanager.HwAssetManager");
                } else {
                    mHwAssetManager = HwAssetManager.getInstance();
                    mAssetManagerClass = Class.forName("com.huawei.security.hwassetmanager.HwAssetManager");
                }
            } else {
                mHwAssetManager = null;
                mHonorAssetManager = null;
            }
        } catch (NoClassDefFoundError ncdf) {
            FilesLogger.logError("BindBoxUtil", "BindBoxUtil init HwAssetManager NoClassDefFoundError");
        } catch (ClassNotFoundException cnfe) {
            FilesLogger.logError("BindBoxUtil", "BindBoxUtil init HwAssetManager ClassNotFoundException");
        }
    }

    /**
     * Opens a storage session as a probe: a successful init returns true, and the finally closes
     * the session first. Any Throwable, including a missing native class, is logged and gives
     * false. The check holds the lock so it does not overlap other sessions taken under that lock.
     */
    public static boolean isSafeStorageSupported() {
        synchronized (lock) {
            StorageWithoutPkg storageWithoutPkg = null;
            Context context = AppManager.getInstance().getContext();
            try {
                storageWithoutPkg = new StorageWithoutPkg(context);
                storageWithoutPkg.init();
                return true;
            } catch (Throwable t) {
                FilesLogger.logError("BindBoxUtil", "not Support Safe Storage error: " + t.toString());
            } finally {
                uninitStorage(storageWithoutPkg);
            }
            return false;
        }
    }

    /**
     * Confirming needs a network. When one is available it runs the listener's onComplete, closes
     * the dialog and clears the checking state. When offline the dialog stays open and a
     * disconnected message goes through the handler, which must be a BindCallbackHandler or the
     * cast fails.
     */
    public static void onBindConfirmClick(final Context context, final Handler handler, ErrorListener errorListener, DialogInterface dialog, int which) {
        if (DeviceUtils.isNetworkAvailable(context)) {
            errorListener.onComplete();
            dialog.dismiss();
            AccountManager2.getInstance().setChecking(false);
        } else {
            ((BindCallbackHandler) handler).showMessage(R.string.alert_net_disconnect_new);
        }
    }

    /**
     * Shows the unbound-account tip before closing, and clears the checking state the same way the
     * confirm path does.
     */
    public static void onBindCancelClick(final Handler handler, DialogInterface dialog, int which) {
        ((BindCallbackHandler) handler).showMessage(R.string.strongbox_unbind_account_tip);
        dialog.dismiss();
        AccountManager2.getInstance().setChecking(false);
    }

    /**
     * Null is ignored, so finally blocks can call this even when the StorageWithoutPkg constructor
     * threw. uninit failures are reported and logged but never rethrown, so they cannot replace
     * the caller's return value or exception.
     */
    public static void uninitStorage(StorageWithoutPkg storageWithoutPkg) {
        if (storageWithoutPkg != null) {
            try {
                storageWithoutPkg.uninit();
            } catch (Throwable t) {
                AnalyticsReportUtil.reportSafeBox("Storage unInit error: " + t.toString());
                FilesLogger.logError("BindBoxUtil", "Storage unInit error: " + t.toString());
            }
        }
    }

    /**
     * True for a box that holds a real bound account but has no _upgraded flag, which only
     * writeEncryptedTokenToSp sets. boxApi must be non-null; isBindRequired checks that before
     * calling here.
     */
    public static boolean shouldPromptBind(BoxInfo boxApi) {
        return BindBoxUtil.getInstance().isAccountBoundBox(boxApi.getBoxId()) && !BindBoxUtil.getInstance().isBoxUpgraded(boxApi.getBoxId());
    }

    /**
     * Splits value at '|', turns each part to bytes with WbSecurity.c, and passes them to a
     * KeyDecryptor built from WbSecurity.b(keyText). The output is read as UTF-8. A value without
     * '|' fails on the second index and is caught like any decryptor error, so the method returns
     * null. An empty result also returns null.
     */
    public static String decryptCloudKey(String value, String keyText) {
        // value holds the encrypted value and the IV, separated by '|'
        String[] encryptValueAndIV = value.split("\\|");
        FilesLogger.logInfo("BindBoxUtil", "onGetCloudKeySuccess encryptValueAndIv size: " + encryptValueAndIV.length);
        KeyDecryptor secretTokenDecryptor = new KeyDecryptor(WbSecurity.b(keyText));
        String result = null;
        try {
            byte[] encryptValue = WbSecurity.c(encryptValueAndIV[0]);
            byte[] iv = WbSecurity.c(encryptValueAndIV[1]);
            result = new String(secretTokenDecryptor.decrypt(encryptValue, iv), StandardCharsets.UTF_8);
        } catch (CloudException ce) {
            FilesLogger.logError("BindBoxUtil", "onGetCloudKeySuccess CException: " + ce.getMessage());
        } catch (Exception e) {
            FilesLogger.logError("BindBoxUtil", "onGetCloudKeySuccess Exception: " + e.getMessage());
        }
        if (TextUtils.isEmpty(result)) {
            FilesLogger.logError("BindBoxUtil", "onGetCloudKeySuccess result is empty");
            return null;
        }
        return result;
    }

    /**
     * Reads the token of StrongBoxManager's current box under boxId + "_encryptedKey"; box "b1"
     * gives "b1_encryptedKey", the key that writeEncryptedTokenToSp fills. Missing preferences, a
     * missing box id or an empty stored value return null without any decrypt attempt.
     */
    public static String getCloudKey(String keyText) {
        SharedPreferences sharedPreferences = PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), ACCOUNT_BIND_BOX);
        String boxId = StrongBoxManager.getInstance().getBoxId();
        if (sharedPreferences == null || boxId == null) {
            FilesLogger.logError("BindBoxUtil", "sharedPreferences or boxId is empty");
            return null;
        }
        String spValue = sharedPreferences.getString(boxId + "_encryptedKey", "");
        if (TextUtils.isEmpty(spValue)) {
            FilesLogger.logError("BindBoxUtil", "spValue is empty");
            return null;
        }
        return decryptCloudKey(spValue, keyText);
    }

    /**
     * Returns null and shows nothing unless context is non-null and handler is a
     * BindCallbackHandler; that check is what lets both button callbacks cast the handler. The
     * message includes the current account name after AccountFormatter.format.
     */
    public static AlertDialogWrapper showBindAccountDialog(Context context, final Handler handler) {
        if (context != null && handler instanceof BindCallbackHandler) {
            BindCallbackHandler callbackHandler = (BindCallbackHandler) handler;
            ErrorListener errorListener = callbackHandler.getErrorListener();
            AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(context);
            final String headAccountFormat = AccountFormatter.format(AccountManager3.getInstance().getAccountName());
            dialog.setMessage(context.getString(R.string.strongbox_bind_account_confirm_msg, headAccountFormat));
            dialog.setPositiveButton(R.string.conform, (dialogInterface, which) ->
                            BindBoxUtil.onBindConfirmClick(context, handler, errorListener, dialogInterface, which))
                    .setNegativeButton(R.string.cancel, (dialogInterface, which) ->
                            BindBoxUtil.onBindCancelClick(handler, dialogInterface, which));
            // Back presses and outside taps cannot close it, so only the buttons close the dialog,
            // and confirm closes it only when online.
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }
        return null;
    }

    /**
     * Synchronized on the class so that concurrent first calls build only one instance, using
     * AppManager's context.
     */
    public static synchronized BindBoxUtil getInstance() {
        if (instance == null) {
            instance = new BindBoxUtil(AppManager.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Null gives false. Otherwise the box needs binding when shouldPromptBind holds for it or
     * needsLegacyMigration holds; the second test does not depend on the box.
     */
    public static boolean isBindRequired(BoxInfo boxInfo) {
        return boxInfo != null && (BindBoxUtil.shouldPromptBind(boxInfo) || BindBoxUtil.needsLegacyMigration());
    }

    /**
     * True only when DeviceUtils.isHonorDevice() is false and either face unlock is supported or
     * fingerprint association is on.
     */
    public static boolean needsLegacyMigration() {
        return !DeviceUtils.isHonorDevice() &&
                (FaceIdAuthManager.isSupported() || FingerprintAuthManager.getInstance().getAssociation());
    }

    /**
     * Support means the manager class declares a static BUNDLE_CHALLENGE_VALIDITY holding a
     * non-null key. A null class, an absent field or denied access all give false. writeToAsset
     * stores this answer under asset_to_challenge_key.
     */
    public boolean isChallengeAssetSupported() {
        if (mAssetManagerClass == null) {
            return false;
        }

        try {
            Field challengeValidityField = mAssetManagerClass.getDeclaredField("BUNDLE_CHALLENGE_VALIDITY");
            // The field is static, so reflection ignores the object passed to get.
            String challengeValidityKey = (String) challengeValidityField.get(mAssetManagerClass);
            return challengeValidityKey != null;
        } catch (NoSuchFieldError err) {
            FilesLogger.logError("BindBoxUtil", "isSupportChallengeAsset NoSuchFieldError error: " + err.getMessage());
        } catch (NoSuchFieldException e) {
            FilesLogger.logError("BindBoxUtil", "isSupportChallengeAsset NoSuchFieldException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            FilesLogger.logError("BindBoxUtil", "isSupportChallengeAsset IllegalAccessException: " + e.getMessage());
        }

        return false;
    }

    /**
     * Reads the whole strongboxpwd storage file, primary path first, as UTF-8 text. If
     * StrongBoxManager rejects that text, it tries AesCipher.decryptCbc on the same raw bytes,
     * keyed by keyHelper.deriveKey() as UTF-8 bytes. The outcome is reported as Success or Fail,
     * and the value is returned even when invalid. A missing or empty file returns null before any
     * report.
     */
    public final String readOldPasswordFromTa(StorageWithoutPkg storage) {
        String pwd = null;
        byte[] bytePwd = null;
        synchronized (lock) {
            try {
                storage.init();
                int fd = storage.open("com.huawei.filemanager/strongboxpwd", 1);
                if (isFdInvalid(fd)) {
                    fd = storage.open("com.huawei.hidisk/strongboxpwd", 1);
                }
                int size = storage.getSize(fd);
                // bytePwd is allocated only for a positive size, and pwd can be non-null only
                // after that. A non-null pwd therefore always comes with the raw buffer the
                // decrypt step below needs.
                if (size > 0) {
                    bytePwd = new byte[size];
                    pwd = readStringFromFd(storage, fd, size, bytePwd);
                }
            } catch (Throwable t) {
                AnalyticsReportUtil.reportSafeBox("FingerprintAuth " + "readOldPasswordFromTA error: " + t.toString());
                FilesLogger.logError("BindBoxUtil", "FingerprintAuth " + "readOldPasswordFromTA error: " + t.toString());
            } finally {
                uninitStorage(storage);
            }
        }
        if (pwd == null) {
            return null;
        }
        // The raw bytes, not the decoded string, go to the decrypt. If the key is null or the
        // decrypt throws, pwd keeps the invalid text.
        if (!StrongBoxManager.getInstance().isPasswdValid(pwd)) {
            FilesLogger.logInfo("BindBoxUtil", "result encode");
            HiDiskCommonUtil.reportEntry(159);
            UBAAnalyze.B("CKF", String.valueOf(159));
            String key = keyHelper.deriveKey();
            if (key != null) {
                try {
                    byte[] passwordByte = AesCipher.decryptCbc(bytePwd, 0, key.getBytes("UTF-8"), 0);
                    pwd = new String(passwordByte, "UTF-8");
                } catch (UnsupportedEncodingException ue) {
                    FilesLogger.logError("BindBoxUtil", "UnsupportedEncodingException e: " + ue.toString());
                } catch (Throwable t) {
                    FilesLogger.logError("BindBoxUtil", "decodeCbc error: " + t.toString());
                }
            }
        }
        // The report is judged after the optional decrypt, so Success means the returned value
        // passes isPasswdValid.
        HiDiskCommonUtil.reportEntry(158);
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (StrongBoxManager.getInstance().isPasswdValid(pwd)) {
            result.put("getOldPassFromTA", "Success");
        } else {
            result.put("getOldPassFromTA", "Fail");
        }
        UBAAnalyze.D("CKF", String.valueOf(158), result);
        return pwd;
    }

    /**
     * Reads a bound-box file as 32 bytes of box id, 32 bytes of salt and the remainder as the
     * stored value, then returns WbSecurity.d(value, salt decoded as UTF-8). A 100-byte file
     * splits as 32 + 32 + 36. A size from 1 to 63 makes the value array length negative, which
     * throws to the caller's catch.
     */
    public final String readBoxPasswdFromFd(StorageWithoutPkg storage, int fd) {
        int size = storage.getSize(fd);
        FilesLogger.logInfo("BindBoxUtil", "size: " + size);
        if (size > 0) {
            // file layout: 32 bytes box id, 32 bytes salt, then the encrypted password
            byte[] accountByte = new byte[32];
            byte[] saltByte = new byte[32];
            byte[] valueByte = new byte[size - accountByte.length - saltByte.length];
            int len = 0;
            len += storage.read(fd, accountByte, accountByte.length);
            try {
                // The stored box id is decoded only for the log line.
                String readAccount = new String(accountByte,"UTF-8");
                FilesLogger.logInfo("BindBoxUtil", "read ta boxID = " + readAccount);
            } catch (UnsupportedEncodingException ue) {
                FilesLogger.logError("BindBoxUtil", "read ta boxID UnsupportedEncodingException e: " + ue.toString());
            }
            len += storage.read(fd, saltByte, saltByte.length);
            len += storage.read(fd, valueByte, valueByte.length);
            FilesLogger.logInfo("BindBoxUtil", "len: " + len);
            // Any short read breaks this sum, so a truncated file yields null rather than a
            // partial value.
            if (len == size) {
                try {
                    String saltStr = new String(saltByte,"UTF-8");
                    return WbSecurity.d(valueByte, saltStr);
                } catch (Exception e) {
                    AnalyticsReportUtil.reportSafeBox("readPasswdByBoxIDFromFile " + "Exception: " + e.toString());
                    FilesLogger.logError("BindBoxUtil", "readPasswdByBoxIDFromFile " + "Exception: " + e.toString());
                }
            }
        }
        return null;
    }

    /**
     * Reads a bound box's password, trying the asset manager first; a valid or placeholder value
     * returns at once. Otherwise it reads the accountbind storage file at the primary path, or at
     * the fallback path when the primary fd is invalid. A value found on the fallback path is
     * rewritten through writeBoxIdAndPasswdToFile. A value from the primary path is moved into the
     * asset manager, and the primary file is removed once writeToAsset succeeds.
     */
    public final String readPasswdByBoxIdFromFile(String boxId) {
        FilesLogger.logInfo("BindBoxUtil", "readPasswdByBoxIDFromFile start");
        FingerprintAuthManager.getInstance();
        Context context = AppManager.getInstance().getContext();
        String retPwd = null;
        boolean isResaveToAsset = false;
        synchronized (lock) {
            StorageWithoutPkg storage = null;
            try {
                // No challenge is attached here, because the select methods add one only for an
                // empty box id.
                retPwd = readPwdFromAsset(boxId, 0, null);
                if (StrongBoxManager.getInstance().isPasswdValid(retPwd) || StrongBoxManager.getInstance().isPlaceholder(retPwd)) {
                    FilesLogger.logInfo("BindBoxUtil", "readPasswdByBoxIDFromAsset end");
                    // Returning inside the try still runs the finally, where storage is null and
                    // uninitStorage does nothing.
                    return retPwd;
                }
                storage = new StorageWithoutPkg(context);
                storage.init();
                int fd = storage.open("com.huawei.filemanager/accountbind/" + boxId, 1);
                if (isFdInvalid(fd)) {
                    isResaveToAsset = true;
                    fd = storage.open("com.huawei.hidisk/accountbind/" + boxId, 1);
                    FilesLogger.logInfo("BindBoxUtil", "readPasswdByBoxIDFromFile from hidisk fd= " + fd);
                }
                retPwd = readBoxPasswdFromFd(storage, fd);
            } catch (Throwable t) {
                AnalyticsReportUtil.reportSafeBox("readPasswdByBoxIDFromFile " + "error: " + t.toString());
                FilesLogger.logError("BindBoxUtil", "readPasswdByBoxIDFromFile " + "error: " + t.toString());
            } finally {
                uninitStorage(storage);
            }
            // isResaveToAsset marks a value read from the fallback path. writeBoxIdAndPasswdToFile
            // stores it in the asset manager when it can, otherwise in the primary file.
            if (retPwd != null && isResaveToAsset) {
                writeBoxIdAndPasswdToFile(boxId, retPwd);
            } else {
                if (retPwd != null && writeToAsset(retPwd, boxId)) {
                    removeTaPwdFile("com.huawei.filemanager/accountbind/" + boxId);
                }
            }
        }
        AnalyticsReportUtil.reportSensitiveOper("readPasswdByBoxIDFromFile by old logic", "100032");
        return retPwd;
    }

    /**
     * Fills bytePwd with size bytes from fd and decodes them as UTF-8 only when the read count
     * equals size; a short read returns null. bytePwd must hold at least size bytes, and the
     * caller keeps the raw bytes in it for later use.
     */
    public final String readStringFromFd(StorageWithoutPkg storage, int fd, int size, byte[] bytePwd) {
        if (storage.read(fd, bytePwd, size) == size) {
            try {
                return new String(bytePwd, "UTF-8");
            } catch (UnsupportedEncodingException ue) {
                AnalyticsReportUtil.reportSafeBox("UnsupportedEncodingException: " + ue.toString());
                FilesLogger.logError("BindBoxUtil", "UnsupportedEncodingException: " + ue.toString());
            }
        }
        return null;
    }

    /**
     * Reads the unbound password in stages. First the asset manager, using the given challenge and
     * signature. Then the strongboxpwd storage file, at the primary path or else the fallback
     * path. Then readOldPasswordFromTa, when that file gave an invalid value. Last,
     * readPasswdByBoxIdFromFile under the current account name. Values found are written back as
     * in readPasswdByBoxIdFromFile. Pass challenge 0 and a null signature when none is held, as
     * getPasswd does.
     */
    public String readPasswdFromFile(long challenge, byte[] signature) {
        String pwd = null;
        boolean isResave = false;
        boolean getPasswdFromFile = false;
        Context context = AppManager.getInstance().getContext();
        FingerprintAuthManager.getInstance();
        StorageWithoutPkg storage = null;
        synchronized (lock) {
            try {
                // The empty box id is what makes the select methods attach the challenge and the
                // signature.
                pwd = readPwdFromAsset("", challenge, signature);
                if (StrongBoxManager.getInstance().isPasswdValid(pwd) || StrongBoxManager.getInstance().isPlaceholder(pwd)) {
                    FilesLogger.logInfo("BindBoxUtil", "readPasswdFromAsset end");
                    return pwd;
                }
                storage = new StorageWithoutPkg(context);
                storage.init();
                int fd = storage.open("com.huawei.filemanager/strongboxpwd", 1);
                if (isFdInvalid(fd)) {
                    isResave = true;
                    fd = storage.open("com.huawei.hidisk/strongboxpwd", 1);
                    FilesLogger.logInfo("BindBoxUtil", "readPasswdFromFile from hidisk fd= " + fd);
                }
                int size = storage.getSize(fd);
                if (size > 0) {
                    // getPasswdFromFile records that a non-empty file was found, whatever
                    // decryptFilePasswd returned.
                    pwd = decryptFilePasswd(fd, storage, size);
                    getPasswdFromFile = true;
                }
            } catch (Throwable t) {
                AnalyticsReportUtil.reportSafeBox("FingerprintAuth " + "readPasswdFromFile error: " + t.toString());
                FilesLogger.logError("BindBoxUtil", "FingerprintAuth " + "readPasswdFromFile error: " + t.toString());
            } finally {
                uninitStorage(storage);
            }
        }
        // Only a file that existed but did not yield a valid password leads to the whole-file read
        // in readOldPasswordFromTa.
        if (getPasswdFromFile && !StrongBoxManager.getInstance().isPasswdValid(pwd)) {
            FilesLogger.logError("BindBoxUtil", "wbSecurity");
            pwd = readOldPasswordFromTa(storage);
        }
        // A value from the fallback path goes through writePasswdToFile. Any other value goes into
        // the asset manager, and the primary file is removed once that succeeds.
        if (pwd != null && isResave) {
            writePasswdToFile(pwd);
        } else {
            if (pwd != null && writeToAsset(pwd, "")) {
                removeTaPwdFile("com.huawei.filemanager/strongboxpwd");
            }
        }
        // This fallback runs outside the lock; readPasswdByBoxIdFromFile takes the lock again
        // itself.
        if (!StrongBoxManager.getInstance().isPasswdValid(pwd)) {
            FilesLogger.logInfo("BindBoxUtil", "get account bind word");
            pwd = readPasswdByBoxIdFromFile(StrongBoxManager.getInstance().getAccountInfo().getAccountName());
        }
        AnalyticsReportUtil.reportSensitiveOper("readPasswdFromFile by old logic", "100032");
        return pwd;
    }

    /**
     * An empty or null box id selects the unbound entry with no challenge; any other id selects
     * that box's bound entry.
     */
    public String getPasswd(String boxId) {
        return TextUtils.isEmpty(boxId) ? readPasswdFromFile(0L, null) : readPasswdByBoxIdFromFile(boxId);
    }

    /**
     * Looks up the asset handle stored for boxId, selects the asset with the active manager, and
     * returns CtrCipherUtils.decryptSecureCbc of the AEADAsset JSON field, which pairs with the
     * encryptSecureCbc in the insert methods. No manager, a non-zero result or a JSON error all
     * return an empty string. Callers then test the result with isPasswdValid and isPlaceholder.
     */
    public final String readPwdFromAsset(String boxId, long challenge, byte[] signature) {
        if (mHwAssetManager == null && mHonorAssetManager == null) {
            return "";
        }
        JSONObject secretJson = null;
        try {
            String assetHandle = getAssetHandlePwd(boxId);
            if (mHwAssetManager != null) {
                secretJson = selectHwAsset(boxId, challenge, signature, assetHandle);
            } else {
                secretJson = selectHnAsset(boxId, challenge, signature, assetHandle);
            }
            if (secretJson != null) {
                String secretVal = secretJson.getString("AEADAsset");
                String strongBoxPwd = CtrCipherUtils.decryptSecureCbc(secretVal);
                return strongBoxPwd;
            }
        } catch (JSONException e) {
            FilesLogger.logError("BindBoxUtil", "readPwdFromAsset JSONException: " + e.toString());
        }
        return "";
    }

    /**
     * Reads an unbound-box file as 32 salt bytes followed by the stored value, the layout
     * writePasswdToFile produces, and returns WbSecurity.d(value, salt text). An 80-byte file
     * splits as 32 + 48. A short read, an exception from WbSecurity.d, or a size under 32
     * (negative array length) all leave null, because both catches only log.
     */
    public final String decryptFilePasswd(int fd, StorageWithoutPkg storage, int size) {
        String pwd = null;
        try {
            // file layout: 32 bytes salt, then the encrypted password
            byte[] accountByte = new byte[32];
            byte[] encryptedPasswd = new byte[size - 32];
            int len = 0;
            len += storage.read(fd, accountByte, accountByte.length);
            len += storage.read(fd, encryptedPasswd, encryptedPasswd.length);
            if (len == size) {
                try {
                    String saltString = new String(accountByte,"UTF-8");
                    pwd = WbSecurity.d(encryptedPasswd, saltString);
                } catch (Exception e) {
                    AnalyticsReportUtil.reportSafeBox("readPasswdFromFile error: " + e.toString());
                    FilesLogger.logError("BindBoxUtil", "readPasswdFromFile error: " + e.toString());
                }
            }
        } catch (Throwable t) {
            AnalyticsReportUtil.reportSafeBox("readPasswdFromFile Throwable error: " + t.toString());
            FilesLogger.logError("BindBoxUtil", "readPasswdFromFile Throwable error: " + t.toString());
        }
        return pwd;
    }

    /**
     * Only -1 counts as invalid, and only on API level 25 or above. Below that level callers never
     * switch to the fallback path.
     */
    public final boolean isFdInvalid(int fd) {
        return fd == -1 && (EmuiUtils.getEmuiApiLevel() >= 25);
    }

    /**
     * Deletes the asset whose handle is currently stored for boxId; an empty id means the unbound
     * entry. Without a manager it returns false, which lets clearCurrBoxForTa go on to the storage
     * files. writeToAsset calls it before saving a new handle, so the old asset is the one
     * removed.
     */
    public final boolean deleteAsset(String boxId) {
        if (mHwAssetManager == null && mHonorAssetManager == null) {
            return false;
        }
        String assetHandle = getAssetHandlePwd(boxId);
        if (mHwAssetManager != null) {
            return deleteHwAsset(assetHandle);
        } else {
            return deleteHnAsset(assetHandle);
        }
    }

    /**
     * Sends a delete for the handle with asset type 0 and the app tag; only result code 0 counts
     * as success. mHonorAssetManager must be set, which deleteAsset ensures.
     */
    public final boolean deleteHnAsset(String assetHandle) {
        Bundle deleteBundle = new Bundle();
        deleteBundle.putInt(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_ASSETTYPE, 0);
        deleteBundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_APPTAG, "com.huawei.filemanager");
        deleteBundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_ASSETHANDLE, assetHandle);
        com.hihonor.android.security.hwassetmanager.HwAssetManager.AssetResult assetResult =
                mHonorAssetManager.assetDelete(AppManager.getInstance().getContext(), deleteBundle);
        return assetResult.resultCode == 0;
    }

    /**
     * Same request and result check as deleteHnAsset, made through mHwAssetManager.
     */
    public final boolean deleteHwAsset(String assetHandle) {
        Bundle deleteBundle = new Bundle();
        deleteBundle.putInt(HwAssetManager.BUNDLE_ASSETTYPE, 0);
        deleteBundle.putString(HwAssetManager.BUNDLE_APPTAG, "com.huawei.filemanager");
        deleteBundle.putString(HwAssetManager.BUNDLE_ASSETHANDLE, assetHandle);
        HwAssetManager.AssetResult assetResult = mHwAssetManager.assetDelete(AppManager.getInstance().getContext(), deleteBundle);
        return assetResult.resultCode == 0;
    }

    /**
     * Removes one storage path in its own session, without the lock and without checking remove's
     * return value; failures are only logged. Callers use it after a password has reached the
     * asset manager.
     */
    public final void removeTaPwdFile(String path) {
        StorageWithoutPkg storage = null;
        Context context = AppManager.getInstance().getContext();
        try {
            storage = new StorageWithoutPkg(context);
            storage.init();
            storage.remove(path);
        } catch (Throwable t) {
            FilesLogger.logError("BindBoxUtil", "removeTAPwdFile " + path + " error: " + t.toString());
        } finally {
            uninitStorage(storage);
        }
    }

    /**
     * Reports the bind state at most once per ONE_WEEK for each box. The stored time defaults to
     * 0, so the first call always reports. After a report on day 0, a call on day 3 sees 3 < 7
     * days and returns, while a call on day 8 reports and stores the new time.
     */
    public void reportAccountBindStatus(boolean isBind, String boxId) {
        if (accountPrefs == null) {
            return;
        }
        long lastReportDate = accountPrefs.getLong(boxId + "_reportBindStatus", 0);
        long nowDate = System.currentTimeMillis();
        if (nowDate - lastReportDate < ONE_WEEK) {
            FilesLogger.logWarn("BindBoxUtil", "reportAccountBindStatus limit");
            return;
        }
        HiDiskCommonUtil.reportEventWithKey(834, "boxBindAccountStatus", "" + isBind);
        UBAAnalyze.C("PVF", String.valueOf(834), "boxBindAccountStatus", "" + isBind);
        if (accountPrefsEditor != null) {
            accountPrefsEditor.putLong(boxId + "_reportBindStatus", nowDate);
            accountPrefsEditor.commit();
        }
    }

    /**
     * Selects the asset named by assetHandle with type 0, the app tag and reset flag 0. Challenge
     * and signature are added only for the unbound entry (empty boxId) with a non-empty signature.
     * On result code 0 the first resultInfo entry is parsed as JSON, which throws JSONException on
     * bad text; any other code returns null.
     */
    public final JSONObject selectHnAsset(String boxId, long challenge, byte[] signature, String assetHandle) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putInt(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_ASSETTYPE, 0);
        bundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_APPTAG, "com.huawei.filemanager");
        bundle.putInt(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_RESETFLAG, 0);

        if (TextUtils.isEmpty(boxId) && signature != null && signature.length > 0) {
            putChallengeAndToken(bundle, String.valueOf(challenge), signature);
        }
        bundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_ASSETHANDLE, assetHandle);
        com.hihonor.android.security.hwassetmanager.HwAssetManager.AssetResult assetResult = mHonorAssetManager.assetSelect(AppManager.getInstance().getContext(), bundle);
        FilesLogger.logInfo("BindBoxUtil", "selectHnAsset result.resultCode: " + assetResult.resultCode);
        if (assetResult.resultCode == 0) {
            String resultInfo = (String) assetResult.resultInfo.get(0);
            return new JSONObject(resultInfo);
        }
        return null;
    }

    /**
     * Same request and result handling as selectHnAsset, made through mHwAssetManager and its
     * bundle keys.
     */
    public final JSONObject selectHwAsset(String boxId, long challenge, byte[] signature, String assetHandle) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putInt(HwAssetManager.BUNDLE_ASSETTYPE, 0);
        bundle.putString(HwAssetManager.BUNDLE_APPTAG, "com.huawei.filemanager");
        bundle.putInt(HwAssetManager.BUNDLE_RESETFLAG, 0);
        if (TextUtils.isEmpty(boxId) && signature != null && signature.length > 0) {
            putChallengeAndToken(bundle, String.valueOf(challenge), signature);
        }
        bundle.putString(HwAssetManager.BUNDLE_ASSETHANDLE, assetHandle);
        HwAssetManager.AssetResult assetResult = mHwAssetManager.assetSelect(AppManager.getInstance().getContext(), bundle);
        FilesLogger.logInfo("BindBoxUtil", "selectHwAsset result.resultCode: " + assetResult.resultCode);
        if (assetResult.resultCode == 0) {
            String resultInfo = (String) assetResult.resultInfo.get(0);
            return new JSONObject(resultInfo);
        }
        return null;
    }

    /**
     * Puts the bitwise OR of the static ints KM_ACCESS_TYPE_CE and AUTH_TYPE_ANY, read by
     * reflection from the manager class, as the access limitation. A null class or either missing
     * field leaves the bundle without that key. Only inserts for the unbound entry call this
     * method.
     */
    public final void setAccessLimitation(Bundle bundle) {
        if (mAssetManagerClass == null) {
            return;
        }
        try {
            Field kmAccessTypeCeField = mAssetManagerClass.getDeclaredField("KM_ACCESS_TYPE_CE");
            int kmAccessTypeCeValue = (int) kmAccessTypeCeField.get(mAssetManagerClass);

            Field authTypeAnyField = mAssetManagerClass.getDeclaredField("AUTH_TYPE_ANY");
            int authTypeAnyValue = (int) authTypeAnyField.get(mAssetManagerClass);

            FilesLogger.logInfo("BindBoxUtil", "setAccessLimitation kmAccessTypeCeValue: " + kmAccessTypeCeValue + ", authTypeAnyValue: " + authTypeAnyValue);

            // allow any auth type for password access
            bundle.putInt(HwAssetManager.BUNDLE_ACCESSLIMITATION, kmAccessTypeCeValue | authTypeAnyValue);

        } catch (NoSuchFieldException e) {
            FilesLogger.logError("BindBoxUtil", "setAccessLimitation NoSuchFieldException e: " + e.getMessage());
        } catch (IllegalAccessException e) {
            FilesLogger.logError("BindBoxUtil", "setAccessLimitation IllegalAccessException e: " + e.getMessage());
        }
    }

    /**
     * Reads the key names BUNDLE_AUTH_CHALLENGE and BUNDLE_AUTH_TOKEN by reflection and stores the
     * challenge text and the signature under them. Both names are read before either put, so if
     * one field is missing, neither value is added.
     */
    public final void putChallengeAndToken(Bundle bundle, String challenge, byte[] signature) {
        if (mAssetManagerClass == null) {
            return;
        }
        try {
            Field authChallengeField = mAssetManagerClass.getDeclaredField("BUNDLE_AUTH_CHALLENGE");
            String authChallenge = (String) authChallengeField.get(mAssetManagerClass);

            Field authTokenField = mAssetManagerClass.getDeclaredField("BUNDLE_AUTH_TOKEN");
            String authToken = (String) authTokenField.get(mAssetManagerClass);

            bundle.putString(authChallenge, challenge);
            bundle.putByteArray(authToken, signature);
            FilesLogger.logInfo("BindBoxUtil", "readPwdFromAsset with token and challenge");
        } catch (NoSuchFieldError err) {
            FilesLogger.logError("BindBoxUtil", "readPwdFromAsset NoSuchFieldError e: " + err.getMessage());
        } catch (NoSuchFieldException e) {
            FilesLogger.logError("BindBoxUtil", "readPwdFromAsset NoSuchFieldException e: " + e.getMessage());
        } catch (IllegalAccessException e) {
            FilesLogger.logError("BindBoxUtil", "readPwdFromAsset IllegalAccessException e: " + e.getMessage());
        }
    }

    /**
     * Calls saveBoxPasswd only while FileManager_SP's asset_to_challenge_key flag is false and the
     * manager class supports challenges. A successful writeToAsset then records the current
     * support in that flag, so this branch does not run again. Missing prefs, an upgraded flag or
     * no support only log.
     */
    public void upgradeToChallengeAsset(String boxId) {
        FilesLogger.logInfo("BindBoxUtil", "upgradeToChallengeAsset start");
        SharedPreferences fileManagerSP =
                PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
        if (fileManagerSP == null) {
            FilesLogger.logInfo("BindBoxUtil", "upgradeToChallengeAsset fileManagerSp is null");
            return;
        }

        boolean isUpgrade = fileManagerSP.getBoolean("asset_to_challenge_key", false);
        if (!isUpgrade && isChallengeAssetSupported()) {
            FilesLogger.logInfo("BindBoxUtil", "upgradeToChallengeAsset success");
            saveBoxPasswd("", boxId);
        } else {
            FilesLogger.logInfo("BindBoxUtil", "upgradeToChallengeAsset isUpgraded: " + isUpgrade);
        }
    }

    /**
     * An empty or null box id saves the unbound password; any other id saves that box's bound
     * password. Both paths try the asset manager before the storage file, and the lock keeps saves
     * from interleaving with locked reads.
     */
    public boolean saveBoxPasswd(String boxID, String pwd) {
        synchronized (lock) {
            if (TextUtils.isEmpty(boxID)) {
                return writePasswdToFile(pwd);
            } else {
                return writeBoxIdAndPasswdToFile(boxID, pwd);
            }
        }
    }

    /**
     * The account is recorded only after the password is saved, so a failed save leaves the
     * binding unchanged.
     */
    public boolean saveBindPasswd(String boxId, String account, String pwd) {
        boolean success = saveBoxPasswd(boxId, pwd);
        if (success) {
            updateBindStatus(boxId, account);
        }
        return success;
    }

    /**
     * Advances the box's ONE/TWO/THREE counter through updateBindStatus; a box holding a real
     * account keeps that account.
     */
    public void markNoneRelated(String boxId) {
        updateBindStatus(boxId, "NONERELATED");
    }

    /**
     * Stores a bound box's password in the asset manager when possible, then removes the primary
     * accountbind file. Otherwise it writes that file as box id bytes, salt, then
     * WbSecurity.e(pwd, salt), and success means the write counts add up. readBoxPasswdFromFd
     * reads 32 bytes each for the id and the salt, so the file reads back only when both take 32
     * bytes. Without a manager, an empty pwd writes nothing and succeeds.
     */
    public final boolean writeBoxIdAndPasswdToFile(String boxId, String pwd) {
        if ((boxId == null) || (pwd == null)) {
            return false;
        }
        FilesLogger.logInfo("BindBoxUtil", "writeBoxIDAndPasswdToFile start");
        if (writeToAsset(pwd, boxId)) {
            removeTaPwdFile("com.huawei.filemanager/accountbind/" + boxId);
            return true;
        }
        StorageWithoutPkg storage = null;
        boolean isSuccess = false;
        Context context = AppManager.getInstance().getContext();
        try {
            storage = new StorageWithoutPkg(context);
            storage.init();
            int fd = storage.open("com.huawei.filemanager/accountbind/" + boxId, 514);
            if (pwd.isEmpty()) {
                isSuccess = (storage.write(fd, pwd.getBytes("UTF-8"), pwd.length()) == pwd.length());
            } else {
                String salt = keyHelper.generateSalt();
                byte [] passwdEncrypt = WbSecurity.e(pwd, salt);
                int writeLen = 0;
                writeLen += storage.write(fd, boxId.getBytes("UTF-8"), boxId.length());
                writeLen += storage.write(fd, salt.getBytes("UTF-8"), salt.length());
                writeLen += storage.write(fd, passwdEncrypt, passwdEncrypt.length);
                isSuccess = (writeLen == (boxId.length() + passwdEncrypt.length + salt.length()));
            }
        } catch (Throwable t) {
            AnalyticsReportUtil.reportSafeBox("writeBoxIDAndPasswdToFile " + "error: " + t.toString());
            FilesLogger.logError("BindBoxUtil", "writeBoxIDAndPasswdToFile " + "error: " + t.toString());
            FrameLogger.writeLogAsync("BindBoxUtil", "writeBoxIDAndPasswdToFile fail: " + this.toString());
        } finally {
            uninitStorage(storage);
        }

        return isSuccess;
    }

    /**
     * Stores the account bound to the box, or counts one more none-related answer for it.
     *
     * @param boxId   box id
     * @param account bound account, or "NONERELATED"
     */
    public void updateBindStatus(String boxId, String account) {
        FilesLogger.logInfo("BindBoxUtil", "boxID = " + boxId);
        if (accountPrefsEditor == null || accountPrefs == null) {
            return;
        }
        // NONERELATED, matched in any letter case, advances the counter: empty → ONE → TWO →
        // THREE, and THREE stays as it is. A box holding a real account matches none of these
        // branches, so its value is kept.
        if ("NONERELATED".equalsIgnoreCase(account)) {
            String banks = accountPrefs.getString(boxId, "");
            if (TextUtils.isEmpty(banks)) {
                accountPrefsEditor.putString(boxId, "ONE");
            } else if ("ONE".equals(banks)) {
                accountPrefsEditor.putString(boxId, "TWO");
            } else if ("TWO".equals(banks)) {
                accountPrefsEditor.putString(boxId, "THREE");
            } else if ("THREE".equals(banks)) {
                FilesLogger.logError("BindBoxUtil", "allready none Related over three times,return");
            }
        } else {
            // A real account replaces any counter. On API level 25 or above the box's
            // hasResetBindAccount flag in FileManager_SP is also set.
            accountPrefsEditor.putString(boxId, account);
            FrameLogger.writeLogAsync("BindBoxUtil", "10");
            SharedPreferences fileManagerSP =
                    PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
            if (EmuiUtils.getEmuiApiLevel() >= 25 && fileManagerSP != null) {
                fileManagerSP.edit().putBoolean(HAS_RESET_BIND_ACCOUNT_KEY + boxId, true).commit();
            }
        }
        // One commit covers both branches; when nothing changed it writes nothing new.
        accountPrefsEditor.commit();
    }

    /**
     * Stores the token under boxId + "_encryptedKey" and marks the box upgraded in one commit,
     * which makes shouldPromptBind false for that box. An empty box id or missing prefs return
     * false. The token itself is not checked, and the result ignores commit's outcome.
     */
    public boolean writeEncryptedTokenToSp(String boxId, String encryptedKey) {
        SharedPreferences sharedPreferences =
                PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), ACCOUNT_BIND_BOX);
        if (sharedPreferences == null || TextUtils.isEmpty(boxId)) {
            FilesLogger.logError("BindBoxUtil", "writeEncryptedTokenToSP sharedPreferences or obj is null");
            return false;
        }
        sharedPreferences.edit()
                .putString(boxId + "_encryptedKey", encryptedKey)
                .putBoolean(boxId + "_upgraded", true)
                .commit();
        return true;
    }

    /**
     * Saves the two values only for an account-bound box, or when fingerprint association or face
     * unlock is on. They go into FileManager_SP under boxId + "encryptedKeyByPwd" and boxId +
     * "encryptedSaltByWb", where getOldEncryptedKey and getOldEncryptedSalt read them back for the
     * current box.
     */
    public void writeOldKeyInfoToSp(String boxId, String encryptedKey, String encryptedSalt) {
        if (!isAccountBoundBox(boxId) && !FingerprintAuthManager.getInstance().getAssociation() && !FaceIdAuthManager.isSupported()) {
            FilesLogger.logInfo("BindBoxUtil", "no need writeOldKeyInfoToSP");
            return;
        }
        SharedPreferences sharedPreferences =
                PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
        if (sharedPreferences == null || TextUtils.isEmpty(boxId)) {
            FilesLogger.logError("BindBoxUtil", "writeOldKeyInfoToSP sharedPreferences or obj is null");
            return;
        }
        sharedPreferences.edit()
                .putString(boxId + "encryptedKeyByPwd", encryptedKey)
                .putString(boxId + "encryptedSaltByWb", encryptedSalt)
                .commit();
    }

    /**
     * clear all bind status
     */
    public void clearAllBindings() {
        // Wipes every key in account_bind_box, so tokens, upgraded flags, report times and reset
        // flags go for every box, not only the bind values.
        clearPrefs();
    }

    /**
     * Does nothing when the preferences could not be opened.
     */
    public final void clearPrefs() {
        if (accountPrefsEditor == null) {
            return;
        }
        accountPrefsEditor.clear();
        accountPrefsEditor.commit();
    }

    /**
     * Stores the unbound password in the asset manager first, then in the primary strongboxpwd
     * file as salt followed by WbSecurity.e(pwd, salt); decryptFilePasswd reads that layout with a
     * 32-byte salt. Success means the write counts add up. Without a manager an empty pwd writes
     * nothing and succeeds; null returns false.
     */
    public final boolean writePasswdToFile(String pwd) {
        if (pwd == null) {
            return false;
        }
        if (writeToAsset(pwd, "")) {
            removeTaPwdFile("com.huawei.filemanager/strongboxpwd");
            return true;
        }
        StorageWithoutPkg storage = null;
        boolean isSuccess = false;
        Context context = AppManager.getInstance().getContext();
        try {
            storage = new StorageWithoutPkg(context);
            storage.init();
            int fd = storage.open("com.huawei.filemanager/strongboxpwd", 514);
            if (pwd.isEmpty()) {
                isSuccess = (storage.write(fd, pwd.getBytes("UTF-8"), pwd.length()) == pwd.length());
            } else {
                String salt = keyHelper.generateSalt();
                byte [] passwdEncrypt = WbSecurity.e(pwd, salt);
                int writeLen = 0;
                writeLen += storage.write(fd, salt.getBytes("UTF-8"), salt.length());
                writeLen += storage.write(fd, passwdEncrypt, passwdEncrypt.length);
                isSuccess = (writeLen == (passwdEncrypt.length + salt.length()));
            }
        } catch (Throwable t) {
            AnalyticsReportUtil.reportSafeBox("writePasswdToFile " + "error: " + t.toString());
            FilesLogger.logError("BindBoxUtil", "FingerprintAuth " + "writePasswdToFile error: " + t.toString());
            FrameLogger.writeLogAsync("BindBoxUtil", "write fail: " + t.toString());
        } finally {
            uninitStorage(storage);
        }
        return isSuccess;
    }

    /**
     * Empties the box's bind value first, then deletes its stored password; the result reflects
     * only the password deletion.
     */
    public boolean clearBox(String boxId) {
        clearBoxEntry(boxId);
        return clearCurrBoxForTa(boxId);
    }

    /**
     * Returns false without a manager, so callers fall back to storage files. An empty value
     * returns true with nothing stored, so callers treat it as saved. Otherwise it inserts a new
     * asset, deletes the asset under the old handle, and saves the new handle with the current
     * challenge support. Box "b1" uses key "b1asset_handle_account_pwd_key"; the unbound entry
     * uses "asset_handle_pwd_key". Missing FileManager_SP still returns true, with the handle
     * unsaved.
     */
    public final boolean writeToAsset(String value, String userID) {
        if (mHwAssetManager == null && mHonorAssetManager == null) {
            return false;
        }
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        String assetHandle;
        if (mHwAssetManager != null) {
            assetHandle = insertHwAsset(value, userID);
        } else {
            assetHandle = insertHnAsset(value, userID);
        }
        if (assetHandle != null) {
            SharedPreferences sharedPreferences =
                    PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
            String assetKey = "asset_handle_pwd_key";
            if (TextUtils.isEmpty(userID)) {
                FilesLogger.logInfo("BindBoxUtil", "writeToAsset success");
            } else {
                assetKey = userID + "asset_handle_account_pwd_key";
                FilesLogger.logInfo("BindBoxUtil", "bind account writeToAsset success");
            }
            if (sharedPreferences != null) {
                // delete the asset of the handle stored so far before saving the new handle
                deleteAsset(userID);
                // deleteAsset looks the handle up in these same prefs, so running it after this
                // commit would delete the asset just inserted.
                sharedPreferences.edit()
                        .putString(assetKey, assetHandle)
                        .putBoolean("asset_to_challenge_key", isChallengeAssetSupported())
                        .commit();
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the bind value stored for the box.
     *
     * @param boxId box id
     */
    public void clearBoxEntry(String boxId) {
        if (accountPrefsEditor == null) {
            return;
        }
        // Writes an empty string rather than removing the key. getBindAccountValue returns it
        // as-is, and isAccountBoundBox treats it like a missing value.
        accountPrefsEditor.putString(boxId, "");
        accountPrefsEditor.commit();
    }

    /**
     * Inserts value, encrypted by CtrCipherUtils.encryptSecureCbc, as a type-0 asset under the app
     * tag. The unbound entry uses batch name strongboxpwd plus the access limitation. A bound box
     * uses userID + "accountbindboxpwd", for example "b1accountbindboxpwd". On result code 0 it
     * returns the first resultInfo entry as the handle, otherwise null.
     */
    public final String insertHnAsset(String value, String userID) {
        String assetHandle = null;
        Bundle insertBundle = new Bundle();
        insertBundle.putInt(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_ASSETTYPE, 0);
        insertBundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_APPTAG, "com.huawei.filemanager");
        if (TextUtils.isEmpty(userID)) {
            insertBundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_BATCHASSET, "strongboxpwd");
            setAccessLimitation(insertBundle);
        } else {
            insertBundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_BATCHASSET, userID + "accountbindboxpwd");
        }
        String secretVal = CtrCipherUtils.encryptSecureCbc(value);
        insertBundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_AEADASSET, secretVal);
        insertBundle.putInt(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_SYNCLIMITATION, 1);
        com.hihonor.android.security.hwassetmanager.HwAssetManager.AssetResult assetResult = mHonorAssetManager.assetInsert(AppManager.getInstance().getContext(), insertBundle);

        if (assetResult.resultCode == 0) {
            assetHandle = (String) assetResult.resultInfo.get(0);
        }
        return assetHandle;
    }

    /**
     * Deletes a bound box's stored password. It tries the asset first, and only if that fails
     * removes both storage paths under the lock. The result follows the primary path's remove
     * returning 0, and the fallback path's result is not counted. A null box id returns false.
     */
    public final boolean clearCurrBoxForTa(String boxId) {
        if (boxId == null) {
            return false;
        }
        FilesLogger.logInfo("BindBoxUtil", "clearCurrBoxForTA boxID:" + boxId);
        if (deleteAsset(boxId)) {
            return true;
        }
        boolean isSuccess = false;
        StorageWithoutPkg storage = null;
        synchronized (lock) {
            Context context = AppManager.getInstance().getContext();
            try {
                storage = new StorageWithoutPkg(context);
                storage.init();
                storage.remove("com.huawei.hidisk/accountbind/" + boxId);
                int removeResult = storage.remove("com.huawei.filemanager/accountbind/" + boxId);
                isSuccess = (removeResult == 0);
            } catch (Throwable t) {
                FilesLogger.logError("BindBoxUtil", "clearCurrBoxForTA error: " + t.toString());
            } finally {
                uninitStorage(storage);
            }
        }
        return isSuccess;
    }

    /**
     * Same batch names, encryption and result handling as insertHnAsset, made through
     * mHwAssetManager.
     */
    public final String insertHwAsset(String value, String userID) {
        String assetHandle = null;
        Bundle insertBundle = new Bundle();
        insertBundle.putInt(HwAssetManager.BUNDLE_ASSETTYPE, 0);
        insertBundle.putString(HwAssetManager.BUNDLE_APPTAG, "com.huawei.filemanager");
        if (TextUtils.isEmpty(userID)) {
            insertBundle.putString(HwAssetManager.BUNDLE_BATCHASSET, "strongboxpwd");
            setAccessLimitation(insertBundle);
        } else {
            insertBundle.putString(HwAssetManager.BUNDLE_BATCHASSET, userID + "accountbindboxpwd");
        }
        String secretVal = CtrCipherUtils.encryptSecureCbc(value);
        insertBundle.putString(HwAssetManager.BUNDLE_AEADASSET, secretVal);
        insertBundle.putInt(HwAssetManager.BUNDLE_SYNCLIMITATION, 1);
        HwAssetManager.AssetResult assetResult = mHwAssetManager.assetInsert(AppManager.getInstance().getContext(), insertBundle);

        if (assetResult.resultCode == 0) {
            assetHandle = (String) assetResult.resultInfo.get(0);
        }
        return assetHandle;
    }

    /**
     * Returns the stored account, a ONE/TWO/THREE counter, or an empty string. Unlike
     * isAccountBoundBox, it never queries the provider.
     */
    public String getBindAccountValue(String boxId) {
        return accountPrefs == null ? "" : accountPrefs.getString(boxId, "");
    }

    /**
     * Asks the manager for a security challenge, with the validity flag named
     * CHALLENGE_FOR_SINGLE_USE. The validity key, the flag and getSecurityChallenge are all
     * reached by reflection. On result code 0 the first resultInfo entry is parsed as a long by
     * NumberParser. No manager, any reflective failure or a non-zero code returns 0.
     * readPasswdFromFile passes a challenge and a signature to the unbound entry's select.
     */
    public long getAssetChallenge() {
        if (mHwAssetManager == null && mHonorAssetManager == null) {
            return 0;
        }

        Bundle challengeBundle = new Bundle();

        // get the challenge from the asset manager
        try {
            Field challengeValidityField = mAssetManagerClass.getDeclaredField("BUNDLE_CHALLENGE_VALIDITY");
            String challengeValidityKey = (String) challengeValidityField.get(mAssetManagerClass);

            Field validityFlagField = mAssetManagerClass.getDeclaredField("CHALLENGE_FOR_SINGLE_USE");
            int validityFlag = (int) validityFlagField.get(mAssetManagerClass);

            challengeBundle.putInt(challengeValidityKey, validityFlag);

            // The unbound entry's handle is used whatever box is open.
            String assetHandle = PrefsUtil.getString(AppManager.getInstance().getContext(), "FileManager_SP", "asset_handle_pwd_key", "");
            if (mHwAssetManager != null) {
                challengeBundle.putString(HwAssetManager.BUNDLE_ASSETHANDLE, assetHandle);

                Method getSecurityChallengeMethod = mAssetManagerClass.getMethod("getSecurityChallenge", Context.class, Bundle.class);
                HwAssetManager.AssetResult selectMapResult =
                        (HwAssetManager.AssetResult) getSecurityChallengeMethod.invoke(mHwAssetManager, AppManager.getInstance().getContext(), challengeBundle);
                FilesLogger.logInfo("BindBoxUtil", "getHwAssetChallenge resultCode: " + selectMapResult.resultCode);
                if (selectMapResult.resultCode == 0) {
                    return NumberParser.parseLong((String) selectMapResult.resultInfo.get(0));
                }
            } else {
                challengeBundle.putString(com.hihonor.android.security.hwassetmanager.HwAssetManager.BUNDLE_ASSETHANDLE, assetHandle);

                Method getSecurityChallengeMethod = mAssetManagerClass.getMethod("getSecurityChallenge", Context.class, Bundle.class);
                com.hihonor.android.security.hwassetmanager.HwAssetManager.AssetResult selectMapResult =
                        (com.hihonor.android.security.hwassetmanager.HwAssetManager.AssetResult) getSecurityChallengeMethod.invoke(mHonorAssetManager, AppManager.getInstance().getContext(), challengeBundle);
                FilesLogger.logInfo("BindBoxUtil", "getHnAssetChallenge resultCode: " + selectMapResult.resultCode);
                if (selectMapResult.resultCode == 0) {
                    return NumberParser.parseLong((String) selectMapResult.resultInfo.get(0));
                }
            }
        } catch (NoSuchFieldError err) {
            FilesLogger.logError("BindBoxUtil", "getAssetChallenge NoSuchFieldError error: " + err.getMessage());
        } catch (NoSuchFieldException e) {
            FilesLogger.logError("BindBoxUtil", "getAssetChallenge NoSuchFieldException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            FilesLogger.logError("BindBoxUtil", "getAssetChallenge IllegalAccessException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            FilesLogger.logError("BindBoxUtil", "getAssetChallenge NoSuchMethodException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            FilesLogger.logError("BindBoxUtil", "getAssetChallenge InvocationTargetException: " + e.getMessage());
        }
        return 0;
    }

    /**
     * An empty box id reads asset_handle_pwd_key; any other id reads boxId +
     * "asset_handle_account_pwd_key". A handle never stored comes back as an empty string.
     */
    public final String getAssetHandlePwd(String boxId) {
        if (TextUtils.isEmpty(boxId)) {
            return PrefsUtil.getString(AppManager.getInstance().getContext(), "FileManager_SP", "asset_handle_pwd_key", "");
        } else {
            return PrefsUtil.getString(AppManager.getInstance().getContext(), "FileManager_SP", boxId + "asset_handle_account_pwd_key", "");
        }
    }

    /**
     * Reads the key that writeOldKeyInfoToSp saved for StrongBoxManager's current box. Missing
     * prefs or an empty box id give an empty string.
     */
    public String getOldEncryptedKey() {
        String boxId = StrongBoxManager.getInstance().getBoxId();
        SharedPreferences fileManagerSP = PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
        if (fileManagerSP == null || TextUtils.isEmpty(boxId)) {
            FilesLogger.logError("BindBoxUtil", "getOldEncryptedKeyFromSP sharedPreferences or boxId is null");
            return "";
        }
        return fileManagerSP.getString(boxId + "encryptedKeyByPwd", "");
    }

    /**
     * Same lookup as getOldEncryptedKey, for the encryptedSaltByWb key.
     */
    public String getOldEncryptedSalt() {
        String boxId = StrongBoxManager.getInstance().getBoxId();
        SharedPreferences fileManagerSP = PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
        if (fileManagerSP == null || TextUtils.isEmpty(boxId)) {
            FilesLogger.logError("BindBoxUtil", "getOldEncryptedSaltFromSP sharedPreferences or boxId is null");
            return "";
        }
        return fileManagerSP.getString(boxId + "encryptedSaltByWb", "");
    }

    /**
     * Decides binding from the stored value, first filling an empty value from the content
     * provider on API level 25 or above. The box id is passed as the query selection. A first row
     * stores its bindUserId and sets a per-box flag; with no row the flag stays unset and a later
     * call queries again. A non-empty value other than ONE, TWO or THREE counts as bound, so an
     * account id gives true and "TWO" gives false.
     */
    public boolean isAccountBoundBox(String boxId) {
        if (accountPrefs == null) {
            return false;
        }
        String uuid = accountPrefs.getString(boxId, "");
        Context context = AppManager.getInstance().getContext();
        SharedPreferences fileManagerSP = PrefsUtil.getSharedPreferences(context, "FileManager_SP");
        if (TextUtils.equals("", uuid) && EmuiUtils.getEmuiApiLevel() >= 25 && fileManagerSP != null
                && !fileManagerSP.getBoolean(HAS_GET_BIND_ACCOUNT_FROM_HIDISK + boxId, false)) {
            Cursor cursor = null;
            Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_data");
            try {
                if (DeviceUtils.isProviderAvailable(uri, context)) {
                    // When the provider is unavailable, cursor stays null and the value stays
                    // empty.
                    cursor = context.getContentResolver().query(uri, null, boxId, null, null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    // The flag is committed before the column is read, so a failing read still
                    // marks the box as fetched.
                    fileManagerSP.edit().putBoolean(HAS_GET_BIND_ACCOUNT_FROM_HIDISK + boxId, true).commit();
                    uuid = cursor.getString(cursor.getColumnIndex("bindUserId"));
                    if (accountPrefsEditor != null) {
                        accountPrefsEditor.putString(boxId, uuid);
                        accountPrefsEditor.commit();
                    }
                }
            } catch (Exception e) {
                FilesLogger.logError("BindBoxUtil", "getBindAccount from Hidisk error: " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (!TextUtils.isEmpty(uuid) && isRealBindAccount(uuid)) {
            FilesLogger.logInfo("BindBoxUtil", "account is binded box");
            return true;
        }
        FilesLogger.logInfo("BindBoxUtil", "account is not binded box");
        return false;
    }

    /**
     * True once writeEncryptedTokenToSp has stored a token for the box; a null id or missing prefs
     * give false.
     */
    public boolean isBoxUpgraded(String boxId) {
        if (accountPrefs == null || boxId == null) {
            return false;
        }
        return accountPrefs.getBoolean(boxId + "_upgraded", false);
    }

    // ONE, TWO and THREE count none-related answers, any other value is a bound account
    public final boolean isRealBindAccount(String mapString) {
        // Matching is case-sensitive, unlike the NONERELATED test in updateBindStatus. An empty
        // string also passes here, so callers test for emptiness first.
        if (!"ONE".equals(mapString)
                && !"TWO".equals(mapString)
                && !"THREE".equals(mapString)) {
            FilesLogger.logInfo("BindBoxUtil", "isBindUuid");
            return true;
        }
        return false;
    }

    /**
     * Returns false when hasResetFlag is true or prefs are missing. The first call for a box, with
     * _resetFlag absent and defaulting to true, clears that flag and the bind value and returns
     * true. Later calls return true while the value is empty, ONE or TWO, and false once it is
     * THREE or a real account. After two markNoneRelated calls the value is TWO and the dialog
     * still shows; after a third it stops.
     */
    public boolean shouldShowBindDialog(String boxId, boolean hasResetFlag) {
        if (accountPrefs == null || hasResetFlag) {
            return false;
        }

        boolean nothingForBox = accountPrefs.getBoolean(boxId + "_resetFlag", true);
        if (nothingForBox) {
            accountPrefsEditor.putBoolean(boxId + "_resetFlag", false);
            accountPrefsEditor.putString(boxId, "");
            accountPrefsEditor.commit();
            return true;
        }
        String banks = accountPrefs.getString(boxId, "");
        if ((!TextUtils.isEmpty(banks)) && (!"ONE".equals(banks)) && (!"TWO".equals(banks))) {
            return false;
        }
        FilesLogger.logInfo("BindBoxUtil", "ShowAccountBindDialog times: " + banks);
        return true;
    }

    public static boolean checkBindSupported(Context context) {
        return AccountManager2.getInstance().canUseAccountFeature(context);
    }

    public static boolean isResetFlagSet() {
        return resetFlag;
    }

    // The names the safe's other classes call these by.

    public void saveBackupToken(String boxId, String encryptedKey, String encryptedSalt) {
        // Applies the same gating and keys as writeOldKeyInfoToSp.
        writeOldKeyInfoToSp(boxId, encryptedKey, encryptedSalt);
    }

    public boolean writeEncryptedToken(String boxId, String encryptedKey) {
        // Also marks the box upgraded, which ends shouldPromptBind for it.
        return writeEncryptedTokenToSp(boxId, encryptedKey);
    }

    public boolean savePassword(String boxId, String pwd) {
        return saveBoxPasswd(boxId, pwd);
    }

    public boolean saveBoundPassword(String boxId, String account, String pwd) {
        return saveBindPasswd(boxId, account, pwd);
    }

    /**
     * readPasswd, getSavedPassword and getBoundPassword all forward to getPasswd, so an empty id
     * reads the unbound entry whichever name is used.
     */
    public String readPasswd(String boxId) {
        return getPasswd(boxId);
    }

    public String getSavedPassword(String boxId) {
        return getPasswd(boxId);
    }

    public String getBoundPassword(String boxId) {
        return getPasswd(boxId);
    }

    /**
     * May query the content provider and store its answer, as isAccountBoundBox does; the same
     * holds for hasBinding and isAccountBound.
     */
    public boolean isBound(String boxId) {
        return isAccountBoundBox(boxId);
    }

    public boolean hasBinding(String boxId) {
        return isAccountBoundBox(boxId);
    }

    /** A bound box whose stored token no longer matches (the box was reset). */
    public boolean isBindingInvalid(String boxId) {
        // The negation of isBoxUpgraded, so it is also true for a box that never had a token and
        // for a null id.
        return !isBoxUpgraded(boxId);
    }

    public String getBoundUserId(String boxId) {
        return getBindAccountValue(boxId);
    }

    public String getOldKey() {
        return getOldEncryptedKey();
    }

    public String getOldIv() {
        // Returns the value stored under the encryptedSaltByWb key.
        return getOldEncryptedSalt();
    }

    public boolean isSupportChallengeAsset() {
        return isChallengeAssetSupported();
    }

    public boolean clearBinding(String boxId) {
        // Unlike unbind, this also deletes the stored bound password.
        return clearBox(boxId);
    }

    /** The password kept in a binding token: hex of WbSecurity.e(password, salt). */
    public static String buildBindingKey(String token, String salt) {
        // An empty token or a null salt returns null before decoding. Otherwise HexCodec turns the
        // hex text into bytes, which go with the salt to WbSecurity.d.
        if (TextUtils.isEmpty(token) || salt == null) {
            return null;
        }
        return WbSecurity.d(HexCodec.fromHexString(token), salt);
    }

    /** The token buildBindingKey reads back. */
    public static String buildBindingToken(String password, String salt) {
        // Pass the same salt to buildBindingKey to read this token back.
        return HexCodec.toHexString(WbSecurity.e(password, salt));
    }

    /** Devices below EMUI API 25 keep the box password only in the trusted-zone file. */
    public static boolean isLegacyDevice() {
        return EmuiUtils.getEmuiApiLevel() < 25;
    }

    /** A box whose password is kept for the account binding or biometrics. */
    public static boolean isBindable(BoxInfo boxInfo) {
        // Null gives false, as in isBindRequired.
        return isBindRequired(boxInfo);
    }

    public boolean isAccountBound(String boxId) {
        return isAccountBoundBox(boxId);
    }

    public boolean needShowBindDialog(String boxId, boolean hasResetFlag) {
        return shouldShowBindDialog(boxId, hasResetFlag);
    }

    /** Counts one more shown bind prompt for the box (ONE, TWO, THREE). */
    public void markBindDialogShown(String boxId) {
        // A box holding a real account keeps it, and a count of THREE does not advance further.
        markNoneRelated(boxId);
    }

    /** Records whether the box was found bound when it was last opened. */
    public void updateBindState(boolean bound, String boxId) {
        // Stored under boxId + "_isBound". No method of this class reads that key, and
        // clearAllBindings wipes it.
        if (accountPrefsEditor != null) {
            accountPrefsEditor.putBoolean(boxId + "_isBound", bound).commit();
        }
    }

    public boolean isBindReported(String boxId) {
        // True once reportAccountBindStatus has stored a report time for the box; clearAllBindings
        // resets that.
        return accountPrefs != null && accountPrefs.getLong(boxId + "_reportBindStatus", 0L) != 0L;
    }

    public String getBoundAccount(String boxId) {
        return getBindAccountValue(boxId);
    }

    public void updateBoundAccount(String boxId, String account) {
        updateBindStatus(boxId, account);
    }

    public void unbind(String boxId) {
        // Empties only the bind value; the stored password stays, unlike clearBinding.
        clearBoxEntry(boxId);
    }

    /** Keeps password for biometric unlock, under boxId (empty: the unbound entry). */
    public boolean bindBiometricKey(String boxId, String password) {
        return saveBoxPasswd(boxId, password);
    }

    public boolean saveBiometricKey(String password) {
        // Always saves the unbound entry, the same as bindBiometricKey with an empty id.
        return saveBoxPasswd("", password);
    }
}
