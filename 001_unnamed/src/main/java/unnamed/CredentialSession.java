/*
 * Holds the client, context, network capability, config and appId needed to request a credential,
 * and builds one CredentialHelper in the constructor. Each requestCredential call builds a fresh
 * CredentialExecutor from these fields and the shared helper, then asks it for the credential.
 * sessionId is copied back from that executor after every request, whether it returns or throws.
 */
package unnamed;

import android.content.Context;

import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability;

public class CredentialSession {
    public CredentialConfig config;
    public String appId;
    public Context context;
    public CredentialHelper helper;
    /**
     * Not set by the constructor; requestCredential overwrites it after each call, even a failing
     * one.
     */
    public String sessionId;
    public CredentialClient credentialClient;
    public NetworkCapability networkCapability;

    /**
     * A new executor is built per call, while the same helper instance is reused across calls. The
     * executor is also passed to its own applyCredential as the last argument, and any
     * CodedException propagates to the caller.
     */
    public final Credential requestCredential(int credentialType, String localTransType,
                                              String tenancyId) throws CodedException {
        CredentialExecutor.Builder builder = new CredentialExecutor.Builder();
        builder.credentialClient = credentialClient;
        builder.context = context;
        builder.helper = this.helper;
        builder.networkCapability = networkCapability;
        CredentialExecutor credentialExecutor = new CredentialExecutor(builder);

        Credential credential;
        try {
            credential = credentialExecutor.applyCredential(credentialType, config.getConfigValue(), appId,
                    localTransType, tenancyId, credentialExecutor);
        } finally {
            // 将成功或失败后得到的session id 重新赋值
            sessionId = credentialExecutor.getSessionId();
        }

        return credential;
    }

    public CredentialSession(CredentialClient credentialClient, Context context,
                             NetworkCapability networkCapability, CredentialConfig config, String appId) {
        this.credentialClient = credentialClient;
        this.context = context;
        this.networkCapability = networkCapability;
        this.appId = appId;
        this.config = config;
        // Built once per session and handed to every executor that requestCredential creates.
        this.helper = new CredentialHelper(context, config, networkCapability);
    }
}
