package unnamed;

import com.google.gson.Gson;
import com.huawei.hicloud.request.basic.bean.BasicModuleConfigV3Rsp;

/**
 * Asks the basic config service for the module config (forced upgrade state and the key-param
 * header switch) of one module, or of all when the module is null.
 */
public class BasicModuleConfigRequest {
    public final String module;

    public BasicModuleConfigRequest(String module) {
        this.module = module;
    }

    /**
     * With useStored set, a module config stored earlier is returned without a request.
     */
    public BasicModuleConfigV3Rsp request(boolean useStored) throws CloudException {
        if (useStored) {
            BasicModuleConfigV3Rsp stored = AppPreferences.getInstance().getModuleConfig();
            if (stored != null) {
                return stored;
            }
        }
        String body = "{\"cmd\":\"getModuleConfigV3\",\"module\":" + new Gson().toJson(module) + "}";
        BasicModuleConfigV3Rsp rsp = new Gson().fromJson(
                ServiceHttpClient.post("basicConfig", "/config/v3/module", body), BasicModuleConfigV3Rsp.class);
        if (rsp == null) {
            throw new CloudException(3012, "empty module config", "BasicModuleConfigRequest");
        }
        return rsp;
    }
}
