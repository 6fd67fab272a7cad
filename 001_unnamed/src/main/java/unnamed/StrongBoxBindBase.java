/*
 * Shared account-binding logic for the strong box, written for two kinds of host: a
 * StrongBoxBaseActivity or a StrongBoxBaseFragmentProxy, chosen by whether activity is non-null.
 * UI actions, results, navigation and session closing go through dispatchToHostOrFragment or
 * selectByHostState, which run either the activity branch or the fragment branch. A bind starts
 * from startBind (account login) or from startBindAuth (a BindAccountTask on TaskScheduler3). Both
 * pass the handler that initAuthCallback builds, and its callbacks lead to verifyBindResult or
 * handleVerifyResult, then to the success or failure toast. The handler is null until
 * initAuthCallback has run.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxBaseFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxMainFragmentProxy;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxBaseActivity;
import com.huawei.hms.common.ApiException;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Bind operation base for StrongBox (related to accounts).
 */
public abstract class StrongBoxBindBase {

    public String logTag = "";
    /**
     * Set by the activity constructor and left null by the fragment one; every host check tests
     * whether it is null.
     */
    public StrongBoxBaseActivity activity;
    public StrongBoxBaseFragmentProxy fragmentProxy;
    /**
     * Checked in startBind: a StrongBoxMainFragmentProxy gets ConfigUtil2.prepareBind before
     * login.
     */
    public StrongBoxBaseFragmentProxy boundFragmentProxy;
    /**
     * The account bind dialog from showBindDialog; checkBindDialogConfirm and dismissBindDialog
     * act on it only while it is showing.
     */
    public AlertDialogWrapper bindDialog;
    /**
     * User id captured when the bind dialog appears, compared in checkBindDialogConfirm to detect
     * an account change.
     */
    public String currentUserId;
    public String bindSource;
    /**
     * Null until initAuthCallback runs; it is handed to the login call, the bind task and the bind
     * dialog.
     */
    public Handler handler = null;
    /**
     * At most one loading dialog is kept, because showLoadingDialog dismisses the previous one
     * first.
     */
    public ProgressPopup loadingDialog;
    /**
     * Reported as isFrom on bind success; it starts as "2" and startBind sets it to "1".
     */
    public String fromType = "2";
    public boolean isBindingActive = false;
    public boolean isAuthPending = false;
    /**
     * Resolved by initActivity: either the activity itself or the activity the fragment proxy is
     * attached to.
     */
    public Activity hostActivity;

    /**
     * Hosts this instance in a StrongBoxBaseActivity.
     */
    public StrongBoxBindBase(StrongBoxBaseActivity activity, String logTag) {
        this.activity = activity;
        this.logTag = logTag;
        initActivity();
    }

    /**
     * Hosts this instance in a StrongBoxBaseFragmentProxy.
     */
    public StrongBoxBindBase(StrongBoxBaseFragmentProxy fragmentProxy, String logTag) {
        this.fragmentProxy = fragmentProxy;
        this.logTag = logTag;
        initActivity();
    }

    /**
     * Resolves the host activity (either the real activity or the activity of the fragment).
     */
    public final void initActivity() {
        // For a fragment host this reads attachedActivity at call time, which is why
        // initializeView calls it again after its consumer runs.
        hostActivity = (activity == null) ? fragmentProxy.attachedActivity : activity;
    }

    public static void runShowBindDialog(StrongBoxBindBase base) {
        // Static trampolines that let the handler built in initAuthCallback call the bind steps on
        // this instance.
        base.showBindDialog();
    }

    public static void runVerifyBindResult(StrongBoxBindBase base) {
        base.verifyBindResult();
    }

    public static void runHandleVerifyResult(StrongBoxBindBase base, boolean isVerified, String verifyInfo) {
        base.handleVerifyResult(isVerified, verifyInfo);
    }

    // -------------------- Lifecycle --------------------

    public abstract void onInitBundle(Bundle savedInstanceState);

    public abstract void onInitViews(Bundle savedInstanceState, View rootView);

    public void onResume() {
        // Every resume runs the onPreLoad hook, which startBindAuth, showBindDialog and the login
        // and auth failure callbacks also run.
        onPreLoad();
    }

    public void onPreLoad() {
    }

    public void onBeforeBind() {
    }

    public final void onBindAccountSuccess() {
        // Reports event 155 twice, once to AppUtils and once to UBAAnalyze, both carrying fromType
        // as isFrom, then shows the success toast.
        AppUtils.reportEventWithValue(155, "isFrom", fromType);
        UBAAnalyze.reportEventWithExtra("PVF", String.valueOf(155), "1", "8", "isFrom", fromType);
        showErrorMessage(R.string.strongbox_bind_account_success);
    }

    public final void onBindAccountFail() {
        FilesLogger.i(logTag, "bind fail write fail");
        showErrorMessage(R.string.strongbox_bind_account_fail);
    }

    // -------------------- Host access helpers --------------------

    /**
     * Returns true when the host is an Activity (not a Fragment).
     */
    public boolean isActivityAttached() {
        return activity != null;
    }

    public boolean isDetached() {
        // True for a fragment-hosted instance, as it negates isActivityAttached.
        return isActivityAttached() == false;
    }

    public Resources getHostResources() {
        return hostActivity.getResources();
    }

    public Handler getHandler() {
        return handler;
    }

    public <T> T getExtra(String key) {
        // A null default takes the string branch of readIntentExtra, so this reads a String extra
        // or gives null.
        return (T) this.getExtraValue(key, null);
    }

    public <T> T getExtraValue(String key, T defaultVal) {
        return readIntentExtra(getIntentSafe(), key, defaultVal);
    }

    // -------------------- UI / dialogs --------------------

    public abstract int getLayoutId();

    public void initializeView(Bundle savedInstanceState, Consumer afterSetContentView) {
        // A given consumer runs first, and the host activity is resolved again afterwards; a null
        // consumer is skipped.
        Optional.ofNullable(afterSetContentView).ifPresent(consumer -> {
            afterSetContentView.accept(consumer);
            initActivity();
        });

        // Bundle setup runs for both hosts, but only an activity host gets its content view set
        // and onInitViews called with the window's decor view.
        onInitBundle(savedInstanceState);

        if (isActivityAttached()) {
            activity.setContentView(getLayoutId());
            onInitViews(savedInstanceState, activity.getWindow().getDecorView());
        }
    }

    public void notifyHostCode(int resId) {
        this.dispatchToHostOrFragment(
                target -> activity.handleCode(resId),
                target -> fragmentProxy.handleCode(resId)
        );
    }

    public void showErrorMessage(int msgId) {
        // A fragment proxy is handed the host activity before its toast is shown.
        if (!isActivityAttached()) {
            this.fragmentProxy.bindActivity(this.hostActivity);
        }

        this.dispatchToHostOrFragment(
                target -> activity.showToast(msgId),
                target -> fragmentProxy.showToast(msgId)
        );
    }

    public void showMessageText(String msg) {
        this.dispatchToHostOrFragment(
                target -> activity.showToastText(msg),
                target -> fragmentProxy.showToastText(msg)
        );
    }

    public void startBind() {
        this.showLoadingDialog();
        // Reports event 154 and marks this bind as started here (fromType "1") before login.
        AppUtils.reportStatus(154);
        UBAAnalyze.reportEvent("PVF", String.valueOf(154), "1", "8");
        this.fromType = "1";
        if (this.boundFragmentProxy instanceof StrongBoxMainFragmentProxy) {
            ConfigUtil2.prepareBind(this.boundFragmentProxy);
        }

        // Login runs against hostActivity with the handler from initAuthCallback; this method does
        // not wait for the outcome, and the loading dialog stays until a later step dismisses it.
        AccountManager3.getInstance().loginWithDefault(this.hostActivity, this.getHandler());
    }

    public final void verifyBindResult() {
        this.dismissLoadingDialog();
        String boxPath = StrongBoxManager.getInstance().getBoxPath();
        BindBoxUtil bindBoxUtil = BindBoxUtil.getInstance();
        String userId = AccountManager3.getInstance().getUserId();
        // bindAccount decides the outcome: on true the onBeforeBind hook runs before the success
        // report; on false only the failure toast follows.
        if (bindBoxUtil.bindAccount(boxPath, userId, StrongBoxManager.getInstance().getBindInfo())) {
            this.onBeforeBind();
            this.onBindAccountSuccess();
        } else {
            this.onBindAccountFail();
        }

    }

    public final void handleVerifyResult(boolean isVerified, String verifyInfo) {
        this.dismissLoadingDialog();
        // Both conditions must hold; when isVerified is false the && skips verifyBindInfo and goes
        // straight to the failure branch.
        if (isVerified && BindBoxUtil.getInstance().verifyBindInfo(StrongBoxManager.getInstance().getBoxPath(), verifyInfo)) {
            this.onBeforeBind();
            BindBoxUtil bindBoxUtil = BindBoxUtil.getInstance();
            String userId = AccountManager3.getInstance().getUserId();
            String boxPath = StrongBoxManager.getInstance().getBoxPath();
            // The account is saved after onBeforeBind and before success is reported.
            bindBoxUtil.saveBindAccount(boxPath, userId);
            this.onBindAccountSuccess();
        } else {
            this.onBindAccountFail();
        }

    }

    public void showLoadingDialog() {
        // Dismissing first keeps a single loading dialog even when this is called twice.
        this.dismissLoadingDialog();
        this.loadingDialog = DialogFactory.createProgressDialog(this.hostActivity);
        this.loadingDialog.setIndeterminate(false);
        // Not cancelable; closing it is left to dismissLoadingDialog, which both verify paths call
        // first.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage(this.hostActivity.getText(R.string.msg_loading));
        this.loadingDialog.setOnKeyListener(AppContext.KEY_LISTENER);
        AppUtils.setLayoutInDisplayCutout(this.loadingDialog);
        this.loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog is held; clearing the field lets showLoadingDialog start
        // fresh.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    public void finishWithState(boolean state) {
        // The state flag reaches only the fragment branch; an activity host just finishes.
        this.dispatchToHostOrFragment(
                (m) -> this.activity.finish(),
                (m) -> {
                    this.fragmentProxy.exitPage(state);
                }
        );
    }

    public void checkAndRequestPermission() {
        // Only an activity host in landscape, where UIUtil.needsAdjust agrees, gets
        // NetworkUtil.adjust; fragment hosts skip this.
        if (this.isActivityAttached() && HiDiskCommonUtil.isLandscape((Context) this.hostActivity) && UIUtil.needsAdjust(this.hostActivity)) {
            NetworkUtil.adjust(this.hostActivity);
        }

    }

    public final void finishWithResultCode(int resultCode) {
        // Sets the result with an empty Intent and does not finish the host.
        this.setResultWithIntent(resultCode, new Intent());
    }

    public final void setResultWithIntent(int resultCode, Intent intent) {
        this.dispatchToHostOrFragment(
                (m) -> this.activity.setResult(resultCode, intent),
                (m) -> {
                    this.fragmentProxy.setResult(resultCode, intent);
                }
        );
    }

    public void dispatchToHostOrFragment(Consumer actionForHost, Consumer actionForFragment) {
        if (isActivityAttached()) {
            // Each consumer is called with null, so the lambdas ignore their argument and work on
            // the fields.
            this.notifyConsumer(actionForHost);
        } else {
            this.notifyConsumer(actionForFragment);
        }

    }

    public <T> T selectByHostState(Supplier<T> getterForHost, Supplier<T> getterForFragment) {
        if (isActivityAttached()) {
            // The suppliers are not null-checked, unlike the consumers in notifyConsumer.
            return getterForHost.get();
        }
        return getterForFragment.get();
    }

    public void notifyConsumer(Consumer consumer) {
        Optional.ofNullable(consumer).ifPresent(target -> {
            target.accept(null);
        });
    }

    public final <T> T readIntentExtra(Intent intent, String key, T defaultVal) {
        SafeIntent safeIntent = new HiCloudSafeIntent(intent);
        Object result = null;

        // The type of defaultVal picks the getter. Null or String uses getStringExtra when an
        // intent exists, else the default; Integer uses getIntExtra; Boolean uses getBooleanExtra;
        // List uses getStringArrayListExtra; any other type leaves result null. Example: with key
        // "k" absent, default 5 gives getIntExtra's 5, and default "x" gives null, which is
        // replaced by "x" at the end.
        if (defaultVal != null && !(defaultVal instanceof String)) {
            if (defaultVal instanceof Integer) {
                result = safeIntent.getIntExtra(key, (Integer) defaultVal);
            } else if (defaultVal instanceof Boolean) {
                result = safeIntent.getBooleanExtra(key, (Boolean) defaultVal);
            } else if (defaultVal instanceof List) {
                result = safeIntent.getStringArrayListExtra(key);
            }
        } else if (intent != null) {
            result = safeIntent.getStringExtra(key);
        } else {
            result = defaultVal;
        }

        // A null result, whether from a missing extra or an unhandled default type, falls back to
        // defaultVal.
        return result == null ? defaultVal : (T) result;
    }

    public ActionBar getActionBarSafe() {
        return selectByHostState(
                () -> activity.getActionBar(),
                () -> fragmentProxy.getActionBar()
        );
    }

    public Context getContextSafe() {
        return selectByHostState(
                () -> activity,
                () -> fragmentProxy.getActivity()
        );
    }

    public FragmentManager getFragmentManagerSafe() {
        return selectByHostState(
                () -> activity.getFragmentManager(),
                () -> fragmentProxy.getChildFragmentManager()
        );
    }

    public Intent getIntentSafe() {
        return selectByHostState(
                () -> activity.getIntent(),
                () -> {
                    // A fragment carries its extras in the arguments bundle.
                    Bundle args = fragmentProxy.getArguments();
                    // A fragment without arguments yields a null intent, so string extras fall
                    // back to their defaults.
                    if (args != null) {
                        Intent i = new Intent();
                        i.putExtras(args);
                        return i;
                    }
                    return null;
                }
        );
    }

    public void startHostActivity(Intent intent, int requestCode) {
        this.dispatchToHostOrFragment(
                (target) -> activity.startActivity(intent),
                (target) -> fragmentProxy.startPage(intent, requestCode)
        );
    }

    public void startHostActivityForResult(Intent intent, int requestCode, int resultCode) {
        // On an activity host the resultCode argument is what startActivityForResult receives as
        // its request code; the fragment proxy gets both values.
        this.dispatchToHostOrFragment(
                (target) -> activity.startActivityForResult(intent, resultCode),
                (target) -> fragmentProxy.startPageForResult(intent, requestCode, resultCode)
        );
    }

    public void closeStrongBoxSessionWithContext() {
        // Closes this host's own session through the companion instance, whereas
        // closeStrongBoxSession calls closeAll on it.
        this.dispatchToHostOrFragment(
                (target) -> StrongBoxBaseActivity.Companion.getInstance().close(activity),
                (target) -> {
                    StrongBoxBaseFragmentProxy.Companion.getInstance().close(fragmentProxy);
                }
        );
    }

    public void closeStrongBoxSession() {
        this.dispatchToHostOrFragment(
                (target) -> StrongBoxBaseActivity.Companion.getInstance().closeAll(),
                (target) -> StrongBoxBaseFragmentProxy.Companion.getInstance().closeAll()
        );
    }

    public void finishHost() {
        this.dispatchToHostOrFragment(
                (target) -> activity.finish(),
                (target) -> fragmentProxy.finishPage()
        );
    }

    public void startBindAuth() {
        // The onPreLoad hook runs even when the checks below stop the bind.
        this.onPreLoad();
        BoxInfo boxInfo = StrongBoxManager.getInstance().getBoxInfo();
        // A missing box or an empty box id ends the bind with the failure toast, before any
        // loading dialog appears.
        if (boxInfo == null || TextUtils.isEmpty(boxInfo.getId())) {
            FilesLogger.i(this.logTag, "obj is null");
            this.showErrorMessage(R.string.strongbox_bind_account_fail);
            return;
        }

        this.showLoadingDialog();
        // The task carries the handler, the strong box bind info and the "fromBind" label; its
        // outcome is not awaited here.
        TaskScheduler3.getInstance().submit(
                new AccountManager3.BindAccountTask(this.getHandler(),
                        StrongBoxManager.getInstance().getBindInfo(),
                        "fromBind")
        );
    }

    public void onHostReady() {
        this.dispatchToHostOrFragment(
                (target) -> activity.refreshContent(),
                (target) -> fragmentProxy.refreshContent()
        );
    }

    public void initAuthCallback() {
        // Replaces any earlier handler; each callback forwards to a method of this instance.
        this.handler = new BindDialogHandler() {
            @Override
            public void onShowMessage(int resId) {
                showErrorMessage(resId);
            }

            @Override
            public void onDismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onVerifyResult(boolean isSuccess, String verifyInfo) {
                StrongBoxBindBase.runHandleVerifyResult(StrongBoxBindBase.this, isSuccess, verifyInfo);
            }

            @Override
            public void onLoginError(ErrorStatus status) {
                StrongBoxBindBase.this.onPreLoad();
            }

            @Override
            public void onAuthFail(Exception exception) {
                String message;
                // Builds the log text, adding the exception's description when one is given.
                if (exception == null) {
                    message = "handleAuthFail";
                } else {
                    message = "handleAuthFail, e = " + exception.toString();
                }

                StrongBoxBindBase.this.onPreLoad();
                FilesLogger.e(StrongBoxBindBase.this.logTag, message);
                // Only ApiException status codes 2007 and 2005 show the network-disconnect toast.
                // Other ApiException codes only log, any other non-null exception shows the
                // bind-failure toast, and a null one only logs.
                if (exception instanceof ApiException) {
                    int statusCode = ((ApiException) exception).getStatusCode();
                    if (statusCode == 2007 || statusCode == 2005) {
                        StrongBoxBindBase.this.showErrorMessage(R.string.alert_net_disconnect);
                    }
                } else if (exception != null) {
                    StrongBoxBindBase.this.showErrorMessage(R.string.strongbox_bind_account_fail);
                }

            }

            @Override
            public void onAccountLoggedIn() {
                StrongBoxBindBase.runVerifyBindResult(StrongBoxBindBase.this);
            }

            @Override
            public void onShowBindDialog() {
                StrongBoxBindBase.runShowBindDialog(StrongBoxBindBase.this);
            }

            // Retry and start both rerun startBindAuth from the beginning, including its box
            // checks.
            @Override
            public void onRetryBindAuth() {
                StrongBoxBindBase.this.startBindAuth();
            }

            @Override
            public void onStartBindAuth() {
                StrongBoxBindBase.this.startBindAuth();
            }
        };
    }

    public final void showBindDialog() {
        // Returns early while a dialog is already showing, so repeated requests don't stack
        // dialogs.
        this.onPreLoad();
        AlertDialogWrapper dialog = this.bindDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        this.bindDialog = BindBoxUtil.showAccountBindDialog(this.hostActivity, this.handler);
        dialog = this.bindDialog;
        // Only a dialog that actually shows sets the pending flag and records the user id that
        // checkBindDialogConfirm compares against.
        if (dialog != null && dialog.isShowing()) {
            AccountManager3.getInstance().setPending(true);
            this.currentUserId = AccountManager2.getInstance().getUserId();
        }

    }

    /**
     * Refreshes the confirm message when the logged-in account changed while the dialog is showing.
     */
    public void checkBindDialogConfirm() {
        AlertDialogWrapper dialog = this.bindDialog;
        if (dialog != null && dialog.isShowing()) {
            // A login state other than 1 closes the dialog, and dismissBindDialog also clears the
            // pending flag.
            if (HiDiskCommonUtil.getAccountLoginState(this.hostActivity.getApplicationContext()) != 1) {
                FilesLogger.e(this.logTag, "hwid log out");
                this.dismissBindDialog();
                return;
            }

            String userId = AccountManager2.getInstance().getUserId();
            if (TextUtils.isEmpty(userId)) {
                FilesLogger.e(this.logTag, "currentUserId is empty");
                return;
            }

            // Example: the dialog opened for user A and the account is now B, so the message is
            // rebuilt with B's formatted name and currentUserId becomes B; a later call with B
            // changes nothing.
            if (!userId.equals(this.currentUserId)) {
                String message = this.hostActivity.getString(
                        R.string.strongbox_bind_account_confirm_msg,
                        TextFormatter.format(AccountManager2.getInstance().getAccountName())
                );
                this.bindDialog.updateMessage(message);
                this.currentUserId = userId;
            }
        }

    }

    public void dismissBindDialog() {
        AlertDialogWrapper dialog = this.bindDialog;
        // A dialog that exists but is not showing stays referenced, and the pending flag is left
        // as it is.
        if (dialog != null && dialog.isShowing()) {
            this.bindDialog.dismiss();
            this.bindDialog = null;
            AccountManager3.getInstance().setPending(false);
        }

    }

}
