/*
 * Handles the result of posting a rating. Success and ordinary failures go straight to the view
 * model. A 401 with a pending SDK token error instead passes this callback and the original
 * request to RateAccessTokenRetry, which resends the rating once the token is refreshed and
 * reports through RateRetryCallback using the fields kept here.
 */
package unnamed;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedback.entity.FeedbackViewEntity;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

public class FeedbackRateCallback extends FaqCallback<EmptyHolder> {
    /**
     * Public final so the retry classes can reach the presenter's context and model and report
     * with the same rateFlag and rateItem.
     */
    public final FeedbackPresenter presenter;
    public final boolean rateFlag;
    public final FeedbackViewEntity rateItem;
    public final FeedBackRateRequest request;

    public FeedbackRateCallback(FeedbackPresenter presenter, Class cls, Activity activity, boolean rateFlag, FeedbackViewEntity rateItem, FeedBackRateRequest request) {
        super(cls, activity);
        this.presenter = presenter;
        this.rateFlag = rateFlag;
        this.rateItem = rateItem;
        this.request = request;
    }

    @Override
    public void onResult(Throwable error, EmptyHolder result) {
        if (error != null) {
            // An expired access token is refreshed through the SDK and the rating is posted again
            if ((error instanceof FaqWebServiceException) && ((FaqWebServiceException) error).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                FaqSdk.getISdk().registerUpdateListener(new RateAccessTokenRetry(this, this.request));
                FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                // No model call is made here; the outcome is reported only after the retry
                // completes.
                return;
            }
            this.presenter.model.onRateFailed(this.rateItem);
        } else {
            this.presenter.model.onRateSuccess(this.rateFlag, this.rateItem);
        }
    }
}
