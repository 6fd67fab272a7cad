package com.huawei.hidisk.view.adapter.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick access on the Recent tab that FileManager opens on: the phone's storage entry and the
 * sources of the recent config whose folders hold files (scanned at the start into the source
 * table) stand above the recent files; a tap on the storage or on a source opens its folder.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessRecycleAdapterTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        texts(list, out);
        return out;
    }

    @Test
    public void recentTabShowsQuickAccess() throws Exception {
        // The phone's own storage is mounted (Robolectric lists no volume unless told).
        org.robolectric.shadows.ShadowStorageManager storage = org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class));
        storage.addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
                android.os.Environment.getExternalStorageDirectory(), "Phone", android.os.Process.myUserHandle(),
                "mounted").setIsPrimary(true).setIsEmulated(true).build());
        // Files of the phone's screenshots and camera folders; its downloads folder is empty.
        java.io.File root = android.os.Environment.getExternalStorageDirectory();
        for (String path : new String[] {"Pictures/Screenshots/shot.png", "DCIM/Camera/photo.jpg"}) {
            java.io.File file = new java.io.File(root, path);
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
        }
        new java.io.File(root, "Download").mkdirs();
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        RecentMainFragment recent = (RecentMainFragment) fileManager.getCurrentFragment();
        for (int i = 0; i < 500 && recent.quickAccessAdapter.getSourceList().isEmpty(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        RecyclerView list = (RecyclerView) ((ViewGroup) recent.getView()).getChildAt(0);
        List<String> rows = shown(list);
        assertTrue(rows.toString(), rows.contains(fileManager.getString(R.string.tab_item_phone)));
        assertTrue(rows.toString(), rows.contains("EDIT"));
        // The configured sources with files stand there; the empty downloads folder does not.
        assertTrue(rows.toString(), rows.contains("Screenshots") && rows.contains("Camera"));
        assertTrue(rows.toString(), !rows.contains("Downloads") && !rows.contains("Bluetooth"));

        // A tap on the phone's storage opens it in StorageActivity.
        org.robolectric.Shadows.shadowOf(fileManager.getApplication()).checkActivities(true);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getChildAt(i), row);
            if (row.contains(fileManager.getString(R.string.tab_item_phone))) {
                list.getChildAt(i).performClick();
            }
        }
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(fileManager).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(android.os.Environment.getExternalStorageDirectory().getPath(), opened.getStringExtra("curr_dir"));

        // A tap on a source opens its folder, which lists its file.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getChildAt(i), row);
            if (row.contains("Screenshots")) {
                list.getChildAt(i).performClick();
            }
        }
        opened = org.robolectric.Shadows.shadowOf(fileManager).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), opened.getComponent().getClassName());
        com.huawei.hidisk.view.fragment.base.FileBrowserFragment folder =
                Robolectric.buildActivity(StorageActivity.class, opened).setup().get().getBrowserFragment();
        for (int i = 0; i < 300 && (folder.fileListAdapter == null || folder.fileListAdapter.getCount() == 0); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, folder.fileListAdapter.getCount());
        assertEquals("shot.png", ((unnamed.FileInfo2) folder.fileListAdapter.getItem(0)).getFileName());

        // A tap on a category card opens its list, as the tile on Browse does; the safe's card opens the safe.
        assertEquals(CategoryEnum.IMAGE, card(list, fileManager.getString(R.string.image_category))
            .getSerializableExtra("category"));
        assertEquals(StrongBoxActivity.class.getName(),
            card(list, fileManager.getString(R.string.category_strongbox_title)).getComponent().getClassName());
    }

    /** Scrolls the category cards to the one with the title and taps it. */
    private static android.content.Intent card(RecyclerView list, String title) {
        RecyclerView cards = list.findViewById(R.id.category_grid_item);
        for (int card = 0; card < cards.getAdapter().getItemCount(); card++) {
            cards.scrollToPosition(card);
            shown(list);
            for (int i = 0; i < cards.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(cards.getChildAt(i), texts);
                if (texts.contains(title)) {
                    cards.getChildAt(i).performClick();
                    return org.robolectric.Shadows.shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError(title + " not shown");
    }
}
