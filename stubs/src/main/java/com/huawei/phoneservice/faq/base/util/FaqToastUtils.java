// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqToastUtils: shows a short toast.
package com.huawei.phoneservice.faq.base.util;

import android.content.Context;
import android.widget.Toast;

public class FaqToastUtils {
    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
