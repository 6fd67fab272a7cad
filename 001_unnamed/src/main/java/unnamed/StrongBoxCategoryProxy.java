/*
 * Drives the entry flow of a protected storage area, working either bound to an activity or to a
 * fragment proxy. onViewCreated shows the privacy page, reads the caller's extras and then picks
 * one of four routes: security setup, the startup fragment, the reset or verify-questions screens,
 * or the password login screen. Screens launched for a result report back through
 * handleActivityResult. It routes each request code to a handler that either sends the caller's
 * file list back or opens the main box screen. The fields uiState, invokeFrom, filePaths,
 * filePosition and waitingForBoxData are shared by these handlers. The has-box and no-box
 * callbacks must be set before any path that runs them.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.cloud.CloudDiskManager;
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

public class StrongBoxCategoryProxy extends StrongBoxBindController {

    /**
     * Shared listener for the answer dialog's cancel button; it only dismisses the dialog.
     */
    public static DialogInterface.OnClickListener dismissListener = (dialog, which) -> dialog.dismiss();

    /**
     * Starts as UNKNOWN and is changed by onViewCreated and the switchTo methods; several handlers
     * test for LOGIN_UI to decide whether to send results back to the caller.
     */
    public StrongBoxUiState uiState = StrongBoxUiState.UNKNOWN;

    /**
     * Run through acceptConsumer whenever box data is found, from handleBoxState,
     * checkStartupState, the deleted-box dialog and after privacy acceptance.
     */
    public Consumer hasBoxCallback;

    /**
     * Taken from the "intent_key_from" extra, default 0. Values 1 and 2 send results and files
     * back to the caller, 5 and 7 with a path go straight to security setup, 8 and 10 go to the
     * finger or face handlers, and -2 opens the reset or verify-questions flow.
     */
    public int invokeFrom = 0;
    public StrongBoxStartupFragment startupFragment;

    /**
     * Copied into every intent sent back to the caller; filePosition -1 means no position, and the
     * extra is then left out.
     */
    public ArrayList<String> filePaths = null;
    public int filePosition; // 传入的文件位置，返回时一起带回

    public AlertDialogWrapper confirmDialog2;
    public AlertDialogWrapper answerDialog;

    public FileManagerPrivacyFragment privacyFragment;

    /**
     * Read in onResumeCallback; showAnswerDialog clears it, so the dialog shows once per request.
     */
    public boolean shouldShowAnswerDialog = false;
    /**
     * Set by checkStartupState while the privacy page is pending. After acceptance,
     * onAgreementResult and removePrivacyFragment then run the has-box callback instead of showing
     * the startup fragment.
     */
    public boolean waitingForBoxData = false;
    public Consumer noBoxCallback;

    /**
     * Activity mode: the launch helpers go through boxActivity.
     */
    public StrongBoxCategoryProxy(StrongBoxBaseActivity activityToBind, String tag) {
        super(activityToBind, tag);
    }

    /**
     * Fragment mode: the launch helpers go through fragmentProxy.launchForResult.
     */
    public StrongBoxCategoryProxy(StrongBoxBaseFragmentProxy fragmentToBind, String tag) {
        super(fragmentToBind, tag);
    }


    /**
     * Fragment-mode login launch with request code 1003, so its result reaches
     * onPasswordVerifyResult. A launch failure is only logged, and the current screen stays as it
     * is.
     */
    private void jumpVerifyViaProxy(Intent targetIntent, Object whatever) {
        try {
            fragmentProxy.launchForResult(targetIntent, fragmentProxy, 1003);
        } catch (Exception jumpFailure) {
            FilesLogger.logError(logTag, "jump error: " + jumpFailure.toString());
        }
    }

    /**
     * Activity-mode counterpart of jumpVerifyViaProxy; it has no exception handling.
     */
    private void startVerifyActivity(Intent verifyIntent, Object layoutResId) {
        boxActivity.startActivityForResult(verifyIntent, 1003);
    }


    /**
     * Uses request code 1000, so the result comes back to onSetupResult; failures are logged and
     * swallowed.
     */
    private void jumpSetSecurityViaProxy(Intent targetIntent, Object extra) {
        try {
            fragmentProxy.launchForResult(targetIntent, fragmentProxy, 1000);
        } catch (Exception jumpErr) {
            FilesLogger.logError(logTag, "jump error: " + jumpErr.toString());
        }
    }

    private void startSetSecurityActivity(Intent intent, Object extra) {
        boxActivity.startActivityForResult(intent, 1000);
    }

    /**
     * State -2 is checked first, whatever the data says, and shows the deleted-box dialog. The
     * name is empty when no BoxInfo exists. Any other state picks a callback by whether box data
     * exists.
     */
    public final void handleBoxState(int boxState) {
        boolean hasData = StrongBoxManager.getInstance().hasBoxData();
        if (boxState == -2) {
            BoxInfo info = StrongBoxManager.getInstance().getBoxInfo();
            String displayName = info != null ? info.getDisplayName() : "";
            showDeletedDialog(displayName);
        } else if (!hasData) {
            runNoBoxCallback();
        } else {
            runHasBoxCallback();
        }
    }

    /**
     * Acts only while the container is visible and a privacy fragment is held. The fragment is
     * nulled, so later calls do nothing until onViewCreated creates a new one.
     */
    public final void removePrivacyFragment() {
        View fragmentContainer = ViewUtils.findView(activity, R.id.strongbox_fragment_container);
        if (fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE && privacyFragment != null) {
            fragmentContainer.setVisibility(View.GONE);
            privacyFragment.remove();
            privacyFragment = null;
            if (waitingForBoxData) {
                runHasBoxCallback();
            } else {
                showStartupFragment();
            }
        }
    }

    @Override
    public void initView(Bundle savedState, Consumer postInit) {
        FilesLogger.logInfo(logTag, "onCreate");
        super.initView(savedState, postInit);
    }

    @Override
    public void onInit(Bundle argumentsBundle) {
        // No initialization needed for now
    }

    /**
     * Codes 25 and 27 both mean acceptance and differ only in the AppManager flag: 25 confirms
     * first boot and 27 marks local management confirmed. Any other code clears caches and leaves
     * the privacy container shown.
     */
    public final void onAgreementResult(int resultCode) {
        if (resultCode == 25 || resultCode == 27) {
            DriveFileView repo = ServiceLocator.getInstance().getService(DriveFileView.class);
            if (repo != null) repo.scrollToTop();
            FilesLogger.logInfo(logTag, "agreement confirmed");
            HiDiskCommonUtil.setAgreementConfirmed(true);
            if (resultCode == 25) {
                AppManager.getInstance().confirmFirstBoot(true);
            } else {
                AppManager.getInstance().setManageLocalConfirmed();
            }
            // Cloud and common setup run only after acceptance; the local broadcast lets
            // in-process listeners react to the confirmation.
            CloudDiskManager.getInstance().init(getContext());
            HiDiskCommonUtil.initAfterAgreement(AppManager.getInstance().getContext());
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.huawei.filemanager.action.AGREEMENT_CONFIRMED");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(broadcastIntent);
            ViewUtils.findView(activity, R.id.strongbox_fragment_container).setVisibility(View.GONE);
            // Resumes what checkStartupState put off while the privacy page was shown.
            if (waitingForBoxData) {
                runHasBoxCallback();
            } else {
                showStartupFragment();
            }
        } else {
            clearCaches();
        }
    }

    @Override
    public void onViewCreated(Bundle arguments, View view) {
        // Without a context the view is not set up at all; no extras are read and no route is
        // chosen.
        if (getContext() == null) {
            return;
        }
        // Common initialisation runs early if the privacy terms were confirmed and have not
        // changed, or if onboarding is done.
        boolean agreementConfirmed = !AppConfig.privacyChanged && AppConfig.privacyConfirmed;
        if (agreementConfirmed || AppManager.getInstance().isOnboardingDone()) {
            HiDiskCommonUtil.initAfterAgreement(AppManager.getInstance().getContext());
        }
        Activity hostActivity = activity;
        int containerId = R.id.strongbox_fragment_container;
        // The tag differs between fragment and activity mode.
        String proxyTag = isFragmentMode() ? "StrongBoxFragmentProxy" : "strongBox";
        ActionBar ab = getActionBar();
        privacyFragment = HiDiskCommonUtil.showPrivacyFragment(hostActivity, containerId, proxyTag, null, ab);

        if (AppManager.getInstance().isOnboardingDone()) {
            CloudDiskManager.getInstance().init(getContext());
        }
        goBackOrFinish();
        setTitleRes(R.string.category_strongbox_title);

        Object intentOrArgs = getIntentOrArguments();
        String passedPath = null;
        if (intentOrArgs != null) {
            FilesLogger.logInfo(logTag, "onCreate intent != null");
            // Defaults when extras are absent: invokeFrom 0, an empty file list and position -1.
            invokeFrom = getExtraOrDefault("intent_key_from", 0);
            filePaths = getExtraOrDefault("intent_key_files", new ArrayList<>());
            filePosition = getExtraOrDefault("intent_key_files_position", -1);
            passedPath = (String) getExtra("key_path");
            int screenState = getExtraOrDefault("screenExpired", -1);
            // Only a screenExpired value of exactly 1 calls attachHost.
            if (1 == screenState) {
                FilesLogger.logInfo(logTag, "onCreate finishAll");
                attachHost();
            }
        }
        int boxState = StrongBoxManager.getInstance().getBoxState();
        FilesLogger.logInfo(logTag, "onCreate getBoxState:" + boxState + " invokeFrom: " + invokeFrom);
        // Order matters. A pending path wins over box state: invokeFrom 5 with key_path "/x" opens
        // security setup even when box state is -1. States -1 and -2 come next, then invokeFrom
        // -2, and login is the fallback.
        if (hasPendingPath(passedPath)) {
            switchFragment(StrongBoxUiState.STARTUP_SECURITY_UI, passedPath);
        } else if (boxState == -1 || boxState == -2) {
            // Callers 1 and 2 get a direct decision through handleBoxState; others go through
            // checkStartupState, which respects the privacy page.
            if (invokeFrom == 2 || invokeFrom == 1) {
                handleBoxState(boxState);
            } else {
                checkStartupState();
            }
            // Set after the branch, so it reads STARTUP_UI even if a dialog or callback was shown
            // instead of the fragment.
            uiState = StrongBoxUiState.STARTUP_UI;
        } else if (invokeFrom == -2) {
            jumpToResetOrVerifyQues();
        } else {
            StrongBoxUiState loginState = StrongBoxUiState.LOGIN_UI;
            switchUi(loginState);
            uiState = loginState;
        }
    }

    /**
     * A BoxInfo already waiting in the holder is left for procFromLoginResult, which consumes
     * BoxInfo results, so no second decision is made here.
     */
    public final void checkStartupState() {
        Object pendingResult = PendingResultHolder.getInstance().peekResult();
        if (pendingResult instanceof BoxInfo) {
            return;
        }
        boolean hasBox = StrongBoxManager.getInstance().hasBoxData();
        // With box data and state -1 or -2, the has-box callback runs now, or later if the privacy
        // page is still pending.
        if (hasBox && (StrongBoxManager.getInstance().getBoxState() == -1 || StrongBoxManager.getInstance().getBoxState() == -2)) {
            // 隐私页面仍在显示时，等确认后再继续
            if (HiDiskCommonUtil.isPrivacyPending()) {
                waitingForBoxData = true;
            } else {
                runHasBoxCallback();
            }
        } else if (!HiDiskCommonUtil.isPrivacyPending()) {
            showStartupFragment();
        }
    }

    /**
     * Always builds a new fragment, unlike switchToStartupUi, which reuses an existing one.
     */
    public final void showStartupFragment() {
        FragmentTransaction tx = getFragmentManager().beginTransaction();
        startupFragment = new StrongBoxStartupFragment();
        int fragmentContainerId = R.id.strongbox_main_ui;
        tx.replace(fragmentContainerId, startupFragment, "StartupUI");
        tx.commit();
    }

    /**
     * Example: invokeFrom 7 with "/data" returns true; invokeFrom 7 with "" or null, or invokeFrom
     * 0 with any path, returns false.
     */
    public final boolean hasPendingPath(String passedPath) {
        return (invokeFrom == 5 || invokeFrom == 7)
                && passedPath != null && !passedPath.isEmpty();
    }

    public final void jumpToResetOrVerifyQues() {
        // Box state 0 leaves this screen untouched.
        if (StrongBoxManager.getInstance().getBoxState() == 0) {
            return;
        }
        boolean canUseFeature = AccountManager2.getInstance().canUseAccountFeature(getContext());
        if (isActivityMode()) {
            HiDiskCommonUtil.prepareActivity(activity);
        }
        // Reports entry event 841 to both analytics paths before choosing the screen.
        HiDiskCommonUtil.reportEntry(841);
        UBAAnalyze.reportEvent("PVF", String.valueOf(841), "1", "8");
        // The reset-option screen (type 17) opens only when account features are usable and the
        // current box is bound to the account. Every other case opens the verify-questions screen
        // (type 18). Both routes end the flow.
        if (canUseFeature) {
            boolean isBound = BindBoxUtil.getInstance().isAccountBoundBox(StrongBoxManager.getInstance().getBoxInfo().getBoxId());
            if (isBound) {
                Intent resetIntent18 = new Intent(activity, StrongBoxResetOptionWayActivity.class);
                resetIntent18.putExtra("FRAGMENT_TYPE", 17);
                boxActivity.startActivity(resetIntent18);
                finishFlow();
                return;
            }
        }
        Intent verifyIntent = new Intent(activity, StrongBoxVerifyQuesActivity.class);
        verifyIntent.putExtra("FRAGMENT_TYPE", 18);
        boxActivity.startActivity(verifyIntent);
        finishFlow();
    }

    /**
     * OK runs the has-box or no-box callback by current box data. Cancel or dismissing the dialog
     * clears caches.
     */
    public final void showDeletedDialog(String boxName) {
        String message = activity.getString(R.string.strongbox_deleted_show_message, boxName);
        confirmDialog2 = WidgetFactory.createPrimaryWidget(activity);
        confirmDialog2.setTitle(R.string.warning_title);
        confirmDialog2.setMessage(message);
        confirmDialog2.setPositiveButton(android.R.string.ok, new PositiveClickListener());
        confirmDialog2.setNegativeButton(R.string.cancel, new NegativeClickListener());
        confirmDialog2.setOnCancelListener(new CancelListener());
        confirmDialog2.show();
    }

    /**
     * On RESULT_OK, a BoxInfo result is taken from the holder. An empty box runs the no-box
     * callback, and a non-empty box opens login only if selectBox succeeds. A non-OK result or a
     * missing BoxInfo clears caches and the holder.
     */
    public final void procFromLoginResult(int loginResultCode) {
        if (loginResultCode == Activity.RESULT_OK) {
            Object rawResult = PendingResultHolder.getInstance().getResult();
            if (rawResult == null || !(rawResult instanceof BoxInfo)) {
                clearCaches();
                PendingResultHolder.getInstance().clear();
            } else {
                BoxInfo box = (BoxInfo) rawResult;
                if (!box.isEmpty()) {
                    if (StrongBoxManager.getInstance().selectBox(box)) {
                        switchUi(StrongBoxUiState.LOGIN_UI);
                        return;
                    }
                    return;
                }
                runNoBoxCallback();
            }
        } else {
            clearCaches();
            PendingResultHolder.getInstance().clear();
        }
    }

    /**
     * Only an OK with a SecurityVerifyResult moves on, reopening security setup with its path. An
     * OK without one leaves caches and the holder as they are.
     */
    public final void procFromSecurityResult(int securityResultCode) {
        if (securityResultCode == Activity.RESULT_OK) {
            Object rawResult = PendingResultHolder.getInstance().getResult();
            if (rawResult != null && (rawResult instanceof SecurityVerifyResult)) {
                SecurityVerifyResult result = (SecurityVerifyResult) rawResult;
                String userInput = result.getPath();
                switchFragment(StrongBoxUiState.STARTUP_SECURITY_UI, userInput);
            }
        } else {
            clearCaches();
            PendingResultHolder.getInstance().clear();
        }
    }

    /**
     * Passes the result code straight on through startActivityWithCode, then clears caches.
     */
    public final void procFromFingerOrFaceSetting(int resultCode) {
        FilesLogger.logInfo(logTag, "procFromFingerOrFaceSetting resultCode:" + resultCode);
        startActivityWithCode(resultCode);
        clearCaches();
    }

    /**
     * Code 1 saves the returned password under an empty box id and turns face unlock on only if
     * saving succeeds; otherwise it shows the failure toast. Code 2 always shows the failure
     * toast. Every code is passed on and caches are cleared.
     */
    public final void procFromFaceSetting(int resultCode, Intent data) {
        FilesLogger.logInfo(logTag, "procFromFaceSetting resultCode:" + resultCode);
        String password = null;
        if (resultCode == 1) {
            if (data != null) {
                password = data.getStringExtra("passwd");
            }
            if (password != null && BindBoxUtil.getInstance().saveBoxPasswd("", password)) {
                FaceIdAuthManager.getInstance().setFaceEnabled(true);
                Toast.makeText(getContext(), R.string.strongbox_bind_face_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.strongbox_bind_face_fail, Toast.LENGTH_SHORT).show();
            }
            startActivityWithCode(resultCode);
        } else if (resultCode == 2) {
            startActivityWithCode(resultCode);
            Toast.makeText(getContext(), R.string.strongbox_bind_face_fail, Toast.LENGTH_SHORT).show();
        } else {
            startActivityWithCode(resultCode);
        }
        clearCaches();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, ActivityResultHandler resultCallback) {
        FilesLogger.logInfo(logTag, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // The raw data intent is wrapped once and the wrapper goes to every handler and the
        // callback.
        HiCloudSafeIntent safeIntent = new HiCloudSafeIntent(data);
        // results of 1000 and 1003 are not passed on to the callback
        if (requestCode == 1000) {
            onSetupResult(resultCode, safeIntent);
            return;
        }
        if (requestCode == 1003) {
            onPasswordVerifyResult(resultCode, safeIntent);
            return;
        }
        // Codes 1004 and 1005 are handled here and still reach the callback; any other code goes
        // only to the callback.
        if (requestCode == 1004) {
            procFromSecurityResult(resultCode);
        } else if (requestCode == 1005) {
            procFromLoginResult(resultCode);
        }
        Optional.ofNullable(resultCallback).ifPresent(cb -> invokeActivityCallback(requestCode, resultCode, safeIntent, cb));
    }

    /**
     * Callers 1 and 2 get the result code and their files back and the flow ends. Otherwise
     * invokeFrom 8 or 10 picks a biometric handler, result 1 opens the main screen, and 2 or 3
     * clears caches; other results do nothing.
     */
    public final void onSetupResult(int resultCode, Intent data) {
        if (invokeFrom == 2 || invokeFrom == 1) {
            Intent backIntent = new Intent();
            if (filePaths != null) {
                backIntent.putStringArrayListExtra("intent_key_files", filePaths);
            }
            if (filePosition != -1) {
                backIntent.putExtra("intent_key_files_position", filePosition);
            }
            startActivityForResult(resultCode, backIntent);
            finishFlow();
            return;
        }
        if (invokeFrom == 8) {
            procFromFingerOrFaceSetting(resultCode);
        } else if (invokeFrom == 10) {
            procFromFaceSetting(resultCode, data);
        } else if (resultCode == 1) {
            finishSetupToMain(data);
        } else if (resultCode == 2 || resultCode == 3) {
            clearCaches();
        }
    }

    /**
     * The password may be null. It is saved only when the box requires binding, and the password
     * extras are added only when it exists.
     */
    public final void finishSetupToMain(Intent data) {
        String passwd = data != null ? data.getStringExtra("passwd") : null;
        BoxInfo box = StrongBoxManager.getInstance().getBoxInfo();
        if (BindBoxUtil.isBindRequired(box)) {
            BindBoxUtil.getInstance().saveBoxPasswd(box.getBoxId(), passwd);
        }
        Intent mainIntent = new Intent();
        boolean fingersSet = FingerprintAuthManager.getInstance().isEnabled();
        if (passwd != null) {
            mainIntent.putExtra("passwd", passwd);
            mainIntent.putExtra("strongbox_passwd", passwd);
            // The bind-account prompt is requested only when a password came back and fingerprint
            // unlock is not enabled.
            if (!fingersSet) {
                mainIntent.putExtra("strongbox_show_bind_account", true);
            }
        }
        mainIntent.setClass(activity, StrongBoxMainActivity.class);
        startIntent(mainIntent, 16);
        // Finishes whichever host this proxy is bound to, after starting the main screen with
        // request 16.
        if (boxActivity != null) {
            boxActivity.finish();
        } else {
            fragmentProxy.finishPage(0);
        }
    }

    /**
     * Order: in LOGIN_UI, callers 1 and 2 get the result sent back and callers 8 and 10 go to the
     * biometric handler. Otherwise result 1 opens the box and any other result only re-enables
     * back navigation.
     */
    public void onPasswordVerifyResult(int resultCode, Intent data) {
        if (uiState == StrongBoxUiState.LOGIN_UI) {
            if (invokeFrom == 2 || invokeFrom == 1) {
                Intent forwardIntent = new Intent();
                if (filePaths != null) {
                    forwardIntent.putStringArrayListExtra("intent_key_files", filePaths);
                }
                if (filePosition != -1) {
                    forwardIntent.putExtra("intent_key_files_position", filePosition);
                }
                startActivityForResult(resultCode, forwardIntent);
                finishFlow();
                return;
            }
        }
        if (uiState == StrongBoxUiState.LOGIN_UI) {
            if (invokeFrom == 8 || invokeFrom == 10) {
                procFromFingerOrFaceSetting(resultCode);
                return;
            }
        }
        if (resultCode == 1) {
            String enteredPassword = data != null ? data.getStringExtra("passwd") : null;
            // A null password reaches switchToStrongBoxUi, which then leaves out the password
            // extras.
            switchFragment(StrongBoxUiState.STRONG_BOX_UI, enteredPassword);
        } else {
            setBackEnabled(true);
        }
    }

    public void switchUi(StrongBoxUiState targetState) {
        switchFragment(targetState, null);
    }

    /**
     * UNKNOWN matches no case and does nothing.
     */
    public void switchFragment(StrongBoxUiState nextState, Object extra) {
        FilesLogger.logInfo(logTag, "switchFragment nextUI:" + nextState);
        switch (nextState) {
            case STARTUP_UI:
                switchToStartupUi();
                break;
            case STARTUP_SECURITY_UI:
                switchToSecurityUi(extra);
                break;
            case STRONG_BOX_UI:
                switchToStrongBoxUi(extra);
                break;
            case LOGIN_UI:
                switchToLoginUi();
                break;
        }
    }

    /**
     * The state is set before launching, so the 1003 result is judged as a login result.
     */
    public final void switchToLoginUi() {
        uiState = StrongBoxUiState.LOGIN_UI;
        Intent loginIntent = new Intent(activity, StrongBoxVerifyPassWithFingerActivity.class);
        loginIntent.putExtra("intent_key_from", invokeFrom);
        loginIntent.putExtra("FRAGMENT_TYPE", 25);
        loginIntent.putExtra("FRAGMENT_MAIN_VIEW", true);
        // runByMode picks the activity or proxy launcher; both use request code 1003.
        runByMode(x -> startVerifyActivity(loginIntent, x), x -> jumpVerifyViaProxy(loginIntent, x));
        // The fade transition is applied only when the fingerprint status equals 2.
        if (FingerprintAuthManager.getInstance().getStatus() == 2) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The extra is used as the path only when it is a String; anything else falls back to the
     * internal storage path.
     */
    public final void switchToSecurityUi(Object extra) {
        uiState = StrongBoxUiState.STARTUP_SECURITY_UI;
        String defaultPath = PathManager.getInstance().getInternalStoragePath();
        String path = (extra != null && extra instanceof String) ? (String) extra : defaultPath;
        Intent securityIntent = new Intent(activity, StrongBoxSetSecurityActivity.class);
        securityIntent.putExtra("key_path", path);
        // The launched screen always gets caller 0, while the real invokeFrom goes in
        // "isFromFingerOrFace".
        securityIntent.putExtra("intent_key_from", 0);
        securityIntent.putExtra("isFromFingerOrFace", invokeFrom);
        securityIntent.putExtra("FRAGMENT_TYPE", 13);
        runByMode(val -> startSetSecurityActivity(securityIntent, val), val -> jumpSetSecurityViaProxy(securityIntent, val));
    }

    public final void switchToStartupUi() {
        // Callers 1 and 2 in login state are sent back instead of seeing the startup fragment.
        if (backToLoginIfNeeded()) {
            return;
        }
        FragmentTransaction tx = getFragmentManager().beginTransaction();
        if (startupFragment == null) {
            startupFragment = new StrongBoxStartupFragment();
        }
        uiState = StrongBoxUiState.STARTUP_UI;
        tx.replace(R.id.strongbox_main_ui, startupFragment, "StartupUI");
        tx.commit();
    }

    public final void switchToStrongBoxUi(Object extra) {
        Intent mainIntent = new Intent();
        if (extra != null) {
            // String concatenation turns any extra into text; a String password passes through
            // unchanged.
            mainIntent.putExtra("passwd", "" + extra);
            mainIntent.putExtra("strongbox_passwd", "" + extra);
        }
        mainIntent.setClass(activity, StrongBoxMainActivity.class);
        startIntent(mainIntent, 16);
        finishFlow();
    }

    /**
     * Returns true after sending result code 3 and the caller's files back and ending the flow.
     * Otherwise it returns false, and the caller goes on to the startup fragment.
     */
    public final boolean backToLoginIfNeeded() {
        if (uiState == StrongBoxUiState.LOGIN_UI && (invokeFrom == 2 || invokeFrom == 1)) {
            Intent backIntent = new Intent();
            if (filePaths != null) {
                backIntent.putStringArrayListExtra("intent_key_files", filePaths);
            }
            if (filePosition != -1) {
                backIntent.putExtra("intent_key_files_position", filePosition);
            }
            startActivityForResult(3, backIntent);
            finishFlow();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.strongbox_category_main;
    }

    /**
     * Message codes follow onAgreementResult: 25 and 27 accept, anything else clears caches.
     */
    public void receiveMessageValue(int messageCode) {
        FilesLogger.logInfo(logTag, "sendMessageValue");
        onAgreementResult(messageCode);
    }

    /**
     * The callback runs only while uiState is STRONG_BOX_UI.
     */
    public void runIfStrongBoxUi(Consumer uiCallback) {
        if (uiState == StrongBoxUiState.STRONG_BOX_UI) {
            acceptConsumer(uiCallback);
        }
    }

    /**
     * The handler runs before the dialogs are dismissed.
     */
    public void resetWithCallback(Consumer resetHandler) {
        acceptConsumer(resetHandler);
        dismissDialogs();
    }

    /**
     * Home in login state for callers 1 or 2 behaves like backToLoginIfNeeded and sends code 3
     * back. Every other item goes to the supplied function.
     */
    public boolean onHomeOptionsItemSelected(MenuItem item, Function<MenuItem, Boolean> onItemSelected) {
        if (item.getItemId() == android.R.id.home && uiState == StrongBoxUiState.LOGIN_UI
            && (invokeFrom == 2 || invokeFrom == 1)) {
            Intent intent = new Intent();
            if (filePaths != null) {
                intent.putStringArrayListExtra("intent_key_files", filePaths);
            }
            if (filePosition != -1) {
                intent.putExtra("intent_key_files_position", filePosition);
            }
            startActivityForResult(3, intent);
            finishFlow();
            return true;
        }
        Boolean handled = onItemSelected.apply(item);
        return handled.booleanValue();
    }

    /**
     * The privacy page is removed when onboarding is done or privacy is not needed. Then the
     * resume handler runs, and a requested answer dialog is shown last.
     */
    public void onResumeCallback(Consumer resumeHandler) {
        boolean shouldRemovePrivacy = false;
        if (AppManager.getInstance().isOnboardingDone() || !HiDiskCommonUtil.isFileManagerPrivacyNeeded()) {
            shouldRemovePrivacy = true;
        }
        if (shouldRemovePrivacy) {
            removePrivacyFragment();
        }
        acceptConsumer(resumeHandler);
        if (shouldShowAnswerDialog) {
            showAnswerDialog();
        }
    }

    /**
     * The flag is cleared first, so a later resume does not show a second dialog.
     */
    public final void showAnswerDialog() {
        shouldShowAnswerDialog = false;
        answerDialog = WidgetFactory.createPrimaryWidget(activity);
        answerDialog.setTitle(R.string.strongbox_answer_simple_dlg_title);
        int minLength = 3;
        int maxLength = 16;
        // The message is formatted with the answer length range, 3 to 16.
        String dialogText = activity.getString(R.string.strongbox_answer_simple_dlg_txt_new, minLength, maxLength);
        answerDialog.setMessage(dialogText);
        int positiveButtonText = R.string.conform;
        // Confirming opens the set-new-question screen with request code 26.
        answerDialog.setPositiveButton(positiveButtonText, (dialog, which) -> {
            Intent setNewIntent = new Intent(activity, StrongBoxSetNewQuesActivity.class);
            startIntent(setNewIntent, 26);
        });
        int negativeButtonText = R.string.cancel;
        answerDialog.setNegativeButton(negativeButtonText, dismissListener);
        answerDialog.show();
    }

    /**
     * OK button of the deleted-box dialog; it re-checks box data when clicked, not when the dialog
     * was built.
     */
    public class PositiveClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean hasData = StrongBoxManager.getInstance().hasBoxData();
            FilesLogger.logInfo(logTag, "ChooseBoxPosListener onClick hasBoxData:" + hasData);
            if (hasData) {
                invokeHasBox(StrongBoxCategoryProxy.this);
            } else {
                invokeNoBox(StrongBoxCategoryProxy.this);
            }
        }
    }

    /**
     * Static helpers that let the inner listener run the outer instance's callbacks.
     */
    public static void invokeHasBox(StrongBoxCategoryProxy self) {
        self.runHasBoxCallback();
    }

    public static void invokeNoBox(StrongBoxCategoryProxy self) {
        self.runNoBoxCallback();
    }

    /**
     * Hands the wrapped result to the caller's handler unchanged.
     */
    public static void invokeActivityCallback(int code, int result, HiCloudSafeIntent data, ActivityResultHandler callback) {
        callback.onResult(code, result, data);
    }

    /**
     * Each dialog is nulled after dismissal, so a second call does nothing.
     */
    public void dismissDialogs() {
        if (confirmDialog2 != null) {
            confirmDialog2.dismiss();
            confirmDialog2 = null;
        }
        if (answerDialog != null) {
            answerDialog.dismiss();
            answerDialog = null;
        }
    }

    public final void runHasBoxCallback() {
        acceptConsumer(hasBoxCallback);
    }

    public final void runNoBoxCallback() {
        acceptConsumer(noBoxCallback);
    }

    public void setHasBoxCallback(Consumer hasBoxCallback) {
        this.hasBoxCallback = hasBoxCallback;
    }

    public void setNoBoxCallback(Consumer noBoxCallback) {
        this.noBoxCallback = noBoxCallback;
    }

    /**
     * Cancel button of the deleted-box dialog.
     */
    public class NegativeClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearCaches();
        }
    }

    /**
     * Covers closing the deleted-box dialog without a button, which also clears caches.
     */
    public class CancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            clearCaches();
        }
    }

    public StrongBoxUiState getUiState() {
        return uiState;
    }

    public int getInvokeFrom() {
        return invokeFrom;
    }

    public StrongBoxStartupFragment getStartupFragment() {
        return startupFragment;
    }
}
