/*
 * Drives the safe through Robolectric as a user would: each test builds a real activity, taps its
 * views or menu items, then builds the next activity from the intent Robolectric recorded, because
 * Robolectric records launches instead of running them. Results travel back the same way, through
 * receiveResult on the entry screen, so the chain from entry to setup or unlock to the main screen
 * is checked one step at a time. The tests share the StrongBoxManager singleton and its password
 * limiter. Background work is awaited with BoxTestSupport.waitFor and waitIdle.
 */
package com.huawei.hidisk.strongbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxMainActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxSetSecurityActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyPassWithFingerActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyQuesActivity;
import com.huawei.hidisk.view.fragment.strongbox.StrongBoxMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import unnamed.StrongBoxManager;

/** The safe as a user meets it: first run and setup, unlock, the opened safe's files, relock. */
@RunWith(RobolectricTestRunner.class)
// MainApplication's init chain does not build yet, so the plain Application runs (as in FileManagerTest).
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class StrongBoxEntryFlowTest {
    /**
     * Runs before every test; each test below creates, opens or locks a safe on top of what
     * BoxTestSupport.setUp prepares.
     */
    @Before
    public void setUp() throws Exception {
        BoxTestSupport.setUp();
    }

    /**
     * Replaces the field's whole text rather than appending, so a retry retypes the full value, as
     * the confirm field is retyped after the mismatch.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent nextStarted(Activity activity) {
        // This pops the recorded launch, so a second call returns the launch after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails the test right here when nothing was started, instead of failing later on a null
        // intent.
        assertNotNull(next);
        return next;
    }

    /** The tip under the unlock screen's password field, or null. */
    private static String tip(Activity unlock) {
        // The tip is set on the layout that wraps the field, not on the EditText, so getError is
        // read from the layout; null means no tip yet, which waitFor uses as "the try is not
        // counted yet".
        CharSequence error = ((com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout) unlock
                .findViewById(R.id.strongbox_virify_pass_layout)).getError();
        return error == null ? null : error.toString();
    }

    /** A new user (the privacy statement not agreed yet) on the Mine tab. */
    private static FileManager newUserOnMine() {
        // Clearing the local confirmation and the privacy flag makes the next FileManager act as
        // on a first run, which is why the safe asks for Agree later.
        unnamed.AppManager.getInstance().clearManageLocalConfirmed();
        unnamed.AppConfig.privacyConfirmed = false;
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        // Switches tabs directly with a null menu item instead of tapping the bottom bar; the idle
        // lets the fragment change run so getCurrentFragment returns Mine.
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        return fileManager;
    }

    /** Mine's safe tapped: the safe's entry screen. */
    private static StrongBoxActivity openSafe(FileManager fileManager) {
        // Clicks Mine's root view; the launch it records is then built into a real entry activity
        // with that same intent.
        fileManager.getCurrentFragment().getView().performClick();
        StrongBoxActivity entry = Robolectric.buildActivity(StrongBoxActivity.class,
                shadowOf(fileManager).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /**
     * Overrides the class-wide plain Application with MainApplication for this test only.
     */
    @Test
    @org.robolectric.annotation.Config(application = com.huawei.hidisk.MainApplication.class)
    public void firstRunCreatesASafeAndOpensIt() throws Exception {
        // A new user: the privacy statement is not agreed yet. Mine -> the safe -> Agree.
        FileManager fileManager = newUserOnMine();
        StrongBoxActivity entry = openSafe(fileManager);
        // The idle after Agree flushes posted work so the startup screen is in place before its
        // views are looked up.
        BoxTestSupport.click(entry, "Agree");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("agreeing keeps the safe open", entry.isFinishing());
        View create = entry.findViewById(R.id.strongbox_startup_create);
        assertNotNull("first run shows the startup screen", create);
        create.performClick();
        // Create starts the setup screen for a result; the recorded request keeps its intent so
        // the result can be sent back with it later.
        ShadowActivity.IntentForResult setup = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(StrongBoxSetSecurityActivity.class.getName(), setup.intent.getComponent().getClassName());

        StrongBoxSetSecurityActivity security = Robolectric.buildActivity(StrongBoxSetSecurityActivity.class, setup.intent)
                .setup().get();
        type(security, R.id.strongbox_set_password, BoxTestSupport.PASSWORD);
        // The confirmation differs on purpose: Done must be refused and the screen kept; then the
        // confirmation is retyped to match and Done is tapped again.
        type(security, R.id.strongbox_set_password_confirm, "other");
        type(security, R.id.strongbox_set_question, "First pet?");
        type(security, R.id.strongbox_set_answer, "rex");
        security.findViewById(R.id.strongbox_set_done).performClick();
        assertFalse("mismatched passwords are refused", security.isFinishing());
        type(security, R.id.strongbox_set_password_confirm, BoxTestSupport.PASSWORD);
        security.findViewById(R.id.strongbox_set_done).performClick();
        // Saving does not finish within the click, so the test polls for the screen to finish
        // instead of asserting right away.
        BoxTestSupport.waitFor("the new safe", security::isFinishing);
        // The setup screen reports result code 1, and the manager's state becomes 2, the same
        // state the other tests read while a safe is open.
        assertEquals(1, shadowOf(security).getResultCode());
        assertEquals(2, StrongBoxManager.getInstance().getBoxState());

        // The entry screen gets the setup's result by hand with the request's own intent; it then
        // launches the main screen with the password in the passwd extra.
        shadowOf(entry).receiveResult(setup.intent, 1, shadowOf(security).getResultIntent());
        Intent main = nextStarted(entry);
        assertEquals(StrongBoxMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(BoxTestSupport.PASSWORD, main.getStringExtra("passwd"));
    }

    @Test
    @org.robolectric.annotation.Config(application = com.huawei.hidisk.MainApplication.class)
    public void upArrowOnCreateSafeLeavesAsBackDoes() throws Exception {
        // A new user: Mine -> the safe -> Agree shows "Create safe" with the up arrow; a tap on it leaves.
        FileManager fileManager = newUserOnMine();
        StrongBoxActivity entry = openSafe(fileManager);
        BoxTestSupport.click(entry, "Agree");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(entry.findViewById(R.id.strongbox_startup_create));
        // clickMenuItem with android.R.id.home stands for the toolbar's up arrow.
        shadowOf(entry).clickMenuItem(android.R.id.home);
        assertTrue("the up arrow leaves the safe", entry.isFinishing());

        // Back on the same screen, opened again from Mine, does the same.
        StrongBoxActivity again = openSafe(fileManager);
        assertNotNull(again.findViewById(R.id.strongbox_startup_create));
        again.onBackPressed();
        assertTrue("Back leaves the safe", again.isFinishing());
        // Back and up must end with the same result code; comparing the two checks that without
        // fixing which code it is.
        assertEquals(shadowOf(again).getResultCode(), shadowOf(entry).getResultCode());
    }

    @Test
    @org.robolectric.annotation.Config(application = com.huawei.hidisk.MainApplication.class)
    public void turningTheUnlockScreenKeepsTheHalfTypedPasswordAndTheTip() throws Exception {
        // A safe of mine made before: Mine -> Safe -> a wrong password, half the right one, a turn, the rest.
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        BoxTestSupport.createByTaps(fileManager);
        StrongBoxActivity entry = openSafe(fileManager);
        // With a safe already made, the entry screen asks for the password for a result instead of
        // showing the startup screen.
        ShadowActivity.IntentForResult login = shadowOf(entry).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<StrongBoxVerifyPassWithFingerActivity> shown =
                Robolectric.buildActivity(StrongBoxVerifyPassWithFingerActivity.class, login.intent).setup();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        type(shown.get(), R.id.strongbox_virify_pass, "wrong-pass");
        shown.get().findViewById(R.id.strongbox_verify_pass_btn).performClick();
        // The wrong try is counted after the click returns, so the test waits for the tip; one
        // miss out of five leaves 4.
        BoxTestSupport.waitFor("the wrong try counted", () -> tip(shown.get()) != null);
        assertEquals("Wrong password. 4 tries left", tip(shown.get()));
        // 1234 is the first half; after the turn abcd is appended, and the unlock succeeds only if
        // the two together are BoxTestSupport.PASSWORD.
        type(shown.get(), R.id.strongbox_virify_pass, "1234");

        StrongBoxVerifyPassWithFingerActivity unlock =
                shown.configurationChange(com.huawei.hidisk.view.fragment.base.BrowseFolderTest.turn("+land")).get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = unlock.findViewById(R.id.strongbox_virify_pass);
        assertEquals("1234", field.getText().toString());
        assertEquals("Wrong password. 4 tries left", tip(unlock));
        // The button must still be enabled after the recreation, or the final tap would do
        // nothing.
        assertTrue(unlock.findViewById(R.id.strongbox_verify_pass_btn).isEnabled());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // append keeps the restored half, so this checks that the restored text, not a retyped
        // one, is what unlocks.
        field.append("abcd");
        unlock.findViewById(R.id.strongbox_verify_pass_btn).performClick();
        BoxTestSupport.waitFor("the unlock", unlock::isFinishing);
        assertEquals(BoxTestSupport.PASSWORD, shadowOf(unlock).getResultIntent().getStringExtra("passwd"));
    }

    @Test
    public void unlockCountsWrongPasswordsLocksAndAResetByTheQuestionEndsTheLock() throws Exception {
        // createOpenBox leaves the safe open; closing the session locks it off the main thread, so
        // the test waits for state 1 before building the entry screen.
        StrongBoxManager box = BoxTestSupport.createOpenBox();
        box.closeStrongBoxSession();
        BoxTestSupport.waitFor("the lock", () -> box.getBoxState() == 1);

        // Built with no intent, the entry screen finds the locked safe and asks for the password
        // for a result.
        StrongBoxActivity entry = Robolectric.buildActivity(StrongBoxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(StrongBoxVerifyPassWithFingerActivity.class.getName(), login.intent.getComponent().getClassName());

        StrongBoxVerifyPassWithFingerActivity unlock = Robolectric
                .buildActivity(StrongBoxVerifyPassWithFingerActivity.class, login.intent).setup().get();
        // A tap on the eye shows the typed password; the next tap hides it again.
        BoxTestSupport.eyeShowsAndHides(unlock.findViewById(R.id.strongbox_virify_pass),
                unlock.findViewById(R.id.pass_hide_show), "Lantern");
        // The countdown view; the checks below read only whether it is shown and its text.
        android.widget.TextView lock = unlock.findViewById(R.id.strongbox_virify_pass_lock);
        // Two rounds of five misses: left runs from 4 to 0 and after each miss the limiter must
        // report left, e.g. the third miss leaves 2; the fifth miss, at 0, starts the lockout.
        for (int round = 0; round < 2; round++) {
            for (int left = 4; left >= 0; left--) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
                type(unlock, R.id.strongbox_virify_pass, "wrong-pass");
                unlock.findViewById(R.id.strongbox_verify_pass_btn).performClick();
                // Copies left into an effectively final local so the lambda can capture it.
                int tries = left;
                BoxTestSupport.waitFor("the wrong try counted", () -> box.getPasswordLimiter().getRemainingTries() == tries);
                BoxTestSupport.waitIdle();
            }
            // Running out of tries locks the screen but does not close it.
            assertFalse(unlock.isFinishing());
            BoxTestSupport.waitFor("the countdown", () -> lock.isShown() && lock.getText().toString().startsWith("Try again in"));
            // Only the first round waits the lockout out; the second stays locked so the reset by
            // question is tested while locked.
            if (round == 0) {
                // The lockout minute ends: the countdown leaves with it and the tries are back.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
                assertTrue("half a minute on, still locked", lock.isShown());
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
                assertFalse(lock.isShown());
                assertEquals(5, box.getPasswordLimiter().getRemainingTries());
            }
        }

        // Forgot password? -> the security question sets a new password, which ends the lock.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        unlock.findViewById(R.id.strongbox_security_forgetpass).performClick();
        Activity question = Robolectric.buildActivity(StrongBoxVerifyQuesActivity.class,
                shadowOf(unlock).getNextStartedActivityForResult().intent).setup().get();
        // rex opens the reset; the new password goes in twice, matching, so the reset can save it.
        type(question, R.id.strongbox_verify_answer, "rex");
        type(question, R.id.strongbox_verify_new_password, "5678efgh");
        type(question, R.id.strongbox_verify_new_password_confirm, "5678efgh");
        question.findViewById(R.id.strongbox_verify_done).performClick();
        BoxTestSupport.waitFor("the new password", question::isFinishing);
        // The unlock screen stays underneath; the reset alone must hide its countdown and show the
        // password field again.
        assertFalse("the countdown leaves with the lock", lock.isShown());
        assertTrue(unlock.findViewById(R.id.strongbox_virify_pass).isShown());

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        type(unlock, R.id.strongbox_virify_pass, "5678efgh");
        unlock.findViewById(R.id.strongbox_verify_pass_btn).performClick();
        BoxTestSupport.waitFor("the unlock", unlock::isFinishing);
        // Unlocking with the new password opens the safe (state 2), returns code 1 with that
        // password in passwd, and refills the limiter to 5.
        assertEquals(2, box.getBoxState());
        assertEquals(1, shadowOf(unlock).getResultCode());
        assertEquals("5678efgh", shadowOf(unlock).getResultIntent().getStringExtra("passwd"));
        assertEquals(5, box.getPasswordLimiter().getRemainingTries());

        // Sending the unlock result back makes the entry screen launch the main screen.
        shadowOf(entry).receiveResult(login.intent, 1, shadowOf(unlock).getResultIntent());
        assertEquals(StrongBoxMainActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
    }

    @Test
    public void openedSafeMovesFilesInOpensAndMovesOut() throws Exception {
        BoxTestSupport.createOpenBox();
        byte[] first = "first file".getBytes();
        byte[] second = "second file, longer".getBytes();
        File a = BoxTestSupport.writeFile("Pictures/a.txt", first);
        File b = BoxTestSupport.writeFile("Pictures/b.txt", second);

        // The main screen gets the password in the passwd extra, as the entry screen passes it.
        Intent open = new Intent().putExtra("passwd", BoxTestSupport.PASSWORD);
        StrongBoxMainActivity main = Robolectric.buildActivity(StrongBoxMainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StrongBoxMainFragment files = main.getController().getMainFragment();
        // Add starts a system picker; the test then plays the picker's answer by calling
        // onActivityResult with clip data holding both file URIs.
        main.findViewById(R.id.strongbox_add).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        picked.setClipData(android.content.ClipData.newRawUri("files", Uri.fromFile(a)));
        picked.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(b)));
        files.onActivityResult(StrongBoxMainFragment.REQUEST_PICK_FILES, Activity.RESULT_OK, picked);
        // Moving in finishes later: the list reaches two rows and the originals are then checked
        // as deleted from Pictures.
        BoxTestSupport.waitFor("two files in the list", () -> files.files.size() == 2);
        assertFalse(a.exists());
        assertFalse(b.exists());

        ListView list = main.findViewById(R.id.strongbox_file_list);
        // The row order is not set by the test, so b's row is found by its original path; if row 0
        // is not b, b is row 1.
        int bIndex = files.files.get(0).getOriginalPath().equals(b.getPath()) ? 0 : 1;
        list.performItemClick(null, bIndex, 0);
        // The safe's thread reports the decrypted copy; the viewer starts on the main thread after it.
        BoxTestSupport.waitFor("a viewer asked to open the copy", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The decrypted copy's path comes from the manager, and its bytes must equal b's original
        // content.
        assertArrayEquals(second, BoxTestSupport.read(new File(StrongBoxManager.getInstance().getOpenedFilePath())));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        BoxTestSupport.waitIdle();

        // The encrypted path is read before moveOut, since the row leaves the list after it.
        File encrypted = new File(files.files.get(bIndex).getEncryptedPath());
        files.moveOut(files.files.get(bIndex));
        // Moving out ends with b back in place and one row left; its bytes match and the encrypted
        // copy is gone.
        BoxTestSupport.waitFor("the file back in its folder", () -> b.exists() && files.files.size() == 1);
        assertArrayEquals(second, BoxTestSupport.read(b));
        assertFalse(encrypted.exists());
    }

    @Test
    public void fileMovedOutWhereItsNameStandsTakesANumberInItsDottedFolder() throws Exception {
        BoxTestSupport.createOpenBox();
        byte[] secret = "secret notes".getBytes();
        // The folder name holds a dot and the file name has none, so the check at the end shows
        // where the number goes.
        File notes = BoxTestSupport.writeFile("Docs.old/notes", secret);
        StrongBoxMainActivity main = Robolectric.buildActivity(StrongBoxMainActivity.class,
                new Intent().putExtra("passwd", BoxTestSupport.PASSWORD)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StrongBoxMainFragment files = main.getController().getMainFragment();
        main.findViewById(R.id.strongbox_add).performClick();
        Intent picked = new Intent();
        picked.setClipData(android.content.ClipData.newRawUri("files", Uri.fromFile(notes)));
        files.onActivityResult(StrongBoxMainFragment.REQUEST_PICK_FILES, Activity.RESULT_OK, picked);
        BoxTestSupport.waitFor("the file in the safe", () -> files.files.size() == 1 && !notes.exists());
        BoxTestSupport.waitIdle();
        // A new file of the same name in the folder; long press on the safe's row, then Move out.
        BoxTestSupport.writeFile("Docs.old/notes", "new notes".getBytes());
        ListView list = main.findViewById(R.id.strongbox_file_list);
        // Calls the long-click listener directly at position 0 with a null view; the first item of
        // the dialog it opens is Move out.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        BoxTestSupport.waitFor("the safe emptied", () -> files.files.isEmpty());
        BoxTestSupport.waitIdle();
        String[] folder = notes.getParentFile().list();
        java.util.Arrays.sort(folder);
        // The number in brackets is appended to the file's name, notes(1); the folder is not
        // renamed, so no Docs(1).old appears.
        assertEquals("[notes, notes(1)]", java.util.Arrays.toString(folder));
        assertArrayEquals(secret, BoxTestSupport.read(new File(notes.getParentFile(), "notes(1)")));
        assertFalse(new File(BoxTestSupport.root(), "Docs(1).old").exists());
    }

    @Test
    public void screenOffLocksTheOpenedSafe() throws Exception {
        StrongBoxManager box = BoxTestSupport.createOpenBox();
        Intent open = new Intent().putExtra("passwd", BoxTestSupport.PASSWORD);
        StrongBoxMainActivity main = Robolectric.buildActivity(StrongBoxMainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, box.getBoxState());

        // The broadcast reaches registered receivers only after the looper runs, hence the idle
        // before waiting for the lock.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        BoxTestSupport.waitFor("the lock", () -> box.getBoxState() == 1);
        assertTrue(main.isFinishing());
        // The main screen finishes and starts the entry screen again with screenExpired set to 1;
        // the -1 default tells a missing extra apart.
        Intent relock = nextStarted(main);
        assertEquals(StrongBoxActivity.class.getName(), relock.getComponent().getClassName());
        assertEquals(1, relock.getIntExtra("screenExpired", -1));
    }
}
