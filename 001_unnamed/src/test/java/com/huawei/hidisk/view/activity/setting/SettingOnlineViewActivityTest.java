package com.huawei.hidisk.view.activity.setting;

import static org.junit.Assert.assertEquals;

import com.huawei.hidisk.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CommonUtil;

/** The online view way screen: a tap on the fragment's row switches to the other way and stores it. */
@RunWith(RobolectricTestRunner.class)
public class SettingOnlineViewActivityTest {
    @Test
    public void tappingTheRowStoresTheOtherWay() {
        SettingOnlineViewActivity activity = Robolectric.setupActivity(SettingOnlineViewActivity.class);
        assertEquals(273, CommonUtil.OnlineViewSetting.getOnlineViewWay());

        activity.settingFragment.getView().findViewById(R.id.online_view_select_row).performClick();

        assertEquals(274, CommonUtil.OnlineViewSetting.getOnlineViewWay());
    }
}
