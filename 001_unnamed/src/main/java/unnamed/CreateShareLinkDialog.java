/*
 * Dialog for creating a share link to one or more files. The constructor stores the activity, the
 * listener, the navigation flag and the source page, then calls initViews. initViews inflates a
 * layout chosen by font scale, binds the file icon, sizes the link-time texts and wires the bar,
 * link-options and bottom sections. It also hands a LinkShareHandler attached to the link-time
 * section to the listener. The link-options entry opens the HMS share link screen for a result
 * with request code 5020. Dismissing restores the bar colour, notifies the listener if a share was
 * clicked, cancels link creation and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.presenter.handler.LinkShareHandler;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.secure.android.common.intent.SafeIntent;

public class CreateShareLinkDialog extends ShareLinkDialog implements View.OnClickListener {
    public CreateShareLinkDialog(Activity activity, ShareListener shareListener, boolean keyNavigation, String sourcePage) {
        super(activity, getLayoutResId(activity));
        this.activity = activity;
        this.linkShareCaller = shareListener;
        this.keyNavigation = keyNavigation;
        this.sourcePage = sourcePage;
        initViews();
    }

    /**
     * Chooses the layout by font scale. Below 1.75 it uses the normal layout, from 1.75 up to but
     * not including 3.2 the large-font layout, and at 3.2 or above the extra-large one. For
     * example, a scale of 2.0 selects create_share_link_dialog_font_scale.
     */
    public static int getLayoutResId(Activity activity) {
        int layoutId;
        float fontScale = HiDiskCommonUtil.getFontScale(activity);
        if (fontScale >= 1.75f && fontScale < 3.2f) {
            layoutId = R.layout.create_share_link_dialog_font_scale;
        } else {
            if (fontScale >= 3.2f) {
                return R.layout.create_share_link_dialog_font_scale_3dot2;
            }
            layoutId = R.layout.create_share_link_dialog;
        }
        return layoutId;
    }

    private void openHmsShareLink() {
        // Does nothing while clicks or operations are blocked. Any exception from building or
        // starting the intent is logged by class name only, and the dialog stays as it is.
        if (!DeviceUtils.isClickBlocked() && !isOperationBlocked()) {
            try {
                SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", AppConfig.SHARE_LINK_URI));
                // Restricting the intent to the HMS package means only that app can handle the
                // VIEW of the share link URI. The result returns to the activity under request
                // code 5020.
                safeIntent.setPackage(HMSPackageManager.getInstance(this.activity).getHMSPackageName());
                this.activity.startActivityForResult(safeIntent, 5020);
                HiDiskCommonUtil.reportEntry(814);
                UBAAnalyze.reportEvent("PVF", String.valueOf(814), "1", "8");
            } catch (Exception e) {
                FilesLogger.logError("CreateShareLinkDialog", "exception getClassName: " + e.getClass().getSimpleName());
            }
        }
    }

    public final void initViews() {
        // The layout is inflated only when no root view exists yet. A second call therefore
        // re-binds all fields to the existing hierarchy instead of building a new one.
        if (this.rootView == null) {
            this.rootView = ViewUtils.inflate(getLayoutInflater(), getLayoutResId(this.activity));
        }
        this.iconView = ViewUtils.findView(this.rootView, R.id.share_bar);
        this.iconView2 = ViewUtils.findView(this.rootView, R.id.share_head);
        this.linkTimeView = ViewUtils.findView(this.rootView, R.id.share_middle);
        this.shareBar = ViewUtils.findView(this.rootView, R.id.share_bottom);
        this.loadingView = ViewUtils.findView(this.rootView, R.id.loading_dialog);
        this.loadingText = (TextView) ViewUtils.findView(this.loadingView, R.id.loading_progress_text);
        this.titleText = (TextView) ViewUtils.findView(this.iconView, R.id.actiobar_title);
        this.titleText.setText(this.activity.getResources().getString(R.string.menu_share));
        this.iconImage = (ImageView) ViewUtils.findView(this.iconView2, R.id.share_file_icon);
        // Uses the inherited file field. It has to run after iconImage is looked up, because
        // bindFileIcon draws into that view.
        bindFileInfo(file);
        this.fileNameText = (TextView) ViewUtils.findView(this.iconView2, R.id.share_file_info);
        this.sizeText = (TextView) ViewUtils.findView(this.iconView2, R.id.share_file_size_info);
        this.stateText = (TextView) ViewUtils.findView(this.linkTimeView, R.id.link_time_title);
        this.linkTimeInfo = (SpanClickText) ViewUtils.findView(this.linkTimeView, R.id.link_time_info);
        this.stateText.setText(this.activity.getResources().getString(R.string.link_valid_date_tip));
        // Needs stateText and linkTimeInfo to be assigned first; updateLinkTimeWidth does nothing
        // while either one is null.
        updateLinkTimeWidth();
        refreshView();
        doShareBar(this.iconView);
        bindLinkOptions(this.linkTimeView, () -> openHmsShareLink(), "firstShare");
        doShareBottom(this.shareBar);
        // Runs after linkTimeView is found, because the new handler attaches to that view before
        // it is given to the listener.
        initShareHandler();
        setContentView(this.rootView);
    }

    /**
     * Returns true when it showed an icon: the multi-file icon, a cloud folder icon, a cloud
     * thumbnail, or the mime-type icon. It returns false for a null bean or a single non-cloud
     * file, and then leaves iconImage unchanged. thumbnailCache must be non-null for cloud files
     * that are not folders.
     */
    public final boolean bindFileIcon(CommonFileBean commonFileBean, ThumbnailCache thumbnailCache) {
        if (commonFileBean == null) {
            FilesLogger.logError("CreateShareLinkDialog", "FileCache is null");
            return false;
        }
        if (this.multipleFiles) {
            RoundRectImageView.showIcon(this.iconImage, HiDiskCommonUtil.getMultiFileIconRes());
            return true;
        }
        if (commonFileBean.isFromCloudDisk()) {
            if (commonFileBean.isDirectory()) {
                RoundRectImageView.showIcon(this.iconImage, HiDiskCommonUtil.getFolderIconRes(true, true));
                return true;
            }
            // The thumbnail is looked up by file id. When either the drawable or its bitmap is
            // missing, the icon falls back to the mime type derived from the file name.
            BitmapDrawable drawable = thumbnailCache.getThumbnail(commonFileBean.getFileId());
            Bitmap bitmap = null;
            if (drawable != null) {
                bitmap = drawable.getBitmap();
            }
            if (bitmap != null) {
                this.iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RoundRectImageView.showBitmap(this.iconImage, bitmap);
                return true;
            }
            MimeType mimeType = MimeTypeUtils.getMimeType(commonFileBean.getFileName(), false);
            RoundRectImageView.showIcon(this.iconImage, mimeType.getResID());
            return true;
        }
        return false;
    }

    public void initShareHandler() {
        LinkShareHandler linkShareHandler = new LinkShareHandler(this.activity);
        linkShareHandler.attachView(this.linkTimeView);
        ShareListener shareListener = this.linkShareCaller;
        if (shareListener != null) {
            shareListener.setShareHandler(linkShareHandler);
        }
    }

    public void updateLinkTimeWidth() {
        Activity activity = this.activity;
        if (activity != null && this.stateText != null && this.linkTimeInfo != null) {
            Resources resources = activity.getResources();
            // The width is the screen width minus three start margins. For example, with a screen
            // of 1080 px and a margin of 72 px: 1080 - 144 - 72 = 864. The title then gets 432 and
            // the info gets 432. With an odd width such as 865, the title gets 432 and the info
            // gets 433.
            int width = (ScreenUtils.getScreenWidth(this.activity) - (resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24) * 2)) - resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24);
            int titleWidth = width / 2;
            this.stateText.setMaxWidth(titleWidth);
            this.linkTimeInfo.setMaxWidth(width - titleWidth);
        }
    }

    public final void bindFileInfo(CommonFileBean commonFileBean) {
        if (commonFileBean == null) {
            FilesLogger.logError("CreateShareLinkDialog", "FileCache is null");
        } else {
            bindFileIcon(commonFileBean, ThumbnailCache.getInstance());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener callbacks run before the activity reference is cleared, because they need
        // it. The activity is finished and nulled only if it is not already finishing.
        if (this.linkShareCaller != null && this.activity != null) {
            this.linkShareCaller.updateBarColor(this.activity.getColor(R.color.hidisk_action_bar_bg_gray));
        }
        if (this.shareClicked && this.linkShareCaller != null) {
            this.linkShareCaller.onShareDone();
        }
        cancelCreateLink("dismiss");
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            this.activity.finish();
            this.activity = null;
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Width recalculation relies on the null checks in updateLinkTimeWidth, so it does nothing
        // if the activity or either text view is null at this point.
        updateLinkTimeWidth();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void show() {
        super.show();
    }
}
