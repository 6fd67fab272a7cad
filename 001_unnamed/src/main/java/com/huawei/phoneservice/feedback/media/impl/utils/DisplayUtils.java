/*
 * Works out horizontal spacing from the HwColumnSystem column grid, converts dp to pixels, and
 * classifies screens as large. The margin and padding helpers read the grid's column count on each
 * call. isLargeScreen accepts either a near-square wide display or a device whose build
 * characteristics property says tablet or car; that property is read lazily and kept in a static
 * field.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.phoneservice.feedback.R;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * 核心功能
 * 列系统适配（8/12列布局）
 * DIP转换
 * 屏幕类型判断
 */
public final class DisplayUtils {
    
    // 列系统常量
    private static final int MODE_8_COLUMN = 8;
    private static final int MODE_12_COLUMN = 12;
    
    // 缓存字段
    public static int cachedDimension = 0;
    /**
     * Filled in by isTabletOrCar. A null property result is not kept, so the lookup repeats on
     * later calls.
     */
    public static String deviceCharacteristic;
    
    /**
     * 获取缓存的尺寸值
     */
    public static int getCachedDimension() {
        return cachedDimension;
    }
    
    /**
     * 计算列系统边距
     * 适配8/12列布局
     * 
     * @param activity 目标Activity
     * @return 边距值（px）
     */
    public static int getColumnMargin(Activity activity) {
        final HwColumnSystem columnSystem =
                new HwColumnSystem(activity.getApplicationContext());
        // Any column count other than 8 or 12 falls through to the bare 24 dip base. getDimension
        // already returns pixels, and the casts truncate fractions.
        int columnMode = columnSystem.getTotalColumnCount();
        final int baseMargin = (int) activity.getResources()
                .getDimension(R.dimen.feedback_sdk_common_24_dip);
        
        // 8列布局计算
        if (columnMode == MODE_8_COLUMN) {
            final int margin = baseMargin + (int)
                    (columnSystem.getColumnWidth(1) + (float) columnSystem.getGutter());
            return margin;
        }
        
        // 12列布局计算
        if (columnMode == MODE_12_COLUMN) {
            final float scale = 2.0f;
            final int margin = baseMargin + (int)
                    (columnSystem.getColumnWidth(2) + (float) columnSystem.getGutter() * scale);
            return margin;
        }
        
        return baseMargin;
    }
    
    /**
     * DIP转PX转换
     * 
     * @param context 上下文
     * @param dpValue DIP值
     * @return PX值
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds non-negative results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int) ((dpValue
                * context.getResources().getDisplayMetrics().density) + 0.5F);
    }
    
    /**
     * 获取显示指标
     * 
     * @param context 上下文
     * @return DisplayMetrics实例
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        
        // 上下文有效性检查
        if (context == null) {
            // A null context yields metrics with zero width and height instead of an exception.
            return metrics;
        }
        
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        
        return metrics;
    }
    
    /**
     * 按列数设置视图水平内边距
     * 
     * @param activity 目标Activity
     * @param viewIds 视图ID数组
     */
    public static void applyColumnMargins(Activity activity, int[] viewIds) {
        if (viewIds == null || activity == null) {
            return;
        }
        
        final int baseMargin = (int) activity.getResources()
                .getDimension(R.dimen.feedback_sdk_common_16_dip);
        final HwColumnSystem columnSystem =
                new HwColumnSystem(activity.getApplicationContext());
        final int systemColumnCount = columnSystem.getTotalColumnCount();

        // 大于8列时使用24dp边距
        int finalMargin;
        // Grids wider than 8 columns get 24 dip and others get 16 dip, set as both start and end
        // padding rather than as margins.
        if (systemColumnCount > MODE_8_COLUMN) {
            finalMargin = (int) activity.getResources()
                    .getDimension(R.dimen.feedback_sdk_common_24_dip);
        } else {
            finalMargin = baseMargin;
        }
        
        for (int viewId : viewIds) {
            final View view = activity.findViewById(viewId);
            // IDs not found in the activity's layout are skipped.
            if (view != null) {
                setHorizontalPadding(view, finalMargin, finalMargin);
            }
        }
    }
    
    /**
     * 设置视图边距
     * 
     * @param view 目标视图
     * @param startMargin 起始边距
     * @param endMargin 结束边距
     */
    public static void setMarginStartEnd(View view, int startMargin, int endMargin) {
        // A null view, or one whose layout params are not MarginLayoutParams, is left unchanged.
        // setLayoutParams makes the new margins take effect.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams vgMarginLayoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            vgMarginLayoutParams.setMarginStart(startMargin);
            vgMarginLayoutParams.setMarginEnd(endMargin);
            view.setLayoutParams(vgMarginLayoutParams);
        }
    }
    
    /**
     * 设置水平内边距
     * 
     * @param view 目标视图
     * @param startPadding 起始内边距
     * @param endPadding 结束内边距
     */
    public static void setHorizontalPadding(View view, int startPadding, int endPadding) {
        // setPaddingRelative follows layout direction, so in right-to-left layouts start is the
        // right edge. Top and bottom padding are kept.
        view.setPaddingRelative(startPadding,
                view.getPaddingTop(),
                endPadding,
                view.getPaddingBottom());
    }

    /**
     * 是否为平板或车机
     */
    public static boolean isTabletOrCar() {
        // The lock lets only one thread read the property at a time. The tablet and car comparison
        // runs outside it on the cached value.
        synchronized (DisplayUtils.class) {
            if (deviceCharacteristic == null) {
                deviceCharacteristic = SystemPropertyUtils.get("ro.build.characteristics");
            }
        }
        if ("tablet".equals(deviceCharacteristic) || "car".equals(deviceCharacteristic)) {
            return true;
        }
        return false;
    }

    public static boolean isLargeScreen(Context context) {
        // A wide screen short-circuits, so the system property is read only when the display check
        // fails.
        if (isWideScreen(context)) {
            return true;
        }
        return isTabletOrCar();
    }

    /**
     * 判断是否是比较宽的屏幕
     */
    public static boolean isWideScreen(Context context) {
        float width = getDisplayMetrics(context).widthPixels;
        float height = getDisplayMetrics(context).heightPixels;
        float minSide = Math.min(width, height);
        float ratio = Math.max(width, height) / minSide;
        int smallestDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        // Near-square and large: the ratio must be under 1.33 and the smallest width above 533 dp.
        // For example, 2200x2480 px has a ratio of 1.13 and passes if smallestScreenWidthDp is
        // 673, while a 1080x2340 phone at 2.17 fails.
        return ratio < 1.33 && smallestDp > 533;
    }
}
