// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqDialogUtil: shows a dialog.
package com.huawei.phoneservice.faq.base.util;

import android.app.Dialog;

public class FaqDialogUtil {
    public static void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }
}
