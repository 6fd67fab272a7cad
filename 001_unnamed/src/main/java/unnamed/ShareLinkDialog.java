/*
 * Shows a dialog for sharing the selected files as a link: it renders the file name and size, lets
 * the user pick a validity period and a share code, and wires each send-channel view to create the
 * link and hand it on. A channel click goes to onChannelClick. That either sends content already
 * known (mUseHandler) or builds a Share and calls createShareLink, whose callback Handler turns
 * each reply code into a send, a toast, a real-name dialog or the partial-forbidden dialog. The
 * loading view's visibility acts as the busy flag that isLoading checks before most clicks.
 * mLinkReady and mLinkCanceled let the delayed loading display and back-key cancellation agree
 * with the callback. Views such as mFileNameText, mSizeText, mShareBar, loadingView and
 * mLoadingText are assigned from outside, so they must be set before refreshView, doShareBar,
 * doShareBottom or the loading code run.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.presenter.handler.LinkShareHandler;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Most fields are public and several are filled in by other classes. The flags shared by click
 * handlers, the delayed loading runnable and the link-creation callback are volatile.
 */
public class ShareLinkDialog extends Dialog {
    private static final String TAG = "ShareBaseDialog";
    /**
     * Milliseconds between show() and the attempt to show the one-time intro bubble.
     */
    private static final long DELAY_FOR_GET_VIEW = 500L;
    /**
     * Matches KeyEvent.KEYCODE_BACK (4); the cancel path logs it as keycode_back.
     */
    private static final int KEY_CODE = 4;
    /**
     * Preference file name and key for the flag that records that the intro bubble was already
     * shown.
     */
    private static final String KEY_PREF_NAME_INIT_CLIENT = "init_client";
    private static final String KEY_PREF_NAME_LINK_SHARE_BUBBLE = "link_share_bubble";
    /**
     * Validity periods offered in the days picker, in source order; mSelectedDaysIndex indexes
     * into this list.
     */
    public ArrayList<Integer> mValidDaysOptions = new ArrayList<>();
    /**
     * Index 1 is the position of 14 in the list that resetValidDays builds, so it agrees with the
     * fallback mValidDays.
     */
    public int mSelectedDaysIndex = 1;
    public List<CommonFileBean> mFiles;
    /**
     * Comes from ShareLinkUtil.getPosition(). When it is above 0, the send_file button is made
     * invisible and the multi-file size line is not filled in.
     */
    public int mFileCount;
    public PopupWindow mTipWindow;
    public AlertDialogWrapper mRealNameDialog;
    /**
     * The running createLink request; the back key cancels it through cancelCreateLink.
     */
    public Task mCreateLinkTask;
    public Activity mActivity;
    public View mLearnMoreView;
    public String mSourcePage;
    /** 是否使用handler */
    public boolean mUseHandler = false;
    /**
     * Decides whether refreshView shows the multi-file title or single-file details.
     */
    public volatile boolean mMultipleFiles;
    /** 分享的文件名 */
    public String mFileName;
    public boolean mAppOpened = false;
    /**
     * Set true on every channel click that passes the fast-click check, and cleared by the
     * send-file button.
     */
    public volatile boolean mShareClicked;
    public volatile LinkShareCaller2 mLinkShareCaller;
    public ImageView mIconImage;
    public TextView mSizeText;
    public boolean mKeyNavigation;
    public TextView mFileNameText;
    /**
     * Days the link stays valid; 999 is rendered as permanent by refreshValidDays.
     */
    public int mValidDays;
    public Share mShareInfo;
    public View mLearnMoreView2;
    public TextView mLoadingText;
    public volatile CommonFileBean mFile;
    public TextView mStateText;
    public DialogInterface.OnDismissListener mDismissListener;
    /**
     * Filled from the Share returned by a successful createLink, then used in the text sent to
     * channels and the QR code.
     */
    public String mShareLink;
    /**
     * Starts as the generated code from bindLinkOptions and is replaced by the server's code when
     * the link is created.
     */
    public String mShareCode;
    public SpanClickText mLinkTimeInfo;

    public ShareDateSetDialog mValidDaysDialog;
    public ShareCodeDialog mShareCodeDialog;

    public View mLinkTimeView;
    /**
     * Set by the back key while loading, so a late success reply only reports the cancel and sends
     * nothing.
     */
    public volatile boolean mLinkCanceled;
    /**
     * Set once any reply has arrived, so the delayed onLoadTimeout does not show the loading view
     * afterwards.
     */
    public volatile boolean mLinkReady;
    public TextView mTitleText;
    public View mShareBar;
    public View mRootView;
    public View mIconView2;
    /**
     * Its visibility is the dialog's busy state, read by isLoading.
     */
    public View loadingView;

    /**
     * Reads the current selection from the ShareLinkUtil singleton. The first file supplies mFile
     * and mFileName; with an empty selection both stay null and mMultipleFiles is false.
     */
    public ShareLinkDialog(Activity activity, int layoutId) {
        super(activity, R.style.ShareDialogTheme);

        mActivity = activity;

        mFiles = ShareLinkUtil.getInstance().getSelectedFiles();
        mMultipleFiles = mFiles.size() > 1;
        if (mFiles.size() > 0) {
            mFile = mFiles.get(0);
            mFileName = mFile.getFileName();
        }
        mFileCount = ShareLinkUtil.getInstance().getPosition();
        initValidDays();
        initContentView(layoutId);
    }

    /**
     * Used when the caller already built the view: no files are read here, so mFiles, mFile and
     * mRootView stay unset until assigned from outside.
     */
    public ShareLinkDialog(Activity activity, View rootView, LinkShareCaller2 ShareCaller) {
        super(activity, R.style.ShareDialogTheme);

        mActivity = activity;
        mLinkShareCaller = ShareCaller;

        initValidDays();
        setRootView(rootView);
    }

    /**
     * Builds the days options from the strings in FileDeleter.getSupportedFileTypes(), then
     * selects the configured default. Example: options "7","30" with a default of 30 give [7, 30]
     * and mSelectedDaysIndex 1. An option that parses to 0 is skipped. An empty source list, a
     * null default, or a default not in the parsed list all fall back to resetValidDays, which
     * also overrides the mValidDays assigned before the search.
     */
    private void initValidDays() {
        ArrayList<String> options = FileDeleter.getSupportedFileTypes();
        if (options.size() == 0) {
            resetValidDays();
            return;
        }

        Integer defaultValidDays = FileDeleter.getDefaultValidDays();
        if (defaultValidDays == null) {
            resetValidDays();
            return;
        }

        for (String option : options) {
            int validDays = NumberParser.parseInt(option);
            if (validDays == 0) {
                continue;
            }
            mValidDaysOptions.add(validDays);
        }

        mValidDays = defaultValidDays;
        for (int i = 0; i < mValidDaysOptions.size(); i++) {
            if (mValidDays == mValidDaysOptions.get(i)) {
                mSelectedDaysIndex = i;
                return;
            }
        }
        resetValidDays();
    }

    /**
     * Restores the built-in choices 7, 14, 30 and 999 with 14 selected. It clears rather than
     * replaces an existing list, so any holder of the list sees the new values.
     */
    public final void resetValidDays() {
        if (mValidDaysOptions == null) {
            mValidDaysOptions = new ArrayList<>();
        } else {
            mValidDaysOptions.clear();
        }
        mValidDaysOptions.add(7);
        mValidDaysOptions.add(14);
        mValidDaysOptions.add(30);
        mValidDaysOptions.add(999);

        mSelectedDaysIndex = 1;
        mValidDays = 14;
    }

    /**
     * Multiple files get the combined title, and the total size only when mFileCount is 0. A
     * single file shows its own name and size, with the size hidden for directories. The validity
     * text is then redrawn on the view last stored in mLinkTimeView.
     */
    public void refreshView() {
        if (mMultipleFiles) {
            mFileNameText.setText(ShareLinkUtil.getMultiFilesTitle(true, mFileName, mActivity));
            if (mFileCount == 0) {
                mSizeText.setVisibility(View.VISIBLE);
                mSizeText.setTextColor(mActivity.getColor(R.color.emui_color_text_secondary));
                mSizeText.setText(CommonUtil.formatFileSize(mActivity, ShareLinkUtil.getInstance().getTotalFileSize(), true));
            }
        } else if (mFile != null) {
            if (mFile.isDirectory()) {
                mSizeText.setVisibility(View.GONE);
            } else {
                mSizeText.setVisibility(View.VISIBLE);
                mSizeText.setTextColor(mActivity.getColor(R.color.emui_color_text_secondary));
            }
            showFileInfo(mFile);
        }
        refreshValidDays(mLinkTimeView);
    }

    /**
     * The size is formatted with the file's isFromCloudDisk flag as the third argument. A null
     * file only logs, leaving the previous texts in place.
     */
    public final void showFileInfo(CommonFileBean file) {
        if (file == null) {
            FilesLogger.logError(TAG, "FileCache is null");
            return;
        }
        mFileNameText.setText(file.getFileName());
        long fileSize = file.getFileSize();
        String sizeText = CommonUtil.formatFileSize(mActivity, fileSize, file.isFromCloudDisk());
        // String concatenation turns the formatted size into a plain String before it is set.
        mSizeText.setText("" + sizeText);
    }

    @Override
    public void show() {
        super.show();
        // The caller's background is tinted only after the dialog window is up.
        if (mLinkShareCaller != null && mActivity != null) {
            mLinkShareCaller.setBackgroundColor(mActivity.getColor(R.color.share_link_dialog_background));
        }

        // new Handler() binds to the calling thread's looper, so the bubble check runs there half
        // a second later.
        new Handler().postDelayed(this::showAutoIntroBubbleDeferred, DELAY_FOR_GET_VIEW);
    }

    @Override
    public void dismiss() {
        // The real-name dialog is a separate window, so it is closed here too or it would outlive
        // this dialog.
        super.dismiss();
        HiDiskCommonUtil.dismissDialogSafely(mRealNameDialog);
    }

    /**
     * Closing is refused while a link is being created.
     */
    private void onCloseClick(View v) {
        if (isLoading()) {
            return;
        }
        dismiss();
    }

    /**
     * The listener was obtained once in doShareBar, so it reflects the state at binding time. The
     * loading check here is evaluated on each click.
     */
    private void onUserBehaviorClick(View.OnClickListener listener, View v) {
        if (isLoading()) {
            FilesLogger.logInfo(TAG, "share link click aboutIcon is loading");
            return;
        }

        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * The channel backgrounds are restored before the caller's send-file action takes over.
     * mShareClicked is cleared so this exit does not count as a channel share.
     */
    private void onSendFileClick(View v) {
        if (isLoading()) {
            return;
        }
        resetChannelBackgrounds(true);
        if (mLinkShareCaller != null) {
            mLinkShareCaller.onSendFile();
        }
        mShareClicked = false;
        dismiss();
    }

    /**
     * Sets up the close, user-behavior and learn-more icons found in actionBottom. The first two
     * are made non-focusable, prepared for focus and given content descriptions. The learn-more
     * view is stored in mLearnMoreView and finished by setLearnMoreViewBinding with mRootView as
     * the tip anchor.
     */
    public void doShareBar(View actionBottom) {
        if (actionBottom == null) {
            FilesLogger.logWarn(TAG, "share link doShareBar actionBottom view is null");
            return;
        }

        RelativeLayout layoutClose = (RelativeLayout) ViewUtils.findView(actionBottom, R.id.icon2_shadow_area);
        RelativeLayout layoutAboutUs = (RelativeLayout) ViewUtils.findView(actionBottom, R.id.icon3_shadow_area);
        mLearnMoreView = ViewUtils.findView(actionBottom, R.id.icon4_shadow_area);
        if (layoutClose != null) {
            layoutClose.setFocusable(false);
            ViewUtils.prepareFocus(layoutClose);
            bindLearnMore(layoutClose, R.string.btn_close);
            layoutClose.setOnClickListener(this::onCloseClick);
        }

        if (layoutAboutUs != null) {
            layoutAboutUs.setFocusable(false);
            ViewUtils.prepareFocus(layoutAboutUs);
            bindLearnMore(layoutAboutUs, R.string.user_behavior_standard);
            if (mLinkShareCaller == null) {
                FilesLogger.logError(TAG, "share link doShareBar mLinkShareCaller is null");
            } else {
                // isLoading() is passed once here, not on every click.
                View.OnClickListener userBehaviorStandardLister = mLinkShareCaller.getUserBehaviorListener(mActivity, isLoading());
                FilesLogger.logInfo(TAG, "share link doShareBar userBehaviorStandardLister is null: " + (userBehaviorStandardLister == null));
                layoutAboutUs.setOnClickListener(v -> onUserBehaviorClick(userBehaviorStandardLister, v));
            }
        }
        setLearnMoreViewBinding(mRootView);
    }

    /**
     * Binds the send-file button and the six channel views to one shared LinkShareHandler. The
     * channel numbers 1 to 6 given here are the codes that isAppMissing, sendShareContent,
     * setLoadingText and getErrorStringRes test; 6 (qr_code) is the one they treat as the QR-code
     * path.
     */
    public void doShareBottom(View actionBottom) {
        if (actionBottom == null) {
            FilesLogger.logWarn(TAG, "share link doShareBottom actionBottom view is null");
            return;
        }

        View sendCancel = ViewUtils.findView(actionBottom, R.id.send_file);
        if (sendCancel != null) {
            if (mFileCount > 0) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                sendCancel.setVisibility(View.INVISIBLE);
            } else {
                bindFocusHighlight(sendCancel);
                sendCancel.setOnClickListener(this::onSendFileClick);
            }
        }

        LinkShareHandler handler = new LinkShareHandler(mActivity, this);
        bindSendChannel(actionBottom, R.id.we_chat, 1, handler);
        bindSendChannel(actionBottom, R.id.qq, 2, handler);
        bindSendChannel(actionBottom, R.id.email, 3, handler);
        bindSendChannel(actionBottom, R.id.more, 4, handler);
        bindSendChannel(actionBottom, R.id.copy_link, 5, handler);
        bindSendChannel(actionBottom, R.id.qr_code, 6, handler);
    }

    /**
     * Keeps the returned tip window so dismissTipWindow can close it later.
     */
    private void onLearnMoreClick(View actionTop, String supportShareFileTypesUrl, View v) {
        if (isLoading()) {
            FilesLogger.logInfo(TAG, "share link click forbiddenTypes isLoading");
            return;
        }

        mTipWindow = ShareLinkUtil.showSupportShareFileTypesTip(actionTop, mLearnMoreView, mActivity, supportShareFileTypesUrl);
        bindLearnMore(mLearnMoreView, R.string.learn_more);
    }

    /**
     * Binds the validity and share-code rows, then generates a fresh share code on each call. The
     * code is shown and stored in mShareCode, which later goes into every created Share.
     */
    public void bindLinkOptions(View actionTop, SpanClickText.ISpanClickListener listener, String supportShareFileTypesUrl) {
        if (actionTop == null) {
            FilesLogger.logWarn(TAG, "share link doShareBar actionBottom view is null");
            return;
        }

        View linkTimeItem = ViewUtils.findView(actionTop, R.id.link_time_item);
        if (linkTimeItem != null) {
            bindFocusHighlight(linkTimeItem);
            linkTimeItem.setOnClickListener(v -> onLinkTimeClick(actionTop, supportShareFileTypesUrl, v));
        }
        View shareCodeItem = ViewUtils.findView(actionTop, R.id.share_code_item);
        if (shareCodeItem != null) {
            bindFocusHighlight(shareCodeItem);
            shareCodeItem.setOnClickListener(v -> onShareCodeClick(actionTop, supportShareFileTypesUrl, v));
        }

        TextView shareCodeInfo = (TextView) ViewUtils.findView(actionTop, R.id.share_code_info);
        if (shareCodeInfo != null) {
            mShareCode = ShareCodeGenerator.generate();
            shareCodeInfo.setText(mShareCode);
        }
    }

    private void onLinkTimeClick(View actionTop, String supportShareFileTypesUrl, View v) {
        dismissAndCheckFastClick(actionTop, supportShareFileTypesUrl);
    }

    private void onShareCodeClick(View actionTop, String supportShareFileTypesUrl, View v) {
        showShareCodeDialog(actionTop, supportShareFileTypesUrl);
    }

    /**
     * Opens the validity-days picker with the current options and selection. Its handler gets
     * rootView so the picker can update the shown text. Clicks are dropped on a fast repeat, while
     * loading, or when the activity is absent, finishing or destroyed. A shown picker reports
     * event 800 with the caller's source.
     */
    public final void dismissAndCheckFastClick(View rootView, String from) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        if (isLoading()) {
            return;
        }
        if (mActivity == null) {
            FilesLogger.logInfo(TAG, "share link pullUpDialogSetValidDays activity is null");
            return;
        }
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            FilesLogger.logInfo(TAG, "share link pullUpDialogSetValidDays activity isFinishing or isDestroyed");
            return;
        }

        LinkShareHandler handler = new LinkShareHandler(mActivity, this);
        handler.setValidDaysView(rootView);
        // Kept in a field so releaseResources can release it.
        mValidDaysDialog = new ShareDateSetDialog(mActivity, mValidDaysOptions, mSelectedDaysIndex, handler);
        mValidDaysDialog.show();

        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("isFrom", from);
        HiDiskCommonUtil.reportEventWithParams(800, values);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(800), "1", "8", values);
    }

    /**
     * Opens the share-code editor with a handler bound to the share_code_info text, so a chosen
     * code can be shown. It uses the same fast-click and loading guards and reports event 1001
     * with the source.
     */
    public final void showShareCodeDialog(View actionTop, String from) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        if (isLoading()) {
            return;
        }

        LinkShareHandler handler = new LinkShareHandler(mActivity, this);
        handler.setShareCodeView((TextView) ViewUtils.findView(actionTop, R.id.share_code_info));
        mShareCodeDialog = new ShareCodeDialog(mActivity, handler);
        mShareCodeDialog.show();

        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("isFrom", from);
        HiDiskCommonUtil.reportEventWithParams(1001, values);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(1001), "1", "8", values);
    }

    /**
     * A channel id missing from the layout is skipped without error. The click handler captures
     * ChannelId, so each view reports its own channel.
     */
    public final void bindSendChannel(View actionBottom, int id, int ChannelId, Handler handler) {
        View sendChannel = ViewUtils.findView(actionBottom, id);
        if (sendChannel != null) {
            bindFocusHighlight(sendChannel);
            sendChannel.setOnClickListener(v -> onChannelClick(ChannelId, handler, v));
        }
    }

    /**
     * Returns an empty string when the activity does not implement IManageable.
     */
    public String getActionPosition() {
        if (mActivity instanceof IManageable) {
            IManageable cacheable = (IManageable) mActivity;
            return cacheable.getActionPosition();
        }
        return "";
    }

    /**
     * Adds endTime to the caller's map before reporting, so the map is changed in place. Callers
     * pass 0 for outcomes without an error and 4 for failures.
     */
    public final void reportShareResult(int type, String reason, LinkedHashMap<String, String> values) {
        values.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        AnalyticsReporter.reportEvent(type, reason, EventCodeMapper.getEventCode("09013"),
            "clickSendChannelInLinkShareDialog", values);
    }

    /**
     * Channel 6 gets QR-code texts and every other channel gets link texts. fileNotExist picks the
     * variant: for example, (6, true) gives file_not_exist_generate_qr_code_failed, and (3, false)
     * gives server_exception_create_share_link_failed.
     */
    public final int getErrorStringRes(int code, boolean fileNotExist) {
        if (code == 6) {
            return fileNotExist ? R.string.file_not_exist_generate_qr_code_failed
                : R.string.generate_qr_code_failed_try_later;
        }
        return fileNotExist ? R.string.file_not_exist_create_link_failed
            : R.string.server_exception_create_share_link_failed;
    }

    public void dismissTipWindow() {
        if (mTipWindow != null) {
            mTipWindow.dismiss();
        }
    }

    /**
     * Releases earlier channel and sub-dialog resources before inflating, then keeps the new root
     * in mRootView.
     */
    public final void initContentView(int layoutId) {
        releaseResources();

        mRootView = ViewUtils.inflate(getLayoutInflater(), layoutId);
        setContentView(mRootView);
    }

    /**
     * Unlike initContentView, this does not store the view in mRootView.
     */
    public final void setRootView(View view) {
        releaseResources();
        setContentView(view);
    }

    /**
     * Called before each content view is set. Either sub-dialog is released only if it was ever
     * created.
     */
    public void releaseResources() {
        ScreenUtils.releaseChannel(mActivity, this);
        if (mValidDaysDialog != null) {
            mValidDaysDialog.release();
        }
        if (mShareCodeDialog != null) {
            mShareCodeDialog.release();
        }
    }

    /**
     * Used for any icon's accessibility text, not just learn-more; nothing is set when mActivity
     * is null.
     */
    public final void bindLearnMore(View icon, int id) {
        if (mActivity != null) {
            icon.setContentDescription(mActivity.getString(id));
        }
    }

    /**
     * A fast repeat is dropped without a report. After that, mShareClicked is set and the values
     * map gets startTime and sendChannel. A click while loading is reported as 0 and stops; a
     * missing app gives a toast and a 4 report. Otherwise the content is sent straight away when
     * mUseHandler is set, or a new Share from the current days, name and code goes to
     * createShareLink. The send and first-share reports and the count-and-size task run on both
     * paths, even when createShareLink returns early with no network. The task shares the same
     * values map that createShareLink keeps writing to.
     */
    private void onChannelClick(int channelId, Handler handler, View v) {
        if (DeviceUtils.isFastClick()) {
            FilesLogger.logInfo(TAG, "share link setOnClickListener isFastClick");
            return;
        }
        mShareClicked = true;
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        values.put("sendChannel", ScreenUtils.getChannelName(channelId));
        if (isLoading()) {
            reportShareResult(0, "is loading", values);
            return;
        }
        resetChannelBackgrounds(true);
        if (isAppMissing(channelId)) {
            ToastHelper.showToast(AppContext2.getContext(), R.string.app_not_install, Toast.LENGTH_SHORT);
            FilesLogger.logError(TAG, "share link app not install what: " + channelId);
            reportShareResult(4, "app not install", values);
            return;
        }
        if (mUseHandler) {
            sendShareContent(channelId, handler);
        } else {
            Share share = ShareLinkUtil.getInstance().createShare(mValidDays, mFileName, mShareCode);
            createShareLink(share, channelId, handler, values);
        }

        HiDiskCommonUtil.reportSendStart();
        HiDiskCommonUtil.reportFirstShare(channelId);
        FileCountSizeThread fileCountSizeThread = new FileCountSizeThread("netdisk_link_share", "linkShareCountAndSize", mFiles, mSourcePage, values);
        FileDeleter.submit(fileCountSizeThread);
    }

    /**
     * Channel 1 needs one package, and channels 2 and 3 accept either of two packages. Channels 4,
     * 5 and 6 are never treated as missing.
     */
    public final boolean isAppMissing(int channelId) {
        switch (channelId) {
            case 1:
                return !HiDiskCommonUtil.isAppExist(mActivity, "com.tencent.mm");
            case 2:
                return isAnyAppMissing("com.tencent.mobileqq", "com.tencent.minihd.qq");
            case 3:
                return isAnyAppMissing("com.huawei.email", "com.android.email");
            default:
                break;
        }
        return false;
    }

    /**
     * Returns true only when neither package is installed.
     */
    public final boolean isAnyAppMissing(String keyPkgNameA, String keyPkgNameB) {
        return !HiDiskCommonUtil.isAppExist(mActivity, keyPkgNameA) && !HiDiskCommonUtil.isAppExist(mActivity, keyPkgNameB);
    }

    /**
     * Channel 6 opens the QR-code view with the stored link, share info and the banner drawable,
     * so mIconImage must be set. It then hides rather than dismisses, keeping the dialog's state,
     * and marks mAppOpened. Other channels post a message whose what is the channel number and
     * whose obj is the formatted text with link and code. Without a handler or activity, nothing
     * is sent.
     */
    public final void sendShareContent(int what, Handler handler) {
        if (what == 6) {
            QrShareUtil.showQrCode(mActivity, mShareLink, mDismissListener, mIconImage.getDrawable(), mShareInfo);
            mAppOpened = true;
            hide();
            return;
        }

        if (handler != null && mActivity != null) {
            handler.obtainMessage(what, mActivity.getString(R.string.share_link_content_v4, mShareLink, mShareCode)).sendToTarget();
        }
    }

    /**
     * Without a network it shows a toast, reports 4 and stops. Otherwise it clears both flags and
     * chooses the loading label. It then schedules onLoadTimeout in 500 ms, so the loading view
     * only appears when the reply is slower than that. The request body is recorded and the
     * caller's createLink is started, with its task kept for cancellation. With no caller, no
     * request is made.
     */
    public final void createShareLink(Share share, int what, final Handler handler, final LinkedHashMap<String, String> values) {
        if (!DeviceUtils.isNetworkAvailable(mActivity)) {
            ToastHelper.showToast(AppContext2.getContext(), R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
            FilesLogger.logError(TAG, "share link network error create link failed fileName: " + mFileName);
            reportShareResult(4, "network not connected", values);
            return;
        }
        final int type = what;
        mLinkReady = false;
        mLinkCanceled = false;
        setLoadingText(type);
        new Handler().postDelayed(() -> onLoadTimeout(values), 500L);

        values.put("requestBody", String.valueOf(share));
        if (mLinkShareCaller != null) {
            // The reply Handler runs on the looper of the thread that called createShareLink and
            // captures type, handler and values for the outcome.
            mCreateLinkTask = mLinkShareCaller.createLink(share, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 9:
                            // Marking ready first keeps a pending onLoadTimeout from showing the
                            // loading view after the reply.
                            mLinkReady = true;
                            setLoadingVisibility(View.GONE);
                            resetChannelBackgrounds(true);
                            HiDiskCommonUtil.reportLinkCreated();
                            Object content = msg.obj;
                            // The link and code are taken from the reply only when obj is a Share;
                            // otherwise the earlier mShareLink and mShareCode are sent.
                            if (content instanceof Share) {
                                mShareInfo = (Share) content;
                                mShareLink = mShareInfo.getLink();
                                mShareCode = mShareInfo.getShareCode();
                                values.put("responseBody", String.valueOf(mShareInfo));
                            }
                            // The check comes after the reply data is stored, so a cancelled
                            // request still leaves its link in the fields but sends nothing.
                            if (mLinkCanceled) {
                                FilesLogger.logInfo(TAG, "share link createShareLink hasCanceled");
                                reportShareResult(0, "createShareLink hasCanceled", values);
                                break;
                            }
                            sendShareContent(type, handler);
                            reportShareResult(0, "createShareLink success", values);
                            break;
                        case 16:
                            // Code 16 is the only reply reported with fileNotExist true.
                            showErrorMessage(getErrorStringRes(type, true), values, msg.obj, true);
                            break;
                        case 10:
                        case 26:
                            // 10 and 26 share the server-error text; 26 also skips the toast and
                            // opens the real-name dialog.
                            boolean realNameAuth = msg.what == 26;
                            showServerError(getErrorStringRes(type, false),
                                values, msg.obj, false, realNameAuth);
                            break;
                        case 38:
                            showErrorMessage(R.string.file_name_forbidden, values, msg.obj, false);
                            break;
                        case 20220128:
                            showErrorMessage(R.string.function_not_available, values, msg.obj, false);
                            break;
                        case 34:
                            // Code 34 hands obj to the shared error dialog instead of a toast.
                            onShareFailed(msg.obj);
                            break;
                        case 35:
                            // 部分文件违规时上报统计
                            ShareLinkUtil.reportPartialAgainstRule(mFiles, mSourcePage, values);
                            showPartialForbiddenDialog(type, handler, values, msg.obj);
                            break;
                        case 36:
                            // 全部文件都违规时上报统计
                            ShareLinkUtil.reportAllAgainstRule(mFiles, mSourcePage, values);
                            showErrorMessage(R.string.seleted_files_forbidden_share, values, msg.obj, false);
                            break;
                        // Any other code is ignored, which leaves the loading state as it is.
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Runs 500 ms after a request starts. If no reply has come and it was not cancelled, it shows
     * the loading view, clears the channel backgrounds and records loadingTime.
     */
    private void onLoadTimeout(LinkedHashMap<String, String> values) {
        if (mLinkReady) {
            return;
        }
        if (mLinkCanceled) {
            return;
        }
        setLoadingVisibility(View.VISIBLE);
        resetChannelBackgrounds(false);
        values.put("loadingTime", HiDiskCommonUtil.getCurrentTimeText());
    }

    /**
     * The task is cleared after cancelling, so a second call does nothing.
     */
    public void cancelCreateLink(String from) {
        if (mCreateLinkTask != null) {
            boolean canceled = mCreateLinkTask.cancel();
            FilesLogger.logInfo(TAG, "share link cancel createShareLinkTask: " + canceled + ", from: " + from);
            mCreateLinkTask = null;
        }
    }

    /**
     * Channel 6 shows the QR-code label and every other channel the link label.
     */
    public final void setLoadingText(int type) {
        if (mLoadingText == null) {
            FilesLogger.logInfo(TAG, "share link loadingText is null");
            return;
        }

        if (type == 6) {
            mLoadingText.setText(R.string.generating_qr_code);
        } else {
            mLoadingText.setText(R.string.creating_share_link);
        }
    }

    /**
     * Same as showServerError without the real-name dialog.
     */
    public final void showErrorMessage(int id, LinkedHashMap<String, String> values,
                                  Object content, boolean fileNotExist) {
        showServerError(id, values, content, fileNotExist, false);
    }

    /**
     * Ends the loading state the same way for every failure. The toast is skipped when obj is
     * Boolean.TRUE or real-name auth is needed. The log keeps the file name, but the reported
     * reason becomes the localized message whenever the activity exists. fileNotExist is added and
     * the failure is reported as 4 before the real-name dialog is considered.
     */
    public final void showServerError(int id, LinkedHashMap<String, String> values, Object content,
                                 boolean fileNotExist, boolean realNameAuth) {
        mLinkReady = true;
        setLoadingVisibility(View.GONE);
        resetChannelBackgrounds(true);
        // data为true或需要实名认证时不弹toast
        if (!Boolean.TRUE.equals(content) && !realNameAuth) {
            ToastHelper.showToast(AppContext2.getContext(), id, Toast.LENGTH_SHORT);
        }
        String reason = "share link server error create link failed fileName: " + mFileName;
        FilesLogger.logError(TAG, reason);
        if (mActivity != null) {
            reason = mActivity.getString(id);
        }
        HiDiskCommonUtil.reportReason(reason);
        values.put("fileNotExist", String.valueOf(fileNotExist));
        reportShareResult(4, reason, values);
        showRealNameAuthDialog(realNameAuth);
    }

    /**
     * The dialog is built once and reused on later failures; dismiss() closes it together with
     * this dialog.
     */
    public final void showRealNameAuthDialog(boolean realNameAuth) {
        if (realNameAuth && mActivity != null && !mActivity.isFinishing()) {
            if (mRealNameDialog == null) {
                mRealNameDialog = HiDiskCommonUtil.getRealNameAuthDialog(mActivity, R.string.link_real_name_auth_dialog_create_message_new,
                        this::onRealNameConfirm, this::onRealNameCancel);
            }

            HiDiskCommonUtil.showDialogSafely(mRealNameDialog);
        }
    }

    /**
     * Confirming opens the app store page, passing the activity's action position.
     */
    private void onRealNameConfirm(DialogInterface dialog, int which) {
        HiDiskCommonUtil.openInAppStore(mActivity, getActionPosition());
    }

    private void onRealNameCancel(DialogInterface dialog, int which) {
        HiDiskCommonUtil.dismissAndShowError(dialog, getActionPosition());
    }

    // 部分文件违规 弹框确认是否跳过违规文件继续分享
    public final void showPartialForbiddenDialog(final int type, final Handler handler,
                                            final LinkedHashMap<String, String> values, final Object content) {
        // Ends loading, then builds a confirm dialog from its own layout. Cancel only reports;
        // continue retries with forbidden files skipped. The tip text embeds a clickable link
        // label followed by " >" that opens the supported file types page.
        if (mActivity == null) {
            FilesLogger.logInfo(TAG, "share link doPartialAgainstRule activity is null");
            return;
        }
        mLinkReady = true;
        setLoadingVisibility(View.GONE);
        resetChannelBackgrounds(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = ViewUtils.inflate(getLayoutInflater(), R.layout.part_file_forbidden_link_share);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        SpanClickText tip = (SpanClickText) ViewUtils.findView(view, R.id.part_forbidden_share_tip);
        View skipShare = ViewUtils.findView(view, R.id.continue_share);
        ViewUtils.findView(view, R.id.cancel).setOnClickListener(v -> onPartialCancel(dialog, values, v));
        skipShare.setOnClickListener(v -> onPartialContinue(dialog, content, values, type, handler, v));
        final String link = mActivity.getString(R.string.view_support_share_file_type) + " >";
        final String text = mActivity.getString(R.string.skip_forbidden_files_share, link);
        tip.setInkScreen(AppUtils.isEInkSupported());
        tip.addClickableSpan(link, this::openSupportTypes);
        tip.setContent(text);
        dialog.show();
    }

    /**
     * The dialog is closed before the cancel report, which gets the shared values map.
     */
    private void onPartialCancel(AlertDialog dialog, LinkedHashMap<String, String> values, View v) {
        dialog.dismiss();
        // 点击取消 上报统计
        ShareLinkUtil.reportPartialAgainstRuleCancel(mFiles, mSourcePage, values);
    }

    /**
     * Builds a new Share from the current days, name and code with the skip flag set. A non-empty
     * string reply replaces the share name. The retry keeps the original channel type and handler,
     * so a success reaches the channel first clicked. The same values map carries on through the
     * retry.
     */
    private void onPartialContinue(AlertDialog dialog, Object content, LinkedHashMap<String, String> values, int type, Handler handler, View v) {
        dialog.dismiss();
        Share share = ShareLinkUtil.getInstance().createShare(mValidDays, mFileName, mShareCode);
        share.setSkipForbiddenFile(true);
        if (content instanceof String && !TextUtils.isEmpty((String) content)) {
            share.setName((String) content);
        }
        values.put("requestBody", String.valueOf(share));
        // 选择继续分享统计
        ShareLinkUtil.reportPartialAgainstRuleContinue(mFiles, mSourcePage, values);
        createShareLink(share, type, handler, values);
    }

    /**
     * Opens the supported file types page with the configured URL.
     */
    private void openSupportTypes() {
        ShareLinkUtil.viewSupportShareFileTypesDetails(mActivity, "view_support_link_share_file_types",
            FileDeleter.getSupportShareFileTypesUrl());
    }

    /**
     * Ends loading like the other failures, then shows the shared error dialog with the reply
     * object.
     */
    public final void onShareFailed(Object msg) {
        mLinkReady = true;
        setLoadingVisibility(View.GONE);
        resetChannelBackgrounds(true);
        ShareControlDialogManager.getInstance().showErrorDialog(msg);
    }

    /**
     * Shows the intro tip once per install. When the stored flag is false and a learn-more view
     * exists, it simulates a click on that view, then writes the flag. The flag is written even
     * when the view has no listener, so no later attempt is made. Any exception is only logged.
     */
    public final void showAutoIntroBubble() {
        try {
            boolean hasShowBubble = PrefsUtil.getBoolean(AppContext2.getContext(),
                KEY_PREF_NAME_INIT_CLIENT, KEY_PREF_NAME_LINK_SHARE_BUBBLE, false);

            if (!hasShowBubble && mLearnMoreView != null) {
                mLearnMoreView.callOnClick();

                // 记录bubble提示已经展示
                PrefsUtil.putBoolean(AppContext2.getContext(), KEY_PREF_NAME_INIT_CLIENT,
                    KEY_PREF_NAME_LINK_SHARE_BUBBLE, true);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "share link autoShowIntroduceBubble error: " + e.toString());
        }
    }

    /**
     * Target of the delayed runnable posted in show().
     */
    private void showAutoIntroBubbleDeferred() {
        showAutoIntroBubble();
    }

    /**
     * Only a visible learn-more view is set up. An empty support URL hides the view and leaves it
     * without a listener. Otherwise the listener keeps both the URL and actionTop, which is the
     * tip's anchor.
     */
    public void setLearnMoreViewBinding(View actionTop) {
        if (mLearnMoreView != null && mLearnMoreView.getVisibility() == View.VISIBLE) {
            mLearnMoreView.setFocusable(false);
            ViewUtils.prepareFocus(mLearnMoreView);
            bindLearnMore(mLearnMoreView, R.string.learn_more);
            final String supportShareFileTypesUrl = FileDeleter.getSupportShareFileTypesUrl();
            if (TextUtils.isEmpty(supportShareFileTypesUrl)) {
                FilesLogger.logInfo(TAG, "share link supportShareFileTypesUrl is empty");
                mLearnMoreView.setVisibility(View.GONE);
                return;
            }
            mLearnMoreView.setOnClickListener(p -> onLearnMoreClick(actionTop, supportShareFileTypesUrl, p));
        }
    }

    /**
     * Remembers actionParent for refreshView and the click handlers. It looks up the info text
     * only on the first call, so later calls with another parent keep the first text view.
     * Example: 14 days gives the plural text for 14 with "14" from hidisk_num emphasized and
     * clickable, while 999 uses the permanent-validity text. Both the span and the whole text open
     * the days picker.
     */
    public void refreshValidDays(View actionParent) {
        if (mActivity == null) {
            FilesLogger.logInfo(TAG, "share link refreshValidDays context is null");
            return;
        }
        Resources resources = mActivity.getResources();
        if (resources == null) {
            FilesLogger.logInfo(TAG, "share link refreshValidDays resources is null");
            return;
        }

        mLinkTimeView = actionParent;
        if (mLinkTimeInfo == null) {
            mLinkTimeInfo = (SpanClickText) ViewUtils.findView(actionParent, R.id.link_time_info);
        }
        String validDatesInfo;
        if (mValidDays == 999) {
            validDatesInfo = resources.getString(R.string.link_permanent_valid);
        } else {
            validDatesInfo = resources.getQuantityString(R.plurals.link_valid_date_info, mValidDays, mValidDays);
        }

        String link = resources.getString(R.string.hidisk_num, mValidDays);
        mLinkTimeInfo.addClickableSpan(link, this::onValidDaysInfoClick);
        mLinkTimeInfo.setEmphasisText(link);
        mLinkTimeInfo.setLinkShare(true);
        mLinkTimeInfo.setContent(validDatesInfo);
        mLinkTimeInfo.setOnClickListener(v -> onValidDaysInfoClickView(v));
    }

    private void onValidDaysInfoClick() {
        dismissAndCheckFastClick(mLinkTimeView, "firstShare");
    }

    private void onValidDaysInfoClickView(View v) {
        dismissAndCheckFastClick(mLinkTimeView, "firstShare");
    }

    /**
     * Safe to call before loadingView is assigned; it then does nothing.
     */
    public final void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /**
     * False when loadingView was never assigned, so no click is ever blocked in that case.
     */
    public boolean isLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * true restores the selectable backgrounds and false clears them while a request is loading;
     * the send_file button is included.
     */
    public final void resetChannelBackgrounds(boolean enable) {
        setChannelBackground(enable, R.id.we_chat);
        setChannelBackground(enable, R.id.qq);
        setChannelBackground(enable, R.id.email);
        setChannelBackground(enable, R.id.more);
        setChannelBackground(enable, R.id.copy_link);
        setChannelBackground(enable, R.id.qr_code);
        setChannelBackground(enable, R.id.send_file);
    }

    /**
     * Views are looked up in mShareBar, so missing ones are skipped. With key navigation, the
     * focused view keeps the focus color instead of the selector.
     */
    public final void setChannelBackground(boolean enable, int id) {
        View childView = ViewUtils.findView(mShareBar, id);
        if (childView == null) {
            return;
        }

        if (enable && mActivity != null) {
            if (mKeyNavigation && childView.hasFocus()) {
                childView.setBackground(DrawableHelper.getDrawable(mActivity, R.color.hidisk_upsdk_focus_item_bg));
            } else {
                childView.setBackground(DrawableHelper.getDrawable(mActivity, R.drawable.link_share_selector));
            }
        } else {
            childView.setBackground(null);
        }
    }

    /**
     * Only takes effect in key navigation mode. Then it makes the view focusable and swaps its
     * background as focus moves.
     */
    public final void bindFocusHighlight(final View view) {
        if (view == null || mActivity == null) {
            return;
        }
        if (mKeyNavigation) {
            ViewUtils.prepareFocus(view);
            view.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(view, v, hasFocus));
        }
    }

    /**
     * Focus gives the focus color and drops the foreground. Losing focus sets pieview_selector,
     * not the link_share_selector that setChannelBackground uses.
     */
    private void onFocusChanged(View view, View v, boolean hasFocus) {
        if (hasFocus) {
            view.setBackground(DrawableHelper.getDrawable(mActivity, R.color.hidisk_upsdk_focus_item_bg));
            view.setForeground(null);
        } else {
            view.setBackground(DrawableHelper.getDrawable(mActivity, R.drawable.pieview_selector));
        }
    }

    /**
     * 处理键盘按下事件
     *
     * @param keyCode 键值
     * @param event   事件
     * @return 是否处理键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while loading cancels the request instead of acting on the dialog. mLinkCanceled
        // makes a late success send nothing, and onLoadTimeout stays idle. The super call is
        // skipped for this press, so only the loading is cancelled.
        if (keyCode == KEY_CODE && isLoading()) {
            FilesLogger.logInfo(TAG, "onKeyDown loadingDialog dismiss");
            mLinkCanceled = true;
            loadingView.setVisibility(View.GONE);
            resetChannelBackgrounds(true);
            cancelCreateLink("onKeyDown-keycode_back");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setBannerImage(RoundRectImageView iconImage) {
        // Its drawable is what the QR-code view shows.
        this.mIconImage = iconImage;
    }

    public void setDismissCallback(DialogInterface.OnDismissListener listener) {
        // Passed to the QR-code view, not registered on this dialog.
        this.mDismissListener = listener;
    }

    public void setLearnMoreView(View learnMoreView) {
        // Used by doShareBar's binding and the intro bubble unless doShareBar replaces it.
        mLearnMoreView = learnMoreView;
    }
}
