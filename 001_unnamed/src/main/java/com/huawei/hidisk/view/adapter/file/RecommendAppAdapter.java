/*
 * Shows native ad entries as list rows with a name, a description, a type label, an icon and a
 * download button. The adapter keeps two lists. ads holds the rows shown. downloadingAds is seeded
 * from RecentSourceHolder, updated by DownloadButtonWatcher whenever a button's text changes, and
 * written back to the holder after every update. refreshAds rebuilds the rows with the downloading
 * ads first, while addAds appends new ads. Both drop any new ad whose package name is already in
 * the rows. reset empties the rows and shuts down the thumbnail pool.
 */
package com.huawei.hidisk.view.adapter.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonFileAdapter;
import unnamed.FileHelper;
import unnamed.FileIconLoader;
import unnamed.FilesLogger;
import unnamed.RecentSourceHolder;
import unnamed.ViewUtils;
import unnamed.ViewUtils3;

public class RecommendAppAdapter extends CommonFileAdapter {
    /**
     * Holds the rows that getCount, getItem and getView read.
     */
    private ArrayList<INativeAd> ads = new ArrayList<>();
    private Context context2;
    /**
     * Holds ads whose button is in progress or waiting to install. Entries are matched by package
     * name.
     */
    private List<INativeAd> downloadingAds = new ArrayList<>();

    public RecommendAppAdapter(Context context) {
        this.context2 = context;
        this.inflater = LayoutInflater.from(this.context2);
        this.downloadingAds.addAll(RecentSourceHolder.getInstance().getNativeAds());
    }

    /**
     * Stored as the row view's tag, so a reused row skips the findView lookups.
     */
    static class AdViewHolder {
        private AppDownloadButton downloadButton;
        private TextView typeText;
        private ImageView iconView;
        private PPSNativeView nativeView;
        private TextView nameText;
        private TextView descText;
        private LinearLayout divider;

        private AdViewHolder() {
        }
    }

    /**
     * Links one ad to the button that shows it, so that status changes on the button update
     * downloadingAds.
     */
    class DownloadButtonWatcher implements AppDownloadButton.ButtonTextWatcher {
        private INativeAd ad;
        private AppDownloadButton button;

        public DownloadButtonWatcher(INativeAd ad2, AppDownloadButton button2) {
            this.ad = ad2;
            this.button = button2;
        }

        @Override
        public CharSequence beforeTextChanged(CharSequence buttonText, AppStatus status) {
            // These four statuses count as in progress. The ad is added only if no entry with its
            // package name is already present.
            if (this.button.getStatus() == AppStatus.DOWNLOADING || this.button.getStatus() == AppStatus.INSTALLING || this.button.getStatus() == AppStatus.INSTALL || this.button.getStatus() == AppStatus.PAUSE) {
                if (!RecommendAppAdapter.this.containsApp(RecommendAppAdapter.this.downloadingAds, this.ad)) {
                    RecommendAppAdapter.this.downloadingAds.add(this.ad);
                }
            } else if (RecommendAppAdapter.this.containsApp(RecommendAppAdapter.this.downloadingAds, this.ad)) {
                // The loop runs backwards so that removing by index does not skip the next
                // element. Every entry with the same package name is removed.
                for (int i = RecommendAppAdapter.this.downloadingAds.size() - 1; i >= 0; i--) {
                    if (RecommendAppAdapter.this.downloadingAds.get(i).getAppInfo().getPackageName().equals(this.ad.getAppInfo().getPackageName())) {
                        RecommendAppAdapter.this.downloadingAds.remove(i);
                    }
                }
            }
            // The holder receives the whole list on every callback, even when nothing changed. The
            // button text itself is returned unchanged.
            RecentSourceHolder.getInstance().replaceNativeAds(RecommendAppAdapter.this.downloadingAds);
            return buttonText;
        }
    }

    @Override
    public Object getItem(int paramInt) {
        if (this.ads == null) {
            return null;
        }
        // A position of -1 or one past the end returns null.
        if (paramInt != -1 && paramInt < this.ads.size()) {
            return this.ads.get(paramInt);
        }
        return null;
    }

    @Override
    public long getItemId(int paramInt) {
        return (long) paramInt;
    }

    @Override
    public int getCount() {
        ArrayList<INativeAd> arrayList = this.ads;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View result = convertView;
        // Any exception from inflating or binding is logged. The caller then gets the row as it
        // stands, which may be only partly bound.
        try {
            if (this.ads == null || position >= this.ads.size()) {
                return createEmptyView(this.context2);
            }
            if (result == null) {
                result = this.inflater.inflate(R.layout.recommend_list_item, viewGroup, false);
            }
            AdViewHolder viewHolder = getViewHolder(result);
            // This happens when the row's tag is some object other than an AdViewHolder.
            if (viewHolder == null) {
                return createEmptyView(this.context2);
            }
            bindView(position, viewHolder);
        } catch (Exception e) {
            FilesLogger.w("RecommendAppAdapter", "List Usage is not standard" + e.toString());
        }
        return result;
    }

    private void bindView(int position, AdViewHolder contentView) {
        INativeAd ad = this.ads.get(position);
        AppInfo appInfo = ad.getAppInfo();
        contentView.nativeView.register(ad);
        // With app info present, the ad's description is shown as the type label. Without it, the
        // title, description and label are used instead.
        if (appInfo != null) {
            contentView.nameText.setText(appInfo.getAppName());
            contentView.descText.setText(appInfo.getAppDesc());
            contentView.typeText.setText(ad.getDescription());
        } else {
            contentView.nameText.setText(ad.getTitle());
            contentView.descText.setText(ad.getDescription());
            contentView.typeText.setText(ad.getLabel());
        }
        // The first image's URL is the icon. An ad with an empty image list gets no icon URL and
        // the rest of the row is still bound.
        List<?> imageInfos = ad.getImageInfos();
        String iconUri = imageInfos.isEmpty() ? null : ((ImageInfo) imageInfos.get(0)).getUrl();
        contentView.iconView.setTag(Integer.valueOf(position));
        if (!TextUtils.isEmpty(iconUri)) {
            FileIconLoader.loadImageWithContext(iconUri, contentView.iconView, this.context2);
        }
        // The boolean returned by registering the button decides whether the button is shown for
        // this row.
        boolean isAppAd = contentView.nativeView.register(contentView.downloadButton);
        contentView.downloadButton.setButtonTextWatcher(new DownloadButtonWatcher(ad, contentView.downloadButton));
        contentView.downloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(this.context2));
        contentView.nativeView.setOnClickListener(null);
        if (isAppAd) {
            // The value 0 is View.VISIBLE and 8 is View.GONE. refreshStatus updates the visible
            // button to the ad's current state.
            contentView.downloadButton.setVisibility(0);
            contentView.downloadButton.refreshStatus();
        } else {
            contentView.downloadButton.setVisibility(8);
        }
        // The flag is true only for the last row.
        ViewUtils.setDividerVisible(position == getCount() - 1, contentView.divider);
    }

    private AdViewHolder getViewHolder(View convertView) {
        AdViewHolder holder;
        Object tag = convertView.getTag();
        // An untagged view is one freshly inflated in getView, so the holder is built once and
        // attached to it.
        if (tag == null) {
            holder = new AdViewHolder();
            holder.iconView = (ImageView) ViewUtils3.findView(convertView, R.id.iv_app_icon);
            holder.nameText = (TextView) ViewUtils3.findView(convertView, R.id.tv_appName);
            holder.descText = (TextView) ViewUtils3.findView(convertView, R.id.tv_appDescription);
            holder.divider = (LinearLayout) ViewUtils3.findView(convertView, R.id.view_file_item_divider);
            holder.nativeView = (PPSNativeView) ViewUtils3.findView(convertView, R.id.pps_root_view);
            holder.downloadButton = (AppDownloadButton) ViewUtils3.findView(convertView, R.id.pps_download_btn);
            holder.typeText = (TextView) ViewUtils3.findView(convertView, R.id.tv_appType);
            convertView.setTag(holder);
        } else if (tag instanceof AdViewHolder) {
            holder = (AdViewHolder) tag;
        } else {
            holder = null;
        }
        return holder;
    }

    private TextView createEmptyView(Context context) {
        return new TextView(context);
    }

    public void addAds(ArrayList<INativeAd> ads2) {
        if (ads2 != null) {
            // New ads are checked against the rows already present, so re-adding an ad for the
            // same package has no effect.
            this.ads.addAll(filterDuplicates(ads2));
        }
    }

    public void refreshAds(ArrayList<INativeAd> ads2) {
        ArrayList<INativeAd> arrayList;
        if (ads2 != null && (arrayList = this.ads) != null) {
            arrayList.clear();
            // The downloading ads go in first. The new ads are then filtered against them, so a
            // new ad for a package that is already downloading is dropped.
            this.ads.addAll(this.downloadingAds);
            this.ads.addAll(filterDuplicates(ads2));
        }
    }

    private ArrayList<INativeAd> filterDuplicates(ArrayList<INativeAd> newAds) {
        // The result starts as a full copy and duplicates are removed from it. Ads without app
        // info on either side are never removed. For example, new ads [A, B] checked against rows
        // holding B give [A].
        ArrayList<INativeAd> result = new ArrayList<>(newAds);
        for (int i = 0; i < newAds.size(); i++) {
            for (int j = 0; j < this.ads.size(); j++) {
                INativeAd easyNewAd = newAds.get(i);
                AppInfo newAppInfo = newAds.get(i).getAppInfo();
                AppInfo oldAppInfo = this.ads.get(j).getAppInfo();
                if (!(newAppInfo == null || oldAppInfo == null || !newAppInfo.getPackageName().equals(oldAppInfo.getPackageName()))) {
                    result.remove(easyNewAd);
                }
            }
        }
        return result;
    }

    /**
     * The method is synchronized so that two reset calls do not interleave. Setting the selected
     * position to -1 clears any selection.
     */
    public synchronized void reset() {
        this.showDateTime = false;
        this.thumbnailEnabled = false;
        if (this.ads != null && this.ads.size() > 0) {
            this.ads.clear();
        }
        flushTracking();
        setSelectedPosition(-1);
    }

    public final void flushTracking() {
        FileHelper.shutdownThumbnailPool();
    }

    public int getAdCount() {
        if (this.ads != null) {
            return this.ads.size();
        }
        return 0;
    }

    /**
     * This returns the adapter's own list, so any change a caller makes to it changes the rows.
     */
    public ArrayList<INativeAd> getAds() {
        return this.ads;
    }

    private boolean containsApp(List<INativeAd> appList, INativeAd app) {
        // A null or empty list and a null app all give false. Otherwise each entry's package name
        // is compared with the app's.
        if (appList == null || app == null || appList.size() == 0) {
            return false;
        }
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getAppInfo().getPackageName().equals(app.getAppInfo().getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
