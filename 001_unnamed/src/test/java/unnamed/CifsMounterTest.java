/*
 * Each test here sets HwMountManagerEx.answer to a lambda that either returns a mount path or
 * throws with a "code N" message. HwMountManagerEx.OPTIONS keeps every options string handed to
 * it, in order. The assertions count those strings and read them to see which security mode,
 * version and credentials each attempt used. CifsMounter is a static singleton, so setUp resets it
 * and the option log before every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.android.os.HwMountManagerEx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Mounting a network share through the device's mount service: security modes are tried in
 * order, commas in the password are escaped, a share name with a comma is refused, and when every
 * mode fails with "code 22" the other SMB versions are tried before giving up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CifsMounterTest {
    @Before
    public void setUp() {
        // Nulling the static instance makes getInstance build a new mounter, so no mount recorded
        // in an earlier test is found by findMountPathFor here.
        CifsMounter.instance = null;
        HwMountManagerEx.OPTIONS.clear();
    }

    @Test
    public void fallsBackThroughSecurityModesAndRecordsTheMount() {
        // The match includes the trailing comma, so "sec=ntlm," refuses ntlm but not "sec=ntlmi,".
        // Any options string without those two modes gets a path back.
        HwMountManagerEx.answer = options -> {
            if (options.contains("sec=ntlmssp,") || options.contains("sec=ntlm,")) {
                throw new IllegalStateException("mount failed, code 13");
            }
            return "/mnt/samba/docs";
        };
        CifsMounter mounter = CifsMounter.getInstance();
        MountNode share = new MountNode("docs", MountNode.EntryType.SHARE, null, "nas");

        // A result of 0 means success. The first two modes are refused and the third is accepted,
        // which gives exactly three recorded attempts. The password "p,q" goes out as "p,,q", with
        // its comma doubled inside the comma-separated options.
        assertEquals(0, mounter.mount(share, "nas", "docs", "anna", "p,q", 2));
        assertEquals(3, HwMountManagerEx.OPTIONS.size());
        // The third string shows the mode order: ntlmssp, then ntlm, then ntlmi. The final
        // argument 2 becomes "vers=2.0".
        assertEquals("ip=nas,unc=\\\\nas\\docs,username=anna,password=p,,q,sec=ntlmi,vers=2.0",
            HwMountManagerEx.OPTIONS.get(2));
        // The mounted path is found again by server and share name, and also sits on the first
        // child of server "nas" in ArabicTextHelper's mounted-server tree.
        assertEquals("/mnt/samba/docs", mounter.findMountPathFor("nas", "docs"));
        assertEquals("/mnt/samba/docs",
            ArabicTextHelper.getMountedServers().get("nas").getChildren().get(0).getMountPath());

        // A share name with a comma returns -10. The count still being 3 on the next line shows
        // that no mount was attempted.
        assertEquals(-10, mounter.mount(share, "nas", "a,b", "anna", "p", 2));
        assertEquals(3, HwMountManagerEx.OPTIONS.size());
    }

    @Test
    public void triesTheOtherVersionsWhenEveryModeIsRefused() {
        HwMountManagerEx.answer = options -> {
            throw new IllegalStateException("mount failed, code 22");
        };
        // A null node with an empty user and password; the check in the loop shows each attempt
        // sent username=guest with an empty password.
        int result = CifsMounter.getInstance().mount(null, "nas", "docs", "", "", 2);

        // -11 is the result once every version has failed with code 22.
        assertEquals(-11, result);
        List<String> versions = new ArrayList<>();
        for (String options : HwMountManagerEx.OPTIONS) {
            assertTrue(options.contains("username=guest,password=,"));
            // Runs of equal "vers=..." suffixes collapse into one entry, so the list shows the
            // order in which versions were tried rather than every attempt.
            String version = options.substring(options.indexOf("vers="));
            if (versions.isEmpty() || !versions.get(versions.size() - 1).equals(version)) {
                versions.add(version);
            }
        }
        // The requested version 2.0 is tried first, then 1.0, then 3.0.
        assertEquals(List.of("vers=2.0", "vers=1.0", "vers=3.0"), versions);
        // Every security mode is tried once at each of the three versions.
        assertEquals(3 * CifsMounter.securityModes.length, HwMountManagerEx.OPTIONS.size());
    }

    @Test
    public void retriedMountKeepsThePasswordCommasEscapedOnce() {
        HwMountManagerEx.answer = options -> {
            // Under code 95 the mount still succeeds, on vers=3.0 with ntlmssp. The password shows
            // "p,,q" and not "p,,,,q", so the retry does not escape it a second time.
            if (options.contains("vers=2.0")) {
                throw new IllegalStateException("mount failed, code 95");
            }
            return "/mnt/samba/docs";
        };
        MountNode share = new MountNode("docs", MountNode.EntryType.SHARE, null, "nas");
        assertEquals(0, CifsMounter.getInstance().mount(share, "nas", "docs", "anna", "p,q", 2));
        assertEquals("ip=nas,unc=\\\\nas\\docs,username=anna,password=p,,q,sec=ntlmssp,vers=3.0",
            HwMountManagerEx.OPTIONS.get(HwMountManagerEx.OPTIONS.size() - 1));

        // Under code 22 the next attempt after 2.0 uses vers=1.0, and the password is still
        // escaped once.
        HwMountManagerEx.answer = options -> {
            if (options.contains("vers=2.0")) {
                throw new IllegalStateException("mount failed, code 22");
            }
            return "/mnt/samba/docs";
        };
        assertEquals(0, CifsMounter.getInstance().mount(share, "nas", "docs", "anna", "p,q", 2));
        assertTrue(HwMountManagerEx.OPTIONS.get(HwMountManagerEx.OPTIONS.size() - 1)
            .contains("password=p,,q,sec=ntlmssp,vers=1.0"));
    }
}
