/*
 * One test builds two FaceRecognizer objects on the same application after clearing the shared
 * instance. Each is given a callback that records "type/userId/state/code". Every event reaches
 * the first list, including the one from later.authenticate, so the callback kept is the first one
 * registered. The other asserted numbers are what the bound service reports in this environment.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J8 face back end: FaceRecognizer binds the vendor face service by reflection, passes its
 * results to the first callback only, and reads enrolled ids, tries left and the secure level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceRecognizerTest {
    @Test
    public void bindsTheVendorServiceAndKeepsTheFirstCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the instance makes the recognizer built next the first one, so its callback is
        // the one kept.
        FaceRecognizer.setInstance(null);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        FaceRecognizer recognizer = new FaceRecognizer(app,
                (type, userId, state, code) -> first.add(type + "/" + userId + "/" + state + "/" + code));
        FaceRecognizer later = new FaceRecognizer(app,
                (type, userId, state, code) -> second.add(type + "/" + userId + "/" + state + "/" + code));

        assertArrayEquals(new int[] {7}, recognizer.getEnrolledFaceIds());
        assertEquals(2, recognizer.getSecureLevel());
        assertEquals(0, recognizer.authenticate(1, 0, null, null));
        assertEquals(0, later.authenticate(1, 0, null, null));
        // Both authenticate calls report "1/0/2/3": type 1, user 0, state 2, code 3.
        assertEquals(Arrays.asList("1/0/2/3", "1/0/2/3"), first);
        assertEquals(0, second.size());
        assertEquals(3, later.getRemainingNum());
        assertEquals(0L, recognizer.getRemainingTime());
        // cancelAuthenticate(1) returns 1 here.
        assertEquals(1, recognizer.cancelAuthenticate(1));
    }
}
