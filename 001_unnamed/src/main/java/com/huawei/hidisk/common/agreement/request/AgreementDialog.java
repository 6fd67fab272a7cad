package com.huawei.hidisk.common.agreement.request;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import unnamed.AccountInfo;
import unnamed.AppManager;
import unnamed.CloudException;
import unnamed.DialogOrderManager;
import unnamed.NumberParser;
import unnamed.ServiceHttpClient;
import unnamed.TermsOfServiceUpdDialog;

/**
 * The terms agreement: queries the terms service for the user's signatures and the latest
 * versions, reports a signature, and shows the updated-terms dialog on an activity.
 */
public class AgreementDialog {
    /** The agreement type of this app's terms in the terms service. */
    public static final int AGREEMENT_TYPE = 10016;

    public static final String GRS_KEY = "termsService";

    public Activity activity;

    public Handler handler;

    /** Set by checkVersion: the version shown is recorded when the user agrees. */
    public boolean recordOnAgree;

    public AgreementDialog() {
    }

    public AgreementDialog(Activity activity) {
        this.activity = activity;
    }

    public static int getAgreementType() {
        return AGREEMENT_TYPE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The user's signature state for this app's terms.
     */
    public TermsResponse queryAgreementFromService() throws CloudException {
        return post("/terms/v1/querySignStatus", TermsResponse.class);
    }

    /**
     * The latest terms versions for the country, e.g. "cn".
     */
    public QuerySignVersionRsp queryAgreementByCountry(String country) throws CloudException {
        JsonObject body = request();
        body.addProperty("country", country);
        return new Gson().fromJson(ServiceHttpClient.post(GRS_KEY, "/terms/v1/queryVersion", body.toString()),
                QuerySignVersionRsp.class);
    }

    /**
     * Tells the terms service that the signature made earlier succeeded on this device.
     */
    public TermsResponse reportSignSuccess() throws CloudException {
        return post("/terms/v1/reportSign", TermsResponse.class);
    }

    /**
     * Signs the latest terms for the user.
     */
    public TermsResponse signAgreement() throws CloudException {
        return post("/terms/v1/sign", TermsResponse.class);
    }

    /**
     * Shows the updated-terms dialog when latestVersion is newer than the confirmed one; otherwise
     * only the check time is saved.
     */
    public void checkVersion(long latestVersion) {
        long confirmed = NumberParser.parseLong(AppManager.getInstance().getAgreementConfirmedVersion());
        if (latestVersion > confirmed) {
            // Agreeing records latestVersion as the confirmed one: the handler keeps it for its
            // message 32000.
            recordOnAgree = true;
            show();
        } else {
            AppManager.getInstance().saveAgreementCheckTime();
        }
    }

    /**
     * Shows the updated-terms dialog on the activity; it stays the one shown until answered.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppManager.getInstance().setAgreementDialogShown(true);
        // The start-up dialog queue shows it in its turn ("protocolUpgrade" comes first).
        DialogOrderManager.getInstance().dialogReady("protocolUpgrade",
                new TermsOfServiceUpdDialog(activity, new AccountInfo() {
                    @Override
                    public void accept() {
                        super.accept();
                        if (recordOnAgree && handler != null) {
                            handler.sendEmptyMessage(32000);
                        }
                    }
                }, true));
    }

    private JsonObject request() {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", TermsRequest.getAccessToken());
        body.addProperty("nsp_svc", TermsRequest.getNspSvc());
        body.addProperty("agrType", getAgreementType());
        return body;
    }

    private <T> T post(String path, Class<T> type) throws CloudException {
        T result = new Gson().fromJson(ServiceHttpClient.post(GRS_KEY, path, request().toString()), type);
        if (result == null) {
            throw new CloudException(3012, "empty terms answer", "AgreementDialog");
        }
        return result;
    }
}
