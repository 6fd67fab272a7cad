/*
 * Static helpers for screen height and orientation checks, for a files distributed switch kept
 * both in a preference and in Settings.Secure, for sizing a layout and image from the screen
 * height once a view is laid out, and for paging over a fixed list of views.
 * setFilesDistributedSwitch writes the switch to both stores and syncFilesDistributedSwitch
 * reconciles them, while the Settings wrappers log failures instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 屏幕、布局及文件分布式开关相关的工具方法
 */
public final class ViewUtils2 {

    /**
     * 获取屏幕高度
     *
     * @param context :context
     * @return getHeight  :高度
     */
    public static int getScreenHeight(Context context) {
        // Returns 0 for a null context, otherwise the display metrics height in pixels.
        int getHeight = 0;
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            getHeight = dm.heightPixels;
        }
        return getHeight;
    }

    public static void setFilesDistributedSwitch(Context context, boolean flag) {
        // The preference is written first, then Settings.Secure, where a failure is only logged.
        PreferenceHelper.putBoolean(context,
                "files_distributed_switch", "files_distributed_switch", flag);
        setSettingsSwitchFlag(context, flag);
    }

    public static boolean syncFilesDistributedSwitch(Context context) {
        boolean preferenceFlag = PreferenceHelper.getBoolean(context,
                "files_distributed_switch", "files_distributed_switch", true);
        // Settings.Secure wins when it holds a value: 1 means true, anything else false, and a
        // mismatch rewrites the preference. When it has no value, or the read failed (both give
        // -1), the preference, defaulting to true, is written back to both stores. Example:
        // preference true and setting 0 give false and store false; preference true with no
        // setting gives true and writes 1.
        int databaseFlag = getSettingsSwitchFlag(context);
        if (databaseFlag == -1) { // 数据库无数据，同步上次本地数据
            PreferenceHelper.putBoolean(context, "files_distributed_switch",
                    "files_distributed_switch", preferenceFlag);
            setSettingsSwitchFlag(context, preferenceFlag);
        } else {
            boolean syncFlag = databaseFlag == 1;
            if (preferenceFlag != syncFlag) { // 数据库数据与上次本地数据不一致，同步数据库数据
                PreferenceHelper.putBoolean(context, "files_distributed_switch",
                        "files_distributed_switch", syncFlag);
                return syncFlag;
            }
        }
        return preferenceFlag;
    }

    /**
     * 判断是否是横屏
     *
     * @param context context
     *
     * @return 是否横屏
     */
    public static boolean isLandscape(Context context) {
        if (context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 横屏且 AppContextHolder 的同步标志未开启时返回 true
     * @param context context
     * @return 是否满足条件
     */
    public static boolean isLandscapeAllowed(Context context) {
        return context != null && !AppContextHolder.getInstance().getCloudSyncFlag() && isLandscape(context);
    }

    /**
     * 按屏幕高度的 1/3 设置布局大小，图片按 3:2 等比例缩放
     *
     * @param activity context
     * @param v 用于获取宽度的 view
     * @param ll 布局
     * @param iv 图片
     */
    public static void adjustLayoutSize(final Context activity, final View v, final View ll, final ImageView iv) {
        if (v == null) {
            return;
        }
        final float ratio = 1.5f; // 比例 3/2
        // Posted so getWidth runs after the view is laid out; before layout the width can be 0.
        v.post(new Runnable() {
            @Override
            public void run() {
                int width = v.getWidth();
                // Example: width 900 and screen height 2400 give height 799; 900 is below 799 ×
                // 1.5 = 1198.5, so the image stays 900 wide and becomes 600 tall. A wider view
                // instead caps the image width at height × 1.5.
                int height = (int) (ViewUtils2.getScreenHeight(activity) * 0.333f); // 计算缩小的比例
                int iw = width;
                int ih = height;
                if (width >= height * ratio) {
                    iw = (int) (height * ratio);
                } else {
                    ih = (int) (width / ratio);
                }

                // Only LinearLayout and RelativeLayout containers are resized, and the image gets
                // new params of the container's layout class, replacing its old ones.
                if (ll instanceof LinearLayout) {
                    ll.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iw, ih);
                    if (iv != null) {
                        iv.setLayoutParams(params);
                    }
                } else if (ll instanceof RelativeLayout) {
                    ll.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iw, ih);
                    if (iv != null) {
                        iv.setLayoutParams(params);
                    }
                }
            }
        });
    }

    public static void setSettingsSwitchFlag(Context context, boolean flag) {
        try {
            // Stored as 1 or 0; a SecurityException or other failure is logged and the write does
            // not happen.
            Settings.Secure.putInt(context.getContentResolver(), "files_distributed_switch", flag ? 1 : 0);
            FilesLogger.i("SettingsUtils", "setSettingsSwitchFlag: " + flag);
        } catch (SecurityException e) {
            FilesLogger.e("SettingsUtils", "setSettingsSwitchFlag SecurityException " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("SettingsUtils", "setSettingsSwitchFlag Exception " + e.toString());
        }
    }

    public static int getSettingsSwitchFlag(Context context) {
        try {
            // Returns -1 when the key is absent and also when reading fails, so callers cannot
            // tell the two apart.
            int flag = Settings.Secure.getInt(context.getContentResolver(), "files_distributed_switch", -1);
            FilesLogger.i("SettingsUtils", "getSettingsSwitchFlag: " + flag);
            return flag;
        } catch (SecurityException e) {
            FilesLogger.e("SettingsUtils", "getSettingsSwitchFlag SecurityException " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("SettingsUtils", "getSettingsSwitchFlag exception " + e.toString());
        }
        return -1;
    }

    /**
     * 自定义的PagerAdapter，用来设置要显示的数据
     */
    public static class ViewListPagerAdapter extends PagerAdapterBase {
        // 要显示的数据
        public List<View> views;

        public ViewListPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions past the list end are ignored, and removal happens only for a ViewPager
            // container.
            if (position >= views.size()) {
                return;
            }
            if (container instanceof ViewPager) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public int getCount() {
            return views.size(); // 返回数据源大小
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // An out-of-range position gets a new empty View that is not added to the container;
            // in range, the list's view is added only to a ViewPager and returned as the page key.
            if (position >= views.size()) {
                return new View(container.getContext());
            }
            if (container instanceof ViewPager) {
                container.addView(views.get(position));
            }
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }
}
