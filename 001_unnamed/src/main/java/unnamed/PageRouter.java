/*
 * Maps category and tab name strings to navigation targets. KNOWN_CATEGORIES lists the accepted
 * names. Of those, CATEGORY_ENUMS entries open the category file list with a CategoryEnum extra,
 * INTENT_CODES entries build intents for other screens, and PACKAGE_NAMES holds a package name for
 * the remaining one. selectTab() moves the bottom navigation and the pager to the same index from
 * TAB_INDEXES. openStaticPage() starts a web view with a url and title. The tables are mutable
 * static maps filled by anonymous-subclass initializers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.widget.FileViewPager;
import com.huawei.hidisk.view.activity.category.CategoryFileListActivity;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.activity.webview.WebViewActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.HashMap;
import java.util.HashSet;

/**
 * PageRouter类
 */
public class PageRouter {
    private static final String TAG = "PageRouterUtil";

    /**
     * 支持跳转的category集合
     */
    public static final HashSet<String> KNOWN_CATEGORIES = new HashSet<String>() {
        {
            // Membership here only marks a name as accepted; which builder applies depends on
            // which of the other maps holds the name.
            add("picture");
            add("video");
            add("file");
            add("music");
            add("app");
            add("compress");
            add("storage");
            add("cloud_disk");
            add("source_more");
        }
    };

    /**
     * TAB_INDEXES tab名称对应的索引
     */
    public static final HashMap<String, Integer> TAB_INDEXES = new HashMap<String, Integer>() {
        {
            // These indices go to both the bottom navigation and the pager, so they must match the
            // order of the items in each.
            put("recent", 0);
            put("category", 1);
            put("favorites", 2);
        }
    };

    /**
     * Tab内的跳转为FileListActivity跳转
     * CATEGORY_ENUMS category对应的CategoryEnum
     */
    public static final HashMap<String, CategoryEnum> CATEGORY_ENUMS = new HashMap<String, CategoryEnum>() {
        {
            put("picture", CategoryEnum.IMAGE);
            put("video", CategoryEnum.VIDEO);
            put("file", CategoryEnum.DOCUMENT);
            put("music", CategoryEnum.AUDIO);
            put("app", CategoryEnum.APPPLICATION);
            put("compress", CategoryEnum.COMPRESS);
        }
    };

    /**
     * Tab内的跳转为其他Activity跳转
     * INTENT_CODES 存储跳转的activity code
     */
    public static final HashMap<String, Integer> INTENT_CODES = new HashMap<String, Integer>() {
        {
            // These codes are the case labels in createSafeIntent(); a code with no matching case
            // leaves the intent null.
            put("storage", 1);
            put("cloud_disk", 6);
        }
    };

    /**
     * PACKAGE_NAMES 存储package名字
     */
    public static final HashMap<String, String> PACKAGE_NAMES = new HashMap<String, String>() {
        {
            put("source_more", "com.huawei.hidisk.receive");
        }
    };

    /**
     * 通过跳转转Category，是否包含key信息
     * 如果目标category不为空后,如果目标包含category中的任一key，则返回true
     *
     * @param category category
     * @return boolean
     */
    public static boolean isKnownCategory(String category) {
        // Null or empty names are rejected before the lookup; matching is exact and
        // case-sensitive.
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        return KNOWN_CATEGORIES.contains(category);
    }

    /**
     * 跳转显示相对应的静态页面
     *
     * @param context Context
     * @param url     url
     * @param title   title
     */
    public static void openStaticPage(Context context, String url, String title) {
        FilesLogger.info(TAG, "jumpToStaticPage: url: " + url + ", title: " + title);
        // With no caller context the page is still opened using the context from AppContext2.
        if (context == null) {
            context = AppContext2.getContext();
        }
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            PackageManager packageManager = context.getPackageManager();
            // The activity starts only if the package manager resolves it; otherwise nothing
            // happens, and any exception is logged rather than thrown.
            if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            FilesLogger.error(TAG, "jump to link error, e = " + e.getMessage());
        }
    }

    /**
     * 根据category,创建跳转相对应页面的intent
     *
     * @param category category
     * @param context  Context
     * @return intent
     */
    public static HiCloudSafeIntent createSafeIntent(String category, Context context) {
        HiCloudSafeIntent intent = null;
        Intent intentPack = null;
        int code = INTENT_CODES.get(category);
        // Example: "storage" maps to 1 and builds an intent for StorageActivity whose curr_dir is
        // the primary shared storage root; "cloud_disk" maps to 6 and builds an action intent
        // restricted to one package. Any other code leaves intentPack null and the method returns
        // null.
        switch (code) {
            case 1:
                intentPack = new SafeIntent(new Intent(context,
                        StorageActivity.class));
                intentPack.putExtra("curr_dir", "/storage/emulated/0");
                break;

            case 6:
                intentPack = new SafeIntent(new Intent("com.huawei.hidisk.cloud.CLOUD_DISK"));
                intentPack.setPackage("com.huawei.filemanager");
                break;

            default:
                break;
        }
        if (intentPack != null) {
            intent = new HiCloudSafeIntent(intentPack);
        }
        return intent;
    }

    /**
     * 跳转页面
     *
     * @param category category
     * @param context  Context
     * @return intent
     */
    public static HiCloudSafeIntent createCategoryIntent(String category, Context context) {
        Intent intentPack = new Intent(context, CategoryFileListActivity.class);
        HiCloudSafeIntent intent = new HiCloudSafeIntent(intentPack);
        // Names absent from CATEGORY_ENUMS, such as "storage", make this method return null, so
        // callers must check the result.
        CategoryEnum categoryEnum = CATEGORY_ENUMS.get(category);
        if (categoryEnum != null) {
            intent.putExtra("category", categoryEnum);
        } else {
            return null;
        }
        return intent;
    }

    /**
     * 选择要跳转的tab
     *
     * @param curTab        curTab
     * @param bottomNavView bottomNavView
     * @param pagerView     pagerView
     */
    public static void selectTab(String curTab, HwBottomNavigationView bottomNavView, FileViewPager pagerView) {
        if (TAB_INDEXES == null || bottomNavView == null || pagerView == null) {
            return;
        }
        // Unknown tab names are ignored; checking first avoids unboxing a null Integer on the next
        // line.
        if (TAB_INDEXES.get(curTab) == null) {
            return;
        }
        int item = TAB_INDEXES.get(curTab);
        // Both views get the same index so the checked navigation item and the visible page agree.
        bottomNavView.setItemChecked(item);
        pagerView.setCurrentItem(item);
    }
}
