package unnamed;

import com.huawei.hicloud.request.basic.bean.BasicModuleConfigV3Rsp;

/**
 * Asks the module configuration whether requests carry the key parameter header, and keeps the
 * answer (SpUtil.setHeaderParam), as the upgrade check does.
 */
public class KeyParamHeaderCheckTask extends Task {
    @Override
    public void call() {
        try {
            BasicModuleConfigV3Rsp response = new BasicModuleConfigRequest(null).request(false);
            boolean isSupport = response.isKeyParamHeader();
            FilesLogger.i("KeyParamHeaderCheckTask", "is support keyParamHeader: " + isSupport);
            SpUtil.setHeaderParam(isSupport);
        } catch (Exception e) {
            FilesLogger.e("KeyParamHeaderCheckTask", "check exception: " + e.toString());
        }
    }
}
