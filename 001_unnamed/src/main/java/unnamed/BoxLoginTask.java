package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Checks a typed password off the main thread; the handler gets message what with arg1 1 when it
 * opens the safe (0 otherwise) and the password as obj.
 */
public class BoxLoginTask implements Runnable {
    private final Handler handler;
    private final int what;
    private final String password;

    public BoxLoginTask(Handler handler, int what, String password) {
        this.handler = handler;
        this.what = what;
        this.password = password;
    }

    @Override
    public void run() {
        boolean ok = StrongBoxManager.getInstance().verifyPassword(password);
        handler.sendMessage(Message.obtain(handler, what, ok ? 1 : 0, 0, password));
    }
}
