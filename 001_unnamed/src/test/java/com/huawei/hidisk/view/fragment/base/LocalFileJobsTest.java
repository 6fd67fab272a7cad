/*
 * Exercises the jobs on files in a folder shown by StorageActivity, reached from the storage entry
 * on FileManager's Browse tab. These are opening a file or an archive, extracting with a password
 * and with questions about files that stand, copy and paste, rename, new folder, details,
 * compress, move to the safe, sort, and drag and drop. Each test starts from openFolder, which
 * fills the shared storage root with Docs and a.txt and keeps the screen and its
 * FileBrowserFragment in fields for the helpers. Background work is awaited through waitFor, which
 * pumps the main looper until a condition holds. Dialogs are driven through ShadowDialog's latest
 * dialog, so each step has to follow the dialog the step before it opened.
 */
package com.huawei.hidisk.view.fragment.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;

import com.huawei.hidisk.common.view.activity.open.CustomOpenTypeActivity;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.archive.ArchivePreviewActivity;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyPassWithFingerActivity;
import com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import unnamed.FileInfo2;
import unnamed.FileListPasteThreadTest;

/**
 * The local file jobs of a folder opened from FileManager's Browse tab ("Phone storage"): open a
 * file or an archive, and the file menu's actions on the rows picked by a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileJobsTest {
    /**
     * Content of the test files; its length of 10 bytes is what the size checks and the
     * comparisons of extracted files expect.
     */
    private static final byte[] TEXT = "some notes".getBytes(StandardCharsets.UTF_8);

    private File root;

    private FileManager fileManager;

    /**
     * Kept so that tests can pause, stop, restart and resume the folder's screen around the
     * archive preview.
     */
    private ActivityController<StorageActivity> storageScreen;

    private StorageActivity storage;

    private FileBrowserFragment list;

    @Before
    public void openFolder() throws Exception {
        root = FileListPasteThreadTest.storage();
        // Runs before any file exists, so content URIs made for this test's files are not resolved
        // against roots cached by an earlier test.
        forgetFileProviderRoots();
        new File(root, "Docs").mkdirs();
        Files.write(new File(root, "a.txt").toPath(), TEXT);
        fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        // With checkActivities on, starting an activity the manifest does not declare fails, so
        // every intent the tests inspect resolves to a real screen.
        Shadows.shadowOf(fileManager.getApplication()).checkActivities(true);
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((BrowserFragment) fileManager.getCurrentFragment()).getView().findViewById(R.id.category_storage).performClick();
        Intent open = Shadows.shadowOf(fileManager).getNextStartedActivity();
        // Replaces the folder the entry chose with the test root.
        open.putExtra("curr_dir", root.getPath());
        storageScreen = Robolectric.buildActivity(StorageActivity.class, open).setup();
        storage = storageScreen.get();
        list = storage.getBrowserFragment();
        // Waits for the first listing, so every test begins with rows shown.
        BrowseFolderTest.rows(list);
    }

    /** FileProvider keeps each authority's roots in a static cache, while each test has new storage. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The cache is reached through its private field name; if the field is absent,
        // getDeclaredField throws and the exception is passed to the caller. The field is static,
        // so get is called with null.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Waits until the name is listed, then finds its adapter position by matching File names. The
     * position follows the adapter's order, not the sorted order of rows, and a name that never
     * shows fails the test.
     */
    private int row(String name) throws InterruptedException {
        waitFor(() -> BrowseFolderTest.rows(list).contains(name));
        for (int i = 0; i < list.fileListAdapter.getCount(); i++) {
            if (((FileInfo2) list.fileListAdapter.getItem(i)).getFile().getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private void tap(String name) throws InterruptedException {
        // No row view is passed; only the position reaches the list's click handling.
        list.listView.performItemClick(null, row(name), 0);
    }

    private void longPress(String name) throws InterruptedException {
        // Calls the long-click listener directly with a throwaway View, because the list is not
        // laid out here; this picks the row and starts pick mode.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, new View(storage), row(name), 0);
    }

    /**
     * Inflates the menu resource into a RoboMenu to get a real MenuItem for the id and hands it to
     * the activity as if chosen, whether or not the screen's own menu shows that item.
     */
    private void menu(int menuRes, int id) {
        RoboMenu menu = new RoboMenu(storage);
        storage.getMenuInflater().inflate(menuRes, menu);
        storage.onOptionsItemSelected(menu.findItem(id));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms looper time and 10 ms of real sleep. A final idle runs
        // whatever the last round posted, and the check then fails the test if the condition never
        // held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Types text in the latest dialog's field and presses its positive button. */
    private static void answer(String text) {
        // Idles first so that a dialog opened by the step before is showing, and again after the
        // press so that its result, which may open the next dialog, is handled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog must hold an EditText; if findEdit returns null, this line throws.
        findEdit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText it meets, or null if none is found.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedFileOpensAsAndArchiveExtractsWithItsPassword() throws Exception {
        tap("a.txt");
        Intent opened = Shadows.shadowOf(storage).getNextStartedActivity();
        assertEquals(CustomOpenTypeActivity.class.getName(), opened.getComponent().getClassName());

        File secret = new File(root, "secret.txt");
        Files.write(secret.toPath(), TEXT);
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        // An archive encrypted with ZIP_STANDARD under the password pin. It is written after the
        // first listing, so the refresh and the emptied adapter are what let rows see it.
        try (ZipFile zip = new ZipFile(new File(root, "box.zip"), "pin".toCharArray())) {
            zip.addFile(secret, params);
        }
        list.refresh();
        list.fileListAdapter.clearData();
        BrowseFolderTest.rows(list);
        ArchivePreviewActivity archive = preview("box.zip");
        android.widget.ListView entries =
            (android.widget.ListView) ((android.view.ViewGroup) archive.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("secret.txt", entries.getAdapter().getItem(0));

        menuExtract(archive);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A wrong password asks again, saying why.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        answer("pun");
        // Waits for a different dialog instance: the wrong answer closes the first prompt and
        // opens a new one that carries the error.
        waitFor(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(storage.getString(R.string.strongbox_password_wrong),
            String.valueOf(findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getError()));
        // Nothing is extracted while the password is wrong.
        assertFalse(new File(root, "box/secret.txt").exists());
        // A tap on the eye shows the typed password; the next tap hides it again.
        com.huawei.hidisk.strongbox.BoxTestSupport.eyeShowsAndHides(findEdit(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()), ShadowDialog.getLatestDialog().findViewById(R.id.pass_hide_show), "pin");
        answer("pin");
        // The extract goes into a folder named after the archive without its extension.
        File out = new File(root, "box/secret.txt");
        waitFor(out::exists);
        // The file can exist before all of its bytes are written; waiting on its length avoids
        // comparing a half-written file.
        waitFor(() -> out.length() == TEXT.length);
        assertArrayEquals(TEXT, Files.readAllBytes(out.toPath()));
        // Back from the preview: the folder's screen comes back listing the extracted folder, which holds the file.
        archive.onBackPressed();
        // The preview stopped the folder's screen; restart and resume bring it back so that its
        // listing shows the new box folder.
        storageScreen.restart().resume();
        tap("box");
        waitFor(() -> BrowseFolderTest.rows(list).equals(java.util.List.of("secret.txt")));
    }

    @Test
    public void secondExtractAsksAboutFilesThatStand() throws Exception {
        File one = new File(root, "one.txt");
        File two = new File(root, "two.txt");
        Files.write(one.toPath(), TEXT);
        Files.write(two.toPath(), "more notes".getBytes(StandardCharsets.UTF_8));
        // pair.zip holds one.txt and two.txt, and other.zip holds only two.txt; each is extracted
        // into a folder under root named after it.
        try (ZipFile zip = new ZipFile(new File(root, "pair.zip")); ZipFile other = new ZipFile(new File(root, "other.zip"))) {
            zip.addFiles(java.util.List.of(one, two));
            other.addFile(two);
        }
        list.refresh();
        ArchivePreviewActivity archive = preview("pair.zip");
        // The first extract meets no standing files, so no question is awaited.
        extract(archive, null);
        File mine = new File(root, "pair/one.txt");
        byte[] edit = "my edit".getBytes(StandardCharsets.UTF_8);
        // Changes the extracted one.txt so that the next question about it, and the outcome of
        // each answer, can be told apart.
        Files.write(mine.toPath(), edit);
        // Replace, for all: both files as in the zip.
        AlertDialog asked = extract(archive, d -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("one.txt", ((android.widget.TextView) asked.findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(TEXT, Files.readAllBytes(mine.toPath()));
        assertArrayEquals(Files.readAllBytes(two.toPath()), Files.readAllBytes(new File(root, "pair/two.txt").toPath()));
        // Skip, for all, keeps the edit; Back on the question ends the extract, and a later one runs to its end.
        Files.write(mine.toPath(), edit);
        // The negative answer with Apply to all keeps every standing file, so the edit survives.
        extract(archive, d -> d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        assertArrayEquals(edit, Files.readAllBytes(mine.toPath()));
        // Back on the question ends the extract; extract still waits for the worker thread and
        // checks that no further dialog followed.
        extract(archive, AlertDialog::onBackPressed);
        archive.onBackPressed();
        storageScreen.restart().resume();
        // The other zip still extracts in full after the ended one, and its folder holds only
        // two.txt.
        extract(preview("other.zip"), null);
        assertArrayEquals(new String[] {"two.txt"}, new File(root, "other").list());
    }

    @Test
    public void tappedRarListsItsFilesAndExtracts() throws Exception {
        // A stored rar of notes.txt (TEXT), written by hand: junrar only reads.
        Files.write(new File(root, "notes.rar").toPath(), java.util.Base64.getDecoder().decode("UmFyIRoHAM+QcwAADQAAAAAAAABi"
            + "KHQAgCkACgAAAAoAAAAAF5rbLwAAIVoUMAkAIAAAAG5vdGVzLnR4dHNvbWUgbm90ZXPEPXsAQAcA"));
        list.refresh();
        ArchivePreviewActivity archive = preview("notes.rar");
        android.widget.ListView entries =
            (android.widget.ListView) ((android.view.ViewGroup) archive.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, entries.getCount());
        assertEquals("notes.txt", entries.getItemAtPosition(0));
        extract(archive, null);
        // The single entry lands in a notes folder beside the archive.
        assertArrayEquals(TEXT, Files.readAllBytes(new File(root, "notes/notes.txt").toPath()));
    }

    @Test
    public void backOnTheQuestionOfA7zKeepsTheFileThatStands() throws Exception {
        // A 7z of the user's under a zip's name (the preview picks the worker by the head), and a file of the
        // user's where it would extract.
        try (SevenZOutputFile out = new SevenZOutputFile(new File(root, "notes.zip"))) {
            // createArchiveEntry takes only the name and attributes from a.txt; the content
            // written is TEXT.
            out.putArchiveEntry(out.createArchiveEntry(new File(root, "a.txt"), "a.txt"));
            out.write(TEXT);
            out.closeArchiveEntry();
        }
        // The user's file sits at the exact path the extract would write, and it is created before
        // the listing is refreshed.
        File mine = new File(root, "notes/a.txt");
        mine.getParentFile().mkdirs();
        byte[] own = "my own".getBytes(StandardCharsets.UTF_8);
        Files.write(mine.toPath(), own);
        list.refresh();
        extract(preview("notes.zip"), AlertDialog::onBackPressed);
        // Back on the overwrite question leaves the user's bytes as they were.
        assertArrayEquals(own, Files.readAllBytes(mine.toPath()));
    }

    /** Taps the archive in the folder: its preview opens. */
    private ArchivePreviewActivity preview(String name) throws InterruptedException {
        tap(name);
        Intent preview = Shadows.shadowOf(storage).getNextStartedActivity();
        assertEquals(ArchivePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The folder's screen is paused and stopped, as it would be under a new activity; tests
        // that return to it restart it themselves.
        storageScreen.pause().stop();
        return Robolectric.buildActivity(ArchivePreviewActivity.class, preview).setup().get();
    }

    private static void menuExtract(ArchivePreviewActivity archive) {
        RoboMenu menu = new RoboMenu(archive);
        archive.getMenuInflater().inflate(R.menu.file_previewer_menu, menu);
        archive.onOptionsItemSelected(menu.findItem(R.id.menu_extract_button));
    }

    /**
     * Menu > Extract file; the one question it asks about a file that stands (none with a null answer) is answered
     * with "Apply to all" ticked. Returns once the extract has ended.
     */
    private static AlertDialog extract(ArchivePreviewActivity archive, java.util.function.Consumer<AlertDialog> answer)
            throws InterruptedException {
        // Keeps the latest dialog from before the menu action so that a new question can be told
        // from an older one; with a null answer, asked stays that older dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        android.app.Dialog asked = before;
        menuExtract(archive);
        if (answer != null) {
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            asked = ShadowDialog.getLatestDialog();
            ((android.widget.CheckBox) ((android.view.ViewGroup) asked.findViewById(android.R.id.custom)).getChildAt(0))
                .setChecked(true);
            answer.accept((AlertDialog) asked);
        }
        // The extract counts as ended once no live thread is named ArchiveThread.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "ArchiveThread".equals(t.getName())));
        // No dialog may appear after the one answered, or after the earlier latest one when no
        // answer was given, which holds each extract to at most one question.
        org.junit.Assert.assertSame(asked, ShadowDialog.getLatestDialog());
        return (AlertDialog) asked;
    }

    @Test
    public void copiedFilesPasteIntoAnotherFolder() throws Exception {
        Files.write(new File(root, "b.txt").toPath(), TEXT);
        list.refresh();
        // The rows are picked once the folder is listed again with the new file (a new listing drops the picks).
        longPress("b.txt");
        // In pick mode a tap adds a.txt to the picked rows instead of opening it.
        tap("a.txt");
        menu(R.menu.file_viewer_menu, R.id.menu_copy);
        // After Copy, the tap opens Docs; the emptied adapter makes rows wait for Docs to list
        // before the paste is chosen.
        tap("Docs");
        list.fileListAdapter.clearData();
        BrowseFolderTest.rows(list);
        menu(R.menu.filemanager_paste_menu, R.id.menu_paste_button);
        File pasted = new File(root, "Docs/a.txt");
        // The copies run in the background, so this waits for both files at full size and for the
        // paste to report that it has ended.
        waitFor(() -> pasted.length() == TEXT.length && new File(root, "Docs/b.txt").length() == TEXT.length
            && !FileListFragment.isPasteRunning());
        assertArrayEquals(TEXT, Files.readAllBytes(pasted.toPath()));
        // A copy leaves its source in place.
        assertTrue(new File(root, "a.txt").exists());
        // The paste's window showed what it did, with its count, its ring and the size done.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two files of 10 bytes each, formatted the app's way; the same text stands for both the
        // size done and the total.
        String size = unnamed.CommonUtil.formatSize(storage, 2 * TEXT.length);
        assertTrue(texts(shown).toString(), texts(shown).containsAll(java.util.Arrays.asList(
            storage.getResources().getQuantityString(R.plurals.copying_process_dialog_msg, 2, 2, "\"Docs\""),
            storage.getString(R.string.copied_second_line_msg, size, size))));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.copy_round_progress).getVisibility());
        // The action bar's up arrow goes back as Back does: the folder above shows.
        Shadows.shadowOf(storage).clickMenuItem(android.R.id.home);
        waitFor(() -> BrowseFolderTest.rows(list).contains("Docs"));
        assertFalse(storage.isFinishing());
    }

    @Test
    public void renameRefusesEmptyAndTakenNames() throws Exception {
        longPress("a.txt");
        menu(R.menu.file_viewer_menu, R.id.menu_rename);
        // An empty name keeps the dialog open with an error; the same dialog and field take the
        // next answers.
        answer("");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEdit(dialog.getWindow().getDecorView());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(storage.getString(R.string.input_nothing), String.valueOf(field.getError()));
        answer("Docs");
        // Docs already stands in the folder, so that name is refused.
        assertEquals(storage.getString(R.string.dest_same_dir), String.valueOf(field.getError()));
        answer("b.txt");
        // A free name closes the dialog, and the file's content is then found under the new name.
        assertFalse(dialog.isShowing());
        assertArrayEquals(TEXT, Files.readAllBytes(new File(root, "b.txt").toPath()));
    }

    @Test
    public void backWhilePickingLeavesPickMode() throws Exception {
        longPress("a.txt");
        // The first Back only ends pick mode and clears the checks; the second closes the screen.
        storage.onBackPressed();
        assertFalse(list.inEditMode);
        assertEquals(0, list.fileListAdapter.getCheckedCount());
        assertFalse(storage.isFinishing());
        storage.onBackPressed();
        assertTrue(storage.isFinishing());
    }

    @Test
    public void detailsShowNameSizeAndCounts() throws Exception {
        // Docs then holds a 2000-byte file and an empty folder, so its size reads 2000 bytes and
        // its count reads 2 entries.
        Files.write(new File(root, "Docs/b.txt").toPath(), new byte[2000]);
        new File(root, "Docs/old").mkdirs();
        // A picked folder: its name, the size of all it holds and the count of its entries.
        longPress("Docs");
        menu(R.menu.file_viewer_menu, R.id.menu_details);
        java.util.List<String> folder = details();
        assertTrue(folder.toString(), folder.containsAll(java.util.Arrays.asList("Docs",
            unnamed.CommonUtil.formatSize(storage, 2000), storage.getString(R.string.recycle_details_path))));
        // Each row reads its caption, then its value.
        String count = storage.getResources().getQuantityString(R.plurals.recent_file_unit, 2, "2");
        assertCaptioned(folder, R.string.folder_info_include, count);
        // A picked file: its name, size and type.
        longPress("a.txt");
        menu(R.menu.file_viewer_menu, R.id.menu_details);
        java.util.List<String> file = details();
        assertTrue(file.toString(), file.containsAll(java.util.Arrays.asList("a.txt",
            unnamed.CommonUtil.formatSize(storage, TEXT.length), storage.getString(R.string.recycle_details_path))));
        assertCaptioned(file, R.string.file_info_type, "text/plain");
    }

    /**
     * indexOfSubList finds the caption followed at once by the value, in the order the dialog's
     * texts were collected.
     */
    private void assertCaptioned(java.util.List<String> texts, int caption, String value) {
        assertTrue(texts.toString(), java.util.Collections.indexOfSubList(texts,
            java.util.Arrays.asList(storage.getString(caption), value)) >= 0);
    }

    /** The texts of the details dialog once its size and count are read. */
    private java.util.List<String> details() throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Size and count are read in the background; the loading text stays shown until they are
        // in.
        waitFor(() -> !texts(dialog).contains(storage.getString(R.string.msg_loading)));
        return texts(dialog);
    }

    private static java.util.List<String> texts(AlertDialog dialog) {
        java.util.List<String> out = new java.util.ArrayList<>();
        texts(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Unlike the helper in QuickAccessRecycleAdapterTest, this one records every visible TextView,
     * empty ones included; hidden subtrees are skipped.
     */
    private static void texts(View view, java.util.List<String> out) {
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            out.add(String.valueOf(((android.widget.TextView) view).getText()));
        } else if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void newFolderAndRenameRefuseNamesAFileCannotHold() throws Exception {
        String refused = storage.getString(R.string.input_illegal_char_tip);
        menu(R.menu.file_viewer_menu, R.id.menu_btn_create_folder);
        // A slash, characters such as a colon or a question mark, and the parent-folder name are
        // each refused, and the dialog stays open with the error each time.
        for (String name : new String[] {"a/b", "Tax:2024?", ".."}) {
            answer(name);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(name, dialog.isShowing());
            assertEquals(name, refused, String.valueOf(findEdit(dialog.getWindow().getDecorView()).getError()));
        }
        answer("Tax 2024");
        waitFor(() -> new File(root, "Tax 2024").isDirectory());
        // Only the accepted name made a folder; the refused ones created nothing.
        assertEquals(java.util.Set.of("Docs", "a.txt", "Tax 2024"), java.util.Set.of(root.list()));

        longPress("a.txt");
        menu(R.menu.file_viewer_menu, R.id.menu_rename);
        answer("bad/name.txt");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(refused, String.valueOf(findEdit(dialog.getWindow().getDecorView()).getError()));
        // The refused rename leaves a.txt where it was.
        assertTrue(new File(root, "a.txt").exists());
    }

    @Test
    public void compressedFileBecomesAZip() throws Exception {
        longPress("a.txt");
        menu(R.menu.file_viewer_menu, R.id.menu_compress);
        // Compressing one file names the zip after it, with that file as its entry.
        File zip = new File(root, "a.zip");
        waitFor(() -> {
            // Opening the zip can fail while it is still being written, so any exception counts as
            // not yet done.
            try (ZipFile read = new ZipFile(zip)) {
                return zip.isFile() && read.getFileHeaders().get(0).getFileName().equals("a.txt");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void compressedFilesTakeTheFirstFreeZipName() throws Exception {
        // The zip is named after the first picked row: a.txt, listed first by name and, being the larger, by size.
        Files.write(new File(root, "b.txt").toPath(), new byte[1]);
        Files.write(new File(root, "Docs/old.txt").toPath(), TEXT);
        // a.zip already exists with other content, so the first compress must take a(1).zip and
        // the second a(2).zip, while a.zip stays byte for byte the same.
        File old = new File(root, "a.zip");
        try (ZipFile mine = new ZipFile(old)) {
            mine.addFile(new File(root, "Docs/old.txt"));
        }
        byte[] oldBytes = Files.readAllBytes(old.toPath());
        list.refresh();
        for (String name : new String[] {"a(1).zip", "a(2).zip"}) {
            longPress("b.txt");
            tap("a.txt");
            menu(R.menu.file_viewer_menu, R.id.menu_compress);
            waitFor(() -> {
                try (ZipFile read = new ZipFile(new File(root, name))) {
                    // Done when the new zip holds exactly the two picked files and the listing
                    // shows it beside a.zip.
                    return read.getFileHeaders().stream().map(h -> h.getFileName()).collect(java.util.stream.Collectors.toSet())
                        .equals(java.util.Set.of("a.txt", "b.txt")) && BrowseFolderTest.rows(list).containsAll(java.util.List.of("a.zip", name));
                } catch (Exception e) {
                    return false;
                }
            });
        }
        assertArrayEquals(oldBytes, Files.readAllBytes(old.toPath()));
    }

    @Test
    public void filesMovedToTheLockedSafeAfterItsUnlockLeaveTheFolder() throws Exception {
        com.huawei.hidisk.strongbox.BoxTestSupport.setUp();
        // No safe yet: Move to the safe opens its create screen, and the new safe takes the file.
        longPress("a.txt");
        menu(R.menu.file_viewer_menu, R.id.menu_move_to_strongbox);
        // The move asks StrongBoxActivity for a result; the test builds that screen and hands its
        // result back to the folder's screen by hand.
        Intent newBox = Shadows.shadowOf(storage).getNextStartedActivityForResult().intent;
        StrongBoxActivity first = Robolectric.buildActivity(StrongBoxActivity.class, newBox).setup().get();
        com.huawei.hidisk.strongbox.BoxTestSupport.createOnStartupScreen(first);
        Shadows.shadowOf(storage).receiveResult(newBox, Shadows.shadowOf(first).getResultCode(),
            Shadows.shadowOf(first).getResultIntent());
        unnamed.StrongBoxManager box = unnamed.StrongBoxManager.getInstance();
        // Done when the safe is idle, holds one file, and a.txt is gone from the folder.
        waitFor(() -> !box.isBusy() && box.getAllFiles().size() == 1 && !new File(root, "a.txt").exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        com.huawei.hidisk.strongbox.BoxTestSupport.unlockAndLeave(fileManager);
        Files.write(new File(root, "b.txt").toPath(), TEXT);
        Files.write(new File(root, "c.txt").toPath(), TEXT);
        list.refresh();
        longPress("b.txt");
        tap("c.txt");
        menu(R.menu.file_viewer_menu, R.id.menu_move_to_strongbox);
        // The safe is locked: its entry opens the unlock screen, named by the safe's title.
        Intent boxIntent = Shadows.shadowOf(storage).getNextStartedActivityForResult().intent;
        StrongBoxActivity entry = Robolectric.buildActivity(StrongBoxActivity.class, boxIntent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The locked safe's entry in turn asks the unlock screen for a result, so results are
        // passed back in two steps: from unlock to entry, then from entry to the folder's screen.
        Intent loginIntent = Shadows.shadowOf(entry).getNextStartedActivityForResult().intent;
        StrongBoxVerifyPassWithFingerActivity unlock =
            Robolectric.buildActivity(StrongBoxVerifyPassWithFingerActivity.class, loginIntent).setup().get();
        assertEquals(storage.getString(R.string.category_strongbox_title), unlock.getTitle().toString());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        ((EditText) unlock.findViewById(R.id.strongbox_virify_pass)).setText(com.huawei.hidisk.strongbox.BoxTestSupport.PASSWORD);
        unlock.findViewById(R.id.strongbox_verify_pass_btn).performClick();
        waitFor(unlock::isFinishing);
        Shadows.shadowOf(entry).receiveResult(loginIntent, Shadows.shadowOf(unlock).getResultCode(),
            Shadows.shadowOf(unlock).getResultIntent());
        assertTrue(entry.isFinishing());
        Shadows.shadowOf(storage).receiveResult(boxIntent, Shadows.shadowOf(entry).getResultCode(),
            Shadows.shadowOf(entry).getResultIntent());

        // Three files in the safe: a.txt from before and the two just moved.
        waitFor(() -> !box.isBusy() && box.getAllFiles().size() == 3 && ShadowDialog.getLatestDialog() instanceof AlertDialog
            && ((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        // Every moved file is gone from its original path, and its stored copy does not equal
        // TEXT.
        for (unnamed.FileInfo moved : box.getAllFiles()) {
            assertFalse(new File(moved.getOriginalPath()).exists());
            byte[] stored = Files.readAllBytes(new File(moved.getEncryptedPath()).toPath());
            assertFalse(java.util.Arrays.equals(TEXT, stored));
        }
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The result reads the files moved out of the files picked.
        assertEquals("2/2", ((android.widget.TextView) result.findViewById(android.R.id.message)).getText().toString());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !BrowseFolderTest.rows(list).contains("b.txt") && !BrowseFolderTest.rows(list).contains("c.txt"));
    }

    @Test
    public void sortBySizeListsRowsBySizeAndAgainTurnsRound() throws Exception {
        Files.write(new File(root, "b.txt").toPath(), new byte[1]);
        Files.write(new File(root, "c.txt").toPath(), new byte[100]);
        list.refresh();
        row("c.txt");
        // Sort by size first lists the files ascending (1, 10 and 100 bytes), and choosing it
        // again turns the order round. Only the tail of the name list is compared, because the
        // folders come first.
        for (String files : new String[] {"b.txt, a.txt, c.txt]", "c.txt, a.txt, b.txt]"}) {
            menu(R.menu.file_viewer_menu, R.id.menu_btn_sort);
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_sort_size).performClick();
            // The folders (Docs and the app's CloudDrive) come first, then the files by size.
            waitFor(() -> String.valueOf(list.fileListAdapter.getFileList().stream().map(FileInfo2::getFileName)
                .collect(java.util.stream.Collectors.toList())).endsWith(files));
        }
    }

    @Test
    public void rowDroppedOnAFolderRowMovesThere() throws Exception {
        longPress("a.txt");
        // Dropped on the Docs row while a.txt is picked; the move runs in the background.
        dropOnRow(list.listView, row("Docs"));
        File moved = new File(root, "Docs/a.txt");
        waitFor(() -> moved.length() == TEXT.length && !new File(root, "a.txt").exists());
        // The folder is listed again without the moved row.
        waitFor(() -> !BrowseFolderTest.rows(list).contains("a.txt"));
    }

    @Test
    public void folderLetGoOnItsOwnRowStaysPicked() throws Exception {
        longPress("Docs");
        dropOnRow(list.listView, row("Docs"));
        // Nothing should happen here, so there is no condition to await; a fixed pause gives any
        // background move time to run before the checks.
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The long press let go in place moves nothing: the folder is not put inside itself.
        assertFalse(new File(root, "Docs/Docs").exists());
        // The folder stays the one picked row.
        assertEquals(1, list.fileListAdapter.getCheckedItems().size());
    }

    /** Lays the list out, then the picked rows' drag starts and is let go on the row at position. */
    public static void dropOnRow(android.widget.ListView rows, int position) {
        // Zero specs measure UNSPECIFIED; laying the list out at 1000 by 2000 gives it row views
        // to find.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Child views are indexed from the first visible position, not from the adapter's start.
        View target = rows.getChildAt(position - rows.getFirstVisiblePosition());
        // DragEvent has no public constructor, so obtain is called by reflection and its action
        // field is set for each step. The row must accept both the start and the drop.
        DragEvent drag = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            ReflectionHelpers.setField(drag, "mAction", action);
            assertTrue(target.dispatchDragEvent(drag));
        }
    }
}
