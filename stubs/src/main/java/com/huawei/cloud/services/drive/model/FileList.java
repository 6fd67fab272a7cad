// Stand-in for the Drive SDK's FileList model (the maker's SDK is not served).
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

public final class FileList extends GenericJson {
    @Key
    private java.util.List<File> files;

    @Key
    private String nextCursor;

    @Key
    private String category;

    public java.util.List<File> getFiles() {
        return files;
    }

    public FileList setFiles(java.util.List<File> files) {
        this.files = files;
        return this;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public FileList setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public FileList setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public FileList set(String fieldName, Object value) {
        return (FileList) super.set(fieldName, value);
    }

    @Override
    public FileList clone() {
        return (FileList) super.clone();
    }
}
