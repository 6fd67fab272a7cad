package com.huawei.hidisk.common.presenter.manager;

import android.content.Context;

import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;

import ohos.media.medialibrary.MediaLibrary;
import ohos.media.medialibrary.MediaManager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote devices this phone is joined with, by device id (none: no device discovery runs in
 * this build), and the cache of their media
 * thumbnails (remote key to local thumbnail path) that the remote queries fill and the thumbnail
 * loader reads.
 */
public class DistributedManager {
    private static final DistributedManager INSTANCE = new DistributedManager();

    private final ConcurrentHashMap<String, BaseDistributedDeviceBean> devices = new ConcurrentHashMap<>();

    private final HashMap<String, String> thumbnailCache = new HashMap<>();

    public static DistributedManager getInstance() {
        return INSTANCE;
    }

    public MediaLibrary getMediaLibrary(Context context) {
        return MediaManager.getInstance(context);
    }

    public BaseDistributedDeviceBean getDeviceBean(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    public String getSelfId(String deviceId) {
        BaseDistributedDeviceBean bean = getDeviceBean(deviceId);
        return bean == null ? null : bean.getSelfId();
    }

    public String getDeviceName(String deviceId) {
        BaseDistributedDeviceBean bean = getDeviceBean(deviceId);
        return bean == null ? null : bean.getDeviceName();
    }

    public HashMap<String, String> getThumbnailCache() {
        return thumbnailCache;
    }

    public HashMap<String, String> getRemoteThumbnailCache() {
        return thumbnailCache;
    }

    public HashMap<String, String> getThumbnailPathMap() {
        return thumbnailCache;
    }
}
