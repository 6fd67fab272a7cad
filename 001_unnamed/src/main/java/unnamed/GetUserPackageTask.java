/*
 * Fetches the user's package together with its used amount, writes the outcome into the shared
 * RequestReport and posts it to the handler. Success sends 2001 with the package. A
 * CloudException, including the one raised for a missing effective package, sets a "114_"-prefixed
 * code and sends 2101 with the exception.
 */
package unnamed;

import android.os.Handler;

import com.huawei.cloud.pay.model.UserPackage;

public class GetUserPackageTask extends BaseTask {
    public Handler handler;
    public RequestReport result;

    public GetUserPackageTask(Handler handler, RequestReport downloadRequest) {
        this.handler = handler;
        this.result = downloadRequest;
    }

    @Override
    public void runTask() {
        try {
            UserPackage userPackage = UserPackageManager.getInstance().getUserPackage(this.result);
            userPackage.setUsed(UserPackageManager.getInstance().getUsed(this.result));
            if (userPackage.getEffectivePackage() == null) {
                throw new CloudException(1, "get userPackage info failed.", "getUserPackage");
            }
            // The report is written before each sendMessage call.
            this.result.setResultCode(String.valueOf(0));
            this.result.setResultMessage("success");
            sendMessage(this.handler, 2001, userPackage);
        } catch (CloudException e) {
            FilesLogger.w("GetUserPackageTask", "get user space err. " + e.getCode() + " " + e.getMessage());
            this.result.setResultCode("114_" + e.getCode());
            this.result.setResultMessage(e.getMessage());
            sendMessage(this.handler, 2101, e);
        }
    }
}
