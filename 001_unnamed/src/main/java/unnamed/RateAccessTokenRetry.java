/*
 * One-shot SDK update listener that, when the access token changes, resends the rating with the
 * new token, using the presenter context held by the original callback and passing itself to
 * RateRetryCallback for reporting.
 */
package unnamed;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;

public class RateAccessTokenRetry extends BaseSdkUpdateRequest<FeedBackRateRequest> {
    public final FeedbackRateCallback callback;

    public RateAccessTokenRetry(FeedbackRateCallback feedbackRateCallback, FeedBackRateRequest request) {
        super(request);
        this.callback = feedbackRateCallback;
    }

    @Override
    public void onCallback(String key, String oldValue, String newValue, FeedBackRateRequest baseSdkRequest) {
        if ("accessToken".equals(key)) {
            // Unregistering before the resend keeps later token updates from posting the rating
            // again.
            FaqSdk.getISdk().unregisterUpdateListener(this);
            baseSdkRequest.setAccessToken(newValue);
            FeedbackCommonManager.INSTANCE.postRate(this.callback.presenter.context, baseSdkRequest, new RateRetryCallback(this, EmptyHolder.class, (Activity) this.callback.presenter.context));
        }
    }
}
