/*
 * Runs a gated check of the service agreement and reports the result to a Handler. call() returns
 * early unless the build is the Chinese version, migrateIfFirstBoot() returns true (skipped in
 * report mode), no terms dialog is showing, and at least 24 hours have passed since the last check
 * (also skipped in report mode). In report mode it first reports sign success; in normal mode a
 * pending "isReport" preference stops the run. queryAgreement then asks the service, and only when
 * no cached signed terms come back does it query by country code. It posts one Message whose code
 * is 31000, 31001 or 31003.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.agreement.request.AgreementDialog;
import com.huawei.hidisk.common.agreement.request.TermsResponse;

import java.util.Locale;

/**
 * AgreementVersionTask
 *
 */
public class AgreementVersionTask extends Task {
    /**
     * Static, so queries from every instance run one at a time, and each query's Message is sent
     * before the next query starts.
     */
    public static final Object LOCK = new Object();

    public Handler handler;

    public Context context;

    /**
     * When true, call() skips the confirmation and 24-hour checks and reports sign success before
     * any query.
     */
    public boolean isReportMode;

    /**
     * Constructor
     *
     * @param context Context
     * @param handler Handler
     * @param isReport boolean
     */
    public AgreementVersionTask(Context context, Handler handler, boolean isReport) {
        this.handler = handler;
        this.context = context;
        isReportMode = isReport;
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param handler Handler
     */
    public AgreementVersionTask(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        isReportMode = false;
    }

    /**
     * 获取isoCountry，返回国家缩写
     *
     * @param context Context
     * @return 返回国家缩写
     */
    public static String getCountryCode(Context context) {
        String countryCode = PackageUtil.getIsoCountry(context);
        // Lower-casing with Locale.US gives the same result on any device locale. A null or empty
        // country yields "" rather than null.
        return TextUtils.isEmpty(countryCode) ? "" : countryCode.toLowerCase(Locale.US);
    }

    public final void queryAgreement() {
        FilesLogger.i("GetVersionServiceTask", "start quety agreement");
        // The handler is the target here; handleResponse may fill what and obj before the country
        // query overwrites them.
        Message msg = Message.obtain(handler);
        synchronized (LOCK) {
            final AgreementDialog agreementDialog = new AgreementDialog();

            // A false result means cached signed terms were found: what stays 31003, obj holds the
            // TermsResponse, and the country query is skipped.
            if (handleResponse(agreementDialog, msg)) {
                try {
                    msg.what = 31000;
                    msg.obj = agreementDialog.queryAgreementByCountry(getCountryCode(context));
                    // An empty or null result counts as failure 31001, the same as a
                    // CloudException.
                    if ("".equals(msg.obj) || msg.obj == null) {
                        msg.what = 31001;
                    }
                } catch (CloudException e) {
                    msg.what = 31001;
                }
            }
            FilesLogger.i("GetVersionServiceTask", " queryAgreement message :" + msg.what);
            // The message is sent inside the lock, so messages reach the handler in the order the
            // queries ran.
            handler.sendMessage(msg);
        }
    }

    public final boolean handleResponse(AgreementDialog agreementDialog, Message msg) {
        // Defaults to true, so an exception or an unusable response sends the caller on to the
        // country query.
        boolean isNeedUpdate = true;
        try {
            msg.obj = agreementDialog.queryAgreementFromService();
            FilesLogger.i("GetVersionServiceTask", "homepage queryAgreementFromService start");
            if (msg.obj instanceof TermsResponse) {
                TermsResponse termsResponse = (TermsResponse) msg.obj;
                // The cache counts only with a nonzero cache time and non-empty sign info. For
                // example, a cache time of 0 forces a fresh query even when sign info is present.
                if (termsResponse.getCacheTimeMillsec() != 0 && termsResponse.getSignInfo() != null
                        && !termsResponse.getSignInfo().isEmpty()) {
                    msg.what = 31003;
                    isNeedUpdate = false;
                }
            }
        } catch (Exception e) {
            FilesLogger.i("GetVersionServiceTask", "homepage queryAgreementFromService fail");
        }
        return isNeedUpdate;
    }

    @Override
    public void call() {
        // 条件1：国内版本
        if (!HiDiskCommonUtil.isChineseVersion()) {
            FilesLogger.i("GetVersionServiceTask", "is not ChineseVersion, return");
            return;
        }

        // 条件2：已确认同意协议
        if (!isReportMode && !AppManager.getInstance().migrateIfFirstBoot()) {
            FilesLogger.i("GetVersionServiceTask", "is not AgreementConfirmed, return");
            return;
        }

        // 正在展示协议界面
        if (AppManager.getInstance().isAgreementDialogShown()) {
            FilesLogger.i("GetVersionServiceTask", "terms dialog is shown now");
            return;
        }

        // 条件3：请求间隔大于QUERY_INTERVAL 24hour
        long agreementCheckTime = AppManager.getInstance().getAgreementCheckTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs also treats a check time in the future as recent. For example, a check time one
        // hour ahead gives 3,600,000 < 86,400,000, so the run is skipped.
        if (!isReportMode && Math.abs(currentTimeMillis - agreementCheckTime)
                < 86400000L) {
            FilesLogger.i("GetVersionServiceTask", "check time interval lower than QUERY_INTERVAL");
            return;
        }
        // Without a context the country code can't be read, so failure 31001 is sent straight
        // away.
        if (context == null) {
            FilesLogger.i("GetVersionServiceTask", "mContext is null");
            final Message msg = Message.obtain();
            msg.what = 31001;
            handler.sendMessage(msg);
            return;
        }
        // 检查上报成功
        if (isReportMode) {
            try {
                // Error code 0 clears the flag and ends the run with no query. A nonzero code
                // falls through to the query and leaves the flag unchanged. A CloudException sets
                // the flag, so later normal-mode runs stop at the isNeedReport check.
                if (new AgreementDialog().reportSignSuccess().getErrorCode() == 0) {
                    FilesLogger.i("GetVersionServiceTask", "homepage reportSignSuc sucess ");
                    PrefsUtil.putBoolean(context, "account_info",
                            "isReport", false);
                    return;
                }
            } catch (CloudException e) {
                FilesLogger.e("GetVersionServiceTask", "homepage reportSignSuc onFailed: " + e.getMessage());
                PrefsUtil.putBoolean(context, "account_info",
                        "isReport", true);
            }
        } else {
            // 检查上报标记
            boolean isNeedReport = PrefsUtil.getBoolean(context, "account_info",
                    "isReport", false);
            FilesLogger.i("GetVersionServiceTask", "GetVersionServiceTask isNeedReport " + isNeedReport);
            // A pending report blocks every normal-mode query until a report-mode run clears the
            // flag.
            if (isNeedReport) {
                return;
            }
        }
        // 版本号检查
        queryAgreement();
    }
}
