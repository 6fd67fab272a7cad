package unnamed;

/**
 * Represents the interface for DeviceConfig.
 */
public interface DeviceConfig {
    /**
     * 获取标识支持缓存交易模式列表
     *
     * @return 缓存交易列表
     */
    String[] getAllowCachedTradeModeList();

    /**
     * 获取设备Ai参数密钥
     *
     * @return 密钥
     */
    byte[] getDeviceAiParamKey();
}
