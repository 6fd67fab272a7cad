package com.huawei.hidisk.common.presenter.interfaces;

import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * An activity that AppManager keeps track of: it has a key (its tab bar and state are stored
 * under it), reports, the pick-file parameters it was opened with, and finishes on request.
 */
public interface IManageable {
    String getActivityKey();

    Object getActivityObject();

    void onFinishAll();

    Bundle getPickFileParams();

    String getActionPosition();

    void addReportBI(LinkedHashMap<String, String> maps);
}
