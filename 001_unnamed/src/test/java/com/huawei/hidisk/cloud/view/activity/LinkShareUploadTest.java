package com.huawei.hidisk.cloud.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.strongbox.BoxTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import start.StartSupport;
import unnamed.DeviceUtils;
import unnamed.ShareDateSetDialog;
import unnamed.ShareLinkDialog;

/** A file another app shares to the link-share screen: uploaded to the drive, then its link made. */
@RunWith(RobolectricTestRunner.class)
public class LinkShareUploadTest {
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
    }

    @After
    public void tearDown() {
        CloudDriveJobsTest.stopSignedIn(server);
    }

    /** Another app's provider, serving the user's files of its folder by name. */
    public static class NotesProvider extends ContentProvider {
        static final String AUTHORITY = "com.example.notes.files";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory(),
                    uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The same app streaming each file through a pipe, whose size reads 0 (a named one: Robolectric's
     * createPipe is a plain file).
     */
    public static class PipeNotesProvider extends NotesProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
            File pipe = new File(file.getPath() + ".pipe");
            try {
                new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
            } catch (IOException | InterruptedException e) {
                throw new FileNotFoundException(e.toString());
            }
            new Thread(() -> {
                try {
                    Files.write(pipe.toPath(), Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            return ParcelFileDescriptor.open(pipe, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** Shares a new local file to LinkShareActivity and returns its upload-and-share dialog. */
    private ShareLinkDialog shareFile(String name, String text) throws Exception {
        return shareFile(name, text, null);
    }

    /** As above, by a file uri or (provider not null) by a content uri of another app's provider. */
    private ShareLinkDialog shareFile(String name, String text, Class<? extends ContentProvider> provider)
            throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Uri uri = Uri.fromFile(file);
        if (provider != null) {
            StartSupport.installHostProvider(provider, NotesProvider.AUTHORITY, "com.example.notes");
            uri = Uri.parse("content://" + NotesProvider.AUTHORITY + "/" + name);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, uri);
        Robolectric.buildActivity(LinkShareActivity.class, send).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareLinkDialog && dialog.isShowing());
        return (ShareLinkDialog) dialog;
    }

    /** The dialogs drop a second tap within half a second of the last one (of any test). */
    private static void tapLater() {
        DeviceUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
    }

    private static Share awaitLink(ShareLinkDialog dialog) throws InterruptedException {
        for (int i = 0; i < 600 && dialog.mShareLink == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull("no link made", dialog.mShareLink);
        return dialog.mShareInfo;
    }

    /** Checks the shared file went up with its text and its link got the code the dialog shows. */
    private Share awaitUploadedLink(ShareLinkDialog dialog, String name, String text) throws Exception {
        String code = ((TextView) dialog.findViewById(R.id.share_code_info)).getText().toString();
        Share share = awaitLink(dialog);
        JsonObject uploaded = server.children(LocalDriveServer.ROOT_ID).stream()
                .filter(f -> name.equals(f.get("fileName").getAsString())).findFirst().get();
        assertEquals(text, new String(server.content(uploaded.get("id").getAsString()), StandardCharsets.UTF_8));
        assertEquals(code, share.getShareCode());
        return share;
    }

    /** Whether the view, or a view in it, shows a word or a drawable. */
    private static boolean showsSomething(View view) {
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The first button on screen in the view that shows no word, or null. */
    public static View blankButton(View view) {
        if (view instanceof Button && view.isShown() && ((Button) view).getText().length() == 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = blankButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the dialog's control, as the screen delivers it. */
    private static void tap(Dialog dialog, int id) {
        tapLater();
        BoxTestSupport.touch(dialog.findViewById(id));
    }

    @Test
    public void sharedFileIsUploadedItsLinkCopiedAndTheDialogClosed() throws Exception {
        ShareLinkDialog dialog = shareFile("report.txt", "quarterly numbers");
        Share share = awaitUploadedLink(dialog, "report.txt", "quarterly numbers");
        String code = share.getShareCode();
        assertEquals(Integer.valueOf(14), share.getExpirationDays());

        // Each send channel and the close control is on screen, with a word or a drawable.
        for (int id : new int[] {R.id.we_chat, R.id.qq, R.id.email, R.id.more, R.id.copy_link, R.id.qr_code,
                R.id.send_file, R.id.actiobar_icon2}) {
            View control = dialog.findViewById(id);
            assertTrue(control.toString(), control.getWidth() > 0 && control.getHeight() > 0 && showsSomething(control));
        }

        // The copy channel sends the link as it was made, with its code.
        tap(dialog, R.id.copy_link);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(dialog.mShareLink) && copied.contains(code));

        tap(dialog, R.id.actiobar_icon2);
        assertFalse(dialog.isShowing());
    }

    /** The phone turned just after a file is shared: the turned screen sends nothing again, so one file and one link come of it. */
    @Test
    public void turningThePhoneAfterSharingSendsTheFileOnce() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "turned.txt");
        Files.write(file.toPath(), "sent once".getBytes(StandardCharsets.UTF_8));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Robolectric.buildActivity(LinkShareActivity.class, send).setup()
                .configurationChange(com.huawei.hidisk.view.fragment.base.BrowseFolderTest.turn("+land"));
        // The user waits until each of the file's notifications says its link is made.
        String made = RuntimeEnvironment.getApplication().getString(R.string.share_link_create_success, "turned.txt");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 600 && (titles.isEmpty() || !titles.stream().allMatch(made::equals)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            titles.clear();
            for (Notification n : Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(
                    NotificationManager.class)).getAllNotifications()) {
                String title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
                if (title.contains("turned.txt")) {
                    titles.add(title);
                }
            }
        }
        assertEquals(Collections.singletonList(made), titles);
        assertEquals(1, server.children(LocalDriveServer.ROOT_ID).size());
    }

    /** A file another app shares by a content uri of its own provider goes up and gets its link too. */
    @Test
    public void fileSharedByAnotherAppsProviderIsUploadedAndLinked() throws Exception {
        ShareLinkDialog dialog = shareFile("minutes.txt", "board minutes", NotesProvider.class);
        assertNotNull(awaitUploadedLink(dialog, "minutes.txt", "board minutes").getShareCode());
    }

    /** One whose provider streams the file through a pipe goes up whole, not as an empty file. */
    @Test
    public void fileStreamedByAnotherAppsProviderIsUploadedWhole() throws Exception {
        ShareLinkDialog dialog = shareFile("agenda.txt", "items to discuss", PipeNotesProvider.class);
        awaitUploadedLink(dialog, "agenda.txt", "items to discuss");
    }

    /** An image another app shares that can't be decoded goes nowhere: the screen closes and uploads nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedImageThatCannotBeDecodedIsNotUploaded() throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), "broken.png").toPath(),
                "not an image".getBytes(StandardCharsets.UTF_8));
        StartSupport.installHostProvider(NotesProvider.class, NotesProvider.AUTHORITY, "com.example.notes");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + NotesProvider.AUTHORITY + "/broken.png"));
        assertTrue(Robolectric.buildActivity(LinkShareActivity.class, send).setup().get().isFinishing());
    }

    /** With the drive full the shared file does not go up: the dialog says why and makes no link. */
    @Test
    public void aFullDriveTakesNoSharedFileAndSaysSo() throws Exception {
        server.setCapacity(0);
        ShareLinkDialog dialog = shareFile("full.txt", "no room");
        TextView reason = dialog.findViewById(R.id.create_fail_reason);
        for (int i = 0; i < 600 && reason.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("Not enough cloud storage to upload the file.", reason.getText().toString());
        assertNull(dialog.mShareLink);
        assertTrue(server.children(LocalDriveServer.ROOT_ID).isEmpty());
    }

    /** A custom end date ten days ahead makes ten valid days, as the dialog then shows. */
    @Test
    public void customEndDateSetsTheLinksValidDays() throws Exception {
        ShareLinkDialog dialog = shareFile("plan.txt", "next steps");
        tapLater();
        dialog.findViewById(R.id.link_time_item).performClick();
        ShareDateSetDialog days = (ShareDateSetDialog) ShadowDialog.getLatestDialog();
        ListView list = days.findViewById(R.id.date_set_list);
        int custom = list.getAdapter().getCount() - 1;
        tapLater();
        list.performItemClick(null, custom, custom);

        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 10);
        ((DatePicker) Shadows.shadowOf(picker).getView()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH),
                end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, dialog.mValidDays);
        assertTrue(dialog.mLinkTimeInfo.getText().toString().contains("10"));
    }

    /** While the file goes up and once its link is made, every button the dialog shows has a word. */
    @Test
    public void noButtonOfTheShareDialogIsBlank() throws Exception {
        ShareLinkDialog dialog = shareFile("notes.txt", "meeting notes");
        assertNull(blankButton(dialog.getWindow().getDecorView()));
        awaitLink(dialog);
        assertNull(blankButton(dialog.getWindow().getDecorView()));
    }

    /** The QR code's Save, or Back on it, brings the share dialog back with its link, which Copy link still copies. */
    @Test
    public void shareDialogComesBackAfterTheQrCode() throws Exception {
        ShareLinkDialog dialog = shareFile("poster.txt", "the poster");
        String link = awaitLink(dialog).getLink();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        for (boolean save : new boolean[] {true, false}) {
            tap(dialog, R.id.qr_code);
            android.app.AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(qr.isShowing() && !dialog.isShowing());
            if (save) {
                tap(qr, R.id.save_to_gallery);
            } else {
                qr.onBackPressed();
                ShadowLooper.idleMainLooper();
            }
            assertTrue(!qr.isShowing() && dialog.isShowing());
            assertEquals(link, dialog.mShareLink);
            clipboard.clearPrimaryClip();
            tap(dialog, R.id.copy_link);
            String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(copied, copied.contains(link) && copied.contains(dialog.mShareCode));
        }
    }
}
