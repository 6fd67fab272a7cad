/*
 * Image media entity that MediaModel.create picks for image MIME types.
 */
package com.huawei.phoneservice.feedback.media.api.model;

/**
 * 图片数据实体类
 */
public class ImageModel extends MediaModel {

    public void setDuration(long duration) {

    }
}
