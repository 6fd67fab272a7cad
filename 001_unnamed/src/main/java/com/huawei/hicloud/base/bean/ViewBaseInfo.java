/*
 * Ties a Preference to its View and the int normalDrawable. The constructor fixes all three, since
 * no setters exist, though the fields stay public.
 */
package com.huawei.hicloud.base.bean;

import android.preference.Preference;
import android.view.View;

public class ViewBaseInfo {
    public Preference preference;
    public View view;
    public int normalDrawable;

    public ViewBaseInfo(Preference preference, View view, int normalDrawable) {
        this.preference = preference;
        this.view = view;
        this.normalDrawable = normalDrawable;
    }

    public int getNormalDrawable() {
        return normalDrawable;
    }

    public Preference getPreference() {
        return preference;
    }

    public View getView() {
        return view;
    }
}
