/*
 * getInstance hands out one shared pool, built on first use through the holder class, with two
 * core and four maximum threads and a ten-second keep-alive for idle threads.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class AccountPickerExecutor extends ThreadPoolExecutorBase {

    public static class InstanceHolder {
        public static final AccountPickerExecutor INSTANCE = new AccountPickerExecutor();
    }

    public static AccountPickerExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AccountPickerExecutor() {
        super(2, 4, 10L, TimeUnit.SECONDS, new LinkedBlockingDeque(), "AccountPicker-Core-Pool");
    }
}
