/*
 * Keeps the signed-in account's state in the account_info preferences and turns the account
 * client's sign-in and user-info callbacks into Handler messages with numeric codes. Login state
 * comes from a content-provider query on a background thread and is cached as is_login. That
 * cached state decides whether user info is fetched or the account data is cleared. Success
 * callbacks store the user id encrypted, compare it with the previous id, and queue an
 * AccountManager3.SyncTask when it changes. Two background tasks handle the box key: one binds it
 * by RSA-encrypting it under a server public key, the other retrieves it using a one-off RSA key
 * pair. A single eagerly created instance is shared through getInstance.
 */
package unnamed;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.hicloud.request.userk.bean.PublicKeyResp;
import com.huawei.hms.common.ApiException;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class AccountManager2 {
    static final String TAG = "AccountManager";

    /**
     * Created when the class loads, so AppContextHolder must already hold a context at that
     * moment; getInstance returns this field.
     */
    public static AccountManager2 instance = new AccountManager2();

    /**
     * Null when SpUtil returns no preferences; the methods that touch it check for null and then
     * fall back to null, false or doing nothing.
     */
    public SharedPreferences accountPrefs;

    /**
     * Caller-owned flags: nothing in this class reads or sets them apart from the plain accessors
     * below.
     */
    public boolean ready = false;
    public boolean checking = false;

    public AccountManager2() {
        accountPrefs = SpUtil.getSharedPreferences(AppContextHolder.getInstance().getContext(), "account_info");
        if (accountPrefs != null) {
            // Passing the stored id to saveUserId migrates a plaintext id once: with is_encrypter
            // false and user_id "abc", the prefs end up holding encryptSecureCbc("abc") with
            // is_encrypter true, and later constructions skip the step because the flag is set.
            saveUserId(accountPrefs.getString("user_id", null));
        }
    }

    public static AccountManager2 getInstance() {
        return instance;
    }

    /**
     * The account kit's access token for a scope. The kit may refuse with an HmsException, or
     * with a StInvalidException when the sign-in has expired.
     */
    public String getAccessToken(String scope) throws HmsException, StInvalidException {
        return AccountClient.getInstance().getAccessToken(scope);
    }

    public boolean getChecking() {
        return checking;
    }

    public boolean getReady() {
        return ready;
    }

    public void setChecking(boolean checkFlag) {
        checking = checkFlag;
    }

    public void setReady(boolean readyFlag) {
        ready = readyFlag;
    }

    public void verifyLoginState(Context context) {
        if (context == null) {
            return;
        }
        queryLoginStateAsync(context, new LoginStateVerifyListener(this, context));
    }

    /**
     * Sends the login outcome to handler: true leads to a user-info fetch reported through
     * HandlerAuthCallback, false sends 1305, and anything thrown while starting the check sends
     * 1303.
     */
    public void initAccountForManagement(Activity activity, Handler handler) {
        if (activity == null) {
            return;
        }
        try {
            // The lambda runs on the caller's thread when the cached login is trusted and on a
            // background thread after a provider query; the handler's looper decides where the
            // message is finally handled.
            checkLoginState(activity.getApplicationContext(), (result) -> {
                notifyAuthResult(handler, result);
            });
        } catch (Exception e) {
            FilesLogger.e(TAG, "initAccountInfoForManagement error: " + e.toString());
            Message message = Message.obtain();
            // 1303 is also the code the user-info callbacks send for cancel and error, so the
            // handler sees a failed start the same way.
            message.what = 1303;
            handler.sendMessage(message);
        } catch (Throwable th) {
            FilesLogger.e(TAG, "initAccountInfoForManagement Throwable: " + th.toString());
            Message message = Message.obtain();
            message.what = 1303;
            handler.sendMessage(message);
        }
    }

    /**
     * Same flow as initAccountForManagement, starting from a fragment instead of an activity.
     */
    public void initAccountForManagementFragment(Fragment fragment, Handler handler) {
        if (fragment == null) {
            return;
        }
        try {
            // A detached fragment returns null from getActivity(), so this line throws and the
            // catch below turns it into message 1303.
            final Context applicationContext = fragment.getActivity().getApplicationContext();
            checkLoginState(applicationContext, result -> {
                notifyAuthResultForFragment(handler, result);
            });
        } catch (Exception e) {
            FilesLogger.e(TAG, "initAccountInfoForManagement error: " + e.toString());
            Message message = Message.obtain();
            message.what = 1303;
            handler.sendMessage(message);
        } catch (Throwable th) {
            FilesLogger.e(TAG, "initAccountInfoForManagement Throwable: " + th.toString());
            Message message = Message.obtain();
            message.what = 1303;
            handler.sendMessage(message);
        }
    }

    /**
     * Both sign-in entry points pass request code 8702 and false; they differ only in the callback
     * mode. Here isAsyncResult is true, so success sends 1300 and cancellation sends 1309.
     */
    public void startSignInForResult(Activity activity, final Handler handler) {
        if (activity == null) {
            return;
        }
        AccountClient.getInstance().startSignIn(activity,
                new AccountAuthCallback(handler, true),
                8702, false);
    }

    /**
     * With isAsyncResult false, success sends 1300 or 1310 depending on the bundle's isBackground
     * flag, and cancellation sends 1303.
     */
    public void startSignInForResultSilent(Activity activity, final Handler handler) {
        if (activity == null) {
            return;
        }
        AccountClient.getInstance().startSignIn(activity, new AccountAuthCallback(handler, false),
                8702, false);
    }

    /**
     * A null activity is ignored; everything else, including error reporting through
     * errorListener, is left to AccountClient.
     */
    public void startAccountActivity(Activity activity, String action,
                                     int requestCode, ErrorListener errorListener) {
        if (activity == null) {
            return;
        }
        AccountClient.getInstance().startAccountActivity(activity,
                action, requestCode, errorListener);
    }

    public void startAccountFragment(Fragment fragment, String param, int requestCode,
                                     ErrorListener errorListener) {
        if (fragment == null) {
            return;
        }
        AccountClient.getInstance().startAccountFragment(fragment, param, requestCode,
                errorListener);
    }

    /**
     * Hands an activity result to the account client with a non-async callback, so success arrives
     * as 1300 or 1310 and cancel or error as 1303. The Async variant below reports success as 1300
     * and cancel as 1309.
     */
    public void onLoginActivityResult(Activity activity, final Handler handler, int requestCode,
                                      int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        AccountClient.getInstance().handleActivityResult(activity,
                new AccountAuthCallback(handler, false), requestCode,
                resultCode, data);
    }

    public void onLoginActivityResultAsync(Activity activity, final Handler handler, int requestCode,
                                           int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        AccountClient.getInstance().handleActivityResult(activity,
                new AccountAuthCallback(handler, true), requestCode,
                resultCode, data);
    }

    /**
     * On success, stores the country codes, refreshes the server URLs and then sends 1300 with the
     * account type in obj.
     */
    public void initAccountInfoForRecentBanner(final Handler handler) {
        AccountClient.getInstance().fetchUserInfo(new LoginCallback() {
            @Override public void onAuthSuccess(Bundle bundle) {
                // A null bundle sends 1301 and skips the country-code updates and the URL refresh
                // entirely.
                if (bundle == null) {
                    FilesLogger.d(TAG, "authTokenSuccess but bundle is null");
                    handler.sendEmptyMessage(1301);
                    return;
                }
                String accountType = bundle.getString("accountType");
                Message message = Message.obtain();
                message.what = 1300;
                message.obj = accountType;

                FilesLogger.i(TAG,"initAccountInfoForRecentBanner saveAccountSp");
                String countryCode = bundle.getString("countryCode");
                String serviceCountryCode =
                        bundle.getString("serviceCountryCode");
                CommonConfigSp.getInstance().setCountryCode(countryCode);
                CommonConfigSp.getInstance().setServiceCountryCode(serviceCountryCode);
                // The saved flag becomes true even when the bundle carried null for either code.
                CommonConfigSp.getInstance().setCountryCodeSaved(true);
                AccountManager2.this.refreshAccountInfo();
                handler.sendMessage(message);
            }

            @Override public void onAuthCanceled(OperationCanceledException e) {
                FilesLogger.e(TAG,"initAccountInfoForRecentBanner authCanceled");
                Message message = Message.obtain();
                message.what = 1303;
                message.obj = e;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }

            // Error reporting differs from HandlerAuthCallback: here an ApiException's status code
            // goes in obj as an Integer, and any other exception leaves obj null.
            @Override public void onAuthError(Exception e) {
                FilesLogger.e(TAG,"initAccountInfoForRecentBanner onError");
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 1303;
                    if (e instanceof ApiException) {
                        int errorStatus = ((ApiException) e).getStatusCode();
                        FilesLogger.e(TAG, "initAccountInfoForRecentBanner errorStatus: " +
                                errorStatus);
                        message.obj = errorStatus;
                    }
                    handler.sendMessage(message);
                }
            }

            @Override public void onUserInfoSuccess(Bundle bundle) {
                FilesLogger.e(TAG,"initAccountInfoForRecentBanner getUserInfoSuccess");
            }
        }, false);
    }

    /**
     * Returns the stored form, which is ciphertext once is_encrypter is set; getPlainUserId gives
     * the readable id.
     */
    public String getUserId() {
        if (accountPrefs == null) {
            return null;
        }
        return accountPrefs.getString("user_id", null);
    }

    /**
     * getUserId(), decoded when isEncrypter() is true, else as stored.
     */
    public String getPlainUserId() {
        String userId = getUserId();
        if (isEncrypter()) {
            userId = CtrCipherUtils.decryptSecureCbc(userId);
        }
        return userId;
    }

    /**
     * Fetches user info and records the signed-in user. A first or different user also gets the
     * bundle's account values saved and a sync queued; the same user only fills in device data
     * when none is stored.
     */
    public void fetchDeviceInfo(Context context, final Handler handler) {
        if (context == null) {
            return;
        }
        AccountClient.getInstance().fetchUserInfo(new LoginCallback() {
            @Override public void onAuthSuccess(Bundle bundle) {
                // A null bundle just returns, so the handler gets no message on this path.
                if (bundle == null) {
                    FilesLogger.d(TAG, "authTokenSuccess but bundle is null");
                    return;
                }
                String newUserId = bundle.getString("userID");
                String accountType = bundle.getString("accountType");
                String encodedUserId = CtrCipherUtils.encryptSecureCbc(newUserId);
                // Read before the editor below overwrites user_id; read afterwards it would return
                // the id just written, and the change check could not fire.
                String oldUserId = AccountManager2.getInstance().getPlainUserId();
                if (accountPrefs != null) {
                    SharedPreferences.Editor editor = accountPrefs.edit();
                    editor.putString("user_id", encodedUserId);
                    editor.putString("account_type", accountType);
                    editor.putBoolean("is_init", true);
                    editor.putBoolean("is_encrypter", true);
                    // commit writes synchronously, so the new values are stored before the
                    // same-user check and the sync task below run.
                    editor.commit();
                }
                AccountManager2.getInstance().setNeedRelogin(false);
                // Example: stored "u1" and bundle "u1" mean the same user, so device id and type
                // are copied only if device_id is empty. A stored empty id or "u2" leads to
                // saveAccountInfo and a new AccountManager3.SyncTask.
                if (!TextUtils.isEmpty(oldUserId) && TextUtils.equals(newUserId, oldUserId)) {
                    if (TextUtils.isEmpty(AccountManager2.getInstance().getDeviceId())) {
                        syncAccountName(bundle);
                    }
                } else {
                    AccountManager2.getInstance().saveAccountInfo(bundle);
                    AccountManager3.SyncTask refresh = new AccountManager3.SyncTask(null, false);
                    TaskScheduler3.getInstance().addTask(refresh, false);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(1300);
                }
            }


            // Copies deviceID and deviceType through BundleReader and skips empty values, so
            // stored data is not overwritten with blanks.
            public final void syncAccountName(Bundle bundle) {
                BundleReader reader = new BundleReader(bundle);

                String deviceID = reader.getString("deviceID");
                if (!(TextUtils.isEmpty(deviceID))) {
                    AccountManager2.getInstance().setDeviceId(deviceID);
                }
                String deviceType = reader.getString("deviceType");
                if (!(TextUtils.isEmpty(deviceType))) {
                    AccountManager2.getInstance().setDeviceType(deviceType);
                }

            }

            // Cancellation is only logged; no message is sent.
            @Override public void onAuthCanceled(OperationCanceledException e) {
                FilesLogger.e(TAG, "authCanceled");
            }

            @Override
            public void onAuthError(Exception e) {
                FilesLogger.e(TAG, e == null ? "authFailed" : "authFailed, e = " + e.toString());

                // Only ApiException statuses 2002 and 2004 reach the handler, as 1303. Every other
                // error, including a null e, is only logged.
                if ((e instanceof ApiException)) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    if ((statusCode == 2004) || (statusCode == 2002)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1303);
                        }
                    }
                }
            }

            @Override public void onUserInfoSuccess(Bundle bundle) {
                FilesLogger.d(TAG, "getUserInfoSuccess");
            }
        }, false);
    }

    /**
     * Clears the whole account_info file, which removes is_login, the encrypted user id and the
     * session values, then clears the box bindings through BindBoxUtil.
     */
    public void clearAccountData(Context context) {
        PrefsUtil.clear(context, "account_info");
        BindBoxUtil.getInstance().clearAllBindings();
        FilesLogger.i(TAG, "strongbox clean bind data !");
    }

    /**
     * Takes the fast path only when the cached is_login flag is true and HiDiskCommonUtil reports
     * 1; the listener then gets true synchronously on the caller's thread. Any other combination
     * re-queries the provider and calls the listener from a background thread.
     */
    public void checkLoginState(Context context, LoginResultListener listener) {
        if (context == null) {
            return;
        }
        boolean isLogin = isLogin();
        int hwAccountLoginState =
                HiDiskCommonUtil.getHwAccountLoginState(context.getApplicationContext());
        if (!isLogin || hwAccountLoginState != 1) {
            queryLoginStateAsync(context, listener);
            return;
        }
        if (listener != null) {
            listener.loginResult(isLogin);
        }
    }

    public final void queryLoginStateAsync(final Context context, final LoginResultListener callback) {
        if (context == null) {
            return;
        }
        // AsyncTask.execute runs the Runnable on AsyncTask's default serial executor, so queued
        // queries run one at a time.
        AsyncTask.execute(new Runnable() {
            @Override public void run() {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
                boolean isLogin = false;
                // An unavailable provider counts as logged out, and that false is still cached.
                if (DeviceUtils.isProviderAvailable(uri, context)) {
                    isLogin = queryHasLogin(uri, contentResolver);
                }
                // commit finishes before the callback runs, so isLogin() called inside the
                // callback already sees the new value.
                if (accountPrefs != null) {
                    accountPrefs.edit().putBoolean("is_login", isLogin).commit();
                }
                if (callback != null) {
                    callback.loginResult(isLogin);
                }
            }
        });
    }

    /**
     * Returns true only when the first row's hasLogin column equals 1. A null or empty cursor, or
     * any exception, leaves false, and the finally block closes the cursor in every case.
     */
    public final boolean queryHasLogin(Uri uri, ContentResolver contentResolver) {
        boolean isLogin = false;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isLogin = 1 == cursor.getInt(cursor.getColumnIndex("hasLogin"));
            }
        } catch (RuntimeException re) {
            FilesLogger.e(TAG, "getLoginResult error: " + re.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "getLoginResult error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isLogin;
    }

    /**
     * Encrypts and stores the id only while is_encrypter is false. Once the flag is set, later
     * calls do nothing, so an already encrypted id is not encrypted a second time.
     */
    public final void saveUserId(String userId) {
        if (!isEncrypter() && userId != null && accountPrefs != null) {
            accountPrefs.edit().putString("user_id", CtrCipherUtils.encryptSecureCbc(userId))
                    .putBoolean("is_encrypter", true).commit();
        }
    }

    public boolean isEncrypter() {
        if (accountPrefs == null) {
            return false;
        }
        return accountPrefs.getBoolean("is_encrypter", false);
    }

    /**
     * Resets CloudServerUrls and re-initialises it with the stored account name; when no name is
     * stored, null is passed.
     */
    public final void refreshAccountInfo() {
        CloudServerUrls.getInstance().reset();
        CloudServerUrls.getInstance()
                .initServer(AppContext2.getContext(), AccountManager2.getInstance().getAccountName(), true);
    }

    public void launchAccountAction(Activity activity, int requestCode, ErrorListener errorListener) {
        if (activity == null || accountPrefs == null) {
            FilesLogger.e(TAG, "activity or accountInfo is null");
            return;
        }
        // The stored account_type, or an empty string when absent, is passed as the action
        // argument of startAccountActivity.
        String accountName = accountPrefs.getString("account_type", "");
        AccountClient.getInstance().startAccountActivity(activity, accountName, requestCode,
                errorListener);
    }

    // Session values of the signed-in account, kept in account_info with the login state.

    public void setNeedRelogin(boolean needRelogin) {
        putAccountValue("need_relogin", needRelogin);
    }

    public String getDeviceId() {
        return accountPrefs == null ? null : accountPrefs.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        putAccountValue("device_id", deviceId);
    }

    public void setDeviceType(String deviceType) {
        putAccountValue("device_type", deviceType);
    }

    public String getAccountName() {
        return accountPrefs == null ? null : accountPrefs.getString("account_name", null);
    }

    public void setAccountName(String accountName) {
        putAccountValue("account_name", accountName);
    }

    /**
     * Keeps the account values that the sign-in bundle carries; absent values leave the stored
     * ones as they are.
     */
    public void saveAccountInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each pair maps a bundle key to its preference key. Example: a bundle with only deviceID
        // "d1" writes device_id "d1" and leaves device_type and account_name as they were.
        String[][] keys = {{"deviceID", "device_id"}, {"deviceType", "device_type"},
            {"accountName", "account_name"}};
        for (String[] key : keys) {
            String value = bundle.getString(key[0]);
            if (value != null) {
                // Each value goes through its own editor and apply, so the three writes are not
                // grouped into one atomic change.
                putAccountValue(key[1], value);
            }
        }
    }

    /** Keeps the user's tags (JSON) with the time they were fetched; AccountManager3 reads them. */
    public void setUserTagsCache(String userTags) {
        if (accountPrefs == null) {
            return;
        }
        // The tags and the timestamp share one editor, so they are applied together; the time is
        // in epoch milliseconds.
        accountPrefs.edit().putString("user_tags", userTags)
                .putLong("user_tags_update_time", System.currentTimeMillis()).apply();
    }

    public void setGradeCode(String gradeCode) {
        putAccountValue("grade_code", gradeCode);
    }

    /**
     * Boolean values use putBoolean and everything else is cast to String, so only Boolean, String
     * or null may be passed; a null String removes the key. apply updates the in-memory values at
     * once and writes to disk in the background.
     */
    private void putAccountValue(String key, Object value) {
        if (accountPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = accountPrefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Reflects the last provider result cached by queryLoginStateAsync; false when nothing is
     * stored.
     */
    public boolean isLogin() {
        if (accountPrefs == null) {
            return false;
        }
        return accountPrefs.getBoolean("is_login", false);
    }

    /**
     * Encrypts data's UTF-8 bytes with RSA-OAEP, using SHA-256 for both the digest and MGF1, under
     * a Base64 X.509 public key. Returns Base64 without line wrapping, or an empty string on any
     * of the caught failures.
     */
    public static String rsaEncrypt(String data, String publicKey) {
        String encryptedKey = "";
        try {
            byte[] decodedPubKeyBytes =
                    SafeBase64.decode(publicKey, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKeyObj =
                    (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(
                            decodedPubKeyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            OAEPParameterSpec oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyObj, oaepSpec);
            // OAEP limits the input size: with a 3072-bit key the limit is 384 − 2×32 − 2 = 318
            // bytes, and longer data throws IllegalBlockSizeException here.
            byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            encryptedKey = new String(SafeBase64.encode(encryptedBytes,
                    Base64.NO_WRAP), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            FilesLogger.e(TAG, "rsaEncrypt NoSuchAlgorithmException: " + e.toString());
        } catch (InvalidKeySpecException e) {
            FilesLogger.e(TAG, "rsaEncrypt InvalidKeySpecException: " + e.toString());
        } catch (NoSuchPaddingException e) {
            FilesLogger.e(TAG, "rsaEncrypt NoSuchPaddingException: " + e.toString());
        } catch (InvalidKeyException e) {
            FilesLogger.e(TAG, "rsaEncrypt InvalidKeyException: " + e.toString());
        } catch (IllegalBlockSizeException e) {
            FilesLogger.e(TAG, "rsaEncrypt IllegalBlockSizeException: " + e.toString());
        } catch (BadPaddingException e) {
            FilesLogger.e(TAG, "rsaEncrypt BadPaddingException: " + e.toString());
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e(TAG, "rsaEncrypt UnsupportedEncodingException: " + e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            FilesLogger.e(TAG, "rsaEncrypt InvalidAlgorithmParameterException: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.e(TAG, "rsaEncrypt IllegalArgumentException: " + e.toString());
        }
        return encryptedKey;
    }

    /**
     * Uses the same OAEP parameters as rsaEncrypt with a Base64 PKCS#8 private key; on any caught
     * failure it returns an empty string.
     */
    public static String rsaDecrypt(String encryptedData, String privateKey) {
        String decryptedData = "";
        try {
            // The ciphertext is read as hex, unlike the Base64 output of rsaEncrypt.
            byte[] dataBytes = HexCodec.fromHexString(encryptedData);
            byte[] keyBytes = SafeBase64.decode(privateKey, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            RSAPrivateKey privateKeyObj = (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));

            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

            OAEPParameterSpec oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, privateKeyObj, oaepSpec);
            decryptedData = new String(cipher.doFinal(dataBytes), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            FilesLogger.e(TAG, "rsaDecrypt NoSuchAlgorithmException: " + e.toString());
        } catch (InvalidKeySpecException e) {
            FilesLogger.e(TAG, "rsaDecrypt InvalidKeySpecException: " + e.toString());
        } catch (NoSuchPaddingException e) {
            FilesLogger.e(TAG, "rsaDecrypt NoSuchPaddingException: " + e.toString());
        } catch (InvalidKeyException e) {
            FilesLogger.e(TAG, "rsaDecrypt InvalidKeyException: " + e.toString());
        } catch (IllegalBlockSizeException e) {
            FilesLogger.e(TAG, "rsaDecrypt IllegalBlockSizeException: " + e.toString());
        } catch (BadPaddingException e) {
            FilesLogger.e(TAG, "rsaDecrypt BadPaddingException: " + e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            FilesLogger.e(TAG, "rsaDecrypt InvalidAlgorithmParameterException: " + e.toString());
        }
        return decryptedData;
    }

    /**
     * The InterruptedException is logged and not rethrown, so callers carry on as if the sleep had
     * finished.
     */
    public static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            FilesLogger.e(TAG, "BindAccountTask sleep error: " + e.getMessage());
        }
    }

    /**
     * Requires both client support and BindBoxUtil.safeBoxSupported. Unless bind checks are
     * disabled, the current StrongBoxManager account must also be bound to a box.
     */
    public boolean canUseAccountFeature(Context context) {
        if (context == null) {
            return false;
        }

        boolean isSupported = AccountClient.getInstance().isSupported(context)
                && BindBoxUtil.safeBoxSupported;
        if (DeviceUtils.isBindCheckDisabled()) {
            return isSupported;
        }

        if (isSupported) {
            if (BindBoxUtil.getInstance().isAccountBoundBox(
                    StrongBoxManager.getInstance().getAccountInfo().getAccountId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the registered DriveFileView service when one exists and otherwise asks CloudUtil; both
     * receive false and the service type.
     */
    public boolean isServiceTokenInvalid(String serviceType) {
        boolean invalid = false;
        DriveFileView repository =
                ServiceLocator.getInstance().getService(DriveFileView.class);
        if (repository != null) {
            if (repository.confirmAction(false, serviceType)) {
                invalid = true;
            }
        } else  {
            if (CloudUtil.isStInvalidInBackground(false, serviceType)) {
                invalid = true;
            }
        }
        if (invalid) {
            FilesLogger.i(TAG, serviceType + " ST invalid");
        }
        return invalid;
    }

    /**
     * Clears the account auth state when the error code is 403, 1102 or 401.
     *
     * @param errCode
     * @return boolean
     */
    public static boolean handleTokenError(int errCode) {
        boolean needLogout = false;
        switch (errCode) {
            case 403:
            case 1102:
            case 401:
                needLogout = true;
                break;
            default:
                break;
        }
        // Clearing is a side effect of every true result, including calls that use this only as a
        // retry test.
        if (needLogout) {
            AccountClient.getInstance().clearAuthState();
        }
        return needLogout;
    }

    /**
     * Returns true only for 3102 and, when needRefresh is set, also queues an
     * AccountManager3.SyncTask. Every other code does nothing and returns false.
     */
    public static boolean handleSpecialErrorCode(int errCode, boolean needRefresh) {
        if (errCode != 3102) {
            return false;
        }
        if (needRefresh) {
            AccountManager3.SyncTask task = new AccountManager3.SyncTask(null, false);
            TaskScheduler3.getInstance().addTask(task, false);
        }
        return true;
    }

    /**
     * Binds a box key to the account in four steps: check that the new bind flow is supported,
     * fetch a server public key, send the RSA-encrypted key with its hash, then report the
     * server's encrypted token. The handler receives 1306 with the token, 1308 for the old flow,
     * 1307 for failures, and 1202 for repeated auth failures when source is fromUpdate.
     */
    public static class BindAccountTask extends BackgroundTask {
        public Handler handler;

        public String boxKey;

        public String source;

        /**
         * Shared by isSupportNewBind and call(); each retry loop runs while it is 0, 1 or 2, so
         * each loop makes at most three attempts.
         */
        public int retryCount = 0;

        public BindAccountTask(Handler handler, String boxKey, String source) {
            this.handler = handler;
            this.boxKey = boxKey;
            this.source = source;
        }

        /**
         * Only 1306 carries the token in obj; every other code is sent as an empty message, and a
         * null handler drops the result.
         */
        public final void sendResultMessage(int msgCode, String encryptedToken) {
            if (handler == null) {
                return;
            }
            if (msgCode == 1306) {
                Message message = Message.obtain();
                message.what = 1306;
                message.obj = encryptedToken;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(msgCode);
            }
        }

        /**
         * Sources other than fromBind skip the check, and a cached header flag short-circuits it.
         * Otherwise up to three config requests are made, and a positive answer is cached through
         * SpUtil.
         */
        public final boolean isSupportNewBind() {
            if (!"fromBind".equals(source)) {
                return true;
            }
            boolean isSupport = SpUtil.isHeaderParam(false);
            if (isSupport) {
                return true;
            }
            while (retryCount <= 2) {
                try {
                    BasicModuleConfigRequest accountChecker = new BasicModuleConfigRequest(null);
                    com.huawei.hicloud.request.basic.bean.BasicModuleConfigV3Rsp pubkeyResponse =
                            accountChecker.request(false);
                    isSupport = pubkeyResponse.isKeyParamHeader();
                    if (isSupport) {
                        SpUtil.setHeaderParam(true);
                    }
                    break;
                } catch (DownloadException e) {
                    FilesLogger.e(TAG, "BindAccountTask isSupportNewBind CException: " + e.toString());
                    // The || chain stops at the first true term, so auth state is cleared at most
                    // once per failure. handleSpecialErrorCode queues a sync only on the last try
                    // (retryCount == 2). Example: three 401 failures move retryCount 0→1→2→3 with
                    // a 1 s sleep each time, and the loop ends with isSupport false.
                    boolean shouldRetry = handleTokenError(e.getErrorCode())
                            || handleTokenError(e.getStatusCode())
                            || handleSpecialErrorCode(e.getErrorCode(), retryCount == 2);
                    if (shouldRetry) {
                        retryCount++;

                        sleepMillis(1000);
                        FilesLogger.w(TAG, "BindAccountTask isSupportNewBind retry " + retryCount);
                    } else {
                        break;
                    }
                } catch (Exception re) {
                    // Any other exception, such as a null response, ends the checks with whatever
                    // isSupport already holds.
                    FilesLogger.e(TAG, "BindAccountTask isSupportNewBind Exception: " + re.toString());
                    break;
                }
            }
            // Resets the counter so call() starts its own attempts from 0.
            retryCount = 0;
            return isSupport;
        }

        /**
         * Returns true only when the device is offline and a handler exists to receive 1307 with
         * arg1 1. Offline with a null handler returns false, and the caller goes on.
         */
        public final boolean isNetworkUnavailable() {
            boolean available = DeviceUtils.isNetworkConnected(AppManager.getInstance().getContext());
            if (!available) {
                FilesLogger.i(TAG, "BindAccountTask network error");
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 1307;
                    message.arg1 = 1;
                    handler.sendMessage(message);
                    return true;
                }
            }
            return false;
        }


        /**
         * Makes up to three attempts (retryCount 0 to 2). Download errors with code 9001 or a
         * token status, and token-provider exceptions, retry after 1 s. Any other failure, and
         * every server answer, ends the task with one message.
         */
        @Override public void call() throws DownloadException {
            FilesLogger.i(TAG, "BindAccountTask start");
            // An unsupported new flow sends 1308, matching the logged fallback to the old bind
            // logic.
            boolean isSupport = isSupportNewBind();
            if (!isSupport) {
                FilesLogger.w(TAG, "BindAccountTask bind with old logic");
                sendResultMessage(1308, null);
                return;
            }
            while (retryCount <= 2) {
                try {
                    boolean unavailable = isNetworkUnavailable();
                    if (unavailable) {
                        return;
                    }
                    FilesLogger.i(TAG, "BindAccountTask new logic start");
                    String baseUrl = CloudServerUrls.getInstance().getBaseUrl();
                    StatsEvent publicKeyEvent =
                            EventCodeMapper.buildEvent("StrongBox_get_publicKey",
                                    "publicKey",
                                    AccountManager2.getInstance().getUserId());
                    String publicKeyUrl = baseUrl
                            + "/HiCloudUserInformationService/v1/keys/publicKey?serviceType=10781986";
                    // The token is fetched again on every attempt rather than once before the
                    // loop.
                    String accessToken = AccountClient.getInstance().getAccessToken();
                    FilesLogger.i(TAG, "BindAccountTask request publicKey");
                    String publicKeyResponse =
                            HttpDownloader.post(publicKeyUrl, new PublicKeyRequest(accessToken,
                                    "publicKey",
                                    publicKeyEvent.getParams(), AccountManager2.getInstance().getUserId()), publicKeyEvent);
                    // An empty body becomes a DownloadException with error code 4101, handled by
                    // the catch below like any other download failure.
                    if (publicKeyResponse == null || publicKeyResponse.isEmpty()) {
                        throw new DownloadException(4101,
                                "publicKeyresponse is null",
                                "publicKey");
                    }

                    Gson gson = new Gson();
                    PublicKeyResp publicKeyResp = gson.fromJson(publicKeyResponse, PublicKeyResp.class);
                    int result = publicKeyResp.getResult();
                    FilesLogger.i(TAG, "BindAccountTask response code: " + result);
                    // Only result 0 carries a usable key; any other result sends 1307 without
                    // retrying.
                    if (result == 0) {
                        String version = publicKeyResp.getVersion();
                        if (TextUtils.isEmpty(boxKey)) {
                            FilesLogger.e(TAG, "BindAccountTask boxKey is empty");
                            sendResultMessage(1307, null);
                            return;
                        }
                        String key = publicKeyResp.getPublicKey();
                        // The same boxKey is both encrypted for the server and hashed with
                        // HashUtils.hashString, and the server's key version is sent back in
                        // TokenInfo.
                        String encryptToken = AccountManager2.rsaEncrypt(boxKey, key);
                        TokenInfo tokenInfo = new TokenInfo("RSA_3072_OAEPPadding");
                        tokenInfo.setEncryptedToken(encryptToken);
                        tokenInfo.setTokenSha256(HashUtils.hashString(boxKey));
                        tokenInfo.setVersion(version);
                        tokenInfo.setEncryVersion(1);
                        StatsEvent tokensEncryptedEvent =
                                EventCodeMapper.buildEvent("StrongBox_tokens_encrypted",
                                        "encrypted",
                                        AccountManager2.getInstance().getUserId());
                        String tokensEncryptedUrl =
                                baseUrl + "/HiCloudUserInformationService/v1/tokens/encrypted";
                        FilesLogger.i(TAG, "BindAccountTask request tokens encrypted");
                        String encryptedTokenResponse = HttpDownloader.post(tokensEncryptedUrl,
                                new BearerJsonRequest(accessToken,
                                        "encrypted",
                                        tokensEncryptedEvent.getParams(), tokenInfo.toString()),
                                tokensEncryptedEvent);
                        EncryptedTokenResp encryptedTokenResp = gson.fromJson(encryptedTokenResponse,
                                EncryptedTokenResp.class);
                        String encryptedToken = encryptedTokenResp.getEncryptedToken();
                        if (TextUtils.isEmpty(encryptedToken)) {
                            FilesLogger.e(TAG, "BindAccountTask encryptedToken is empty");
                            sendResultMessage(1307, null);
                            return;
                        }
                        FilesLogger.i(TAG, "BindAccountTask end");
                        DebugLog.record("BindAccountTask end");

                        // With a handler, the token comes back as 1306. Without one, it is written
                        // to preferences for StrongBoxManager's current user only if boxKey
                        // verifies as the password, and otherwise nothing is stored or sent.
                        if (handler != null) {
                            sendResultMessage(1306, encryptedToken);
                            return;
                        } else if (StrongBoxManager.getInstance().verifyPassword(boxKey)) {
                            BindBoxUtil.getInstance().writeEncryptedTokenToSp(
                                    StrongBoxManager.getInstance().getCurrentUserId(), encryptedToken);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        FilesLogger.e(TAG, "BindAccountTask publicKey resp code is not 0");
                        DebugLog.record(
                                "publicKey resp code is: " + publicKeyResp.getResult());
                        sendResultMessage(1307, null);
                        return;
                    }
                } catch (DownloadException e) {
                    FilesLogger.e(TAG, "BindAccountTask error: " + e.toString()
                            + ", status: " + e.getStatusCode() + ", " + e.getDetail());
                    // Retries on error code 9001 or a token status, and handleTokenError clears
                    // auth state as part of the check. Example: failures at retryCount 0 and 1
                    // sleep 1 s and retry, and the third failure goes to handleBindError.
                    boolean shouldRetry = e.getErrorCode() == 9001
                            || handleTokenError(e.getStatusCode());
                    if (shouldRetry) {
                        if (retryCount != 2) {
                            retryCount++;
                            sleepMillis(1000);
                            FilesLogger.w(TAG, "BindAccountTask retry " + retryCount);
                        } else {
                            handleBindError(e);
                            return;
                        }
                    } else {
                        DebugLog.record("BindAccountTask CException: " + e.toString());
                        sendResultMessage(1307, null);
                        return;
                    }
                } catch (Exception e) {
                    FilesLogger.e(TAG, "BindAccountTask exception: " + e.getMessage());
                    // StInvalidException and HmsException run handleAtOperationError and retry
                    // twice after 1 s. On the third failure, fromUpdate callers get 1202 and all
                    // others get 1307.
                    if ((e instanceof StInvalidException) || (e instanceof HmsException)) {
                        if (retryCount != 2) {
                            handleAtOperationError(e);
                            retryCount++;
                            sleepMillis(1000);
                        } else if ("fromUpdate".equals(source)) {
                            sendResultMessage(1202, null);
                            return;
                        } else {
                            sendResultMessage(1307, null);
                            return;
                        }
                    } else {
                        DebugLog.record("BindAccountTask exception: " + e.getMessage());
                        sendResultMessage(1307, null);
                        return;
                    }
                }
            }
        }

        /**
         * For fromUpdate, a token status maps to 1202. Otherwise the handler gets 1307, plus a
         * queued AccountManager3.SyncTask when the error code is 9001.
         */
        public final void handleBindError(DownloadException e) {
            if ("fromUpdate".equals(source) && AccountManager2.handleTokenError(e.getStatusCode())) {
                sendResultMessage(1202, null);
            } else {
                sendResultMessage(1307, null);
                if (e.getErrorCode() == 9001) {
                    AccountManager3.SyncTask task = new AccountManager3.SyncTask(null, false);
                    TaskScheduler3.getInstance().addTask(task, false);
                }
            }
        }

        public final void handleAtOperationError(Exception e) {
            String message = e.getMessage();
            // The prefix, including its leading and trailing spaces, must match the start of the
            // message exactly for the cached access token to be cleared.
            if (message != null && message.startsWith(" [AT OPERATION] ")) {
                AccountClient.getInstance().clearAccessToken();
            }
        }
    }

    /**
     * Retrieves the box password. It sends a fresh public key with boxKey as the client id,
     * decrypts the returned key with the matching private key, and accepts it only if its
     * HashUtils hash equals the server's keySha256. Success sends 1200 with the password, repeated
     * auth failures send 1202, and everything else sends 1201.
     */
    public static class BoxRetrieveTask extends BackgroundTask {
        public Handler handler;

        public String boxKey;

        public int retryCount = 0;

        public BoxRetrieveTask(Handler handler, String boxKey) {
            this.handler = handler;
            this.boxKey = boxKey;
        }

        @Override public void call() throws DownloadException {
            while (retryCount <= 2) {
                try {
                    FilesLogger.i(TAG, "BoxRetrieveTask start");
                    // A new 3072-bit pair is generated on every attempt and its halves are looked
                    // up under the names publicKey and privateKey, so a retry never reuses an
                    // earlier private key.
                    Map<String, Key> keyMap = RsaKeyGenerator.generateKeyPair(3072);
                    PublicKey publicKey = (PublicKey) keyMap.get("publicKey");
                    String pubKeyBase64Str = SafeBase64.encodeToString(publicKey.getEncoded(),
                            Base64.NO_WRAP);
                    PrivateKey privateKey = (PrivateKey) keyMap.get("privateKey");
                    String privateKeyStr = SafeBase64.encodeToString(privateKey.getEncoded(),
                            Base64.NO_WRAP);
                    KeyExchangeRequest keyExchange =
                            new KeyExchangeRequest(100, 4);
                    keyExchange.setClientId(boxKey);
                    keyExchange.setAppId("YOUR_APP_ID");
                    keyExchange.setPublicKey(pubKeyBase64Str);
                    keyExchange.setKeyType(1);
                    StatsEvent retrieveEvent =
                            EventCodeMapper.buildEvent("StrongBox_retrieve",
                                    "retrieve",
                                    AccountManager2.getInstance().getUserId());
                    String retrieveUrl = CloudServerUrls.getInstance().getBaseUrl()
                            + "/HiCloudUserInformationService/v1/keys/retrieve";
                    String accessToken = AccountClient.getInstance().getAccessToken();
                    FilesLogger.i(TAG, "BoxRetrieveTask sendRequest start");
                    BearerJsonRequest keyRetrieveRequest = new BearerJsonRequest(accessToken,
                            "retrieve", retrieveEvent.getParams(),
                            keyExchange.toString());
                    String strData = HttpDownloader.post(retrieveUrl, keyRetrieveRequest, retrieveEvent);
                    Gson gson = new Gson();
                    EncryptedKeyInfo encryptedKeyInfo = gson.fromJson(strData,
                            EncryptedKeyInfo.class);
                    String encryptedKey = encryptedKeyInfo.getEncryptedKey();
                    // rsaDecrypt reads the encrypted key as hex, while the public key above is
                    // sent as Base64.
                    String boxPasswd = AccountManager2.rsaDecrypt(encryptedKey, privateKeyStr);
                    // A hash mismatch skips this block and reaches the break below, ending with
                    // 1201 instead of a retry. With a null handler, the password is discarded and
                    // nothing is sent.
                    if (TextUtils.equals(HashUtils.hashString(boxPasswd),
                            encryptedKeyInfo.getKeySha256()) && handler != null) {
                        Message message = Message.obtain();
                        message.what = 1200;
                        message.obj = boxPasswd;
                        handler.sendMessage(message);
                        FilesLogger.i(TAG, "BoxRetrieveTask end");
                        DebugLog.record("BoxRetrieveTask end");
                        return;
                    }
                } catch (DownloadException e) {
                    FilesLogger.e(TAG, "BoxRetrieveTask error: " + e.toString() + ", status: "
                            + e.getStatusCode() + ", " + e.getDetail());
                    // Token statuses retry at once without sleeping. At retryCount 2 with a
                    // handler, 1202 is sent; with a null handler the counter reaches 3 and the
                    // loop ends silently. Example: three 401 answers give attempts 0, 1 and 2,
                    // then 1202.
                    boolean shouldRetry = AccountManager2.handleTokenError(e.getStatusCode());
                    if (shouldRetry) {
                        if (retryCount == 2 && handler != null) {
                            handler.sendEmptyMessage(1202);
                            return;
                        } else {
                            retryCount++;
                            continue;
                        }
                    } else {
                        // Other download errors are recorded and fall through to the break, which
                        // leads to 1201.
                        DebugLog.record("BoxRetrieveTask error: " + e.toString());
                    }
                } catch (Exception ex) {
                    FilesLogger.e(TAG, "BoxRetrieveTask exception: " + ex.getMessage());
                    // Only StInvalidException retries here, after 600 ms; HmsException and every
                    // other exception end with 1201.
                    if (ex instanceof StInvalidException) {
                        if (retryCount == 2 && handler != null) {
                            handler.sendEmptyMessage(1202);
                            return;
                        } else {
                            retryCount++;
                            sleepMillis(600);
                            continue;
                        }
                    } else {
                        DebugLog.record("BoxRetrieveTask exception: " + ex.getMessage());
                    }
                }
                // Reached after a hash mismatch or a non-retryable failure; retryable failures use
                // continue to skip it.
                break;
            }
            if (handler != null) {
                handler.sendEmptyMessage(1201);
            }
        }
    }

    /**
     * Reports a user-info fetch to handler. Success sends 1300 with accountType in obj, a null
     * bundle 1301, cancel 1303, and errors 1303 with the exception in obj and any ApiException
     * status in arg1. onAuthSuccess and onAuthError call the handler without a null check, so it
     * must be non-null.
     */
    public static class HandlerAuthCallback implements LoginCallback {
        public final Handler handler;

        public HandlerAuthCallback(Handler handler) {
            this.handler = handler;
        }

        @Override public void onAuthSuccess(Bundle bundle) {
            if (bundle == null) {
                FilesLogger.d(TAG, "authTokenSuccess but bundle is null");
                handler.sendEmptyMessage(1301);
                return;
            }
            String accountType = bundle.getString("accountType");
            Message message = Message.obtain();
            message.what = 1300;
            message.obj = accountType;
            handler.sendMessage(message);
        }

        @Override public void onAuthCanceled(OperationCanceledException e) {
            FilesLogger.i(TAG, "authCanceled");
            Message message = Message.obtain();
            message.what = 1303;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }

        @Override public void onAuthError(Exception e) {
            FilesLogger.i(TAG, "authFailed");
            Message message = Message.obtain();
            message.what = 1303;
            message.obj = e;
            if (e instanceof ApiException) {
                int errStatus = ((ApiException) e).getStatusCode();
                message.arg1 = errStatus;
                FilesLogger.i(TAG, "authFailed statusCode: " + errStatus);
            }
            handler.sendMessage(message);
        }

        @Override public void onUserInfoSuccess(Bundle bundle) {
            FilesLogger.i(TAG, "getUserInfoSuccess");
        }
    }

    /**
     * Same as notifyAuthResult: true fetches user info through HandlerAuthCallback, false sends
     * 1305, and handler must not be null.
     */
    public static void notifyAuthResultForFragment(Handler handler, boolean result) {
        if (result) {
            AccountClient.getInstance().fetchUserInfo(new HandlerAuthCallback(handler), false);
        } else {
            handler.sendEmptyMessage(1305);
        }
    }

    /**
     * An inner class, so it writes to the enclosing instance's accountPrefs; isAsyncResult selects
     * the message codes for success and cancel.
     */
    public class AccountAuthCallback implements LoginCallback {
        public Handler handler;

        public boolean isAsyncResult;

        public AccountAuthCallback(Handler handler, boolean isAsyncResult) {
            this.handler = handler;
            this.isAsyncResult = isAsyncResult;
        }

        @Override public void onAuthSuccess(Bundle bundle) {
            if (bundle == null) {
                FilesLogger.d(TAG, "authTokenSuccess but bundle is null");
                if (handler != null) {
                    handler.sendEmptyMessage(1301);
                }
                return;
            }
            String newUserId = bundle.getString("userID");
            String accountType = bundle.getString("accountType");
            String encodedUserId = CtrCipherUtils.encryptSecureCbc(newUserId);
            // Read before the commit below so it still holds the previous user; an empty old id
            // counts as a user change.
            String oldUserId = AccountManager2.getInstance().getPlainUserId();
            if (accountPrefs != null) {
                SharedPreferences.Editor editor = accountPrefs.edit();
                editor.putString("user_id", encodedUserId);
                editor.putString("account_type", accountType);
                editor.putBoolean("is_init", true);
                editor.putBoolean("is_encrypter", true);
                editor.commit();
            }
            AccountManager2.getInstance().setNeedRelogin(false);
            // Example: stored "u1" and new "u2" save the account values and queue a sync. Stored
            // "u1" and new "u1" skip this block, so only the account name may be filled in.
            if (TextUtils.isEmpty(oldUserId) || !TextUtils.equals(newUserId, oldUserId)) {
                AccountManager2.getInstance().saveAccountInfo(bundle);
                AccountManager3.SyncTask refresh = new AccountManager3.SyncTask(null, false);
                TaskScheduler3.getInstance().addTask(refresh, false);
            }
            // Runs after saveAccountInfo, so for a new user the bundle's accountName is already
            // stored, and this call leaves it alone.
            syncAccountName(bundle);
            if (!isAsyncResult) {
                // A missing isBackground reads as false, which sendLoginResultMessage maps to
                // 1310.
                boolean isBackground = bundle.getBoolean("isBackground");
                sendLoginResultMessage(handler, isBackground);
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(1300);
                }
            }
        }

        @Override public void onAuthError(Exception e) {
            FilesLogger.e(TAG, "authFailed: " + e.toString());
            Message message = Message.obtain();
            message.what = 1303;
            message.obj = e;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }

        /**
         * Async callers get 1309, so cancellation differs from the 1303 sent for errors. Non-async
         * callers get 1303 for both, with obj left null here instead of the exception.
         */
        @Override public void onAuthCanceled(OperationCanceledException e) {
            Message message = Message.obtain();
            if (isAsyncResult) {
                message.what = 1309;
            } else {
                message.what = 1303;
            }
            if (handler != null) {
                handler.sendMessage(message);
            }
        }

        @Override public void onUserInfoSuccess(Bundle bundle) {

        }

        /**
         * Fills account_name only when none is stored and the bundle carries one, so an existing
         * name is not replaced here.
         */
        public final void syncAccountName(Bundle bundle) {
            AccountManager2 sessionManager = AccountManager2.getInstance();
            if (!(TextUtils.isEmpty(sessionManager.getAccountName()))) {
                return;
            }
            String accountName =
                    bundle.getString("accountName");
            if (accountName == null) {
                return;
            }
            sessionManager.setAccountName(accountName);
        }
    }

    /**
     * Same behaviour as notifyAuthResultForFragment.
     */
    public static void notifyAuthResult(Handler handler, boolean loginResult) {
        if (loginResult) {
            AccountClient.getInstance().fetchUserInfo(new HandlerAuthCallback(handler), false);
        } else {
            handler.sendEmptyMessage(1305);
        }
    }

    /**
     * isSignIn true gives 1300 and false gives 1310; the caller in AccountAuthCallback passes the
     * bundle's isBackground flag.
     */
    public final void sendLoginResultMessage(Handler handler, boolean isSignIn) {
        int messageId = isSignIn ? 1300 : 1310;
        if (handler != null) {
            handler.sendEmptyMessage(messageId);
        }
    }

    /** The same flag as isLogin, under the name other callers use. */
    public boolean isLoggedIn() {
        return isLogin();
    }
}
