/*
 * Holds an integer code fixed at construction and requires subclasses to supply permission, access
 * and name checks. By default prepare does nothing and transformText returns the text unchanged.
 */
package unnamed;

import android.content.Context;

public abstract class OperationPolicy {
    public final int code;
    public OperationPolicy(int code) { this.code = code; }
    public int getCode() { return code; }
    public abstract boolean checkPermission(Context ctx, int uid, String pkg);
    public abstract boolean checkAccess(Context ctx, int op, String pkg, String attr);
    public abstract String resolveName(Context ctx, int uid, String pkg);
    public void prepare(Context ctx) throws SecurityException {}
    public String transformText(Context ctx, int type, String text) { return text; }
}
