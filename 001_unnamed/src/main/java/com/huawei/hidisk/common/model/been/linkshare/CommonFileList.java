/*
 * Parsed JSON page of share files. files holds CommonFile entries, nextCursor holds the cursor
 * string, and isExistRiskFile is one flag for the whole page.
 */
package com.huawei.hidisk.common.model.been.linkshare;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

import java.util.List;

/** A page of the files of a share link. */
public class CommonFileList extends GenericJson {
    @Key
    private List<CommonFile> files;

    @Key
    private String nextCursor;

    /**
     * This is a Boolean, so it is null when the member is absent; unboxing that null throws.
     */
    @Key
    private Boolean isExistRiskFile;

    public List<CommonFile> getFiles() {
        return files;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public Boolean isExistRiskFile() {
        return isExistRiskFile;
    }
}
