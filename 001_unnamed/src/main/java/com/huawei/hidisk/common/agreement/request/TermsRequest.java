package com.huawei.hidisk.common.agreement.request;

import com.google.gson.JsonObject;

import unnamed.AccessTokenManager;
import unnamed.AgreementVersionTask;
import unnamed.AppContext2;

/**
 * The fields every terms service request carries: the user's access token, the service name and
 * the request body with the agreement type and country.
 */
public class TermsRequest {
    public static String getAccessToken() {
        return AccessTokenManager.getInstance().getAccessToken();
    }

    public static String getNspSvc() {
        return "as.user.terms";
    }

    public static String getRequest() {
        JsonObject request = new JsonObject();
        request.addProperty("agrType", AgreementDialog.getAgreementType());
        request.addProperty("country", AgreementVersionTask.getCountryCode(AppContext2.getContext()));
        return request.toString();
    }
}
