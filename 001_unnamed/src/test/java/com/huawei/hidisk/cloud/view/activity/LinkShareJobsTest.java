/*
 * Drives the link-share flow end to end under Robolectric against a local drive server started
 * signed in on Wi-Fi. Links are made through ShareOperateUtil with a handler that records what it
 * is posted, opened as VIEW intents into LinkShareActivity, unlocked by typing a code into
 * ShareLinkDialogUtil's dialog, and saved through SaveFileCloudManager. The work finishes after
 * the calls return, so each helper polls up to 200 times, 25 ms apart, idling the main looper
 * between tries, which gives about five seconds before a test fails. Singletons carry state from
 * one test to the next, and setUp clears the drive builder cache and sets the root id before each
 * test.
 */
package com.huawei.hidisk.cloud.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.AccountManager4;
import unnamed.CloudFileInfo;
import unnamed.SaveFileCloudManager;
import unnamed.SaveFileItem;
import unnamed.SaveFileTask;
import unnamed.ShareLinkDialogUtil;
import unnamed.ShareLinkUtil;
import unnamed.ShareOperateUtil;

/** Share links against the local drive server: a link opened from its address, its files saved; a wrong code; an expired one. */
@RunWith(RobolectricTestRunner.class)
public class LinkShareJobsTest {
    /**
     * Started in setUp and stopped in tearDown; tests add files to it and check its children and
     * content to see what the app did.
     */
    private LocalDriveServer server;

    /** Records what the share tasks post, as the share screens' handlers get it. */
    private final List<Message> posted = new ArrayList<>();

    /**
     * Bound to the main looper, so handleMessage runs only when the test idles that looper, which
     * await does on each pass.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message, because the looper recycles the delivered one
            // after handleMessage returns and its what and obj would not last.
            posted.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
        // The manager is reached through getInstance and so outlives a single test; its cached
        // builders are dropped before each one.
        DriveExpandBuilderManager.getInstance().clearCacheDriveExpand();
        // The drive's root as the first sync stores it.
        AccountManager4.getInstance().setRootFileId(LocalDriveServer.ROOT_ID);
        // Robolectric then makes startActivity throw for an intent that resolves to no declared
        // activity, so every screen a test starts must exist in the manifest.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() {
        CloudDriveJobsTest.stopSignedIn(server);
    }

    /**
     * Returns the first recorded message whose what matches, checking after each looper idle.
     * Messages are never removed, so a later call for the same what returns the earlier message
     * again unless the test clears posted.
     */
    private Message await(int what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (Message m : posted) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(25);
        }
        // On timeout the error lists every recorded what=obj pair, so the failure shows what did
        // arrive.
        StringBuilder got = new StringBuilder();
        for (Message m : posted) {
            got.append(' ').append(m.what).append('=').append(m.obj);
        }
        throw new AssertionError("no message " + what + ", got" + got);
    }

    /** The share page's selection of one cloud file, turned into a link by CreateShareLinkTask. */
    private Share createLink(String fileId, int days) throws InterruptedException {
        CloudFileInfo file = new CloudFileInfo();
        file.setFileId(fileId);
        file.setFileName("photo.txt");
        List<CommonFileBean> selected = new ArrayList<>();
        selected.add(file);
        // The selection is kept on the ShareLinkUtil singleton, so it stays there for later calls
        // until another selection replaces it.
        ShareLinkUtil.getInstance().setSelectedFiles(selected);
        // The code "1234" given here is the one the tests later type or pass when opening or
        // saving the link.
        Share request = ShareLinkUtil.getInstance().createShare(days, "photo.txt", "1234");
        ShareOperateUtil.newCreateShareLinkTask(request, handler);
        // Blocks until a message with what 9 is recorded and takes its obj as the made Share; a
        // test making a second link must clear posted first.
        return (Share) await(9).obj;
    }

    /** Saving into a folder the drive no longer has fails for good: fail code 5003, not retried. */
    @Test
    public void saveIntoAMissingFolderFailsWithoutRetry() throws Exception {
        // addFile returns the file's JSON, and its id string is what the link and the save refer
        // to.
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share created = createLink(fileId, 7);
        CloudFileInfo file = new CloudFileInfo();
        file.setFileId(fileId);
        file.setFileName("photo.txt");
        // An id the server was never given, used as the save's target folder.
        CloudFileInfo gone = new CloudFileInfo();
        gone.setFileId("gone");
        gone.setFileName("Gone");
        SaveFileItem item = SaveFileCloudManager.getInstance().shareSaveFile(
                new ArrayList<>(Collections.singletonList(file)), gone, created.getId(), "1234");
        SaveFileCloudManager.getInstance().createSaveFileTask(item);
        // Polls the item itself instead of a message, waiting up to about five seconds for a fail
        // code to be set.
        for (int i = 0; i < 200 && item.getFailCode() == null; i++) {
            Thread.sleep(25);
        }
        assertEquals("5003", item.getFailCode());
        // The root still holds one child, the original, so no copy landed there.
        assertTrue(server.children(LocalDriveServer.ROOT_ID).size() == 1);
    }

    /** A save whose task query the drive refuses for the link's receive limit (403/4943) keeps that reason, not the invalid link's. */
    @Test
    public void aSaveRefusedForTheReceiveLimitIsNotTakenForAnInvalidLink() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share created = createLink(fileId, 7);
        CloudFileInfo file = new CloudFileInfo();
        file.setFileId(fileId);
        file.setFileName("photo.txt");
        CloudFileInfo root = new CloudFileInfo();
        root.setFileId(LocalDriveServer.ROOT_ID);
        SaveFileItem item = SaveFileCloudManager.getInstance().shareSaveFile(
                new ArrayList<>(Collections.singletonList(file)), root, created.getId(), "1234");
        // The drive's reply to the task query, as doGetTask gets it.
        String body = "{\"error\":{\"code\":403,\"message\":\"receive count beyond limit\","
                + "\"errorDetail\":[{\"errorCode\":\"21004943\"}]}}";
        // The task's exception handler is fed the 403 directly, with the detail code in its body,
        // so the server plays no part in this case and the task never runs.
        new SaveFileTask(2, 7, item).dealGetTaskException(new HttpResponseException(403, "Forbidden", body, null));
        assertEquals("26084943", item.getFailCode());
    }

    /** The link's address opened (a VIEW): LinkShareActivity queries it and asks for its code. */
    private LinkShareActivity openLink(Share created) throws InterruptedException {
        // Limited to this app's package, so resolution has to find LinkShareActivity's intent
        // filter for the link's address.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(created.getLink()));
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(LinkShareActivity.class.getName(), target.activityInfo.name);
        // Once resolution is checked, the intent names the activity explicitly, as a resolved
        // intent would arrive.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(LinkShareActivity.class, view).setup().get();
    }

    private void enterCode(String code) throws InterruptedException {
        // Polls the static getter until it returns the code field, idling the looper so the dialog
        // can be shown.
        for (int i = 0; i < 200 && ShareLinkDialogUtil.getShareCodeInput() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShareLinkDialogUtil.getShareCodeInput().setText(code);
        // The click's outcome comes later, so callers poll for whatever it causes.
        ShareLinkDialogUtil.button.performClick();
    }

    /**
     * Each call takes one intent off the shadow's queue, so two calls return two different started
     * activities; assertNotNull fails the test if none comes in about five seconds.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(next);
        return next;
    }

    /** The link opened and its code typed: the screen of its files, under the "My drive" save button. */
    private ViewGroup linkFiles(Share created) throws InterruptedException {
        LinkShareActivity activity = openLink(created);
        enterCode("1234");
        // The intent started after a right code is built into a second LinkShareActivity, the one
        // listing the files.
        Intent files = nextStarted(activity);
        LinkShareActivity list = Robolectric.buildActivity(LinkShareActivity.class, files).setup().get();
        // The first child of the content frame is the screen's root layout; callers treat its
        // child 0 as the save button and child 1 as the file list.
        return (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void openedLinkListsItsFilesAndSavesThemIntoMyDrive() throws Exception {
        // A folder with null content holds the shared file, so the root starts with one child and
        // a save adds a second.
        String folderId = server.addFile(LocalDriveServer.ROOT_ID, "Shared", null).get("id").getAsString();
        String fileId = server.addFile(folderId, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share created = createLink(fileId, 7);

        ViewGroup root = linkFiles(created);
        ListView rows = (ListView) root.getChildAt(1);
        // The adapter's items are the file names as plain strings.
        assertEquals("photo.txt", rows.getAdapter().getItem(0));

        // Clicks the save button, then waits for the root to gain its second child.
        root.getChildAt(0).performClick();
        for (int i = 0; i < 200 && server.children(LocalDriveServer.ROOT_ID).size() < 2; i++) {
            Thread.sleep(25);
        }
        // The copy is picked by name, since the Shared folder is the root's other child, and its
        // bytes must match the original's.
        JsonObject copy = server.children(LocalDriveServer.ROOT_ID).stream()
                .filter(f -> "photo.txt".equals(f.get("fileName").getAsString())).findFirst().get();
        assertEquals("shared bytes", new String(server.content(copy.get("id").getAsString()), StandardCharsets.UTF_8));
    }

    /** With the drive full of the user's files the save into My drive copies nothing and says so. */
    @Test
    public void savingIntoAFullDriveSavesNothingAndSaysSo() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        server.addFile(LocalDriveServer.ROOT_ID, "backup.bin", new byte[100]);
        // "shared bytes" is 12 bytes, so the capacity is 112, exactly what the two files use,
        // leaving no room for a 12-byte copy.
        server.setCapacity("shared bytes".length() + 100);
        Share created = createLink(fileId, 7);

        linkFiles(created).getChildAt(0).performClick();
        String told = "Not enough cloud storage to save the files.";
        // Idles the looper on each pass so a toast posted from the save's result gets shown.
        for (int i = 0; i < 200 && !told.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(told, ShadowToast.getTextOfLatestToast());
        // Still only the two original files, so no partial copy was left behind.
        assertEquals(2, server.children(LocalDriveServer.ROOT_ID).size());
    }

    @Test
    public void aWrongCodeIsSaidInTheCodeDialog() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        LinkShareActivity activity = openLink(createLink(fileId, 7));
        // A code other than the 1234 the link was made with.
        enterCode("0000");
        // Waits for the error tip to turn visible; the button keeping its label shows the dialog
        // still asks for a code.
        for (int i = 0; i < 200 && ShareLinkDialogUtil.getErrorTipsView().getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("Wrong share code. Enter it again.", ShareLinkDialogUtil.getErrorTipsView().getText().toString());
        assertEquals("Extract file", ShareLinkDialogUtil.button.getText().toString());
    }

    /** Two links whose codes are known, opened one after the other from the link screen: each opens on its own files. */
    @Test
    public void aSecondLinkWithItsCodeOpensOnItsOwnFiles() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share first = createLink(fileId, 7);
        // Drops the first link's message so createLink's await finds the second link's instead of
        // returning the first again.
        posted.clear();
        Share second = createLink(fileId, 7);
        // Only the first link is opened; the activity then serves as context and host for both
        // view calls.
        LinkShareActivity activity = openLink(first);
        // As ReceiveShortLinkHandler hands on each queried link, its code kept.
        for (Share created : new Share[] {first, second}) {
            // Each link is queried with the known code, and the queried Share is given that code
            // before viewShareLink receives it.
            Share queried = ShareOperateUtil.queryShareInfo(created.getId(), "1234");
            queried.setShareCode("1234");
            ShareLinkDialogUtil.viewShareLink(activity, queried, handler, activity);
        }
        List<String> both = Arrays.asList(first.getId(), second.getId());
        List<String> opened = new ArrayList<>();
        // Collects the shareId extra of each started intent until both ids appear; comparing as
        // sets accepts either order and ignores repeats.
        for (int i = 0; i < 200 && !opened.containsAll(both); i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                opened.add(next.getStringExtra("shareId"));
            }
            Thread.sleep(25);
        }
        assertEquals(new HashSet<>(both), new HashSet<>(opened));
    }

    @Test
    public void anExpiredLinkOpensTheErrorScreen() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share created = createLink(fileId, 1);
        // The link is valid for one day and the clock moves ahead 2 × 24 × 3600 × 1000 =
        // 172,800,000 ms, two days, so the link is past its end when opened.
        server.advanceClock(2L * 24 * 3600 * 1000);

        // Opening the expired link starts the error screen instead of bringing up the code dialog.
        Intent next = nextStarted(openLink(created));
        assertEquals(LinkShareErrorActivity.class.getName(), next.getComponent().getClassName());
        LinkShareErrorActivity screen = Robolectric.buildActivity(LinkShareErrorActivity.class, next).setup().get();
        // The tip view's id comes from the cloud module's R, while the expected text comes from
        // the common module's R imported at the top.
        TextView tip = screen.findViewById(com.huawei.hidisk.cloud.R.id.tip_text);
        assertEquals(screen.getString(R.string.share_link_invalid_exception_tip), tip.getText().toString());
    }
}
