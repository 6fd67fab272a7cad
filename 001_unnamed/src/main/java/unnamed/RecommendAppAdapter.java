/*
 * Feeds a list view of native app ads, one row per entry in nativeAds. The constructor copies the
 * ads held by RecommendAdCache into preloadedAds. replaceAds rebuilds nativeAds with those first
 * and then the filtered new ads, while appendAds only appends. getView inflates or reuses a row
 * and caches its views in a ViewHolder tag. bindLinkText then builds the version-and-links line
 * and bindItem fills name, icon, download button and divider; resetState empties the list and
 * clears the selection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.file.CustomAppDownloadButtonStyle;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推荐应用列表适配器
 *
 */
public class RecommendAppAdapter extends CommonFileAdapter {
    private static final String TAG = "RecommendAppAdapter";
    /**
     * Also stored as the inherited context; it supplies strings, resources and the screen width,
     * and receives the ad click and detail-page calls.
     */
    public final Activity activity;
    public ArrayList<INativeAd> nativeAds = new ArrayList<>();
    // 构造时预先加载的广告, 每次替换数据时先拼接到列表前面
    public List<INativeAd> preloadedAds = new ArrayList<>();
    /**
     * A single popup helper shared by every row; it shows the full developer name when that text
     * is ellipsized.
     */
    public final TextPopupHelper ellipsisPopupHelper;

    /**
     * addAll copies the elements the cache returns at this moment into preloadedAds, so ads added
     * to the cache later do not reach this adapter.
     */
    public RecommendAppAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.context = activity;
        this.inflater = LayoutInflater.from(this.activity);
        List<INativeAd> recommendProductAds = RecommendAdCache.getInstance().getAds();
        preloadedAds.addAll(recommendProductAds);
        ellipsisPopupHelper = new TextPopupHelper(activity);
    }

    /**
     * 替换广告数据
     *
     * @param rightAds 推荐广告数据
     */
    public void replaceAds(ArrayList<INativeAd> rightAds) {
        // A null argument leaves the current rows untouched. Otherwise the list is cleared and the
        // preloaded ads go first. excludeInstalledAds receives the list that already holds them
        // together with rightAds, and its result is appended after them.
        if (null != rightAds && null != nativeAds) {
            nativeAds.clear();
            //拼接预加载的广告数据
            nativeAds.addAll(preloadedAds);
            nativeAds.addAll(HiDiskCommonUtil.excludeInstalledAds(nativeAds, rightAds));
        }
    }

    @Override public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return nativeAds != null ? nativeAds.size() : 0;
    }

    @Override public Object getItem(int position) {
        if (nativeAds == null) {
            return null;
        }
        // -1 is the value resetState passes to setSelectedPosition, so looking up a cleared
        // selection gives null instead of an exception.
        if (position == -1 || position >= nativeAds.size()) {
            return null;
        }
        return nativeAds.get(position);
    }

    @Override public long getItemId(int position) {
        // The id is only the position, so it changes whenever replaceAds or resetState reorders or
        // empties the list.
        return position;
    }

    /**
     * @param position 当前位置
     * @param convertView 当前view
     * @param parent 父view
     * @return 显示的item对象
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is logged, and convertView is still returned. Positions past
        // the end and rows whose tag is not a ViewHolder get an empty TextView instead.
        try {
            if (nativeAds == null || position >= nativeAds.size()) {
                return createTextView(activity);
            }

            if (null == convertView) {
                // Large screens get the font-specific layout; a recycled convertView keeps
                // whichever layout it was first inflated with.
                if (HiDiskCommonUtil.isLargeScreen(activity)) {
                    convertView = inflater.inflate(R.layout.recommend_list_item_font, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.recommend_list_item, parent, false);
                }
            }

            ViewHolder viewHolder = getViewHolder(convertView);
            if (viewHolder == null) {
                return createTextView(activity);
            }

            bindLinkText(position, viewHolder);
            bindItem(position, viewHolder);
        } catch (Exception e) {
            FilesLogger.i(TAG, "List Usage is not standard" + e.toString());
        }
        return convertView;
    }

    /**
     * Reads nativeAds at position directly, so the index must be valid; getView checks the upper
     * bound before calling.
     */
    public final void bindItem(final int position, ViewHolder viewHolder) {
        final INativeAd nativeAd = nativeAds.get(position);
        AppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo != null) {
            ViewHolder.getAppNameView(viewHolder).setText(appInfo.getAppName());
            ViewHolder.getDeveloperNameView(viewHolder).setText(appInfo.getDeveloperName());
        }

        List<ImageInfo> imageInfos = nativeAd.getImageInfos();
        // Only the first image's URL is used for the icon; loading is skipped when that URL is
        // empty.
        String imageUrl = imageInfos.get(0).getUrl();

        //绑定appIcon
        ViewHolder.getAppIconView(viewHolder).setTag(position);
        if (!TextUtils.isEmpty(imageUrl)) {
            FileThumbnailUtils.loadAppIcon(imageUrl, ViewHolder.getAppIconView(viewHolder), activity, true);
        }

        // Registers the ad with the PPS root view and passes only the icon as the view list.
        ViewHolder.getPpsRootView(viewHolder)
            .register(nativeAd, Collections.singletonList(ViewHolder.getAppIconView(viewHolder)));
        // An icon tap records an event and forwards the click to the ad through triggerClick with
        // this activity.
        ViewHolder.getAppIconView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                FilesLogger.i(TAG, "appIcon onClick");
                RecommendAppEvents.onIconClick();
                nativeAd.triggerClick(activity, null);
            }
        });

        // The boolean returned when the download button is registered decides further down whether
        // the button is shown at all.
        boolean showDownloadBtn = ViewHolder.getPpsRootView(viewHolder)
            .register(ViewHolder.getDownloadButton(viewHolder));
        // Each bind installs a new text watcher, style and status listener on the button, tied to
        // the current ad and the preloaded list.
        ViewHolder.getDownloadButton(viewHolder)
            .setButtonTextWatcher(new DownloadButtonTextWatcher(nativeAd, ViewHolder.getDownloadButton(viewHolder), preloadedAds));
        ViewHolder.getDownloadButton(viewHolder).setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(activity));
        ViewHolder.getDownloadButton(viewHolder)
            .setOnDownloadStatusChangedListener(new AppDownloadButton.OnDownloadStatusChangedListener() {
                @Override public void onUserCancel(AppInfo appInfo) {
                    FilesLogger.i(TAG, "onUserCancel, " + appInfo.getAppName());
                }

                @Override public void onStatusChanged(AppStatus status) {
                    RecommendAppEvents.onDownloadStatusChanged(status);
                }
            });
        // Removes the root view's own click listener, so only the icon and download button have
        // handlers set here.
        ViewHolder.getPpsRootView(viewHolder).setOnClickListener(null);

        int screenWidth = HiDiskCommonUtil.getAvailableWidth(activity);
        if (screenWidth > 0) {
            // The button may take at most half of the width left after 136 dp. Example: 1080 px
            // available and 408 px for 136 dp give (1080 - 408) / 2 = 336 px. A non-positive width
            // leaves the maximum width as it was.
            int dimen68dp = AppUtils.dpToPxDefault(136);
            int buttonWidthMax = (screenWidth - dimen68dp) / 2;
            ViewHolder.getDownloadButton(viewHolder).setMaxWidth(buttonWidthMax);
        }

        if (showDownloadBtn) {
            ViewHolder.getDownloadButton(viewHolder).setVisibility(View.VISIBLE);
            // refreshStatus runs only for a shown button, so it displays the current download
            // state of this row's ad.
            ViewHolder.getDownloadButton(viewHolder).refreshStatus();
        } else {
            ViewHolder.getDownloadButton(viewHolder).setVisibility(View.GONE);
        }

        // Hides the divider only on the row that is last according to getCount at bind time.
        ViewUtils3.setHidden(position == getCount() - 1, ViewHolder.getDividerView(viewHolder));
    }

    /**
     * 重置状态
     */
    public synchronized void resetState() {
        // Synchronized on the adapter. Besides emptying the list, it turns off the inherited cloud
        // and thumbnail flags, releases the TaskExecutor3 cache and sets the selection to -1.
        isCloud = false;
        isShowThumb = false;

        if (nativeAds != null && nativeAds.size() > 0) {
            nativeAds.clear();
        }

        releaseCache();
        setSelectedPosition(-1);
    }

    public ArrayList<INativeAd> getNativeAds() {
        // Returns the live list, not a copy, so changes made by the caller change the rows.
        return this.nativeAds;
    }

    public final TextView createTextView(Context context) {
        // The plain placeholder view that getView returns when a row cannot be bound.
        return new TextView(context);
    }

    /**
     * 释放资源
     */
    public final void releaseCache() {
        TaskExecutor3.releaseCache();
    }

    /**
     * A null tag means a new row: every view is looked up once and the holder is stored as the
     * tag, so recycled rows skip findView. A tag of any other type returns null, which getView
     * turns into an empty TextView.
     */
    public final ViewHolder getViewHolder(View convertView) {
        Object viewTag = convertView.getTag();
        ViewHolder viewHolder = null;
        if (viewTag == null) {
            viewHolder = new ViewHolder();
            ViewHolder.setAppIconView(viewHolder, ViewUtils3.findView(convertView, R.id.iv_app_icon));
            ViewHolder.setAppNameView(viewHolder, ViewUtils3.findView(convertView, R.id.tv_appName));
            ViewHolder.setDeveloperNameView(viewHolder,
                    ViewUtils3.findView(convertView, R.id.tv_developerName));
            ViewHolder.setClickView(viewHolder, ViewUtils3.findView(convertView, R.id.tv_click));
            ViewHolder.setDividerView(viewHolder, ViewUtils3.findView(convertView, R.id.view_file_item_divider));
            ViewHolder.setPpsRootView(viewHolder,
                    (PPSNativeView) ViewUtils3.findView(convertView, R.id.pps_root_view));
            ViewHolder.setDownloadButton(viewHolder,
                    (AppDownloadButton) ViewUtils3.findView(convertView, R.id.pps_download_btn));
            convertView.setTag(viewHolder);
        } else if (viewTag instanceof ViewHolder) {
            viewHolder = (ViewHolder) viewTag;
        }

        return viewHolder;
    }

    /**
     * Returns early, with nothing bound, when the ad has no AppInfo. Otherwise it builds the
     * clickable version and links line and the developer-name click behavior.
     */
    public final void bindLinkText(int position, ViewHolder viewHolder) {
        final INativeAd nativeAd = nativeAds.get(position);
        AppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo == null) {
            FilesLogger.w(TAG, "appInfo is null");
            return;
        }
        String versionStr = activity.getString(R.string.backup_about_version);
        String versionName = appInfo.getVersionName();
        final String versionNameText = versionStr + " " + versionName;
        final String introductionStrText = activity.getString(R.string.recommend_app_introduction);
        final String privacyText = activity.getString(R.string.recommend_app_privacy);
        final String permissionText = activity.getString(R.string.recommend_app_permission);
        final String detailUrl = nativeAd.getAppInfo().getAppDetailUrl();
        FilesLogger.i(TAG, "AppDetailUrl: " + detailUrl);
        final String privacyUrl = nativeAd.getAppInfo().getPrivacyLink();
        FilesLogger.i(TAG, "PrivacyLink: " + privacyUrl);
        final String permissionUrl = nativeAd.getAppInfo().getPermissionUrl();
        FilesLogger.i(TAG, "PermissionUrl: " + permissionUrl);

        // Each link label is appended only when its URL is non-empty, and each is preceded by the
        // three-character separator " | ".
        StringBuilder builder = new StringBuilder(versionNameText);
        boolean isDetailUrlEmpty = TextUtils.isEmpty(detailUrl);
        boolean isPrivacyUrlEmpty = TextUtils.isEmpty(privacyUrl);
        boolean isPermissionUrlEmpty = TextUtils.isEmpty(permissionUrl);
        if (!isDetailUrlEmpty) {
            builder.append(" | ");
            builder.append(introductionStrText);
        }
        if (!isPrivacyUrlEmpty) {
            builder.append(" | ");
            builder.append(privacyText);
        }
        if (!isPermissionUrlEmpty) {
            builder.append(" | ");
            builder.append(permissionText);
        }

        SpannableString spannedString = new SpannableString(builder.toString());
        // Span offsets follow the text order: each start is the previous end plus 3 for the
        // separator. Example: an 11-character version text and a 5-character introduction label
        // put the detail span at 14 to 19 and start privacy at 22. With no detail URL,
        // appDetailSpanEnd stays 11 and privacy starts at 14.
        int appDetailSpanEnd = versionNameText.length();
        if (!isDetailUrlEmpty) {
            ClickableSpan clickableBar = new ClickableSpan() {
                @Override public void onClick(View view) {
                    nativeAd.showAppDetailPage(activity);
                }

                @Override public void updateDrawState(TextPaint ds) {
                    // Draws the link without an underline; the privacy and permission spans do the
                    // same.
                    ds.setUnderlineText(false);
                }
            };

            int appDetailSpanStart = versionNameText.length() + 3;
            appDetailSpanEnd = appDetailSpanStart + introductionStrText.length();
            spannedString.setSpan(clickableBar, appDetailSpanStart, appDetailSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Holds the end of the last label placed so far. The permission span therefore follows
        // privacy, or else the detail label or the version text.
        int privacySpanEnd = appDetailSpanEnd;
        if (!isPrivacyUrlEmpty) {
            ClickableSpan privacyBar = new ClickableSpan() {
                @Override public void onClick(View view) {
                    // Reads the privacy link from AppInfo again at click time and opens it as a
                    // static page with the app name.
                    CategoryRouter.openStaticPage(activity, nativeAd.getAppInfo().getPrivacyLink(),
                        nativeAd.getAppInfo().getAppName());
                }

                @Override public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            int privacySpanStart = appDetailSpanEnd + 3;
            privacySpanEnd = privacySpanStart + privacyText.length();
            spannedString.setSpan(privacyBar, privacySpanStart, privacySpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!isPermissionUrlEmpty) {
            ClickableSpan permissionBar = new ClickableSpan() {
                @Override public void onClick(View view) {
                    CategoryRouter.openStaticPage(activity, nativeAd.getAppInfo().getPermissionUrl(),
                        nativeAd.getAppInfo().getAppName());
                }

                @Override public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            int permissionSpanStart = privacySpanEnd + 3;
            int permissionSpanEnd = permissionSpanStart + permissionText.length();
            spannedString.setSpan(permissionBar, permissionSpanStart, permissionSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ViewHolder.getClickView(viewHolder).setText(spannedString);
        //加上链接
        ViewHolder.getClickView(viewHolder).setMovementMethod(LinkMovementMethod.getInstance());
        ViewHolder.getDeveloperNameView(viewHolder).setOnClickListener((view) -> {
            Layout layout = ViewHolder.getDeveloperNameView(viewHolder).getLayout();
            // Checks only the first line's ellipsis count; a view with no layout yet counts as not
            // ellipsized, so no popup appears.
            int ellipsisCount = layout == null ? 0 : layout.getEllipsisCount(0);
            if (ellipsisCount > 0) {
                FilesLogger.i(TAG, "text is ellipsized");
                // Shows the full developer name taken from the appInfo captured when this listener
                // was set.
                ellipsisPopupHelper.showPopup(ViewHolder.getDeveloperNameView(viewHolder), appInfo.getDeveloperName(), 0,
                    -activity.getResources().getDimensionPixelOffset(R.dimen.dp_12), 0.66);

                PopupWindow popWindow = ellipsisPopupHelper.getPopupWindow();
                Runnable delayTask = () -> {
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                };
                // Runs on the main handler after 3000 ms and dismisses the captured popup only if
                // it is still showing.
                MainHandler.postDelayed(delayTask, 3000L);
            }
        });
    }

    /**
     * Holds a row's views once they are found. The static getters and setters take the holder as
     * their first argument, and each setter returns the view it stored.
     */
    public static class ViewHolder {
        public TextView clickView;
        public TextView developerNameView;
        public TextView appNameView;
        public ImageView appIconView;
        public PPSNativeView ppsRootView;
        public AppDownloadButton downloadButton;
        public View dividerView;

        public static TextView getClickView(ViewHolder dir) {
            return dir.clickView;
        }

        public static TextView setClickView(ViewHolder dir, TextView clickView) {
            dir.clickView = clickView;
            return clickView;
        }

        public static TextView getDeveloperNameView(ViewHolder dir) {
            return dir.developerNameView;
        }

        public static TextView setDeveloperNameView(ViewHolder dir, TextView developerNameView) {
            dir.developerNameView = developerNameView;
            return developerNameView;
        }

        public static TextView getAppNameView(ViewHolder dir) {
            return dir.appNameView;
        }

        public static TextView setAppNameView(ViewHolder dir, TextView appName) {
            dir.appNameView = appName;
            return appName;
        }

        public static ImageView getAppIconView(ViewHolder dir) {
            return dir.appIconView;
        }

        public static ImageView setAppIconView(ViewHolder dir, ImageView iconView) {
            dir.appIconView = iconView;
            return iconView;
        }

        public static PPSNativeView getPpsRootView(ViewHolder dir) {
            return dir.ppsRootView;
        }

        public static PPSNativeView setPpsRootView(ViewHolder dir, PPSNativeView pPSNativeView) {
            dir.ppsRootView = pPSNativeView;
            return dir.ppsRootView;
        }

        public static AppDownloadButton getDownloadButton(ViewHolder dir) {
            return dir.downloadButton;
        }

        public static AppDownloadButton setDownloadButton(ViewHolder dir, AppDownloadButton appDownloadButton) {
            dir.downloadButton = appDownloadButton;
            return dir.downloadButton;
        }

        public static View getDividerView(ViewHolder dir) {
            return dir.dividerView;
        }

        public static View setDividerView(ViewHolder dir, View divider) {
            dir.dividerView = divider;
            return divider;
        }
    }

    /**
     * 追加推荐应用
     *
     * @param appendAds 数据列表
     */
    public void appendAds(ArrayList<INativeAd> appendAds) {
        // Unlike replaceAds, keeps the current rows and appends only the filtered result;
        // excludeInstalledAds receives both the current list and appendAds.
        if (appendAds != null) {
            this.nativeAds.addAll(HiDiskCommonUtil.excludeInstalledAds(nativeAds, appendAds));
        }
    }
}
