/*
 * Describes the device network as a type code plus a list of cell entries. The no-argument
 * constructor gives type 0 and an empty list.
 */
package com.huawei.openalliance.ad.beans.metadata;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.annotations.DataKeep;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkUtils;
import unnamed.OptionalField;

/**
 * Class of network entity.
 */
@DataKeep
public class Network {

    @OptionalField
    private List<CellInfo> cellInfo__;

    private int type__ = 0;

    public Network() {
        cellInfo__ = new ArrayList<CellInfo>(4);
    }

    /**
     * Sets the type from NetworkUtils. A cell entry is added only when setIsDeviceInfoReq is true
     * and the cell lookup returns non-null, so the list holds at most one entry.
     */
    public Network(Context context, boolean setIsDeviceInfoReq) {
        this.cellInfo__ = new ArrayList<CellInfo>(4);
        type__ = NetworkUtils.getNetworkType(context);
        if (setIsDeviceInfoReq) {
            Pair<Integer, Pair<String, String>> cellIDInfo = NetworkUtils.getCellIdInfo(context);
            if (cellIDInfo != null) {
                CellInfo mNetCellInfo = new CellInfo();
                mNetCellInfo.setCellIdInfo(cellIDInfo);
                this.cellInfo__.add(mNetCellInfo);
            }
        }

    }

    /**
     * Returns the internal list itself, so changes made by callers show up in this object.
     */
    public List<CellInfo> getCellInfo() {
        return cellInfo__;
    }

}
