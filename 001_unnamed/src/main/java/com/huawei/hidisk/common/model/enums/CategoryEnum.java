package com.huawei.hidisk.common.model.enums;

/**
 * The categories of the browse page and of the lists it opens: the six kinds of file, the image
 * and video albums with one album's items, the installed and not installed APKs, and the pages
 * that reuse a category list.
 */
public enum CategoryEnum {
    IMAGE,
    VIDEO,
    AUDIO,
    DOCUMENT,
    COMPRESS,
    APPPLICATION,
    IMAGE_BUCKETS,
    IMAGE_BUCKET_ITEM,
    VIDEO_BUCKETS,
    VIDEO_BUCKET_ITEM,
    APP_INSTALL_APK,
    APP_UNINSTALL_APK,
    APP_GAME,
    BOOKMARK,
    RECENT,
    SAFE_BOX,
    UNKNOWN
}
