// Stand-in for the maker's feedback SDK media picker (phoneservice) MediaTypes: mime-type tests.
// A missing or wildcard type is generic.
package com.huawei.phoneservice.feedback.media.impl.configs;

public class MediaTypes {
    public static boolean isGeneric(String mimeType) {
        return mimeType == null || mimeType.isEmpty() || mimeType.startsWith("*");
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
