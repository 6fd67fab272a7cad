package com.huawei.phoneservice.feedback.photolibrary;

import java.util.Locale;

/**
 * The picture and video kinds the feedback attachments come in.
 */
public class MimeType {
    /**
     * Whether the address names a video file by its extension, e.g. ".../clip.mp4".
     */
    public static boolean isVideoFromUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".mkv") || path.endsWith(".webm")
                || path.endsWith(".avi") || path.endsWith(".mov");
    }
}
