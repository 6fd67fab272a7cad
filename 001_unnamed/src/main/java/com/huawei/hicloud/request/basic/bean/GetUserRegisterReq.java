/*
 * Builds a request named "GetUserRegisterReq" whose params list starts empty and grows through
 * addParams in call order. toString renders the object as JSON with Gson.
 */
package com.huawei.hicloud.request.basic.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GetUserRegisterReq extends BasicBaseReq
{
    /**
     * The list is created with the object, so addParams never meets a null list, and adding the
     * same string twice keeps both copies.
     */
    public List<String> params = new ArrayList<>();

    public GetUserRegisterReq() {
        super("GetUserRegisterReq");
    }

    public void addParams(String param) {
        this.params.add(param);
    }

    public List<String> getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
