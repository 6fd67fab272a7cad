/*
 * Keeps advertising parameters in a static field. The field is filled once, when the class is
 * first loaded, by parsing JSON that EncryptManager holds under a fixed key. saveAdParameters
 * replaces the field and writes the new value back under that key as JSON.
 */
package unnamed;

import com.google.gson.Gson;
import com.huawei.android.hicloud.agd.ads.AdParametersExt;

/**
 * agd广告参数保存类
 */
public class AdParamKeeper {
    private static final String AGD_EXT_PARAM_SP = "agd_ext_param_key";
    public static AdParametersExt adParameters =
            new Gson().fromJson(EncryptManager.getInstance().getString(AGD_EXT_PARAM_SP, ""), AdParametersExt.class);

    public static void saveAdParameters(AdParametersExt params) {
        // A null argument changes nothing, so the field and the stored JSON keep their earlier
        // contents.
        if (params == null) {
            return;
        }
        adParameters = params;
        FilesLogger.i("AgdParamKeeper", "save adParametersExt:" + params.toString());
        EncryptManager.getInstance().putString(AGD_EXT_PARAM_SP, new Gson().toJson(adParameters));
    }
}
