package com.huawei.hidisk.strongbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FileInfo;
import unnamed.MoveToBoxHelper;
import unnamed.ProgressListener2;
import unnamed.StrongBoxManager;

/** "Move to safe" from a file list: the helper queues the paths, the safe takes the file, the list hears the end. */
@RunWith(RobolectricTestRunner.class)
public class MoveToBoxHelperTest {
    @Before
    public void setUp() throws Exception {
        BoxTestSupport.setUp();
    }

    @Test
    public void movesTheChosenFileIntoTheSafeAndReportsTheEnd() throws Exception {
        StrongBoxManager box = BoxTestSupport.createOpenBox();
        File photo = BoxTestSupport.writeFile("DCIM/holiday.jpg", new byte[3000]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> ends = new ArrayList<>();
        MoveToBoxHelper helper = new MoveToBoxHelper(activity);
        helper.setProgressListener(new ProgressListener2() {
            @Override
            public void onProgress(int currentProgress, int maxProgress) {
            }

            @Override
            public void onOperationComplete(int result) {
                ends.add(result);
            }
        });

        helper.moveFilePathsToBox(new ArrayList<>(Collections.singletonList(photo.getPath())), 5);
        BoxTestSupport.waitFor("the move to end", () -> !ends.isEmpty() && !box.isBusy());
        assertEquals(Collections.singletonList(5), ends);
        assertFalse(photo.exists());
        List<FileInfo> stored = box.getAllFiles();
        assertEquals(1, stored.size());
        assertEquals(photo.getPath(), stored.get(0).getOriginalPath());
        assertTrue(new File(stored.get(0).getEncryptedPath()).exists());
    }
}
