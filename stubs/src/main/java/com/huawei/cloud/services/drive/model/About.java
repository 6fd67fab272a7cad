// Stand-in for the Drive SDK's About model (the maker's SDK is not served).
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.Map;

public final class About extends GenericJson {
    @Key
    private User user;

    @Key
    private Map<String, Object> storageQuota;

    @Key
    private String dataVersion;

    @Key
    private Integer folderLevel;

    @Key
    private Long maxFileUploadSize;

    @Key
    private String category;

    public User getUser() {
        return user;
    }

    public About setUser(User user) {
        this.user = user;
        return this;
    }

    public Map<String, Object> getStorageQuota() {
        return storageQuota;
    }

    public About setStorageQuota(Map<String, Object> storageQuota) {
        this.storageQuota = storageQuota;
        return this;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public About setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Integer getFolderLevel() {
        return folderLevel;
    }

    public About setFolderLevel(Integer folderLevel) {
        this.folderLevel = folderLevel;
        return this;
    }

    public Long getMaxFileUploadSize() {
        return maxFileUploadSize;
    }

    public About setMaxFileUploadSize(Long maxFileUploadSize) {
        this.maxFileUploadSize = maxFileUploadSize;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public About setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public About set(String fieldName, Object value) {
        return (About) super.set(fieldName, value);
    }

    @Override
    public About clone() {
        return (About) super.clone();
    }
}
