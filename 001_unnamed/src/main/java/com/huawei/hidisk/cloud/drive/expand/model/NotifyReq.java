/*
 * JSON body telling the drive about a change on a channel. channelId names the channel, while
 * resourceState and changeContent carry the state and the details as plain strings. It has setters
 * only, since it is only sent.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** A notice to the drive that files of a channel changed. */
public class NotifyReq extends GenericJson {
    @Key
    private String channelId;

    @Key
    private String resourceState;

    @Key
    private String changeContent;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setResourceState(String resourceState) {
        this.resourceState = resourceState;
    }

    public void setChangeContent(String changeContent) {
        this.changeContent = changeContent;
    }
}
