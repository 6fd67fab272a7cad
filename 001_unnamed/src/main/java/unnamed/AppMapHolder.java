package unnamed;

import java.util.HashMap;

/**
 * The package aliases that app lookups fall back on: a package name maps to the name under which
 * the same app is installed on this device (for example the stock mail and recorder apps and this
 * app's own former package). Also the size, in pixels, of the app icons that the lists show.
 */
public final class AppMapHolder {
    private static final AppMapHolder INSTANCE = new AppMapHolder();

    private static final int ICON_SIZE_DP = 40;

    private final HashMap<String, String> aliases = new HashMap<>();

    private AppMapHolder() {
        aliases.put("com.android.email", "com.huawei.email");
        aliases.put("com.android.soundrecorder", "com.huawei.soundrecorder");
        aliases.put("com.huawei.hidisk", "com.huawei.filemanager");
    }

    public static AppMapHolder getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getMap() {
        return aliases;
    }

    public HashMap<String, String> getNameMap() {
        return aliases;
    }

    public HashMap<String, String> getAliasMap() {
        return aliases;
    }

    public HashMap<String, String> getAppMap() {
        return aliases;
    }

    public HashMap<String, String> getAppNameMap() {
        return aliases;
    }

    public HashMap<String, String> getPackageMap() {
        return aliases;
    }

    public int getIconSize() {
        android.content.Context context = AppContext2.getContext();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return Math.round(ICON_SIZE_DP * density);
    }
}
