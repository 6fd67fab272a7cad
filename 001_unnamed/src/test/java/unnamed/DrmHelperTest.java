package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's DRM step: on a device whose DRM framework handles no OMA DRM the lists treat DRM as
 * off, and the step still counts as done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmHelperTest {

    @Test
    public void processWithoutOmaDrmLeavesDrmOffButLoaded() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppConfig.drmLoaded = false;
        AppConfig.drmEnabled = true;

        DrmHelper.process();

        assertTrue(AppConfig.drmLoaded);
        assertFalse(AppConfig.drmEnabled);
        assertFalse(AppConfig.isDrmSupported);
    }
}
