package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * intercept gets the chain, may read its request() and call(), and hands a request on with
 * proceed(); an IOException from later in the chain propagates unless caught.
 */
public interface Interceptor {
    /**
     * Interceptor chain.
     */
    interface Chain {
        /**
         * Returns the request in the interceptor chain.
         *
         * @return corresponding {@link Request}.
         */
        Request request();

        /**
         * Returns the call in the interceptor chain.
         *
         * @return corresponding {@link Call}.
         */
        Call call();

        /**
         * The data processing method in the responsibility chain mode.
         *
         * @param request corresponding {@link Request}.
         * @return corresponding {@link Response}.
         * @throws IOException if execute failed.
         */
        Response proceed(Request request) throws IOException;
    }

    /**
     * Intercept method.
     *
     * @param chain corresponding {@link Chain}.
     * @return corresponding {@link Response}.
     * @throws IOException if execute failed.
     */
    Response intercept(Chain chain) throws IOException;
}
