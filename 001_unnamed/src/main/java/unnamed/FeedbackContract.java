/*
 * Pairs the feedback screen with its presenter. View's defaults forward six of the FeedbackView
 * reports to its own five methods. A screen implementing View therefore writes those five, plus
 * onRateFailed, which has no default here.
 */
package unnamed;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.feedback.entity.FeedbackViewEntity;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;

import java.util.List;

/**
 * The feedback details screen and its presenter. The screen names the presenter's reports in its
 * own words; the defaults below tell which report is which.
 */
public interface FeedbackContract {
    interface View extends FeedbackView {
        void onLoadError(Throwable throwable);

        void showError(FaqConstants.FaqErrorCode code);

        void showProblemList(List<FeedBackResponse.ProblemEnity> problemEnities);

        void showEmptyState();

        void showEvaluation(boolean isUseful, FeedbackViewEntity entity);

        @Override
        default void setThrowableView(Throwable error) {
            // A load failure that comes as a Throwable, as opposed to an error code, goes to
            // onLoadError.
            onLoadError(error);
        }

        @Override
        default void setErrorView(FaqConstants.FaqErrorCode code) {
            showError(code);
        }

        @Override
        default void showProblemDetail(FeedBackResponse.ProblemEnity problemEnity) {
            // A single problem is shown through the same list method as a full list, as a
            // one-element list.
            showProblemList(java.util.Collections.singletonList(problemEnity));
        }

        @Override
        default void showNoFeedback() {
            showEmptyState();
        }

        @Override
        default void showFeedbackList(List<FeedBackResponse.ProblemEnity> problemEnities) {
            // A list from the presenter and a single detail both end in showProblemList, so the
            // screen draws them the same way.
            showProblemList(problemEnities);
        }

        @Override
        default void onRateSuccess(boolean isUseful, FeedbackViewEntity entity) {
            showEvaluation(isUseful, entity);
        }
    }

    /**
     * Adds no methods to ModelHolder.
     */
    interface Presenter extends ModelHolder {
    }
}
