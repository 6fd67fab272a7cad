/*
 * Builds a feedback request from stored feedback info and SDK-provided values, sends it through
 * FeedbackCommonManager, and reports the outcome to a weakly held SubmitListener.
 * setSubmitListener starts the work: submit picks updateFeedbackInfo when the SDK's isDeepLink
 * value is "Y" and submitFeedback otherwise. Those two first attempts handle error code 401 with a
 * pending access-token error by registering a one-shot update listener, asking the SDK for a new
 * token, and resending through callFeedbackService or submitFeedbackDeleteZip, neither of which
 * refreshes again. Every outcome that reaches the listener uses status 6 for success or 7 for
 * failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackInfo;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackZipBean;
import com.huawei.phoneservice.feedbackcommon.network.FeedbackWebConstants;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;
import com.huawei.phoneservice.feedbackcommon.utils.SubmitListener;
import com.huawei.phoneservice.feedbackcommon.utils.ZipUtil;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

public class FeedbackSubmitter extends FeedbackSubmitBase {
    public FeedbackInfo feedbackInfo;
    public List<String> fileNames;
    /**
     * Weak, so this submitter does not keep the listener alive; once the listener is collected,
     * results are dropped without notice.
     */
    public WeakReference<SubmitListener> listenerRef;

    /**
     * Calling this sends the feedback; a null listener keeps any earlier one, and the submission
     * still goes out.
     */
    public void setSubmitListener(SubmitListener listener) {
        if (listener != null) {
            this.listenerRef = new WeakReference<>(listener);
        }
        submit();
    }

    /**
     * Only stores its arguments; no request is built until setSubmitListener or submit runs.
     */
    public FeedbackSubmitter(Context context, boolean zipEnabled, List<String> fileNames, List<FeedbackZipBean> zipBeans, FeedbackInfo feedbackInfo) {
        this.context = context;
        this.fileNames = fileNames;
        this.feedbackInfo = feedbackInfo;
        this.zipEnabled = zipEnabled;
        this.zipBeans = zipBeans;
    }

    /**
     * Resend path after a token refresh from submitFeedback: a 401 here goes straight to
     * notifyError without a second refresh, and success does not delete the zip file.
     */
    public final void callFeedbackService(final FeedbackRequest feedbackRequest) {
        Submit submit = FeedbackCommonManager.INSTANCE.callFeedBackService(this.context, feedbackRequest, new FaqCallback<FeedbackResponse>(FeedbackResponse.class, null) {
            @Override // com.huawei.phoneservice.faq.base.network.FaqCallback
            public void onResult(Throwable error, FeedbackResponse result) {
                // Timeouts and refused connections report code 1, service errors go through
                // notifyError, and anything else, including a null result with no error, reports
                // code 3.
                if (error != null || result == null) {
                    if ((error instanceof SocketTimeoutException) || (error instanceof ConnectException)) {
                        FeedbackSubmitter.this.notifySubmitListener(7, 1, null);
                    } else if (error instanceof FaqWebServiceException) {
                        FeedbackSubmitter.this.notifyError((FaqWebServiceException) error);
                    } else {
                        FeedbackSubmitter.this.notifyError(null);
                    }
                } else {
                    FeedbackSubmitter.this.notifySubmitListener(6, -1, result.message);
                }
            }
        });
        // Clearing the old weak reference only drops it and leaves the earlier Submit untouched;
        // submitRef then tracks the newest call.
        Reference<?> previous = this.submitRef;
        if (previous != null) {
            previous.clear();
        }
        this.submitRef = new WeakReference<>(submit);
    }

    /**
     * Resend path after updateFeedbackInfo gets a new token: it calls the feedback service instead
     * of the update call, deletes the local zip file on success and never refreshes again.
     */
    public final void submitFeedbackDeleteZip(final FeedbackRequest feedbackRequest) {
        Submit submit = FeedbackCommonManager.INSTANCE.callFeedBackService(this.context, feedbackRequest, new FaqCallback<FeedbackResponse>(FeedbackResponse.class, null) {
            @Override // com.huawei.phoneservice.faq.base.network.FaqCallback
            public void onResult(Throwable error, FeedbackResponse result) {
                if (error == null && result != null) {
                    ZipUtil.deleteFile(new File(FeedbackWebConstants.getZipFilePath(FeedbackSubmitter.this.context)));
                    FeedbackSubmitter.this.notifySubmitListener(6, -1, result.message);
                } else if ((error instanceof SocketTimeoutException) || (error instanceof ConnectException)) {
                    FeedbackSubmitter.this.notifySubmitListener(7, 1, null);
                } else if (error instanceof FaqWebServiceException) {
                    FeedbackSubmitter.this.notifyError((FaqWebServiceException) error);
                } else {
                    FeedbackSubmitter.this.notifyError(null);
                }
            }
        });
        Reference<?> previous = this.submitRef;
        if (previous != null) {
            previous.clear();
        }
        this.submitRef = new WeakReference<>(submit);
    }

    /**
     * Returns null when no listener was set or the listener has been collected.
     */
    public final SubmitListener getListener() {
        WeakReference<SubmitListener> weakReference = this.listenerRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * First attempt when deep-link mode is off; on success it deletes the zip file at
     * FeedbackWebConstants.getZipFilePath before notifying.
     */
    public final void submitFeedback(final FeedbackRequest feedbackRequest) {
        Submit submit = FeedbackCommonManager.INSTANCE.callFeedBackService(this.context, feedbackRequest, new FaqCallback<FeedbackResponse>(FeedbackResponse.class, null) {
            @Override // com.huawei.phoneservice.faq.base.network.FaqCallback
            public void onResult(Throwable error, FeedbackResponse result) {
                if (error == null && result != null) {
                    ZipUtil.deleteFile(new File(FeedbackWebConstants.getZipFilePath(FeedbackSubmitter.this.context)));
                    FeedbackSubmitter.this.notifySubmitListener(6, -1, result.message);
                } else {
                    boolean isServiceError = error instanceof FaqWebServiceException;
                    // A refresh is tried only for error code 401 while the SDK reports an
                    // access-token error; a 401 without that goes to notifyError like any other
                    // service error.
                    if (isServiceError && ((FaqWebServiceException) error).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                        // Refresh the access token, then send the request again.
                        BaseSdkUpdateRequest<FeedbackRequest> updateRequest = new BaseSdkUpdateRequest<FeedbackRequest>(feedbackRequest) {
                            @Override // com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest
                            public void onCallback(String sdkName, String serName, String value, FeedbackRequest t) {
                                // Updates for other SDK keys are ignored, so the listener stays
                                // registered until an accessToken update arrives.
                                if ("accessToken".equals(sdkName)) {
                                    // Unregistering first makes this listener one-shot; the
                                    // request then carries the new token into callFeedbackService.
                                    FaqSdk.getISdk().unregisterUpdateListener(this);
                                    Reference<?> temp = FeedbackSubmitter.this.sdkUpdateRef;
                                    if (temp != null) {
                                        temp.clear();
                                        FeedbackSubmitter.this.sdkUpdateRef = null;
                                    }
                                    t.setAccessToken(value);
                                    FeedbackSubmitter.this.callFeedbackService(t);
                                }
                            }
                        };
                        // The reference to any earlier pending update listener is dropped, so
                        // sdkUpdateRef names only the newest one.
                        Reference<?> temp = FeedbackSubmitter.this.sdkUpdateRef;
                        if (temp != null) {
                            temp.clear();
                        }
                        FeedbackSubmitter.this.sdkUpdateRef = new WeakReference<>(updateRequest);
                        FaqSdk.getISdk().registerUpdateListener(updateRequest);
                        // The listener is registered before the token error is reported, so it is
                        // already in place if the SDK answers during this call.
                        FaqSdk.getISdk().onSdkErr("accessToken", FaqSdk.getSdk().getSdk("accessToken"));
                    } else if ((error instanceof SocketTimeoutException) || (error instanceof ConnectException)) {
                        FeedbackSubmitter.this.notifySubmitListener(7, 1, null);
                    } else if (isServiceError) {
                        FeedbackSubmitter.this.notifyError((FaqWebServiceException) error);
                    } else {
                        FeedbackSubmitter.this.notifyError(null);
                    }
                }
            }
        });
        Reference<?> previous = this.submitRef;
        if (previous != null) {
            previous.clear();
        }
        this.submitRef = new WeakReference<>(submit);
    }

    /**
     * Does nothing when feedbackInfo is null, so the listener is never called in that case.
     */
    public void submit() {
        FeedbackInfo info = this.feedbackInfo;
        if (info != null) {
            FeedbackRequest feedbackRequest = new FeedbackRequest();
            feedbackRequest.setProblemId(info.getProblemId());
            feedbackRequest.setChannel(FaqSdk.getSdk().getSdk("channel"));
            feedbackRequest.setCountry(FaqSdk.getSdk().getSdk("country"));
            feedbackRequest.setLanguageCode(FaqSdk.getSdk().getSdk("languageCode"));
            feedbackRequest.setLanguage(FaqSdk.getSdk().getSdk("language"));
            feedbackRequest.setProblemDesc(this.feedbackInfo.getProblemDesc());
            feedbackRequest.setContact(this.feedbackInfo.getContact());
            List<String> list = this.fileNames;
            // A null list leaves the request's file names unset instead of setting them to null.
            if (list != null) {
                feedbackRequest.setFileNames(list);
            }
            feedbackRequest.setShaSn(FaqSdk.getSdk().getSdk("shaSN"));
            feedbackRequest.setEmuiVersion(FaqSdk.getSdk().getSdk("emuiVersion"));
            feedbackRequest.setAppVersion(FaqSdk.getSdk().getSdk("appVersion"));
            feedbackRequest.setModel(FaqSdk.getSdk().getSdk("model"));
            feedbackRequest.setAccessToken(FaqSdk.getSdk().getSdk("accessToken"));
            // Soft version and SR code are set only when non-empty; otherwise the request keeps
            // its own values.
            String platform = FaqSdk.getSdk().getSdk("softversion");
            if (!TextUtils.isEmpty(platform)) {
                feedbackRequest.setSoftVersion(platform);
            }
            if (!TextUtils.isEmpty(this.feedbackInfo.getSrCode())) {
                feedbackRequest.setSrCode(this.feedbackInfo.getSrCode());
            }
            feedbackRequest.setProblemType(this.feedbackInfo.getProblemType());
            if (!TextUtils.isEmpty(String.valueOf(this.feedbackInfo.getAssociatedId()))) {
                feedbackRequest.setAssociatedId(this.feedbackInfo.getAssociatedId());
                feedbackRequest.setUniqueCode(this.feedbackInfo.getUniqueCode());
            }
            // With zipping on, ".zip" is appended to the stored name, so "log" becomes "log.zip",
            // and the zip beans are attached.
            if (this.zipEnabled) {
                feedbackRequest.setZipFileName(this.feedbackInfo.getZipFileName() + ".zip");
                feedbackRequest.setZipBeans(this.zipBeans);
            }
            // Comparing against the literal keeps this safe when the SDK returns null; deep-link
            // mode updates existing feedback instead of submitting new feedback.
            if ("Y".equals(FaqSdk.getSdk().getSdk("isDeepLink"))) {
                updateFeedbackInfo(feedbackRequest);
            } else {
                submitFeedback(feedbackRequest);
            }
        }
    }

    /**
     * Success is reported without deleting the zip file; after a token refresh the request is
     * resent through submitFeedbackDeleteZip.
     */
    public final void updateFeedbackInfo(final FeedbackRequest feedbackRequest) {
        Submit submit = FeedbackCommonManager.INSTANCE.updateFeedBackInfo(this.context, feedbackRequest, new FaqCallback<FeedbackResponse>(FeedbackResponse.class, null) {
            @Override // com.huawei.phoneservice.faq.base.network.FaqCallback
            public void onResult(Throwable error, FeedbackResponse result) {
                // Becomes true only for error code 401 while the SDK reports an access-token
                // error; a success leaves it false.
                boolean tokenExpired = false;
                if (error == null && result != null) {
                    FeedbackSubmitter.this.notifySubmitListener(6, -1, result.message);
                } else if ((error instanceof FaqWebServiceException) && ((FaqWebServiceException) error).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                    tokenExpired = true;
                }
                if (tokenExpired) {
                    // Refresh the access token, then submit the feedback again.
                    BaseSdkUpdateRequest<FeedbackRequest> updateRequest = new BaseSdkUpdateRequest<FeedbackRequest>(feedbackRequest) {
                        @Override // com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest
                        public void onCallback(String sdkName, String serName, String value, FeedbackRequest t) {
                            if ("accessToken".equals(sdkName)) {
                                FaqSdk.getISdk().unregisterUpdateListener(this);
                                Reference<?> temp = FeedbackSubmitter.this.sdkUpdateRef;
                                if (temp != null) {
                                    temp.clear();
                                    FeedbackSubmitter.this.sdkUpdateRef = null;
                                }
                                t.setAccessToken(value);
                                FeedbackSubmitter.this.submitFeedbackDeleteZip(t);
                            }
                        }
                    };
                    Reference<?> temp = FeedbackSubmitter.this.sdkUpdateRef;
                    if (temp != null) {
                        temp.clear();
                    }
                    FeedbackSubmitter.this.sdkUpdateRef = new WeakReference<>(updateRequest);
                    FaqSdk.getISdk().registerUpdateListener(updateRequest);
                    FaqSdk.getISdk().onSdkErr("accessToken", FaqSdk.getSdk().getSdk("accessToken"));
                } else if ((error instanceof SocketTimeoutException) || (error instanceof ConnectException)) {
                    FeedbackSubmitter.this.notifySubmitListener(7, 1, null);
                } else if (error instanceof FaqWebServiceException) {
                    FeedbackSubmitter.this.notifyError((FaqWebServiceException) error);
                } else if (error != null || result == null) {
                    FeedbackSubmitter.this.notifyError(null);
                }
            }
        });
        Reference<?> previous = this.submitRef;
        if (previous != null) {
            previous.clear();
        }
        this.submitRef = new WeakReference<>(submit);
    }

    /**
     * Status is 3 unless deep-link mode is on and the service error code is 401 or 405, which pass
     * through unchanged: in deep-link mode 405 gives (7, 405) and 500 gives (7, 3), while 401
     * outside deep-link mode gives (7, 3).
     */
    public final void notifyError(FaqWebServiceException exception) {
        int status = 3;
        if (exception != null && "Y".equals(FaqSdk.getSdk().getSdk("isDeepLink"))) {
            int errorCode = exception.errorCode;
            if (errorCode == 401 || errorCode == 405) {
                status = errorCode;
            }
        }
        notifySubmitListener(7, status, null);
    }

    /**
     * Every outcome is reported from here; without a live listener the call does nothing.
     */
    public final void notifySubmitListener(int status, int code, String message) {
        SubmitListener listener = getListener();
        if (listener != null) {
            listener.submitNotify(status, code, message);
        }
    }
}
