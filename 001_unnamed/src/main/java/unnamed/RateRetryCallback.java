/*
 * Reports the resent rating to the view model with the flag and item stored in the original
 * FeedbackRateCallback; any error, including another 401, is reported as a failure with no further
 * retry.
 */
package unnamed;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;

public class RateRetryCallback extends FaqCallback<EmptyHolder> {
    public final RateAccessTokenRetry retry;

    public RateRetryCallback(RateAccessTokenRetry retry, Class cls, Activity activity) {
        super(cls, activity);
        this.retry = retry;
    }

    @Override
    public void onResult(Throwable error, EmptyHolder result) {
        if (error == null) {
            FeedbackRateCallback callback = this.retry.callback;
            callback.presenter.model.onRateSuccess(callback.rateFlag, callback.rateItem);
            return;
        }
        FeedbackRateCallback callback = this.retry.callback;
        callback.presenter.model.onRateFailed(callback.rateItem);
    }
}
