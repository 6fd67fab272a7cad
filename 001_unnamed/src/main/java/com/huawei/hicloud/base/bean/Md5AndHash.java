package com.huawei.hicloud.base.bean;

import com.google.gson.Gson;

/**
 * md5 和hash
 */
public class Md5AndHash {

    /**
     * md5值
     */
    public String md5;

    /**
     * hash值
     */
    public String hash;

    /**
     * 构造函数
     *
     * @param md5  md5
     * @param hash hash
     */
    public Md5AndHash(String md5, String hash) {
        this.md5 = md5;
        this.hash = hash;
    }

    /**
     * 获取hash
     *
     * @return hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * 获取md5
     *
     * @return md5
     */
    public String getMD5() {
        return md5;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call. With default settings, Gson leaves null fields out of
        // the JSON.
        return new Gson().toJson(this);
    }
}
