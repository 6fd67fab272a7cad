/*
 * Groups three ints, a status code and two ids, for one share error.
 */
package com.huawei.hidisk.common.model.been.linkshare;

public class ShareError {
    public int drawableId;

    public int statusCode;

    public int textId;

    /**
     * The arguments come in the order status code, text id, drawable id, which is not the order
     * the fields are declared in; callers must follow the parameter order.
     */
    public ShareError(int statusCode, int textId, int drawableId) {
        this.statusCode = statusCode;
        this.textId = textId;
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return this.drawableId;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public int getTextId() {
        return this.textId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }
}
