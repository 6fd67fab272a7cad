package unnamed;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface SwitchListener {

    /**
     * 开关切换回调。
     * @param settingId settingId
     */
    void onSwitch(int settingId);
}
