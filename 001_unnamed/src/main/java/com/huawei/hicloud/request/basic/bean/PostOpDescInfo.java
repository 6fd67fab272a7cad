/*
 * Holds a service name, an integer action and a result string, and its toString is written by hand
 * rather than produced as JSON.
 */
package com.huawei.hicloud.request.basic.bean;

public class PostOpDescInfo
{
    public int action;
    public String result;
    public String service;

    public int getAction() {
        return action;
    }

    public String getResult() {
        return result;
    }

    public String getService() {
        return service;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * String concatenation prints unset strings as "null". For example, service "s", action 2 and
     * no result give "service:s,action:2,result:null".
     */
    @Override
    public String toString() {
        return "service:" + this.service + ",action:" + this.action + ",result:" + this.result;
    }
}
