/*
 * Abstract base for actions tied to a fixed action code; subclasses build the message, check
 * support and execute, while onPrepare does nothing and filterValue returns the value unchanged.
 */
package unnamed;

import android.content.Context;

public abstract class ActionBase {
    public final int actionCode;

    public ActionBase(int actionCode) {
        this.actionCode = actionCode;
    }

    public abstract String buildMessage(Context context, int code, String value);

    public abstract boolean execute(Context context, int code, String value, String extra);

    public int getActionCode() {
        return this.actionCode;
    }

    public abstract boolean isSupported(Context context, int code, String value);

    public void onPrepare(Context context) throws SecurityException {
    }

    public String filterValue(Context context, int code, String value) {
        return value;
    }
}
