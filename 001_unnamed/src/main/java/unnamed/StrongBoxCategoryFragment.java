/*
 * Controls the strongbox screen once it is unlocked: it checks the password extra, mounts
 * StrongBoxMainFragment, and then walks the user through a series of prompts. checkPendingDialogs
 * first raises the simple-password or security-question warning and then starts the bind chain.
 * The chain runs face binding, fingerprint binding, the biometric-requirement choice and account
 * binding, and each step's dialog buttons, or its skip branch, call the next step. handleResume
 * also advances the chain when a biometric became associated while its dialog was open. The host
 * forwards lifecycle and menu events through the handle methods, and uiState decides whether
 * refreshStrongBoxUi acts.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hicloud.base.view.widget.HiCloudAutoSizeButton;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxBaseFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxMainFragmentProxy;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxBaseActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxSetNewQuesActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxSetSecurityActivity;
import com.huawei.hidisk.view.fragment.strongbox.StrongBoxMainFragment;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Fields such as activity, pendingUserId, mHandler, logTag and fragmentProxy are not declared here
 * and come from StrongBoxBindController.
 */
public class StrongBoxCategoryFragment extends StrongBoxBindController {
    /**
     * Starts at 0 and is only compared against 1 and 2; either value makes view setup, and on the
     * login UI the home button, leave the flow.
     */
    public int loginState;
    public RelativeLayout mainLayout;
    /**
     * Set by the simple-password dialog's confirm button; the next handleResume then shows the
     * security-question warning, which clears it again.
     */
    public boolean needSimpleQuestion;
    public StrongBoxMainFragment mainFragment;
    public AlertDialogWrapper accountBindDialog;
    public AlertDialogWrapper simplePwdDialog;
    public AlertDialogWrapper simpleQuestionDialog;
    public AlertDialogWrapper fingerprintBindDialog;
    public AlertDialogWrapper faceBindDialog;
    public AlertDialogWrapper biometricBindDialog;
    /**
     * Passed to acceptConsumer whenever notifyCallback runs.
     */
    public Consumer callback;
    /**
     * Starts UNKNOWN and becomes STRONG_BOX_UI once the main fragment is committed;
     * runIfStrongBoxUi and handleHomeItem branch on it.
     */
    public StrongBoxUiState uiState;
    /**
     * Shared by all instances and holds no state; it only closes the dialog that was clicked.
     */
    public static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    };

    public StrongBoxCategoryFragment(StrongBoxBaseActivity strongBoxBaseActivity, String name, Consumer consumer) {
        super(strongBoxBaseActivity, name);
        this.uiState = StrongBoxUiState.UNKNOWN;
        this.loginState = 0;
        this.needSimpleQuestion = false;
        this.callback = consumer;
    }

    /**
     * Also keeps the proxy in currentFragmentProxy, which AccountBindListener makes current before
     * a sign-in; the activity constructor does not touch that field.
     */
    public StrongBoxCategoryFragment(StrongBoxBaseFragmentProxy strongBoxBaseFragmentProxy, String name, Consumer consumer) {
        super(strongBoxBaseFragmentProxy, name);
        this.uiState = StrongBoxUiState.UNKNOWN;
        this.loginState = 0;
        this.needSimpleQuestion = false;
        this.currentFragmentProxy = strongBoxBaseFragmentProxy;
        this.callback = consumer;
    }

    public void refreshStrongBoxUi(Consumer consumer) {
        runIfStrongBoxUi(consumer);
    }

    /**
     * Consumers arriving before the UI state reaches STRONG_BOX_UI are discarded, not queued.
     */
    public void runIfStrongBoxUi(Consumer consumer) {
        if (this.uiState == StrongBoxUiState.STRONG_BOX_UI) {
            acceptConsumer(consumer);
        }
    }

    /**
     * Runs the host's teardown first and only then closes every dialog this class owns.
     */
    public void handleDestroy(Consumer consumer) {
        FilesLogger.logInfo(this.logTag, "onDestroy");
        acceptConsumer(consumer);
        dismissAllDialogs();
    }

    /**
     * Only the home item is consumed here, and only on the login UI with loginState 1 or 2: it
     * passes 3 and an empty Intent to startActivityForResult, ends the flow and returns true.
     * Every other item goes to the given function, whose result is returned.
     */
    public boolean handleHomeItem(MenuItem menuItem, Function<MenuItem, Boolean> function) {
        if (menuItem.getItemId() == android.R.id.home && this.uiState == StrongBoxUiState.LOGIN_UI && (this.loginState == 2 || this.loginState == 1)) {
            startActivityForResult(3, new Intent());
            finishFlow();
            return true;
        }
        return function.apply(menuItem).booleanValue();
    }

    public void handleResume(Consumer consumer) {
        FilesLogger.logInfo(this.logTag, "onResume");
        // A bind dialog can still be showing when its biometric is already associated. It is then
        // closed, and the chain moves to the step its buttons would have called:
        // checkBiometricBind after fingerprint, checkFingerprintOrBiometric after face.
        if (this.fingerprintBindDialog != null && this.fingerprintBindDialog.isShowing() && FingerprintAuthManager.getInstance().isFingerprintAssociated()) {
            this.fingerprintBindDialog.dismiss();
            checkBiometricBind();
        }
        if (this.faceBindDialog != null && this.faceBindDialog.isShowing() && FaceIdAuthManager.isFaceAssociated()) {
            this.faceBindDialog.dismiss();
            checkFingerprintOrBiometric();
        }
        refreshAccountPrompt();
        // Phone layouts and expanded foldables get their margins recomputed; other tablet layouts
        // keep the ones from view creation.
        if (!DensityUtils.isTabletLayout() || HiDiskCommonUtil.isFoldScreenExpanded()) {
            HiDiskCommonUtil.updateLayoutMargin(this.activity, this.mainLayout, true);
        }
        acceptConsumer(consumer);
        if (this.needSimpleQuestion) {
            showSimpleQuestionDialog();
        }
    }

    /**
     * Each dialog field is nulled after dismissal so later show calls build fresh dialogs; any
     * exception during the sequence is logged instead of being thrown out of teardown.
     */
    public final void dismissAllDialogs() {
        try {
            dismissAccountBindDialog();
            dismissCommonDialogs();
            if (this.simpleQuestionDialog != null) {
                this.simpleQuestionDialog.dismiss();
                this.simpleQuestionDialog = null;
            }
            if (this.simplePwdDialog != null) {
                this.simplePwdDialog.dismiss();
                this.simplePwdDialog = null;
            }
            if (this.fingerprintBindDialog != null) {
                this.fingerprintBindDialog.dismiss();
                this.fingerprintBindDialog = null;
            }
            if (this.faceBindDialog != null) {
                this.faceBindDialog.dismiss();
                this.faceBindDialog = null;
            }
            if (this.biometricBindDialog != null) {
                this.biometricBindDialog.dismiss();
                this.biometricBindDialog = null;
            }
        } catch (Exception e) {
            FilesLogger.logError(this.logTag, "onDestroy error: " + e.toString());
        }
    }

    public final void dismissAccountBindDialog() {
        if (this.accountBindDialog != null) {
            this.accountBindDialog.dismiss();
            this.accountBindDialog = null;
        }
    }

    /**
     * The stored update flag selects the simple-password warning. needSimpleQuestion shows the
     * question warning directly only when that flag is unset, because the simple-password dialog
     * already leads to the question warning from either button.
     */
    public final void checkPendingDialogs() {
        Context context = AppManager.getInstance().getContext();
        boolean needUpdate = PrefsUtil.getBoolean(context, "FileManager_SP", "strongbox_needupdate", false);
        if (needUpdate) {
            showSimplePwdDialog();
        }
        if (this.needSimpleQuestion && !needUpdate) {
            showSimpleQuestionDialog();
        }
        // Cleared unconditionally so each stored flag yields the simple-password warning once.
        PrefsUtil.putBoolean(context, "FileManager_SP", "strongbox_needupdate", false);
        // The bind chain starts whether or not a warning dialog is open.
        showFaceBindDialog();
    }

    /**
     * The fingerprint prompt needs four things: a password, fingerprint enabled but not yet
     * associated, the box's pop flag, and the device prompt permission. For example, enabled,
     * unassociated and pop true shows the dialog, while an already associated fingerprint goes
     * straight to checkBiometricBind.
     */
    public final void checkFingerprintOrBiometric() {
        BoxInfo boxInfo = StrongBoxManager.getInstance().getCurrentBox();
        boolean fingerprintReady = !TextUtils.isEmpty(this.pendingUserId) && FingerprintAuthManager.getInstance().isFingerprintEnabled()
                && !FingerprintAuthManager.getInstance().isFingerprintAssociated();
        boolean popFingerprint = boxInfo != null && boxInfo.isPopFingerprint() && DeviceUtils.isBindPromptAllowed();
        if (fingerprintReady && popFingerprint) {
            // The pop flag is cleared and persisted before showing, so this box offers fingerprint
            // binding at most once.
            boxInfo.setPopFingerprint(false);
            boxInfo.savePopFingerprint();
            showFingerprintBindDialog(this.pendingUserId);
            return;
        }
        checkBiometricBind();
    }

    public final void checkBiometricBind() {
        // -1 means the user has not yet chosen whether biometrics are required
        if (FingerprintAuthManager.getInstance().getBiometricBindChoice() == -1 && (FingerprintAuthManager.getInstance().isFingerprintAssociated() || FaceIdAuthManager.isFaceAssociated())) {
            // Records 0 before the dialog appears, so the choice already counts as made and will
            // not be asked again; the buttons then overwrite it with 1 or 0.
            FingerprintAuthManager.getInstance().setBiometricBindChoice(0);
            this.biometricBindDialog = WidgetFactory.createPrimaryWidget(this.activity);
            this.biometricBindDialog.setTitle(R.string.warning_title);
            this.biometricBindDialog.setMessage(R.string.box_biometric_bind_dialog_msg);
            this.biometricBindDialog.setPositiveButton(R.string.box_biometric_bind_dialog_need, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    FingerprintAuthManager.getInstance().setBiometricBindChoice(1);
                    dialogInterface.dismiss();
                    StrongBoxCategoryFragment.this.showAccountBindDialog();
                }
            }).setNegativeButton(R.string.box_biometric_bind_dialog_not_need, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    FingerprintAuthManager.getInstance().setBiometricBindChoice(0);
                    dialogInterface.dismiss();
                    StrongBoxCategoryFragment.this.showAccountBindDialog();
                }
            });
            // Non-cancelable, so account binding is reached only through one of the two buttons.
            this.biometricBindDialog.setCancelable(false);
            this.biometricBindDialog.show();
            return;
        }
        showAccountBindDialog();
    }

    public final void showAccountBindDialog() {
        View inflate;
        // Without a current box the chain ends here with no dialog.
        BoxInfo boxInfo = StrongBoxManager.getInstance().getCurrentBox();
        if (boxInfo == null) {
            return;
        }
        BindBoxUtil bindBoxUtil = BindBoxUtil.getInstance();
        String boxId = boxInfo.getBoxId();
        boolean accountSupported = AccountManager3.getInstance().isLoginReady(AppManager.getInstance().getContext());
        boolean bound = bindBoxUtil.isAccountBound(boxId);
        // needShow is computed before updateBindState records the current bound value, so it
        // reflects the stored state from before this call.
        boolean needShow = bindBoxUtil.needShowBindDialog(boxId, bound);
        bindBoxUtil.updateBindState(bound, boxId);
        // A box that is already bound but not yet reported starts a background BindAccountTask
        // when the network is up, whether or not the dialog is shown.
        if (bound && !bindBoxUtil.isBindReported(boxId) && DeviceUtils.isNetworkConnected(this.activity)) {
            TaskScheduler3.getInstance().execute(new AccountManager2.BindAccountTask(null, this.pendingUserId, "fromBind"));
        }
        FilesLogger.logInfo(this.logTag, "boxID:" + boxId + " needShow:" + needShow);
        // The dialog needs all four conditions: a password, a login-ready account, needShow, and a
        // box that is not bound.
        if (!TextUtils.isEmpty(this.pendingUserId) && accountSupported && needShow && !bound) {
            // The dialog object is reused across calls, and a dialog that is already visible is
            // left untouched rather than rebuilt.
            if (this.accountBindDialog == null) {
                this.accountBindDialog = WidgetFactory.createPrimaryWidget(this.activity);
            } else if (this.accountBindDialog.isShowing()) {
                return;
            }
            this.accountBindDialog.setTitle(R.string.strongbox_bind_huawei_account);
            // Large font scales use the alternative layout.
            if (HiDiskCommonUtil.isLargeFontScale(this.activity)) {
                inflate = this.activity.getLayoutInflater().inflate(R.layout.dialog_strong_box_bind_account_info_2x, null);
            } else {
                inflate = this.activity.getLayoutInflater().inflate(R.layout.dialog_strong_box_bind_account_info, null);
            }
            if (inflate instanceof ViewGroup) {
                // FOCUS_BLOCK_DESCENDANTS
                ((ViewGroup) inflate).setDescendantFocusability(393216);
            }
            ViewUtils3.disableFocusHighlight(inflate);
            this.accountBindDialog.setView(inflate);
            ((TextView) ViewUtils.findView(inflate, R.id.dialog_msg)).setText(R.string.strongbox_bind_account_dialog_tips);
            // One listener serves both buttons and tells them apart by view id.
            AccountBindListener accountBindListener = new AccountBindListener(this.activity);
            ((HiCloudAutoSizeButton) ViewUtils.findView(inflate, R.id.bind_btn)).setOnClickListener(accountBindListener);
            ((HiCloudAutoSizeButton) ViewUtils.findView(inflate, R.id.cancel_bind_btn)).setOnClickListener(accountBindListener);
            this.accountBindDialog.setCancelable(false);
            // Records that this box's prompt was shown before the dialog is displayed.
            BindBoxUtil.getInstance().markBindDialogShown(StrongBoxManager.getInstance().getCurrentBox().getBoxId());
            this.accountBindDialog.show();
            return;
        }
        FilesLogger.logInfo(this.logTag, "do not showAccountBindDialog");
    }

    @Override
    public void onBindStart() {
        // Null until onViewCreated creates it.
        if (this.mainFragment != null) {
            this.mainFragment.refresh();
        }
    }

    /**
     * Every early exit continues with checkFingerprintOrBiometric, so skipping face binding does
     * not stop the chain.
     */
    public final void showFaceBindDialog() {
        BoxInfo boxInfo = StrongBoxManager.getInstance().getCurrentBox();
        if (boxInfo == null) {
            checkFingerprintOrBiometric();
            return;
        }
        boolean faceEnable = FaceIdAuthManager.getInstance().isFaceEnabled();
        boolean associate = FaceIdAuthManager.isFaceAssociated();
        FilesLogger.logInfo(this.logTag, "faceEnable: " + faceEnable + ", associate: " + associate + ", obj.isPopFace(): " + boxInfo.isPopFace());
        // The face prompt needs a password, face enabled and not yet associated, the box's
        // pop-face flag and the device prompt permission; failing any one moves on to the
        // fingerprint step.
        boolean skipByFace = TextUtils.isEmpty(this.pendingUserId) || !faceEnable || associate;
        boolean skipByPop = !boxInfo.isPopFace() || !DeviceUtils.isBindPromptAllowed();
        if (skipByFace || skipByPop) {
            FilesLogger.logInfo(this.logTag, "do not showFaceBindDialog");
            checkFingerprintOrBiometric();
            return;
        }
        // Cleared and saved before showing, so this box offers face binding once.
        boxInfo.setPopFace(false);
        boxInfo.savePopFace();
        if (this.faceBindDialog == null) {
            this.faceBindDialog = WidgetFactory.createPrimaryWidget(this.activity);
        } else if (this.faceBindDialog.isShowing()) {
            return;
        }
        this.faceBindDialog.setTitle(R.string.strongbox_face_dialog_title);
        this.faceBindDialog.setMessage(R.string.strongbox_face_dialog_info_new);
        // One listener handles both buttons and captures the password now instead of reading it
        // later.
        FaceBindListener faceBindListener = new FaceBindListener(this.activity, this.pendingUserId);
        this.faceBindDialog.setPositiveButton(R.string.strongbox_bind, faceBindListener).setNegativeButton(R.string.strongbox_cancel_bind, faceBindListener);
        this.faceBindDialog.setCancelable(false);
        this.faceBindDialog.show();
    }

    /**
     * Whichever button is pressed, the chain continues with checkFingerprintOrBiometric before the
     * dialog closes.
     */
    public class FaceBindListener implements DialogInterface.OnClickListener {
        public String passwd;

        public FaceBindListener(Context context, String password) {
            this.passwd = password;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // -1 is DialogInterface.BUTTON_POSITIVE, the bind button; any other value counts as
            // declining.
            if (i == -1) {
                FrameLogger.writeLogAsync(StrongBoxCategoryFragment.this.logTag, "bind face begin");
                // A null password counts as a failed bind; on success the face is also recorded as
                // bound.
                if (this.passwd != null && BindBoxUtil.getInstance().bindBiometricKey("", this.passwd)) {
                    FaceIdAuthManager.getInstance().setFaceBound(true);
                    StrongBoxCategoryFragment.this.showMessage(R.string.strongbox_bind_face_success);
                    FrameLogger.writeLogAsync(StrongBoxCategoryFragment.this.logTag, "7 success");
                } else {
                    StrongBoxCategoryFragment.this.showMessage(R.string.strongbox_bind_face_fail);
                    FrameLogger.writeLogAsync(StrongBoxCategoryFragment.this.logTag, "7 fail");
                }
                StrongBoxCategoryFragment.this.checkFingerprintOrBiometric();
                dialogInterface.dismiss();
                return;
            }
            StrongBoxCategoryFragment.this.checkFingerprintOrBiometric();
            dialogInterface.dismiss();
        }
    }

    /**
     * Unlike the face and account dialogs, a new dialog is built on every call and replaces the
     * field; both buttons get separate listeners that behave the same way.
     */
    public final void showFingerprintBindDialog(String password) {
        this.fingerprintBindDialog = WidgetFactory.createPrimaryWidget(this.activity);
        this.fingerprintBindDialog.setTitle(R.string.strongbox_bind_fingerprint);
        this.fingerprintBindDialog.setMessage(R.string.strongbox_bind_fingerprint_dialog);
        this.fingerprintBindDialog.setPositiveButton(R.string.strongbox_bind, new FingerprintBindListener(this.activity, password)).setNegativeButton(R.string.strongbox_cancel_bind, new FingerprintBindListener(this.activity, password));
        this.fingerprintBindDialog.setCancelable(false);
        this.fingerprintBindDialog.show();
    }

    public class FingerprintBindListener implements DialogInterface.OnClickListener {
        public String passwd;

        public FingerprintBindListener(Context context, String password) {
            this.passwd = password;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // -1 is BUTTON_POSITIVE; both outcomes dismiss first and then continue with
            // checkBiometricBind.
            if (i == -1) {
                FrameLogger.writeLogAsync(StrongBoxCategoryFragment.this.logTag, "bind finger begin");
                if (FingerprintAuthManager.getInstance().bindFingerprint(this.passwd)) {
                    FingerprintAuthManager.getInstance().setFingerprintBound(true);
                    StrongBoxCategoryFragment.this.showMessage(R.string.strongbox_bind_fingerprint_succes);
                    FrameLogger.writeLogAsync(StrongBoxCategoryFragment.this.logTag, "2 success");
                } else {
                    StrongBoxCategoryFragment.this.showMessage(R.string.strongbox_bind_fingerprint_fail);
                    FrameLogger.writeLogAsync(StrongBoxCategoryFragment.this.logTag, "2 fail");
                }
                dialogInterface.dismiss();
                StrongBoxCategoryFragment.this.checkBiometricBind();
                return;
            }
            dialogInterface.dismiss();
            StrongBoxCategoryFragment.this.checkBiometricBind();
        }
    }

    /**
     * Confirm opens the security-setting screen with intent_key_from 2, passes 13 to startIntent
     * and sets needSimpleQuestion, so the question warning follows on the next resume. Cancel
     * shows the question warning right away.
     */
    public final void showSimplePwdDialog() {
        this.simplePwdDialog = WidgetFactory.createPrimaryWidget(this.activity);
        this.simplePwdDialog.setTitle(R.string.strongbox_pwd_simple_dlg_title);
        this.simplePwdDialog.setMessage(R.string.strongbox_pwd_simple_dlg_txt);
        this.simplePwdDialog.setPositiveButton(R.string.conform, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(StrongBoxCategoryFragment.this.activity, StrongBoxSetSecurityActivity.class);
                intent.putExtra("intent_key_from", 2);
                StrongBoxCategoryFragment.this.startIntent(intent, 13);
                StrongBoxCategoryFragment.this.needSimpleQuestion = true;
            }
        });
        this.simplePwdDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                StrongBoxCategoryFragment.this.simplePwdDialog.dismiss();
                StrongBoxCategoryFragment.this.showSimpleQuestionDialog();
            }
        });
        this.simplePwdDialog.show();
    }

    public final void showSimpleQuestionDialog() {
        // Cleared first so later resumes do not show the warning again.
        this.needSimpleQuestion = false;
        this.simpleQuestionDialog = WidgetFactory.createPrimaryWidget(this.activity);
        this.simpleQuestionDialog.setTitle(R.string.strongbox_answer_simple_dlg_title);
        this.simpleQuestionDialog.setMessage(this.activity.getString(R.string.strongbox_answer_simple_dlg_txt_new, new Object[]{3, 16}));
        this.simpleQuestionDialog.setPositiveButton(R.string.conform, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(StrongBoxCategoryFragment.this.activity, StrongBoxSetNewQuesActivity.class);
                // Confirm opens the question-setting screen; cancel only closes the dialog.
                StrongBoxCategoryFragment.this.startIntent(intent, 26);
            }
        });
        this.simpleQuestionDialog.setNegativeButton(R.string.cancel, dismissListener);
        this.simpleQuestionDialog.show();
    }

    @Override
    public void onInit(Bundle bundle) {
        // FLAG_SECURE: keep the strongbox out of screenshots and recents
        this.activity.getWindow().addFlags(8192);
    }

    @Override
    public void initView(Bundle bundle, Consumer consumer) {
        FilesLogger.logInfo(this.logTag, "onCreate");
        super.initView(bundle, consumer);
    }

    @Override
    public void onViewCreated(Bundle bundle, View view) {
        // Margins are set here under the same layout rule handleResume uses when it updates them.
        this.mainLayout = (RelativeLayout) ViewUtils.findView(view, R.id.strongbox_main_ui);
        if (!DensityUtils.isTabletLayout() || HiDiskCommonUtil.isFoldScreenExpanded()) {
            HiDiskCommonUtil.setLayoutMargin(this.activity, this.mainLayout);
        }
        setTitleRes(R.string.category_strongbox_title);
        // The password arrives as the passwd extra; if it is missing or the box manager rejects
        // it, the screen finishes before anything is shown.
        this.pendingUserId = (String) getExtra("passwd");
        if (TextUtils.isEmpty(this.pendingUserId) || !StrongBoxManager.getInstance().checkPassword(this.pendingUserId)) {
            FilesLogger.logError(this.logTag, "passwd invalid, finish");
            finishFlow();
            return;
        }
        // With a face or fingerprint already associated, the biometric key is rebuilt from this
        // password and saved.
        if (FingerprintAuthManager.getInstance().isFingerprintAssociated() || FaceIdAuthManager.isFaceAssociated()) {
            BindBoxUtil.getInstance().bindBiometricKey("", this.pendingUserId);
            BindBoxUtil.getInstance().saveBiometricKey(this.pendingUserId);
        }
        // When true, it later suppresses the startup dialogs.
        boolean isBackToNewPage = getExtraOrDefault("IS_BACK_TO_NEW_PAGE", Boolean.FALSE).booleanValue();
        attachHost();
        if (this.loginState == 2 || this.loginState == 1) {
            startActivityForResult(1, new Intent());
            finishFlow();
        }
        // Tracks whether the main fragment was created on this pass. A reused fragment skips the
        // auth callback and the startup dialogs, so they run once per fragment.
        boolean isNewMainFragment = false;
        if (this.mainFragment == null) {
            isNewMainFragment = true;
            this.mainFragment = new StrongBoxMainFragment();
        }
        this.mainFragment.setPassword(this.pendingUserId);
        this.mainFragment.setController(this);
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // A proxy, when present, is made current before the fragment is committed.
        Optional.ofNullable(this.fragmentProxy).ifPresent(strongBoxBaseFragmentProxy -> {
            ProxyHelper.setCurrentProxy(strongBoxBaseFragmentProxy);
        });
        beginTransaction.replace(R.id.strongbox_fragment_container, this.mainFragment, "MainUI");
        beginTransaction.commit();
        // From here on, refreshStrongBoxUi delivers consumers.
        this.uiState = StrongBoxUiState.STRONG_BOX_UI;
        View findViewById = view.findViewById(R.id.strongbox_main_ui);
        if (!isNewMainFragment) {
            return;
        }
        createAuthCallback();
        if (isBackToNewPage) {
            return;
        }
        // Posting to the view defers checkPendingDialogs to a later main-thread message instead of
        // running it during view creation.
        findViewById.post(new Runnable() {
            @Override
            public void run() {
                StrongBoxCategoryFragment.this.checkPendingDialogs();
            }
        });
    }

    @Override
    public Handler getHandler() {
        return this.mHandler;
    }

    /**
     * Handles both account-dialog buttons by id: bind_btn starts a silent sign-in, and the other
     * button only shows a tip.
     */
    public class AccountBindListener implements View.OnClickListener {
        public Context context;

        public AccountBindListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // Offline, a message is shown and the dialog is closed at once. Online, a loading
            // dialog appears, mFromWhere becomes 3, and the sign-in result is delivered to
            // mHandler.
            if (view.getId() == R.id.bind_btn) {
                try {
                    if (DeviceUtils.isNetworkConnected(this.context)) {
                        StrongBoxCategoryFragment.this.showLoadingDialog();
                        // Only a main-fragment proxy is made current before sign-in.
                        if (StrongBoxCategoryFragment.this.currentFragmentProxy instanceof StrongBoxMainFragmentProxy) {
                            ProxyHelper.setCurrentProxy(StrongBoxCategoryFragment.this.currentFragmentProxy);
                        }
                        StrongBoxCategoryFragment.this.mFromWhere = "3";
                        AccountManager2.getInstance().startSignInForResultSilent((Activity) this.context, StrongBoxCategoryFragment.this.mHandler);
                    } else {
                        StrongBoxCategoryFragment.this.showMessage(R.string.alert_net_disconnect_new);
                        StrongBoxCategoryFragment.this.dismissAccountBindDialog();
                        return;
                    }
                } catch (Exception e) {
                    FilesLogger.logError(StrongBoxCategoryFragment.this.logTag, "onClick, init account info error");
                    StrongBoxCategoryFragment.this.dismissLoadingDialog();
                }
            } else {
                StrongBoxCategoryFragment.this.showMessage(R.string.strongbox_unbind_account_tip);
            }
            // Both the online bind path and the decline path end by closing the bind dialog.
            StrongBoxCategoryFragment.this.dismissAccountBindDialog();
        }
    }

    public StrongBoxUiState getUiState() {
        return this.uiState;
    }

    public StrongBoxMainFragment getMainFragment() {
        return this.mainFragment;
    }

    @Override
    public void notifyCallback() {
        acceptConsumer(this.callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.strongbox_category_main;
    }
}
