/*
 * Loads problem details, feedback lists and rating results through FeedbackCommonManager and
 * pushes each outcome into the view model. context must be set with setContext before any request,
 * and every callback casts it to Activity, so it must be an Activity. A failure with HTTP 401
 * while the SDK holds a pending access-token error is handled the same way each time: a one-shot
 * update listener is registered, the SDK is asked to refresh the token, and the request is resent
 * once with the new token. Ratings follow the same path through FeedbackRateCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqCommonUtils;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedback.entity.FeedbackViewEntity;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.faq.base.util.VideoCallBack;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

public class FeedbackPresenter extends AbstractModelHolder<FeedbackView> implements LifecyclePresenter {
    /**
     * Shared by every request and retry callback; it stays null until setContext runs.
     */
    public Context context;

    public Gson gson = new Gson();

    public FeedbackPresenter(FeedbackView view) {
        super(view);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void rate(final FeedBackRateRequest feedbackRateRequest, final boolean rateFlag, FeedbackViewEntity rateItem) {
        // The request is handed to the callback so that a 401 retry can resend the same rating
        // with a fresh token.
        FeedbackCommonManager.INSTANCE.postRate(this.context, feedbackRateRequest, new FeedbackRateCallback(this, EmptyHolder.class, (Activity) this.context, rateFlag, rateItem, feedbackRateRequest));
    }

    public void loadProblemDetail(final FeedBackRequest request) {
        // The error is checked first, so any result passed alongside an error is ignored.
        FeedbackCommonManager.INSTANCE.getDataFromDetail(this.context, request, new FaqCallback<FeedBackResponse.ProblemEnity>(FeedBackResponse.ProblemEnity.class, (Activity) this.context) {
            @Override
            public void onResult(Throwable error, FeedBackResponse.ProblemEnity problemEnity) {
                if (error != null) {
                    // An expired access token is refreshed through the SDK and the request is sent again
                    if ((error instanceof FaqWebServiceException) && ((FaqWebServiceException) error).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                        // The listener is registered before onSdkErr so it is already in place
                        // when the refreshed token is reported.
                        FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(request) {
                            @Override
                            public void onCallback(String key, String oldValue, String newValue, FeedBackRequest feedBackRequest) {
                                if ("accessToken".equals(key)) {
                                    // Unregistering first makes this a single retry, so later
                                    // token updates do not resend the request again.
                                    FaqSdk.getISdk().unregisterUpdateListener(this);
                                    // The request handed back to the listener receives the new
                                    // token before it is resent.
                                    feedBackRequest.setAccessToken(newValue);
                                    FeedbackCommonManager.INSTANCE.getDataFromDetail(FeedbackPresenter.this.context, feedBackRequest, new FaqCallback<FeedBackResponse.ProblemEnity>(FeedBackResponse.ProblemEnity.class, (Activity) FeedbackPresenter.this.context) {
                                        @Override
                                        public void onResult(Throwable error, final FeedBackResponse.ProblemEnity problemEnity) {
                                            // The retry checks only for a null result, while the
                                            // first attempt also treats a missing problem id as
                                            // empty data.
                                            if (error != null) {
                                                FeedbackPresenter.this.model.setThrowableView(error);
                                            } else if (problemEnity == null) {
                                                FeedbackPresenter.this.model.setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                                            } else {
                                                FeedbackPresenter.this.model.showProblemDetail(problemEnity);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // Reports the access token currently held by SdkProblemManager to the SDK,
                        // which starts the refresh the listener above waits for.
                        FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                    } else {
                        // Any other failure, including a 401 with no pending token error, goes
                        // straight to the error view.
                        FeedbackPresenter.this.model.setThrowableView(error);
                    }
                } else if (problemEnity == null || FaqStringUtil.isEmpty(problemEnity.getProblemId())) {
                    FeedbackPresenter.this.model.setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                } else {
                    FeedbackPresenter.this.model.showProblemDetail(problemEnity);
                }
            }
        });
    }

    public void loadFeedbackList(final FeedBackRequest request) {
        // The problem is marked read before the list is fetched, whatever the fetch returns.
        SdkProblemManager.getManager().setRead(this.context, request.getProblemId(), null);
        FeedbackCommonManager.INSTANCE.getFeedBackList(this.context, request, new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) this.context) {
            @Override
            public void onResult(Throwable error, FeedBackResponse feedBackResponse) {
                if (error != null) {
                    // An expired access token is refreshed through the SDK and the request is sent again
                    if ((error instanceof FaqWebServiceException) && ((FaqWebServiceException) error).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                        FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(request) {
                            @Override
                            public void onCallback(String key, String oldValue, String newValue, FeedBackRequest feedBackRequest) {
                                if ("accessToken".equals(key)) {
                                    FaqSdk.getISdk().unregisterUpdateListener(this);
                                    feedBackRequest.setAccessToken(newValue);
                                    FeedbackCommonManager.INSTANCE.getFeedBackList(FeedbackPresenter.this.context, feedBackRequest, new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) FeedbackPresenter.this.context) {
                                        @Override
                                        public void onResult(Throwable error, FeedBackResponse feedBackResponse) {
                                            // On the retry any error or null response falls back
                                            // to the no-feedback view, not the error view the
                                            // first attempt uses.
                                            if (error != null || feedBackResponse == null) {
                                                FeedbackPresenter.this.model.showNoFeedback();
                                            } else {
                                                FeedbackPresenter.this.model.showFeedbackList(feedBackResponse.getDataList());
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                        // Returning here keeps the error view from showing while the retry is
                        // pending.
                        return;
                    }
                    FeedbackPresenter.this.model.setThrowableView(error);
                } else if (feedBackResponse != null && !FaqCommonUtils.isEmpty(feedBackResponse.getDataList())) {
                    FeedbackPresenter.this.model.showFeedbackList(feedBackResponse.getDataList());
                } else {
                    FeedbackPresenter.this.model.showNoFeedback();
                }
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    public void downloadFile(String url, VideoCallBack videoCallBack, String fileName, String extra) {
        SdkProblemManager.getManager().downLoadFile((Activity) this.context, url, videoCallBack, fileName);
    }
}
