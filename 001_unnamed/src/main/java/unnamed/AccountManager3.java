/*
 * Keeps the signed-in account's state in the "account_info" preferences file and runs sign-in
 * through AccountClient. Sign-in results arrive in LoginCallback implementations. These store the
 * encrypted user id and account type, pass the rest to AccountManager2, queue a SyncTask for a new
 * account, and report to a caller's Handler with integer message codes. A login check either
 * trusts the cached "is_login" flag or queries the account provider's content URI on a background
 * thread. Two background tasks exchange keys with the cloud user-information service:
 * StrongBoxRetrieveTask receives a key encrypted to a fresh RSA pair, and BindAccountTask encrypts
 * a box key under the server's public key to obtain a token.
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

public class AccountManager3 {
    /**
     * SRC_PATH is the provider URI that checkLoginAsync queries, and COLUMN_HAS_LOGIN is the
     * column read from its first row, where only the value 1 counts as signed in.
     */
    private static final String COLUMN_HAS_LOGIN = "hasLogin";
    private static final String SRC_PATH = "content://com.huawei.hwid.api.provider/has_login";

    /**
     * Read and written by almost every method here and, after init, shared with AccountManager2.
     * It is null when PrefsUtil could not open the file; reads then fall back to their defaults
     * and writes are skipped.
     */
    public SharedPreferences accountInfoPrefs;

    /**
     * Both flags are set and read only through their accessors in this class; clearSession resets
     * both to false.
     */
    public boolean loggingOut = false;
    public boolean pending = false;

    /**
     * The account provider's login status at start: 1 signed in, 0 not, -1 unknown.
     */
    public int status = -1;

    /**
     * Built when the class loads, so the constructor runs with whatever context AppManager holds
     * at that moment.
     */
    public static AccountManager3 instance = new AccountManager3();

    /**
     * Migrates a plain user id left in the file. saveUserId encrypts it and sets "is_encrypter",
     * and does nothing once that flag is set or when no id is stored. For example, a file holding
     * user_id=abc and no flag ends with the encrypted form of abc and is_encrypter=true.
     */
    public AccountManager3() {
        accountInfoPrefs = PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "account_info");
        if (accountInfoPrefs != null) {
            saveUserId(accountInfoPrefs.getString("user_id", null));
        }
    }

    public static AccountManager3 getInstance() {
        return instance;
    }

    /**
     * Opens "account_info" with the application context, for this manager and AccountManager2, which
     * keep the one file: the instances may have been built before AppManager had a context, or
     * with another application's.
     */
    public void init() {
        SharedPreferences prefs = PrefsUtil.getSharedPreferences(AppContext2.getContext(), "account_info");
        if (prefs != null) {
            accountInfoPrefs = prefs;
            AccountManager2.getInstance().accountPrefs = prefs;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null activity is ignored; otherwise the account type and request code go unchanged to
     * AccountClient.
     */
    public void authWithType(Activity activity, String accountType, int requestCode, ErrorListener bindCallback) {
        if (activity == null) {
            return;
        }

        AccountClient.getInstance().authWithAccountType(activity, accountType, requestCode, bindCallback);
    }

    public void authWithTypeFragment(Fragment fragment, String accountType, int requestCode, ErrorListener bindCallback) {
        if (fragment == null) {
            return;
        }

        AccountClient.getInstance().authWithAccountType(fragment, accountType, requestCode, bindCallback);
    }

    /**
     * Reuses the account type saved by the last successful sign-in, or passes an empty string when
     * none was saved.
     */
    public void authWithSavedType(Activity activity, int serviceCode, ErrorListener bindCallback) {
        if ((activity == null) || (accountInfoPrefs == null)) {
            FilesLogger.e("AccountManager", "activity or accountInfo is null");
            return;
        }

        String accountInfo = accountInfoPrefs.getString("account_type", "");
        AccountClient.getInstance().authWithAccountType(activity, accountInfo, serviceCode, bindCallback);
    }

    /**
     * The two result handlers differ only in the showProgress flag of their AuthCallback: true
     * here, false in onActivityResultLogin. That flag changes the codes sent on success and on
     * cancel.
     */
    public void onActivityResult(Activity activity, Handler handler, int reqCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }

        AccountClient.getInstance().handleSignInResult(activity, new AccountManager3.AuthCallback(handler, true), reqCode,
                resultCode, data);
    }

    public void onActivityResultLogin(Activity activity, Handler handler, int reqCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }

        AccountClient.getInstance().handleSignInResult(activity, new AccountManager3.AuthCallback(handler, false), reqCode,
                resultCode, data);
    }

    /**
     * Returns the cached "is_login" flag, which checkLoginAsync rewrites after each provider
     * check; it is false before the first check or without preferences.
     */
    public boolean isLoggedIn() {
        if (accountInfoPrefs == null) {
            return false;
        }

        return accountInfoPrefs.getBoolean("is_login", false);
    }

    /**
     * True once the stored user id is in encrypted form; UserIdAuthCallback uses it to decide
     * whether to decrypt before comparing.
     */
    public boolean isEncrypter() {
        if (accountInfoPrefs == null) {
            return false;
        }

        return accountInfoPrefs.getBoolean("is_encrypter", false);
    }

    // Asks the account provider whether an account is currently signed in.
    public final boolean queryLoginResult(Uri uri, ContentResolver resolver) {
        // Only the first row is read. A value other than 1, an empty cursor, or any exception from
        // the query or the read leaves the result false, and the finally block closes the cursor
        // in every case.
        boolean result = false;
        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, null, null, null, null);

            if ((cursor != null) && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(COLUMN_HAS_LOGIN);
                int value = cursor.getInt(columnIndex);

                if (value == 1) {
                    result = true;
                }
            }
        } catch (RuntimeException e) {
            FilesLogger.e("AccountManager", "getLoginResult error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("AccountManager", "getLoginResult error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Runs on AsyncTask's shared background executor, so loginCallback is called on that thread,
     * not the caller's. When the provider is unavailable the result is false and is stored as
     * false, so "is_login" is overwritten even without a query.
     */
    public final void checkLoginAsync(Context context, LoginResultListener loginCallback) {
        if (context == null) {
            return;
        }

        AsyncTask.execute(() -> {
            ContentResolver resolver = context.getContentResolver();

            Uri uri = Uri.parse(SRC_PATH);
            boolean isConnected = DeviceUtils.isProviderAvailable(uri, context);

            boolean loginResult = false;
            if (isConnected) {
                loginResult = queryLoginResult(uri, resolver);
            }

            if (accountInfoPrefs != null) {
                // commit writes synchronously, which is acceptable off the main thread. The flag
                // is stored before the callback runs, so isLoggedIn already returns the new value
                // inside it.
                accountInfoPrefs.edit().putBoolean("is_login", loginResult).commit();
            }

            if (loginCallback != null) {
                loginCallback.loginResult(loginResult);
            }
        });
    }

    /**
     * The fast path needs the cached flag true and HiDiskCommonUtil reporting state 1; the
     * callback then runs at once on the calling thread with true. Any other combination falls back
     * to checkLoginAsync, and the callback runs later on a background thread. For example, a
     * cached true with state 0 falls back.
     */
    public void checkLogin(Context context, LoginResultListener callback) {
        if (context == null) {
            return;
        }

        boolean isLoggedIn = isLoggedIn();
        int networkSyncState = HiDiskCommonUtil.getHwAccountLoginState(context.getApplicationContext());

        if (isLoggedIn && (networkSyncState == 1)) {
            if (callback != null) {
                callback.loginResult(isLoggedIn);
            }
        } else {
            checkLoginAsync(context, callback);
        }
    }

    /**
     * Checks the provider, then LoginResultHandler compares the stored user id with the signed-in
     * one and clears the saved account info when they differ or nobody is signed in.
     */
    public void checkLoginAndBind(Context context) {
        if (context == null) {
            return;
        }

        LoginResultHandler loginHandler = new LoginResultHandler(this, context);
        checkLoginAsync(context, loginHandler);
    }

    /**
     * A signed-in account leads to getAccountInfo, whose result AuthCallbackWithHandler reports.
     * Otherwise 1305 is sent. The lambda may run on a background thread, so callbackHandler's
     * looper decides where the message is handled.
     */
    public void initAccountForFragment(Fragment fragment, Handler callbackHandler) {
        if (fragment == null) {
            return;
        }

        try {
            // getActivity is null for a fragment that is not attached; the exception that follows
            // is caught below and reported as 1303.
            Activity activity = fragment.getActivity();

            checkLogin(activity.getApplicationContext(), isLoggedIn -> {
                if (isLoggedIn) {
                    AuthCallbackWithHandler authCallbackWithHandler =
                            new AuthCallbackWithHandler(callbackHandler);
                    AccountClient.getInstance().getAccountInfo(authCallbackWithHandler, false);
                } else {
                    callbackHandler.sendEmptyMessage(1305);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown before checkLogin returns reach these catch blocks; the
            // lambda itself may run later on another thread.
            FilesLogger.e("AccountManager", "initAccountInfoForManagement error: " + e.toString());

            Message msg = Message.obtain();
            msg.what = 1303;

            callbackHandler.sendMessage(msg);
        } catch (Throwable t) {
            FilesLogger.e("AccountManager", "initAccountInfoForManagement Throwable: " + t.toString());

            Message msg = Message.obtain();
            msg.what = 1303;

            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the same messages as initAccountForFragment: 1305 when not signed in,
     * AuthCallbackWithHandler's codes when signed in, and 1303 when starting the check throws.
     */
    public void initAccount(Activity activity, Handler callbackHandler) {
        if (activity == null) {
            return;
        }

        try {
            Context context = activity.getApplicationContext();

            checkLogin(context, isLoggedIn -> {
                if (isLoggedIn) {
                    AuthCallbackWithHandler authCallbackWithHandler =
                            new AuthCallbackWithHandler(callbackHandler);
                    AccountClient.getInstance().getAccountInfo(authCallbackWithHandler, false);
                } else {
                    callbackHandler.sendEmptyMessage(1305);
                }
            });
        } catch (Exception e) {
            FilesLogger.e("AccountManager", "initAccountInfoForManagement error: " + e.toString());

            Message msg = Message.obtain();
            msg.what = 1303;

            callbackHandler.sendMessage(msg);
        } catch (Throwable t) {
            FilesLogger.e("AccountManager", "initAccountInfoForManagement Throwable: " + t.toString());

            Message msg = Message.obtain();
            msg.what = 1303;

            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * Refreshes the account info without UI and stores the result as AuthCallback does, but for a
     * returning user it only fills in missing device info. Only status codes 2004 and 2002 are
     * reported to initHandler, as 1303; other errors and a cancel are only logged.
     */
    public void authAccount(Context context, Handler initHandler) {
        if (context == null) {
            return;
        }

        AccountClient.getInstance().getAccountInfo(new LoginCallback() {
            @Override
            public void onAuthSuccess(Bundle resultBundle) {
                if (resultBundle == null) {
                    FilesLogger.d("AccountManager", "authTokenSuccess but bundle is null");
                    return;
                }

                String userId = resultBundle.getString("userID");
                String accountType = resultBundle.getString("accountType");

                // The user id is stored encrypted, which matches the "is_encrypter" flag written
                // with it.
                String encodedId = CtrCipherUtils.encryptSecureCbc(userId);
                // Read before the commit below, so it reflects the id that AccountManager2 held
                // before this sign-in.
                String startupUserId = AccountManager2.getInstance().getPlainUserId();
                if (accountInfoPrefs != null) {
                    SharedPreferences.Editor editor = accountInfoPrefs.edit();
                    editor.putString("user_id", encodedId);
                    editor.putString("account_type", accountType);
                    editor.putBoolean("is_init", true);
                    editor.putBoolean("is_encrypter", true);
                    editor.commit();
                }

                // Cleared on every successful result, whichever user signed in.
                AccountManager2.getInstance().setNeedRelogin(false);

                // The same non-empty id as before keeps the existing info and only fills the
                // device id and type when none is saved. A first sign-in (empty startup id) or a
                // different user replaces AccountManager2's info and queues a full sync. For
                // example, startup id A and new id B lead to saveAccountInfo and a SyncTask.
                if (!TextUtils.isEmpty(startupUserId) && TextUtils.equals(userId, startupUserId)) {
                    if (TextUtils.isEmpty(AccountManager2.getInstance().getDeviceId())) {
                        saveDeviceInfo(resultBundle);
                    }
                } else {
                    AccountManager2.getInstance().saveAccountInfo(resultBundle);

                    SyncTask syncTask = new SyncTask(null, false);
                    TaskScheduler3.getInstance().addTask(syncTask, false);
                }

                if (initHandler != null) {
                    initHandler.sendEmptyMessage(1300);
                }
            }

            // Each field is written only when present and non-empty, so a missing key leaves
            // AccountManager2's current value in place.
            private void saveDeviceInfo(Bundle resultBundle) {
                BundleReader bundleParser = new BundleReader(resultBundle);

                String deviceId = bundleParser.getString("deviceID");
                if (!TextUtils.isEmpty(deviceId)) {
                    AccountManager2.getInstance().setDeviceId(deviceId);
                }

                String deviceType = bundleParser.getString("deviceType");
                if (!TextUtils.isEmpty(deviceType)) {
                    AccountManager2.getInstance().setDeviceType(deviceType);
                }
            }

            @Override
            public void onUserInfoSuccess(Bundle resultBundle) {
                FilesLogger.d("AccountManager", "getUserInfoSuccess");
            }

            @Override
            public void onAuthError(Exception e) {
                FilesLogger.e("AccountManager", (e == null) ? "authFailed" : "authFailed, e = " + e.toString());

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();

                    if ((statusCode == 2004) || (statusCode == 2002)) {
                        if (initHandler != null) {
                            initHandler.sendEmptyMessage(1303);
                        }
                    }
                }
            }

            @Override
            public void onAuthCanceled(OperationCanceledException e) {
                FilesLogger.e("AccountManager", "authCanceled");
            }
        }, false);
    }

    /**
     * Chooses 1300 for a background sign-in and 1310 otherwise; with a null handler nothing is
     * sent.
     */
    public final void sendInitMessage(Handler handler, boolean isBackground) {
        int messageType = 1310;

        if (isBackground) {
            messageType = 1300;
        }

        if (handler != null) {
            handler.sendEmptyMessage(messageType);
        }
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isLoggingOut() {
        return loggingOut;
    }

    public void setLoggingOut(boolean loggingOut) {
        this.loggingOut = loggingOut;
    }

    public String getUserId() {
        if (accountInfoPrefs == null) {
            return null;
        }

        return accountInfoPrefs.getString("user_id", null);
    }

    /**
     * Writes the encrypted id and the flag in one commit so the two never disagree. Skipping the
     * write once the flag is set keeps an id that is already encrypted from being encrypted twice.
     */
    public final void saveUserId(String userId) {
        if (isEncrypter()) {
            return;
        }

        if ((userId == null) || (accountInfoPrefs == null)) {
            return;
        }

        accountInfoPrefs.edit().putString("user_id", CtrCipherUtils.encryptSecureCbc(userId)).putBoolean("is_encrypter", true)
                .commit();
    }

    /**
     * Fetches the account info to cache the country codes in CommonConfigSp, then sends
     * initHandler 1300 with the account type as obj. The success paths call initHandler directly,
     * so it must be non-null.
     */
    public void initRecentBanner(Handler initHandler) {
        AccountClient.getInstance().getAccountInfo(new LoginCallback() {
            @Override
            public void onAuthSuccess(Bundle resultBundle) {
                if (resultBundle == null) {
                    FilesLogger.d("AccountManager", "authTokenSuccess but bundle is null");
                    initHandler.sendEmptyMessage(1301);
                    return;
                }

                String accountType = resultBundle.getString("accountType");
                Message message = Message.obtain();
                message.what = 1300;
                message.obj = accountType;

                FilesLogger.i("AccountManager", "initAccountInfoForRecentBanner saveAccountSp");
                String countryCode = resultBundle.getString("countryCode");
                String serviceCountryCode = resultBundle.getString("serviceCountryCode");
                // The codes are saved before the message is sent, so the handler can already read
                // them from CommonConfigSp. They are marked saved even when the bundle lacks them
                // and the stored values are null.
                CommonConfigSp.getInstance().setCountryCode(countryCode);
                CommonConfigSp.getInstance().setServiceCountryCode(serviceCountryCode);
                CommonConfigSp.getInstance().setCountryCodeSaved(true);

                initHandler.sendMessage(message);
            }

            @Override
            public void onUserInfoSuccess(Bundle resultBundle) {
                FilesLogger.e("AccountManager", "initAccountInfoForRecentBanner getUserInfoSuccess");
            }

            @Override
            public void onAuthError(Exception e) {
                FilesLogger.e("AccountManager", "initAccountInfoForRecentBanner onError");

                if (initHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 1303;

                    if (e instanceof ApiException) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        FilesLogger.e("AccountManager", "initAccountInfoForRecentBanner errorStatus: " + statusCode);
                        // obj carries the status as a boxed Integer only for an ApiException; for
                        // other errors obj stays null.
                        msg.obj = statusCode;
                    }

                    initHandler.sendMessage(msg);
                }
            }

            @Override
            public void onAuthCanceled(OperationCanceledException e) {
                FilesLogger.e("AccountManager", "initAccountInfoForRecentBanner authCanceled");
                Message message = Message.obtain();
                message.what = 1303;
                // Here obj is the cancel exception rather than a status code, so a handler that
                // reads obj after 1303 must check its type.
                message.obj = e;

                if (initHandler != null) {
                    initHandler.sendMessage(message);
                }
            }
        }, false);
    }

    /**
     * Interactive sign-in with request code 8702. loginWithDefault passes showProgress false and
     * authorizeActivity passes true, which changes the success and cancel codes that AuthCallback
     * sends.
     */
    public void loginWithDefault(Activity activity, Handler handler) {
        if (activity == null) {
            return;
        }

        AccountClient.getInstance().signIn(activity, new AuthCallback(handler, false), 8702, false);
    }

    public void authorizeActivity(Activity activity, Handler handler) {
        if (activity == null) {
            return;
        }

        AccountClient.getInstance().signIn(activity, new AuthCallback(handler, true), 8702, false);
    }

    /**
     * Wipes every key in "account_info" (user id, flags, device uuid, tags) and all box bindings.
     * clear empties the same file and resets the session flags, but leaves the bindings.
     */
    public void clearAccountInfo(Context context) {
        PrefsUtil.clear(context, "account_info");

        BindBoxUtil.getInstance().clearAllBindings();
        FilesLogger.i("AccountManager", "strongbox clean bind data !");
    }

    /**
     * An inner class because it writes this manager's accountInfoPrefs and calls sendInitMessage.
     * With showProgress true, success sends 1300 and cancel sends 1309. With false, success sends
     * 1300 or 1310 depending on the bundle's "isBackground" flag, and cancel sends 1303. A null
     * bundle sends 1301 either way.
     */
    public class AuthCallback implements LoginCallback {
        public Handler handler;
        public boolean showProgress;

        public AuthCallback(Handler handler, boolean showProgress) {
            this.handler = handler;
            this.showProgress = showProgress;
        }

        @Override
        public void onAuthSuccess(Bundle resultBundle) {
            if (resultBundle == null) {
                FilesLogger.d("AccountManager", "authTokenSuccess but bundle is null");
                if (handler != null) {
                    handler.sendEmptyMessage(1301);
                }

                return;
            }

            String userId = resultBundle.getString("userID");
            String accountType = resultBundle.getString("accountType");
            String encodedId = CtrCipherUtils.encryptSecureCbc(userId);
            // Read before the commit below, so it is the id from before this sign-in.
            String currentUserId = AccountManager2.getInstance().getPlainUserId();

            if (accountInfoPrefs != null) {
                SharedPreferences.Editor editor = accountInfoPrefs.edit();
                editor.putString("user_id", encodedId);
                editor.putString("account_type", accountType);
                editor.putBoolean("is_init", true);
                editor.putBoolean("is_encrypter", true);
                editor.commit();
            }

            AccountManager2.getInstance().setNeedRelogin(false);

            // AccountManager2's info is replaced and a sync queued only when there was no previous
            // id or it differs; a previous null, for example, queues a sync. Unlike authAccount, a
            // returning user's device info is not filled in here.
            if (TextUtils.isEmpty(currentUserId) || !TextUtils.equals(userId, currentUserId)) {
                AccountManager2.getInstance().saveAccountInfo(resultBundle);
                SyncTask syncTask = new SyncTask(null, false);
                TaskScheduler3.getInstance().addTask(syncTask, false);
            }

            // Runs after saveAccountInfo, so a name set there is kept and the bundle's name only
            // fills an empty one.
            ensureAccountName(resultBundle);

            if (!showProgress) {
                boolean isBackground = resultBundle.getBoolean("isBackground");
                sendInitMessage(handler, isBackground);
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(1300);
                }
            }
        }

        /**
         * Never overwrites an existing name; a bundle without "accountName" leaves it empty.
         */
        public final void ensureAccountName(Bundle resultBundle) {
            AccountManager2 accountManager = AccountManager2.getInstance();

            if (TextUtils.isEmpty(accountManager.getAccountName())) {
                String accountName = resultBundle.getString("accountName");

                if (accountName == null) {
                    return;
                }

                accountManager.setAccountName(accountName);
            }
        }

        @Override
        public void onUserInfoSuccess(Bundle displayName) {
        }

        @Override
        public void onAuthError(Exception e) {
            FilesLogger.e("AccountManager", "authFailed: " + e.toString());

            // obj is the exception itself, so the handler can inspect its type or status.
            Message msg = Message.obtain();
            msg.what = 1303;
            msg.obj = e;

            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onAuthCanceled(OperationCanceledException e) {
            Message msg = Message.obtain();
            if (showProgress) {
                msg.what = 1309;
            } else {
                msg.what = 1303;
            }

            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Only reports and stores nothing. It sends 1300 with the account type as obj, 1301 for a null
     * bundle, and 1303 on error or cancel; on error obj is the exception and arg1 an
     * ApiException's status code. The handler is used without a null check on success and error,
     * so it must be non-null.
     */
    public static class AuthCallbackWithHandler implements LoginCallback {
        public final Handler handler;

        public AuthCallbackWithHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onAuthSuccess(Bundle resultBundle) {
            if (resultBundle == null) {
                FilesLogger.d("AccountManager", "authTokenSuccess but bundle is null");
                handler.sendEmptyMessage(1301);
                return;
            }

            String accountType = resultBundle.getString("accountType");

            Message message = Message.obtain();
            message.what = 1300;
            message.obj = accountType;

            handler.sendMessage(message);
        }

        @Override
        public void onUserInfoSuccess(Bundle resultBundle) {
            FilesLogger.i("AccountManager", "getUserInfoSuccess");
        }

        @Override
        public void onAuthError(Exception e) {
            FilesLogger.i("AccountManager", "authFailed");

            Message msg = Message.obtain();
            msg.what = 1303;
            msg.obj = e;

            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                msg.arg1 = apiException.getStatusCode();

                int statusCode = apiException.getStatusCode();
                FilesLogger.i("AccountManager", "authFailed statusCode: " + statusCode);
            }

            handler.sendMessage(msg);
        }

        @Override
        public void onAuthCanceled(OperationCanceledException e) {
            FilesLogger.i("AccountManager", "authCanceled");

            Message msg = Message.obtain();
            msg.what = 1303;

            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Each attempt makes a new 3072-bit RSA pair, sends the public half, and decrypts the returned
     * key with the private half. The result is accepted only when HashUtils' hash of the decrypted
     * text equals the reply's keySha256, and is then sent as obj of 1200. Auth errors and
     * StInvalidException retry with retryCount 0, 1, 2, so at most three attempts; the third such
     * failure sends 1202. Other failures and a hash mismatch send 1201.
     */
    public static class StrongBoxRetrieveTask extends FixedModeItem {
        public Handler handler;
        public String clientId;
        public int retryCount = 0;

        public StrongBoxRetrieveTask(Handler handler, String clientId) {
            this.handler = handler;
            this.clientId = clientId;
        }

        @Override
        public void call() throws CloudException {
            while (retryCount <= 2) {
                try {
                    FilesLogger.i("AccountManager", "BoxRetrieveTask start");

                    // The pair lives only for this attempt; the reply can be decrypted only with
                    // this private key, so a retry starts with a new pair.
                    int keySize = 3072;
                    Map<String, Key> keyMap = RsaKeyGenerator.generateKeyPair(keySize);
                    String publicKey = SafeBase64.encodeToString(
                            ((PublicKey) keyMap.get("publicKey")).getEncoded(), 2);
                    String privateKey = SafeBase64.encodeToString(
                            ((PrivateKey) keyMap.get("privateKey")).getEncoded(), 2);

                    KeyExchangeRequest keyParams = new KeyExchangeRequest(100, 4);
                    keyParams.setClientId(clientId);
                    keyParams.setAppId("APP_ID_PLACEHOLDER");
                    keyParams.setPublicKey(publicKey);

                    RequestReport downloadRequest = EventCodeMapper
                            .createRequestInfo("StrongBox_retrieve", "retrieve", AccountManager2.getInstance().getUserId());
                    String uri = CloudServerUrls.getInstance().getServerUrl() +
                            "/HiCloudUserInformationService/v1/keys/retrieve";
                    String token = AccountClient.getInstance().getServiceToken();

                    FilesLogger.i("AccountManager", "BoxRetrieveTask sendRequest start");
                    String response = HttpClientHolder.executeRequest(uri,
                            new KeyRequestBody(token, "retrieve", downloadRequest.getTraceId(), keyParams.toString()),
                            downloadRequest);
                    // Gson returns null for a null or empty reply; the getEncryptedKey call then
                    // throws, and the Exception handler turns that into 1201.
                    EncryptedKeyInfo retrieveResp = (new Gson()).fromJson(response, EncryptedKeyInfo.class);

                    String encryptedKey = retrieveResp.getEncryptedKey();
                    // rsaDecrypt expects the key as a hex string and returns an empty string on
                    // failure; the hash comparison below decides whether the result is accepted.
                    String userId = AccountManager3.decryptUserId(encryptedKey, privateKey);

                    if (TextUtils.equals(HashUtils.hashString(userId), retrieveResp.getKeySha256())) {
                        if (handler != null) {
                            Message message = Message.obtain();
                            message.what = 1200;
                            message.obj = userId;

                            handler.sendMessage(message);
                            FilesLogger.i("AccountManager", "BoxRetrieveTask end");
                            DebugLog.record("BoxRetrieveTask end");
                        }

                        return;
                    }

                    // A hash mismatch is not retried; leaving the loop sends 1201 below.
                    break;
                } catch (CloudException e) {
                    FilesLogger.e("AccountManager", "BoxRetrieveTask error: " + e.toString()
                            + ", status: " + e.getStatus() + ", " + e.getDetail());

                    // checkAuthError also invalidates the account token before the retry; auth
                    // errors retry at once without waiting.
                    if (AccountManager3.checkAuthError(e.getStatus())) {
                        if ((retryCount == 2) && (handler != null)) {
                            handler.sendEmptyMessage(1202);
                            return;
                        }

                        retryCount++;
                    } else {
                        DebugLog.record("BoxRetrieveTask error: " + e.toString());

                        if (handler != null) {
                            handler.sendEmptyMessage(1201);
                        }

                        return;
                    }
                } catch (Exception e) {
                    FilesLogger.e("AccountManager", "BoxRetrieveTask exception: " + e.getMessage());

                    if (e instanceof StInvalidException) {
                        if ((retryCount == 2) && (handler != null)) {
                            handler.sendEmptyMessage(1202);
                            return;
                        }

                        retryCount++;
                        // Only the StInvalidException path waits, for 600 ms, before the next
                        // attempt.
                        AccountManager3.sleepMillis(600);
                    } else {
                        DebugLog.record("BoxRetrieveTask exception: " + e.getMessage());

                        if (handler != null) {
                            handler.sendEmptyMessage(1201);
                        }

                        return;
                    }
                }
            }

            // Reached after a hash mismatch, or after a third retryable failure when handler is
            // null, in which case nothing is sent.
            if (handler != null) {
                handler.sendEmptyMessage(1201);
            }
        }
    }

    /**
     * Turns boxKey into a server-issued encrypted token in three steps. It fetches the server's
     * RSA public key, encrypts boxKey with it, then sends that ciphertext with HashUtils' hash of
     * boxKey and the key version and reads back the token. Results go to handler through
     * sendResult: 1306 with the token, 1307 for failures, 1308 when the new flow is unsupported,
     * and 1202 for exhausted auth retries when source is "fromUpdate". retryCount is shared with
     * isNewBindSupported.
     */
    public static class BindAccountTask extends FixedModeItem {
        public Handler handler;
        public String source;
        public int retryCount = 0;
        public String boxKey;

        public BindAccountTask(Handler handler, String boxKey, String source) {
            this.handler = handler;
            this.boxKey = boxKey;
            this.source = source;
        }

        @Override
        public void call() throws CloudException {
            String encryptedKey;

            FilesLogger.i("AccountManager", "BindAccountTask start");

            // An unsupported new flow ends with 1308 before any key request.
            if (!isNewBindSupported()) {
                FilesLogger.w("AccountManager", "BindAccountTask bind with old logic");
                sendResult(1308, null);
                return;
            }

            while (retryCount <= 2) {
                try {
                    // With no network and a handler, checkNetwork has already sent 1307 with arg1
                    // 1 and the task stops. With no handler it returns false and the request is
                    // attempted anyway.
                    if (checkNetwork()) {
                        break;
                    }

                    FilesLogger.i("AccountManager", "BindAccountTask new logic start");

                    String baseUrl = CloudServerUrls.getInstance().getServerUrl();
                    RequestReport downloadRequest = EventCodeMapper
                            .createRequestInfo("StrongBox_get_publicKey", "publicKey",
                                    AccountManager2.getInstance().getUserId());
                    String uriString = baseUrl + "/HiCloudUserInformationService/v1/keys/publicKey" +
                            "?serviceType=" + 10781986;
                    String token = AccountClient.getInstance().getServiceToken();

                    FilesLogger.i("AccountManager", "BindAccountTask request publicKey");
                    String response = HttpClientHolder.executeRequest(uriString,
                            new PublicKeyRequest(token, "publicKey", downloadRequest.getTraceId(),
                                    AccountManager2.getInstance().getUserId()),
                            downloadRequest);

                    // An empty reply becomes a CloudException, so the catch below decides between
                    // a retry and 1307.
                    if ((response == null) || response.isEmpty()) {
                        throw new CloudException(4101, "publicKeyresponse is null", "publicKey");
                    }

                    PublicKeyResp publicKeyResp = (new Gson()).fromJson(response, PublicKeyResp.class);
                    int respCode = publicKeyResp.getResult();
                    FilesLogger.i("AccountManager", "BindAccountTask response code: " + respCode);

                    if (respCode == 0) {
                        String version = publicKeyResp.getVersion();

                        // The box key is checked only after the public key arrives; an empty one
                        // ends with 1307 and no retry.
                        if (TextUtils.isEmpty(boxKey)) {
                            FilesLogger.e("AccountManager", "BindAccountTask boxKey is empty");
                            sendResult(1307, null);
                            break;
                        }

                        String publicKey = publicKeyResp.getPublicKey();
                        // rsaEncrypt returns Base64 without line wraps on success and an empty
                        // string on failure; either value is sent as is.
                        encryptedKey = AccountManager3.encryptUserId(boxKey, publicKey);

                        TokenInfo encryptRequest = new TokenInfo("RSA_3072_OAEPPadding");
                        encryptRequest.setEncryptedToken(encryptedKey);
                        encryptRequest.setTokenSha256(HashUtils.hashString(boxKey));
                        encryptRequest.setVersion(version);

                        RequestReport encryptDownloadRequest = EventCodeMapper
                                .createRequestInfo("StrongBox_tokens_encrypted", "encrypted",
                                        AccountManager2.getInstance().getUserId());
                        String encryptUri = baseUrl + "/HiCloudUserInformationService/v1/tokens/encrypted";

                        FilesLogger.i("AccountManager", "BindAccountTask request tokens encrypted");
                        String encryptResponse = HttpClientHolder.executeRequest(encryptUri,
                                new KeyRequestBody(token, "encrypted", encryptDownloadRequest.getTraceId(),
                                        encryptRequest.toString()),
                                encryptDownloadRequest);
                        // A missing or empty token ends with 1307 and no retry.
                        String encryptedToken = (new Gson()).fromJson(encryptResponse, EncryptedTokenResp.class)
                                .getEncryptedToken();

                        if (TextUtils.isEmpty(encryptedToken)) {
                            FilesLogger.e("AccountManager", "BindAccountTask encryptedToken is empty");
                            sendResult(1307, null);
                            break;
                        }

                        FilesLogger.i("AccountManager", "BindAccountTask end");
                        DebugLog.record("BindAccountTask end");

                        // With a handler, the token goes to it as obj of 1306. Without one, the
                        // task stores the token for StrongBoxManager's current user, but only when
                        // boxKey passes the password check; otherwise it ends silently.
                        if (handler != null) {
                            sendResult(1306, encryptedToken);
                        } else if (StrongBoxManager.getInstance().verifyPassword(boxKey)) {
                            BindBoxUtil.getInstance()
                                    .writeEncryptedTokenToSp(StrongBoxManager.getInstance().getCurrentUserId(), encryptedToken);
                        }

                        return;
                    }

                    FilesLogger.e("AccountManager", "BindAccountTask publicKey resp code is not 0");
                    DebugLog.record("publicKey resp code is: " + publicKeyResp.getResult());
                    sendResult(1307, null);
                    break;
                } catch (CloudException e) {
                    FilesLogger.e("AccountManager", "BindAccountTask error: " + e.toString()
                            + ", status: " + e.getStatus() + ", " + e.getDetail());

                    // Code 9001 or an auth status retries after 1 s, for at most three attempts
                    // (retryCount 0, 1, 2), and the third failure goes to handleBindError. Any
                    // other CloudException sends 1307 at once.
                    if ((e.getCode() == 9001) || AccountManager3.checkAuthError(e.getStatus())) {
                        if (retryCount != 2) {
                            retryCount++;
                            AccountManager3.sleepMillis(1000);
                            FilesLogger.w("AccountManager", "BindAccountTask retry " + retryCount);
                            continue;
                        }

                        handleBindError(e);
                        break;
                    } else {
                        DebugLog.record("BindAccountTask CException: " + e.toString());
                        sendResult(1307, null);
                        break;
                    }
                } catch (Exception e) {
                    FilesLogger.e("AccountManager", "BindAccountTask exception: " + e.getMessage());

                    // StInvalidException retries the same way. After the third failure,
                    // "fromUpdate" callers get 1202 and all others get 1307.
                    if (e instanceof StInvalidException) {
                        if (retryCount != 2) {
                            retryCount++;
                            AccountManager3.sleepMillis(1000);
                            continue;
                        }

                        if ("fromUpdate".equals(source)) {
                            sendResult(1202, null);
                        } else {
                            sendResult(1307, null);
                        }

                        break;
                    }

                    DebugLog.record("BindAccountTask exception: " + e.getMessage());
                    sendResult(1307, null);
                    break;
                }
            }
        }

        /**
         * Called after the last retry. A "fromUpdate" source with an auth status gets 1202;
         * anything else gets 1307, and code 9001 also queues a SyncTask. checkAuthError runs again
         * here, so a matching status invalidates the token once more.
         */
        public final void handleBindError(CloudException e) {
            if ("fromUpdate".equals(source) && AccountManager3.checkAuthError(e.getStatus())) {
                sendResult(1202, null);
            } else {
                sendResult(1307, null);

                if (e.getCode() == 9001) {
                    SyncTask syncTask = new SyncTask(null, false);
                    TaskScheduler3.getInstance().addTask(syncTask, false);
                }
            }
        }

        /**
         * Returns true, meaning stop, only when the network is down and a handler exists to
         * receive 1307 with arg1 1; otherwise it returns false.
         */
        public final boolean checkNetwork() {
            boolean networkAvailable = DeviceUtils.isNetworkConnected(AppManager.getInstance().getContext());

            if (!networkAvailable) {
                FilesLogger.i("AccountManager", "BindAccountTask network error");

                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 1307;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                    return true;
                }
            }

            return false;
        }

        /**
         * Without a handler every result is dropped; only 1306 carries an object, the token.
         */
        public final void sendResult(int resultCode, String encryptedToken) {
            if (handler == null) {
                return;
            }

            if (resultCode == 1306) {
                Message message = Message.obtain();
                message.what = 1306;
                message.obj = encryptedToken;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(resultCode);
            }
        }

        /**
         * Only "fromBind" needs the check; every other source uses the new flow. A cached true
         * from SpUtil skips the request. Otherwise BasicModuleConfigRequest is asked, and only a
         * true answer is cached, so a false answer is asked again next time. Auth codes or
         * statuses and code 3102 retry after 1 s, up to three attempts. Any other error leaves the
         * result false, which leads to 1308.
         */
        public final boolean isNewBindSupported() {
            if (!"fromBind".equals(source)) {
                return true;
            }

            boolean isNewSupported = SpUtil.isHeaderParam(false);
            if (isNewSupported) {
                return true;
            }

            while (retryCount <= 2) {
                try {
                    isNewSupported = new BasicModuleConfigRequest(null).request(false).isKeyParamHeader();
                    if (isNewSupported) {
                        SpUtil.setHeaderParam(true);
                    }
                    break;
                } catch (CloudException e) {
                    FilesLogger.e("AccountManager", "BindAccountTask isSupportNewBind CException: " + e.toString());

                    // || stops at the first true operand, so each failure invalidates the token at
                    // most once. checkSpecialCode's flag is true only on the third attempt, when a
                    // 3102 also queues a SyncTask.
                    if (AccountManager3.checkAuthError(e.getCode()) ||
                            AccountManager3.checkAuthError(e.getStatus()) ||
                            AccountManager3.checkSpecialCode(e.getCode(), retryCount == 2)) {

                        retryCount++;
                        AccountManager3.sleepMillis(1000);
                        FilesLogger.w("AccountManager", "BindAccountTask isSupportNewBind retry " + retryCount);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    FilesLogger.e("AccountManager", "BindAccountTask isSupportNewBind Exception: " + e.toString());
                    break;
                }
            }

            // The bind request gets its own retries.
            retryCount = 0;
            return isNewSupported;
        }
    }

    /**
     * Requires both an account on the device (hasLoginAccount) and box support. Unless DeviceUtils
     * disables the bind check, the box must also be bound to StrongBoxManager's current account
     * id. For example, signed in and supported but unbound gives false, while with the check
     * disabled the same case gives true.
     */
    public boolean isLoginReady(Context context) {
        if (context == null) {
            return false;
        }

        boolean notifyOpen = AccountClient.getInstance().hasLoginAccount(context);
        boolean newLogicSupported = BindBoxUtil.safeBoxSupported;

        boolean serviceAvailable = false;
        if (notifyOpen && newLogicSupported) {
            serviceAvailable = true;
        }

        if (!DeviceUtils.isBindCheckDisabled()) {
            if (serviceAvailable) {
                BindBoxUtil boxUtil = BindBoxUtil.getInstance();
                String accountType = StrongBoxManager.getInstance().getAccountInfo().getAccountId();

                serviceAvailable = boxUtil.isAccountBoundBox(accountType);
            } else {
                serviceAvailable = false;
            }
        }

        return serviceAvailable;
    }

    /**
     * Uses the registered DriveFileView when there is one and CloudUtil's background check
     * otherwise; both receive false and callerName, and true means the service token is invalid.
     */
    public boolean checkStInvalid(String callerName) {
        DriveFileView fileView = ServiceLocator.getInstance().getService(DriveFileView.class);

        if (fileView != null) {
            boolean invalidSt = fileView.confirmAction(false, callerName);

            if (invalidSt) {
                FilesLogger.i("AccountManager", callerName + " ST invalid");
                return true;
            }
        } else {
            boolean invalidSt = CloudUtil.isStInvalidInBackground(false, callerName);

            if (invalidSt) {
                FilesLogger.i("AccountManager", callerName + " ST invalid");
                return true;
            }
        }

        return false;
    }

    /**
     * An interrupt only ends the wait early and is logged; the thread's interrupted status is not
     * restored, and the calling retry loops carry on as if the wait had passed.
     */
    public static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            FilesLogger.e("AccountManager", "BindAccountTask sleep error: " + e.getMessage());
        }
    }

    /**
     * Expects an X.509 public key in Base64 and returns the ciphertext as Base64 without line
     * wraps. Each caught failure is logged and gives an empty string. oaepSpec sets SHA-256 for
     * the OAEP digest and SHA-1 for MGF1, so the private-key holder must decrypt with the same
     * pair.
     */
    public static String rsaEncrypt(String data, String publicKey) {
        try {
            byte[] base64Key = Base64.decode(publicKey, 2);

            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(base64Key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            OAEPParameterSpec oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            // 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, rsaPublicKey, oaepSpec);

            // With a 3072-bit key (384 bytes) and SHA-256 OAEP, the plaintext may be at most 384 -
            // 2*32 - 2 = 318 UTF-8 bytes; longer input cannot be encrypted.
            byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] encodedBytes = Base64.encode(encryptedBytes, 2);
            return new String(encodedBytes, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt NoSuchAlgorithmException: " + e.toString());
        } catch (InvalidKeySpecException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt InvalidKeySpecException: " + e.toString());
        } catch (NoSuchPaddingException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt NoSuchPaddingException: " + e.toString());
        } catch (InvalidKeyException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt InvalidKeyException: " + e.toString());
        } catch (IllegalBlockSizeException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt IllegalBlockSizeException: " + e.toString());
        } catch (BadPaddingException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt BadPaddingException: " + e.toString());
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt UnsupportedEncodingException: " + e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt InvalidAlgorithmParameterException: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.e("AccountManager", "rsaEncrypt IllegalArgumentException: " + e.toString());
        }

        return "";
    }

    /**
     * Takes the ciphertext as a hex string, not Base64 like rsaEncrypt's output, and a PKCS#8
     * private key in Base64. It uses the same OAEP parameters as rsaEncrypt, and each caught
     * failure gives an empty string.
     */
    public static String rsaDecrypt(String data, String privateKey) {
        try {
            byte[] encryptedData = HexCodec.fromHexString(data);
            byte[] base64Key = Base64.decode(privateKey, 2);

            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(base64Key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPrivateKey rsaPrivateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            OAEPParameterSpec oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, rsaPrivateKey, oaepSpec);

            byte[] decryptedBytes = cipher.doFinal(encryptedData);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            FilesLogger.e("AccountManager", "rsaDecrypt NoSuchAlgorithmException: " + e.toString());
        } catch (InvalidKeySpecException e) {
            FilesLogger.e("AccountManager", "rsaDecrypt InvalidKeySpecException: " + e.toString());
        } catch (NoSuchPaddingException e) {
            FilesLogger.e("AccountManager", "rsaDecrypt NoSuchPaddingException: " + e.toString());
        } catch (InvalidKeyException e) {
            FilesLogger.e("AccountManager", "rsaDecrypt InvalidKeyException: " + e.toString());
        } catch (IllegalBlockSizeException e) {
            FilesLogger.e("AccountManager", "rsaDecrypt IllegalBlockSizeException: " + e.toString());
        } catch (BadPaddingException e) {
            FilesLogger.e("AccountManager", "rsaDecrypt BadPaddingException: " + e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            FilesLogger.e("AccountManager", "rsaDecrypt InvalidAlgorithmParameterException: " + e.toString());
        }

        return "";
    }

    /**
     * Accepts any string, not only ids; BindAccountTask passes the box key.
     */
    public static String encryptUserId(String userId, String publicKey) {
        return rsaEncrypt(userId, publicKey);
    }

    public static String decryptUserId(String encryptedId, String privateKey) {
        return rsaDecrypt(encryptedId, privateKey);
    }

    /**
     * Carries handleAuthError's side effect: a matching code invalidates the account token.
     */
    public static boolean checkAuthError(int code) {
        return handleAuthError(code);
    }

    public static boolean checkSpecialCode(int code, boolean flag) {
        return handleSpecialCode(code, flag);
    }

    // Authentication failures reset the account client and are reported as retryable.
    public static boolean handleAuthError(int code) {
        if ((code == 403) || (code == 401) || (code == 1102)) {
            AccountClient.getInstance().invalidateToken();
            return true;
        }

        return false;
    }

    /**
     * Returns true only for 3102, which callers treat as retryable; flag, true on the last attempt
     * in isNewBindSupported, also queues a SyncTask.
     */
    public static boolean handleSpecialCode(int code, boolean flag) {
        boolean handled = false;

        if (code == 3102) {
            if (flag) {
                SyncTask syncTask = new SyncTask(null, false);
                TaskScheduler3.getInstance().addTask(syncTask, false);
            }

            handled = true;
        }

        return handled;
    }

    /** The singleton, under the name other callers use. */
    public static AccountManager3 getAccountManager() {
        return getInstance();
    }

    /** The same flag as isLoggedIn, under the name other callers use. */
    public boolean isLogin() {
        return isLoggedIn();
    }

    /** The session's device id and account name are kept by AccountManager2. */
    public String getDeviceId() {
        return AccountManager2.getInstance().getDeviceId();
    }

    public String getAccountName() {
        return AccountManager2.getInstance().getAccountName();
    }

    /** The signed-in account's id: its user id. */
    public String getAccountId() {
        return getUserId();
    }

    public String getCurrentAccount() {
        return getUserId();
    }

    /** The country code of the account's service region, as the account kit saved it. */
    public String getCountryCode() {
        return CommonConfigSp.getInstance().getCountryCode();
    }

    public Boolean isChinaRegion() {
        // Case-insensitive; a null country code gives false.
        return Boolean.valueOf("CN".equalsIgnoreCase(getCountryCode()));
    }

    /** An id of this installation for the cloud's device records, made once and kept. */
    public String getDeviceUuid() {
        // Stored in "account_info", so clearAccountInfo or clear removes it and the next call
        // makes a new one. Without preferences the result is empty.
        if (accountInfoPrefs == null) {
            return "";
        }
        String uuid = accountInfoPrefs.getString("device_uuid", null);
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            accountInfoPrefs.edit().putString("device_uuid", uuid).commit();
        }
        return uuid;
    }

    /** The name under which a device record of the cloud holds the device id. */
    public String getDeviceKey() {
        return "deviceId";
    }

    /** Reports of the signed-in session; null when nobody is signed in. */
    public EventReporter getSessionInfo() {
        // Returns a new reporter on each call.
        return isLoggedIn() ? new EventReporter() : null;
    }

    /** The device type that the account kit gave at sign-in (AccountManager2 keeps it). */
    public String getDeviceType() {
        return accountInfoPrefs == null ? null : accountInfoPrefs.getString("device_type", null);
    }

    public String getLoginUserName() {
        return getAccountName();
    }

    /** The account's open id: its user id. */
    public String getOpenId() {
        return getUserId();
    }

    public String getAccessToken() {
        return AccountClient.getInstance().getAccessToken();
    }

    /** The check code that the signed requests carry: the service token. */
    public String getCheckCode() {
        return AccountClient.getInstance().getServiceToken();
    }

    /** The id of the drive's root folder. */
    public String getRootFileId() {
        return AccountManager4.getInstance().getRootFileId();
    }

    /** The drive keeps operation records (recently deleted) for this account. */
    public boolean isOperationRecordSupported() {
        // Defaults to true when the key was never written, but is false when the preferences are
        // missing.
        return accountInfoPrefs != null && accountInfoPrefs.getBoolean("operation_record_supported", true);
    }

    /** The user's tags (JSON) as last fetched, and when. */
    public String getUserTags() {
        return accountInfoPrefs == null ? null : accountInfoPrefs.getString("user_tags", null);
    }

    public long getUserTagsUpdateTime() {
        // Milliseconds from System.currentTimeMillis at the last saveUserTagListStr, or 0 when
        // tags were never saved.
        return accountInfoPrefs == null ? 0L : accountInfoPrefs.getLong("user_tags_update_time", 0L);
    }

    public void setGradeCode(String gradeCode) {
        if (accountInfoPrefs != null) {
            accountInfoPrefs.edit().putString("grade_code", gradeCode).commit();
        }
    }

    public long getUserTagCacheTime() {
        return getUserTagsUpdateTime();
    }

    public String getUserTagListStr() {
        return getUserTags();
    }

    /** Keeps the user's tags (JSON) with the time they were fetched. */
    public void saveUserTagListStr(String userTags) {
        // Tags and time go in one commit, so the stored time always belongs to the stored tags.
        if (accountInfoPrefs != null) {
            accountInfoPrefs.edit().putString("user_tags", userTags)
                    .putLong("user_tags_update_time", System.currentTimeMillis()).commit();
        }
    }

    public void saveGradeCode(String gradeCode) {
        setGradeCode(gradeCode);
    }

    /** Forgets the signed-out account: its saved info and the sign-in state. */
    public void clear() {
        // Takes its context from AppContext2, unlike clearAccountInfo, which is given one and also
        // removes box bindings.
        PrefsUtil.clear(AppContext2.getContext(), "account_info");
        clearSession();
    }

    /** Forgets the state of the current sign-in (pending and logging-out flags). */
    public void clearSession() {
        pending = false;
        loggingOut = false;
    }

    public boolean isOnlineEditDisabled() {
        return accountInfoPrefs != null && accountInfoPrefs.getBoolean("online_edit_disabled", false);
    }

    /** Transfers may use WLAN only (the "setting_wifi" switch). */
    public boolean isWifiOnly() {
        return CommonUtil.NetworkSetting.isWifiEnabled();
    }

    /**
     * Queued when a new account's info has been saved: starts a full sync of its cloud disk
     * through the registered CloudDiskService2; without one there is nothing to sync.
     */
    public static class SyncTask implements Runnable {
        public Handler handler;
        public boolean isManual;

        public SyncTask(Handler handler, boolean isManual) {
            this.handler = handler;
            this.isManual = isManual;
        }

        @Override
        public void run() {
            CloudDiskService2 cloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
            if (cloudDiskService != null) {
                cloudDiskService.startSync("login");
            }
        }
    }
}
