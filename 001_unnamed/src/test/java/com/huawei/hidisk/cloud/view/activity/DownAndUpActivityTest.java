/*
 * These tests drive the transfer list activity against the local drive server set up through
 * CloudDriveJobsTest. Uploads go through UploadManager and downloads through DownloadManager, and
 * the main looper is idled in 50 ms steps while they run. Results are read either from the list
 * rows' name and size texts, gathered by collectNames, or from posted notifications, gathered by
 * notificationTexts. Two tests register a DataSetObserver that records any adapter change made off
 * the main thread and require none. Two others switch the shadow network off and on and tap row
 * buttons to pause and resume transfers, then check what the notification still says.
 */
package com.huawei.hidisk.cloud.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.filemanager.FileManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DatabaseUtil;
import unnamed.DownloadManager;
import unnamed.UploadManager;

/** The transfer notification opens the transfer list, which shows the upload and the download by name. */
@RunWith(RobolectricTestRunner.class)
public class DownAndUpActivityTest {
    /**
     * Assigned at the start of each test and handed to stopSignedIn in tearDown.
     */
    private LocalDriveServer server;

    @After
    public void tearDown() {
        CloudDriveJobsTest.stopSignedIn(server);
    }

    /**
     * Each round runs all ready main-looper work, then gives background threads 50 ms. idleFor(10)
     * waits about half a second.
     */
    private static void idleFor(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Uploads the phone's files into the drive's root, as a paste into the cloud disk does. */
    private static void upload(ArrayList<String> paths) throws InterruptedException {
        // uploadFiles is called only after the manager reports its init complete, waiting at most
        // 100 × 50 ms. It must return true for the upload to have been accepted.
        UploadManager.getInstance().onLogin(false);
        for (int i = 0; i < 100 && !UploadManager.getInstance().isInitCompleted(); i++) {
            Thread.sleep(50);
        }
        assertTrue(UploadManager.getInstance().uploadFiles(paths, LocalDriveServer.ROOT_ID, -1, null, "", false, false, false, false));
    }

    @Test
    public void transferNotificationOpensTheListsOfTheUploadAndTheDownload() throws Exception {
        // Server running, app on Wi-Fi and signed in.
        server = CloudDriveJobsTest.startSignedInOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        // Makes Robolectric check that started activities resolve, so the notification's intent
        // must name a declared activity.
        Shadows.shadowOf(app).checkActivities(true);
        // The file is added and then synced, so the database has the row that the download below
        // reads.
        String id = server.addFile(LocalDriveServer.ROOT_ID, "photo.jpg", new byte[] {1, 2, 3}).get("id").getAsString();
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        CloudDriveJobsTest.waitForSync();
        DownloadManager.getInstance().onLogin(false);
        // Starts the download on the main-looper handler. The test only needs it to be listed by
        // name.
        assertTrue(DownloadManager.getInstance().startInitDownload(new Handler(Looper.getMainLooper()),
                new ArrayList<>(Collections.singletonList(DatabaseUtil.getInstance().queryFileById(id, true))), "", 3, app));

        File local = new File(app.getExternalFilesDir(null), "report.txt");
        Files.write(local.toPath(), "uploaded bytes".getBytes(StandardCharsets.UTF_8));
        upload(new ArrayList<>(Collections.singletonList(local.getPath())));
        idleFor(10);

        // A transfer's progress notification, tapped.
        PendingIntent tap = null;
        // The loop keeps the last notification that has a content intent. If none has one, tap
        // stays null.
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            tap = n.contentIntent != null ? n.contentIntent : tap;
        }
        tap.send();
        // Takes the intent that sending the PendingIntent started and checks its target class.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DownAndUpActivity.class.getName(), started.getComponent().getClassName());

        // Built from that same intent, so its action and extras decide what the activity shows
        // first.
        DownAndUpActivity activity = Robolectric.buildActivity(DownAndUpActivity.class, started).setup().get();
        idleFor(5);
        List<String> names = new ArrayList<>();
        // Walks the whole decor view, so names from both the upload and the download list are
        // collected.
        collectNames(activity.getWindow().getDecorView(), names);
        assertTrue(names.toString(), names.contains("report.txt"));
        assertTrue(names.toString(), names.contains("photo.jpg"));
    }

    /** Two uploads end while the upload list is open, as its notification opens it: the list shows both finished. */
    @Test
    public void uploadsEndingWithTheUploadListOpenShowInIt() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        // This test's app is a new process: it holds no earlier test's downloads.
        DownloadManager.getInstance().onLogout();
        org.robolectric.android.controller.ActivityController<DownAndUpActivity> shown = Robolectric.buildActivity(DownAndUpActivity.class,
                new Intent("com.huawei.hidisk.cloud.action.transfer.upload").setClass(app, DownAndUpActivity.class)).setup();
        // Turned three times, it holds one upload and one download list.
        for (String turn : new String[] {"+land", "+port", "+land"}) {
            shown.configurationChange(com.huawei.hidisk.view.fragment.base.BrowseFolderTest.turn(turn));
        }
        DownAndUpActivity activity = shown.get();
        assertEquals(2, activity.getFragmentManager().getFragments().size());
        // A shown list may be changed on the main thread only (a phone throws CalledFromWrongThreadException).
        List<String> otherThreads = Collections.synchronizedList(new ArrayList<>());
        ((ListView) ((Fragment) activity.getUploadFragment()).getView()).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The observer reports changes on any thread. Only calls from other threads are
                // recorded.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    otherThreads.add(Thread.currentThread().getName());
                }
            }
        });
        ArrayList<String> paths = new ArrayList<>();
        // Each file's content is its own name, so its size equals the name's length:
        // "Q-ride-log.csv" is 14 bytes and "notes.txt" is 9.
        for (String name : new String[] {"Q-ride-log.csv", "notes.txt"}) {
            File local = new File(app.getExternalFilesDir(null), name);
            Files.write(local.toPath(), name.getBytes(StandardCharsets.UTF_8));
            paths.add(local.getPath());
        }
        upload(paths);
        // Waits up to 200 rounds until both paths appear among the uploaded items.
        for (int i = 0; i < 200 && UploadManager.getInstance().getUploadedItems().stream()
                .filter(item -> paths.contains(item.getFilePath())).count() < 2; i++) {
            idleFor(1);
        }
        // Gives the open list time to take in the finished state before it is read.
        idleFor(5);
        List<String> texts = new ArrayList<>();
        collectNames(activity.getWindow().getDecorView(), texts);
        assertEquals(Collections.emptyList(), otherThreads);
        // collectNames adds a row's name and then its size text, and the list's toString joins
        // them with ", ". This produces "notes.txt, 9 B - Uploaded to …" for a finished row.
        assertTrue(texts.toString(), texts.toString().contains("Q-ride-log.csv, 14 B - Uploaded to")
                && texts.toString().contains("notes.txt, 9 B - Uploaded to"));
    }

    /** With the download list open, two downloads from the Cloud tab's menu (one of a file another device removed) show how they ended. */
    @Test
    public void cloudTabDownloadsEndInTheOpenDownloadList() throws Exception {
        // Only network and server here, no sign-in yet. Both files exist on the drive before the
        // app signs in and syncs.
        server = CloudDriveJobsTest.startOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        server.addFile(LocalDriveServer.ROOT_ID, "kept.txt", "kept".getBytes(StandardCharsets.UTF_8));
        String gone = server.addFile(LocalDriveServer.ROOT_ID, "gone.txt", "gone".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        FileManager fileManager = CloudDriveJobsTest.signIn();
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        CloudDriveJobsTest.waitForSync();
        ((ViewGroup) ((ViewGroup) fileManager.findViewById(com.huawei.hidisk.filemanager.R.id.content).getParent()).getChildAt(1))
                .getChildAt(FileManager.TAB_NETDISK).performClick();
        // Lets the Cloud tab build its list, whose view is taken next.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) fileManager.getCurrentFragment().getView();
        // Opened with no action, as a plain start of the transfer list.
        DownAndUpActivity activity = Robolectric.buildActivity(DownAndUpActivity.class,
                new Intent(app, DownAndUpActivity.class)).setup().get();
        ListView downloads = (ListView) activity.getDownloadFragment().getView();
        List<String> otherThreads = Collections.synchronizedList(new ArrayList<>());
        downloads.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    otherThreads.add(Thread.currentThread().getName());
                }
            }
        });
        // Another device removes gone.txt from the drive.
        HttpURLConnection delete = (HttpURLConnection) new URL(server.url() + "drive/v1/files/" + gone).openConnection();
        // Deletes directly on the server under another token, with no sync afterwards. The app's
        // database still lists gone.txt, so its download must fail.
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("Authorization", "Bearer other-device");
        assertEquals(204, delete.getResponseCode());
        // For rows 0 and 1 in turn, a long click selects the row and the download menu item starts
        // its download.
        for (int position = 0; position < 2; position++) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
            fileManager.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(com.huawei.hidisk.filemanager.R.id.menu_download));
        }
        // The expected rows, name then status, joined as collectNames and toString join them.
        // kept.txt holds 4 bytes, hence "4 B".
        String ended = "[gone.txt, Download failed, kept.txt, 4 B - Downloaded]";
        List<String> texts = new ArrayList<>();
        // Polls up to 200 rounds until the open list's rows read exactly as expected.
        for (int i = 0; i < 200 && !texts.toString().equals(ended); i++) {
            idleFor(1);
            // The rows the open list was told of (its count changes only when the list is told).
            texts.clear();
            // Reads only once the adapter reports both rows. A partial list would never match the
            // expected text.
            if (downloads.getCount() == 2) {
                collectNames(downloads, texts);
            }
        }
        assertEquals(ended, texts.toString());
        assertEquals(Collections.emptyList(), otherThreads);
    }

    /** The row's button of the transfer named name in the open list, tapped as a user taps, half a second after the last tap. */
    private static void tapButton(ListView downloads, String name) throws InterruptedException {
        // 600 ms is more than the half-second gap required between taps.
        Thread.sleep(600);
        // Only for its layout of the list (collectNames measures a ListView), so the rows exist.
        collectNames(downloads, new ArrayList<>());
        // Matches a row by the loadWidget button's tag: a DownloadItem2 by itemName or a
        // FileUploadInfo by file name. The first match is tapped.
        for (int i = 0; i < downloads.getChildCount(); i++) {
            View button = downloads.getChildAt(i).findViewById(R.id.loadWidget);
            Object tag = button == null ? null : button.getTag();
            if (tag instanceof unnamed.DownloadItem2 && name.equals(((unnamed.DownloadItem2) tag).itemName)
                    || tag instanceof unnamed.FileUploadInfo && name.equals(((unnamed.FileUploadInfo) tag).getFileName())) {
                button.performClick();
                idleFor(2);
                return;
            }
        }
        // Fails the test when no row's button carries that name.
        throw new AssertionError("no row " + name);
    }

    /**
     * Two files saved from the drive to the phone's Download folder wait for the network. In the transfer list the
     * user pauses one, goes on with it, then pauses the other: the notification still shows the saving, not both canceled.
     */
    @Test
    public void aSavePausedAndContinuedIsNotCountedCanceled() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        String a = server.addFile(LocalDriveServer.ROOT_ID, "a.txt", "aaaa".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        String b = server.addFile(LocalDriveServer.ROOT_ID, "b.txt", "bbbb".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        CloudDriveJobsTest.waitForSync();
        // Logs the download manager in before the saves are started.
        DownloadManager.getInstance().onLogin(false);
        // Wi-Fi is off, the phone is on mobile data: the saves wait for Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Only Wi-Fi's info is set to disconnected, which leaves mobile data as the connection.
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Both rows go to the phone's Download folder in one call, so the notification below
        // treats them as one batch.
        assertTrue(DownloadManager.getInstance().startInitDownload(new Handler(Looper.getMainLooper()), new ArrayList<>(
                java.util.Arrays.asList(DatabaseUtil.getInstance().queryFileById(a, true), DatabaseUtil.getInstance().queryFileById(b, true))),
                new File(android.os.Environment.getExternalStorageDirectory(), "Download").getPath(), 7, app));
        // Waits until both saves sit among the waiting tasks before the list is opened.
        for (int i = 0; i < 200 && DownloadManager.getInstance().waitingTasks.size() < 2; i++) {
            idleFor(1);
        }
        // The user opens the transfer list.
        DownAndUpActivity activity = Robolectric.buildActivity(DownAndUpActivity.class,
                new Intent(app, DownAndUpActivity.class)).setup().get();
        ListView downloads = (ListView) activity.getDownloadFragment().getView();
        idleFor(2);
        // Then it has no network, so a save that goes on waits for it.
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Pauses a.txt, resumes a.txt, then pauses b.txt. Each tap comes 600 ms after the one
        // before it.
        tapButton(downloads, "a.txt");
        tapButton(downloads, "a.txt");
        tapButton(downloads, "b.txt");
        // About 2 seconds for the notification to settle after the taps.
        idleFor(40);
        List<String> texts = notificationTexts(app);
        // a.txt still waits to be saved: the batch is not over.
        assertTrue(texts.toString(), texts.contains("Saving a.txt and others (2 items) to Download: null"));
        // Neither save may be reported as canceled.
        assertTrue(texts.toString(), !texts.toString().contains("canceled"));
    }

    /**
     * Offline, the user pauses an upload in the upload list; back on Wi-Fi, goes on with it and it ends. Offline again,
     * a second upload waits: the notification still tells of the uploading, not that the uploads are done.
     */
    @Test
    public void anUploadPausedAndContinuedIsNotCountedTwice() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Keeps the Wi-Fi info that startOnWifi installed, so it can be restored later.
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Offline: Wi-Fi is disconnected and there is no active network at all.
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[] {"a.txt", "b.txt"}) {
            File local = new File(app.getExternalFilesDir(null), name);
            Files.write(local.toPath(), name.getBytes(StandardCharsets.UTF_8));
            paths.add(local.getPath());
        }
        // Only a.txt is uploaded at first. b.txt is held back for the second offline period.
        upload(new ArrayList<>(paths.subList(0, 1)));
        idleFor(5);
        DownAndUpActivity activity = Robolectric.buildActivity(DownAndUpActivity.class,
                new Intent("com.huawei.hidisk.cloud.action.transfer.upload").setClass(app, DownAndUpActivity.class)).setup().get();
        ListView uploads = (ListView) ((Fragment) activity.getUploadFragment()).getView();
        idleFor(2);
        // Pauses a.txt while offline. Connectivity is restored, and the next tap on the same row
        // resumes it.
        tapButton(uploads, "a.txt");
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        tapButton(uploads, "a.txt");
        // Waits up to 200 rounds until a.txt's path shows up among the uploaded items.
        for (int i = 0; i < 200 && UploadManager.getInstance().getUploadedItems().stream()
                .noneMatch(item -> paths.get(0).equals(item.getFilePath())); i++) {
            idleFor(1);
        }
        // Offline again, so the upload of b.txt can only wait.
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        upload(new ArrayList<>(paths.subList(1, 2)));
        idleFor(10);
        List<String> texts = notificationTexts(app);
        // b.txt waits to be uploaded: the uploads are not done.
        assertTrue(texts.toString(), texts.toString().contains("Uploading b.txt"));
    }

    /** "title: text" of every notification posted. */
    private static List<String> notificationTexts(Application app) {
        List<String> texts = new ArrayList<>();
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // String concatenation turns a missing title or text into "null", which is why an
            // expected text can end in ": null".
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    private static void collectNames(View view, List<String> names) {
        if (view instanceof ListView) {
            // A ListView creates child views only during layout. Measuring and laying it out at a
            // fixed 480 × 800 gives it rows to walk.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        // Only the name and size TextViews are collected. Both ids must belong to TextViews, or
        // the cast fails.
        if (view.getId() == R.id.appName || view.getId() == R.id.appSize) {
            names.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first in child order, so within a row the name comes before its size.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
