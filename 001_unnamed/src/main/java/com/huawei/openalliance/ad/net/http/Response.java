/*
 * Holds the outcome of one HTTP request: status code, message, content type, failure reason, error
 * code, the parsed body of type DATA, retry count, cache flag and timing values. All fields are
 * plain mutable state written through setters and read back through getters. Only the two duration
 * setters check their input: they ignore negative values, so any earlier value stays in place.
 */
package com.huawei.openalliance.ad.net.http;

import com.huawei.openalliance.ad.annotations.OuterVisible;

import unnamed.FilesLogger;

/**
 * Response模型
 */
@OuterVisible
public class Response<DATA> {

    private int statusCode;

    private String message;

    /**
     * Starts as an empty string rather than null, so getContentType returns non-null unless
     * setContentType is given null.
     */
    private String contentType = "";

    /**
     * Same empty-string default as contentType; getReason returns null only after setReason(null).
     */
    private String reason = "";

    /**
     * Stays -1 until setErrorCode is called, since nothing else in this class writes it.
     */
    private int errorCode = -1;

    /**
     * 是否来自缓存
     */
    private boolean fromCache = false;

    /**
     * 重试次数
     */
    private int retryCount = 0;

    /**
     * Zero until setNetDuration1 accepts a value; negative inputs never reach this field.
     */
    private long netDuration1;

    private long netDuration2;

    private long startTime;

    /**
     * Null until setData is called, for example by BaseHttpClient.readResponse with whatever
     * object its stream reader produced.
     */
    private DATA data;

    /**
     * 获取netDuration1
     * @return duration
     */
    public long getNetDuration1() {
        return netDuration1;
    }

    /**
     * 获取netDuration2
     * @return duration
     */
    public long getNetDuration2() {
        return netDuration2;
    }

    /**
     * 获取状态码
     * @return statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 获取数据
     * @return data
     */
    public DATA getData() {
        return data;
    }

    /**
     * 获取消息
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取类型
     * @return contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * 获取异常原因
     * @return reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * 是否缓存
     * @return fromCache
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * 获取错误代码
     * @return errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取重连次数
     * @return retryCount
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 获取请求开始时间
     * @return startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 赋值请求次数
     * @param count 次数
     */
    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    /**
     * 赋值请求开始时间
     * @param startTime 开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 赋值数据原因
     * @param reason 原因
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * 赋值是否缓存
     * @param fromCache true or false
     */
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * 赋值数据
     * @param data 数据
     */
    public void setData(DATA data) {
        this.data = data;
    }

    /**
     * 赋值状态码
     * @param statusCode 状态码
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * netDuration2
     * @param netDuration2 时间
     */
    public void setNetDuration2(long netDuration2) {
        // A negative duration such as -5 returns here, keeping the previous value (zero if never
        // set) and skipping the log line.
        if (netDuration2 < 0) {
            return;
        }
        this.netDuration2 = netDuration2;
        FilesLogger.d("Response", "setNetDuration2 " + netDuration2);
    }

    /**
     * netDuration1
     * @param netDuration1 时间
     */
    public void setNetDuration1(long netDuration1) {
        // Same guard as setNetDuration2: negative input is dropped silently and not logged.
        if (netDuration1 < 0) {
            return;
        }
        this.netDuration1 = netDuration1;
        FilesLogger.d("Response", "setNetDuration1 " + netDuration1);
    }

    /**
     * 赋值消息
     * @param message 消息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 赋值类型
     * @param contentType 类型
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 赋值错误代码
     * @param errorCode 代码
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
