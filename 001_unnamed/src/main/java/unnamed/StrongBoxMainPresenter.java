/*
 * Drives the entry screen for the box: onInitViews reads the caller's extras, shows a privacy
 * fragment and picks the first screen from the path, the bind state and fromType. Apart from the
 * startup fragment, each screen is an activity started for result, and onActivityResult routes the
 * returns by request code to proc handlers that branch again on fromType and result code.
 * currentUi, fromType, fileList and filePosition are shared by those handlers: on the login screen
 * with fromType 1 or 2, back, home and login results all send the files back and finish the host.
 * The consumers set through setSuccessCallback and setFailCallback are the exits of the box-state,
 * reset, deleted-warning, agreement and privacy steps, with needSecurityInit choosing success over
 * a new startup fragment.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.view.fragment.FileManagerPrivacyFragment;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxBaseFragmentProxy;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxBaseActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxMainActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxResetOptionWayActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxSetNewQuesActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxSetSecurityActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyPassWithFingerActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyQuesActivity;
import com.huawei.hidisk.view.fragment.strongbox.StrongBoxStartupFragment;

import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * StrongBoxMain logic: switches between startup, security, login and box UIs,
 * starts the sub activities and handles their results
 *
 */
public class StrongBoxMainPresenter extends StrongBoxBasePresenter {
    /**
     * fromType values that send login and settings results to procFingerOrFaceResult and
     * procFaceSettingResult instead of the usual flow.
     */
    private static final int FINGER_OR_FACE_ON_ACTIVATE = 8;

    private static final int FRAGMENT_SETTING_BIND_FACE = 10;

    /**
     * Request codes compared in onActivityResult; 1003 is used by showFingerprintVerify, and 1000
     * matches the launch in showSecurityUi.
     */
    private static final int REQUEST_CODE_LOGIN = 1003;

    private static final int REQUEST_CODE_SETTING = 1000;

    private static final int REQUEST_CODE_RESET = 1005;

    private static final int REQUEST_CODE_SECURITY = 1004;

    /**
     * Request code passed to startHostActivity when opening the main box activity from showMainUi
     * and procPasswordResult.
     */
    private static final int START_SETUP_CODE = 16;

    /**
     * Tracks the screen last chosen; tryHandleLoginBack, procLoginResult and handleOptionsItem
     * test it, so showStartupUi, showSecurityUi and showFingerprintVerify set it before showing or
     * launching anything.
     */
    public StrongBoxUi currentUi = StrongBoxUi.UNKNOWN;

    /**
     * Read from the intent_key_from extra in onInitViews, 0 when absent, and compared against
     * fixed values by the routing and result handlers.
     */
    public int fromType = 0;

    /**
     * Caller-supplied file list and position, copied back into the result intent when returning to
     * a caller with fromType 1 or 2; a position of -1 is left out of that intent.
     */
    public ArrayList<String> fileList = null;

    public int filePosition;

    public FileManagerPrivacyFragment privacyFragment;

    public Consumer avoidAgreement;

    public Consumer failCallback;

    /**
     * Set by routeStartup in restricted mode; makes the agreement and privacy steps fire the
     * success callback instead of showing a new startup fragment.
     */
    public boolean needSecurityInit = false;

    /**
     * Checked by onDataReady; showAnswerDialog clears it, so the dialog appears once per setting.
     */
    public boolean needShowAnswerDialog = false;

    /**
     * Reused by showStartupUi once created, but always replaced by replaceStartupFragment.
     */
    public StrongBoxStartupFragment startupFragment;

    /**
     * Both dialogs are kept in fields so dismissDialogs can close them and drop the references.
     */
    public AlertDialogWrapper startupDialog;

    public AlertDialogWrapper confirmDialog;

    public StrongBoxMainPresenter(StrongBoxBaseActivity strongboxActivity, String logTag) {
        super(strongboxActivity, logTag);
    }

    public StrongBoxMainPresenter(StrongBoxBaseFragmentProxy strongboxFragmentProxy, String logTag) {
        super(strongboxFragmentProxy, logTag);
    }

    @Override
    public void onInitBundle(Bundle savedState) {

    }

    /**
     * Log and delegate creation to the base presenter
     */
    public void initializeView(Bundle savedState, Consumer avoidAgreement) {
        FilesLogger.i(TAG, "onCreate");
        super.initializeView(savedState, avoidAgreement);
    }

    @Override
    public int getLayoutId() {
        return R.layout.strongbox_category_main;
    }

    @Override
    public void onInitViews(Bundle savedState, View rootView) {
        // Without a context nothing is set up: no privacy fragment, no extras read and no first
        // screen chosen.
        if (getContextSafe() == null) {
            return;
        }

        // && binds before ||, so this is true when isDemo is false and isTest is true, or whenever
        // setup is needed; analytics starts here only when neither holds.
        boolean isAgreeRequired = !AppConfig.isDemo && AppConfig.isTest
                || AppContextHolder.getInstance().isSetupNeeded();

        if (!isAgreeRequired) {
            AppUtils.initAnalytics(AppContextHolder.getInstance().getContext());
        }

        Activity activityToUse = hostActivity;

        int containerId = R.id.strongbox_fragment_container;

        String fragmentTag = "strongBox";

        // A different tag is used for the privacy fragment when isDetached() reports true.
        if (isDetached()) {
            fragmentTag = "StrongBoxFragmentProxy";
        }

        ActionBar actionBar = getActionBarSafe();

        privacyFragment = HiDiskCommonUtil.showPrivacyFragment(activityToUse, containerId, fragmentTag, null, actionBar);

        if (AppContextHolder.getInstance().isSetupNeeded()) {
            SyncManager.getInstance().startSync(getContextSafe());
        }

        onHostReady();

        notifyHostCode(R.string.category_strongbox_title);

        String filePath = null;

        // Extras are read only when an intent exists; otherwise fromType stays 0 and filePath
        // null, so the login branch below is reached unless the bind state is -1 or -2.
        if (getIntentSafe() != null) {
            FilesLogger.i(TAG, "onCreate intent != null");
            fromType = getExtraValue("intent_key_from", Integer.valueOf(0));
            fileList = getExtraValue("intent_key_files", new ArrayList());
            filePosition = getExtraValue("intent_key_files_position", Integer.valueOf(-1));
            filePath = (String) getExtra("key_path");
            // A screenExpired value of 1 closes the session, yet the routing below still runs.
            int screenExpired = getExtraValue("screenExpired", Integer.valueOf(-1));
            if (screenExpired == 1) {
                FilesLogger.i(TAG, "onCreate finishAll");
                closeStrongBoxSessionWithContext();
            }
        }

        int mState = BindStateManager.getInstance().getState();

        FilesLogger.i(TAG, "onCreate getBoxState:" + mState);

        // Routing order matters: a non-empty path with fromType 5 or 7 goes to the security screen
        // first; bind state -1 or -2 goes to box-state handling for fromType 1 or 2 and to
        // routeStartup otherwise; fromType -2 starts the reset flow; anything else shows login.
        if (isSecretRequired(filePath)) {
            switchFragment(StrongBoxUi.STARTUP_SECURITY_UI, filePath);
        } else if (mState == -1 || mState == -2) {
            if (fromType == 2 || fromType == 1) {
                procBoxStateResult(mState);
            } else {
                routeStartup();
            }
            // Set after either startup branch, whatever those calls opened.
            currentUi = StrongBoxUi.STARTUP_UI;
        } else if (fromType == -2) {
            startResetPasswordFlow();
        } else {
            switchFragment(StrongBoxUi.LOGIN_UI);
            currentUi = StrongBoxUi.LOGIN_UI;
        }
    }

    public StrongBoxUi getCurrentUi() {
        return currentUi;
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * The operation is passed on only while currentUi is STRONG_BOX_UI; otherwise it is dropped.
     */
    public void notifyStrongBoxUi(Consumer operation) {
        if (currentUi == StrongBoxUi.STRONG_BOX_UI) {
            notifyConsumer(operation);
        }
    }

    public StrongBoxStartupFragment getStartupFragment() {
        return startupFragment;
    }

    public void switchFragment(StrongBoxUi targetUI) {
        switchFragment(targetUI, null);
    }

    /**
     * Judge which UI to switch
     *
     */
    public void switchFragment(StrongBoxUi targetUI, Object data) {
        FilesLogger.i(TAG, "switchFragment nextUI:" + targetUI);
        // UNKNOWN and any other value fall to default and do nothing; data is used only by the
        // security and main screens.
        switch (targetUI) {
            case STARTUP_UI:
                showStartupUi();
                break;
            case STARTUP_SECURITY_UI:
                showSecurityUi(data);
                break;
            case STRONG_BOX_UI:
                showMainUi(data);
                break;
            case LOGIN_UI:
                showFingerprintVerify();
                break;
            default:
                break;
        }
    }

    /**
     * Only on the login screen with fromType 1 or 2: sends result code 3 with the file list and
     * position back, finishes the host and returns true, so callers skip their own work.
     */
    public final boolean tryHandleLoginBack() {
        if (currentUi == StrongBoxUi.LOGIN_UI && (fromType == 2 || fromType == 1)) {
            Intent intent = new Intent();
            if (fileList != null) {
                intent.putStringArrayListExtra("intent_key_files", fileList);
            }
            if (filePosition != -1) {
                intent.putExtra("intent_key_files_position", filePosition);
            }
            setResultWithIntent(3, intent);
            finishHost();
            return true;
        }
        return false;
    }

    /**
     * Branches in order: login with fromType 1 or 2 returns the files with the login's own result
     * code; login with fromType 8 or 10 goes to procFingerOrFaceResult; any code other than 1
     * calls finishWithState(true); code 1 opens the box with the returned passwd extra, which is
     * null when result is null.
     */
    public void procLoginResult(int resultCode, Intent result) {
        if (currentUi == StrongBoxUi.LOGIN_UI && (fromType == 2 || fromType == 1)) {
            Intent intent = new Intent();
            if (fileList != null) {
                intent.putStringArrayListExtra("intent_key_files", fileList);
            }
            if (filePosition != -1) {
                intent.putExtra("intent_key_files_position", filePosition);
            }
            setResultWithIntent(resultCode, intent);
            finishHost();
        } else if (currentUi == StrongBoxUi.LOGIN_UI
                && (fromType == FINGER_OR_FACE_ON_ACTIVATE || fromType == FRAGMENT_SETTING_BIND_FACE)) {
            procFingerOrFaceResult(resultCode);
        } else if (resultCode != 1) {
            finishWithState(true);
        } else {
            String password = null;
            if (result != null) {
                password = result.getStringExtra("passwd");
            }
            switchFragment(StrongBoxUi.STRONG_BOX_UI, password);
        }
    }

    /**
     * Show box startup ui
     */
    public final void showStartupUi() {
        // When the caller should receive the files instead, the startup fragment is never shown.
        if (tryHandleLoginBack()) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManagerSafe();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The existing fragment is reused across calls, unlike replaceStartupFragment, which
        // always creates a new one.
        if (startupFragment == null) {
            startupFragment = new StrongBoxStartupFragment();
        }

        currentUi = StrongBoxUi.STARTUP_UI;

        transaction.replace(R.id.strongbox_main_ui, startupFragment, "StartupUI");
        transaction.commit();
    }

    /**
     * Show security Ui
     *
     */
    public final void showSecurityUi(Object data) {
        // The path defaults to internal storage and is replaced only by a String argument; data of
        // any other type is ignored.
        this.currentUi = StrongBoxUi.STARTUP_SECURITY_UI;
        String path = CloudManager.getInstance().getInternalStoragePath();

        if (data != null && data instanceof String) {
            path = (String) data;
        }

        Intent intent = new Intent(hostActivity, StrongBoxSetSecurityActivity.class);

        intent.putExtra("key_path", path);
        intent.putExtra("intent_key_from", 0);
        intent.putExtra("isFromFingerOrFace", fromType);
        intent.putExtra("FRAGMENT_TYPE", 13);

        final Intent finalIntent = intent;

        // 1000 equals REQUEST_CODE_SETTING, so the result, when forwarded to onActivityResult,
        // reaches procActivityResultDispatch.
        final int requestCode = 1000;

        // Both an activity launch and a fragment-proxy launch are handed to
        // dispatchToHostOrFragment; an exception from the proxy launch is logged and otherwise
        // dropped.
        dispatchToHostOrFragment(target -> activity.startActivityForResult(finalIntent, requestCode),
                target -> {
                    try {
                        fragmentProxy.startActivityForResult(finalIntent, fragmentProxy, requestCode);
                    } catch (Exception e) {
                        FilesLogger.e(TAG, "jump error: " + e.toString());
                    }
                });
    }

    /**
     * Show main Ui
     *
     */
    public final void showMainUi(Object data) {
        Intent intent = new Intent();
        // "" + data gives the argument's string form; a null argument adds neither password extra.
        if (data != null) {
            intent.putExtra("passwd", "" + data);
            intent.putExtra("strongbox_passwd", "" + data);
        }
        intent.setClass(hostActivity, StrongBoxMainActivity.class);
        // The host finishes right after starting the main box activity, so this screen does not
        // stay behind it.
        startHostActivity(intent, START_SETUP_CODE);
        finishHost();
    }

    public final void showFingerprintVerify() {
        currentUi = StrongBoxUi.LOGIN_UI;
        Intent intent = new Intent(hostActivity, StrongBoxVerifyPassWithFingerActivity.class);
        intent.putExtra("intent_key_from", fromType);
        intent.putExtra("FRAGMENT_TYPE", 25);
        intent.putExtra("FRAGMENT_MAIN_VIEW", true);

        Intent finalIntent = intent;
        dispatchToHostOrFragment(target -> activity.startActivityForResult(finalIntent, REQUEST_CODE_LOGIN),
                target -> {
                    try {
                        fragmentProxy.startActivityForResult(finalIntent, fragmentProxy, REQUEST_CODE_LOGIN);
                    } catch (Exception ex) {
                        FilesLogger.e(TAG, "jump error: " + ex.toString());
                    }
                });

        // A fade transition replaces the default animation only when the biometric error code is
        // 2.
        if (BiometricAuth.getInstance().getErrorCode() == 2) {
            hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 进入重置密码流程，根据账号绑定情况选择重置方式页面或密保问题验证页面
     */
    public final void startResetPasswordFlow() {
        // Bind state 0 skips the reset flow entirely and leaves the host open.
        if (BindStateManager.getInstance().getState() == 0) {
            return;
        }
        boolean isFingerprintEnabled = DeviceSecretProvider.getInstance().isLoginReady(getContextSafe());

        if (isHostActivity()) {
            AppUtils.hideKeyboard(hostActivity);
        }

        AppUtils.reportStatus(841);

        UBAAnalyze.b("PVF", String.valueOf(841), "1", "8");

        // The reset-option screen opens only when isLoginReady holds and the account is bound to
        // the current box id; otherwise the security question check opens. Either way the host
        // finishes afterwards.
        if (isFingerprintEnabled && KeyStoreManager.getInstance()
                .isAccountBindBox(BindStateManager.getInstance().getBoxInfo().getBoxId())) {
            Intent intent = new Intent(hostActivity, StrongBoxResetOptionWayActivity.class);
            intent.putExtra("FRAGMENT_TYPE", 17);
            hostActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(hostActivity, StrongBoxVerifyQuesActivity.class);
            intent.putExtra("FRAGMENT_TYPE", 18);
            hostActivity.startActivity(intent);
        }

        finishHost();
    }

    /**
     * Handle reset result
     *
     * @param resultCode code
     */
    public final void procResetResult(int resultCode) {
        // RESULT_OK with a BoxInfo in the session: a deleted box fires the fail callback, a box
        // needing login shows login, and any other box does nothing. Every other outcome closes
        // the session and clears it.
        if (resultCode == Activity.RESULT_OK) {
            BoxInfo boxInfo = null;
            Object object = StrongBoxSession.getInstance().getResult();
            if (object != null && object instanceof BoxInfo) {
                boxInfo = (BoxInfo) object;
            }
            if (boxInfo != null) {
                if (boxInfo.isDeleted()) {
                    invokeOnFail();
                } else if (BindStateManager.getInstance().isLoginRequired(boxInfo)) {
                    switchFragment(StrongBoxUi.LOGIN_UI);
                }
            } else {
                closeStrongBoxSession();
                StrongBoxSession.getInstance().clear();
            }
        } else {
            closeStrongBoxSession();
            StrongBoxSession.getInstance().clear();
        }
    }

    public final void procSecurityResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Object object = StrongBoxSession.getInstance().getResult();

            // Only a PathResult in the session reopens the security screen with its path;
            // RESULT_OK without one does nothing.
            if (object != null && object instanceof PathResult) {
                PathItem im = (PathResult) object;
                switchFragment(StrongBoxUi.STARTUP_SECURITY_UI, im.getPath());
            }
        } else {
            closeStrongBoxSession();

            StrongBoxSession.getInstance().clear();
        }
    }

    public final void procBoxStateResult(int resultCode) {
        // Get the current box state information
        boolean hasData = BindStateManager.getInstance().hasData();

        // State -2 shows the deleted warning with the box name, falling back to an empty name when
        // no box info exists; any other state fires success when box data exists and fail when it
        // does not.
        if (resultCode == -2) {
            BoxInfo boxInfo = BindStateManager.getInstance().getBoxInfo();

            String boxName = "";

            if (boxInfo != null) {
                boxName = boxInfo.getBoxName();
            }

            showDeletedWarning(boxName);
        } else if (!hasData) {
            invokeOnFail();
        } else {
            invokeOnSuccess();
        }
    }

    /**
     * Show alert dialog for notify user strong box deleted and
     * ask user choose whether create box or exit
     *
     * @param boxName box name
     */
    public final void showDeletedWarning(String boxName) {
        String displayMessage = hostActivity.getString(R.string.strongbox_deleted_show_message, boxName);

        // Kept in startupDialog so dismissDialogs can close it; OK checks box data through
        // ChooseBoxPosListener, while the cancel button and back-cancel both close the session.
        startupDialog = WidgetFactory.createPrimaryWidget(hostActivity);

        startupDialog.setTitle(R.string.warning_title);
        startupDialog.setMessage(displayMessage);

        DialogInterface.OnClickListener choosePositiveLs = new ChooseBoxPosListener();
        startupDialog.setPositiveButton(android.R.string.ok, choosePositiveLs);

        DialogInterface.OnClickListener chooseNeCLs = new NegativeClickListener();
        startupDialog.setNegativeButton(R.string.cancel, chooseNeCLs);
        startupDialog.setOnCancelListener(new DismissCancelListener());
        startupDialog.show();
    }

    /**
     * Do Home button's back operator
     *
     * @param item item
     */
    public boolean handleOptionsItem(MenuItem item, Function<MenuItem, Boolean> superFunction) {
        // The home button returns the files with result code 3 only on the login screen with
        // fromType 1 or 2; every other item or state goes to superFunction.
        if (item.getItemId() == android.R.id.home
                && currentUi == StrongBoxUi.LOGIN_UI
                && (fromType == 2 || fromType == 1)) {
            Intent intent = new Intent();
            if (fileList != null) {
                intent.putStringArrayListExtra("intent_key_files", fileList);
            }
            if (filePosition != -1) {
                intent.putExtra("intent_key_files_position", filePosition);
            }
            setResultWithIntent(3, intent);

            finishHost();

            return true;
        }
        return superFunction.apply(item);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent result, ResultCallback callback) {
        FilesLogger.i(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // The raw result is wrapped once, and the wrapper is what the handlers and the callback
        // receive.
        HiCloudSafeIntent data = new HiCloudSafeIntent(result);
        // Settings (1000) and login (1003) results return early, so the callback never sees them;
        // security, reset and unknown codes all reach it. Example: requestCode 1005 runs
        // procResetResult and then calls the callback with 1005.
        if (requestCode == REQUEST_CODE_SETTING) {
            procActivityResultDispatch(resultCode, data);
            return;
        }
        if (requestCode == REQUEST_CODE_LOGIN) {
            procLoginResult(resultCode, data);
            return;
        }
        if (requestCode == REQUEST_CODE_SECURITY) {
            procSecurityResult(resultCode);
        } else if (requestCode == REQUEST_CODE_RESET) {
            procResetResult(resultCode);
        }

        Optional.ofNullable(callback).ifPresent(cb -> cb.onResult(requestCode, resultCode, data));
    }

    /**
     * Handle password setting result
     *
     * @param result result
     */
    public final void procPasswordResult(Intent result) {
        String password = null;

        if (result != null) {
            password = result.getStringExtra("passwd");
        }

        BoxInfo boxInfo = BindStateManager.getInstance().getBoxInfo();

        // The password is stored under the box id only when isBindRequired holds for the current
        // box.
        boolean isBindRequired = KeyStoreManager.isBindRequired(boxInfo);

        if (isBindRequired) {
            KeyStoreManager.getInstance().savePassword(boxInfo.getBoxId(), password);
        }

        Intent intent = new Intent();

        boolean enrolled = BiometricAuth.getInstance().isEnrolled();

        // Without a password no extras are added, so the bind-account flag is set only for a
        // non-null password when no biometric is enrolled.
        if (password != null) {
            intent.putExtra("passwd", password);
            intent.putExtra("strongbox_passwd", password);
            if (!enrolled) {
                intent.putExtra("strongbox_show_bind_account", true);
            }
        }

        intent.setClass(hostActivity, StrongBoxMainActivity.class);

        startHostActivity(intent, START_SETUP_CODE);

        // Finishes the activity when one is attached, otherwise the fragment proxy with result
        // code 0.
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        } else {
            fragmentProxy.finishWithResultCode(0);
        }
    }

    public final void procFingerOrFaceResult(int resultCode) {
        FilesLogger.i(TAG, "procFromFingerOrFaceSetting resultCode:" + resultCode);
        // The result code goes to the host before the session closes.
        finishWithResultCode(resultCode);

        closeStrongBoxSession();
    }

    /**
     * Handle the result of binding the box to face authentication
     *
     * @param resultCode resultCode
     */
    public final void procFaceSettingResult(int resultCode, Intent data) {
        FilesLogger.i(TAG, "procFromFaceSetting resultCode:" + resultCode);
        // Code 1 saves the returned passwd through KeyStoreManager and, only when saving returns
        // true, sets the face-bind flag and shows success; a missing passwd counts as failure.
        // Code 2 shows the failure toast, other codes only finish, and the session closes in every
        // case.
        if (resultCode == 1) {
            String password = null;
            if (data != null) {
                password = data.getStringExtra("passwd");
            }
            boolean ret = false;
            if (password != null) {
                ret = KeyStoreManager.getInstance().savePassword("", password);
            }
            if (ret) {
                FaceIdAuthManager.getInstance().setFaceBindBox(true);
                Toast.makeText(getContextSafe(),
                        R.string.strongbox_bind_face_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContextSafe(),
                        R.string.strongbox_bind_face_fail, Toast.LENGTH_SHORT).show();
            }
            finishWithResultCode(resultCode);
        } else if (resultCode == 2) {
            finishWithResultCode(resultCode);
            Toast.makeText(getContextSafe(),
                    R.string.strongbox_bind_face_fail, Toast.LENGTH_SHORT).show();
        } else {
            finishWithResultCode(resultCode);
        }
        closeStrongBoxSession();
    }

    /**
     * 处理安全设置页面的返回结果
     *
     * @param resultCode  returned code
     * @param result      returned data
     */
    public final void procActivityResultDispatch(int resultCode, Intent result) {
        // fromType is checked before resultCode: 1 or 2 return the files with the given code, 8
        // and 10 go to their own handlers, and only other fromType values look at the code, where
        // 1 opens the box, 2 or 3 close the session and anything else does nothing.
        if (fromType == 2 || fromType == 1) {
            Intent intent = new Intent();
            if (fileList != null) {
                intent.putStringArrayListExtra("intent_key_files", fileList);
            }
            if (filePosition != -1) {
                intent.putExtra("intent_key_files_position", filePosition);
            }
            setResultWithIntent(resultCode, intent);

            finishHost();
        } else if (fromType == FINGER_OR_FACE_ON_ACTIVATE) {
            procFingerOrFaceResult(resultCode);
        } else if (fromType == FRAGMENT_SETTING_BIND_FACE) {
            procFaceSettingResult(resultCode, result);
        } else if (resultCode == 1) {
            procPasswordResult(result);
        } else if (resultCode == 2 || resultCode == 3) {
            closeStrongBoxSession();
        }
    }

    /**
     * dismiss dialogs
     */
    public void dismissDialogs() {
        // Fields are cleared after dismissal, so a repeated call does nothing.
        if (startupDialog != null) {
            startupDialog.dismiss();
            startupDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * set user agree or not value
     */
    public void sendMessageValue(int resultCode) {
        FilesLogger.i(TAG, "sendMessageValue");
        handleAgreementResult(resultCode);
    }

    public final void handleAgreementResult(int resultCode) {
        // 25 与 27 表示用户已同意协议
        if (resultCode == 25
                || resultCode == 27) {
            // The agreed path asks a registered AgreementPresenter to scroll to top, saves the
            // agree flag, records first boot for 25 or local management for 27, starts sync and
            // analytics, and sends a local broadcast before hiding the privacy container.
            AgreementPresenter presenter = ServiceLocator.getInstance().getService(AgreementPresenter.class);
            if (presenter != null) {
                presenter.scrollToTop();
            }

            FilesLogger.i(TAG, "agreement confirmed");
            AppUtils.saveAgreeFlag(true);
            if (resultCode == 25) {
                AppContextHolder.getInstance().setFirstBoot(true);
            } else {
                AppContextHolder.getInstance().confirmManageLocal();
            }
            SyncManager.getInstance().startSync(getContextSafe());
            AppUtils.initAnalytics(AppContextHolder.getInstance().getContext());
            Intent intent = new Intent();
            intent.setAction("com.huawei.filemanager.action.AGREEMENT_CONFIRMED");

            LocalBroadcastHelper.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
            View privacyView = ViewUtils.findView(hostActivity, R.id.strongbox_fragment_container);
            privacyView.setVisibility(View.GONE);
            // Same continuation as hidePrivacyFragment: the success callback when routeStartup
            // deferred it, otherwise a fresh startup fragment.
            if (needSecurityInit) {
                invokeOnSuccess();
            } else {
                replaceStartupFragment();
            }
        } else {
            // Any other code closes the session.
            closeStrongBoxSession();
        }
    }

    /**
     * whether a given path must go to the security setting ui
     */
    public final boolean isSecretRequired(String path) {
        // Example: fromType 5 with path "/a" gives true; fromType 5 with an empty or null path, or
        // fromType 0 with any path, gives false.
        return (fromType == 5
                || fromType == 7) && path != null
                && !path.isEmpty();
    }

    /**
     * notify the operation and clear all Dialogs
     */
    public void dismissAndNotify(Consumer operation) {
        // The operation runs before the dialogs are closed.
        notifyConsumer(operation);
        dismissDialogs();
    }

    public void onDataReady(Consumer operation) {
        // The privacy fragment is hidden when setup is needed or the edition is unsupported,
        // before the operation runs and before the answer dialog may appear.
        if (AppContextHolder.getInstance().isSetupNeeded() || !AppUtils.isSupportedEdition()) {
            hidePrivacyFragment();
        }
        notifyConsumer(operation);
        if (needShowAnswerDialog) {
            showAnswerDialog();
        }
    }

    public final void hidePrivacyFragment() {
        View privacy = ViewUtils.findView(hostActivity, R.id.strongbox_fragment_container);
        // Acts only when the container is visible and a fragment is held; the fragment is removed
        // and dropped, so a second call does nothing.
        if (privacy != null && privacy.getVisibility() == View.VISIBLE && privacyFragment != null) {
            privacy.setVisibility(View.GONE);
            privacyFragment.remove();
            privacyFragment = null;
            if (needSecurityInit) {
                invokeOnSuccess();
            } else {
                replaceStartupFragment();
            }
        }
    }

    /**
     * @param operation param
     */
    public void setSuccessCallback(Consumer operation) {
        this.avoidAgreement = operation;
    }

    /**
     * @param operation param
     */
    public void setFailCallback(Consumer operation) {
        this.failCallback = operation;
    }

    public final void invokeOnSuccess() {
        // Runs the consumer stored by setSuccessCallback; invokeOnFail runs the one stored by
        // setFailCallback.
        notifyConsumer(this.avoidAgreement);
    }

    public final void invokeOnFail() {
        notifyConsumer(this.failCallback);
    }

    public class DismissCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Back-cancel and the negative button both close the session.
            closeStrongBoxSession();
        }
    }

    public class NegativeClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            closeStrongBoxSession();
        }
    }

    public class ChooseBoxPosListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Box data is read at click time, not when the dialog was built: present means
            // success, absent means fail.
            boolean hasBoxData = BindStateManager.getInstance().hasData();

            FilesLogger.i(TAG, "ChooseBoxPosListener onClick hasBoxData:" + hasBoxData);

            if (hasBoxData) {
                invokeOnSuccess();
            } else {
                invokeOnFail();
            }
        }
    }

    public final void routeStartup() {
        // Returns without action when the session already holds a BoxInfo.
        if (StrongBoxSession.getInstance().getCurrent() instanceof BoxInfo) {
            return;
        }

        // Data with state -1 fires success at once, except in restricted mode, where
        // needSecurityInit defers it to the agreement or privacy step; any other case shows a new
        // startup fragment unless restricted mode is on.
        if (BindStateManager.getInstance().hasData() && BindStateManager.getInstance().getState() == -1) {
            if (AppUtils.isRestrictedMode()) {
                needSecurityInit = true;
                return;
            }

            invokeOnSuccess();

            return;
        }

        if (!AppUtils.isRestrictedMode()) {
            replaceStartupFragment();
        }
    }

    public final void replaceStartupFragment() {
        FragmentManager fragmentManager = getFragmentManagerSafe();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        startupFragment = new StrongBoxStartupFragment();
        transaction.replace(R.id.strongbox_main_ui, startupFragment, "StartupUI");
        transaction.commit();
    }

    public final void showAnswerDialog() {
        // Cleared first so the dialog shows at most once per flag setting.
        this.needShowAnswerDialog = false;

        this.confirmDialog = WidgetFactory.createPrimaryWidget(hostActivity);

        this.confirmDialog.setTitle(R.string.strongbox_answer_simple_dlg_title);

        // 3 and 16 are format arguments for the message string.
        String displayMessage = hostActivity.getString(R.string.strongbox_answer_simple_dlg_txt_new, 3, 16);

        this.confirmDialog.setMessage(displayMessage);

        DialogInterface.OnClickListener positiveLs = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(hostActivity, StrongBoxSetNewQuesActivity.class);

                startHostActivity(intent, 26);
            }
        };

        this.confirmDialog.setPositiveButton(R.string.conform, positiveLs);

        // The negative button uses the shared dismissListener, which only closes the dialog.
        this.confirmDialog.setNegativeButton(R.string.cancel, dismissListener);

        this.confirmDialog.show();
    }

    /**
     * Shared by all instances; it dismisses the dialog without closing the session.
     */
    public static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
}
