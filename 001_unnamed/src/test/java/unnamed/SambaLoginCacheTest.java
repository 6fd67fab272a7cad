/*
 * Writes a FileInfo3's login flags through SambaLoginCache and reads them back into fresh
 * FileInfo3 objects built with the same domain and host. It checks three things: a saved entry is
 * found only for a matching server, a login not marked to remember is refused, and removal clears
 * the entry.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The samba login a server keeps between scans: SambaScanner reads it back for each server it
 * adds, keyed by the server's domain, host and path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SambaLoginCacheTest {

    @Before
    public void setUp() {
        // AppManager gets the Robolectric application context before each test, ahead of any cache
        // call.
        AppManager.getInstance().initContext(RuntimeEnvironment.getApplication());
    }

    private static FileInfo3 server(String host) {
        // The host is used as both name and path, and the domain is fixed, so two servers built
        // here differ only by host.
        FileInfo3 server = new FileInfo3(host, FileInfo3.ItemType.DEVICE, null, host);
        server.setDomain("WORKGROUP");
        return server;
    }

    @Test
    public void rememberedLoginComesBackForTheSameServerOnly() {
        FileInfo3 saved = server("192.0.2.7");
        saved.setRememberPassword(true);
        saved.setAnonymous(true);
        assertTrue(SambaLoginCache.writeLoginInfoToCache(saved));

        // A new object rather than the saved one, so the flags can only have come from the cache.
        FileInfo3 again = SambaLoginCache.readLoginInfoFromCache(server("192.0.2.7"));
        assertTrue(again.isRememberPassword());
        assertTrue(again.isAnonymous());

        // A different host finds no entry, so the flag stays at its false default.
        FileInfo3 other = SambaLoginCache.readLoginInfoFromCache(server("192.0.2.8"));
        assertFalse(other.isRememberPassword());
    }

    @Test
    public void loginNotRememberedIsNotKeptAndRemovedLoginIsGone() {
        FileInfo3 notRemembered = server("192.0.2.9");
        // The write returns false when remember-password isn't set, and nothing is found
        // afterwards.
        assertFalse(SambaLoginCache.writeLoginInfoToCache(notRemembered));
        assertFalse(SambaLoginCache.readLoginInfoFromCache(server("192.0.2.9")).isRememberPassword());

        FileInfo3 saved = server("192.0.2.10");
        saved.setRememberPassword(true);
        SambaLoginCache.writeLoginInfoToCache(saved);
        SambaLoginCache.removeLoginInfoFromCache(saved);
        assertFalse(SambaLoginCache.readLoginInfoFromCache(server("192.0.2.10")).isRememberPassword());
    }
}
