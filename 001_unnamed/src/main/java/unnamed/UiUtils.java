/*
 * Static helpers with no shared state. Most of them read the configuration or theme of an activity
 * or context, or change layout params in place, and a few forward to HiDiskCommonUtil or
 * GlobalState. Most helpers that take an activity or context check it for null first and then
 * return false or 0, or do nothing; startWebView and getAccountLoginState make no such check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Screen helpers of the safe's unlock screen: sizes, orientation, keyboard, colours and the FAQ
 * web page.
 */
public class UiUtils {
    public static int dpToPx(int dp) {
        return HiDiskCommonUtil.dpToPx(dp);
    }

    public static void hideSoftInput(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static boolean isLandscapeMode(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static void lockPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isLargeFont(Context context) {
        // The comparison is strict, so a fontScale of exactly 1.3 is not large.
        return context != null && context.getResources().getConfiguration().fontScale > 1.3f;
    }

    /** Very large text ("aging" mode); with strict, only above the largest normal scale. */
    public static boolean isAgingMode(Context context, boolean strict) {
        // Because the comparison is >=, a fontScale of 1.45 counts when strict is false, while
        // with strict only 1.75 or more counts.
        return context != null && context.getResources().getConfiguration().fontScale >= (strict ? 1.75f : 1.45f);
    }

    /** The theme's accent colour, 0 when the theme has none. */
    public static int getAccentColor(Context context) {
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so data holds the final
        // colour rather than a resource id.
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            return value.data;
        }
        return 0;
    }

    /** 1 when signed in to the account. */
    public static int getAccountLoginState(Context context) {
        return HiDiskCommonUtil.getHwAccountLoginState(context);
    }

    public static boolean isChinaVersion() {
        return GlobalState.isDomesticVersion();
    }

    /** Side margins that keep the form readable on wide screens. */
    public static void adjustLayoutMargin(Activity activity, RelativeLayout layout) {
        // Margins can only be set on MarginLayoutParams, so with any other params the layout is
        // left untouched.
        if (activity == null || layout == null || !(layout.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams)) {
            return;
        }
        int width = activity.getResources().getConfiguration().screenWidthDp;
        // Centres a 600 dp wide column. At a screenWidthDp of 800 each side gets (800 - 600) / 2 =
        // 100 dp, converted to px. At 600 or less both margins are 0.
        int margin = width > 600 ? dpToPx((width - 600) / 2) : 0;
        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        // Setting the params back makes the changed margins apply on the next layout pass.
        layout.setLayoutParams(params);
    }

    /** Gives the visible buttons of the row equal widths. */
    public static void alignButtons(LinearLayout layout, Button first, Button second) {
        // The layout argument is not read; only each button's own params change.
        for (Button button : new Button[] {first, second}) {
            if (button != null && button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
                // A width of 0 with weight 1 makes the LinearLayout share the space by weight
                // alone.
                params.width = 0;
                params.weight = 1;
                button.setLayoutParams(params);
            }
        }
    }

    public static void setNavigationBarStyle(Window window) {
    }

    public static void setViewBackground(Activity activity, int viewId) {
    }

    public static void updateErrorTipStyle(View errorTip) {
    }

    public static void refreshSplitView(Activity activity) {
    }

    public static void reportEvent(int eventId) {
        HiDiskCommonUtil.reportEntry(eventId);
    }

    public static void startWebView(Activity activity, Class<?> webViewClass, String url, String title) {
        Intent intent = new Intent(activity, webViewClass);
        // The extras are keyed "url" and "title", and webViewClass has to read these same keys.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
