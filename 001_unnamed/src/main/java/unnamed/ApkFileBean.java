package unnamed;

import java.io.File;

/**
 * A file list entry for an installation package or an installed app's package file; the app's
 * label, version and icon live in the bean's APK fields.
 */
public class ApkFileBean extends FileInfo2 {
    public ApkFileBean(File file) {
        super(file);
    }

    public void setHarmonyApk(boolean harmonyApk) {
        this.isHarmonyApk = harmonyApk;
    }

    public void setApkPackageName(String packageName) {
        this.mApkPackage = packageName;
    }
}
