package com.huawei.cloud.pay.model;

import android.graphics.Bitmap;

/**
 * Supplies banner data of an item of type T.
 *
 */
public interface AutoScrollData<T> {

    /**
     * Get banner picture.
     *
     * @param object Object
     * @return Bitmap
     */
    Bitmap getBannerPicture(T object);

    /**
     * Get goto type.
     *
     * @param object Object
     * @return BannerLinkType
     */
    BannerLinkType getGotoType(T object);

    /**
     * Get banner name.
     *
     * @param object Object
     * @return String
     */
    String getBannerName(T object);

    /**
     * Get begin time.
     *
     * @param object Object
     * @return String
     */
    String getBeginTime(T object);

    /**
     * Get end time.
     *
     * @param object Object
     * @return String
     */
    String getEndTime(T object);

    /**
     * Get priority.
     *
     * @param object Object
     * @return String
     */
    String getPriority(T object);
}
