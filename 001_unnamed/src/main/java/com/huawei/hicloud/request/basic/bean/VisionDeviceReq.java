/*
 * Builds a request named "getUserVisionDeviceInfoReq" that carries a client type and a product
 * type. The constructor sets both, and the setters can change them later.
 */
package com.huawei.hicloud.request.basic.bean;

public class VisionDeviceReq extends BasicBaseReq
{
    public int clientType;
    public int prodType;

    /**
     * Both values are plain ints with no range check here, so any int, including 0 or a negative,
     * is stored as given.
     */
    public VisionDeviceReq(int clientType, int prodType) {
        super("getUserVisionDeviceInfoReq");
        this.clientType = clientType;
        this.prodType = prodType;
    }

    public int getClientType() {
        return clientType;
    }

    public int getProdType() {
        return prodType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setProdType(int prodType) {
        this.prodType = prodType;
    }
}
