/*
 * Reaches the online view setting as a user does, through FileManager's bottom tabs and the Mine
 * screen, then builds the settings activity from the recorded intent. The two fields keep the
 * FileManager and the settings controller so a test can check the screen underneath or recreate
 * settings on a turn.
 */
package com.huawei.hidisk.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.strongbox.BoxTestSupport;
import com.huawei.hidisk.view.fragment.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import unnamed.CommonUtil;

/**
 * Mine -> Settings opens the online view way screen: a tap on the fragment's row switches to the
 * other way and stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingOnlineViewActivityTest {
    private FileManager fileManager;
    private ActivityController<SettingOnlineViewActivity> settings;

    /** Mine > Settings, as a user taps them. */
    private SettingOnlineViewActivity openSettingsFromMine() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // With checkActivities on, a start of an activity that no intent filter resolves throws,
        // so the launch from Mine is checked against the manifest.
        Shadows.shadowOf(app).checkActivities(true);
        fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        // The tab bar is taken as the second child of the content view's parent and Mine as its
        // third tab; these positions tie the test to the layout.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fileManager.findViewById(R.id.content).getParent()).getChildAt(1);
        tabs.getChildAt(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup mine = (ViewGroup) fileManager.getCurrentFragment().getView();
        // The third child of Mine's root view is clicked to open Settings.
        mine.getChildAt(2).performClick();
        Intent open = Shadows.shadowOf(fileManager).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingOnlineViewActivity.class, open).setup();
        return settings.get();
    }

    @Test
    public void settingsFromMineStoresTheOtherWay() {
        SettingOnlineViewActivity activity = openSettingsFromMine();
        // The stored way reads 273 before the tap and 274 after it.
        assertEquals(273, CommonUtil.OnlineViewSetting.getOnlineViewWay());

        activity.settingFragment.getView().findViewById(R.id.online_view_select_row).performClick();

        assertEquals(274, CommonUtil.OnlineViewSetting.getOnlineViewWay());
    }

    @Test
    public void upArrowClosesSettingsAndMineShows() {
        SettingOnlineViewActivity activity = openSettingsFromMine();

        Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
        // After the up arrow, the FileManager underneath still shows Mine.
        assertTrue(fileManager.getCurrentFragment() instanceof MineFragment);
    }

    @Test
    public void turnedSettingsShowOneRowThatToggles() {
        openSettingsFromMine();
        // Recreates settings in landscape; the returned activity is a new instance, so its views
        // are looked up again.
        SettingOnlineViewActivity activity =
                settings.configurationChange(com.huawei.hidisk.view.fragment.base.BrowseFolderTest.turn("+land")).get();

        ViewGroup container = activity.findViewById(R.id.fragment_container);
        // In landscape the container holds a single row; touching it checks the box and stores
        // 274.
        assertEquals(1, container.getChildCount());
        CheckBox box = container.findViewById(R.id.online_view_checkbox);
        assertFalse(box.isChecked());
        BoxTestSupport.touch(container.getChildAt(0));

        assertTrue(box.isChecked());
        assertEquals(274, CommonUtil.OnlineViewSetting.getOnlineViewWay());
    }
}
