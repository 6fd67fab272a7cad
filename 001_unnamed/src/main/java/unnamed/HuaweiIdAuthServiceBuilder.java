/*
 * Builds the account auth service from the provided scope list, requesting an authorization code,
 * uid and access token. It returns null when no context is registered.
 */
package unnamed;

import android.content.Context;

import com.huawei.feedback.log.BaseLogger;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.List;

/**
 * Builder of {@link HuaweiIdAuthService}
 *
 */
public class HuaweiIdAuthServiceBuilder {
    /**
     * Log tag for the missing-context error.
     */
    private static final String TAG = "HuaweiIdAuthServiceBuilder";

    /**
     * Build a {@link HuaweiIdAuthService}
     *
     * @return {@link HuaweiIdAuthService}
     */
    public static HuaweiIdAuthService buildService() {
        // build HuaweiIdAuthParams
        List<Scope> lst = AuthScopeProvider.getScopeList();
        // The parameters are built before the context check, so they are thrown away when the
        // context is missing.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper().setScopeList(lst)
                .setAuthorizationCode()
                .setUid()
                .setAccessToken()
                .createParams();
        // get Context
        Context context = ManagerRegistry.getInstance().getContext();
        // Callers must handle a null service whenever the registry holds no context.
        if (context == null) {
            BaseLogger.e(TAG, "context is null");
            return null;
        }
        // build HuaweiIdAuthService
        return HuaweiIdAuthManager.getService(context, authParams);
    }
}
