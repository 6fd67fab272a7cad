/*
 * Handles the results of agreement-version queries on the main thread, choosing what to do from
 * each Message's what code. Sign-version responses go through onQuerySuccess to onNext, which
 * picks the latest version for AgreementDialog's agreement type, stores it in latestVersion and
 * has a new AgreementDialog check it. Terms responses go to checkNeedSign, which either shows the
 * dialog or records the check time. The latestVersion field is shared state: onNext and
 * updateAgreeInfo set it, and saveLatestLocally writes it to AppManager when code 32000 arrives.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.agreement.request.AgreementDialog;
import com.huawei.hidisk.common.agreement.request.GetVersionInfo;
import com.huawei.hidisk.common.agreement.request.QuerySignVersionRsp;
import com.huawei.hidisk.common.agreement.request.TermsResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgreementVersionHandler extends Handler {
    /**
     * Held weakly so that pending messages on this handler do not keep the activity alive; get()
     * can return null, so each dialog path checks it first.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Starts at 0, which is also the value stored when no entry matches the agreement type.
     */
    public long latestVersion;

    public AgreementVersionHandler(Activity activity) {
        // Binding to the main looper makes handleMessage run on the UI thread whatever thread
        // built the handler, which the dialog code needs.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        String tag = "GetVersionHandler";
        Object payload = message.obj;
        // 31000 with a QuerySignVersionRsp goes to onQuerySuccess. A non-null payload of any other
        // type is logged and dropped without the failure path, and a null payload counts as a
        // failure.
        if (what == 31000) {
            if (payload != null) {
                FilesLogger.i(tag, "RET_SUCCESS");
                if (payload instanceof QuerySignVersionRsp) {
                    onQuerySuccess((QuerySignVersionRsp) payload);
                    return;
                }
                return;
            }
            onQueryFailed();
        } else if (what == 31001) {
            FilesLogger.i(tag, "RET_FAILED");
            onQueryFailed();
        } else if (what != 31002) {
            if (what == 31003) {
                if (payload != null) {
                    FilesLogger.i(tag, "QUERY_INFO_SUCCESS");
                    checkNeedSign(payload);
                } else {
                    onQueryFailed();
                }
            } else if (what != 32000) {
                FilesLogger.i(tag, "msg.what can not recognize");
            } else {
                saveLatestLocally();
            }
        } else {
            if (payload != null) {
                updateAgreeInfo(payload);
            } else {
                // A missing payload is handled like a failed query
                onQueryFailed();
            }
        }
    }

    /**
     * Has no effect when the response is not a QuerySignVersionRsp or its list is null or empty.
     * Otherwise it stores and confirms the first matching version, or 0 when nothing matches.
     * Example: entries of types [2, 1] with agreement type 1 pick the second entry's version.
     */
    public final void updateAgreeInfo(Object response) {
        String tag = "GetVersionHandler";
        FilesLogger.i(tag, "homepage signSuccess and updateAgreeInfo start");
        if (response instanceof QuerySignVersionRsp) {
            ArrayList versionInfos = ((QuerySignVersionRsp) response).getGetVersionInfo();
            if (versionInfos != null) {
                if (!versionInfos.isEmpty()) {
                    long matchedVersion = 0;
                    Iterator it = versionInfos.iterator();
                    while (it.hasNext()) {
                        GetVersionInfo versionInfo = (GetVersionInfo) it.next();
                        // The first match wins, and later entries of the same type are ignored.
                        if (versionInfo.getAgrType() == AgreementDialog.getAgreementType()) {
                            matchedVersion = versionInfo.getLatestVersion();
                            break;
                        }
                    }
                    this.latestVersion = matchedVersion;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("homepage signSuccess and updateAgreeInfo latestVersionInTMS：");
                    stringBuilder.append(this.latestVersion);
                    FilesLogger.i(tag, stringBuilder.toString());
                    AppManager.getInstance().updateAgreementConfirmedInfo(this.latestVersion);
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("homepage signSuccess updateAgreementConfirmedInfo ");
                    stringBuilder2.append(this.latestVersion);
                    FilesLogger.i(tag, stringBuilder2.toString());
                }
            }
        }
    }

    /**
     * Payloads that are not a TermsResponse are ignored. Only the first status that needs signing
     * is used.
     */
    public final void checkNeedSign(Object response) {
        if (response instanceof TermsResponse) {
            TermsResponse termsResponse = (TermsResponse) response;
            String tag = "GetVersionHandler";
            FilesLogger.i(tag, "GetVersionServiceTask newCheckIsNeedDialog start");
            Iterator it = termsResponse.getSignInfo().iterator();
            boolean needSign = false;
            while (it.hasNext()) {
                TermsResponse.UserSignatureStatus userSignatureStatus = (TermsResponse.UserSignatureStatus) it.next();
                if (userSignatureStatus.getNeedSign()) {
                    // The version is recorded before the dialog is created, so it is saved even if
                    // the activity is gone.
                    AppManager.getInstance().updateAgreementConfirmedInfo(userSignatureStatus.getLatestVersion());
                    needSign = true;
                    break;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("GetVersionServiceTask newCheckIsNeedDialog isNeedSign ");
            stringBuilder.append(needSign);
            FilesLogger.i(tag, stringBuilder.toString());
            if (needSign) {
                FilesLogger.w(tag, "newCheckMethod needSign and dialogReady");
                Activity activity = this.activityRef.get();
                // If the activity was collected, nothing is shown, and the check time is not saved
                // either.
                if (activity != null) {
                    AgreementDialog agreementDialog = new AgreementDialog(activity);
                    agreementDialog.setHandler(this);
                    agreementDialog.show();
                }
            } else {
                FilesLogger.i(tag, "GetVersionServiceTask  newCheckMethod remote version is not later than the local version.");
                AppManager.getInstance().saveAgreementCheckTime();
            }
        }
    }

    /**
     * onFailed is public and not final, so subclasses can change the failure behaviour. Here it
     * only logs.
     */
    public final void onQueryFailed() {
        FilesLogger.logError("GetVersionHandler", "dealQueryAgrFailed");
        onFailed();
    }

    public void onQuerySuccess(QuerySignVersionRsp querySignVersionRsp) {
        List versionInfos = querySignVersionRsp.getGetVersionInfo();
        // A null or empty list is replaced by a new empty list, so onNext always iterates safely
        // and ends up storing 0.
        if (versionInfos == null || versionInfos.isEmpty()) {
            FilesLogger.i("GetVersionHandler", "versionInfo is null");
            onNext(new ArrayList());
            return;
        }
        FilesLogger.i("GetVersionHandler", "dealQueryAgrSuccess doNext.");
        onNext(versionInfos);
    }

    public void onFailed() {
        FilesLogger.logError("GetVersionHandler", "doFailed");
    }

    /**
     * Uses the same first-match rule. The dialog is only asked to checkVersion, which may or may
     * not show it.
     */
    public void onNext(List<GetVersionInfo> list) {
        FilesLogger.logInfo("GetVersionHandler", "doNext");
        long matchedVersion = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            GetVersionInfo versionInfo = (GetVersionInfo) it.next();
            if (versionInfo.getAgrType() == AgreementDialog.getAgreementType()) {
                matchedVersion = versionInfo.getLatestVersion();
                break;
            }
        }
        this.latestVersion = matchedVersion;
        // latestVersion has already been updated even when the activity is gone.
        Activity activity = this.activityRef.get();
        if (activity != null) {
            AgreementDialog agreementDialog = new AgreementDialog(activity);
            agreementDialog.setHandler(this);
            agreementDialog.checkVersion(matchedVersion);
        }
    }

    /**
     * Saves the matched version as a string through saveAgreement and leaves the latestVersion
     * field unchanged. An empty list saves "0".
     */
    public void saveLatestVersion(List<GetVersionInfo> list) {
        FilesLogger.logDebug("GetVersionHandler", "versionInfos length:" + list.size());
        long matchedVersion = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            GetVersionInfo versionInfo = (GetVersionInfo) it.next();
            if (versionInfo.getAgrType() == AgreementDialog.getAgreementType()) {
                matchedVersion = versionInfo.getLatestVersion();
                break;
            }
        }
        AppManager.getInstance().saveAgreement(String.valueOf(matchedVersion));
    }

    /**
     * Writes whatever onNext or updateAgreeInfo last stored, or 0 if neither has run.
     */
    public void saveLatestLocally() {
        AppManager.getInstance().updateAgreementConfirmedInfo(this.latestVersion);
    }

    /**
     * Writes the same "0" that saveLatestVersion produces when nothing matches.
     */
    public void resetAgreement() {
        AppManager.getInstance().saveAgreement("0");
    }
}
