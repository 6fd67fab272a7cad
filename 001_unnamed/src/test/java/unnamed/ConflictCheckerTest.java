/*
 * Each test builds a batch of CloudFileInfo in one parent folder, with the item being renamed
 * included in its own batch. It calls renameOnConflict with false and reads back only the item's
 * name. The cases are: a clash whose first index is taken, no clash, and a name already at the
 * length limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The cloud list merge renames a file whose name clashes in its folder: "(n)" goes before the
 * extension, a taken "(n)" moves on to the next index, and a long name is cut so that the
 * result stays at 250 characters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConflictCheckerTest {

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * All files share parent "folder" and parent local id 7, so every name in a batch counts as
     * being in the same folder.
     */
    private static CloudFileInfo file(String fileId, String name) {
        CloudFileInfo file = new CloudFileInfo();
        file.setFileId(fileId);
        file.setFileName(name);
        file.setFileParent("folder");
        file.setFileParentLocalId(7);
        return file;
    }

    @Test
    public void clashingNameTakesTheFirstFreeIndex() {
        CloudFileInfo item = file("f1", "a.txt");
        // "a.txt" clashes with f2 and f3. "a(1).txt" is already used by f4 and f5, so the next
        // free name is "a(2).txt".
        ArrayList<CloudFileInfo> batch = new ArrayList<>(Arrays.asList(item,
                file("f2", "a.txt"), file("f3", "a.txt"), file("f4", "a(1).txt"), file("f5", "a(1).txt")));

        ConflictChecker.renameOnConflict(item, batch, false);

        assertEquals("a(2).txt", item.getFileName());
    }

    @Test
    public void nameWithoutClashStays() {
        CloudFileInfo item = file("f1", "a.txt");
        ArrayList<CloudFileInfo> batch = new ArrayList<>(Arrays.asList(item, file("f2", "b.txt")));

        // "b.txt" differs from "a.txt", so no index is added.
        ConflictChecker.renameOnConflict(item, batch, false);

        assertEquals("a.txt", item.getFileName());
    }

    @Test
    public void longNameIsCutToTheLimit() {
        StringBuilder base = new StringBuilder();
        // 246 x's plus ".txt" is already 250 characters. Adding "(1)" would make 253, so the base
        // is cut to 243 x's: 243 + 3 + 4 = 250.
        for (int i = 0; i < 246; i++) {
            base.append('x');
        }
        String name = base + ".txt";
        CloudFileInfo item = file("f1", name);
        ArrayList<CloudFileInfo> batch = new ArrayList<>(Arrays.asList(item, file("f2", name), file("f3", name)));

        ConflictChecker.renameOnConflict(item, batch, false);

        assertEquals(250, item.getFileName().length());
        assertTrue(item.getFileName().endsWith("x(1).txt"));
    }
}
