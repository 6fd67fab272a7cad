/*
 * Wraps a list of AgreementInfo entries as a Serializable object. The list is given at
 * construction and can be replaced later, and toString renders the object as JSON with Gson.
 */
package com.huawei.hicloud.request.basic.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class QueryDevConfAgreementRsp implements Serializable
{
    public static final long serialVersionUID = -4177388643671707377L;
    public List<AgreementInfo> agrInfo;

    /**
     * The list is stored by reference, so later edits by the caller show through getAgrInfo and
     * toString, and a null list is kept as null.
     */
    public QueryDevConfAgreementRsp(List<AgreementInfo> list) {
        this.agrInfo = list;
    }

    public List<AgreementInfo> getAgrInfo() {
        return agrInfo;
    }

    public void setAgrInfo(List<AgreementInfo> list) {
        this.agrInfo = list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
