/*
 * Drives FileManager's Browse tab and StorageActivity under Robolectric. It checks that a folder
 * lists, that a tapped sub-folder opens and that Back climbs, and that turning the phone keeps
 * both the chosen tab and the folder reached. The shared helper rows waits for a
 * FileBrowserFragment's adapter to fill by running the main looper in 50 ms steps, then returns
 * the listed names sorted; LocalFileJobsTest reuses it. Every step that opens another folder first
 * empties the adapter, so that rows waits for the new listing instead of reading the old one.
 */
package com.huawei.hidisk.view.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FileInfo2;

/**
 * The Browse tab's storage entry opens StorageActivity, whose FileBrowserFragment lists a folder
 * and opens a sub-folder when it is tapped; a turn of the phone keeps the Browse tab and the folder reached.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseFolderTest {

    /**
     * Up to 200 rounds, each advancing the main looper's clock by 50 ms and sleeping 10 ms so that
     * background listing threads can post back. It stops as soon as the adapter has any row, so an
     * empty folder costs the full wait and then yields an empty list.
     */
    static List<String> rows(FileBrowserFragment fragment) {
        for (int i = 0; i < 200 && fragment.fileListAdapter.getCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again instead of dropping it; later sleeps then throw at
                // once, so the loop still ends after its rounds.
                Thread.currentThread().interrupt();
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.fileListAdapter.getCount(); i++) {
            names.add(((FileInfo2) fragment.fileListAdapter.getItem(i)).getFileName());
        }
        // Sorted in String order, so uppercase names such as Docs come before a.txt. An index into
        // this list is an adapter position only where the adapter orders its rows the same way.
        Collections.sort(names);
        return names;
    }

    @Test
    public void storageEntryListsFolderAndOpensSubFolder() throws Exception {
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        // The user gave the storage permission.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        Shadows.shadowOf(fileManager.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Switching tabs directly and then idling lets the Browse fragment attach before
        // getCurrentFragment is cast to BrowserFragment.
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment browser = (BrowserFragment) fileManager.getCurrentFragment();
        View storageEntry = browser.getView().findViewById(R.id.category_storage);
        storageEntry.performClick();
        // The entry only records the started intent; the test builds StorageActivity itself from
        // that intent.
        Intent open = Shadows.shadowOf(fileManager).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), open.getComponent().getClassName());

        File root = new File(fileManager.getExternalFilesDir(null), "browse");
        File sub = new File(root, "Docs");
        sub.mkdirs();
        new File(root, "a.txt").createNewFile();
        new File(sub, "inner.pdf").createNewFile();
        // Points the screen at a folder the test owns under the app's external files dir, so the
        // listing holds exactly Docs and a.txt.
        open.putExtra("curr_dir", root.getPath());
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, open).setup().get();
        FileBrowserFragment list = storage.getBrowserFragment();
        assertEquals(java.util.Arrays.asList("Docs", "a.txt"), rows(list));

        // Finds the Docs row in the adapter's own order: 0 if that row is the directory, otherwise
        // 1, since the folder holds only these two entries.
        int docs = ((FileInfo2) list.fileListAdapter.getItem(0)).getFile().isDirectory() ? 0 : 1;
        list.onItemClick(docs);
        // Without emptying the adapter, rows would return the parent's entries at once instead of
        // waiting for Docs.
        list.fileListAdapter.clearData();
        assertEquals(Collections.singletonList("inner.pdf"), rows(list));

        // Back goes up to the folder the screen opened with; back there leaves the screen.
        list.fileListAdapter.clearData();
        // Back from the sub-folder lists the opening folder again; goBack then returning false
        // shows that no level above it is left on this screen.
        storage.onBackPressed();
        assertEquals(java.util.Arrays.asList("Docs", "a.txt"), rows(list));
        org.junit.Assert.assertFalse(list.goBack());
    }

    /** The phone turned to the orientation given: its new configuration. */
    public static android.content.res.Configuration turn(String orientation) {
        // A qualifier with a leading plus is added to the current ones and the app's resources are
        // updated, so the returned Configuration is what configurationChange is handed.
        RuntimeEnvironment.setQualifiers(orientation);
        return RuntimeEnvironment.getApplication().getResources().getConfiguration();
    }

    /**
     * The phone turned: on the Browse tab Browse stays shown and checked; two folders deep in Phone storage
     * the same folder is listed, and Back goes one up.
     */
    @Test
    public void turnedPhoneKeepsBrowseAndTheFolderReached() throws Exception {
        // The shared storage root is where the Phone entry leads, so Phone and then Docs is two
        // folders deep.
        File phone = unnamed.FileListPasteThreadTest.storage();
        new File(phone, "Docs").mkdirs();
        new File(phone, "Docs/a.txt").createNewFile();
        new File(phone, "Docs/b.txt").createNewFile();
        ActivityController<FileManager> main = Robolectric.buildActivity(FileManager.class).setup();
        // The bottom tab bar is the second child of the content view's parent; the lookup is
        // repeated after the turn because the recreated activity has new views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.content).getParent()).getChildAt(1);
        tabs.getChildAt(FileManager.TAB_BROWSE).performClick();
        // configurationChange recreates the activity; only the returned instance holds the
        // restored fragment.
        FileManager fileManager = main.configurationChange(turn("+land")).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BrowserFragment.class, fileManager.getCurrentFragment().getClass());
        tabs = (ViewGroup) ((ViewGroup) fileManager.findViewById(R.id.content).getParent()).getChildAt(1);
        // After recreation the Browse tab's text colour must still be this value.
        assertEquals(Color.rgb(10, 89, 247), ((TextView) tabs.getChildAt(FileManager.TAB_BROWSE)).getCurrentTextColor());

        fileManager.getCurrentFragment().getView().findViewById(R.id.category_storage).performClick();
        ActivityController<StorageActivity> storage = Robolectric.buildActivity(StorageActivity.class,
                Shadows.shadowOf(fileManager).getNextStartedActivity()).setup();
        FileBrowserFragment list = storage.get().getBrowserFragment();
        // Folders come first, by name: a folder's row is its place among the names.
        list.onItemClick(rows(list).indexOf("Phone"));
        list.fileListAdapter.clearData();
        list.onItemClick(rows(list).indexOf("Docs"));
        list.fileListAdapter.clearData();
        assertEquals(java.util.Arrays.asList("a.txt", "b.txt"), rows(list));

        // The fragment is fetched again from the recreated storage activity; it must still list
        // Docs, and Back from there goes up only one level.
        list = storage.configurationChange(turn("+port")).get().getBrowserFragment();
        assertEquals(java.util.Arrays.asList("a.txt", "b.txt"), rows(list));
        list.fileListAdapter.clearData();
        storage.get().onBackPressed();
        assertTrue(rows(list).contains("Docs"));
    }
}
