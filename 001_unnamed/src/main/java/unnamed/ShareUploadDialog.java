/*
 * Builds and drives a share-link upload dialog on top of a `ShareLinkDialog`. The constructor
 * inflates a layout chosen by the system font scale, looks up its child views, and wraps them in a
 * `ShareLinkDialog` that calls back into this object. It then sets the title, hides the upload
 * region and lets the dialog fill in the link validity row. After that, callers switch the upload,
 * creating, success and failure sections by visibility, and push share data straight into the
 * wrapped dialog's fields. The `uploading` flag and the shared `splitView` divider are the only
 * state these setters have in common.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.io.File;
import java.util.List;
import java.util.Optional;

public class ShareUploadDialog implements LinkShareCaller2 {
    /**
     * Host activity, used to inflate the layout, read resources and start the activity from the
     * link option span.
     */
    public Activity activity;

    public String filePath;

    public RelativeLayout shareHead;

    public TextView titleText;

    public ImageView actionIcon1;

    public ImageView actionIcon2;

    public View iconShadowArea;

    // share head
    public RoundRectImageView fileIcon;

    public TextView fileInfo;

    public TextView fileSizeInfo;

    // upload region
    public TextView uploadStatusTips;

    public HwProgressBar uploadProgressBar;

    public TextView uploadLength;

    // button area
    public LinearLayout linkButtonLayout;

    public Button positiveButton;

    public Button negativeButton;

    public HwButton createLinkButton;

    public View splitView;

    public RelativeLayout createLinkSuccess;

    public RelativeLayout uploadRegion;

    public RelativeLayout createLinking;

    // share middle
    public LinearLayout shareMiddle;

    public TextView linkTimeTitle;

    public SpanClickText linkTimeInfo;

    // share bottom
    public LinearLayout shareBottom;

    public LinearLayout sendFileLayout;

    /**
     * Created in `initViews` and never reassigned, so the accessors that read its fields directly
     * rely on the constructor having run.
     */
    public ShareLinkDialog dialog;

    public RelativeLayout createFailLayout;

    public TextView createFailText;

    public SpanClickText createFailReason;

    /**
     * Set to false by `showUploadBackground` and to true by `showRetryUpload`, and read back
     * through `isUploading`.
     */
    public boolean uploading = false;


    /**
     * `initViews` must run first, because `bindViews` uses `titleText`, `uploadRegion`,
     * `shareMiddle` and `dialog`, which are all assigned there.
     */
    public ShareUploadDialog(Activity context, String path) {
        activity = context;
        filePath = path;

        initViews();
        bindViews();
    }

    public final void bindViews() {
        // The upload region starts hidden, and callers reveal it with `setUploadRegionVisibility`
        // once an upload begins.
        titleText.setText(activity.getString(R.string.link_upload));
        uploadRegion.setVisibility(View.GONE);

        linkTimeTitle.setText(activity.getResources().getString(com.huawei.hidisk.common.R.string.link_valid_date_tip));
        dialog.refreshValidDays(shareMiddle);
    }

    public final void initViews() {
        // The layout is inflated with no parent, and the root view is handed to `ShareLinkDialog`
        // below, which presents it.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);

        // action bar
        titleText = (TextView) ViewUtils.findView(view, R.id.actiobar_title);
        actionIcon1 = (ImageView) ViewUtils.findView(view, R.id.actiobar_icon1);
        actionIcon2 = (ImageView) ViewUtils.findView(view, R.id.actiobar_icon2);
        iconShadowArea = ViewUtils.findView(view, R.id.icon4_shadow_area);

        // share head
        shareHead = (RelativeLayout) ViewUtils.findView(view, R.id.share_head);
        fileIcon = (RoundRectImageView) ViewUtils.findView(view, R.id.share_file_icon);
        fileInfo = (TextView) ViewUtils.findView(view, R.id.share_file_info);
        fileSizeInfo = (TextView) ViewUtils.findView(view, R.id.share_file_size_info);

        // upload region
        uploadStatusTips = (TextView) ViewUtils.findView(view, R.id.upload_status_tips);
        uploadProgressBar = (HwProgressBar) ViewUtils.findView(view, R.id.upload_progressbar);
        uploadLength = (TextView) ViewUtils.findView(view, R.id.upload_length);

        // button area
        positiveButton = (Button) ViewUtils.findView(view, R.id.positive_button);
        negativeButton = (Button) ViewUtils.findView(view, R.id.negative_button);
        createLinkButton = (HwButton) ViewUtils.findView(view, R.id.create_link_button);
        splitView = ViewUtils.findView(view, R.id.split_view);

        createLinkSuccess = (RelativeLayout) ViewUtils.findView(view, R.id.create_link_success);
        uploadRegion = (RelativeLayout) ViewUtils.findView(view, R.id.upload_region);
        createLinking = (RelativeLayout) ViewUtils.findView(view, R.id.create_linking);


        // share middle
        shareMiddle = (LinearLayout) ViewUtils.findView(view, R.id.share_middle);
        linkTimeTitle = (TextView) ViewUtils.findView(view, R.id.link_time_title);
        linkTimeInfo = (SpanClickText) ViewUtils.findView(view, R.id.link_time_info);

        // share bottom
        shareBottom = (LinearLayout) ViewUtils.findView(view, R.id.share_bottom);
        sendFileLayout = (LinearLayout) ViewUtils.findView(view, R.id.send_file);
        // `INVISIBLE` rather than `GONE`, so the send row still takes up its space and the bottom
        // area does not shift.
        sendFileLayout.setVisibility(View.INVISIBLE);

        // create fail
        createFailLayout = (RelativeLayout) ViewUtils.findView(view, R.id.create_fail);
        createFailText = (TextView) ViewUtils.findView(view, R.id.create_fail_text);
        createFailReason = (SpanClickText) ViewUtils.findView(view, R.id.create_fail_reason);

        linkButtonLayout = (LinearLayout) ViewUtils.findView(view, R.id.share_link_button_layout);

        // Every view lookup above must happen first: the dialog receives the same root view and
        // this object as its caller, and the calls that follow attach link options and bottom
        // actions to views already found.
        dialog = new ShareLinkDialog(activity, view, this);
        dialog.setLearnMoreView(iconShadowArea);

        dialog.setLearnMoreViewBinding(view);
        // The span click opens a view intent for `AppConfig.HMS_VIEW_URI`, restricted to the
        // package `HMSPackageManager` reports, with request code 5020 so the activity can match
        // the result. Fast repeat clicks are dropped. Any exception, such as no activity handling
        // the intent, is logged instead of thrown, so the dialog stays open.
        dialog.bindLinkOptions(shareMiddle, new SpanClickText.ISpanClickListener() {
            @Override
            public void onClick() {
                try {
                    if (DeviceUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, AppConfig.HMS_VIEW_URI));
                    intent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
                    activity.startActivityForResult(intent, 5020);
                    HiDiskCommonUtil.reportEntry(814);
                    UBAAnalyze.E("PVF", String.valueOf(814), "1", "8");
                } catch (Exception e) {
                    FilesLogger.e("ShareUploadDialog", "click auth uri exception : " + e.toString());
                }
            }
        }, "firstShare");
        dialog.doShareBottom(shareBottom);
        // Runs after `bindLinkOptions` and `doShareBottom` so the width caps apply to the link
        // time views in their final setup.
        updateLinkTimeWidth();

        // With both cancel paths off, neither Back nor an outside touch closes the dialog. It
        // closes through `actionIcon2` or `dismissDialog`.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Key-down events are handed to the activity's `onKeyDown` so the host still sees them.
        // False is returned in both branches, so the event is never marked consumed here.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // forward key down events to the host activity
                    activity.onKeyDown(keyEvent.getKeyCode(), keyEvent);
                    return false;
                }
                return false;
            }
        });

        dialog.setBannerImage(fileIcon);
        // The file name is only set when the path exists on disk; otherwise the header keeps
        // whatever the layout shows by default.
        File file = FileUtils.getFile(filePath);
        if (file.exists()) {
            dialog.setFileName(file.getName());
        }

        // Default handlers. `setIconClickListener` and `setIcon2ClickListener` replace them, and
        // `actionIcon2`'s default just dismisses the dialog.
        actionIcon1.setOnClickListener(new UserBehaviorStandardListener(activity, false, false));
        actionIcon2.setOnClickListener(v -> dismissDialog());
    }


    /**
     * Chooses among three layouts by font scale, with disjoint ranges. For example, 1.3 gives the
     * default layout, 2.0 falls in [1.75, 3.2) and gives the font-scale layout, and 3.2 or above
     * gives the 3.2 variant.
     */
    public final int getLayoutId() {
        float fontSizeScale = HiDiskCommonUtil.getFontScale(activity);
        if (fontSizeScale >= 1.75f && fontSizeScale < 3.2f) {
            return R.layout.share_link_dialog_layout_font_scale;
        } else if (fontSizeScale >= 3.2f) {
            return R.layout.share_link_dialog_layout_font_scale_3dot2;
        }
        return R.layout.share_link_dialog_layout;
    }

    /**
     * Caps the two link time texts so together they fit the screen minus three start margins. For
     * example, a 1080 px screen with a 72 px margin gives 1080 - 144 - 72 = 864, so each side gets
     * 432. With an odd width such as 865, the title gets 432 and the info gets 433. It returns
     * early if the activity or either view is null.
     */
    public void updateLinkTimeWidth() {
        if (activity == null || linkTimeTitle == null || linkTimeInfo == null) {
            return;
        }
        Resources resources = activity.getResources();
        int width = CommonUtil.getScreenWidth(activity) -
                resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24) * 2 -
                resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24);
        int textWidth = width / 2;
        linkTimeTitle.setMaxWidth(textWidth);
        linkTimeInfo.setMaxWidth(width - textWidth);
    }

    /**
     * Only the dialog's tip window is dismissed; the dialog itself stays showing.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismissTipWindow();
        }
    }

    /**
     * The flag is updated even when the application context is null, in which case the button
     * label is left unchanged.
     */
    public void showUploadBackground() {
        uploading = false;
        Context context = AppContext2.getContext();
        if (context != null) {
            negativeButton.setText(context.getString(R.string.upload_background));
        }
    }

    public void showRetryUpload() {
        uploading = true;
        Context context = AppContext2.getContext();
        if (context != null) {
            negativeButton.setText(context.getString(R.string.link_share_retry_upload));
        }
    }

    /**
     * The divider follows the negative button: it is shown only when the button is `VISIBLE`.
     * `setPositiveVisibility` toggles the same divider, so whichever of the two is called last
     * decides it.
     */
    public void setNegativeVisibility(int negativeVisibility) {
        if (negativeVisibility == View.VISIBLE) {
            ViewUtils.setViewVisible(splitView, true);
        } else {
            ViewUtils.setViewVisible(splitView, false);
        }
        negativeButton.setVisibility(negativeVisibility);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }


    public void setPositiveVisibility(int positiveVisibility) {
        if (positiveVisibility == View.VISIBLE) {
            ViewUtils.setViewVisible(splitView, true);
        } else {
            ViewUtils.setViewVisible(splitView, false);
        }
        positiveButton.setVisibility(positiveVisibility);
    }

    /**
     * Only `GONE` touches the divider, hiding it. `VISIBLE` or `INVISIBLE` leave the divider as
     * the button setters last put it.
     */
    public void setLinkButtonVisibility(int visibility) {
        if (visibility == View.GONE) {
            ViewUtils.setViewVisible(splitView, false);
        }
        linkButtonLayout.setVisibility(visibility);
    }

    /**
     * With a non-empty reason, the string resource is formatted with the reason as its argument,
     * and the reason text is registered as a clickable span before the content is set. With a null
     * or empty reason, the resource is used as is. Either way, a null application context yields
     * empty content.
     */
    public void setFailReason(String reason, int stringId, SpanClickText.ISpanClickListener listener) {
        String failReason;
        if (!TextUtils.isEmpty(reason)) {
            failReason = Optional.ofNullable(AppContext2.getContext())
                    .map(context -> getFormattedString(stringId, reason, context)).orElse("");
            createFailReason.addClickableSpan(reason, listener);
            createFailReason.setContent(failReason);
        } else {
            failReason = Optional.ofNullable(AppContext2.getContext())
                    .map(context -> getStringById(stringId, context)).orElse("");
            createFailReason.setContent(failReason);
        }
    }


    public static String getFormattedString(int stringId, String reason, Context context) {
        return context.getString(stringId, reason);
    }

    public static String getStringById(int stringId, Context context) {
        return context.getString(stringId);
    }

    /**
     * The progress drawable is reapplied on every call, using the activity when there is one and
     * the application context otherwise.
     */
    public void setUploadProgress(int progress) {
        Context confirmContext = activity == null ? AppContext2.getContext() : activity;
        uploadProgressBar.setProgressDrawable(confirmContext.getDrawable(R.drawable.share_upload_progressbar));
        uploadProgressBar.setProgress(progress);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Besides releasing the dialog's resources, this recomputes the link time widths from the
     * current screen width.
     */
    public void refreshDialog() {
        if (dialog != null) {
            dialog.releaseResources();
            updateLinkTimeWidth();
        }
    }

    public void setFailReasonVisibility(int visibility) {
        if (createFailReason != null) {
            createFailReason.setVisibility(visibility);
        }
    }

    public void setFailTextVisibility(int visibility) {
        if (createFailText != null) {
            createFailText.setVisibility(visibility);
        }
    }

    /**
     * This caller supplies no listener; callers receive null.
     */
    @Override
    public View.OnClickListener getUserBehaviorListener(Activity context, boolean isRecycle) {
        return null;
    }

    @Override
    public void onShareRefresh() {

    }


    @Override
    public void onSendFile() {
    }

    @Override
    public void setBackgroundColor(int shareType) {

    }

    @Override
    public void setShareOperateHandler(Handler shareOperateHandler) {

    }

    /**
     * Delegates to `ShareOperateUtil`, which builds the create-link task from the share and the
     * handler it reports to.
     */
    @Override
    public Task createLink(Share share, Handler shareOperateHandler) {
        return ShareOperateUtil.newCreateShareLinkTask(share, shareOperateHandler);
    }

    public void setCreateLinkClickListener(View.OnClickListener listener) {
        createLinkButton.setOnClickListener(listener);
    }

    public void setCreateLinkButtonVisibility(int visibility) {
        createLinkButton.setVisibility(visibility);
    }

    public void setCreateLinkSuccessVisibility(int visibility) {
        createLinkSuccess.setVisibility(visibility);
    }

    public void setIconClickListener(View.OnClickListener clickListener) {
        actionIcon1.setOnClickListener(clickListener);
    }

    public void setIcon2ClickListener(View.OnClickListener clickListener) {
        actionIcon2.setOnClickListener(clickListener);
    }

    public RoundRectImageView getFileIcon() {
        return fileIcon;
    }

    public void setFileSizeInfo(String text) {
        fileSizeInfo.setText(text);
    }

    public void setFileInfo(String text) {
        fileInfo.setText(text);
    }

    /**
     * The accessors from here on read or write `ShareLinkDialog` fields directly. Setting a field
     * does not refresh any view here, so whatever shows the value must run afterwards.
     */
    public boolean isCancelable() {
        // Reports the dialog's `mAppOpened` field, not the cancel settings made in `initViews`.
        return dialog.mAppOpened;
    }

    public int getDialogType() {
        // Returns `mValidDays`, the same value `refreshValidDays` fills in for the middle section.
        return dialog.mValidDays;
    }

    public String getLinkUrl() {
        return dialog.mShareCode;
    }

    public int getUploadRegionVisibility() {
        return uploadRegion.getVisibility();
    }

    public void setLinkTitle(String sourcePage) {
        dialog.mSourcePage = sourcePage;
    }

    public void setFlag(boolean flag) {
        dialog.mUseHandler = flag;
    }

    /**
     * Reflects only the last call to `showUploadBackground` or `showRetryUpload`; it starts false.
     */
    public boolean isUploading() {
        return uploading;
    }

    public void setShareMiddleVisibility(int visibility) {
        shareMiddle.setVisibility(visibility);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setDismissCallback(DialogInterface.OnDismissListener listener) {
        // Goes to the dialog's own `setDismissCallback`, which is separate from the listener set
        // through `setOnDismissListener`.
        dialog.setDismissCallback(listener);
    }

    public void setCreateFailLayoutVisibility(int visibility) {
        createFailLayout.setVisibility(visibility);
    }

    public void setShare(Share share) {
        dialog.mShareInfo = share;
    }

    public void setLinkUrl(String shareCode) {
        dialog.mShareCode = shareCode;
    }


    public void setFileList(List<CommonFileBean> list) {
        // The list reference is stored as given.
        dialog.mFiles = list;
    }

    public void setShareHeadVisibility(int visibility) {
        shareHead.setVisibility(visibility);
    }

    public void setMessage(String message) {
        // Stored in `mShareLink`, next to `mShareCode`, which `setLinkUrl` and `getLinkUrl` use.
        dialog.mShareLink = message;
    }

    public void setCreateLinkingVisibility(int visibility) {
        createLinking.setVisibility(visibility);
    }

    public void setUploadLength(String text) {
        uploadLength.setText(text);
    }

    /**
     * `bindViews` hides this region at construction, so it stays hidden until this is called with
     * `VISIBLE`.
     */
    public void setUploadRegionVisibility(int visibility) {
        uploadRegion.setVisibility(visibility);
    }

    public void setUploadStatusTips(String text) {
        uploadStatusTips.setText(text);
    }
}
