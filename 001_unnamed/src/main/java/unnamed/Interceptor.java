package unnamed;

import java.io.IOException;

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
         * @return corresponding {@link HttpCall}.
         */
        HttpCall call();

        /**
         * The data processing method in the responsibility chain mode.
         *
         * @param request corresponding {@link Request}.
         * @return corresponding {@link HttpResponse}.
         * @throws IOException if execute failed.
         */
        HttpResponse proceed(Request request) throws IOException;
    }

    /**
     * Intercept method.
     *
     * @param chain corresponding {@link Chain}.
     * @return corresponding {@link HttpResponse}.
     * @throws IOException if execute failed.
     */
    HttpResponse intercept(Chain chain) throws IOException;
}
