package com.huawei.hidisk.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher screen, started after the manifest's MainApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private static HwBottomNavigationView findTabs(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof HwBottomNavigationView) {
                return (HwBottomNavigationView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                HwBottomNavigationView found = findTabs((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherOpensOnRecentAndTabsSwitchScenes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FileManager.class.getName(), launch.getComponent().getClassName());

        FileManager fileManager = Robolectric.buildActivity(FileManager.class, launch).setup().get();
        HwBottomNavigationView tabs = findTabs((ViewGroup) fileManager.getWindow().getDecorView());
        assertEquals(3, tabs.getChildCount());
        assertEquals("Recent", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Browse", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Mine", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(1, fileManager.getSceneController().getCurrentScene());
        assertFalse(fileManager.isMineTabSelected());

        // The browser is scene 0, the scene the fragment stack refreshes the browser in.
        tabs.getChildAt(1).performClick();
        assertEquals(0, fileManager.getSceneController().getCurrentScene());

        tabs.getChildAt(2).performClick();
        assertTrue(fileManager.isMineTabSelected());
        // The Mine tab shows MineFragment.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Fragment mine = fileManager.getCurrentFragment();
        assertTrue(mine instanceof com.huawei.hidisk.view.fragment.mine.MineFragment);

        // Mine's safe entry opens the safe.
        ((android.view.ViewGroup) mine.getView()).getChildAt(0).performClick();
        Intent safe = org.robolectric.Shadows.shadowOf(fileManager).getNextStartedActivity();
        assertEquals(com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity.class.getName(),
                safe.getComponent().getClassName());
    }
}
