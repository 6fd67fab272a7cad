// Stand-in for the maker's feedback SDK media picker (phoneservice) MediaMode: which media the
// picker offers; images and videos by default.
package com.huawei.phoneservice.feedback.media.api.config;

public enum MediaMode {
    ALL,
    IMAGE,
    VIDEO;

    public static MediaMode getDefault() {
        return ALL;
    }
}
