/*
 * Shows one settings row whose check box mirrors whether the online view way is the second one,
 * and saves the new way each time the row is tapped.
 */
package com.huawei.hidisk.view.fragment.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.huawei.hidisk.filemanager.R;

import unnamed.CommonUtil;

/**
 * The online view way setting: its row's check box switches between the default way (273) and
 * the second way (274).
 */
public class SettingOnlineViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_online_view_layout, container, false);
        final CheckBox checkBox = view.findViewById(R.id.online_view_checkbox);
        // The box starts from the stored setting, so it is checked only when the second way is
        // saved.
        checkBox.setChecked(CommonUtil.OnlineViewSetting.isOnlineViewWayMode2());
        view.findViewById(R.id.online_view_select_row).setOnClickListener(v -> {
            checkBox.toggle();
            // toggle runs first, so isChecked already gives the new state: checked saves 274,
            // unchecked saves 273.
            CommonUtil.OnlineViewSetting.setOnlineViewWay(checkBox.isChecked() ? 274 : 273);
        });
        return view;
    }
}
