package unnamed;

/**
 * Final, with no members here; it cannot be subclassed.
 * The build's brand and edition flags that the shared utilities read; they follow AppConfig.
 */
public final class Constants {
    /** An Honor-branded build. */
    public static final boolean isHonorBrand = AppConfig.IS_HONOR;

    /** A WisePad build, whose file list keeps the phone layout; not this build. */
    public static final boolean IS_EXCLUDED = false;

    /** Set to treat every package as not installed; off. */
    public static boolean isPackageCheckDisabled = false;

    /** The bottom bar shows two tabs instead of three; off. */
    public static boolean twoTabMode = false;

    /** The share feature goes by the maker's "instant share" name (not on Honor builds). */
    public static boolean isInstantShareBrand() {
        return !AppConfig.IS_HONOR;
    }

    /** The "isFrom" value that the reports carry. */
    public static String getCurrentFrom() {
        return AppConfig.getIsFrom();
    }

    public static boolean isSpecialEdition() {
        return AppConfig.isHonorMc;
    }

    public static boolean isRestrictedEdition() {
        return AppConfig.isRestricted;
    }

    public static boolean isLiteEdition() {
        return AppConfig.isLite;
    }

    // The same switch and root as AppConfig.useExternalStorage and AppConfig.cloudDriveSdCardDir.
    public static final boolean USE_CLOUD_DRIVE = AppConfig.useExternalStorage;

    public static final String STORAGE_ROOT = AppConfig.cloudDriveSdCardDir;
}
