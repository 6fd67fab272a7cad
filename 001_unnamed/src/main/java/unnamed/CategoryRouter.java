/*
 * Maps route names to navigation targets in the file manager. Category names open the file list
 * with a CategoryEnum extra. Storage and cloud-disk names open second-level screens through a
 * numeric code. Page names select a bottom tab together with its pager page, and URLs open in the
 * in-app web view. The four static tables are the shared state, and each builder reads only its
 * own table.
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
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 文件分类路由管理
 */
public class CategoryRouter {
    /**
     * Names accepted by isCategoryName. Only six of them have a CategoryEnum, "storage" and
     * "cloud_disk" have a route code, and "source_more" has neither.
     */
    public static final HashSet<String> categoryNames = new HashSet<String>() {
        {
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
     * One index drives both the navigation item and the pager page, so the tab order and the page
     * order must match.
     */
    public static final HashMap<String, Integer> pageIndexes = new HashMap<String, Integer>() {
        {
            put("recent", 0);
            put("category", 1);
            put("favorites", 2);
        }
    };
    public static final HashMap<String, CategoryEnum> categoryEnums = new HashMap<String, CategoryEnum>() {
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
     * Each code needs a matching case in createRootIntent. An entry without a case falls to
     * default and yields null.
     */
    public static final HashMap<String, Integer> routeCodes = new HashMap<String, Integer>() {
        {
            put("storage", 1);
            put("cloud_disk", 6);
        }
    };

    static {
        new HashMap<String, String>() {
            {
                put("source_more", "com.huawei.hidisk.receive");
            }
        };
    }

    /**
     * 判断是否是分类路由
     *
     * @param routeName 路由名称
     * @return 是否是分类路由
     */
    public static boolean isCategoryName(String routeName) {
        // A null or empty name returns false without touching the set.
        if (!TextUtils.isEmpty(routeName)) {
            return categoryNames.contains(routeName);
        }
        return false;
    }

    /**
     * 获取分类文件列表页Intent
     *
     * @param routeName 路由名称
     * @param context   Context对象
     * @return CategoryFileListActivity跳转Intent
     */
    public static HiCloudSafeIntent createCategoryIntent(String routeName, Context context) {
        // The intent is built before the lookup. A name without an enum, such as "storage", still
        // builds it but returns null.
        Intent intent = new Intent(context, CategoryFileListActivity.class);
        HiCloudSafeIntent safeIntent = new HiCloudSafeIntent(intent);

        CategoryEnum category = categoryEnums.get(routeName);
        if (category != null) {
            safeIntent.putExtra("category", category);
            return safeIntent;
        }
        return null;
    }

    /**
     * 选中bottomTab
     *
     * @param routeInfo      路由名称
     * @param tab            底部Tab
     * @param fileViewPager  FileViewPager
     */
    public static void selectBottomTab(String routeInfo, HwBottomNavigationView tab, FileViewPager fileViewPager) {
        // An unknown name such as "picture" has no index, so neither the tab nor the pager
        // changes.
        if (pageIndexes == null || tab == null || fileViewPager == null || pageIndexes.get(routeInfo) == null) {
            return;
        }
        // For "favorites" the index is 2, so both the tab and the pager move to the third item.
        int index = pageIndexes.get(routeInfo);
        tab.setItemChecked(index);
        fileViewPager.setCurrentItem(index);
    }

    /**
     * 获取二级页Intent
     *
     * @param routeName 路由名称
     * @param context   Context对象
     * @return Intent
     */
    public static HiCloudSafeIntent createRootIntent(String routeName, Context context) {
        // routeName must be a key of routeCodes, because the Integer lookup is unboxed to int
        // here.
        int code = routeCodes.get(routeName);
        Intent intent = null;
        switch (code) {
            // 手机存储
            case 1:
                intent = new Intent(context, StorageActivity.class);
                intent.putExtra("curr_dir", "/storage/emulated/0");
                break;

            // 网盘
            case 6:
                // The cloud disk is reached by an implicit action limited to one package, not by
                // an activity class.
                intent = new Intent("com.huawei.hidisk.cloud.CLOUD_DISK");
                intent.setPackage("com.huawei.filemanager");
                break;

            default:
        }
        // Only codes that have a case produce an intent, so any other code returns null.
        if (intent == null) {
            return null;
        }
        return new HiCloudSafeIntent(intent);
    }

    /**
     * 打开三方或者h5页面
     *
     * @param context context
     * @param url     三方或者h5页面地址
     * @param title   页面title
     */
    public static void openStaticPage(Context context, String url, String title) {
        FilesLogger.i("PageRouterUtil", "jumpToStaticPage: url: " + url + ", title: " + title);
        // A null context falls back to the context held by AppContext2.
        if (context == null) {
            context = AppContext2.getContext();
        }
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            PackageManager packageManager = context.getPackageManager();
            // The activity starts only if some activity resolves the intent, otherwise nothing
            // happens. Exceptions are logged and not rethrown.
            if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            FilesLogger.e("PageRouterUtil", "jump to link error, e = " + e.getMessage());
        }
    }
}
