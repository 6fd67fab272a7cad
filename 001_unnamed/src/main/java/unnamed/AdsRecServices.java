package unnamed;

/**
 * The services that the ads SDK hands to the recommendation: its ranking model and device
 * config. Until the SDK registers them there are none.
 */
public final class AdsRecServices {
    private static volatile RankModel rankModel;

    private static volatile DeviceConfig deviceConfig;

    private AdsRecServices() {
    }

    public static RankModel getRankModel() {
        return rankModel;
    }

    public static DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }
}
