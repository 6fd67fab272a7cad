/*
 * Holds a MediaBean list inside an android.os.Binder object; getItems hands back the same list
 * reference the constructor received, without copying it.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import android.os.Binder;

import com.huawei.phoneservice.feedback.media.impl.bean.MediaBean;

import java.util.ArrayList;

public class ItemsBinder extends Binder {
    public ArrayList<MediaBean> items;

    public ItemsBinder(ArrayList<MediaBean> items) {
        this.items = items;
    }

    public ArrayList<MediaBean> getItems() {
        return items;
    }
}
