/*
 * Media entity that MediaModel.create picks for generic MIME types; its reset defers to the base
 * class.
 */
package com.huawei.phoneservice.feedback.media.api.model;

public class GenericModel extends MediaModel {

    @Override
    public void reset() {
        super.reset();
    }
    public void setThumbnail(String thumbnail) {

    }
}
