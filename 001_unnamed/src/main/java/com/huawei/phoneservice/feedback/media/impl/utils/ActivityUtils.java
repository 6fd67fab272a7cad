/*
 * Checks whether an Activity, or a context directly wrapping one, is finishing or destroyed before
 * it is used.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * @className: ActivityUtils
 * @description：Activity工具类
 */
public class ActivityUtils {
    
    /**
     * 判断Activity是否已销毁
     * 
     * @param activity Activity实例
     * @return true表示不可用
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || (activity.isDestroyed());
    }
    
    /**
     * 判断Context是否可用
     * (Activity标准检测逻辑)
     * 
     * @param context Context实例
     * @return true表示可用
     */
    public static boolean isContextDestroyed(Context context) {
        // Activity is itself a ContextWrapper, so it is tested first. Only one level of wrapping
        // is unwrapped, and any context not backed by an Activity, null included, returns true.
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return !isActivityDestroyed((Activity) baseContext);
            }
        }
        return true;
    }
}
