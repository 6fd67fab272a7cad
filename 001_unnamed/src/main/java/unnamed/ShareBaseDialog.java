/*
 * Shows a link-share dialog for the files currently selected in ShareLinkUtil: it lets the user
 * choose a validity period and a share code, then creates a link and sends it through a numbered
 * channel (1 to 6, bound in setupBottomButtons). A channel click goes through bindShareChannel to
 * createShareLink, which asks LinkShareCaller for the link and reacts to the reply Handler's
 * message code by forwarding the link with sendShareResult or by showing an error. The loading
 * state is read from mLoadingView's visibility and checked by almost every click handler. The
 * volatile flags mResponsed and mCanceled connect the delayed loading indicator, the back-key
 * cancel and the server reply. Subclasses or callers must assign the view fields (mNameView,
 * mFileSizeView, mLoadingView, mBottomView, mIconView) before the methods that use them run.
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
 * Base share dialog whose public fields are shared state for subclasses and for the
 * LinkShareHandler instances that receive `this`.
 */
public class ShareBaseDialog extends Dialog {
    /**
     * Selectable validity periods in days, in display order; mDateIndex indexes into this list and
     * is handed with it to ShareSetDateDialog.
     */
    public ArrayList<Integer> mValidDayList = new ArrayList<>();
    /**
     * Starts at 1 to match the position of 14 in the default list [7, 14, 30, 999].
     */
    public int mDateIndex = 1;
    public ImageView mIconView;
    public TextView mExtrasView;
    public TextView mTitleView;
    public PopupWindow mPopupWindow;
    /**
     * Currently chosen validity in days, passed to buildShare for every new link; 999 is treated
     * as a link that never expires.
     */
    public int mValidDays;
    public String mFileName;
    /**
     * Only the View-based constructor sets this; when it is null, createShareLink sends no request
     * and the "about" icon gets no listener.
     */
    public volatile LinkShareCaller mLinkShareCaller;
    /**
     * Filled only by the layout-id constructor from ShareLinkUtil's selection, and also used for
     * the statistics and rule-violation reports.
     */
    public List<CommonFileBean> mSelecteds;
    /**
     * Set together with mShare and mShareCode from a successful reply (code 9) and read by
     * sendShareResult.
     */
    public String mShareLink;
    public Share mShare;
    /**
     * shareCode
     */
    public String mShareCode;
    public Activity mContext;
    public TextView mNameView;
    public TextView mFileSizeView;
    public View mShareView;
    public TextView mLoadingText;
    public View mLoadingView;
    public boolean mIsFocusFrame;
    /**
     * Set to true on each accepted channel click and reset to false when the send-file button is
     * used.
     */
    public volatile boolean mIsClickShareChannelButton = false;
    /**
     * Dialog的View
     */
    public View mContentView;
    public View mTopView;
    public View mMiddleView;
    public View mBottomView1;
    /**
     * Container in which setBackground looks up the seven action buttons by id.
     */
    public View mBottomView;
    /**
     * Set to true after the QR code view is shown, which happens when this dialog is hidden rather
     * than dismissed.
     */
    public boolean mIsQrCodeShowd = false;
    public boolean mLinkCreated = false;
    /**
     * Reset to false at the start of each createShareLink and set to true by every reply handler
     * that clears the loading view.
     */
    public volatile boolean mResponsed;
    /**
     * Set by a back press during loading, so a later successful reply is reported as canceled and
     * is not sent.
     */
    public volatile boolean mCanceled;
    /**
     * 0 shows the send-file button and the total size of a multi-file selection; any positive
     * value hides the send-file button.
     */
    public int mShareMode;
    public SpanClickText mRightTipText;
    public DialogInterface.OnDismissListener mOnDismissListener;
    public ShareSetDateDialog mSetDateDialog;
    public ShareCodeDialog mShareCodeDialog;
    public AlertDialogWrapper mAlertDialog;
    /**
     * Handle returned by LinkShareCaller.createShareLink; cancelCreateTask cancels it and clears
     * it.
     */
    public TaskType mShareLinkTask;
    public String mSource;

    public volatile boolean mIsMultipleFile;

    /**
     * First selected file, used for the name and size shown in single-file mode.
     */
    public volatile CommonFileBean mShareFile;

    /**
     * Reads the selection and mode from the ShareLinkUtil singleton. With an empty selection,
     * mShareFile and mFileName stay null, and two or more files switch to multi-file mode.
     * Validity days are set up before the layout is inflated.
     */
    public ShareBaseDialog(Activity context, int contentLayout) {
        super(context, R.style.ShareDialogTheme);
        mContext = context;
        mSelecteds = ShareLinkUtil.getInstance().getSelectedFiles();
        mIsMultipleFile = mSelecteds.size() > 1;
        if (mSelecteds.size() > 0) {
            mShareFile = mSelecteds.get(0);
            mFileName = mShareFile.getFileName();
        }
        mShareMode = ShareLinkUtil.getInstance().getMode();
        initValidDay();
        setContentLayout(contentLayout);
    }

    /**
     * Leaves the selection fields unset, so mSelecteds stays null, mShareMode stays 0 and
     * mIsMultipleFile stays false unless they are assigned later.
     */
    public ShareBaseDialog(Activity context, View contentView, LinkShareCaller linkShareCaller) {
        super(context, R.style.ShareDialogTheme);
        mContext = context;
        mLinkShareCaller = linkShareCaller;
        initValidDay();
        setContentLayout(contentView);
    }

    /**
     * Closes related dialogs before inflating and installing the new layout, and keeps the
     * inflated root in mContentView.
     */
    public final void setContentLayout(int contentLayout) {
        dismissAllDialog();
        mContentView = ViewUtils3.inflateView(getLayoutInflater(), contentLayout);
        this.setContentView(mContentView);
    }

    /**
     * Unlike the layout-id overload, this one does not store the view in mContentView.
     */
    public final void setContentLayout(View contentView) {
        dismissAllDialog();
        this.setContentView(contentView);
    }

    /**
     * Builds mValidDayList from configured strings and selects the configured default. Strings
     * that parse to 0 are skipped. For example, strings "7","30","365" with default 30 give [7,
     * 30, 365] and index 1. If the list is empty, the default is null, or the default is not in
     * the parsed list, everything is replaced by the built-in defaults.
     */
    public final void initValidDay() {
        ArrayList<String> validDays = TaskExecutor3.getValidDayStrings();
        if (validDays.size() == 0) {
            initDefaultDate();
            return;
        }
        Integer defaultDay = TaskExecutor3.getDefaultValidDay();
        if (defaultDay == null) {
            initDefaultDate();
            return;
        }
        for (String day : validDays) {
            int dayInt = NumberParser.parseInt(day);
            if (dayInt == 0) {
                continue;
            }
            mValidDayList.add(dayInt);
        }
        // Assigned before the search, but the fallback below overwrites it with 14 when the
        // default is not found.
        mValidDays = defaultDay;
        for (int i = 0; i < mValidDayList.size(); i++) {
            if (mValidDays == mValidDayList.get(i)) {
                mDateIndex = i;
                return;
            }
        }
        // Reached only when no entry equals the default. It clears the parsed days so the list,
        // index and value stay consistent.
        initDefaultDate();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also closes the real-name dialog so it does not outlive this dialog.
        HiDiskCommonUtil.dismissDialog(mAlertDialog);
    }

    /**
     * Rebuilds the validity tip text. The tip view is looked up only once, in the first view
     * passed here, and reused afterwards. For mValidDays 7, the plural string for 7 is shown, and
     * the formatted number inside it is highlighted and made clickable. The span and the whole
     * text both open the days picker with source "firstShare".
     */
    public void refreshValidDays(final View view) {
        if (mContext == null) {
            FilesLogger.i("ShareBaseDialog", "share link refreshValidDays context is null");
            return;
        }

        Resources resources = mContext.getResources();
        if (resources == null) {
            FilesLogger.i("ShareBaseDialog", "share link refreshValidDays resources is null");
            return;
        }
        // Stored so the click callbacks reopen the picker relative to the latest view.
        mShareView = view;
        if (mRightTipText == null) {
            mRightTipText = (SpanClickText) ViewUtils3.findView(mShareView, R.id.link_time_info);
        }
        String content;
        // 999 means the link never expires
        if (mValidDays == 999) {
            content = resources.getString(R.string.link_permanent_valid);
        } else {
            content = resources.getQuantityString(R.plurals.link_valid_date_info, mValidDays, mValidDays);
        }
        String asKey = resources.getString(R.string.hidisk_num, mValidDays);
        mRightTipText.addClickSpan(asKey, () -> showValidDaysDialog(mShareView, "firstShare"));
        mRightTipText.setHighlightText(asKey);
        mRightTipText.setLinkShare(true);
        mRightTipText.setContent(content);
        mRightTipText.setOnClickListener(v -> showValidDaysDialog(mShareView, "firstShare"));
    }

    public void setIntroBubbleView(final View view) {
        mBottomView1 = view;
    }

    /**
     * Called before each content change. It asks ShareChannelHelper to dismiss related dialogs,
     * then calls applyStyle on the date dialog and closes the share-code dialog when they exist.
     */
    public void dismissAllDialog() {
        ShareChannelHelper.dismissRelatedDialogs(mContext, this);
        if (this.mSetDateDialog != null) {
            this.mSetDateDialog.applyStyle();
        }
        if (this.mShareCodeDialog != null) {
            this.mShareCodeDialog.closeDialog();
        }
    }

    /**
     * Built-in fallback: days [7, 14, 30, 999] with index 1 and value 14, so the index and the
     * value point at the same entry.
     */
    public final void initDefaultDate() {
        if (mValidDayList == null) {
            mValidDayList = new ArrayList<>();
        } else {
            mValidDayList.clear();
        }
        mValidDayList.add(7);
        mValidDayList.add(14);
        mValidDayList.add(30);
        mValidDayList.add(999);
        mDateIndex = 1;
        mValidDays = 14;
    }

    /**
     * refresh Share Info
     */
    public void refreshShareInfo() {
        if (mIsMultipleFile) {
            mNameView.setText(ShareLinkUtil.getMultiFilesTitle(true, mFileName, mContext));
            if (mShareMode == 0) {
                mFileSizeView.setVisibility(View.VISIBLE);
                mFileSizeView.setTextColor(mContext.getColor(R.color.emui_color_text_secondary));
                mFileSizeView.setText(CommonUtil
                    .formatSizeWithUnits(mContext, ShareLinkUtil.getInstance().getTotalFileSize(), true));
            }
        } else if (mShareFile != null) {
            if (mShareFile.isDirectory()) {
                mFileSizeView.setVisibility(View.GONE);
            } else {
                mFileSizeView.setVisibility(View.VISIBLE);
                mFileSizeView.setTextColor(mContext.getColor(R.color.emui_color_text_secondary));
            }
            updateFileInfo(mShareFile);
        }
        refreshValidDays(mShareView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoading()) {
            FilesLogger.i("ShareBaseDialog", "onKeyDown loadingDialog dismiss");
            mCanceled = true;
            mLoadingView.setVisibility(View.GONE);
            setEnabled(true);
            cancelCreateTask("onKeyDown-keycode_back");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        if (mLinkShareCaller != null && mContext != null) {
            int color = mContext.getColor(R.color.share_link_dialog_background);
            mLinkShareCaller.setBackgroundColor(color);
        }
        new Handler().postDelayed(() -> autoShowIntroduceBubble(), 500L);
    }

    /**
     * channel is a share channel number, the same value bound in setupBottomButtons.
     */
    public final void updateLoadingText(int channel) {
        if (mLoadingText == null) {
            FilesLogger.i("ShareBaseDialog", "share link loadingText is null");
            return;
        }
        // channel 6 is the QR code
        if (channel == 6) {
            mLoadingText.setText(R.string.generating_qr_code);
        } else {
            mLoadingText.setText(R.string.creating_share_link);
        }
    }

    /**
     * Wires the action row. The send-file button is only shown in mode 0; INVISIBLE keeps its
     * layout space. The numbers 1 to 6 bound here are the channel codes passed through
     * bindShareChannel, isAppNotInstalled, getErrorTextResId and sendShareResult.
     */
    public void setupBottomButtons(View actionBottom) {
        if (actionBottom == null) {
            FilesLogger.w("ShareBaseDialog", "share link doShareBottom actionBottom view is null");
            return;
        }
        View btn_goSend = ViewUtils3.findView(actionBottom, R.id.send_file);
        if (btn_goSend != null) {
            if (mShareMode > 0) {
                btn_goSend.setVisibility(View.INVISIBLE);
            } else {
                setFocusStyle(btn_goSend);
                // Ignored while loading. Otherwise it delegates to the caller, clears the
                // channel-click flag and closes the dialog.
                btn_goSend.setOnClickListener(view -> {
                    if (isLoading()) {
                        return;
                    }
                    setEnabled(true);
                    if (mLinkShareCaller != null) {
                        mLinkShareCaller.onSendFile();
                    }
                    mIsClickShareChannelButton = false;
                    dismiss();
                });
            }
        }
        // One handler is shared by all six channel buttons and receives the message that
        // sendShareResult posts with the channel number as its what.
        LinkShareHandler handler = new LinkShareHandler(mContext, this);
        bindShareChannel(actionBottom, R.id.we_chat, 1, handler);
        bindShareChannel(actionBottom, R.id.qq, 2, handler);
        bindShareChannel(actionBottom, R.id.email, 3, handler);
        bindShareChannel(actionBottom, R.id.more, 4, handler);
        bindShareChannel(actionBottom, R.id.copy_link, 5, handler);
        bindShareChannel(actionBottom, R.id.qr_code, 6, handler);
    }

    /**
     * Acts only when the bubble view is visible. With no support-types URL, the view is hidden and
     * gets no click listener. Otherwise a click opens the supported-file-types popup, kept in
     * mPopupWindow so dismissPopup can close it.
     */
    public void setupForbiddenTypesLink(View view) {
        if (mBottomView1 != null && mBottomView1.getVisibility() == View.VISIBLE) {
            mBottomView1.setFocusable(false);
            ViewUtils3.disableFocusHighlight(mBottomView1);
            setContentDescription(mBottomView1, R.string.learn_more);
            String url = TaskExecutor3.getSupportFileTypesUrl();
            if (TextUtils.isEmpty(url)) {
                FilesLogger.i("ShareBaseDialog", "share link supportShareFileTypesUrl is empty");
                mBottomView1.setVisibility(View.GONE);
                return;
            }

            mBottomView1.setOnClickListener(v -> {
                if (isLoading()) {
                    FilesLogger.i("ShareBaseDialog", "share link click forbiddenTypes isLoading");
                    return;
                }
                mPopupWindow = ShareLinkUtil.showSupportFileTypesTip(view, mBottomView1, mContext, url);
                setContentDescription(mBottomView1, R.string.learn_more);
            });
        }
    }

    /**
     * Loading is derived from view visibility rather than a flag, so whatever shows or hides
     * mLoadingView also switches every click guard that calls this.
     */
    public boolean isLoading() {
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Binds a share channel button: creates the link if needed and sends it through the channel.
     *
     * @param parentView {@link View}
     * @param id    id
     * @param what  int
     * @param mSkipRealName Handler
     */
    public final void bindShareChannel(View parentView, int id, final int what, final Handler mSkipRealName) {
        View button = ViewUtils3.findView(parentView, id);
        if (button != null) {
            setFocusStyle(button);
            button.setOnClickListener(view -> {
                if (NetworkUtil.isFastClick()) {
                    FilesLogger.i("ShareBaseDialog", "share link setOnClickListener isFastClick");
                    return;
                }
                mIsClickShareChannelButton = true;
                // The same map is passed down and filled with timestamps, request and response
                // across the whole attempt, then sent by reportResult.
                LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
                reportData.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
                reportData.put("sendChannel", ShareChannelHelper.getChannelName(what));
                if (isLoading()) {
                    reportResult(0, "is loading", reportData);
                    return;
                }
                setEnabled(true);
                if (isAppNotInstalled(what)) {
                    ToastHelper.showToast(AppContext2.getContext(), R.string.app_not_install, Toast.LENGTH_SHORT);
                    FilesLogger.e("ShareBaseDialog", "share link app not install what: " + what);
                    reportResult(4, "app not install", reportData);
                    return;
                }

                // With mLinkCreated set, the stored link is resent without contacting the server.
                if (mLinkCreated) {
                    sendShareResult(what, mSkipRealName);
                } else {
                    Share share = ShareLinkUtil.getInstance().buildShare(mValidDays, mFileName, mShareCode);
                    createShareLink(share, what, mSkipRealName, reportData);
                }
                // These reports run after either branch, even when createShareLink stops early for
                // lack of network.
                AppUtils.reportPageView808();
                HiDiskCommonUtil.reportShareChannel(what);
                TaskExecutor3.execute(new FileStatsThread("netdisk_link_share",
                    "linkShareCountAndSize", mSelecteds, mSource, reportData));
            });
        }
    }

    /**
     * Only applies in focus-frame mode. It swaps the view's background between the focus color and
     * the normal selector as focus changes.
     */
    public final void setFocusStyle(View actionBottom) {
        if (actionBottom == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (mIsFocusFrame) {
            ViewUtils3.disableFocusHighlight(actionBottom);
            actionBottom.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    actionBottom.setBackground(ColorListFallback.getColorDrawable(mContext, R.color.hidisk_upsdk_focus_item_bg));
                    actionBottom.setForeground(null);
                } else {
                    actionBottom.setBackground(ColorListFallback.getColorDrawable(mContext, R.drawable.pieview_selector));
                }
            });
        }
    }

    public void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public final void setLoadingVisibility(int visibility) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visibility);
        }
    }

    /**
     * Does nothing unless asked, or when the activity is gone or finishing. The dialog is built
     * once and reused, and dismiss() closes it.
     */
    public final void showRealNameAuthDialog(final boolean bool) {
        if (!bool) {
            return;
        }
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (mAlertDialog == null) {
            mAlertDialog = HiDiskCommonUtil.createRealNameAuthDialog(mContext, R.string.link_real_name_auth_dialog_create_message_new,
                (dialog, button) -> HiDiskCommonUtil.openHmsAppStore(mContext, getActionPosition()),
                (dialog, button) -> HiDiskCommonUtil.dismissAndReport(dialog, getActionPosition()));
        }
        AppUtils.showDialog(mAlertDialog);
    }

    /**
     * Opens the share-code editor with a fresh handler bound to the share_code_info text, then
     * reports event 1001 with the source.
     */
    public final void showShareCodeDialog(View view, String source) {
        if (NetworkUtil.isFastClick()) {
            return;
        }
        if (isLoading()) {
            return;
        }
        LinkShareHandler handler = new LinkShareHandler(mContext, this);
        handler.setShareCodeView((TextView) ViewUtils3.findView(view, R.id.share_code_info));
        mShareCodeDialog = new ShareCodeDialog(mContext, handler);
        mShareCodeDialog.show();
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("isFrom", source);
        AppUtils.reportHiAnalyticsEvent(1001, reportData);
        UBAAnalyze.onEvent("PVF", String.valueOf(1001), "1",
            "8", reportData);
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Returns an empty string when the activity does not implement IManageable.
     */
    public String getActionPosition() {
        if (mContext instanceof IManageable) {
            return ((IManageable) mContext).getActionPosition();
        }
        return "";
    }

    @SuppressWarnings("checkstyle:MethodLength")
    public final void createShareLink(Share share, final int what, Handler mSkipRealName, LinkedHashMap<String, String> reportData) {
        // Without a network connection it only toasts and reports event 4; no request is made and
        // the loading view is not shown.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            ToastHelper.showToast(AppContext2.getContext(), R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
            FilesLogger.e("ShareBaseDialog", "share link network error create link failed fileName: " + mFileName);
            reportResult(4, "network not connected", reportData);
            return;
        }
        mResponsed = false;
        mCanceled = false;
        updateLoadingText(what);
        // The loading view appears only if no reply or cancel arrives within 500 ms, so fast
        // replies never flash it. The buttons lose their backgrounds while it is shown.
        new Handler().postDelayed(() -> {
            if (!mResponsed && !mCanceled) {
                setLoadingVisibility(View.VISIBLE);
                setEnabled(false);
                reportData.put("loadingTime", HiDiskCommonUtil.getCurrentTimeText());
            }
        }, 500L);
        reportData.put("requestBody", String.valueOf(share));
        if (mLinkShareCaller != null) {
            // The reply Handler chooses the outcome by message code. Code 9 is success with a
            // Share in obj. Codes 10 and 26 use the server-error text, and 26 also turns on the
            // real-name tip. Code 16 uses the file-not-exist text. Codes 36 and 38 are forbidden
            // content, code 35 opens the partial-forbidden dialog, and code 34 opens the error
            // dialog. Other codes are ignored.
            mShareLinkTask = mLinkShareCaller.createShareLink(share, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // link created
                        case 9:
                            mResponsed = true;
                            setLoadingVisibility(View.GONE);
                            setEnabled(true);
                            AppUtils.reportPageView809();
                            Object data = msg.obj;
                            // Link, code and response are updated only when obj is a Share;
                            // otherwise the previous values are sent.
                            if (data instanceof Share) {
                                mShare = (Share) data;
                                mShareLink = mShare.getLink();
                                mShareCode = mShare.getShareCode();
                                reportData.put("responseBody", String.valueOf(mShare));
                            }
                            // The link is stored even when canceled, but it is not sent.
                            if (mCanceled) {
                                FilesLogger.i("ShareBaseDialog", "share link createShareLink hasCanceled");
                                reportResult(0, "createShareLink hasCanceled", reportData);
                                break;
                            }
                            sendShareResult(what, mSkipRealName);
                            reportResult(0, "createShareLink success", reportData);
                            break;

                        case 10:
                        case 26:
                            // For code 26 the toast is suppressed and the real-name dialog is
                            // shown instead.
                            handleCreateErrorWithTip(getErrorTextResId(what, false), reportData, msg.obj, false,
                                msg.what == 26);
                            break;

                        case 20220128:
                            handleCreateError(R.string.function_not_available, reportData, msg.obj, false);
                            break;

                        case 16:
                            handleCreateError(getErrorTextResId(what, true), reportData, msg.obj, true);
                            break;

                        case 36:
                            ShareLinkUtil.reportAllAgainstRule(mSelecteds, mSource, reportData);
                            handleCreateError(R.string.seleted_files_forbidden_share, reportData, msg.obj, false);
                            break;
                        case 35:
                            ShareLinkUtil.reportPartialAgainstRule(mSelecteds, mSource, reportData);
                            showPartialAgainstRuleDialog(what, mSkipRealName, reportData, msg.obj);
                            break;
                        case 38:
                            handleCreateError(R.string.file_name_forbidden, reportData, msg.obj, false);
                            break;
                        case 34:
                            showErrorDialog(msg.obj);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * showPartialAgainstRuleDialog
     *
     * @param what          int
     * @param mSkipRealName Handler
     * @param object        Object
     * @param reportData    reportData
     */
    public final void showPartialAgainstRuleDialog(final int what, Handler mSkipRealName, LinkedHashMap<String,
        String> reportData, Object object) {
        if (mContext == null) {
            FilesLogger.i("ShareBaseDialog", "share link doPartialAgainstRule activity is null");
            return;
        }
        mResponsed = true;
        setLoadingVisibility(View.GONE);
        setEnabled(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View partialAgainstRuleView = ViewUtils3.inflateView(getLayoutInflater(), R.layout.part_file_forbidden_link_share);
        builder.setView(partialAgainstRuleView);

        final AlertDialog partialAgainstRuleDialog = builder.create();
        SpanClickText tipTxt = (SpanClickText) ViewUtils3.findView(partialAgainstRuleView, R.id.part_forbidden_share_tip);
        View ReCreateButton = ViewUtils3.findView(partialAgainstRuleView, R.id.continue_share);
        View CancelButtion = ViewUtils3.findView(partialAgainstRuleView, R.id.cancel);
        CancelButtion.setOnClickListener(v -> {
            partialAgainstRuleDialog.dismiss();
            ShareLinkUtil.reportPartialAgainstRuleCancel(mSelecteds, mSource, reportData);
        });
        ReCreateButton.setOnClickListener(v -> {
            partialAgainstRuleDialog.dismiss();
            Share partialShare = ShareLinkUtil.getInstance().buildShare(mValidDays, mFileName, mShareCode);
            partialShare.setSkipForbiddenFile(true);
            if (object instanceof String) {
                String fileName = (String) object;
                if (!TextUtils.isEmpty(fileName)) {
                    partialShare.setName(fileName);
                }
            }
            reportData.put("requestBody", String.valueOf(partialShare));
            ShareLinkUtil.reportPartialAgainstRuleContinue(mSelecteds, mSource, reportData);
            createShareLink(partialShare, what, mSkipRealName, reportData);
        });

        // The arrow is part of tipText, so the clickable span that opens the support-types page
        // covers it too.
        String superscriptText = " >";
        String tipText = mContext.getString(R.string.view_support_share_file_type) + superscriptText;
        String dialogTipText = mContext.getString(R.string.skip_forbidden_files_share, tipText);
        tipTxt.setInkScreen(AppUtils.isEInkSupported());
        tipTxt.addClickSpan(tipText,
            () -> ShareLinkUtil.viewSupportFileTypesDetails(mContext, "view_support_link_share_file_types",
                TaskExecutor3.getSupportFileTypesUrl()));
        tipTxt.setContent(dialogTipText);
        partialAgainstRuleDialog.show();
    }

    /**
     * Clears the loading state, then hands the raw code to ShareControlDialogManager.
     */
    public final void showErrorDialog(Object errorCode) {
        mResponsed = true;
        setLoadingVisibility(View.GONE);
        setEnabled(true);
        ShareControlDialogManager.getInstance().showErrorDialog(errorCode);
    }

    /**
     * Chooses the error text from the channel and the cause. For example, channel 6 with a missing
     * file gives the QR "file not exist" text, and channel 1 without it gives the server-exception
     * link text.
     */
    public final int getErrorTextResId(int what, boolean isFileNotExist) {
        if (what == 6) {
            return isFileNotExist ? R.string.file_not_exist_generate_qr_code_failed : R.string.generate_qr_code_failed_try_later;
        }
        return isFileNotExist ? R.string.file_not_exist_create_link_failed : R.string.server_exception_create_share_link_failed;
    }

    public final void handleCreateError(int resId, LinkedHashMap<String, String> reportData, Object code, boolean isFileNotExist) {
        handleCreateErrorWithTip(resId, reportData, code, isFileNotExist, false);
    }

    /**
     * Shared failure path. It clears loading and shows a toast unless code is Boolean.TRUE or the
     * real-name tip applies. The report message starts as the log text and becomes the localized
     * error string when mContext is set. The failure is reported as event 4 with the fileNotExist
     * flag.
     */
    public final void handleCreateErrorWithTip(int resId, LinkedHashMap<String, String> reportData, Object code, boolean isFileNotExist
        , boolean isTip) {
        mResponsed = true;
        setLoadingVisibility(View.GONE);
        setEnabled(true);
        if (!Boolean.TRUE.equals(code) && !isTip) {
            ToastHelper.showToast(AppContext2.getContext(), resId, Toast.LENGTH_SHORT);
        }
        String message = "share link server error create link failed fileName: " + mFileName;
        FilesLogger.e("ShareBaseDialog", message);
        if (mContext != null) {
            message = mContext.getString(resId);
        }
        AppUtils.reportPrivacyReason(message);
        reportData.put("fileNotExist", String.valueOf(isFileNotExist));
        reportResult(4, message, reportData);
        showRealNameAuthDialog(isTip);
    }

    /**
     * sendShareResult
     *
     * @param sendChannel int
     * @param handler     Handler
     */
    public final void sendShareResult(int sendChannel, Handler handler) {
        if (sendChannel == 6) {
            ShareQrCodeUtil.showShareQrCode(mContext, mShareLink, mOnDismissListener, mIconView.getDrawable(), mShare);
            mIsQrCodeShowd = true;
            this.hide();
        } else if (handler != null && mContext != null) {
            String shareCodeWarning = mContext.getString(R.string.share_link_content_v4, mShareLink, mShareCode);
            handler.obtainMessage(sendChannel, shareCodeWarning).sendToTarget();
        }
    }

    /**
     * 设置Share bar
     *
     * @param actionBottom 绑定
     */
    @SuppressWarnings("checkstyle:MethodLength")
    public void setupShareBar(View actionBottom) {
        if (actionBottom == null) {
            FilesLogger.w("ShareBaseDialog", "share link doShareBar actionBottom view is null");
            return;
        }
        // close
        RelativeLayout closeBtn = (RelativeLayout) ViewUtils3.findView(actionBottom, R.id.icon2_shadow_area);
        // Help
        RelativeLayout aboutIcon = (RelativeLayout) ViewUtils3.findView(actionBottom, R.id.icon3_shadow_area);
        // introduceIcon
        mBottomView1 = ViewUtils3.findView(actionBottom, R.id.icon4_shadow_area);
        if (closeBtn != null) {
            closeBtn.setFocusable(false);
            ViewUtils3.disableFocusHighlight(closeBtn);
            setContentDescription(closeBtn, R.string.btn_close);
            closeBtn.setOnClickListener(v -> {
                if (isLoading()) {
                    return;
                }
                dismiss();
            });
        }
        if (aboutIcon != null) {
            aboutIcon.setFocusable(false);
            ViewUtils3.disableFocusHighlight(aboutIcon);
            setContentDescription(aboutIcon, R.string.user_behavior_standard);
            if (mLinkShareCaller == null) {
                FilesLogger.e("ShareBaseDialog", "share link doShareBar mLinkShareCaller is null");
            } else {
                // The listener is obtained once at setup using the loading state at that moment,
                // so the click wrapper checks isLoading again itself.
                View.OnClickListener userBehaviorStandardLister =
                    mLinkShareCaller.getUserBehaviorStandardListener(mContext, isLoading());
                FilesLogger.i("ShareBaseDialog", "share link doShareBar userBehaviorStandardLister is null: "
                    + (userBehaviorStandardLister == null));
                aboutIcon.setOnClickListener(v -> {
                    // Loading中不响应
                    if (isLoading()) {
                        FilesLogger.i("ShareBaseDialog", "share link click aboutIcon is loading");
                        return;
                    }
                    if (userBehaviorStandardLister != null) {
                        userBehaviorStandardLister.onClick(v);
                    }
                });
            }
        }
        setupForbiddenTypesLink(mContentView);
    }

    /**
     * On the first run, when the preference is still false, it simulates a click on the bubble
     * view and then stores true, so the bubble opens automatically once per stored preference.
     * Failures are only logged.
     */
    public final void autoShowIntroduceBubble() {
        try {
            boolean isFirst = PrefsUtil.getBoolean(AppContext2.getContext(), "init_client", "link_share_bubble", false);
            if (!isFirst && mBottomView1 != null) {
                mBottomView1.callOnClick();
                PrefsUtil.putBoolean(AppContext2.getContext(), "init_client", "link_share_bubble", true);
            }
        } catch (Exception e) {
            FilesLogger.e("ShareBaseDialog",
                "share link autoShowIntroduceBubble error: " + e.toString());
        }
    }

    public final void setContentDescription(View view, int id) {
        if (mContext != null) {
            view.setContentDescription(mContext.getString(id));
        }
    }

    /**
     * Wires the validity and share-code rows to their pickers. Each call generates a new share
     * code when the code text view exists, replacing any earlier one.
     */
    public void setupLinkShareItems(View actionBottom, SpanClickText.ISpanClickListener mCheckChangeListener,
                                    String source) {
        if (actionBottom == null) {
            FilesLogger.w("ShareBaseDialog", "share link doShareBar actionBottom view is null");
            return;
        }
        // 分享时间设置
        View linkTimeItem = ViewUtils3.findView(actionBottom, R.id.link_time_item);
        if (linkTimeItem != null) {
            setFocusStyle(linkTimeItem);
            linkTimeItem.setOnClickListener(v -> showValidDaysDialog(actionBottom, source));
        }
        View mShareCodeItem = ViewUtils3.findView(actionBottom, R.id.share_code_item);
        if (mShareCodeItem != null) {
            setFocusStyle(mShareCodeItem);
            mShareCodeItem.setOnClickListener(v -> showShareCodeDialog(actionBottom, source));
        }
        TextView tvShareCodeInfo = (TextView) ViewUtils3.findView(actionBottom, R.id.share_code_info);
        if (tvShareCodeInfo != null) {
            mShareCode = ShareCodeUtil.createShareCode();
            tvShareCodeInfo.setText(mShareCode);
        }
    }

    /**
     * Opens the validity picker with the current list and index. The handler keeps parentView so
     * it can refresh the tip there. It reports event 800 with the source, and does nothing on a
     * fast repeat, while loading, or when the activity is finishing or destroyed.
     */
    public final void showValidDaysDialog(View parentView, String source) {
        if (NetworkUtil.isFastClick()) {
            return;
        }
        if (isLoading()) {
            return;
        }
        if (mContext == null) {
            FilesLogger.i("ShareBaseDialog", "share link pullUpDialogSetValidDays activity is null");
            return;
        }
        if (mContext.isFinishing() || mContext.isDestroyed()) {
            FilesLogger.i("ShareBaseDialog", "share link pullUpDialogSetValidDays activity isFinishing or isDestroyed");
        } else {
            LinkShareHandler handler = new LinkShareHandler(mContext, this);
            handler.setParentView(parentView);
            mSetDateDialog = new ShareSetDateDialog(mContext, mValidDayList, mDateIndex, handler);
            mSetDateDialog.show();
            LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
            reportData.put("isFrom", source);
            AppUtils.reportHiAnalyticsEvent(800, reportData);
            UBAAnalyze.onEvent("PVF", String.valueOf(800),
                "1", "8", reportData);
        }
    }

    public void setQrCodeDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * Clears the task after cancelling, so a second call does nothing.
     */
    public void cancelCreateTask(String reason) {
        if (mShareLinkTask != null) {
            boolean flag = mShareLinkTask.cancel();
            FilesLogger.i("ShareBaseDialog", "share link cancel createShareLinkTask: " + flag + ", from: " + reason);
            mShareLinkTask = null;
        }
    }

    /**
     * Channels 4, 5 and 6 never need an app. Channel 1 needs one package. Channels 2 and 3 accept
     * either of two packages and count as missing only when neither exists. Unknown channels
     * return false.
     */
    public final boolean isAppNotInstalled(int sendChannel) {
        String pkgName;
        switch (sendChannel) {
            case 6:
            case 4:
            case 5:
                return false;
            case 1:
                pkgName = "com.tencent.mm";
                break;
            case 2:
                return isNeitherAppExist("com.tencent.mobileqq", "com.tencent.minihd.qq");
            case 3:
                return isNeitherAppExist("com.huawei.email", "com.android.email");
            default:
                pkgName = null;
                break;
        }

        return pkgName != null && !HiDiskCommonUtil.isAppExist(mContext, pkgName);
    }

    public final boolean isNeitherAppExist(String pkgName1, String pkgName2) {
        return !(HiDiskCommonUtil.isAppExist(mContext, pkgName1) || HiDiskCommonUtil.isAppExist(mContext, pkgName2));
    }

    /**
     * Shows the file name and formatted size; directories still get their size text, even though
     * refreshShareInfo hides the view.
     */
    public final void updateFileInfo(final CommonFileBean fileCache) {
        if (fileCache == null) {
            FilesLogger.e("ShareBaseDialog", "FileCache is null");
            return;
        }
        mNameView.setText(fileCache.getFileName());
        long size = fileCache.getFileSize();
        String fileSizeStr = CommonUtil.formatSizeWithUnits(mContext, size, fileCache.isFromCloudDisk());
        mFileSizeView.setText("" + fileSizeStr);
    }

    /**
     * Changes only the backgrounds of the seven action buttons and not their enabled state. Clicks
     * are blocked through isLoading instead.
     */
    public final void setEnabled(boolean enable) {
        setBackground(enable, R.id.we_chat);
        setBackground(enable, R.id.qq);
        setBackground(enable, R.id.email);
        setBackground(enable, R.id.more);
        setBackground(enable, R.id.copy_link);
        setBackground(enable, R.id.qr_code);
        setBackground(enable, R.id.send_file);
    }

    /**
     * When enabled, it restores the focus color if this button is focused in focus-frame mode, or
     * the normal selector otherwise. When disabled, or without a context, it clears the
     * background.
     */
    public final void setBackground(boolean enable, int id) {
        View btn = ViewUtils3.findView(mBottomView, id);
        if (btn != null) {
            if (enable && mContext != null) {
                if (mIsFocusFrame && btn.hasFocus()) {
                    btn.setBackground(ColorListFallback.getColorDrawable(mContext, R.color.hidisk_upsdk_focus_item_bg));
                } else {
                    btn.setBackground(ColorListFallback.getColorDrawable(mContext, R.drawable.link_share_selector));
                }
            } else {
                btn.setBackground(null);
            }
        }
    }

    /**
     * Adds endTime to the shared map, overwriting any earlier value, and reports under event code
     * "09013".
     */
    public final void reportResult(int eventId, String messsage, LinkedHashMap<String, String> reportData) {
        reportData.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.reportEvent(eventId, messsage, EventCodeMapper.getEventCode("09013"), "clickSendChannelInLinkShareDialog", reportData);
    }

    public void setIconView(RoundRectImageView iconView) {
        mIconView = iconView;
    }
}
