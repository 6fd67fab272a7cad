/*
 * A plain holder of a public result code and info string, with no methods.
 */
package com.huawei.hicloud.request.userk.bean;

public class EncryptBaseResp {
    public int result;
    public String info;
}
