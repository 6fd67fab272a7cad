/*
 * Lazily created singleton holding at most one registered Marker listener, with a new registration
 * replacing the previous one. getInstance and setInstance synchronize on the class, while register
 * and unregister synchronize on the instance.
 */
package unnamed;

// 微信授权登录
public class WeixinAuthManager {
    public static WeixinAuthManager instance;
    public Marker listener;


    public static synchronized WeixinAuthManager getInstance() {
        if (instance == null) {
            setInstance(new WeixinAuthManager());
        }
        return instance;
    }

    public static synchronized void setInstance(WeixinAuthManager weixinAuthManager) {
        instance = weixinAuthManager;
    }

    public synchronized void register(Marker marker) {
        AccountPickerLog.logInfo("WeixinAuthLogin", "WeixinAuthLogin register:", true);
        this.listener = marker;
    }

    public synchronized void unregister() {
        AccountPickerLog.logInfo("WeixinAuthLogin", "WeixinAuthLogin unregister:", true);
        if (this.listener != null) {
            this.listener = null;
        }
    }
}
