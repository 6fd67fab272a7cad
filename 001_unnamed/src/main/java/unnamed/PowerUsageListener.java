/*
 * Declares three power-usage callbacks: a state change with its reason, package and user; use
 * above a threshold; and baseline use with options and policies.
 */
package unnamed;

/**
 * power usage callback.
 */
public interface PowerUsageListener {
    void onStateChanged(int oldState, int currState, int reason, String pkgName, int userId);

    void onPowerOverUsing(String pkgName, int threshold, long usedTime, long duration, String powerOption);

    void onPowerBaseLineUsing(String pkgName, String option, long duration, int policies, String optionInfo);
}
