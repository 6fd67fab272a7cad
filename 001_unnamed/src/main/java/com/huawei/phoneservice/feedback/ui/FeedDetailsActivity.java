/*
 * Shows the message thread of one feedback question and lets the user rate replies, open attached
 * media and continue the question. initData checks connectivity and storage-read permission, then
 * loadProblemList asks the presenter for up to 50 entries, which come back through
 * showProblemList, showEmptyState, showError or onLoadError. The adapter calls back through
 * RateListener for problem selection, media taps and useful/useless ratings, and these go to the
 * presenter as downloads or rate requests. The selected problem is kept in a field and put at the
 * head of every reloaded list. The continue button opens a follow-up screen with request code 1,
 * and a successful result reloads the thread.
 */
package com.huawei.phoneservice.feedback.ui;

import unnamed.FilesLogger;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.huawei.phoneservice.faq.base.constants.FaqConstants.FaqErrorCode;
import com.huawei.phoneservice.faq.base.util.FaqCommonUtils;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.FaqToastUtils;
import com.huawei.phoneservice.faq.base.util.NoDoubleClickUtil;
import com.huawei.phoneservice.faq.base.util.VideoCallBack;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.adapter.FeedbackListAdapter;
import com.huawei.phoneservice.feedback.constant.Constant;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;
import com.huawei.phoneservice.feedback.entity.FeedbackViewEntity;
import com.huawei.phoneservice.feedback.entity.ProblemInfo;
import com.huawei.phoneservice.feedback.mvp.base.FeedbackBaseActivity;
import com.huawei.phoneservice.feedback.mvp.base.FeedbackCITListView;
import com.huawei.phoneservice.feedback.mvp.base.FeedbackNoticeView;
import com.huawei.phoneservice.feedback.photolibrary.MimeType;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.SelectedPreviewActivity;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseView;
import unnamed.FeedbackContract;
import unnamed.FeedbackPresenter;
import unnamed.NetworkUtils;

/**
 * FeedDetails Activity
 *
 */
public class FeedDetailsActivity extends FeedbackBaseActivity
    implements FeedbackContract.View, View.OnClickListener, 
    FeedbackListAdapter.RateListener {

    /**
     * List that hosts the adapter; it is found in initView and given its layout manager and
     * adapter in loadProblemList.
     */
    private FeedbackCITListView listView;

    /**
     * Overlay for progress, error and empty states; once enabled after an error, tapping it reruns
     * initData.
     */
    private FeedbackNoticeView noticeView;

    private FeedbackListAdapter adapter;

    /**
     * Set only by createPresenter; every load, download and rate request goes through it.
     */
    private FeedbackPresenter presenter;

    /**
     * Read from the "questionId" intent extra and sent as the problem id in every list request and
     * in the ProblemInfo for the continue flow.
     */
    private String questionId;

    private Button continueButton;

    /**
     * Chooses between the product-suggest and feedback follow-up screens, and is passed to each
     * new adapter.
     */
    private boolean fromSuggest;

    /**
     * Set by onProblemSelected and prepended to every reloaded list; while it is null the continue
     * button does nothing.
     */
    private FeedBackResponse.ProblemEnity selectedProblem;

    /**
     * Requested with request code 3 from initData, but onRequestPermissionsResult checks only the
     * first result, the read permission.
     */
    private final String[] permiss = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds a new request on each call, so every reload reads the access token and channel from
     * the SDK settings again. A null start with page size 50 asks for the first 50 entries.
     */
    private FeedBackRequest buildRequest() {
        FeedBackRequest feedBackRequest = new FeedBackRequest();
        feedBackRequest.setAccessToken(SdkProblemManager.getSdk().getSdk("accessToken"));
        feedBackRequest.setProblemId(questionId);
        feedBackRequest.setStartWith(null);
        feedBackRequest.setPageSize(50);
        feedBackRequest.setProblemSourceCode(SdkProblemManager.getSdk().getSdk("channel"));
        feedBackRequest.setOrderType(1);
        return feedBackRequest;
    }


    /**
     * Shown before a video download over mobile data, with the byte size turned into readable text
     * by Formatter. A country value of "CN" picks the other string resource. "No" closes the
     * dialog and shows the no-media view; "Yes" closes it and starts the same download as the
     * direct path in onMediaClick.
     */
    private void showDownloadFlowDialog(final String url, final String fileName, RelativeLayout scanView, RelativeLayout loadingView,
        ImageView imageView, ImageView noView, long size) {
        View itemView = getLayoutInflater().inflate(R.layout.feedback_sdk_dialog_upload_flow, null);
        TextView textView = (TextView)itemView.findViewById(R.id.txtContent);
        if ("CN".equals(SdkProblemManager.getSdk().getSdk("country"))) {
            textView
                .setText(getString(R.string.feedback_sdk_download_flow_zh, Formatter.formatFileSize(FeedDetailsActivity.this, size)));
        } else {
            textView.setText(getString(R.string.feedback_sdk_download_flow, Formatter.formatFileSize(FeedDetailsActivity.this, size)));
        }
        itemView.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtil.isDoubleClick(v)) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                noView.setVisibility(View.VISIBLE);
            }
        });
        itemView.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtil.isDoubleClick(v)) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                presenter.downloadFile(url, createVideoCallBack(imageView, scanView, loadingView, noView), fileName,
                    SdkProblemManager.getSdk().getSdk("accessToken"));
            }
        });
        showDialog(itemView, false);
    }

    /**
     * Makes a new presenter on each call and stores it, so each call through getPresenter replaces
     * the instance that the other methods use.
     */
    protected FeedbackContract.Presenter createPresenter() {
        presenter = new FeedbackPresenter(FeedDetailsActivity.this);
        return presenter;
    }

    /**
     * Obtain the parameters transferred from the previous page.
     */
    private void readIntentExtras() {
        // With no intent, questionId and fromSuggest keep their earlier values.
        Intent intent = getIntent();
        if (intent != null) {
            questionId = intent.getStringExtra("questionId");
            fromSuggest = intent.getBooleanExtra(Constant.COME_FROM, false);
        }
    }

    /**
     * Opens the preview at the tapped index. The list must really be an ArrayList, or the cast
     * throws ClassCastException.
     */
    private void startPreview(List<MediaItem> selectedMedia, int clickPosition) {
        Intent intent = new Intent(FeedDetailsActivity.this, SelectedPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", (ArrayList<? extends Parcelable>)selectedMedia);
        intent.putExtra("position", clickPosition);
        intent.putExtra("extra_default_bundle", bundle);
        startActivity(intent);
    }

    /**
     * Switches the item to its loading state as soon as it is called, before any download begins,
     * so call it only when a download is started. The callback posts its view changes through
     * runOnUiThread so they run on the main thread whichever thread reports the file.
     */
    private VideoCallBack createVideoCallBack(final ImageView imageView, final RelativeLayout scanView, final RelativeLayout loadingView,
        final ImageView noView) {
        scanView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        return new VideoCallBack() {
            @Override
            public void setChangeImage(final File file, final boolean isSelfie) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null file means no media, so the no-media and scan views come back; in
                        // both cases the loading view is hidden.
                        if (file != null) {
                            imageView.setVisibility(View.VISIBLE);
                            Glide.with(FeedDetailsActivity.this).load(file).into(imageView);
                        } else {
                            noView.setVisibility(View.VISIBLE);
                            scanView.setVisibility(View.VISIBLE);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        };
    }

    /**
     * Runs only after the read permission is known to be granted. Re-reading the extras sets
     * questionId before buildRequest uses it. The adapter made in initData is attached here with
     * this activity as its rate listener.
     */
    private void loadProblemList() {
        presenter.setContext(FeedDetailsActivity.this);
        readIntentExtras();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(FeedDetailsActivity.this);
        listView.setLayoutManager(mLayoutManager);
        adapter.setRateListener(this);
        listView.setAdapter(adapter);
        presenter.loadFeedbackList(buildRequest());
    }

    @Override
    public int getLayout() {
        return R.layout.feedback_sdk_activity_feeddetails;
    }

    @Override
    public int[] getMarginViewIds() {
        return new int[] {R.id.lv_chatlist};
    }

    @Override
    public void initData() {
        // Progress is shown first. If offline, the notice shows the network error and is enabled
        // for retry, and the method returns before adjustButtonWidth. If the read permission is
        // missing, loading resumes in onRequestPermissionsResult with code 3. Otherwise the list
        // loads at once.
        noticeView.setState(FeedbackNoticeView.State.PROGRESS);
        if (getIntent() != null) {
            fromSuggest = getIntent().getBooleanExtra(Constant.COME_FROM, false);
        }
        // Each call makes a new adapter, so a retry from the notice view starts with an empty
        // list.
        adapter = new FeedbackListAdapter(FeedDetailsActivity.this, fromSuggest);
        if (!FaqCommonUtils.isConnectionAvailable(FeedDetailsActivity.this)) {
            noticeView.setState(FaqErrorCode.INTERNET_ERROR);
            noticeView.setEnabled(true);
            return;
        } else if ((ActivityCompat.checkSelfPermission(FeedDetailsActivity.this,
            Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            // A failed request is only logged, and the notice view stays in its progress state.
            try {
                ActivityCompat.requestPermissions(FeedDetailsActivity.this, permiss, 3);
            } catch (Exception e) {
                FilesLogger.e("FeedDetailsActivity", e.getMessage());
            }
        } else {
            loadProblemList();
        }
        adjustButtonWidth();
    }

    @Override
    public void initListener() {
        // A retry runs the whole of initData again, including the connectivity and permission
        // checks.
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtil.isDoubleClick(v)) {
                    return;
                }
                initData();
            }
        });
        continueButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitle(FeedDetailsActivity.this.getResources().getString(R.string.feedback_sdk_question_detail_title));
        listView = findViewById(R.id.lv_chatlist);
        continueButton = findViewById(R.id.continuefeed_btn);
        noticeView = findViewById(R.id.noticeview_feeddetail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the one passed to gotoFeedback and gotoProductSuggest, so a completed
        // follow-up reloads the thread.
        if (resultCode == RESULT_OK && requestCode == 1) {
            presenter.loadFeedbackList(buildRequest());
        }
    }

    @Override
    public void onClick(View view) {
        if (NoDoubleClickUtil.isDoubleClick(view)) {
            return;
        }
        if (continueButton == view) {
            if (selectedProblem != null) {
                // Combines this question's id with the selected problem's catalog code and
                // contact.
                ProblemInfo problemInfo = new ProblemInfo(questionId, selectedProblem.getProblemCatalogCode());
                problemInfo.setContact(selectedProblem.getContact());
                if (fromSuggest) {
                    SdkProblemManager.getManager().gotoProductSuggest(FeedDetailsActivity.this, problemInfo, 1);
                } else {
                    SdkProblemManager.getManager().gotoFeedback(FeedDetailsActivity.this, problemInfo, 1);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustButtonWidth();
        // On a pad the items are redrawn so they lay out again for the new configuration.
        if (FaqCommonUtils.isPad()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the SDK cache map saved under "CacheMap" in onSaveInstanceState, before
        // super.onCreate runs the base setup.
        if (savedInstanceState != null) {
            String mapString = savedInstanceState.getString("CacheMap");
            FaqSdk.getSdk().saveMapOnSaveInstanceState(mapString);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 3 from initData is handled. A result for code 2 from requestStoragePermission
        // is ignored, so a media tap that raised that request must be repeated. An empty result
        // array, as when the request is cancelled, counts as denial and closes the screen.
        if (requestCode == 3) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                loadProblemList();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CacheMap", FaqSdk.getSdk().getMapOnSaveInstance());
    }

    /**
     * Before the first layout the measured width is 0, so the check passes and the single-button
     * width is set.
     */
    private void adjustButtonWidth() {
        if (continueButton.getMeasuredWidth() < FaqCommonUtils.getScreenWidthHeight(FeedDetailsActivity.this)) {
            FaqCommonUtils.setSignleButtonWidth(FeedDetailsActivity.this, continueButton);
        }
    }

    @Override
    public void onLoadError(Throwable throwable) {
        noticeView.setError(throwable);
        noticeView.setEnabled(true);
    }

    @Override
    public void showError(FaqErrorCode code) {
        // Empty data gets its own icon, icon size and text, and hides the contact-us button; other
        // codes just set the state. Both paths enable the notice view so a tap retries.
        if (FaqErrorCode.EMPTY_DATA_ERROR.equals(code)) {
            noticeView.setErrorIcon(FaqErrorCode.EMPTY_DATA_ERROR, R.drawable.feedback_sdk_ic_no_search_result);
            noticeView.setState(FaqErrorCode.EMPTY_DATA_ERROR);
            noticeView.setIconSize(FaqErrorCode.EMPTY_DATA_ERROR,
                    getResources().getDimensionPixelOffset(R.dimen.feedback_sdk_loading_empty_icon_size));
            noticeView.setShouldHideContactUsButton(true);
            noticeView.getNoticeTextView().setText(getResources().getString(R.string.faq_sdk_data_error_text));
        } else {
            noticeView.setState(code);
        }
        noticeView.setEnabled(true);
    }

    @Override
    public void showProblemList(List<FeedBackResponse.ProblemEnity> problemEnities) {
        // Builds a new list on each call, with the selected problem, if any, first and the loaded
        // entries after it.
        List<FeedBackResponse.ProblemEnity> problemList = new ArrayList<>();
        noticeView.setVisibility(View.GONE);
        if (selectedProblem != null) {
            problemList.add(selectedProblem);
        }
        problemList.addAll(problemEnities);
        adapter.setItems(problemList);
    }

    @Override
    public void showEmptyState() {
        // With no selected problem the adapter keeps the items it already had; only the notice
        // view is hidden.
        if (selectedProblem != null) {
            List<FeedBackResponse.ProblemEnity> problemList = new ArrayList<>();
            problemList.add(selectedProblem);
            adapter.setItems(problemList);
        }
        noticeView.setVisibility(View.GONE);
    }

    @Override
    public void onPhotosSelected(List<MediaItem> selectedItems, int clickPosition) {
        // The permission request does not block. On the first tap the request dialog is up and the
        // check fails, so the preview opens only once permission already exists. Below Android M
        // the permission is granted at install, so the preview opens directly.
        requestStoragePermission();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(FeedDetailsActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startPreview(selectedItems, clickPosition);
            }
        } else {
            startPreview(selectedItems, clickPosition);
        }
    }

    @Override
    public BaseView getPresenter() {
        return createPresenter();
    }

    @Override
    public void onProblemSelected(FeedBackResponse.ProblemEnity problemEnity) {
        // Reloading after storing the selection lets showProblemList put it at the head of the new
        // list.
        selectedProblem = problemEnity;
        presenter.loadFeedbackList(buildRequest());
    }

    @Override
    public void onMediaClick(String mediaUrl, String mediaName, ImageView imageView, RelativeLayout scanView, RelativeLayout loadingView,
        ImageView noView, long size) {
        // Without the read permission, or when offline, the method falls through and shows the
        // no-media view; offline also shows a toast. A video on mobile data asks first; anything
        // else downloads at once.
        requestStoragePermission();
        if (ActivityCompat.checkSelfPermission(FeedDetailsActivity.this,
            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (!NetworkUtils.isNetworkAvailable(FeedDetailsActivity.this)) {
                FaqToastUtils.makeText(FeedDetailsActivity.this,
                                FeedDetailsActivity.this.getResources().getString(R.string.feedback_sdk_no_network));
            } else if (MimeType.isVideoFromUrl(mediaUrl) && NetworkUtils.isMobileNetwork(FeedDetailsActivity.this)) {
                showDownloadFlowDialog(mediaUrl, mediaName, scanView, loadingView, imageView, noView, size);
                return;
            } else {
                presenter.downloadFile(mediaUrl, createVideoCallBack(imageView, scanView, loadingView, noView), mediaName,
                    SdkProblemManager.getSdk().getSdk("accessToken"));
                return;
            }
        }
        noView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUselessClick(FeedbackViewEntity entity) {
        // Score "0" marks the reply as not useful and "1", below, as useful.
        submitRating("0", false, entity);
    }

    @Override
    public void onUsefulClick(FeedbackViewEntity entity) {
        submitRating("1", true, entity);
    }

    @Override
    public void showEvaluation(boolean isUseful, FeedbackViewEntity entity) {
        // Reveals the evaluation row, hides the icon that was not chosen and greys out the chosen
        // one with matching text.
        entity.getView().setVisibility(View.VISIBLE);
        if (isUseful) {
            entity.getIvNo().setVisibility(View.GONE);
            entity.getIvYes().setImageResource(R.drawable.feedback_sdk_ic_comment_useful_gray);
            entity.getTextView().setText(getResources().getString(R.string.feedback_sdk_question_details_evalua_yes));
        } else {
            entity.getIvYes().setVisibility(View.GONE);
            entity.getIvNo().setImageResource(R.drawable.feedback_sdk_ic_comment_useless_gray);
            entity.getTextView().setText(getResources().getString(R.string.feedback_sdk_question_details_evalua_no));
        }
    }

    /**
     * When offline only a toast is shown and both icons stay enabled. Otherwise both are disabled
     * until the presenter answers: onRateFailed enables them again, while showEvaluation hides the
     * one not chosen.
     */
    private void submitRating(String score, boolean isSatisfied, FeedbackViewEntity entity) {
        boolean hasNetwork = FaqCommonUtils.isConnectionAvailable(FeedDetailsActivity.this);
        if (!hasNetwork) {
            FaqToastUtils.makeText(FeedDetailsActivity.this,
                            FeedDetailsActivity.this.getResources().getString(R.string.feedback_sdk_no_network_toast));
        } else {
            FeedBackRateRequest request = new FeedBackRateRequest();
            request.setAccessToken(SdkProblemManager.getSdk().getSdk("accessToken"));
            request.setProblemId(entity.getProblemId());
            request.setScore(score);
            entity.getIvNo().setEnabled(false);
            entity.getIvYes().setEnabled(false);
            presenter.rate(request, isSatisfied, entity);
        }
    }

    @Override
    public void onRateFailed(FeedbackViewEntity entity) {
        entity.getIvYes().setEnabled(true);
        entity.getIvNo().setEnabled(true);
        FaqToastUtils
                .makeText(FeedDetailsActivity.this, this.getResources().getString(R.string.faq_sdk_common_server_disconnected));
    }

    /**
     * Asks only for the read permission, with code 2, and returns at once; callers check the
     * permission right after, so the current tap proceeds only if it was already granted.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // judge SD card permission
            if (ActivityCompat.checkSelfPermission(FeedDetailsActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FeedDetailsActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }
    }
}
