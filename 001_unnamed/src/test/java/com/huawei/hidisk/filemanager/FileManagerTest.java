/*
 * Drives the FileManager activity under Robolectric through its bottom tab bar, which is found by
 * walking the view tree, and checks which scene, fragment or started activity each tap leads to.
 * Both drive tests follow one order: start the local drive server on Wi-Fi and add folders, sign
 * in, start CloudDiskService and wait for its sync so the drive list has rows, then tap through.
 * stopSignedIn sits in finally, so it runs even when an assertion fails. The drive tests take tab
 * positions from FileManager.TAB_NETDISK and TAB_MINE; the first test uses literal indexes.
 */
package com.huawei.hidisk.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;
import com.huawei.hidisk.view.fragment.mine.MineFragment;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher screen, started after the manifest's MainApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Depth-first search that returns the first HwBottomNavigationView it meets, checking a child
     * before descending into it. It returns null when the tree has none, and callers then fail
     * with NullPointerException.
     */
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

    /** Taps the first row (a folder) of the drive list shown and lets it open. */
    private static void openFirstRow(FileManager fileManager) {
        // Idles first so that a pending list load or fragment change has run and row 0 exists. It
        // idles again after the click, so whatever the click posts to the main looper has run
        // before the caller inspects the fragment.
        ShadowLooper.idleMainLooper();
        // Assumes the current fragment's root view is the ListView itself; any other root makes
        // this cast throw.
        ListView list = (ListView) fileManager.getCurrentFragment().getView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherOpensOnRecentAndTabsSwitchScenes() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent from the manifest checks that the launcher entry points at
        // FileManager, and the activity is then built from that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FileManager.class.getName(), launch.getComponent().getClassName());

        FileManager fileManager = Robolectric.buildActivity(FileManager.class, launch).setup().get();
        HwBottomNavigationView tabs = findTabs((ViewGroup) fileManager.getWindow().getDecorView());
        assertEquals(3, tabs.getChildCount());
        assertEquals("Recent", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Browse", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Mine", ((TextView) tabs.getChildAt(2)).getText().toString());
        // The activity starts on scene 1, with Recent shown and the Mine tab not selected.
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
        // Robolectric records the intent instead of launching StrongBoxActivity, so only the
        // target class is checked.
        Intent safe = org.robolectric.Shadows.shadowOf(fileManager).getNextStartedActivity();
        assertEquals(com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity.class.getName(),
                safe.getComponent().getClassName());
    }

    /** Signed in, a drive folder two deep is opened on the Cloud tab: Back returns to its parent, then the root, then leaves. */
    @Test
    public void backFromADriveFolderReturnsToItsParentsThenLeaves() throws Exception {
        LocalDriveServer server = CloudDriveJobsTest.startOnWifi();
        // addFile returns the new entry as JSON, and its id becomes the parent of the next add.
        // This gives root > docs > work with one child at each level, so row 0 is always the next
        // folder down.
        String docs = server.addFile(LocalDriveServer.ROOT_ID, "docs", null).get("id").getAsString();
        String work = server.addFile(docs, "work", null).get("id").getAsString();
        try {
            FileManager fileManager = CloudDriveJobsTest.signIn();
            // The test creates and starts the service by hand, since nothing else in it starts the
            // service. The drive list has rows only after the sync that is waited on next.
            Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
            CloudDriveJobsTest.waitForSync();
            findTabs((ViewGroup) fileManager.getWindow().getDecorView()).getChildAt(FileManager.TAB_NETDISK).performClick();
            openFirstRow(fileManager);
            openFirstRow(fileManager);
            assertEquals(work, ((CloudDiskFragment) fileManager.getCurrentFragment()).getFolderId());

            // Each Back pops one folder level: work to docs, then docs to root. At the root the
            // activity is still open, and only the third Back finishes it.
            fileManager.onBackPressed();
            assertEquals(docs, ((CloudDiskFragment) fileManager.getCurrentFragment()).getFolderId());
            fileManager.onBackPressed();
            assertEquals(LocalDriveServer.ROOT_ID, ((CloudDiskFragment) fileManager.getCurrentFragment()).getFolderId());
            assertFalse(fileManager.isFinishing());
            fileManager.onBackPressed();
            assertTrue(fileManager.isFinishing());
        } finally {
            CloudDriveJobsTest.stopSignedIn(server);
        }
    }

    /**
     * A drive folder is open on the Cloud tab when the user taps Mine, or when the HUAWEI ID app signs out (the app
     * shows Mine): Back on Mine closes the app or stays on Mine, and never brings the drive's list back.
     */
    @Test
    public void backOnMineAfterADriveFolderNeverShowsTheDrive() throws Exception {
        LocalDriveServer server = CloudDriveJobsTest.startOnWifi();
        // Only docs is needed, because the test opens one level before leaving the Cloud tab.
        server.addFile(LocalDriveServer.ROOT_ID, "docs", null);
        try {
            FileManager fileManager = CloudDriveJobsTest.signIn();
            Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
            CloudDriveJobsTest.waitForSync();
            HwBottomNavigationView tabs = findTabs((ViewGroup) fileManager.getWindow().getDecorView());
            tabs.getChildAt(FileManager.TAB_NETDISK).performClick();
            openFirstRow(fileManager);
            tabs.getChildAt(FileManager.TAB_MINE).performClick();
            ShadowLooper.idleMainLooper();
            // First case: on Mine, reached by tapping its tab, Back finishes the activity and the
            // fragment is still MineFragment rather than the drive's folder.
            fileManager.onBackPressed();
            assertTrue(fileManager.isFinishing());
            assertTrue(fileManager.getCurrentFragment() instanceof MineFragment);

            tabs.getChildAt(FileManager.TAB_NETDISK).performClick();
            openFirstRow(fileManager);
            // Second case: the sign-out broadcast, not a tap, moves the app to Mine. The idle lets
            // the receiver's change run before Back is pressed.
            CloudDriveJobsTest.hostSignsOutAndBroadcasts();
            ShadowLooper.idleMainLooper();
            fileManager.onBackPressed();
            assertTrue(fileManager.getCurrentFragment() instanceof MineFragment);
        } finally {
            CloudDriveJobsTest.stopSignedIn(server);
        }
    }
}
