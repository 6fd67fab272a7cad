/*
 * Signs the terms as a Runnable so it can be posted to a worker thread. It hands the callback
 * either the service's response or the CloudException's code and message.
 */
package unnamed;

import android.content.Context;

import com.huawei.hidisk.common.agreement.request.AgreementDialog;
import com.huawei.hidisk.common.agreement.request.ResultCallback;
import com.huawei.hidisk.common.agreement.request.TermsResponse;

/**
 * Signs the latest terms for the user with the terms service and reports the answer.
 */
public class TermsSignTask implements Runnable {
    public final Context context;

    public final ResultCallback<TermsResponse> callback;

    public TermsSignTask(Context context, ResultCallback<TermsResponse> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Only CloudException goes to onFailure; any other exception leaves run to the calling
            // thread.
            callback.onSuccess(new AgreementDialog().signAgreement());
        } catch (CloudException e) {
            FilesLogger.e("TermsSignTask", "sign failed: " + e.getMessage());
            callback.onFailure(e.getErrorCode(), e.getMessage());
        }
    }
}
