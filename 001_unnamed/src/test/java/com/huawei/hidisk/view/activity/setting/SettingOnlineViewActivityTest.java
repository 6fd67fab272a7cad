package com.huawei.hidisk.view.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.CommonUtil;

/**
 * Mine -> Settings opens the online view way screen: a tap on the fragment's row switches to the
 * other way and stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingOnlineViewActivityTest {
    @Test
    public void settingsFromMineStoresTheOtherWay() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).checkActivities(true);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fileManager.findViewById(R.id.content).getParent()).getChildAt(1);
        tabs.getChildAt(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup mine = (ViewGroup) fileManager.getCurrentFragment().getView();
        mine.getChildAt(2).performClick();
        Intent open = Shadows.shadowOf(fileManager).getNextStartedActivity();

        SettingOnlineViewActivity activity = Robolectric.buildActivity(SettingOnlineViewActivity.class, open)
            .setup().get();
        assertEquals(273, CommonUtil.OnlineViewSetting.getOnlineViewWay());

        activity.settingFragment.getView().findViewById(R.id.online_view_select_row).performClick();

        assertEquals(274, CommonUtil.OnlineViewSetting.getOnlineViewWay());
    }
}
