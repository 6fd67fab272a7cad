/*
 * Runs an ad recall through a primary source, hands its raw result to the optional delegate, and
 * retries with a second source when that result is null or empty. Filtering returns the response
 * unchanged.
 */
package unnamed;

import android.content.Context;

public class AdRecallLoader extends BaseContextComponent {
    public AdRecallLoader(Context context, RecallDelegate delegate) {
        super(context, delegate);
    }

    @Override
    public <T> AdResponse recall(AdRequest request, T request2) {
        TaskLogger.info("LRFS", "recall");
        AdResponse response = new com.huawei.ads.adsrec.v(appContext).a(request, request2);
        RecallDelegate delegate = this.delegate;
        // The delegate only ever sees the primary result, even an empty one. It is called before
        // the fallback runs, so it never receives the fallback response.
        if (delegate != null) {
            delegate.onResult(response);
        }
        boolean isResponseEmpty = isEmptyResponse(response);

        TaskLogger.debug("LRFS", "ad rsp empty: %s", isResponseEmpty);
        if (isResponseEmpty) {
            response = new com.huawei.ads.adsrec.j(appContext).a(request, request2);
        }

        return response;
    }

    @Override
    public <T> AdResponse filter(AdRequest request, AdResponse response) {
        return response;
    }

    public final boolean isEmptyResponse(AdResponse response) {
        if (response == null) {
            return true;
        }
        return response.isEmpty();
    }
}
