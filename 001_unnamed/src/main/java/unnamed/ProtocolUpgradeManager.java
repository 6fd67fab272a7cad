/*
 * Decides whether to show an updated user agreement and drives the dialogs around it.
 * checkAndShowProtocolDialog first rejects unsupported editions and checks made within the last
 * day, then runs a version query on a background scheduler. The query's callbacks switch to the UI
 * thread and either hand a dialog to the agreement manager or report the step done under the key
 * "protocolUpgrade". isVersionOk stores the remote version, which the accept callback later saves
 * as confirmed, so it must run before the dialog is used.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.huawei.hidisk.common.agreement.request.GetVersionInfo;
import com.huawei.hidisk.common.agreement.request.QuerySignVersionRsp;

public class ProtocolUpgradeManager
{
  public final Activity activity;
  public final AgreementManager agreementManager;
  /**
   * Created anew by each createDialog call; one listener serves both the update dialog and the
   * disagree dialog.
   */
  public TaskListener dialogCallback;
  public DisagreeDialog disagreeDialog = null;
  public long remoteVersion;
  public UpdateDialog userAgreementDialog = null;
  
  public ProtocolUpgradeManager(Activity activity, AgreementManager agreementManager)
  {
    this.activity = activity;
    this.agreementManager = agreementManager;
  }
  
  public final Dialog createDialog()
  {
    dialogCallback = new TaskListener()
    {
      @Override
      public void onFinish()
      {
        FilesLogger.i("ProtocolUpgradeManager", "enter exitFiles");
        activity.finish();
      }
      
      @Override
      public void onPause()
      {
        FilesLogger.i("ProtocolUpgradeManager", "enter updateAgreementInfo");
        // Accepting records the remote version as confirmed and closes the dialog. It then either
        // finishes the agreement step or asks for permissions first.
        AppManager.getInstance().updateAgreementConfirmedInfo(remoteVersion);
        userAgreementDialog.dismiss();
        if (PermissionChecker.getInstance().isGranted(activity))
        {
          AgreementManager.getInstance().onAgreed();
          return;
        }
        PermissionChecker.getInstance().requestPermission(activity);
      }
      
      @Override
      public void onResume()
      {
        FilesLogger.i("ProtocolUpgradeManager", "enter showUpdateUserAgreeDialog");
        if (userAgreementDialog == null) {
          userAgreementDialog = new UpdateDialog(activity, dialogCallback, true);
        }
        userAgreementDialog.show();
      }
      
      @Override
      public void onStart()
      {
        FilesLogger.i("ProtocolUpgradeManager", "enter showDisagreeDialog");
        if (activity.isFinishing())
        {
          FilesLogger.e("ProtocolUpgradeManager", "activity is finishing");
          return;
        }
        if (disagreeDialog == null) {
          // The listener itself is passed, so the disagree dialog reports back through these same
          // callbacks.
          disagreeDialog = new DisagreeDialog(activity, this);
        }
        if (!disagreeDialog.isShowing()) {
          disagreeDialog.show();
        }
      }
    };
    // The update dialog is created once and reused; a later call keeps the existing dialog, which
    // was built with the listener from the first call.
    if (userAgreementDialog == null) {
      userAgreementDialog = new UpdateDialog(activity, dialogCallback, true);
    }
    return userAgreementDialog;
  }
  
  public final void checkQueryInterval()
    throws CloudException
  {
    if (!AppUtils.isSupportedEdition()) {
      throw new CloudException(500, "is not ChineseVersion, return");
    }
    long lastCheckTime = AppManager.getInstance().getAgreementCheckTime();
    // 86400000 ms is 24 hours: a check 10 hours ago throws, and one 25 hours ago passes. The
    // absolute value also blocks checks when the stored time lies less than a day in the future.
    if (Math.abs(System.currentTimeMillis() - lastCheckTime) < 86400000L) {
      throw new CloudException(500, "check time interval lower than QUERY_INTERVAL");
    }
  }
  
  public final boolean isVersionOk(QuerySignVersionRsp response)
  {
    // Reset first, so a response lacking this service's agreement type yields 0, which is not
    // later than a non-negative local version.
    remoteVersion = 0L;
    for (GetVersionInfo versionInfo : response.getGetVersionInfo())
    {
      if (versionInfo.getAgrType() == GetVersionService.getServiceId())
      {
        remoteVersion = versionInfo.getLatestVersion();
        break;
      }
    }
    long localVersion = NumberParser.parseLong(AppManager.getInstance().getAgreementConfirmedVersion());
    FilesLogger.i("ProtocolUpgradeManager", "isVersionOk: remoteVersion: " + remoteVersion + ", localVersion: " + localVersion);
    return remoteVersion > localVersion;
  }
  
  public void checkAndShowProtocolDialog()
  {
    FilesLogger.i("ProtocolUpgradeManager", "enter checkAndShowProtocolDialog");
    try
    {
      checkQueryInterval();
    }
    catch (CloudException exception)
    {
      FilesLogger.e("ProtocolUpgradeManager", "check failed, msg: " + exception.getMessage());
      // Each path in this method and its callbacks ends in onUpgradeDone or showUpgradeDialog
      // under the same key, so the agreement manager learns this step has finished.
      agreementManager.onUpgradeDone("protocolUpgrade");
      return;
    }
    VersionQueryRequest request = new VersionQueryRequest(activity, new RequestCallback<QuerySignVersionRsp>()
    {
      @Override
      public void onFailed(int code, String message)
      {
        activity.runOnUiThread(() ->
        {
          FilesLogger.e("ProtocolUpgradeManager", "onFailed, code: " + code + ", msg: " + message);
          agreementManager.onUpgradeDone("protocolUpgrade");
        });
      }
      
      @Override
      public void onSuccess(QuerySignVersionRsp response)
      {
        FilesLogger.i("ProtocolUpgradeManager", "onSuccess");
        activity.runOnUiThread(() ->
        {
          if (isVersionOk(response)) {
            agreementManager.showUpgradeDialog("protocolUpgrade", createDialog());
          } else {
            FilesLogger.w("ProtocolUpgradeManager", "checkAndShowProtocolDialog, remote version is not later than the local version.");
            agreementManager.onUpgradeDone("protocolUpgrade");
          }
        });
      }
    });
    TaskScheduler3.getInstance().execute(request);
  }
}
