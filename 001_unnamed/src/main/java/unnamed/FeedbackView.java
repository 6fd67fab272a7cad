/*
 * Declares the seven results a presenter hands to the feedback screen: load failures, the problem
 * list or detail, the empty case and the outcome of rating. It extends Model.
 */
package unnamed;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.feedback.entity.FeedbackViewEntity;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;

import java.util.List;

/**
 * What FeedbackPresenter reports to the feedback screen.
 */
public interface FeedbackView extends Model {
    void setThrowableView(Throwable error);

    void setErrorView(FaqConstants.FaqErrorCode code);

    void showProblemDetail(FeedBackResponse.ProblemEnity problemEnity);

    void showNoFeedback();

    void showFeedbackList(List<FeedBackResponse.ProblemEnity> problemEnities);

    /**
     * FeedbackContract.View gives every method but this one a default, so each screen must handle
     * a failed rating itself.
     */
    void onRateFailed(FeedbackViewEntity entity);

    void onRateSuccess(boolean isUseful, FeedbackViewEntity entity);
}
