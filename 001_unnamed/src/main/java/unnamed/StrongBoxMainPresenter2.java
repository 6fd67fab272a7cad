/*
 * Drives the strongbox main screen. onInitViews checks the password extra and installs the main
 * fragment. For a newly created fragment it posts runStartupChecks, which chains dialogs in a
 * fixed order: password update or security question, then face binding, fingerprint binding, the
 * biometric re-verify choice and finally account binding. Each step either shows its dialog, whose
 * buttons call the next step, or calls the next step directly. Each dialog lives in its own field,
 * so a visible one is not shown twice and dismissAllDialogs can close them all.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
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

public class StrongBoxMainPresenter2 extends StrongBoxBindBase {
   public StrongBoxMainFragment mainFragment;
   public CommonDialog accountDialog;
   public CommonDialog questionDialog;
   public CommonDialog passwordDialog;
   public CommonDialog fingerprintDialog;
   public CommonDialog faceDialog;
   public CommonDialog biometricDialog;
   public RelativeLayout mainLayout;
   /**
    * Starts as UNKNOWN and becomes STRONG_BOX_UI once onInitViews commits the main fragment;
    * refreshIfStrongBoxUi and the home-button check in onOptionsItemSelected read it.
    */
   public UiState uiState = UiState.UNKNOWN;
   /**
    * Compared against 1 and 2 in onInitViews and onOptionsItemSelected, where either value
    * finishes the host with a result.
    */
   public int pendingAction = 0;
   /**
    * Set when the password dialog is confirmed, so the security question dialog follows on the
    * next onResume; showSecurityQuestionDialog clears it.
    */
   public boolean needQuestionDialog = false;
   /**
    * Consumer notified by onPreLoad; both constructors store it.
    */
   public Consumer callback;
   /**
    * Shared listener that only closes its dialog; the security question dialog uses it for cancel.
    */
   public static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
      }
   };

   /**
    * Last step of the startup chain. It reads the bind state of the current box and records it
    * with updateBindState. It shows the account dialog only when bindSource is non-empty, the
    * account is logged in, needShowBindDialog allows it and the box is not bound. It returns early
    * when there is no current box or the dialog is already showing.
    */
   public final void showAccountBindDialog() {
      BoxInfo obj = StrongBoxManager.getInstance().getCurrentBoxInfo();
      if (obj == null) {
         return;
      }
      BindBoxUtil boxUtil = BindBoxUtil.getInstance();
      String boxID = obj.getBoxId();
      boolean loginStatus = AccountManager3.getInstance().isLoginReady(AppManager.getInstance().getContext());
      boolean isbound = boxUtil.isBound(boxID);
      boolean needShow = boxUtil.needShowBindDialog(boxID, isbound);
      boxUtil.updateBindState(isbound, boxID);
      // A bound box whose binding is not synced gets a bind task queued; when offline nothing is
      // queued, and the check runs again on the next call.
      if (isbound && !boxUtil.isBindSynced(boxID)) {
         if (DeviceUtils.isNetworkConnected(hostActivity)) {
            TaskScheduler3.getInstance().addTask(new AccountManager3.BindAccountTask(null, bindSource, "fromBind"));
         }
      }
      FilesLogger.i(logTag, "boxID:" + boxID + " needShow:" + needShow);
      // Example: logged in, needShow true, box not bound and a non-empty bindSource shows the
      // dialog; a bound box skips it even when needShow is true.
      if (!TextUtils.isEmpty(bindSource) && loginStatus && needShow && !isbound) {
         TextView tview;
         // The dialog object is reused across calls, and a visible one is left as it is rather
         // than shown twice.
         if (accountDialog == null) {
            accountDialog = WidgetFactory.createPrimaryWidget(hostActivity);
         } else if (accountDialog.isShowing()) {
            return;
         }

         accountDialog.setTitle(R.string.strongbox_bind_huawei_account);
         View accountView;
         // Both layouts must define dialog_msg, bind_btn and cancel_bind_btn, because those ids
         // are looked up below.
         if (HiDiskCommonUtil.isWideScreen(hostActivity, true)) {
            accountView = hostActivity.getLayoutInflater().inflate(R.layout.dialog_strong_box_bind_account_info_2x, null);
         } else {
            accountView = hostActivity.getLayoutInflater().inflate(R.layout.dialog_strong_box_bind_account_info, null);
         }
         if (accountView instanceof ViewGroup) {
            ((ViewGroup) accountView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
         }
         ViewUtils3.disableFocusHighlight(accountView);
         accountDialog.setContentLayout(accountView);
         tview = (TextView) ViewUtils3.findView(accountView, R.id.dialog_msg);
         tview.setText(R.string.strongbox_bind_account_dialog_tips);
         // One listener serves both buttons and branches on the clicked view id.
         StrongBoxMainPresenter2.AccountBindClickListener clickListener = new StrongBoxMainPresenter2.AccountBindClickListener(hostActivity);
         ((HiCloudAutoSizeButton) ViewUtils3.findView(accountView, R.id.bind_btn)).setOnClickListener(clickListener);
         ((HiCloudAutoSizeButton) ViewUtils3.findView(accountView, R.id.cancel_bind_btn)).setOnClickListener(clickListener);
         // Not cancelable, so only its two buttons close it, and both paths in
         // AccountBindClickListener dismiss it.
         accountDialog.setCancelable(false);
         BindBoxUtil.getInstance().markNoneRelated(StrongBoxManager.getInstance().getCurrentBoxInfo().getBoxId());
         accountDialog.show();
      } else {
         FilesLogger.i(logTag, "do not showAccountBindDialog");
      }

   }

   public UiState getUiState() {
      return uiState;
   }

   /**
    * Handles both account dialog buttons; the context must be an Activity, because
    * loginWithDefault receives it cast to Activity.
    */
   public class AccountBindClickListener implements View.OnClickListener {
      public Context context;

      public AccountBindClickListener(Context context) {
         this.context = context;
      }

      @Override
      public void onClick(View v) {
         // Bind button: with a network it shows the loading dialog, saves the proxy when it is the
         // main fragment proxy, sets fromType to "3" and starts login with the presenter handler.
         if (v.getId() == R.id.bind_btn) {
            try {
               if (DeviceUtils.isNetworkConnected(context)) {
                  showLoadingDialog();
                  if (boundFragmentProxy instanceof StrongBoxMainFragmentProxy) {
                     ConfigUtil2.saveBindProxy(boundFragmentProxy);
                  }

                  fromType = "3";
                  AccountManager3.getInstance().loginWithDefault((Activity) context, handler);
               } else {
                  showErrorMessage(R.string.alert_net_disconnect_new);
                  StrongBoxMainPresenter2.this.dismissAccountDialog();
                  // The offline path has already closed the dialog, so it returns here.
                  return;
               }
            } catch (Exception e) {
               FilesLogger.e(logTag, "onClick, init account info error");
               dismissLoadingDialog();
            }
         } else {
            // Any other id, which here is the cancel button, shows the unbind tip.
            showErrorMessage(R.string.strongbox_unbind_account_tip);
         }
         // Reached after login starts, after a caught exception, or on cancel;
         // dismissAccountDialog also nulls the field, so the next call builds a new dialog.
         StrongBoxMainPresenter2.this.dismissAccountDialog();
      }
   }

   /**
    * First binding step of the chain. It skips to checkFingerprintBind when bindSource is empty,
    * face is not enabled, face is already associated, the box's pop-face flag is off or popups are
    * disabled. Otherwise it clears and persists the pop-face flag before showing, so each box gets
    * the face offer once.
    */
   public final void showFaceBindDialog() {
      BoxInfo obj = StrongBoxManager.getInstance().getCurrentBoxInfo();
      if (obj == null) {
         checkFingerprintBind();
         return;
      }
      boolean faceAlive = FaceIdAuthManager.getInstance().isFaceEnabled();
      // True here means face is already associated, which is a reason to skip the dialog.
      boolean notAssociate = FaceIdAuthManager.isFaceAssociated();
      FilesLogger.i(logTag, "faceEnable: " + faceAlive + ", associate: " + notAssociate + ", obj.isPopFace(): " + obj.isPopFace());

      boolean cannotFaceId = TextUtils.isEmpty(bindSource) || !faceAlive || notAssociate;
      boolean cannotPop = !obj.isPopFace() || !NetworkUtil.isPopupEnabled();
      // Example: face enabled, not associated and a non-empty bindSource, but isPopFace false,
      // gives cannotPop true, so the chain moves on to fingerprint.
      boolean dismiss = cannotFaceId || cannotPop ? true : false;
      if (dismiss) {
         FilesLogger.i(logTag, "do not showFaceBindDialog");
         checkFingerprintBind();
      } else {
         DialogInterface.OnClickListener listener;
         obj.setPopFace(false);
         obj.persistPopFace();
         if (faceDialog == null) {
            faceDialog = WidgetFactory.createPrimaryWidget(hostActivity);
         } else if (faceDialog.isShowing()) {
            return;
         }

         faceDialog.setTitle(R.string.strongbox_face_dialog_title);
         faceDialog.setMessageRes(R.string.strongbox_face_dialog_info_new);
         // FaceBindListener continues with checkFingerprintBind after either button.
         listener = new StrongBoxMainPresenter2.FaceBindListener(hostActivity, bindSource);
         faceDialog.setPositiveButtonRes(R.string.strongbox_bind, listener).setNegativeButtonRes(R.string.strongbox_cancel_bind, listener);
         faceDialog.setCancelable(false);
         faceDialog.show();
      }

   }

   /**
    * Offers fingerprint binding when it is available and not yet bound, otherwise continues with the biometric check.
    */
   public final void checkFingerprintBind() {
      BoxInfo obj = StrongBoxManager.getInstance().getCurrentBoxInfo();
      boolean canBindFingerprint = !TextUtils.isEmpty(bindSource) && BiometricAuth.getInstance().isFingerprintAvailable()
            && !BiometricAuth.getInstance().isFingerprintBound();
      // canPop is false when there is no current box, which also guards the obj calls below.
      boolean canPop = obj != null && obj.isPopFingerprint() && NetworkUtil.isPopupEnabled();
      if (canBindFingerprint && canPop) {
         // Clearing and persisting the flag before showing means each box gets the fingerprint
         // offer once.
         obj.setPopFingerprint(false);
         obj.persistPopFingerprint();
         showFingerprintBindDialog(bindSource);
      } else {
         checkBiometricBind();
      }
   }

   /**
    * Nulling the field lets showAccountBindDialog create a fresh dialog later; with no dialog this
    * does nothing.
    */
   public final void dismissAccountDialog() {
      if (accountDialog != null) {
         accountDialog.dismiss();
         accountDialog = null;
      }

   }

   /**
    * Called from onDestroy. An exception from any dismiss skips the remaining ones and is only
    * logged.
    */
   public final void dismissAllDialogs() {
      try {
         dismissAccountDialog();
         dismissBindDialog();
         if (questionDialog != null) {
            questionDialog.dismiss();
            questionDialog = null;
         }

         if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
         }

         if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
            fingerprintDialog = null;
         }

         if (faceDialog != null) {
            faceDialog.dismiss();
            faceDialog = null;
         }

         if (biometricDialog != null) {
            biometricDialog.dismiss();
            biometricDialog = null;
         }
      } catch (Exception e) {
         FilesLogger.e(logTag, "onDestroy error: " + e.toString());
      }

   }

   public StrongBoxMainFragment getMainFragment() {
      return mainFragment;
   }

   /**
    * Shows the choice only when getNewBiometricNeedVerify returns -1 and fingerprint or face is
    * bound. The value is set to 0 before showing, so the dialog does not come back. Positive sets
    * it to 1 and negative to 0, and both then continue with showAccountBindDialog. In every other
    * case the method goes straight to account binding.
    */
   public final void checkBiometricBind() {
      if (BiometricAuth.getInstance().getNewBiometricNeedVerify() == -1 && (BiometricAuth.getInstance().isFingerprintBound() || FaceIdAuthManager.isFaceAssociated())) {
         BiometricAuth.getInstance().setNewBiometricNeedVerify(0);
         // A new dialog is built on each call rather than reused.
         biometricDialog = WidgetFactory.createPrimaryWidget(hostActivity);
         biometricDialog.setTitle(R.string.warning_title);
         biometricDialog.setMessageRes(R.string.box_biometric_bind_dialog_msg);
         biometricDialog.setPositiveButtonRes(R.string.box_biometric_bind_dialog_need, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               BiometricAuth.getInstance().setNewBiometricNeedVerify(1);
               dialog.dismiss();
               StrongBoxMainPresenter2.this.showAccountBindDialog();
            }
         }).setNegativeButtonRes(R.string.box_biometric_bind_dialog_not_need, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               BiometricAuth.getInstance().setNewBiometricNeedVerify(0);
               dialog.dismiss();
               StrongBoxMainPresenter2.this.showAccountBindDialog();
            }
         });
         biometricDialog.setCancelable(false);
         biometricDialog.show();
      } else {
         showAccountBindDialog();
      }

   }

   /**
    * A stored strongbox_needupdate flag shows the password dialog; otherwise needQuestionDialog
    * decides whether the question dialog shows. The flag is then reset to false so it acts once.
    * The face-bind chain starts in every case, even when one of those dialogs is showing.
    */
   public final void runStartupChecks() {
      Context context = AppManager.getInstance().getContext();
      boolean needUpdate = PrefsUtil.getBoolean(context, "FileManager_SP", "strongbox_needupdate", false);
      if (needUpdate) {
         showPasswordDialog();
      }

      // The question dialog is skipped when the password dialog shows, because that dialog leads
      // to it through its own buttons.
      if (needQuestionDialog && !needUpdate) {
         showSecurityQuestionDialog();
      }

      PrefsUtil.putBoolean(context, "FileManager_SP", "strongbox_needupdate", false);
      showFaceBindDialog();
   }

   /**
    * needQuestionDialog is cleared first, so onResume does not show the dialog again. The message
    * is formatted with 3 and 16. Confirm starts StrongBoxSetNewQuesActivity with request code 26,
    * and cancel only closes the dialog.
    */
   public final void showSecurityQuestionDialog() {
      needQuestionDialog = false;
      questionDialog = WidgetFactory.createPrimaryWidget(hostActivity);
      questionDialog.setTitle(R.string.strongbox_answer_simple_dlg_title);
      questionDialog.setMessageText(hostActivity.getString(R.string.strongbox_answer_simple_dlg_txt_new, new Object[]{3, 16}));
      questionDialog.setPositiveButtonRes(R.string.conform, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(hostActivity, StrongBoxSetNewQuesActivity.class);
            startHostActivity(intent, 26);
         }
      });
      questionDialog.setNegativeButtonRes(R.string.cancel, dismissListener);
      questionDialog.show();
   }

   /**
    * Confirm starts StrongBoxSetSecurityActivity with intent_key_from 2 and request code 13, then
    * sets needQuestionDialog so the question dialog follows on the next onResume. Cancel closes
    * this dialog and shows the question dialog at once.
    */
   public final void showPasswordDialog() {
      passwordDialog = WidgetFactory.createPrimaryWidget(hostActivity);
      passwordDialog.setTitle(R.string.strongbox_pwd_simple_dlg_title);
      passwordDialog.setMessageRes(R.string.strongbox_pwd_simple_dlg_txt);
      passwordDialog.setPositiveButtonRes(R.string.conform, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(hostActivity, StrongBoxSetSecurityActivity.class);
            intent.putExtra("intent_key_from", 2);
            startHostActivity(intent, 13);
            needQuestionDialog = true;
         }
      });
      passwordDialog.setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            passwordDialog.dismiss();
            showSecurityQuestionDialog();
         }
      });
      passwordDialog.show();
   }

   @Override
   public int getLayoutId() {
      return R.layout.strongbox_category_main;
   }

   @Override
   public Handler getHandler() {
      return handler;
   }

   /**
    * obj goes to both listeners; checkFingerprintBind passes bindSource. Each button gets its own
    * listener instance.
    */
   public final void showFingerprintBindDialog(String obj) {
      fingerprintDialog = WidgetFactory.createPrimaryWidget(hostActivity);
      fingerprintDialog.setTitle(R.string.strongbox_bind_fingerprint);
      fingerprintDialog.setMessageRes(R.string.strongbox_bind_fingerprint_dialog);
      fingerprintDialog.setPositiveButtonRes(R.string.strongbox_bind, new StrongBoxMainPresenter2.FingerprintBindListener(hostActivity, obj)).setNegativeButtonRes(R.string.strongbox_cancel_bind, new StrongBoxMainPresenter2.FingerprintBindListener(hostActivity, obj));
      fingerprintDialog.setCancelable(false);
      fingerprintDialog.show();
   }

   /**
    * The consumer is notified only once the main UI is in place; in any other state the refresh is
    * dropped.
    */
   public void refreshIfStrongBoxUi(Consumer consumer) {
      if (uiState == UiState.STRONG_BOX_UI) {
         notifyConsumer(consumer);
      }

   }

   @Override
   public void onPreLoad() {
      notifyConsumer(callback);
   }

   /**
    * If the user finished fingerprint or face binding while its dialog was open, the stale dialog
    * is closed and the chain resumes at the next step. It then runs checkBindDialogConfirm,
    * adjusts mainLayout and notifies the consumer. Last, it shows the question dialog when the
    * password dialog asked for it.
    */
   public void onResume(Consumer consumer) {
      FilesLogger.i(logTag, "onResume");
      if (fingerprintDialog != null && fingerprintDialog.isShowing() && BiometricAuth.getInstance().isFingerprintBound()) {
         fingerprintDialog.dismiss();
         checkBiometricBind();
      }

      if (faceDialog != null && faceDialog.isShowing() && FaceIdAuthManager.isFaceAssociated()) {
         faceDialog.dismiss();
         this.checkFingerprintBind();
      }

      checkBindDialogConfirm();
      AppUtils.adjustViewForDisplay(hostActivity, mainLayout, true);
      notifyConsumer(consumer);
      if (needQuestionDialog) {
         showSecurityQuestionDialog();
      }

   }

   @Override
   public void initializeView(Bundle bundle, Consumer consumer) {
      FilesLogger.i(logTag, "onCreate");
      super.initializeView(bundle, consumer);
   }

   /**
    * The consumer is notified before the dialogs are closed.
    */
   public void onDestroy(Consumer consumer) {
      FilesLogger.i(logTag, "onDestroy");
      notifyConsumer(consumer);
      dismissAllDialogs();
   }

   @Override
   public void onInitBundle(Bundle savedInstanceState) {
      // Keep the strongbox content out of screenshots and recent-task previews
      this.hostActivity.getWindow().addFlags(8192);
   }

   public StrongBoxMainPresenter2(StrongBoxBaseActivity activity, String bindSource, Consumer callback) {
      super(activity, bindSource);
      this.callback = callback;
   }

   /**
    * Stores the proxy as boundFragmentProxy so the account bind listener can save it.
    */
   public StrongBoxMainPresenter2(StrongBoxBaseFragmentProxy proxy, String bindSource, Consumer callback) {
      super(proxy, bindSource);
      this.boundFragmentProxy = proxy;
      this.callback = callback;
   }

   /**
    * An empty or invalid passwd extra finishes the host before anything else runs. The main
    * fragment is created once and reused; later calls only set its password and presenter again.
    */
   @Override
   public void onInitViews(Bundle savedInstanceState, View containerView) {
      mainLayout = (RelativeLayout) ViewUtils3.findView(containerView, R.id.strongbox_main_ui);
      HiDiskCommonUtil.initDisplayLayout(hostActivity, mainLayout);
      notifyHostCode(R.string.category_strongbox_title);
      bindSource = (String) getExtra("passwd");
      if (TextUtils.isEmpty(bindSource) || !StrongBoxManager.getInstance().isPasswordValid(bindSource)) {
         FilesLogger.e(logTag, "passwd invalid, finish");
         finishHost();
         return;
      }

      // With fingerprint or face bound, the password is saved and upgraded before the fragment is
      // shown.
      if (BiometricAuth.getInstance().isFingerprintBound() || FaceIdAuthManager.isFaceAssociated()) {
         BindBoxUtil.getInstance().savePassword("", bindSource);
         BindBoxUtil.getInstance().upgradeToChallengeAsset(bindSource);
      }

      // Defaults to false; when it is true, the startup dialog chain is not started.
      Boolean isBackToNewPageObj = (Boolean) this.getExtraValue("IS_BACK_TO_NEW_PAGE", false);
      boolean isBackToNewPage = isBackToNewPageObj;
      closeStrongBoxSessionWithContext();
      // With pending action 1 or 2, the host is finished with result 1.
      if (pendingAction == 2 || pendingAction == 1) {
         setResultWithIntent(1, new Intent());
         finishHost();
      }

      // isNewFragment limits auth callback setup and startup checks to the first creation.
      boolean isNewFragment = false;
      if (mainFragment == null) {
         mainFragment = new StrongBoxMainFragment();
         isNewFragment = true;
      }

      mainFragment.setPasswd(bindSource);
      mainFragment.setPresenter(this);
      FragmentTransaction transaction = getFragmentManagerSafe().beginTransaction();
      // Any earlier fragment proxy is released before the replace.
      Optional.ofNullable(fragmentProxy).ifPresent(proxy -> FragmentFactory.releaseFragment((Fragment) proxy));
      transaction.replace(R.id.strongbox_fragment_container, mainFragment, "MainUI");
      transaction.commit();
      // Set right after commit, so refreshIfStrongBoxUi accepts refreshes from this point on.
      uiState = UiState.STRONG_BOX_UI;
      final View mainUiView = containerView.findViewById(R.id.strongbox_main_ui);
      if (isNewFragment) {
         this.initAuthCallback();
         if (!isBackToNewPage) {
            // Posting defers the startup dialogs until this method has returned and the view's
            // queued work runs.
            mainUiView.post(new Runnable() {
               @Override
               public void run() {
                  StrongBoxMainPresenter2.this.runStartupChecks();
               }
            });
         }

      }
   }

   @Override
   public void onBeforeBind() {
      // The fragment prepares for a bind only if it has been created.
      if (mainFragment != null) {
         mainFragment.prepareBind();
      }

   }

   public void refresh(Consumer consumer) {
      refreshIfStrongBoxUi(consumer);
   }

   /**
    * Home finishes the host with result 3 only in LOGIN_UI with pending action 1 or 2. Every other
    * case defers to resultExtractor, whose Boolean is unboxed, so it must not return null.
    */
   public boolean onOptionsItemSelected(MenuItem item, Function<MenuItem, Boolean> resultExtractor) {
      if (item.getItemId() == android.R.id.home && uiState == UiState.LOGIN_UI && (pendingAction == 2 || pendingAction == 1)) {
         setResultWithIntent(3, new Intent());
         finishHost();
         return true;
      } else {
         return resultExtractor.apply(item).booleanValue();
      }
   }

   /**
    * Continues with checkBiometricBind after either button. boxId holds the string given to
    * showFingerprintBindDialog, which verifyPassword checks.
    */
   public class FingerprintBindListener implements DialogInterface.OnClickListener {
      public String boxId;

      public FingerprintBindListener(Context cx, String id) {
         this.boxId = id;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
         boolean success = false;
         // Any button other than positive counts as cancel.
         if (which != DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            StrongBoxMainPresenter2.this.checkBiometricBind();
         } else {
            if (BiometricAuth.getInstance().verifyPassword(this.boxId)) {
               success = true;
            }

            // On success the fingerprint is marked bound; in either case a message shows and the
            // dialog closes.
            if (success) {
               BiometricAuth.getInstance().setFingerprintBound(true);
               showErrorMessage(R.string.strongbox_bind_fingerprint_succes);
            } else {
               showErrorMessage(R.string.strongbox_bind_fingerprint_fail);
            }

            dialog.dismiss();
            StrongBoxMainPresenter2.this.checkBiometricBind();
         }

      }
   }

   /**
    * On positive it saves the password through BindBoxUtil and, if that succeeds, marks face as
    * associated; a null boxId counts as failure. Each click continues with checkFingerprintBind
    * before the dialog is dismissed.
    */
   public class FaceBindListener implements DialogInterface.OnClickListener {
      public String boxId;

      public FaceBindListener(Context cx, String id) {
         this.boxId = id;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
         boolean success = false;
         // -1 is DialogInterface.BUTTON_POSITIVE, so any other button is treated as cancel.
         if (which != -1) {
            StrongBoxMainPresenter2.this.checkFingerprintBind();
            dialog.dismiss();
         } else {
            if (boxId != null) {
               boolean savePasswordResult = BindBoxUtil.getInstance().savePassword("", boxId);
               if (savePasswordResult) {
                  success = true;
               }
            }

            if (success) {
               FaceIdAuthManager.getInstance().setFaceAssociated(true);
               showErrorMessage(R.string.strongbox_bind_face_success);
            } else {
               showErrorMessage(R.string.strongbox_bind_face_fail);
            }

            StrongBoxMainPresenter2.this.checkFingerprintBind();
            dialog.dismiss();
         }

      }
   }
}
