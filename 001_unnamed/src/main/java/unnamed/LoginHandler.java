package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LoginHandler extends Handler {
    public CloudDiskService2 loginService;

    public LoginHandler(Looper looper) {
        super(looper);
        // Looked up once at construction. It may be null, so callers check it before use.
        loginService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
    }

    /**
     * Only arg1 1101 with a Boolean true marks the cloud login and calls onLoginConfirmed. A false value, a null obj, a
     * non-Boolean obj or a null service does nothing.
     */
    public final void processJsonObject(Message msg) {
        FilesLogger.logInfo("BaseLoginHandler", "procJsonObject Start");
        Object result = msg.obj;
        FilesLogger.logInfo("BaseLoginHandler", "msg type = " + msg.arg1);
        switch (msg.arg1) {
            case 1101:

                if (result instanceof Boolean) {
                    Boolean strmessage = (Boolean) result;
                    //返回值是false
                    if (!strmessage) {
                        break;
                    }
                    FilesLogger.logInfo("BaseLoginHandler", "strmessage true");
                    // The cloud disk is signed in (CloudLoginUtil.loginCloud's mark) and offered
                    // (the drive config that its HiCloud query stored).
                    SpUtil.setCloudLoggedIn(true);
                    SpUtil.saveNetdiskConfig(true);
                    if (loginService != null) {
                        loginService.onLoginConfirmed();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int msgType = msg.what;
        FilesLogger.logInfo("BaseLoginHandler", "handleMessage msg is " + msgType);
        // Only what 300 is processed. Every other message is just logged.
        switch (msgType) {
            case 300:
                processJsonObject(msg);
                break;
            default:
                FilesLogger.logInfo("BaseLoginHandler", "default:" + msg.toString());
                break;
        }

    }

}
