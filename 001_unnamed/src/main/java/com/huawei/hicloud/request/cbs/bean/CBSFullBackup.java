/*
 * Holds a result code, info text and a list of client action strings, and prints itself as JSON.
 */
package com.huawei.hicloud.request.cbs.bean;

import com.google.gson.Gson;

import java.util.List;

public class CBSFullBackup
{
    public List<String> clientActions;

    public String info;

    public int result;

    public List<String> getClientActions()
    {
        return clientActions;
    }

    public String getInfo()
    {
        return info;
    }

    public int getResult()
    {
        return result;
    }

    public void setClientActions(List<String> clientActions)
    {
        this.clientActions = clientActions;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    /**
     * Gson serializes the fields by reflection. Under Gson's default settings, a null
     * clientActions or info is left out of the output.
     */
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
