/*
 * Holds one shared loader plus a small thread pool that runs OAuth requests off the caller's
 * thread. requestOauth wraps each request in an OauthTask and starts it on that pool. The pool
 * keeps one core thread and grows to two. It queues further tasks without bound, and an extra idle
 * thread ends after 10 seconds.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OauthLoader {
    public static final ThreadPoolExecutor EXECUTOR;
    public static final OauthLoader INSTANCE;

    static {
        ThreadPoolExecutor threadPoolExecutor = new NamedThreadPoolExecutor(1, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), "Picker-Oauth-Pool");
        EXECUTOR = threadPoolExecutor;
        INSTANCE = new OauthLoader();
    }

    public static OauthLoader getInstance() {
        return INSTANCE;
    }

    public void requestOauth(Context context, String packageName, OauthRequest request, OauthCallback callback) {
        new OauthTask(context, packageName, request, callback).executeOnExecutor(EXECUTOR, request);
    }
}
