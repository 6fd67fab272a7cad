/*
 * Builds a SambaFileManager holding one active, marked server, then merges a null scan list. The
 * check is that a null list is accepted and still clears the known server's mark.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The known samba servers as a new scan's list is merged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SambaFileManagerTest {

    @Test
    public void mergingNoListUnmarksTheFoundServer() {
        SambaFileManager manager = new SambaFileManager();
        FileInfo3 server = new FileInfo3("nas", FileInfo3.ItemType.DEVICE, null, "nas");
        server.setActive(true);
        server.setMarked(true);
        manager.addServer(server);

        manager.mergeServers(null);

        assertFalse(server.isMarked());
    }
}
