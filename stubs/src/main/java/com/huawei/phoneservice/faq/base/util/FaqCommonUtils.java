// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqCommonUtils: network, screen and list helpers.
package com.huawei.phoneservice.faq.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public class FaqCommonUtils {
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fixed false in this stub, so tablet layouts never apply; the SDK checks the device.
     */
    public static boolean isPad() {
        return false;
    }

    public static int getScreenWidthHeight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setSignleButtonWidth(Context context, View button) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params != null) {
            params.width = context.getResources().getDisplayMetrics().widthPixels / 2;
            button.setLayoutParams(params);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
