/*
 * Describes one picture by hash, type, resolution and URL strings. The class is Serializable with
 * a fixed serialVersionUID, and toString emits it as JSON through a new Gson instance on each
 * call.
 */
package com.huawei.hicloud.request.basic.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class GradePicture implements Serializable
{
    /**
     * The fixed UID keeps Java serialization compatible when fields change, and MemGradeRights
     * declares the same value. Gson skips static fields, so this value never appears in toString.
     */
    public static final long serialVersionUID = -2336907900532689257L;
    public String hash;
    public String pictureType;
    public String resolution;
    public String url;

    public String getHash() {
        return hash;
    }

    public String getPictureType() {
        return pictureType;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
