/*
 * Registers four fake packages with Robolectric's shadow package manager and checks which ones the
 * installed-app scan returns. It also checks `BoxFileHelper.isPathOutsideSafeBox` against four
 * paths. `app` builds each package record and `find` looks up a scan result by package name. A
 * null from `find` stands for "not listed", so the same lookup serves both the presence and the
 * absence assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * The installed-apps list of the app manager: preinstalled system apps stay out, user apps come
 * in with their package name, label and package file; apps without a package file are skipped;
 * and the safe box's path rule lets system paths and the box itself count as not outside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstalledAppsScanTest {

    /**
     * `sourceDir` and `publicSourceDir` get the same path, so the scan sees one file whichever
     * field it reads. The label goes in `nonLocalizedLabel`, so `getAPKName` can return it without
     * any string resources.
     */
    private static PackageInfo app(String pkg, String label, int flags, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.flags = flags;
        ai.nonLocalizedLabel = label;
        ai.sourceDir = sourceDir;
        ai.publicSourceDir = sourceDir;
        info.applicationInfo = ai;
        return info;
    }

    /**
     * Linear search that returns the first bean whose `mApkPackage` equals `pkg`, or null if there
     * is none. Calling `equals` on the argument means a bean with a null package name is passed
     * over instead of throwing.
     */
    private static ApkFileBean find(ArrayList<ApkFileBean> list, String pkg) {
        for (ApkFileBean bean : list) {
            if (pkg.equals(bean.mApkPackage)) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void listsUserAppsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowPackageManager pm =
                org.robolectric.Shadows.shadowOf(context.getPackageManager());
        // A plain user app: flags 0 and its file under /data/app, so the scan is expected to list
        // it.
        pm.installPackage(app("com.example.notes", "Notes", 0, "/data/app/notes/base.apk"));
        pm.installPackage(app("com.example.system", "System UI", ApplicationInfo.FLAG_SYSTEM,
                "/system/app/sys/base.apk"));
        pm.installPackage(app("com.example.updated", "Updated",
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, "/data/app/upd/base.apk"));
        // A user app with a null source path, which is expected to be missing from the result.
        pm.installPackage(app("com.example.nosource", "No source", 0, null));

        // `getInstalledAppFiles` is called directly on the test thread, so the list can be checked
        // as soon as the call returns.
        ArrayList<ApkFileBean> apps =
                new ScanInstalledAppsTask(context, null, new File("/"), 0, false).getInstalledAppFiles();

        ApkFileBean notes = find(apps, "com.example.notes");
        assertTrue(notes != null);
        assertEquals("Notes", notes.getAPKName());
        assertEquals("/data/app/notes/base.apk", notes.getFile().getPath());
        assertTrue(find(apps, "com.example.updated") != null);
        assertTrue(find(apps, "com.example.system") == null);
        assertTrue(find(apps, "com.example.nosource") == null);
    }

    @Test
    public void safeBoxPathRule() {
        String root = "/storage/emulated/0";
        // With root "/storage/emulated/0": a DCIM file counts as outside the box. A file under
        // root's ".File_SafeBox", a /system path and a null path all count as not outside.
        assertTrue(BoxFileHelper.isPathOutsideSafeBox(root + "/DCIM/a.jpg", root));
        assertFalse(BoxFileHelper.isPathOutsideSafeBox(root + "/.File_SafeBox/a.jpg", root));
        assertFalse(BoxFileHelper.isPathOutsideSafeBox("/system/app/a.apk", root));
        assertFalse(BoxFileHelper.isPathOutsideSafeBox(null, root));
    }
}
