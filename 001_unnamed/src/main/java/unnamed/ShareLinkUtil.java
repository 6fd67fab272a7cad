/*
 * Helps the link-share feature. A lazily created singleton holds the files picked for sharing.
 * buildShareFiles and createShare turn those files into a Share request, and getTotalFileSize sums
 * their sizes. Static helpers open the share viewer, error, appeal and help screens by explicit
 * intent, map server codes to error text and images, format status and expiry text, and send
 * analytics events to several reporters. The static state is shared across callers: viewLinkShare
 * stores currentShare, which setShareUserInfo later reads to fill the header, and activeActivities
 * collects screens so finishActivities can close them together. Call setSelectedFiles before
 * building a share.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.services.drive.model.User;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.been.linkshare.ShareError;
import com.huawei.hidisk.common.model.been.linkshare.ShareFile;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class ShareLinkUtil {
    private static final String CLOUD_LINK_SHARE_ACTIVITY = "com.huawei.hidisk.cloud.view.activity.LinkShareActivity";
    private static final String CLOUD_LINK_SHARE_ERROR_ACTIVITY = "com.huawei.hidisk.cloud.view.activity.LinkShareErrorActivity";
    private static final String CLOUD_VIEW_LOGIN_ACTIVITY = "com.huawei.hidisk.cloud.view.activity.FileViewLoginActivity";
    /**
     * This is a marker value for expirationDays. getExpirationText shows it as permanent when the
     * status is not 0, 1 or 2.
     */
    private static final int DEFAULT_LINK_EXPIRED = 999;
    private static final String TAG = "ShareLinkUtil";
    /**
     * Created on the first getInstance call. It is volatile so that the double-checked locking
     * there sees a fully built object.
     */
    public static volatile ShareLinkUtil instance = null;
    /**
     * Screens registered by addActivity and closed together by finishActivities. Every access in
     * this class goes through methods that are synchronized on the class.
     */
    public static volatile Set<Activity> activeActivities = new HashSet<>();
    /**
     * Set by viewLinkShare and viewLinkShareByFragment before the viewer opens, and read by
     * setShareUserInfo. It stays null until one of them runs.
     */
    public static volatile Share currentShare = null;
    /**
     * Becomes null after clearRecentCards, so callers of getRecentCards must handle null until
     * setRecentCards runs again.
     */
    public static volatile List<CloudFileInfo> recentCards = new ArrayList<>();
    public LinkShareCaller listener;
    public int position;
    public String shareFrom;
    /**
     * A final list that setSelectedFiles refills in place. getSelectedFiles hands out this same
     * list, so changes made by callers show up in buildShareFiles and getTotalFileSize.
     */
    public final List<CommonFileBean> selectedFiles = new ArrayList<>();

    /**
     * Replaces the reference outright, so the caller's list becomes the shared one and a later
     * clearRecentCards empties it.
     */
    public static void setRecentCards(List<CloudFileInfo> list) {
        recentCards = list;
    }

    /**
     * Each of these four report methods wraps its event number and key in a FileCountSizeThread,
     * together with the files, source and extra info, and passes it to FileDeleter.submit instead
     * of reporting inline.
     */
    public static void reportAllAgainstRule(List<CommonFileBean> list, String source, LinkedHashMap<String, String> eventInfo) {
        FileDeleter.submit(new FileCountSizeThread(String.valueOf(852), "all_against_rule", list, source, eventInfo));
    }

    public static void reportPartialAgainstRule(List<CommonFileBean> list, String source, LinkedHashMap<String, String> eventInfo) {
        FileDeleter.submit(new FileCountSizeThread(String.valueOf(853), "partial_against_rule", list, source, eventInfo));
    }

    public static void reportPartialAgainstRuleCancel(List<CommonFileBean> list, String source, LinkedHashMap<String, String> eventInfo) {
        FileDeleter.submit(new FileCountSizeThread(String.valueOf(854), "partial_against_rule_cancel", list, source, eventInfo));
    }

    public static void reportPartialAgainstRuleContinue(List<CommonFileBean> list, String source, LinkedHashMap<String, String> eventInfo) {
        FileDeleter.submit(new FileCountSizeThread(String.valueOf(855), "partial_against_rule_continue", list, source, eventInfo));
    }

    /**
     * Sends the same event number to both the common reporter and UBAAnalyze, like the other
     * report methods, but carries no parameters.
     */
    public static void reportLinkShareDismiss() {
        HiDiskCommonUtil.reportEntry(2025);
        UBAAnalyze.E("PVF", String.valueOf(2025), "1", "8");
    }

    /**
     * Wraps the single from value in a one-entry map, so both reporters receive it under the key
     * from.
     */
    public static void reportLinkShareFrom(String from) {
        LinkedHashMap<String, String> eventParams = new LinkedHashMap<>();
        eventParams.put("from", from);
        HiDiskCommonUtil.reportEventWithParams(2024, eventParams);
        UBAAnalyze.G("PVF", String.valueOf(2024), "1", "8", eventParams);
    }

    /**
     * Three sinks receive this event: the two event reporters under 2027, and AnalyticsReporter as
     * a success with the 09013 event code.
     */
    public static void reportEnterLinkShareList(LinkedHashMap<String, String> eventInfo) {
        HiDiskCommonUtil.reportEventWithParams(2027, eventInfo);
        UBAAnalyze.G("PVF", String.valueOf(2027), "1", "8", eventInfo);
        AnalyticsReporter.reportEvent(0, "success", EventCodeMapper.getEventCode("09013"), "enterLinkShareViewList", eventInfo);
    }

    /**
     * Follows the same pattern as reportEnterLinkShareList, with event number 2026 and its own
     * AnalyticsReporter name.
     */
    public static void reportAddRecentCard(LinkedHashMap<String, String> eventInfo) {
        HiDiskCommonUtil.reportEventWithParams(2026, eventInfo);
        UBAAnalyze.G("PVF", String.valueOf(2026), "1", "8", eventInfo);
        AnalyticsReporter.reportEvent(0, "success", EventCodeMapper.getEventCode("09013"), "linkShareAddRecentCard", eventInfo);
    }

    /**
     * Places the tip's arrow under the anchor by setting an end margin on the arrow. Measuring
     * with 0, 0 gives natural sizes before the popup has laid out. In LTR the margin is the
     * distance from the anchor's center to the right edge of view, less half the arrow and 16 dp.
     * For example, with view 1080 px, pos[0] 900, anchor 48, arrow 24 and 16 dp = 48 px, right =
     * 1080 - 900 - 24 - 12 - 48 = 96. The result never drops below 8 dp, so an anchor near the
     * edge still leaves a gap.
     */
    public static void setArrowPosition(View view, View parentView, Resources resources, ImageView imageView, int[] pos) {
        int right;
        parentView.measure(0, 0);
        imageView.measure(0, 0);
        int width = parentView.getMeasuredWidth();
        int quantity = resources.getDimensionPixelSize(R.dimen.dp_16);
        int minMargin = resources.getDimensionPixelSize(R.dimen.dp_8);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(imageView);
        // In RTL the end edge is on the left, so the margin is measured from the anchor's left
        // coordinate instead.
        if (CommonUtil.isRtlContext(AppContext2.getContext())) {
            right = pos[0] - quantity + ((width - imageView.getMeasuredWidth()) / 2);
        } else {
            right = view.getWidth() - pos[0] - (width / 2) - (imageView.getMeasuredWidth() / 2) - quantity;
        }
        int margin = Math.max(right, minMargin);
        FilesLogger.logDebug(TAG, "share link setArrowPosition minMargin: " + minMargin + ", margin: " + margin);
        layoutParams.gravity = Gravity.END;
        layoutParams.setMarginEnd(margin);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Builds a focusable popup under anchorView describing which file types can be shared, with a
     * learn-more link to url and a got-it button; both buttons dismiss the popup. Returns null
     * without showing anything if activity or its resources are missing. Otherwise it returns the
     * shown window so the caller can dismiss it.
     */
    public static PopupWindow showSupportShareFileTypesTip(View rootView, View anchorView, Activity activity, String url) {
        FilesLogger.logInfo(TAG, "share link showSupportShareFileTypesTip");
        if (activity == null) {
            FilesLogger.logInfo(TAG, "share link showSupportShareFileTypesTip activity is null");
            return null;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.logInfo(TAG, "share link showSupportShareFileTypesTip Resources is null");
            return null;
        }
        View tipsView = LayoutInflater.from(activity).inflate(R.layout.link_share_support_file_types_tips, null);
        ViewGroup contentLayout = (RelativeLayout) ViewUtils.findViewById(tipsView, R.id.content);
        TextView tipsTextView = (TextView) ViewUtils.findViewById(tipsView, R.id.tips_txt);
        // Fills the format string with the fixed numbers 1 and 2 and the share manager's name.
        String tipsText = resources.getString(R.string.link_share_bubble_tips, 1, 2, resources.getString(R.string.hidisk_share_manager));
        tipsTextView.setText(tipsText);
        // FOCUS_BLOCK_DESCENDANTS: the children of the tip never take focus
        contentLayout.setDescendantFocusability(393216);
        ViewUtils.disableFocus(tipsView);
        // The tip text is also set as the anchor's content description, so accessibility services
        // read it while the tip's own children are kept out of focus.
        anchorView.setContentDescription(tipsText);
        ImageView arrowView = (ImageView) ViewUtils.findViewById(tipsView, R.id.arrow_up);
        TextView learnMoreView = (TextView) ViewUtils.findViewById(tipsView, R.id.learn_more);
        // -2 means wrap content for both sizes, and true makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(tipsView, -2, -2, true);
        learnMoreView.setOnClickListener(view -> onLearnMoreClick(popupWindow, activity, url, view));
        ((TextView) ViewUtils.findViewById(tipsView, R.id.get_it)).setOnClickListener(view -> onGotItClick(popupWindow, view));
        int[] pos = new int[2];
        anchorView.getLocationInWindow(pos);
        tipsView.measure(0, 0);
        // Caps the width at four fifths of the root: a 1000 px root and a 900 px tip give 800 px.
        popupWindow.setWidth(Math.min(tipsView.getMeasuredWidth(), (rootView.getWidth() * 4) / 5));
        if (CommonUtil.isRtlContext(activity)) {
            popupWindow.showAsDropDown(anchorView, -pos[0], 0, 8388693);
        } else {
            popupWindow.showAsDropDown(anchorView, 0, 0, 80);
        }

        // Runs after the popup is shown, with rootView as the width source and the anchor's window
        // position, so the arrow lines up with the anchor.
        setArrowPosition(rootView, anchorView, resources, arrowView, pos);
        return popupWindow;
    }

    /**
     * Reports the file id under event 2032 to both reporters, then opens the appeal screen through
     * toAppeal with appealFile set to true.
     */
    public static void toAppealWithFile(Activity start, String fileId) {
        FilesLogger.logInfo(TAG, "toAppealWithFile");
        if (fileId == null) {
            FilesLogger.logInfo(TAG, "toAppealWithFile fileId is null");
        }
        HiDiskCommonUtil.reportEventWithKey(2032, "file_id", fileId);
        UBAAnalyze.F("PVF", String.valueOf(2032), "1", "8", "file_id", fileId);
        toAppeal(start, true, fileId);
    }

    /**
     * Opens the appeal screen by action within a fixed package, passing fileId as curPath along
     * with the mode flag. Start and end times bracket the attempt. Any exception is caught, sets
     * errorCode to 5 and makes the exception text the result. All three reporters then receive the
     * same map, so a failure is reported rather than thrown.
     */
    public static void toAppeal(Activity activity, boolean appealFile, String fileId) {
        String result;
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        int errorCode = 0;
        linkedHashMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        linkedHashMap.put("isFileAppeal", String.valueOf(appealFile));
        linkedHashMap.put("fileId", fileId);
        try {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setPackage("com.huawei.filemanager");
            safeIntent.setAction("com.huawei.hidisk.cloud.view.activity.APPEAL_MAIN_ACTIVITY");
            safeIntent.putExtra("curPath", fileId);
            safeIntent.putExtra("isFileAppeal", appealFile);
            activity.startActivity(safeIntent);
            result = "success";
        } catch (Exception e) {
            result = e.toString();
            FilesLogger.logError(TAG, "share link toAppeal error: " + result);
            errorCode = 5;
        }
        linkedHashMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        HiDiskCommonUtil.reportEvent(856, linkedHashMap);
        UBAAnalyze.G("PVF", String.valueOf(856), "1", "8", linkedHashMap);
        AnalyticsReporter.reportEvent(errorCode, result, EventCodeMapper.getEventCode("09013"), "linkShareToAppeal", linkedHashMap);
    }

    /**
     * Maps a server error code to the text and image shown on the error screen. Known codes get
     * fixed pairs: for example, 20220127 gives the person-limit text with the no-record image, and
     * both 20220124 and 20220125 give the invalid-link text. Any other code keeps the textId and
     * drawableId passed in. The returned ShareError always carries the original code.
     */
    public static ShareError getShareError(int code, int textId, int drawableId) {
        int resultTextId;
        int resultDrawableId;
        if (code == 20220121) {
            resultTextId = R.string.after_under_reviewed_to_view;
            resultDrawableId = R.drawable.hidisk_share_complaint_page;
        } else if (code != 20220123) {
            if (code == 20226671) {
                textId = R.string.network_poor_again_later;
                drawableId = R.drawable.ic_tip_wlan;
                resultTextId = textId;
                resultDrawableId = drawableId;
            } else if (code != 20220129) {
                if (code != 20220130) {
                    if (code != 20220131) {
                        switch (code) {
                            case 20220125:
                            case 20220124:
                                resultTextId = R.string.share_link_invalid_exception_tip;
                                resultDrawableId = R.drawable.hidisk_share_manager_no_record;
                                break;
                            case 20220126:
                                resultTextId = R.string.file_delete_contact_sender;
                                resultDrawableId = R.drawable.hidisk_share_manager_no_record;
                                break;
                            case 20220127:
                                resultTextId = R.string.share_link_person_limit_tip;
                                resultDrawableId = R.drawable.hidisk_share_manager_no_record;
                                break;
                            case 20220128:
                                resultTextId = R.string.function_not_available;
                                resultDrawableId = R.drawable.hidisk_share_complaint_page;
                                break;
                            default:
                                resultTextId = textId;
                                resultDrawableId = drawableId;
                                break;
                        }
                    } else {
                        resultTextId = R.string.hidisk_share_manager_unsupport;
                        resultDrawableId = R.drawable.hidisk_share_manager_no_record;
                    }
                } else {
                    resultTextId = R.string.cloudpay_server_error_later_try_again;
                    resultDrawableId = R.drawable.ic_tip_wlan;
                }
            } else {
                resultTextId = R.string.alert_net_disconnect_new;
                resultDrawableId = R.drawable.ic_tip_wlan;
            }
        } else {
            resultTextId = R.string.content_against_rule;
            resultDrawableId = R.drawable.hidisk_share_complaint_page;
        }
        return new ShareError(code, resultTextId, resultDrawableId);
    }

    /**
     * Replaces the held selection and drops null entries, so buildShareFiles and getTotalFileSize
     * can read each element without a null check. Passing null for files throws when the loop
     * starts.
     */
    public void setSelectedFiles(List<CommonFileBean> files) {
        this.selectedFiles.clear();
        for (CommonFileBean file : files) {
            if (file != null) {
                this.selectedFiles.add(file);
            }
        }
    }

    /**
     * Shows or hides the sharer header found in parentView and returns it, or returns null when
     * parentView has no such view. When the header is shown and currentShare is set, it fills the
     * owner line and the validity line. The owner line uses the friend text if the owner name is
     * missing.
     */
    public View setShareUserInfo(boolean isShow, View parentView, Resources resources) {
        View shareUserInfo = ViewUtils.findViewById(parentView, R.id.link_share_head);
        if (shareUserInfo == null) {
            FilesLogger.logInfo(TAG, "share link setShareUserInfo shareUserInfo is null");
            return null;
        }
        if (isShow) {
            // 0 is View.VISIBLE, and the 8 in the other branch is View.GONE.
            shareUserInfo.setVisibility(0);
            if (currentShare != null) {
                Optional<Share> shareOptional = Optional.ofNullable(currentShare);
                String shareOwner = shareOptional.map(Share::getOwner).map(User::getDisplayName).orElse("");
                TextView nicknameView = (TextView) ViewUtils.findViewById(parentView, R.id.user_nickname);
                String shareFromText = getShareFromText(resources, shareOwner);
                nicknameView.setText(shareFromText);
                TextView validDateView = (TextView) ViewUtils.findViewById(parentView, R.id.share_valid_date);
                int shareStatus = Optional.ofNullable(currentShare).map(Share::getShareStatus).orElse(Integer.valueOf(0));
                // statuses 0, 4 and 5 mean the link can no longer be used
                boolean isInvalid = (shareStatus == 0) || (shareStatus == 4) || (shareStatus == 5);
                int expirationDays = Optional.ofNullable(currentShare).map(Share::getExpirationDays).orElse(Integer.valueOf(0));
                String validDateText;
                // Invalid links show the invalid text whatever the day count. Other links go
                // through getExpirationText, which also handles permanent links.
                if (isInvalid) {
                    validDateText = resources.getString(R.string.hidisk_share_detail_invalid);
                } else {
                    validDateText = getExpirationText(expirationDays, currentShare.getShareStatus().intValue(), resources);
                }
                validDateView.setText(validDateText);
            }
        } else {
            shareUserInfo.setVisibility(8);
        }
        return shareUserInfo;
    }

    /**
     * Puts the single file into the shared selection through HiDiskCommonUtil, then opens the file
     * view screen in a fixed package with the file id and risk info. A missing screen is only
     * logged. Entry 2023 is reported in the finally block, so it is sent whether or not the screen
     * opened.
     */
    public static void viewFileFromShare(Activity activity, CloudFileInfo cloudFileInfo) {
        try {
            ArrayList<CommonFileBean> sharedFiles = new ArrayList<>();
            sharedFiles.add(cloudFileInfo);
            HiDiskCommonUtil.setSelectedFiles(sharedFiles);
            ComponentName componentName = new ComponentName("com.huawei.filemanager", CLOUD_VIEW_LOGIN_ACTIVITY);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("curPath", cloudFileInfo.getFileId());
            intent.putExtra("type", "file_view_from_share");
            intent.putExtra("isRisk", cloudFileInfo.isRiskFile());
            intent.putExtra("riskWarnId", cloudFileInfo.getRiskWarnId());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "share link FileViewLoginActivity Not Found Exception: " + e.toString());
        } finally {
            HiDiskCommonUtil.reportEntry(2023);
            UBAAnalyze.E("PVF", String.valueOf(2023), "1", "8");
        }
    }

    /**
     * Stores share in currentShare before the launch, so the opened viewer's header can read it
     * through setShareUserInfo. It then starts the viewer for a result using the share's own
     * request code. The component is resolved in the caller's package, and needQuery carries
     * isRexist. currentShare stays set even if the screen is not found.
     */
    public static void viewLinkShare(Activity activity, Share share, boolean isRexist) {
        try {
            currentShare = share;
            ComponentName componentName = new ComponentName(activity, CLOUD_LINK_SHARE_ACTIVITY);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("needQuery", isRexist);
            intent.putExtra("shareId", share.getId());
            intent.putExtra("shareCode", share.getShareCode());
            intent.putExtra("from", share.getFrom());
            intent.putExtra("isShareOwner", share.isOwner());
            activity.startActivityForResult(intent, share.getRequestCode());
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "share link LinkShareViewActivity Not Found Exception");
        }
    }

    /**
     * Works like viewLinkShare, but launches from a Fragment so the result returns to it, and
     * resolves the component in a fixed package rather than the caller's.
     */
    public static void viewLinkShareByFragment(Fragment fragment, Share share, boolean isRexist) {
        try {
            currentShare = share;
            ComponentName componentName = new ComponentName("com.huawei.filemanager", CLOUD_LINK_SHARE_ACTIVITY);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("needQuery", isRexist);
            intent.putExtra("shareId", share.getId());
            intent.putExtra("shareCode", share.getShareCode());
            intent.putExtra("from", share.getFrom());
            intent.putExtra("isShareOwner", share.isOwner());
            fragment.startActivityForResult(intent, share.getRequestCode());
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "share link viewShareFileByFragment LinkShareViewActivity Not Found Exception");
        }
    }

    /**
     * Opens the web screen for supported file types with the JavaScript, allow-list and network
     * flags set. openSuccess is added only when startActivity returns. Any exception becomes
     * errcode 5 with its text as the result. Either way, the event 857 map goes to all three
     * reporters.
     */
    public static void viewSupportShareFileTypesDetails(Activity activity, String from, String linkUrl) {
        String result;
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        linkedHashMap.put("from", from);
        int errcode = 0;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.webview.ViewSupportLinkShareActivity"));
            intent.putExtra("url", linkUrl);
            intent.putExtra("title", activity.getString(R.string.disk_support_share_file_types));
            intent.putExtra("isEnableJs", true);
            intent.putExtra("checkWhiteList", true);
            intent.putExtra("isSetNet", true);
            activity.startActivity(intent);
            linkedHashMap.put("openSuccess", String.valueOf(true));
            result = "success";
        } catch (Exception e) {
            FilesLogger.logError(TAG, "share link viewSupportShareFileTypesDetails error: " + e.toString());
            result = e.toString();
            errcode = 5;
        }
        linkedHashMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        HiDiskCommonUtil.reportEvent(857, linkedHashMap);
        UBAAnalyze.G("PVF", String.valueOf(857), "1", "8", linkedHashMap);
        AnalyticsReporter.reportEvent(errcode, result, EventCodeMapper.getEventCode("09013"), "linkShareViewSupportFileTypes", linkedHashMap);
    }

    /**
     * Synchronized on the class, like removeActivity and finishActivities, so the plain HashSet is
     * only changed under one lock. Adding an activity that is already present leaves the set
     * unchanged and logs false.
     */
    public static synchronized void addActivity(Activity activity) {
        try {
            boolean result = activeActivities.add(activity);
            FilesLogger.logInfo(TAG, "share link add the activity: " + activity + " " + result);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "share link add the activity: " + activity + ", error: " + e.toString());
        }
    }

    /**
     * Empties the list and then drops the reference. Calling it again does nothing once the
     * reference is null.
     */
    public static void clearRecentCards() {
        if (recentCards != null) {
            recentCards.clear();
            recentCards = null;
        }
    }

    /**
     * Finishes each tracked activity that is not already finishing, and removes each entry as it
     * goes. If a step throws, the error is logged, that entry stays in the set, and the loop moves
     * on to the next entry.
     */
    public static synchronized void finishActivities() {
        Iterator<Activity> iterator = activeActivities.iterator();
        while (iterator.hasNext()) {
            Activity finishItem = null;
            try {
                finishItem = iterator.next();
                if (finishItem != null && !finishItem.isFinishing()) {
                    finishItem.finish();
                    FilesLogger.logInfo(TAG, "share link end finish the activity: " + finishItem);
                }
                iterator.remove();
            } catch (Exception e) {
                FilesLogger.logInfo(TAG, "share link finish the activity: " + finishItem + ", error: " + e.toString());
            }
        }
    }

    /**
     * Falls back to the generic friend text for a null or empty name; otherwise it formats the
     * name into the from-who text.
     */
    public static String getShareFromText(Resources resources, String nickname) {
        return TextUtils.isEmpty(nickname) ? resources.getString(R.string.from_friend_share) : resources.getString(R.string.from_who_share, new Object[]{nickname});
    }

    /**
     * Uses double-checked locking. The unlocked check skips synchronization once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static ShareLinkUtil getInstance() {
        if (instance == null) {
            synchronized (ShareLinkUtil.class) {
                if (instance == null) {
                    instance = new ShareLinkUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Maps shareStatus to display text: 0 is invalid, 1 is the day count in plural form, 2 is
     * permanent, and 3 is under review, worded for a file or a link by shareType. 4 is deleted,
     * and 5 is against the rules, with needDealed choosing the wording. Any other status, or null
     * resources, gives null. For example, linkExpired 3 with status 1 gives the plural string for
     * 3 days.
     */
    public static String getShareStatusText(int linkExpired, int shareStatus, Resources resource, boolean shareType, boolean needDealed) {
        String content = null;
        if (resource == null) {
            return null;
        }
        if (shareStatus == 0) {
            content = resource.getString(R.string.hidisk_share_detail_invalid);
        } else if (shareStatus != 1) {
            if (shareStatus != 2) {
                if (shareStatus == 3) {
                    content = resource.getString(shareType ? R.string.file_under_review : R.string.link_under_review);
                } else if (shareStatus != 4) {
                    if (shareStatus == 5) {
                        if (needDealed) {
                            content = resource.getString(R.string.hidisk_file_against_rule_other);
                        } else {
                            content = resource.getString(R.string.file_against_rule);
                        }
                    }
                } else {
                    content = resource.getString(R.string.file_deleted);
                }
            } else {
                content = resource.getString(R.string.link_permanent_valid);
            }
        } else {
            content = resource.getQuantityString(R.plurals.link_valid_date_info, linkExpired, linkExpired);
        }
        return content;
    }

    /**
     * A null context falls back to the application context. The multi-file template is used only
     * when isMulti is set and some context exists; otherwise title comes back unchanged.
     */
    public static String getMultiFilesTitle(boolean isMulti, String title, Context context) {
        if (context == null) {
            context = AppContext2.getContext();
        }
        if (isMulti && context != null) {
            return context.getString(R.string.share_multi_files, title);
        }
        return title;
    }

    /**
     * Statuses 0 to 2 are handled as in getShareStatusText. Every other status treats
     * expirationDays 999 as permanent and any other value as a day count, so status 3 with 7 days
     * gives the 7-day plural text.
     */
    public static String getExpirationText(int expirationDays, int shareStatus, Resources resources) {
        if (resources == null) {
            return null;
        }
        switch (shareStatus) {
            case 0:
                return resources.getString(R.string.hidisk_share_detail_invalid);
            case 1:
                return resources.getQuantityString(R.plurals.link_valid_date_info, expirationDays, new Object[]{Integer.valueOf(expirationDays)});
            case 2:
                return resources.getString(R.string.link_permanent_valid);
            default:
                return (expirationDays == DEFAULT_LINK_EXPIRED) ? resources.getString(R.string.link_permanent_valid) : resources.getQuantityString(R.plurals.link_valid_date_info, expirationDays, new Object[]{Integer.valueOf(expirationDays)});
        }
    }

    /**
     * Opens the error screen in the caller's package, passing only resource ids. A missing screen
     * is logged instead of thrown.
     */
    public static void toLinkShareError(Activity activity, int textId, int drawableId) {
        try {
            ComponentName componentName = new ComponentName(activity, CLOUD_LINK_SHARE_ERROR_ACTIVITY);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("tipTextId", textId);
            intent.putExtra("tipDrawableId", drawableId);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "share link LinkShareErrorActivity Not Found Exception: " + e.toString());
        }
    }

    /**
     * Unknown codes fall back to the server-error text with the network image: for example, error
     * 42 gives the server-error text, while 20220127 gives the person-limit text.
     */
    public static void showServerError(Activity activity, int error) {
        ShareError shareError = getShareError(error, R.string.cloudpay_server_error_later_try_again, R.drawable.ic_tip_wlan);
        toLinkShareError(activity, shareError.getTextId(), shareError.getDrawableId());
    }

    /** A share query's error what, shown on the error screen (the handlers' name for it). */
    public static void showShareError(Activity activity, int error) {
        showServerError(activity, error);
    }

    /**
     * Another entry point with the same effect as showServerError.
     */
    public static void showResult(Activity activity, int error) {
        showServerError(activity, error);
    }

    public static synchronized void removeActivity(Activity activity) {
        try {
            boolean result = activeActivities.remove(activity);
            FilesLogger.logInfo(TAG, "share link remove the activity: " + activity + " " + result);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "share link remove the activity: " + activity + ", error: " + e.toString());
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CommonFileBean> getSelectedFiles() {
        return this.selectedFiles;
    }

    /**
     * Turns each selected file with a non-empty id into a ShareFile with its id, name and MIME
     * type; files without an id are skipped. Directories get the fixed folder type. A file with no
     * MIME type gets one guessed from its name, and that type is written back onto the bean, so
     * later calls reuse it.
     */
    public final List<ShareFile> buildShareFiles() {
        String mimeType;
        List<ShareFile> shareFiles = new ArrayList<>();
        for (CommonFileBean commonFileBean : this.selectedFiles) {
            if (!TextUtils.isEmpty(commonFileBean.getFileId())) {
                ShareFile shareFile = new ShareFile();
                shareFile.setId(commonFileBean.getFileId()).setName(commonFileBean.getFileName());
                String fileMimeType = commonFileBean.getMimeType();
                if (commonFileBean.isCloudDirectory()) {
                    mimeType = "application/vnd.huawei-apps.folder";
                } else {
                    if (TextUtils.isEmpty(fileMimeType)) {
                        fileMimeType = MimeTypeUtils.getFileTypeInfo(commonFileBean.getFileName(), false).getMimeType();
                        commonFileBean.setMimeType(fileMimeType);
                    }
                    mimeType = fileMimeType;
                }
                shareFile.setMimeType(mimeType);
                shareFiles.add(shareFile);
            }
        }
        return shareFiles;
    }

    /**
     * Builds from the current selection, so setSelectedFiles must run first. An empty selection
     * gives a share with an empty file list.
     */
    public Share createShare(int expirationDays, String name, String shareCode) {
        Share share = new Share();
        share.setName(name).setFiles(buildShareFiles()).setShareCode(shareCode);
        share.setExpirationDays(expirationDays);
        return share;
    }

    /**
     * Sums getFileSize over the selection and returns 0 when the selection is empty. Directories
     * count whatever size their beans report.
     */
    public long getTotalFileSize() {
        long totalSize = 0;
        for (CommonFileBean commonFileBean : this.selectedFiles) {
            totalSize += commonFileBean.getFileSize();
        }
        return totalSize;
    }

    /**
     * Dismisses the tip before opening the details, and tags the report with the from value
     * learn_more.
     */
    public static void onLearnMoreClick(PopupWindow window, Activity activity, String urlFromServer, View view) {
        window.dismiss();
        viewSupportShareFileTypesDetails(activity, "learn_more", urlFromServer);
    }

    /**
     * Only dismisses the tip; nothing is reported.
     */
    public static void onGotItClick(PopupWindow window, View view) {
        window.dismiss();
    }

    public void setListener(LinkShareCaller listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public LinkShareCaller getListener() {
        return this.listener;
    }

    public int getPosition() {
        return this.position;
    }

    public String getShareFrom() {
        return this.shareFrom;
    }

    public static List<CloudFileInfo> getRecentCards() {
        return recentCards;
    }

    /**
     * True only for a non-null bean whose scaState is 0, 3, 4 or 5. A null bean, a null state or
     * any other state, such as 1, blocks sharing.
     */
    public static boolean isShareAllowed(CommonFileBean commonFileBean) {
        Integer scaState;
        return (commonFileBean == null || (scaState = commonFileBean.getScaState()) == null || !(scaState.intValue() == 0 || scaState.intValue() == 3 || scaState.intValue() == 4 || scaState.intValue() == 5)) ? false : true;
    }
}
