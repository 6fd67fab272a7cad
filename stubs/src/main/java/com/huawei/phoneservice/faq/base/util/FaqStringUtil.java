// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqStringUtil: string checks.
package com.huawei.phoneservice.faq.base.util;

public class FaqStringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
