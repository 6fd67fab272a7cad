package com.huawei.hidisk.common.model.been.recent;

/**
 * The recent-files configuration (the asset filemanager_recentConfig.txt or a downloaded copy):
 * its version, the sources, the scan white list and the media scan settings.
 */
public class RecentConfigBean {
    private String version;

    private RecentSourceBean recentSourceBean;

    private ScanWhiteListBean scanWhiteListBean;

    private MediaScanConfigBean mediaScanConfigBean;

    public String getVersion() {
        return version;
    }

    public RecentSourceBean getRecentSourceBean() {
        return recentSourceBean;
    }

    public ScanWhiteListBean getScanWhiteListBean() {
        return scanWhiteListBean;
    }

    public MediaScanConfigBean getMediaScanConfigBean() {
        return mediaScanConfigBean;
    }
}
