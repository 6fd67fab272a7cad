package com.huawei.hidisk.common.model.been.linkshare;

import com.huawei.cloud.services.drive.model.File;

/**
 * One file of a share link as the create request names it: its id, name and mime type.
 */
public class ShareFile extends File {
    @Override
    public ShareFile setId(String id) {
        super.setId(id);
        return this;
    }

    public ShareFile setName(String name) {
        super.setFileName(name);
        return this;
    }
}
