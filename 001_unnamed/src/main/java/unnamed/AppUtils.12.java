package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SubdirectoryFileTypeBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    private static final String TAG = "HiDiskCommonUtil";

    public static final String IS_FROM = "isFrom";

    /**
     * Only this field is volatile. The other static flags have no cross-thread visibility
     * guarantee.
     */
    public static volatile int state;

    /**
     * Read by many methods here, so a change affects only views set up after it.
     */
    public static boolean isEditMode;

    public static ImageView actionMenuMoreView;

    public static boolean isEnabled;

    public static ImageView backView;

    /**
     * Matches runs of CJK unified ideographs
     */
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");

    public static boolean isInitialized = false;

    public static HashMap<String, Boolean> stateMap = new HashMap<>();

    public static boolean isFirstTime = true;

    public static HashMap<CommonFileBean.From, Collator> collatorMap = new HashMap<>();

    /**
     * In-memory copy of the packed sort value that saveSortInfo last stored.
     */
    public static long allSortInfo;

    public enum LoadState {
        LOADING,
        DONE
    }

    /**
     * Disables the ShareActivity component.
     *
     * @param context context
     * @param pm package manager
     */
    public static void disableShareActivity(Context context, PackageManager pm) {
        FilesLogger.i("HiDiskCommonUtil", "disable ShareActivity with class");
        Class<?> clazz = null;
        try {
            // Loaded by name, so this class holds no compile-time reference to it. If it is
            // absent, nothing is disabled.
            clazz = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "disableShare loadClass ClassNotFoundException");
        }
        if (clazz != null) {
            ComponentName componentName = new ComponentName(context, clazz);
            // DONT_KILL_APP keeps the app process running while the component state changes.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 功能:删除指定目录的文件夹以及文件
     *
     * @param pathFile file
     * @return boolean
     */
    public static boolean deleteDir(File pathFile) {
        boolean success;
        if (pathFile == null || !pathFile.exists() || pathFile.isFile()) {
            return false;
        } else {
            // listFiles returns null on an I/O error. Then only the directory itself is tried.
            File[] files = pathFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        success = file.delete();
                        if (!success) {
                            FilesLogger.d("HiDiskCommonUtil", " delDir ,Delete fail!");
                        }
                    } else if (file.isDirectory()) {
                        // Children are removed first, because File.delete fails on a non-empty
                        // directory. The result of this nested call is ignored.
                        deleteDir(file);
                    }
                }
            }
            success = pathFile.delete();
            if (!success) {
                FilesLogger.d("HiDiskCommonUtil", " delDir ,Delete fail!");
            }
            // Returns true for any existing directory, even when some deletions failed. It returns
            // false only for null, a missing path or a regular file.
            return true;
        }
    }

    /**
     * set search view bar background
     *
     * @param actionBar actionbar
     * @param activity activity
     * @param customSearchbarView custom search bar, inflated from the default layout when null
     * @param category category mark
     * @param categoryEnum category
     */
    public static void setupSearchActionBar(ActionBar actionBar, Activity activity,
            View customSearchbarView, int category, CategoryEnum categoryEnum) {
        if (activity == null || actionBar == null) {
            FilesLogger.i("HiDiskCommonUtil", "activity == null");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i("HiDiskCommonUtil", "resources == null");
            return;
        }
        applyActionBarBackground(activity, actionBar);
        actionBar.setDisplayShowCustomEnabled(true);
        View customSearchbar = customSearchbarView;
        SearchView searchViewGlobal = null;
        if (customSearchbar == null) {
            customSearchbar = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_searchview, null);
        }
        searchViewGlobal = (SearchView) ViewUtils3.findView(customSearchbar, R.id.searchview);
        // These static fields are overwritten on every call and hold views of the latest custom
        // search bar only.
        actionMenuMoreView = (ImageView) ViewUtils3.findView(customSearchbar, R.id.action_menu_more);
        backView = (ImageView) ViewUtils3.findView(customSearchbar, R.id.back);
        // The layout must contain R.id.back. backView is used without a null check.
        backView.setContentDescription(activity.getString(R.string.back_for_search));
        ActionBar.LayoutParams layoutParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        setActionBarImageSelector(backView, activity);
        setMoreMenuImageSelector(actionMenuMoreView, activity);
        // Shown only outside edit mode and in portrait. It is never hidden here.
        if (!isEditMode && !isLandscape(activity)) {
            actionMenuMoreView.setVisibility(View.VISIBLE);
        }
        if (activity instanceof View.OnClickListener) {
            actionMenuMoreView.setOnClickListener((View.OnClickListener) activity);
        }
        actionBar.setCustomView(customSearchbar, layoutParam);
        if (searchViewGlobal != null) {
            // Padding and hint are applied only when the layout contains the SearchView.
            setSearchViewPadding(activity, searchViewGlobal);
            if (!isEditMode) {
                backView.setVisibility(View.GONE);
            }else{
                backView.setVisibility(View.VISIBLE);
            }
            // Reflection failures in the hint setup are logged, and the rest of the setup stays in
            // place.
            try {
                SpannableString spannableString = createSearchHint(activity, resources, searchViewGlobal,getSearchHintResId(category,categoryEnum));
                searchViewGlobal.setQueryHint(spannableString);
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "setcursor_color e:" + e.toString());
            }
            if (customSearchbar == null) {
                setViewBackgroundColor(activity, searchViewGlobal);
            }
        } else {
            FilesLogger.e("HiDiskCommonUtil", "searchViewGlobal == null");
        }
    }

    /**
     * setSearchViewPadding
     *
     * @param activity activity
     * @param searchViewGlobal SearchView
     */
    public static void setSearchViewPadding(Activity activity, SearchView searchViewGlobal) {
        if (activity == null || activity.isFinishing()) {
            FilesLogger.i("HiDiskCommonUtil", "activity invalid");
            return;
        }
        final Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i("HiDiskCommonUtil", "resources == null");
            return;
        }
        int searchPaddingNegative4 = resources.getDimensionPixelSize(
                R.dimen.search_padding_value_negative_4_dp);
        int searchPadding4 = resources.getDimensionPixelSize(R.dimen.search_padding_value_4_dp);
        int searchPaddingNegative8 = resources.getDimensionPixelSize(
                R.dimen.search_padding_value_negative_8_dp);
        int searchPadding8 = resources.getDimensionPixelSize(R.dimen.search_padding_value_8_dp);
        int searchPadding16 = resources.getDimensionPixelSize(R.dimen.search_padding_value_16_dp);
        // Relative padding keeps start and end correct in right-to-left layouts.
        if (searchViewGlobal != null) {
            if (isUpdated()) {
                if (AndroidVersion.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                    searchViewGlobal.setPaddingRelative(searchPaddingNegative4, 0,
                            searchPadding4, 0);
                } else {
                    searchViewGlobal.setPaddingRelative(searchPaddingNegative8, 0,
                            searchPadding8, 0);
                }
            } else {
                searchViewGlobal.setPaddingRelative(0, 0,
                        searchPadding16, 0);
            }
        }
    }

    /**
     * setActionBarImageSelector
     *
     * @param imageView ImageView
     * @param activity activity
     */
    public static void setActionBarImageSelector(ImageView imageView, Activity activity) {
        // imageView is used without a null check, so it must not be null.
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            return;
        }
        if (AndroidVersion.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(resources.getDrawable(R.drawable.actionbar_imageview_selector
            ));
        } else {
            imageView.setImageDrawable(resources.getDrawable(R.drawable.actionbar_imageview_selector_old
            ));
        }
    }

    /**
     * setScaledTextsize
     *
     * @param context context
     * @param textView text
     * @param defaultSizeDp text size
     */
    public static void setScaledTextSize(Context context, TextView textView, int defaultSizeDp) {
        if (context == null || textView == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return;
        }
        float curFontScale = configuration.fontScale;
        float k = 0.75f;
        // The size is capped at 1.75 times the default. Example: default 16dp gives a cap of
        // (int)(28 + 0.5) = 28.
        int curSize = (int) (defaultSizeDp * (1 + k) + 0.5);
        int textSize;
        // Below the cap the size follows the system font scale. Example: scale 1.3 on 16dp gives
        // (int)(20.8 + 0.5) = 21, and scale 0.85 gives 14. Any scale of 1.75 or more gives 28.
        if (curFontScale < 1 + k) {
           textSize = Math.min(curSize, (int) (curFontScale * defaultSizeDp + 0.5));
        } else{
            textSize= curSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * createSearchHint
     *
     * @param activity activity
     * @param resources Resources
     * @param searchViewGlobal SearchView
     * @param searchHintId int
     */
    public static SpannableString createSearchHint(Activity activity, Resources resources,
                                                   SearchView searchViewGlobal, int searchHintId) throws NoSuchFieldException, IllegalAccessException {
        Context appContext = searchViewGlobal.getContext();
        if (appContext == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle context is null");
            return new SpannableString("");
        }
        Resources appResources = appContext.getResources();
        if (appResources == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle searchResources is null");
            return new SpannableString("");
        }

        // Resolves the platform's internal id for the SearchView text field by name, so no
        // compile-time constant is needed.
        int searchSrcTextId = appResources.getIdentifier("android:id/search_src_text", null, null);
        final TextView mSearchTextView = (TextView) ViewUtils3.findView(searchViewGlobal, searchSrcTextId);

        mSearchTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontSizeDp(appContext));

        // Throws NoSuchFieldException where TextView has no such field. setupSearchActionBar
        // catches that and logs it, so the hint is not set.
        Field cursorSrc = TextView.class.getDeclaredField("mCursorDrawableRes");
        // Must run before cursorSrc.set below, or set throws IllegalAccessException on this
        // private field.
        AccessController.doPrivileged(new SetAccessibleFieldAction(cursorSrc));
        SpannableString spannableString = new SpannableString(activity.getString(searchHintId));
        // The hint size is in dip, the same size set on the text view, so hint and typed text
        // match.
        spannableString.setSpan(new AbsoluteSizeSpan(getFontSizeDp(appContext), true), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The edit-mode flag picks one of two matching sets of text color, cursor drawable and
        // hint color.
        if (isEditMode) {
            mSearchTextView.setTextColor(resources.getColor(
                    R.color.hidisk_search_input_color));
            cursorSrc.set(mSearchTextView, R.drawable.searchview_cursor);  //设置光标
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(
                    R.color.hidisk_search_hint_color)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   //设置hint颜色
        } else {
            mSearchTextView.setTextColor(resources.getColor(
                    R.color.hidisk_search_input_color_8));
            cursorSrc.set(mSearchTextView, R.drawable.searchview_cursor_8);  //设置光标
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(
                    R.color.hidisk_search_hint_color_8)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   //设置hint颜色
        }
        return spannableString;
    }

    /**
     * getSearchHintResId
     *
     * @param categoryMark int
     * @param categoryEnum CategoryEnum
     */
    public static int getSearchHintResId(int categoryMark, CategoryEnum categoryEnum) {
        // Marks 0 to 5 select a category hint. Any other mark keeps the generic file hint.
        int searchResId = R.string.search_file;
        switch (categoryMark) {
            case 0:
                searchResId= R.string.search_image;
                break;
            case 1:
                searchResId= R.string.search_audio;
                break;
            case 2:
                searchResId= R.string.search_video;
                break;
            case 3:
                searchResId= R.string.search_doc;
                break;
            case 4:
                searchResId= R.string.search_compress;
                break;
            case 5:
                // Mark 5 uses the APK hint only for APP_UNINSTALL_APK, and the app hint otherwise.
                if(categoryEnum == CategoryEnum.APP_UNINSTALL_APK){
                    searchResId= R.string.search_apk;
                }else{
                    searchResId = R.string.search_app;
                }
                break;
            default:
                // Do nothing
               break;
        }
        return searchResId;
    }

    /**
     * Decides whether a view is to be GONE or VISIBLE
     *
     * @param view view
     * @param showView whether to show the view
     */
    public static void setViewVisible(View view, boolean showView) {
        if (view == null) {
            return;
        }
        if (showView) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * closeWithLog
     *
     * @param closeable Closeable
     * @param className String
     * @param method String
     */
    public static void closeWithLog(Closeable closeable, String className, String method) {
        if (closeable == null) {
            return;
        }
        try {
            // Close failures are logged and not rethrown. The log joins className and method with
            // no separator.
            closeable.close();
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "close closeable exception -> from " + className + method);
        }
    }

    /**
     * closequietly
     *
     * @param closeable Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Passes no origin, so a failure logs without class or method.
        closeWithLog(closeable, "", "");
    }

    /**
     * To json string
     *
     * @param recentSourceListBean recentSourceListBean
     * @return String
     */
    public static String toJsonString(RecentSourceListBean recentSourceListBean) {
        String jsonString = "";
        if (recentSourceListBean == null) {
            return "";
        }
        // Only the subdirectory list is serialized, not the whole bean. A null bean or a null or
        // empty list gives "".
        List<SubdirectoryFileTypeBean> recentBeans = recentSourceListBean.getSubdirectoryFileTypeBeanList();
        if (recentBeans == null || recentBeans.isEmpty()) {
            return jsonString;
        }
        Gson gson = new Gson();
        jsonString = gson.toJson(recentBeans);
        return jsonString;
    }

    /**
     * set button width
     *
     * @param hwButton button
     * @param context context
     */
    public static void setButtonWidth(HwButton hwButton, Context context) {
        if (context != null) {
            int isLandscape = 0;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = 1;
            }
            int screenWdith = AutoUploadSettings.getDisplayWidth(context);
            ViewGroup.LayoutParams buttonParams = ViewUtils3.getLayoutParams(hwButton);
            // A quarter of the screen width in landscape on a non-tablet, or on a tablet in
            // multi-window. Otherwise half. Example: a 1080 px display gives 270 or 540.
            if ((isLandscape != 0 && !DisplayUtils.isTabletAspectLegacy(context))
                    || (DisplayUtils.isTabletAspectLegacy(context) && AppUtils.isInMultiWindow(
                    ActivityHolder.getCurrentActivity()))) {
                buttonParams.width = screenWdith / 4;
            } else {
                buttonParams.width = screenWdith / 2;
            }
            hwButton.setLayoutParams(buttonParams);
        } else {
            FilesLogger.e("HiDiskCommonUtil", "setButtonWidthForAll context is null");
        }
    }

    /**
     * set bottom button
     *
     * @param context context
     * @param bottomLayout layout
     * @param bottomButton button
     * @param buttonWidth weight
     */
    public static void setupBottomButton(Context context, RelativeLayout bottomLayout, HwButton bottomButton, int buttonWidth) {
        // Does nothing unless the cloud sync flag is set.
        if (context == null || bottomLayout == null || bottomButton == null || !AppContextHolder.getInstance().getCloudSyncFlag()) {
            return;
        }
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //底部可操作按钮的底部边距
        bottomLayoutParams.bottomMargin = dpToPx(context, 16);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        // A width of 0 means the 164dp default. Any other value is taken as pixels.
        if (buttonWidth == 0) {
            //底部按钮的宽度
            buttonWidth = dpToPx(context, 164);
        }
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomButton.setLayoutParams(buttonLayoutParams);
    }

    /**
     * setMenuItemVisbility
     *
     * @param menu Menu
     * @param groupId group id
     * @param visible false
     */
    public static void setMenuItemHidden(Menu menu, int groupId, boolean visible) {
        // Hides the group only outside edit mode and in portrait. Otherwise the menu is left
        // unchanged.
        if (!isEditMode && (!isLandscape(AppContextHolder.getInstance().getContext()))) {
            MenuUtils.setMenuGroupVisible(menu, groupId,false);
        }
    }

    /**
     * isCollectionEmpty
     *
     * @param collection Collection
     * @return the result of isCollectionEmpty
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * toRoundedBitmap
     *
     * @param sourceBitmaps bitmap
     * @param round float
     * @return the result of toRoundedBitmap
     */
    public static Bitmap toRoundedBitmap(Bitmap sourceBitmaps, float round) {
        if (sourceBitmaps == null) {
            return null;
        }
        Bitmap sourceBitmap = sourceBitmaps;
        // A zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap shaderBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shaderCanvas = new Canvas(shaderBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);

        // Draws an opaque rounded-rect mask. round is the corner radius in pixels for both x and
        // y.
        shaderCanvas.drawRoundRect(rectF, round, round, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, so the corners become
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shaderCanvas.drawBitmap(sourceBitmap, rect, rect, paint);

        // Always a new ARGB_8888 bitmap of the same size. The source is left as is.
        return shaderBitmap;
    }

    /**
     * setNoSplitLine
     *
     * @param actionBar ActionBar
     */
    public static void setNoSplitLine(ActionBar actionBar) {
        if (!isEditMode && actionBar != null) {
            int noSplitLineOptValue = 0;
            try {
                // Read by reflection because the field is not in the platform ActionBar. When it
                // is absent, the value stays 0 and the action bar is left unchanged.
                Field noSplitLineOpt = ActionBar.class.getField("DISPLAY_HW_NO_SPLIT_LINE");
                noSplitLineOptValue = noSplitLineOpt.getInt(null);
            } catch (NoSuchFieldException e) {
                FilesLogger.e("HiDiskCommonUtil", "NoSuchFieldException:" + "DISPLAY_HW_NO_SPLIT_LINE");
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "reflect get split_line error");
            }
            if (noSplitLineOptValue  != 0){
                // setDisplayOptions(int) replaces all display options with this single value. It
                // runs only when the reflected field was found and is non-zero.
                actionBar.setDisplayOptions(noSplitLineOptValue);
            }
        }
    }

    /**
     * setViewWhiteBackground
     *
     * @param activity Activity
     * @param view View
     */
    public static void setViewWhiteBackground(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null || view == null) {
            return;
        }
        view.setBackgroundColor(resources.getColor(R.color.emui_white));
    }

    /**
     * getActionBarHeight
     *
     * @param mActivity Activity
     */
    public static int getActionBarHeight(Activity mActivity) {
        if (mActivity == null) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        Resources resources = mActivity.getResources();
        if (resources == null) {
            return 0;
        }
        // Returns 0 when the theme does not resolve actionBarSize.
        if (!mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return 0;
        }
        return TypedValue.complexToDimensionPixelSize(tv.data, resources.getDisplayMetrics());
    }

    /**
     * queryShareLinkRight
     *
     * @param shareLinkInterface ShareLinkInterface
     */
    public static void queryShareLinkRight(final ShareLinkInterface shareLinkInterface) {
        // Queries only when isSetupNeeded() returns true and the network may be used.
        if(!AppContextHolder.getInstance().isSetupNeeded()){
            FilesLogger.i("HiDiskCommonUtil", "share link queryShareRight not agreementOrManageConfirmed");
            return;
        }
        if (!canUseNetwork()) {
            FilesLogger.i("HiDiskCommonUtil", "share link queryShareRight extServiceEnable is false");
            return;
        }
        // The query runs on the task scheduler, so shareLinkInterface is called back off the
        // caller's thread.
        TaskScheduler.getInstance().submit(new BaseTask2() {
            @Override
            public boolean syncLock() {
                return false;
            }

            @Override
            public void call() throws CloudException {
                FilesLogger.i(TAG, "share link queryShareRight supportCloudShare");
                ShareLinkManager.queryShareRight(shareLinkInterface);
            }
        });
    }

    /**
     * spToPx
     *
     * @param context Context
     * @param spValue float
     * @return the result of spToPx
     */
    public static int spToPx(Context context, float spValue) {
        // Returns 0 for a null context or null resources.
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        float scale = resources.getDisplayMetrics().scaledDensity;
        return (int) (spValue / scale + 0.5f);
    }

    /**
     * Jump to the storage page
     *
     * @param context context
     * @param currDir current directory
     * @param sourcePath source path
     */
    public static void openStorageActivity(Context context, String currDir, String sourcePath) {
        if (context == null) {
            return;
        }
        try {
            ActionModeState actionModeState;
            // Outside HiDiskBaseActivity, a fresh ActionModeState supplies the pre-state extras.
            if (context instanceof HiDiskBaseActivity) {
                actionModeState = ((HiDiskBaseActivity) context).getActionModeState();
            } else {
                actionModeState = new ActionModeState();
            }
            Intent intent = new Intent();
            HiCloudSafeIntent safeIntent = new HiCloudSafeIntent(intent);
            safeIntent.setClassName(context.getPackageName(), "com.huawei.hidisk.view.activity.category.StorageActivity");
            safeIntent.addCategory(Intent.CATEGORY_DEFAULT);
            safeIntent.setType("filemanager.dir/*");
            // This replaces the component from setClassName above, so the package named here is
            // the one that gets started.
            safeIntent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
            safeIntent.putExtra("key_from", "key_from_file_detail");
            safeIntent.putExtra("key_from_detail_pre_state", actionModeState.getDetailPreState());
            safeIntent.putExtra("key_pre_option_path", actionModeState.getPreOptionPath());
            safeIntent.putExtra("curr_dir", currDir);
            safeIntent.putExtra("src_path", sourcePath);
            // Added last, so pick-file extras with the same keys overwrite the ones set above.
            addPickFileParams(context, safeIntent);
            context.startActivity(safeIntent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.d(TAG, "StorageActivity ActivityNotFound");
        } catch (Exception e) {
            FilesLogger.e(TAG, "toStorage: " + e.toString());
        }
    }

    public static void addPickFileParams(Context context, Intent intent) {
        // Only IManageable contexts add extras. A null bundle adds nothing.
        if(context instanceof IManageable){
            Bundle pickFileParamsBundle =  ((IManageable) context).getPickFileParams();
            if(pickFileParamsBundle != null){
                intent.putExtras(pickFileParamsBundle);
            }
        }
    }

    /**
     * set progress button width
     *
     * @param hwButton button
     * @param context context
     */
    public static void setProgressButtonWidth(HwProgressButton hwButton, Context context) {
        // No null checks: hwButton must not be null, and its percentage view is capped at a
        // quarter of the display width.
        int screenWdith = AutoUploadSettings.getDisplayWidth(context);
        hwButton.getPercentage().setMaxWidth(screenWdith / 4);
    }

    /**
     * 埋点上报，用于统计菜单点击
     * @param menuId 菜单id
     * @param from 进入文件管理入口
     * @param fileItem 文件
     */
    public static void reportMenuClick(int menuId, String from, FileItem2 fileItem){
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps isFrom as the first entry in the reported map.
        eventMap.put(IS_FROM, from);
        addReportBI2(eventMap);
        // Every matched menu reports the same id to both analytics calls. An unmatched id reports
        // nothing.
        if (menuId == R.id.menu_share_button) {
            //分享
            reportHiAnalyticsEvent(113, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(113),
                    "1", "8", eventMap);
        } else if (menuId == R.id.menu_open_type || menuId == R.id.menu_cloud_open_type) {
            //用其他方式打开
           putExtensionToMap(fileItem, eventMap);
            reportHiAnalyticsEvent(114, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(114),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_set_to_privacy || menuId == R.id.menu_move_to_strongbox){
            //移动到保险箱
            reportHiAnalyticsEvent(115, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(115),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_upload_button || menuId == R.id.menu_upload_from_local){
            //上传至指定位置
            reportHiAnalyticsEvent(116, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(116),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_bookmark){
            //添加收藏
            reportHiAnalyticsEvent(117, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(117),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_details || menuId == R.id.menu_category_details){
            //详情
            reportHiAnalyticsEvent(120, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(120),
                    "1", "8", eventMap);
        }else if(isRenameMenu(menuId)) {
            //重命名
            reportHiAnalyticsEvent(121, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(121),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_set_as){
            //设为
            reportHiAnalyticsEvent(122, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(122),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_shortcut){
            //添加快捷方式到桌面
            reportHiAnalyticsEvent(123, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(123),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_select_button){
            //选择按钮
            reportHiAnalyticsEvent(124, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(124),
                    "1", "8", eventMap);
        }
    }

    public static void putExtensionToMap(FileItem2 fileItem, LinkedHashMap<String,String> eventMap){
        // A null file item leaves the map unchanged.
        if(fileItem != null){
            String houzhui = fileItem.getFileExtension();
            eventMap.put("houzhui", houzhui);
        }
    }

    /**
     * 埋点上报，用于统计多选操作
     * @param position 菜单索引
     * @param menuId 统计id
     * @param from 进入文件管理入口
     */
    public static void reportMultiModeOperation(int position, int menuId, String from){
        try {
            // Both analytics calls receive the same JSON string. A JSONException skips both.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(IS_FROM, from);
            jsonObject.put("operation", getMenuLabel(position));
            reportEventWithValue(menuId, "MultiModeOperationReport", jsonObject.toString());
            UBAAnalyze.onEventWithValue("PVF", String.valueOf(menuId), "1",
                    "8", "MultiModeOperationReport", jsonObject.toString());
        } catch (JSONException e) {
            FilesLogger.e("HiDiskCommonUtil", "reportMultiModeOptionBI JSONException: " + e.toString());
        }
    }


    /**
     * save sort info, four bits per path position
     *
     * @param pathPosition position
     * @param sortType type
     */
    public static void saveSortInfo(int pathPosition, long sortType) {
        if (pathPosition < 0) {
            return;
        }
        long lastSortInfo = getSortInfoValue();
        // Four bits per path position, so positions 0 to 15 fit in the long. Java masks a long
        // shift distance to six bits, so position 16 shifts by 64, which is 0, and lands on
        // position 0. sortType must be 0 to 15, or it spills into the next position. Example:
        // position 2, type 3 gives 3 << 8 = 0x300.
        long shiftSortType = sortType << (4 * pathPosition);
        // Clears only this position's nibble and keeps the others. Example: last 0x0F52, position
        // 2, type 3: the mask ~0xF00 leaves 0x0052, and OR 0x300 gives 0x0352.
        long curSortInfo = ((~(15L << (4 * pathPosition))) & lastSortInfo)
                | shiftSortType;
        FilesLogger.i("HiDiskCommonUtil", "sortType = " + lastSortInfo + " ; position = " + pathPosition + " ; type = " + sortType);
        // The cache is updated before the preferences write. commit() is synchronous and its
        // result is not checked.
        allSortInfo = curSortInfo;
        SharedPreferences sortInfo = SpUtil.getProtectedSharedPreferences(AppContextHolder.getInstance().getContext(), "sortInfo",
                Context.MODE_PRIVATE);
        sortInfo.edit().putLong("allSortInfo", curSortInfo).commit();
    }

    /**
     * listview setChoiceMode
     *
     * @param listView ListView
     */
    public static void setListChoiceMode(ListView listView) {
        if (listView == null) {
            return;
        }
        // Below Lollipop the list's choice mode is left unchanged.
        if (AndroidVersion.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setChoiceMode(8);
        }
    }

    /**
     * Adds a private window flag through reflection.
     *
     * @param window Window
     */
    public static void addWindowPrivateFlags(final Window window) {
        try {
            Class<?> windowClass = Class.forName("android.view.Window");
            // addPrivateFlags is a hidden Window method, so it is reached only by reflection. Any
            // failure is logged and the window is left unchanged.
            Method addPrivateFlagsMthd = windowClass.getDeclaredMethod("addPrivateFlags", int.class);
            // Made accessible before invoke, or invoke throws IllegalAccessException.
            AccessController.doPrivileged(new SetAccessibleMethodAction(addPrivateFlagsMthd));
            addPrivateFlagsMthd.invoke(window, 524288);

        } catch (Exception ex) {
            FilesLogger.e("HiDiskCommonUtil", "addPrivateFlags exception: " + ex.toString());
        }
    }

    /**
     * Run through AccessController.doPrivileged to make a reflected method accessible. It always
     * returns null.
     */
    public static class SetAccessibleMethodAction implements PrivilegedAction {

        public Method method;

        public SetAccessibleMethodAction(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    /**
     * Same as SetAccessibleMethodAction, for a reflected field.
     */
    public static class SetAccessibleFieldAction implements PrivilegedAction {
        public Field mField;

        public SetAccessibleFieldAction(Field field) {
            this.mField = field;
        }

        @Override
        public Object run() {
            mField.setAccessible(true);
            return null;
        }
    }
}
