package com.huawei.hidisk.common.model.been.onlineedit;

/**
 * 文档在线查看回调接口类
 *
 */
public interface DocOnlineViewCallback {

    /**
     * 显示云端操作选择框
     */
    void showSelectWindow();

    /**
     * 触发在线查看文档
     */
    void onlineViewDoc();

    /**
     * 本地打开文件
     */
    void openLocalFile();

    /**
     * 打开已缓存的文件
     */
    void openCachedDocFile();
}
