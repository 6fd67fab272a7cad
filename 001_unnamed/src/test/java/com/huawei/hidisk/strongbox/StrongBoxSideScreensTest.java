/*
 * Checks four side paths of the safe with Robolectric: the menu content provider's answer to call,
 * the storage chooser's rows and what a tap selects, the password reset by security answer with
 * its own try limiter, and the fingerprint manager's checks against the shadowed platform service.
 * The tests share the StrongBoxManager, SelectionHolder and fingerprint manager singletons, and
 * each starts from BoxTestSupport.setUp.
 */
package com.huawei.hidisk.strongbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.strongbox.SelectBoxOrPathActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyQuesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceIdAuthManager;
import unnamed.FingerprintAuthManager;
import unnamed.MessageDispatcher;
import unnamed.PathItem;
import unnamed.SelectionHolder;
import unnamed.StrongBoxManager;

/** The safe's menu entry, its volume chooser, the password reset by question and the biometric managers. */
@RunWith(RobolectricTestRunner.class)
// MainApplication's init chain does not build yet, so the plain Application runs (as in FileManagerTest).
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class StrongBoxSideScreensTest {
    @Before
    public void setUp() throws Exception {
        BoxTestSupport.setUp();
    }

    @Test
    public void menuProviderAnswersWhetherTheSafeEntryShows() {
        // ContentResolver.call reaches the provider registered for this authority; the known
        // method answers a Bundle with IS_SUPPORT true, and the other method name gets null.
        Bundle result = RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://com.huawei.hidisk.strongboxmenu"), "checkMenuIsSupportToShow", null, null);
        assertTrue(result.getBoolean("IS_SUPPORT"));
        assertNull(RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://com.huawei.hidisk.strongboxmenu"), "other", null, null));
    }

    @Test
    public void chooserRecommendsInternalStorageAndMarksAMissingCard() {
        // Robolectric's StorageManager lists no volume unless told: the phone's own storage is there.
        org.robolectric.shadows.ShadowStorageManager storage = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class));
        // Adds one mounted, primary, emulated volume rooted at BoxTestSupport.root, standing for
        // the phone's own storage.
        storage.addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
                new java.io.File(BoxTestSupport.root()), "internal", android.os.Process.myUserHandle(), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
        Intent intent = new Intent().putExtra("key_type", 1);
        SelectBoxOrPathActivity chooser = Robolectric.buildActivity(SelectBoxOrPathActivity.class, intent).setup().get();
        ListView rows = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Two rows from one volume: the second is the card row, shown with the no-card text.
        assertEquals(2, rows.getAdapter().getCount());
        android.view.View internal = rows.getAdapter().getView(0, null, rows);
        android.view.View card = rows.getAdapter().getView(1, null, rows);
        // The expected sub-name is the recommend text passed through the strongbox_bracket format
        // string.
        String recommended = chooser.getString(R.string.strongbox_bracket, chooser.getString(R.string.strongbox_creat_recommend_path));
        assertEquals(recommended, ((TextView) internal.findViewById(R.id.item_sub_name)).getText().toString());
        assertEquals(chooser.getString(R.string.strongbox_no_sdcard_new),
                ((TextView) card.findViewById(R.id.item_subinfo)).getText().toString());

        // A tap on the card row leaves the chooser open; a tap on the internal row finishes it
        // with RESULT_OK and puts a PathItem for the root into SelectionHolder.
        rows.performItemClick(card, 1, 1);
        assertFalse("a missing card cannot be chosen", chooser.isFinishing());
        rows.performItemClick(internal, 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(BoxTestSupport.root(), ((PathItem) SelectionHolder.getInstance().getSelected()).getPath());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSecurityAnswer() throws Exception {
        StrongBoxManager box = BoxTestSupport.createOpenBox();
        box.closeStrongBoxSession();
        BoxTestSupport.waitFor("the lock", () -> box.getBoxState() == 1);

        // Built with no intent after the lock, the reset screen shows the question that was set
        // with the safe.
        StrongBoxVerifyQuesActivity reset = Robolectric.buildActivity(StrongBoxVerifyQuesActivity.class).setup().get();
        assertEquals("First pet?", ((TextView) reset.findViewById(R.id.strongbox_verify_question)).getText().toString());
        ((EditText) reset.findViewById(R.id.strongbox_verify_new_password)).setText("reset-pass-1");
        ((EditText) reset.findViewById(R.id.strongbox_verify_new_password_confirm)).setText("reset-pass-1");
        ((EditText) reset.findViewById(R.id.strongbox_verify_answer)).setText("cat");
        // The wrong answer cat keeps the screen open and leaves 4 tries on the static answer
        // limiter.
        reset.findViewById(R.id.strongbox_verify_done).performClick();
        assertFalse(reset.isFinishing());
        assertEquals(4, StrongBoxVerifyQuesActivity.getAnswerLimiter().getRemainingTries());

        ((EditText) reset.findViewById(R.id.strongbox_verify_answer)).setText("rex");
        reset.findViewById(R.id.strongbox_verify_done).performClick();
        // The reset finishes after the click returns, so the test waits; afterwards only the new
        // password verifies.
        BoxTestSupport.waitFor("the reset", reset::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertFalse(box.verifyPassword(BoxTestSupport.PASSWORD));
        assertTrue(box.verifyPassword("reset-pass-1"));
    }

    @Test
    public void fingerprintManagerFollowsThePlatform() {
        FingerprintManager platform = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        // With Robolectric's default shadow (no hardware detected) this is false; after hardware
        // and one fingerprint are set, the same singleton answers true, so the platform state is
        // read again on each call.
        assertFalse(FingerprintAuthManager.getInstance().isSupported());
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(platform);
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        assertTrue(FingerprintAuthManager.getInstance().isSupported());
        assertTrue(FingerprintAuthManager.getInstance().hasEnrolledFinger());

        // The face back end (with the test classpath's vendor face double, face 7 enrolled) is
        // covered by the face test of this part.
    }
}
