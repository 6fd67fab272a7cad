/*
 * Backs the strongbox account-bind screens, which run either as a standalone activity or as a
 * fragment proxy; every host operation (titles, results, intents, toasts, back, extras) goes
 * through runByMode or chooseByMode, which pick a branch by whether mActivity is non-null.
 * createAuthCallback installs a handler whose callbacks drive showConfirmDialog, bindAccount,
 * bindAccountWithCheck and retryBind; these dismiss the progress dialog, save bind data through
 * BindBoxUtil, then report success or failure with a toast. hostActivity, set by updateActivity,
 * is shared by the dialogs, resources and toasts. mHandler starts null, so createAuthCallback must
 * run before reAuth, showConfirmDialog or retryBind, or they pass null along. Subclasses supply
 * the layout and onViewCreated, and initView calls them in order.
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

public abstract class StrongBoxBindController {
    /**
     * User id recorded when the confirm dialog opened; refreshAccountPrompt compares the live
     * account id against it to decide whether to rewrite the dialog message.
     */
    public String currentUserId;
    public AlertDialogWrapper mBindConfirmDialog;
    /**
     * Null until createAuthCallback assigns the anonymous BindAccountHandler.
     */
    public Handler mHandler = null;
    public StrongBoxBaseFragmentProxy mFragment;
    public StrongBoxBaseFragmentProxy bindFragment;
    public StrongBoxBaseActivity mActivity;
    /**
     * Snapshot taken by updateActivity: mActivity in activity mode, otherwise the fragment's
     * attachedActivity at that moment.
     */
    public Activity hostActivity;
    public ProgressDialog2 mProgressDialog;
    /**
     * Sent as the isFrom value of the bind-success report; starts as "2" and reAuth switches it to
     * "1".
     */
    public String mFromWhere = "2";
    public boolean exiting = false;
    public boolean reauthInFlight = false;
    public String userId;
    public String TAG;
    // The names the controllers below use for the host, its two forms and the log tag.
    public Activity activity;
    public StrongBoxBaseActivity boxActivity;
    public StrongBoxBaseFragmentProxy fragmentProxy;
    public StrongBoxBaseFragmentProxy currentFragmentProxy;
    public String tag;
    public String logTag;
    public String pendingUserId;
    /** An account login started from this screen is running. */
    public boolean busy;
    /** The login check after unlocking ran once. */
    public boolean finished;

    /**
     * Leaves mActivity null, so isActivityMode is false and every routed call goes to the fragment
     * proxy.
     */
    public StrongBoxBindController(StrongBoxBaseFragmentProxy fragment, String name) {
        mFragment = fragment;
        TAG = name;
        updateActivity();
    }

    /**
     * With mActivity set, isActivityMode is true and hostActivity becomes this activity.
     */
    public StrongBoxBindController(StrongBoxBaseActivity activity, String name) {
        mActivity = activity;
        TAG = name;
        updateActivity();
    }

    public abstract int getLayoutId();

    public abstract void onViewCreated(Bundle savedInstanceState, View rootView);

    /**
     * The default forwards to onCreate, so a subclass that overrides onInit without calling super
     * skips onCreate.
     */
    public void onInit(Bundle intentBundle) {
        onCreate(intentBundle);
    }

    /** The controllers that set up in onCreate instead of onInit. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onCreateBox(Bundle savedInstanceState, Consumer callback) {
        initView(savedInstanceState, callback);
    }

    /**
     * Runs in a fixed order: the callback first (which also refreshes the host fields), then
     * onInit, then, only in activity mode, the layout is set and onViewCreated receives the
     * window's decor view; fragment mode sets no view here.
     */
    public void initView(Bundle bundle, Consumer callback) {
        // A null callback is skipped without error.
        Optional.ofNullable(callback).ifPresent(value -> deliverCallback(callback, value));
        onInit(bundle);
        if (isActivityMode()) {
            mActivity.setContentView(getLayoutId());
            onViewCreated(bundle, mActivity.getWindow().getDecorView());
        }
    }

    /**
     * updateActivity runs after the callback because it rereads mActivity and mFragment, so
     * hostActivity and the alias fields reflect any host the callback set.
     */
    private void deliverCallback(Consumer consumer, Consumer value) {
        consumer.accept(value);
        updateActivity();
    }

    public void onBindStart() {

    }

    public void finishFlow() {
        runByMode(unitParam -> finishActivityIfNeeded(), unitParam -> popFragment());
    }

    public void setBackEnabled(boolean flag) {
        runByMode(unitParam -> finishActivity(), unitParam -> setFragmentBackEnabled(flag));
    }

    /**
     * Empties the collection held by the current mode's static holder; attachHost adds to the same
     * collection.
     */
    public void clearCaches() {
        runByMode(activityParam -> clearActivityCache(activityParam), fragmentParam -> clearFragmentCache(fragmentParam));
    }

    public void attachHost() {
        runByMode(activityUnit -> activity(), fragmentUnit -> fragment());
    }

    /**
     * Delegates to resetBindState, which does nothing unless a subclass overrides it.
     */
    public void refreshView() {
        resetBindState();
    }

    private void finishActivity() {
        mActivity.finish();
    }

    private void finishActivityIfNeeded() {
        mActivity.finish();
    }

    private void popFragment() {
        mFragment.finish();
    }

    private void setFragmentBackEnabled(boolean flag) {
        mFragment.finish(flag);
    }

    public static void clearActivityCache(Object param) {
        StrongBoxBaseActivity.holder.get().clear();
    }

    public static void clearFragmentCache(Object param) {
        StrongBoxBaseFragmentProxy.holder.get().clear();
    }

    private void activity() {
        StrongBoxBaseActivity.holder.get().add(mActivity);
    }

    private void fragment() {
        StrongBoxBaseFragmentProxy.holder.get().add(mFragment);
    }

    public ActionBar getActionBar() {
        return chooseByMode(() -> getActivityActionBarReturn(), () -> getFragmentActionBarReturn());
    }

    public Context getContext() {
        return chooseByMode(() -> getBoxActivityReturn(), () -> getFragmentActivityReturn());
    }

    public FragmentManager getFragmentManager() {
        return chooseByMode(() -> getActivityFragmentManagerReturn(), () -> getChildFragmentManagerReturn());
    }

    public Intent getIntent() {
        return chooseByMode(() -> getActivityIntentReturn(), () -> getArgumentsIntentReturn());
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Builds a fresh Intent and copies the fragment's arguments into its extras, so changes to the
     * returned Intent don't reach the arguments; with no arguments it returns null.
     */
    private Intent getArgumentsIntentReturn() {
        Bundle bundle = mFragment.getArguments();
        if (null != bundle) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            return intent;
        }
        return null;
    }

    public Resources getResources() {
        // In fragment mode this depends on attachedActivity having been non-null when
        // updateActivity last ran.
        return hostActivity.getResources();
    }

    public void setTitle(int titleRes) {
        runByMode(param -> setActivityTitleRes(titleRes), param -> setFragmentTitleRes(titleRes));
    }

    public void setTitleText(String title) {
        runByMode(param -> setActivityTitle(title), param -> setFragmentTitle(title));
    }

    // Falls back to the fragment's host activity when no activity was given.
    public final void updateActivity() {
        // The value is read once here; if the fragment gains a host activity later, updateActivity
        // must run again for hostActivity to follow.
        hostActivity = mActivity == null ? mFragment.attachedActivity : mActivity;
        activity = hostActivity;
        boxActivity = mActivity;
        fragmentProxy = mFragment;
        tag = TAG;
        logTag = TAG;
    }

    public <T> T getIntentExtra(String key) {
        // A null default makes getExtraFromIntent do a String lookup, so this overload suits
        // String extras.
        return (T) getIntentExtra(key, null);
    }

    public <T> T getIntentExtra(String key, T defaultValue) {
        return (T) chooseByMode(() -> getActivityIntentExtra(key, defaultValue),
                () -> getFragmentIntentExtra(key, defaultValue));
    }

    public boolean isActivityMode() {
        return null != mActivity;
    }

    public boolean isFragmentMode() {
        return !isActivityMode();
    }

    /**
     * Only the chosen supplier is called, so the other one may refer to the host that is absent in
     * this mode.
     */
    public <T> T chooseByMode(Supplier<T> activity, Supplier<T> fragment) {
        if (isActivityMode()) {
            return activity.get();
        }
        return fragment.get();
    }

    /**
     * Consumers receive null as their argument through acceptNull, and a null consumer is skipped.
     */
    public void runByMode(Consumer<Object> activity, Consumer<Object> fragment) {
        if (isActivityMode()) {
            acceptConsumer(activity);
        } else {
            acceptConsumer(fragment);
        }
    }

    public final void setResult(int resultCode) {
        // Passes an empty Intent, not null, as the result data.
        setResult(resultCode, new Intent());
    }

    public final void setResult(int resultCode, Intent data) {
        runByMode(param -> mActivity.setResult(resultCode, data), param -> mFragment.setResult(resultCode, data));
    }

    /**
     * The flag is passed on only in fragment mode; the activity branch uses intent and requestCode
     * alone.
     */
    public void startIntentForResult(Intent intent, int flag, int requestCode) {
        runByMode(param -> mActivity.startActivityForResult(intent, requestCode),
                param -> mFragment.startActivityForResult(intent, flag, requestCode));
    }

    public void startIntent(Intent intent, int flag) {
        runByMode(param -> mActivity.startActivity(intent), param -> mFragment.startActivity(intent, flag));
    }

    public void showMessage(int messageId) {
        // Fragment mode prepares the toast with hostActivity before showing it; activity mode
        // shows it directly.
        if (!isActivityMode()) {
            mFragment.prepareToast(hostActivity);
        }
        runByMode(param -> mActivity.showToast(messageId), param -> mFragment.showToast(messageId));
    }

    public void goBack() {
        runByMode(param -> mActivity.handleBack(), param -> mFragment.handleBack());
    }

    private Intent getActivityIntentReturn() {
        return mActivity.getIntent();
    }

    private Object getActivityIntentExtra(String key, Object defValue) {
        return getExtraFromIntent(mActivity.getIntent(), key, defValue);
    }

    private Object getFragmentIntentExtra(String key, Object defValue) {
        return getArgumentExtra(key, defValue);
    }

    /**
     * The type of defValue chooses the lookup: null or String reads a String extra, Integer an
     * int, Boolean a boolean, List a String ArrayList. For example, defValue 0 calls
     * getIntExtra(name, 0), so a missing key gives 0; a Long default matches no branch and is
     * returned unchanged.
     */
    public final <T> T getExtraFromIntent(Intent intent, String name, T defValue) {
        SafeIntent safeIntent = new HiCloudSafeIntent(intent);
        Object result = null;
        if (defValue == null || defValue instanceof String) {
            // With a null intent the String branch skips the lookup and returns defValue.
            if (intent != null) {
                result = safeIntent.getStringExtra(name);
            } else {
                result = defValue;
            }
        } else if (defValue instanceof Integer) {
            result = safeIntent.getIntExtra(name, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            result = safeIntent.getBooleanExtra(name, (Boolean) defValue);
        } else if (defValue instanceof List) {
            result = safeIntent.getStringArrayListExtra(name);
        }
        // A missing String or List extra yields null, so defValue stands in; the int and boolean
        // lookups already received defValue themselves.
        return result != null ? (T) result : defValue;
    }

    public final <T> T getArgumentExtra(String key, T defaultValue) {
        // Arguments are wrapped through getArgumentsIntentReturn, so a fragment without arguments
        // hits the null-intent path and String lookups return defaultValue.
        return getExtraFromIntent(getArgumentsIntentReturn(), key, defaultValue);
    }

    private Activity getBoxActivityReturn() {
        return mActivity;
    }

    private Activity getFragmentActivityReturn() {
        return mFragment.getActivity();
    }

    private FragmentManager getActivityFragmentManagerReturn() {
        return mActivity.getFragmentManager();
    }

    private FragmentManager getChildFragmentManagerReturn() {
        return mFragment.getChildFragmentManager();
    }

    private ActionBar getActivityActionBarReturn() {
        return mActivity.getActionBar();
    }

    private ActionBar getFragmentActionBarReturn() {
        return mFragment.getActionBar();
    }

    private void setActivityTitleRes(int res) {
        mActivity.setTitleRes(res);
    }

    private void setFragmentTitleRes(int res) {
        mFragment.setTitleRes(res);
    }

    private void setActivityTitle(String title) {
        mActivity.setTitleText(title);
    }

    private void setFragmentTitle(String title) {
        mFragment.setTitleText(title);
    }

    public void acceptConsumer(Consumer<Object> consumer) {
        Optional.ofNullable(consumer).ifPresent(consumer1 -> acceptNull(consumer1));
    }

    public static void acceptNull(Consumer consumer) {
        consumer.accept(null);
    }

    /**
     * These static helpers let the anonymous handler reach the outer controller's bind methods.
     */
    public static void requestConfirmDialog(StrongBoxBindController controller) {
        controller.showConfirmDialog();
    }

    public static void requestBindWithCheck(StrongBoxBindController controller, boolean checked, String token) {
        controller.bindAccountWithCheck(checked, token);
    }

    public static void requestBind(StrongBoxBindController controller) {
        controller.bindAccount();
    }

    // Routes account sign-in and bind callbacks back to this controller.
    public void createAuthCallback() {
        // Each call replaces mHandler with a new handler bound to this controller.
        mHandler = new BindAccountHandler() {
            @Override
            public void onAuthFail(Exception exception) {
                String message = "handleAuthFail";
                if (exception != null) {
                    message = "handleAuthFail, e = " + exception.toString();
                }

                resetBindState();
                FilesLogger.logError(TAG, message);
                if (exception instanceof ApiException) {
                    int statusCode = ((ApiException) exception).getStatusCode();
                    if (statusCode == 2005 || statusCode == 2007) {
                        showMessage(R.string.alert_net_disconnect);
                    }
                } else if (exception != null) {
                    showMessage(R.string.strongbox_bind_account_fail);
                }

            }

            @Override
            public void onShowBindDialog() {
                StrongBoxBindController.requestConfirmDialog(StrongBoxBindController.this);
            }

            @Override
            public void onBindResult(boolean checked, String userId) {
                StrongBoxBindController.requestBindWithCheck(StrongBoxBindController.this, checked, userId);
            }

            @Override
            public void onBindAccount() {
                StrongBoxBindController.requestBind(StrongBoxBindController.this);
            }

            // Sign-in completion and an explicit retry both restart the bind through retryBind.
            @Override
            public void onSignInComplete() {
                retryBind();
            }

            @Override
            public void onRetryBind() {
                retryBind();
            }

            @Override
            public void onDismissProgress() {
                dismissLoadingProgress();
            }

            @Override
            public void onSignInError(ErrorStatus status) {
                resetBindState();
            }

            @Override
            public void onShowMessage(int messageId) {
                showMessage(messageId);
            }
        };
    }

    /**
     * Shows progress, reports entry 154 and its analytics event, and sets mFromWhere to "1" so a
     * later reportBindSuccess carries it. When bindFragment is a StrongBoxMainFragmentProxy,
     * SignInHelper starts sign-in first; the AccountManager2 sign-in with hostActivity and
     * mHandler then runs in every case.
     */
    public void reAuth() {
        showLoadingProgress();
        HiDiskCommonUtil.reportEntry(154);
        UBAAnalyze.reportEvent("PVF", String.valueOf(154), "1", "8");
        mFromWhere = "1";
        StrongBoxBaseFragmentProxy fragment = this.bindFragment;
        if (fragment instanceof StrongBoxMainFragmentProxy) {
            SignInHelper.startSignInForResult(fragment);
        }
        AccountManager2.getInstance().startSignInForResult(hostActivity, mHandler);
    }

    /**
     * Resets bind state, then opens a dialog only if none is showing, so repeated calls don't
     * stack dialogs.
     */
    public final void showConfirmDialog() {
        resetBindState();
        if (null == this.mBindConfirmDialog || !this.mBindConfirmDialog.isShowing()) {
            this.mBindConfirmDialog = BindBoxUtil.showBindAccountDialog(this.hostActivity, this.mHandler);
            // Checking is turned on and the user id recorded only when the new dialog is actually
            // showing; dismissConfirmDialog turns checking off again.
            if (null != this.mBindConfirmDialog && this.mBindConfirmDialog.isShowing()) {
                AccountManager2.getInstance().setChecking(true);
                this.currentUserId = AccountManager3.getInstance().getUserId();
            }
        }
    }

    /**
     * Hook, empty here; called at the start of showConfirmDialog and retryBind, on auth failure
     * and sign-in error, and by refreshView.
     */
    public void resetBindState() {

    }

    /**
     * Dismisses any earlier progress dialog first, so mProgressDialog refers to at most one; the
     * new one can't be cancelled by the user.
     */
    public void showLoadingProgress() {
        dismissLoadingProgress();
        this.mProgressDialog = WidgetFactory.createSecondaryWidget(this.hostActivity);
        this.mProgressDialog.setIndeterminate(false);
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.setMessage(this.hostActivity.getText(R.string.msg_loading));
        this.mProgressDialog.setOnKeyListener(AppContext.KEY_LISTENER);
        HiDiskCommonUtil.setCutoutMode(mProgressDialog);
        mProgressDialog.show();
    }

    public void dismissConfirmDialog() {
        // A dialog that exists but isn't showing is left in place, and the checking flag stays as
        // it was.
        if (this.mBindConfirmDialog != null && this.mBindConfirmDialog.isShowing()) {
            this.mBindConfirmDialog.dismiss();
            this.mBindConfirmDialog = null;
            AccountManager2.getInstance().setChecking(false);
        }
    }

    public void dismissLoadingProgress() {
        // With no dialog this does nothing, which lets callers dismiss without checking first.
        if (null != this.mProgressDialog) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }
    }

    public void launchStrongBoxIfReady() {
        // Acts only in activity mode, and only on a large-screen device with a tablet aspect
        // ratio, where screen mode is applied to the host.
        if (isActivityMode()) {
            boolean isLargeScreen = HiDiskCommonUtil.isLargeScreenDevice(hostActivity);
            if (isLargeScreen && UIUtil.isTabletAspectRatio(hostActivity)) {
                DeviceUtils.applyScreenMode(hostActivity);
            }
        }
    }

    public void retryBind() {
        resetBindState();
        StrongBoxInfo infoObj = StrongBoxManager.getInstance().getStrongBoxInfo();
        // Stops before showing progress when the strongbox info or its key is missing, so no
        // progress dialog is left open after the failure toast.
        if (null == infoObj || TextUtils.isEmpty(infoObj.getKey())) {
            FilesLogger.logInfo(TAG, "obj is null");
            this.showMessage(R.string.strongbox_bind_account_fail);
            return;
        }

        showLoadingProgress();
        // The bind task runs on TaskScheduler3 with mHandler, so its outcome returns through the
        // handler callbacks above.
        TaskScheduler3.getInstance().execute(
                new AccountManager2.BindAccountTask(mHandler, StrongBoxManager.getInstance().getCredential(), "fromBind"));
    }

    /**
     * Closes the progress dialog left by retryBind or reAuth, then saves the bind password keyed
     * by strongbox id and account user id; onBindStart and the success report run only if the save
     * succeeds.
     */
    public final void bindAccount() {
        this.dismissLoadingProgress();
        String current = StrongBoxManager.getInstance().getStrongBoxId();
        String serverUserId = AccountManager2.getInstance().getUserId();
        BindBoxUtil bindBoxUtil = BindBoxUtil.getInstance();
        boolean isPassWordSuccess = bindBoxUtil.saveBindPasswd(current, serverUserId,
                StrongBoxManager.getInstance().getCredential());
        if (isPassWordSuccess) {
            onBindStart();
            reportBindSuccess();
        } else {
            onBindFail();
        }

    }

    public final void bindAccountWithCheck(boolean flag, String token) {
        this.dismissLoadingProgress();
        // A false flag short-circuits, so the token is not written and the bind fails; the bind
        // status is updated only after the token write succeeds.
        if (flag && BindBoxUtil.getInstance().writeEncryptedTokenToSp(StrongBoxManager.getInstance().getStrongBoxId(), token)) {
            this.onBindStart();
            BindBoxUtil bindBoxUtil = BindBoxUtil.getInstance();
            String serverUserId = AccountManager2.getInstance().getUserId();
            bindBoxUtil.updateBindStatus(StrongBoxManager.getInstance().getStrongBoxId(), serverUserId);
            reportBindSuccess();
        } else {
            onBindFail();
        }

    }

    public final void reportBindSuccess() {
        // Reports event 155 with isFrom set to mFromWhere, which stays "2" unless reAuth ran.
        HiDiskCommonUtil.reportEventWithKey(155, "isFrom", this.mFromWhere);
        UBAAnalyze.reportEventWithExtra("PVF", String.valueOf(155), "1", "8", "isFrom", this.mFromWhere);
        showMessage(R.string.strongbox_bind_account_success);
    }

    public final void onBindFail() {
        FilesLogger.logInfo(TAG, "bind fail write fail");
        showMessage(R.string.strongbox_bind_account_fail);
    }

    public void refreshAccountPrompt() {
        // Acts only while the confirm dialog is showing. Example: opened for user A, the account
        // switches to B, so the message is rewritten with B's formatted name and currentUserId
        // becomes B; a second call with B changes nothing. Any login state other than 1 closes the
        // dialog.
        if (null != this.mBindConfirmDialog && this.mBindConfirmDialog.isShowing()) {
            if (HiDiskCommonUtil.getHwAccountLoginState(this.hostActivity
                    .getApplicationContext()) == 1) {
                String accountUserId = AccountManager3.getInstance().getUserId();
                // An empty account id is logged and the dialog left unchanged.
                if (TextUtils.isEmpty(accountUserId)) {
                    FilesLogger.logError(TAG, "currentUserId is empty");
                    return;
                }

                if (!accountUserId.equals(this.currentUserId)) {
                    this.mBindConfirmDialog.setMessage(this.hostActivity
                            .getString(R.string.strongbox_bind_account_confirm_msg,
                                    DisplayNameUtil.format(AccountManager3.getInstance().getAccountName())));
                    this.currentUserId = accountUserId;
                }
            } else {
                FilesLogger.logError(TAG, "hwid log out");
                this.dismissConfirmDialog();
            }
        }

    }


    // The names the controllers above call the host's result, extras and dialogs by.

    /** Hands resultCode and data back to the screen that opened this one. */
    public void startActivityForResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    /**
     * Sends resultCode with an empty Intent through setResult(int).
     */
    public void startActivityWithCode(int resultCode) {
        setResult(resultCode);
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    /** The extras this screen was opened with, never null. */
    public Bundle getIntentOrArguments() {
        // Activity mode reads the launch intent's extras, fragment mode the arguments; a fresh
        // empty Bundle replaces null, and it is not attached to the host, so writes to it are
        // lost.
        Bundle extras = chooseByMode(() -> mActivity.getIntent().getExtras(), () -> mFragment.getArguments());
        return extras == null ? new Bundle() : extras;
    }

    public <T> T getExtraOrDefault(String key, T defaultValue) {
        return getIntentExtra(key, defaultValue);
    }

    /**
     * A null default, so the lookup reads a String extra.
     */
    public <T> T getExtra(String key) {
        return getIntentExtra(key);
    }

    public <T> T getExtra(String key, T defaultValue) {
        return getIntentExtra(key, defaultValue);
    }

    public void finishPage() {
        finishFlow();
    }

    /** Shows the action bar's up arrow, which leaves the flow. */
    public void goBackOrFinish() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void initActionBar() {
    }

    public void notifyCallback() {
    }

    /**
     * Closes the confirm dialog (clearing the checking flag if it was showing) and the progress
     * dialog.
     */
    public void dismissCommonDialogs() {
        dismissConfirmDialog();
        dismissLoadingProgress();
    }

    /**
     * These four wrappers map the other names onto showLoadingProgress and dismissLoadingProgress.
     */
    public void showProgress() {
        showLoadingProgress();
    }

    public void hideProgress() {
        dismissLoadingProgress();
    }

    public void showLoadingDialog() {
        showLoadingProgress();
    }

    public void dismissLoadingDialog() {
        dismissLoadingProgress();
    }
}
