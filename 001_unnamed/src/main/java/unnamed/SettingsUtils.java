/*
 * Helpers for a settings screen: a pager adapter over a fixed list of banner views, screen height
 * and orientation checks, and sizing of an image card. They also keep the
 * "files_distributed_switch" value in two stores, the secure system setting and an app preference.
 * resolveDistributedSwitch reconciles the two with the system value taking priority, while
 * saveDistributedSwitch writes both. Failed setting reads and writes are only logged.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public final class SettingsUtils {

    /**
     * Each page object is the list's own view, which is why isViewFromObject can compare by
     * identity. Views are added or removed only when the container is a ViewPager.
     */
    public static class BannerPagerAdapter extends PagerAdapter {
        public List<View> bannerList;

        public BannerPagerAdapter(List<View> bannerList) {
            this.bannerList = bannerList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position >= this.bannerList.size()) {
                return;
            }
            if (container instanceof ViewPager) {
                container.removeView(this.bannerList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions past the end get a new detached View that is never added to the container;
            // destroyItem skips those positions.
            if (position >= this.bannerList.size()) {
                return new View(container.getContext());
            }
            if (container instanceof ViewPager) {
                container.addView(this.bannerList.get(position));
            }
            return this.bannerList.get(position);
        }

        @Override
        public int getCount() {
            return this.bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Returns 0 for a null context, which makes adjustLayout give the card a height of 0.
     */
    public static int getScreenHeight(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return 0;
    }

    public static int getSettingsSwitchFlag(Context context) {
        try {
            // The default -1 stands for an unset value. The same -1 is returned when the read
            // throws, so callers cannot tell the two apart.
            int switchFlag = Settings.Secure.getInt(context.getContentResolver(), "files_distributed_switch", -1);
            FilesLogger.logInfo("SettingsUtils", "getSettingsSwitchFlag: " + switchFlag);
            return switchFlag;
        } catch (SecurityException e) {
            FilesLogger.logError("SettingsUtils", "getSettingsSwitchFlag SecurityException " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("SettingsUtils", "getSettingsSwitchFlag exception " + e.toString());
        }
        return -1;
    }

    // The system setting wins over the stored preference; when it is unset, the preference is written to it.
    public static boolean resolveDistributedSwitch(Context context) {
        boolean isSettingOn = false;
        boolean flag = PrefsUtil.getBoolean(context, "files_distributed_switch", "files_distributed_switch", true);
        int settingFlag = getSettingsSwitchFlag(context);
        // Example: with the setting unset and no stored preference, true is saved in both stores.
        // With the setting 0 and the preference true, the result is false and the preference is
        // rewritten. Any value other than 1 counts as off.
        if (settingFlag == -1) {
            PrefsUtil.putBoolean(context, "files_distributed_switch", "files_distributed_switch", flag);
            // A failed write is only logged, so the next call reads -1 again and retries.
            setSettingsSwitchFlag(context, flag);
        } else {
            if (settingFlag == 1) {
                isSettingOn = true;
            }
            boolean newSettingFlag = isSettingOn;
            if (flag != newSettingFlag) {
                flag = newSettingFlag;
                PrefsUtil.putBoolean(context, "files_distributed_switch", "files_distributed_switch", flag);
            }
        }
        return flag;
    }

    /**
     * Nothing happens for a null view. The work is posted to run later on the UI thread, because
     * getWidth returns 0 for a view that has not been laid out yet.
     */
    public static void postAdjustLayout(final Context context, final View view, final View imageCard, final ImageView imageText) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public final void run() {
                    SettingsUtils.adjustLayout(view, context, imageCard, imageText);
                }
            });
        }
    }

    // Sizes the card to a third of the screen height and fits the image at a 3:2 ratio inside it.
    public static void adjustLayout(View view, Context context, View imageCard, ImageView imageText) {
        int viewWidth = view.getWidth();
        int viewHeight = (int) (getScreenHeight(context) * 0.333f);
        int imageTextWidth = viewWidth;
        int imageTextHeight = viewHeight;
        // Example: width 1080 and screen height 2340 give a card of 1080 by 779. Since 779 × 1.5 =
        // 1168.5 exceeds 1080, the image becomes 1080 by 720.
        if (viewWidth >= viewHeight * 1.5f) {
            imageTextWidth = (int) (viewHeight * 1.5f);
        } else {
            imageTextHeight = (int) (viewWidth / 1.5f);
        }
        LinearLayout.LayoutParams textParaLP = null;
        RelativeLayout.LayoutParams textParaRP = null;
        // Only LinearLayout and RelativeLayout cards are resized; for any other type neither the
        // card nor the image changes. The new LayoutParams replace the old ones, so earlier
        // margins are dropped.
        if (imageCard instanceof LinearLayout) {
            imageCard.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
            textParaLP = new LinearLayout.LayoutParams(imageTextWidth, imageTextHeight);
            if (imageText != null) {
                imageText.setLayoutParams(textParaLP);
            }
        } else if (imageCard instanceof RelativeLayout) {
            imageCard.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
            textParaRP = new RelativeLayout.LayoutParams(imageTextWidth, imageTextHeight);
            if (imageText != null) {
                imageText.setLayoutParams(textParaRP);
            }
        }
    }

    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == 2;
    }

    public static boolean isTabletLandscape(Context context) {
        // True only for a non-null context, with AppManager reporting net sync off, in landscape.
        // The null check comes first, so the later checks never see null.
        return (context == null || AppManager.getInstance().isNetSyncEnabled() || !isLandscape(context)) ? false : true;
    }

    public static void setSettingsSwitchFlag(Context context, boolean needDistributed) {
        try {
            // Stores 1 or 0; a SecurityException or any other failure is only logged.
            Settings.Secure.putInt(context.getContentResolver(), "files_distributed_switch", needDistributed ? 1 : 0);
            FilesLogger.logInfo("SettingsUtils", "setSettingsSwitchFlag: " + needDistributed);
        } catch (SecurityException e) {
            FilesLogger.logError("SettingsUtils", "setSettingsSwitchFlag SecurityException " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("SettingsUtils", "setSettingsSwitchFlag Exception " + e.toString());
        }
    }

    /**
     * If the setting write fails and the setting already held a value, the next
     * resolveDistributedSwitch lets that older value win. For example, saving false over a setting
     * of 1 that stays 1 flips the preference back to true.
     */
    public static void saveDistributedSwitch(Context context, boolean checked) {
        PrefsUtil.putBoolean(context, "files_distributed_switch", "files_distributed_switch", checked);
        setSettingsSwitchFlag(context, checked);
    }
}
