/*
 * Serializable, Gson-mapped description of a downloadable multi-language resource. It holds a
 * hash, a download url and an integer version, each bound to the JSON key of the same name. The
 * accessors read and write the fields with no checks, and toString prints all three fields.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonLanguage implements Serializable {
    /** 
     * serial ID
     */
    public static final long serialVersionUID = 7918101851386859050L;

    /** 
     * 多语言资源的摘要
     */
    @SerializedName("hash")
    public String hash;

    /** 
     * 多语言资源的下载地址
     */
    @SerializedName("url")
    public String url;

    /** 
     * 多语言资源的版本号
     */
    @SerializedName("version")
    public int version;

    /** 
     * 获取摘要
     * 
     * @return 多语言摘要
     */
    public String getHash() {
        return hash;
    }

    /** 
     * 获取下载地址
     * 
     * @return 多语言下载地址
     */
    public String getUrl() {
        return url;
    }

    /** 
     * 获取版本号
     * 
     * @return 多语言版本号
     */
    public int getVersion() {
        return version;
    }

    /** 
     * 设置摘要
     * 
     * @param hash 多语言摘要
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /** 
     * 设置下载地址
     * 
     * @param url 多语言下载地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /** 
     * 设置版本号
     * 
     * @param version 多语言版本号
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Prints url, version and hash in that order, for example CommonLanguage{url='u', version=3,
     * hash='h'}. A null url or hash prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "CommonLanguage{" +
                "url='" + url + '\'' +
                ", version=" + version +
                ", hash='" + hash + '\'' +
                '}';
    }
}
