/*
 * Callback with a completion method and an error method that takes an ErrorStatus.
 */
package unnamed;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface ErrorListener {
    public abstract void onComplete();

    public abstract void onError(ErrorStatus errorStatus);
}
