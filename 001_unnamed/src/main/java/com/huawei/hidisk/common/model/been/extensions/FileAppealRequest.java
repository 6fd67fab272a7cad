/*
 * Request body built by setters and written to JSON by GenericJson. It carries the user id, a
 * creation time string and a list of RecordList entries, one for each file in the appeal.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** An appeal against the blocking of files. */
public class FileAppealRequest extends GenericJson {
    @Key
    private String userId;

    @Key
    private String createdTime;

    @Key
    private List<RecordList> recordList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * The list is stored by reference, so entries added to it after this call still end up in the
     * JSON.
     */
    public void setRecordList(List<RecordList> recordList) {
        this.recordList = recordList;
    }
}
