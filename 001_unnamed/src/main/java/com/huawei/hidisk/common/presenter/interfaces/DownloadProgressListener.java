package com.huawei.hidisk.common.presenter.interfaces;

/**
 * Every callback carries a message id and url, so one listener can tell several downloads apart.
 * The layout of the progress array is not fixed here.
 */
public interface DownloadProgressListener {
    /**
     * ui do something of initializing.
     *
     * @param message message id
     */
    void onDownloadInit(String message);

    /**
     * UI update.
     *
     * @param message message id
     * @param url url
     * @param number number of progress
     */
    void onDownloadProgress(String message, String url, long[] number);

    /**
     * UI show finish.
     *
     * @param message message id
     * @param url url
     */
    void onDownloadFinish(String message, String url);

    /**
     * UI toast error.
     *
     * @param message message
     * @param url url
     * @param networkError error type
     * @param reason error reason
     */
    void onDownloadError(String message, String url, int networkError, int reason);

    /**
     * UI toast cancel error.
     *
     * @param message mesage id
     * @param url url
     * @param isDeleteDirPath isDeleteDir path
     */
    void onDownloadStop(String message, String url, boolean isDeleteDirPath);

    /**
     * UI toast.
     *
     * @param message message id
     * @param url url
     */
    void onDownloadPause(String message, String url);
}
