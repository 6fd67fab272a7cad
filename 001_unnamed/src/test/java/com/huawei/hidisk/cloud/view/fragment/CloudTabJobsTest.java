package com.huawei.hidisk.cloud.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.recycle.RecentlyDeletedActivity;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;
import com.huawei.hidisk.view.activity.picker.FilePickerActivity;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import unnamed.DatabaseUtil;

/** The cloud disk as a user reaches it: FileManager, Mine's sign-in entry, then the cloud tab. */
@RunWith(RobolectricTestRunner.class)
public class CloudTabJobsTest {
    private LocalDriveServer server;

    private FileManager fileManager;

    private HwBottomNavigationView tabs;

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startOnWifi();
        // Earlier tests' drives reuse the file ids: the session's finished downloads are cleared.
        unnamed.DownloadManager.getInstance().clearFinished(false);
        // They reuse the local ids too: the session's uploads (a refused one stays listed) are cleared.
        unnamed.UploadManager.getInstance().clearAllLists();
        // Each test has new storage: the app's main path and FileProvider's roots are looked up again.
        unnamed.DrivePaths.setEnabled(false);
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The phone's storage is mounted (Robolectric lists no volume unless told): the drive's cache is on it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStorageManager storage = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class));
        storage.addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "internal",
                android.os.Process.myUserHandle(), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() throws Exception {
        runStartedSyncService();
        CloudDriveJobsTest.stopSignedIn(server);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static HwBottomNavigationView findTabs(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof HwBottomNavigationView) {
                return (HwBottomNavigationView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup && findTabs((ViewGroup) group.getChildAt(i)) != null) {
                return findTabs((ViewGroup) group.getChildAt(i));
            }
        }
        return null;
    }

    /** Starts FileManager, signs in from the Mine tab and opens the cloud tab once the first sync is in. */
    private ListView signInAndOpenCloudTab() throws Exception {
        fileManager = CloudDriveJobsTest.signIn();
        tabs = findTabs((ViewGroup) fileManager.getWindow().getDecorView());
        assertEquals("Cloud", ((TextView) tabs.getChildAt(FileManager.TAB_NETDISK)).getText().toString());
        runStartedSyncService();
        return openCloudTab();
    }

    /** Runs the sync service that the app started, as the platform would. */
    private static void runStartedSyncService() throws Exception {
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (CloudDiskService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(CloudDiskService.class, started).create().startCommand(0, 1);
            }
        }
        CloudDriveJobsTest.waitForSync();
    }

    private static <T extends android.view.View> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findView(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ListView openCloudTab() throws Exception {
        tabs.getChildAt(FileManager.TAB_NETDISK).performClick();
        ShadowLooper.idleMainLooper();
        // The showing starts a sync of the drive's changes; the list shows them when opened again.
        runStartedSyncService();
        tabs.getChildAt(FileManager.TAB_MINE).performClick();
        tabs.getChildAt(FileManager.TAB_NETDISK).performClick();
        ShadowLooper.idleMainLooper();
        return (ListView) fileManager.getCurrentFragment().getView();
    }

    private static String rowName(ListView list, int position) {
        return ((unnamed.CloudFileInfo) list.getAdapter().getItem(position)).getFileName();
    }

    /** A long press on the row at position (none when -1), then the menu's item (the paste menu's too). */
    private void tapMenu(ListView list, int position, int itemId) {
        if (position >= 0) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        }
        PopupMenu popup = new PopupMenu(fileManager, list);
        popup.inflate(R.menu.mydisk_menu);
        popup.inflate(R.menu.filemanager_paste_menu);
        fileManager.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, popup.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    /** Without a HUAWEI ID account the sign-in is refused: the user is told and no Cloud tab comes. */
    @Test
    public void signInWithoutAnAccountIsRefused() throws Exception {
        com.huawei.hms.support.hwid.HuaweiIdAuthManager.setSignInAccount(null);
        fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        tabs = findTabs((ViewGroup) fileManager.getWindow().getDecorView());
        tabs.getChildAt(FileManager.TAB_MINE).performClick();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) fileManager.getCurrentFragment().getView()).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Not signed in", ShadowToast.getTextOfLatestToast());
        assertEquals(3, tabs.getChildCount());
    }

    @Test
    public void signInListsTheDriveAndFoldersOpen() throws Exception {
        String docs = server.addFile(LocalDriveServer.ROOT_ID, "docs", null).get("id").getAsString();
        server.addFile(docs, "plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        ListView list = signInAndOpenCloudTab();
        assertEquals(1, list.getCount());
        assertEquals("docs", rowName(list, 0));

        // A change on the server after the showing's sync reaches the list, shown again, through the change cursor.
        CloudDriveJobsTest.waitForSync();
        server.addFile(LocalDriveServer.ROOT_ID, "notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        tabs.getChildAt(FileManager.TAB_MINE).performClick();
        list = openCloudTab();
        assertEquals(2, list.getCount());

        // Back while a row is picked leaves pick mode and keeps the app open.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        fileManager.onBackPressed();
        assertEquals(android.widget.AdapterView.INVALID_POSITION, list.getCheckedItemPosition());
        assertTrue(!fileManager.isFinishing());

        // Into the folder and back out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        ListView folder = (ListView) fileManager.getCurrentFragment().getView();
        assertEquals("plan.txt", rowName(folder, 0));
        fileManager.onBackPressed();
        assertEquals("docs", rowName((ListView) fileManager.getCurrentFragment().getView(), 0));

    }

    /** The subtitle that the row at position shows (a file's date and size). */
    private static String rowText(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        return ((TextView) list.getChildAt(position).findViewById(R.id.file_subinfo)).getText().toString();
    }

    /** The drive's root holds a folder and two files, put there three days ago: each file's row shows its date and size. */
    @Test
    public void rowsShowSizeAndDate() throws Exception {
        server.advanceClock(-3L * 24 * 60 * 60 * 1000);
        server.addFile(LocalDriveServer.ROOT_ID, "Trips", null);
        server.addFile(LocalDriveServer.ROOT_ID, "a.txt", new byte[5]);
        server.addFile(LocalDriveServer.ROOT_ID, "b.txt", new byte[2048]);
        server.advanceClock(3L * 24 * 60 * 60 * 1000);
        ListView list = signInAndOpenCloudTab();
        String date = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM)
                .format(new java.util.Date(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000));
        assertEquals("Trips", rowName(list, 0));
        assertTrue(rowText(list, 0).startsWith(date + " - "));
        assertEquals(date + " - 5 B", rowText(list, 1));
        assertEquals(date + " - 2.05 KB", rowText(list, 2));
    }

    @Test
    public void aTappedFileDownloadsAndOpens() throws Exception {
        server.addFile(LocalDriveServer.ROOT_ID, "notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        ListView list = signInAndOpenCloudTab();
        // A text viewer is installed.
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "Viewer");
        android.content.IntentFilter text = new android.content.IntentFilter(Intent.ACTION_VIEW);
        text.addDataType("text/plain");
        text.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(fileManager.getPackageManager()).addActivityIfNotPresent(viewer);
        Shadows.shadowOf(fileManager.getPackageManager()).addIntentFilterForActivity(viewer, text);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> Shadows.shadowOf(fileManager).peekNextStartedActivity() != null);
        Intent view = Shadows.shadowOf(fileManager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The viewer gets the downloaded bytes (the share provider's "external" root is the storage).
        java.io.File opened = new java.io.File(Environment.getExternalStorageDirectory(),
                view.getData().getPath().substring("/external".length()));
        assertEquals("notes", new String(java.nio.file.Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
    }

    /** Types name into the latest dialog's field and taps its OK. */
    private static void answerDialog(String name) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        findView(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText(name);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private JsonObject child(String parentId, String name) {
        return server.children(parentId).stream().filter(f -> name.equals(f.get("fileName").getAsString()))
                .findFirst().orElse(null);
    }

    /**
     * Two listed files and two folders: a rename to the other's name is refused by the drive and the row keeps its own
     * name; a free name is taken, and after a file's or a folder's rename that sorts it after the other no row is picked.
     */
    @Test
    public void renameToATakenNameIsRefused() throws Exception {
        String id = server.addFile(LocalDriveServer.ROOT_ID, "a.txt", "a".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        server.addFile(LocalDriveServer.ROOT_ID, "b.txt", "b".getBytes(StandardCharsets.UTF_8));
        server.addFile(LocalDriveServer.ROOT_ID, "Letters", null);
        server.addFile(LocalDriveServer.ROOT_ID, "Music", null);
        ListView list = signInAndOpenCloudTab();
        // The showing's sync has ended and the list shows its rows.
        CloudDriveJobsTest.waitForSync();
        ShadowLooper.idleMainLooper();
        tapMenu(list, 2, R.id.menu_rename);
        answerDialog("b.txt");
        waitFor(() -> "Rename failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a.txt", rowName(list, 2));
        assertEquals("b.txt", rowName(list, 3));
        assertEquals("a.txt", server.file(id).get("fileName").getAsString());
        assertEquals(4, server.children(LocalDriveServer.ROOT_ID).size());
        tapMenu(list, 2, R.id.menu_rename);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a.txt", findView(dialog.getWindow().getDecorView(), android.widget.EditText.class).getText().toString());

        answerDialog("c.txt");
        waitFor(() -> "c.txt".equals(server.file(id).get("fileName").getAsString()) && rowOf(list, "c.txt") == 3);
        // No row is left picked: Menu > Rename opens no dialog on b.txt.
        assertEquals(android.widget.AdapterView.INVALID_POSITION, list.getCheckedItemPosition());
        tapMenu(list, -1, R.id.menu_rename);
        assertTrue(!org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tapMenu(list, 0, R.id.menu_rename);
        answerDialog("Post");
        waitFor(() -> child(LocalDriveServer.ROOT_ID, "Post") != null && rowOf(list, "Post") == 1);
        assertEquals(android.widget.AdapterView.INVALID_POSITION, list.getCheckedItemPosition());
    }

    /** A screenshot on the phone: its file and the media store's row. */
    private static void screenshot(String name) throws java.io.IOException {
        java.io.File shot = new java.io.File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/" + name);
        shot.getParentFile().mkdirs();
        java.nio.file.Files.write(shot.toPath(), name.getBytes(StandardCharsets.UTF_8));
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_data", shot.getPath());
        row.put("mime_type", "image/png");
        row.put("media_type", 1);
        row.put("date_modified", shot.lastModified() / 1000);
        com.huawei.hidisk.view.fragment.category.other.CategoryListTest.MediaStoreProvider.db.insert("files", null, row);
    }

    /** The screenshots' switch of the upload settings that the menu opens. */
    private huawei.widget.HwSwitch screenshotsSwitch(ListView list) {
        tapMenu(list, -1, R.id.menu_upload_setting);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        return findView(unnamed.QuickAccessAutoUploadTest.sourceSettings(dialog, "Screenshots"), huawei.widget.HwSwitch.class);
    }

    private JsonObject uploadedShot(String name) {
        JsonObject folder = child(LocalDriveServer.ROOT_ID, "Screenshots");
        return folder == null ? null : child(folder.get("id").getAsString(), name);
    }

    /**
     * Upload settings from the menu: the phone's screenshots (a quick-access source with a file) are
     * listed; switched on, the screenshot goes up into the source's folder on the drive. After a
     * restart the switch is still on, and a new screenshot goes up at the start.
     */
    @Test
    public void uploadSettingsShow() throws Exception {
        Robolectric.setupContentProvider(com.huawei.hidisk.view.fragment.category.other.CategoryListTest.MediaStoreProvider.class, "media");
        screenshot("shot.png");
        screenshotsSwitch(signInAndOpenCloudTab()).performClick();
        waitFor(() -> uploadedShot("shot.png") != null && !unnamed.QuickAccessUploadManager.getInstance().isUploadRunning());
        assertEquals("shot.png", new String(server.content(uploadedShot("shot.png").get("id").getAsString()), StandardCharsets.UTF_8));

        screenshot("later.png");
        fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        tabs = findTabs((ViewGroup) fileManager.getWindow().getDecorView());
        waitFor(() -> uploadedShot("later.png") != null && !unnamed.QuickAccessUploadManager.getInstance().isUploadRunning());
        assertTrue(screenshotsSwitch(openCloudTab()).isChecked());
    }

    /** Upload settings with the drive full: the switched-on screenshot is not uploaded and the main screen offers the upgrade. */
    @Test
    public void sourceSwitchedOnWithTheDriveFullUploadsNothingAndOffersTheUpgrade() throws Exception {
        Robolectric.setupContentProvider(com.huawei.hidisk.view.fragment.category.other.CategoryListTest.MediaStoreProvider.class, "media");
        screenshot("shot.png");
        ListView list = signInAndOpenCloudTab();
        server.setCapacity(0);
        huawei.widget.HwSwitch on = screenshotsSwitch(list);
        android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        on.performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != settings);
        android.app.AlertDialog offer = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(list.getContext().getString(R.string.upgrade_cloud_space),
                offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(uploadedShot("shot.png"));
    }

    /**
     * Upload settings: a tap on the folder that a switched-on source's footer names opens that folder in the list. It
     * leaves a picked row, as a tap on a row does: after a folder that another device adds to the root and Back, no row
     * is drawn picked and Menu > Rename opens nothing.
     */
    @Test
    public void uploadFolderLinkOpensTheSourcesFolder() throws Exception {
        Robolectric.setupContentProvider(com.huawei.hidisk.view.fragment.category.other.CategoryListTest.MediaStoreProvider.class, "media");
        screenshot("shot.png");
        java.io.File photo = new java.io.File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        ListView list = signInAndOpenCloudTab();
        screenshotsSwitch(list).performClick();
        android.app.AlertDialog settings = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        findView(unnamed.QuickAccessAutoUploadTest.sourceSettings(settings, "Camera"), huawei.widget.HwSwitch.class).performClick();
        waitFor(() -> uploadedShot("shot.png") != null && child(LocalDriveServer.ROOT_ID, "Camera") != null
                && !unnamed.QuickAccessUploadManager.getInstance().isUploadRunning());
        list = openCloudTab();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        for (String source : new String[] {"Screenshots", "Camera"}) {
            tapMenu(list, -1, R.id.menu_upload_setting);
            settings = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            ShadowLooper.idleMainLooper();
            // The source's list is scrolled to its end, where the footer is.
            androidx.recyclerview.widget.RecyclerView settingsList = (androidx.recyclerview.widget.RecyclerView)
                    unnamed.QuickAccessAutoUploadTest.sourceSettings(settings, source);
            settingsList.scrollToPosition(settingsList.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            com.huawei.android.hicloud.commonlib.view.SpanClickText footer =
                    findView(settingsList, com.huawei.android.hicloud.commonlib.view.SpanClickText.class);
            android.text.Spanned text = (android.text.Spanned) footer.getText();
            assertTrue(text.toString().endsWith("/" + source));
            text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(footer);
            ShadowLooper.idleMainLooper();
            assertTrue(!settings.isShowing());
            String id = child(LocalDriveServer.ROOT_ID, source).get("id").getAsString();
            waitFor(() -> fileManager.getCurrentFragment() instanceof CloudDiskFragment
                    && id.equals(((CloudDiskFragment) fileManager.getCurrentFragment()).getFolderId()));
            CloudDiskFragment folder = (CloudDiskFragment) fileManager.getCurrentFragment();
            waitFor(() -> server.children(id).size() == ((ListView) folder.getView()).getCount());
            server.addFile(LocalDriveServer.ROOT_ID, "Album " + source, null);
            runStartedSyncService();
            fileManager.onBackPressed();
            assertEquals(-1, drawnPicked((ListView) fileManager.getCurrentFragment().getView()));
            tapMenu(list, -1, R.id.menu_rename);
            assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == settings);
        }
    }

    /**
     * New folder from the menu: an empty name is refused, the drive has a new one and the list shows it; a taken name is
     * refused; one listed above a picked row leaves the pick.
     */
    @Test
    public void newFolderIsMadeOnTheDrive() throws Exception {
        ListView list = signInAndOpenCloudTab();
        tapMenu(list, -1, R.id.menu_btn_create_folder);
        answerDialog(" ");
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(list.getContext().getString(R.string.input_nothing), findView(dialog.getWindow().getDecorView(), android.widget.EditText.class).getError().toString());
        answerDialog("Trips");
        waitFor(() -> child(LocalDriveServer.ROOT_ID, "Trips") != null && list.getCount() == 1);
        assertEquals("Trips", rowName(list, 0));
        assertEquals(1, server.children(LocalDriveServer.ROOT_ID).size());

        tapMenu(list, -1, R.id.menu_btn_create_folder);
        answerDialog("Trips");
        waitFor(() -> list.getContext().getString(R.string.dest_same_dir).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.children(LocalDriveServer.ROOT_ID).size());
        assertEquals(1, list.getCount());

        // Trips picked, a new folder listed above it: no row stays picked, not the new one in its place.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        tapMenu(list, -1, R.id.menu_btn_create_folder);
        answerDialog("Album");
        waitFor(() -> list.getCount() == 2 && "Album".equals(rowName(list, 0)));
        assertEquals(android.widget.AdapterView.INVALID_POSITION, list.getCheckedItemPosition());
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(rowName(list, i))) {
                return i;
            }
        }
        return -1;
    }

    /** Copies or moves the named row into the named folder row: the menu, into the folder, paste, back. */
    private void pasteInto(String name, int itemId, String folderName) {
        ListView list = (ListView) fileManager.getCurrentFragment().getView();
        tapMenu(list, rowOf(list, name), itemId);
        list.performItemClick(null, rowOf(list, folderName), 0);
        ShadowLooper.idleMainLooper();
        tapMenu((ListView) fileManager.getCurrentFragment().getView(), -1, R.id.menu_paste_button);
    }

    /** A copy and a move into a folder: the drive has both there, the moved file only there. */
    @Test
    public void copyAndMoveIntoAFolderReachTheDrive() throws Exception {
        String work = server.addFile(LocalDriveServer.ROOT_ID, "Work", null).get("id").getAsString();
        String plan = server.addFile(LocalDriveServer.ROOT_ID, "plan.txt", "plan".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        String notes = server.addFile(LocalDriveServer.ROOT_ID, "notes.txt", "notes".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        signInAndOpenCloudTab();
        pasteInto("plan.txt", R.id.menu_copy, "Work");
        waitFor(() -> child(work, "plan.txt") != null);
        // The folder the user is in lists the pasted file.
        waitFor(() -> rowOf((ListView) fileManager.getCurrentFragment().getView(), "plan.txt") >= 0);
        assertEquals("plan", new String(server.content(child(work, "plan.txt").get("id").getAsString()),
                StandardCharsets.UTF_8));
        assertEquals(LocalDriveServer.ROOT_ID, server.file(plan).getAsJsonArray("parentFolder").get(0).getAsString());

        fileManager.getFragmentManager().popBackStackImmediate();
        pasteInto("notes.txt", R.id.menu_move, "Work");
        waitFor(() -> work.equals(server.file(notes).getAsJsonArray("parentFolder").get(0).getAsString()));
    }

    /** Delete sends files to the drive's recycle bin; Recently deleted restores one and deletes the other for good on the drive. */
    @Test
    public void deletedFileIsRecycledOnTheDriveAndRestored() throws Exception {
        String id = server.addFile(LocalDriveServer.ROOT_ID, "old.txt", "old".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        String gone = server.addFile(LocalDriveServer.ROOT_ID, "gone.txt", "gone".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        ListView list = signInAndOpenCloudTab();
        tapMenu(list, 0, R.id.menu_delete);
        tapMenu(list, 0, R.id.menu_delete);
        assertEquals(0, list.getCount());
        waitFor(() -> server.file(id).get("recycled").getAsBoolean() && server.file(gone).get("recycled").getAsBoolean());

        // Mine -> Recently deleted lists the cloud's recycled files; one is picked and restored from the menu.
        tabs.getChildAt(FileManager.TAB_MINE).performClick();
        ShadowLooper.idleMainLooper();
        RecentlyDeletedFragment recycled = unnamed.RecentDeleteRestoreThreadTest.recentlyDeleted(fileManager);
        RecentlyDeletedActivity bin = (RecentlyDeletedActivity) recycled.getActivity();
        // The bin may also hold local rows: the cloud's rows are found by name.
        waitFor(() -> binRow(recycled, "old.txt") >= 0 && binRow(recycled, "gone.txt") >= 0);
        ListView binList = recycled.getView().findViewById(R.id.file_list);
        int old = binRow(recycled, "old.txt");
        binList.getOnItemLongClickListener().onItemLongClick(binList, null, old, old);
        bin.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_recently_delete_restore));
        waitFor(() -> binRow(recycled, "old.txt") < 0);
        // The other is deleted for good.
        int other = binRow(recycled, "gone.txt");
        binList.getOnItemLongClickListener().onItemLongClick(binList, null, other, other);
        bin.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_recently_delete_completely));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> binRow(recycled, "gone.txt") < 0);
        // Back on the cloud tab, whose showing syncs: both reach the drive and the restored file is listed.
        list = openCloudTab();
        waitFor(() -> !server.file(id).get("recycled").getAsBoolean() && server.file(gone) == null);
        assertEquals("old.txt", rowName(openCloudTab(), 0));
    }

    /**
     * Offline, a picked phone file waits to go up into a folder; the folder deleted from the list and then for good in
     * Recently deleted, the upload is gone from the upload list too.
     */
    @Test
    public void anUploadIntoAFolderDeletedForGoodLeavesTheUploadList() throws Exception {
        server.addFile(LocalDriveServer.ROOT_ID, "Trip", null);
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "map.txt").toPath(),
                "map".getBytes(StandardCharsets.UTF_8));
        ListView list = signInAndOpenCloudTab();
        // The phone goes offline.
        android.net.ConnectivityManager connectivity = fileManager.getSystemService(android.net.ConnectivityManager.class);
        Shadows.shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        list.performItemClick(null, rowOf(list, "Trip"), 0);
        ShadowLooper.idleMainLooper();
        pickAndUpload((ListView) fileManager.getCurrentFragment().getView(), "map.txt");
        waitFor(() -> rowOf((ListView) fileManager.getCurrentFragment().getView(), "map.txt") >= 0);
        fileManager.getFragmentManager().popBackStackImmediate();
        ListView root = (ListView) fileManager.getCurrentFragment().getView();
        tapMenu(root, rowOf(root, "Trip"), R.id.menu_delete);
        tabs.getChildAt(FileManager.TAB_MINE).performClick();
        ShadowLooper.idleMainLooper();
        RecentlyDeletedFragment recycled = unnamed.RecentDeleteRestoreThreadTest.recentlyDeleted(fileManager);
        waitFor(() -> binRow(recycled, "Trip") >= 0);
        ListView binList = recycled.getView().findViewById(R.id.file_list);
        binList.getOnItemLongClickListener().onItemLongClick(binList, null, binRow(recycled, "Trip"), 0);
        recycled.getActivity().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_recently_delete_completely));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> binRow(recycled, "Trip") < 0);
        // The upload list, as the transfer notification opens it.
        DownAndUpActivity transfers = Robolectric.buildActivity(DownAndUpActivity.class,
                new Intent("com.huawei.hidisk.cloud.action.transfer.upload").setClass(fileManager, DownAndUpActivity.class)).setup().get();
        assertEquals(0, ((ListView) ((Fragment) transfers.getUploadFragment()).getView()).getCount());
    }

    /** Taps the button of the latest dialog once it shows: the sync's question on a delete the drive refused. */
    private static void answerConflict(int buttonId) throws InterruptedException {
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
    }

    /**
     * Files renamed on another device and then deleted here: the drive refuses the stale recycle and the user is asked.
     * Delete recycles the drive's file; Keep leaves it, listed again by its new name; the syncs go on (a new file is listed).
     */
    @Test
    public void deleteOfAFileChangedElsewhereAsks() throws Exception {
        String gone = server.addFile(LocalDriveServer.ROOT_ID, "a.txt", new byte[1]).get("id").getAsString();
        String kept = server.addFile(LocalDriveServer.ROOT_ID, "c.txt", new byte[1]).get("id").getAsString();
        ListView list = signInAndOpenCloudTab();
        server.rename(gone, "b.txt");
        tapMenu(list, 0, R.id.menu_delete);
        answerConflict(R.id.delete);
        server.rename(kept, "d.txt");
        tapMenu(list, 0, R.id.menu_delete);
        answerConflict(R.id.remain);
        server.addFile(LocalDriveServer.ROOT_ID, "new.txt", new byte[1]);
        // The tab's next showing syncs: the new file comes.
        openCloudTab();
        waitFor(() -> server.file(gone).get("recycled").getAsBoolean());
        list = openCloudTab();
        assertEquals(2, list.getCount());
        assertEquals("d.txt", rowName(list, 0));
        assertEquals("new.txt", rowName(list, 1));
        assertFalse(server.file(kept).get("recycled").getAsBoolean());
    }

    /** Delete of one of three rows leaves no row picked: Menu > Rename then has no file to rename. */
    @Test
    public void deleteLeavesNoRowPicked() throws Exception {
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) {
            server.addFile(LocalDriveServer.ROOT_ID, name, name.getBytes(StandardCharsets.UTF_8));
        }
        ListView list = signInAndOpenCloudTab();
        tapMenu(list, 0, R.id.menu_delete);
        assertEquals(2, list.getCount());
        assertEquals(android.widget.AdapterView.INVALID_POSITION, list.getCheckedItemPosition());
        tapMenu(list, -1, R.id.menu_rename);
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The row that the Cloud list's adapter draws picked, or -1. */
    private static int drawnPicked(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((unnamed.CloudFileAdapter) list.getAdapter()).isItemChecked(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A tap on another file while one is picked opens it and leaves the pick: no row is drawn picked, Menu > Rename opens
     * nothing, nor after an upload; a folder tapped while one is picked, then Back: none drawn, and Back closes the app.
     */
    @Test
    public void aTapOnAnotherRowLeavesThePick() throws Exception {
        server.addFile(LocalDriveServer.ROOT_ID, "Maple", null);
        server.addFile(LocalDriveServer.ROOT_ID, "b.txt", "b".getBytes(StandardCharsets.UTF_8));
        String c = server.addFile(LocalDriveServer.ROOT_ID, "c.txt", "c".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "a.txt").toPath(),
                "a".getBytes(StandardCharsets.UTF_8));
        ListView list = signInAndOpenCloudTab();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor(() -> "c".equals(downloaded(c)));
        assertEquals(-1, drawnPicked(list));
        tapMenu(list, -1, R.id.menu_rename);
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        pickAndUpload(list, "a.txt");
        waitFor(() -> rowOf(list, "a.txt") == 1 && unnamed.UploadManager.getInstance().getUploadingTransferItems().isEmpty());
        assertEquals(-1, drawnPicked(list));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        fileManager.onBackPressed();
        assertEquals(-1, drawnPicked((ListView) fileManager.getCurrentFragment().getView()));
        fileManager.onBackPressed();
        assertTrue(fileManager.isFinishing());
    }

    private static int binRow(RecentlyDeletedFragment bin, String name) {
        for (int i = 0; i < bin.fileListAdapter.getCount(); i++) {
            if (name.equals(((unnamed.FileInfo2) bin.fileListAdapter.getItem(i)).getFileName())) {
                return i;
            }
        }
        return -1;
    }

    /** Two downloads started one after the other both land on the phone with the drive's bytes. */
    @Test
    public void twoDownloadsAtOnceBothLand() throws Exception {
        String a = server.addFile(LocalDriveServer.ROOT_ID, "a.txt", "first".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        String b = server.addFile(LocalDriveServer.ROOT_ID, "b.txt", "second".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        ListView list = signInAndOpenCloudTab();
        tapMenu(list, 0, R.id.menu_download);
        tapMenu(list, 1, R.id.menu_download);
        waitFor(() -> "first".equals(downloaded(a)) && "second".equals(downloaded(b)));
    }

    private static String downloaded(String id) {
        String path = DatabaseUtil.getInstance().queryFileById(id, true).getCachePath();
        try {
            return path == null ? null : new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()),
                    StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Share from the menu: the copy channel makes the file's link on the drive and copies it with its code. */
    @Test
    public void sharedFilesLinkIsCopied() throws Exception {
        server.addFile(LocalDriveServer.ROOT_ID, "report.txt", "numbers".getBytes(StandardCharsets.UTF_8));
        ListView list = signInAndOpenCloudTab();
        tapMenu(list, 0, R.id.menu_share);
        unnamed.ShareLinkDialog dialog = (unnamed.ShareLinkDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNull(com.huawei.hidisk.cloud.view.activity.LinkShareUploadTest.blankButton(dialog.getWindow().getDecorView()));
        unnamed.DeviceUtils.isFastClick();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
        dialog.findViewById(R.id.copy_link).performClick();
        waitFor(() -> dialog.mShareLink != null);
        android.content.ClipboardManager clipboard = fileManager.getSystemService(android.content.ClipboardManager.class);
        waitFor(() -> clipboard.getPrimaryClip() != null);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(dialog.mShareLink) && copied.contains(dialog.mShareCode));
    }

    /** The picker's row of the file at path, once the list shows it. */
    private static int pickerRow(com.huawei.hidisk.view.fragment.base.FileBrowserFragment browser, String path)
            throws InterruptedException {
        java.util.function.IntSupplier row = () -> {
            for (int i = 0; i < browser.fileListAdapter.getCount(); i++) {
                if (path.equals(((unnamed.FileInfo2) browser.fileListAdapter.getItem(i)).getFilePath())) {
                    return i;
                }
            }
            return -1;
        };
        waitFor(() -> row.getAsInt() >= 0);
        return row.getAsInt();
    }

    /** Taps the picker's row of the file at path, once the list shows it. */
    private static void tapRow(com.huawei.hidisk.view.fragment.base.FileBrowserFragment browser, String path)
            throws InterruptedException {
        findView(browser.getView(), ListView.class).performItemClick(null, pickerRow(browser, path), 0);
        ShadowLooper.idleMainLooper();
    }

    /** Upload from phone: the picker opens where the Browse tab finds the phone's storage, and the user opens it. */
    private org.robolectric.android.controller.ActivityController<FilePickerActivity> openPicker(ListView list)
            throws InterruptedException {
        tapMenu(list, -1, R.id.menu_upload_from_local);
        org.robolectric.android.controller.ActivityController<FilePickerActivity> shown =
                Robolectric.buildActivity(FilePickerActivity.class, Shadows.shadowOf(fileManager).getNextStartedActivity()).setup();
        tapRow(pickerList(shown.get()), Environment.getExternalStorageDirectory().getPath());
        return shown;
    }

    private static com.huawei.hidisk.view.fragment.base.FileBrowserFragment pickerList(FilePickerActivity picker) {
        return (com.huawei.hidisk.view.fragment.base.FileBrowserFragment) picker.getCurrentFragment();
    }

    /** The picker opened on the phone's storage, the file tapped: its result goes back to the Cloud tab. */
    private void pickAndUpload(ListView list, String name) throws InterruptedException {
        org.robolectric.android.controller.ActivityController<FilePickerActivity> shown = openPicker(list);
        FilePickerActivity picker = shown.get();
        tapRow(pickerList(picker), new java.io.File(Environment.getExternalStorageDirectory(), name).getPath());
        assertTrue(picker.isFinishing());
        shown.pause().stop().destroy();
        Shadows.shadowOf(fileManager).receiveResult(shown.getIntent(), Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
    }

    /** The picked phone file goes up into the folder shown, though the phone is full. */
    @Test
    public void pickedPhoneFileIsUploaded() throws Exception {
        java.io.File memo = new java.io.File(Environment.getExternalStorageDirectory(), "memo.txt");
        java.nio.file.Files.write(memo.toPath(), "memo".getBytes(StandardCharsets.UTF_8));
        // The memo was written three days ago.
        long written = System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000;
        memo.setLastModified(written);
        // The user's cloud space is 10 bytes; the phone is full.
        server.setCapacity(10);
        ListView list = signInAndOpenCloudTab();
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 0, 0);
        pickAndUpload(list, "memo.txt");
        waitFor(() -> child(LocalDriveServer.ROOT_ID, "memo.txt") != null
                && unnamed.UploadManager.getInstance().getUploadingTransferItems().isEmpty());
        // The list shown lists it when the upload ends.
        waitFor(() -> rowOf(list, "memo.txt") >= 0);
        assertEquals("memo", new String(server.content(child(LocalDriveServer.ROOT_ID, "memo.txt").get("id").getAsString()),
                StandardCharsets.UTF_8));
        // The drive and, after a sync, the row keep the memo's own date.
        for (String time : new String[] {"editedTime", "createdTime"}) {
            assertEquals(memo.lastModified(), com.huawei.cloud.base.util.DateTime.parseRfc3339(
                    child(LocalDriveServer.ROOT_ID, "memo.txt").get(time).getAsString()).getValue());
        }
        tabs.getChildAt(FileManager.TAB_MINE).performClick();
        ListView synced = openCloudTab();
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new java.util.Date(written))
                + " - 4 B", rowText(synced, rowOf(synced, "memo.txt")));
    }

    /** In the picker Back goes up from the phone's storage to the storage list, and Back there closes it with no file. */
    @Test
    public void pickerBackGoesUpAFolderThenCloses() throws Exception {
        java.io.File memo = new java.io.File(Environment.getExternalStorageDirectory(), "memo.txt");
        java.nio.file.Files.write(memo.toPath(), "memo".getBytes(StandardCharsets.UTF_8));
        FilePickerActivity picker = openPicker(signInAndOpenCloudTab()).get();
        pickerRow(pickerList(picker), memo.getPath());
        picker.onBackPressed();
        pickerRow(pickerList(picker), memo.getParent());
        picker.onBackPressed();
        assertTrue(picker.isFinishing() && Shadows.shadowOf(picker).getResultIntent() == null);
    }

    /** In the picker a phone file picked by a long press and dropped on a folder's row moves into that folder. */
    @Test
    public void pickerFileDroppedOnAFolderMovesThere() throws Exception {
        java.io.File phone = Environment.getExternalStorageDirectory();
        new java.io.File(phone, "Box").mkdir();
        java.nio.file.Files.write(new java.io.File(phone, "memo.txt").toPath(), "memo".getBytes(StandardCharsets.UTF_8));
        com.huawei.hidisk.view.fragment.base.FileBrowserFragment browser = pickerList(openPicker(signInAndOpenCloudTab()).get());
        ListView rows = findView(browser.getView(), ListView.class);
        int memo = pickerRow(browser, new java.io.File(phone, "memo.txt").getPath());
        rows.getOnItemLongClickListener().onItemLongClick(rows, new android.view.View(fileManager), memo, memo);
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.dropOnRow(rows, pickerRow(browser, new java.io.File(phone, "Box").getPath()));
        waitFor(() -> new java.io.File(phone, "Box/memo.txt").isFile() && !new java.io.File(phone, "memo.txt").exists());
    }

    /** The "Upgrade cloud space" offer that a refused upload shows, once it is showing. */
    private static android.app.AlertDialog upgradeOffer() {
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return shown instanceof android.app.AlertDialog && shown.isShowing() && "Upgrade cloud space".equals(
                ((android.app.AlertDialog) shown).getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString())
                ? (android.app.AlertDialog) shown : null;
    }

    /** An upload the full drive refused keeps its row, which says it is not on the drive; a tap on it tries again. */
    @Test
    public void refusedUploadsRowShowsItsState() throws Exception {
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "long.txt").toPath(),
                "a longer text".getBytes(StandardCharsets.UTF_8));
        server.setCapacity(10);
        ListView list = signInAndOpenCloudTab();
        pickAndUpload(list, "long.txt");
        String refused = fileManager.getString(R.string.netdisk_space_not_enough_new);
        waitFor(() -> upgradeOffer() != null && rowOf(list, "long.txt") >= 0
                && refused.equals(rowText(list, rowOf(list, "long.txt"))));
        upgradeOffer().dismiss();
        ShadowLooper.idleMainLooper();
        int row = rowOf(list, "long.txt");
        list.performItemClick(list.getChildAt(row), row, row);
        waitFor(() -> upgradeOffer() != null && refused.equals(rowText(list, rowOf(list, "long.txt"))));
        assertNull(child(LocalDriveServer.ROOT_ID, "long.txt"));
    }

    /**
     * The HUAWEI ID app signs out while the app is open: the Cloud tab goes, Mine shows its sign-in and the
     * transfer lists hold nothing of the account; signed in again, the Cloud tab lists the drive.
     */
    @Test
    public void hostsSignOutDropsTheCloudTabUntilTheNextSignIn() throws Exception {
        String a = server.addFile(LocalDriveServer.ROOT_ID, "a.txt", "a".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        server.addFile(LocalDriveServer.ROOT_ID, "b.txt", "b".getBytes(StandardCharsets.UTF_8));
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "memo.txt").toPath(),
                "memo".getBytes(StandardCharsets.UTF_8));
        ListView list = signInAndOpenCloudTab();
        assertEquals(2, list.getCount());
        tapMenu(list, 0, R.id.menu_download);
        pickAndUpload(list, "memo.txt");
        waitFor(() -> "a".equals(downloaded(a)) && child(LocalDriveServer.ROOT_ID, "memo.txt") != null
                && unnamed.UploadManager.getInstance().getUploadingTransferItems().isEmpty());

        CloudDriveJobsTest.hostSignsOutAndBroadcasts();
        ShadowLooper.idleMainLooper();
        assertEquals(3, tabs.getChildCount());
        TextView signIn = (TextView) ((ViewGroup) fileManager.getCurrentFragment().getView()).getChildAt(3);
        assertEquals("Sign in with HUAWEI ID", signIn.getText().toString());
        com.huawei.hidisk.cloud.view.activity.DownAndUpActivity transfers = Robolectric.buildActivity(
                com.huawei.hidisk.cloud.view.activity.DownAndUpActivity.class).setup().get();
        assertEquals(0, ((ListView) transfers.getDownloadFragment().getView()).getCount());
        assertEquals(0, ((ListView) ((Fragment) transfers.getUploadFragment()).getView()).getCount());

        CloudDriveJobsTest.hostSignsIn();
        signIn.performClick();
        waitFor(() -> tabs.getChildCount() == 4);
        runStartedSyncService();
        assertEquals(3, openCloudTab().getCount());
    }
}
