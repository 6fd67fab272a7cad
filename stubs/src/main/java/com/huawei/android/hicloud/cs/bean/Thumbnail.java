// Stand-in for the HiCloud storage SDK's thumbnail bean (the maker's SDK is not served): a named
// thumbnail image file that goes with an upload.
package com.huawei.android.hicloud.cs.bean;

import java.io.File;

public class Thumbnail {
    private final String name;

    private final File file;

    public Thumbnail(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
