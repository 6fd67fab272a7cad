package com.huawei.hidisk.common.model.share;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** A server task that the app asks for (such as the v2Cut migration). */
public class TasksCreate extends GenericJson {
    @Key
    private String type;

    public TasksCreate setType(String type) {
        this.type = type;
        return this;
    }
}
