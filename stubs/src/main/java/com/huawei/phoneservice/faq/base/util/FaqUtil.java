// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqUtil: FAQ server addresses: the "url" SDK value followed by the path.
package com.huawei.phoneservice.faq.base.util;

public class FaqUtil {
    public static String getUrl(String path) {
        String base = FaqSdk.getSdk().getSdk("url");
        return (base == null ? "" : base) + path;
    }
}
