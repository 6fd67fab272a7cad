/*
 * Request entity carrying an integer UI type and a long parameter, both packed for the message
 * channel; callers set them through the setters before sending. The type codes are listed on the
 * field.
 */
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * 获取UI解析，Intent的请求
 */

public class UiIntentReq implements IMessageEntity {
    @Packed
    private long param;
    /**
     * 1:登录框，2：联系人列表，3：联系人详情，4：个人信息编辑，5：关注签名帐号，6：未读消息列表，7：群成员列表
     */
    @Packed
    private int type;

    /**
     * Builds the text by concatenation with single-quoted keys, so it is not strict JSON; for
     * example type 2 with param 7 gives {'type':2,'param':7}.
     */
    public String toJsonString() {
        return "{'type':" + type + ",'param':" + param + "}";
    }

    public long getParam() {
        return param;
    }

    public int getType() {
        return type;
    }

    public void setParam(long param) {
        this.param = param;
    }

    public void setType(int type) {
        this.type = type;
    }
}
