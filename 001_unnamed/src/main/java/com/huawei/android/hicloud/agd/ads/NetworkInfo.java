/*
 * Describes the current network, filled in when the object is built: carrier starts at 0,
 * connectType is read once from the app context through NetworkUtils, and plmn stays null until
 * set.
 */
package com.huawei.android.hicloud.agd.ads;

import unnamed.AppContextHolder;
import unnamed.NetworkUtils;

public class NetworkInfo {

    /** android运营商类型  */
    public Integer carrier;

    /** Android网络连接类型 */
    public Integer connectType;

    public String plmn;

    public NetworkInfo() {
        this.carrier = 0;
        // The connect type is captured only at construction, so later network changes show up only
        // if setConnectType is called.
        this.connectType = NetworkUtils.getConnectType(AppContextHolder.getInstance().getContext());
    }

    public Integer getCarrier() {
        return carrier;
    }

    public Integer getConnectType() {
        return connectType;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setCarrier(Integer carrier) {
        this.carrier = carrier;
    }

    public void setConnectType(Integer connectType) {
        this.connectType = connectType;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }
}
