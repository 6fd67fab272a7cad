/*
 * Answers each call either from the response supplied by the strategy, with a generated 504 when
 * neither a network request nor that response is available, or from the network. When both a
 * stored response and a network response exist, CacheHeaders decides which headers from each
 * survive. COMPANION holds the single CacheHeaders instance used by a(...), and stripBody is
 * applied to every response before it is attached to another response.
 */
package unnamed;

import java.io.IOException;

/**
 * An interceptor which uses a cache to provide a response when possible.
 */
public final class CacheInterceptor implements u51 {
    /**
     * Shared helper instance; a(...) goes through this field every time it strips bodies or merges
     * headers.
     */
    public static final CacheHeaders COMPANION = new CacheHeaders();

    /**
     * Helper class to remove/modify headers from responses and compose the final results.
     */
    public static final class CacheHeaders {
        /**
         * Returns the argument unchanged when it is null or when s() is null. Otherwise it returns
         * a copy rebuilt through F().b(null).c(), so that copy is made with b(null).
         */
        public final je2 stripBody(je2 httpResponse) {
            je2 httpResponseCopy = httpResponse;
            if ((httpResponse == null ? null : httpResponse.s()) != null) {
                httpResponseCopy = httpResponse.F().b(null).c();
            }
            return httpResponseCopy;
        }

        /**
         * Returns false when p03.l, with its third argument set to true, matches the name against
         * any of the eight listed names; otherwise returns true. For example, "Keep-Alive" gives
         * false and "Cache-Control" gives true.
         */
        public final boolean isEndToEndHeader(String name) {
            return !p03.l("Connection", name, true) && !p03.l("Keep-Alive", name, true) && !p03.l("Proxy-Authenticate", name, true) && !p03.l("Proxy-Authorization", name, true) && !p03.l("TE", name, true) && !p03.l("Trailers", name, true) && !p03.l("Transfer-Encoding", name, true) && !p03.l("Upgrade", name, true);
        }

        /**
         * Only these three names count as content headers; combineHeaders always takes them from
         * its first argument.
         */
        public final boolean isContentHeader(String name) {
            return p03.l("Content-Length", name, true) || p03.l("Content-Encoding", name, true) || p03.l("Content-Type", name, true);
        }

        /**
         * The first loop keeps each entry of headers except Warning values that p03.y matches
         * against "1", and except end-to-end non-content names that headers2 also defines. The
         * second loop adds every end-to-end non-content entry from headers2. Example:
         * Cache-Control a in headers and b in headers2 gives only b; Content-Type x in headers and
         * y in headers2 gives only x.
         */
        public final rv0 combineHeaders(rv0 headers, rv0 headers2) {
            rv0.a builder = new rv0.a();
            int i = 0;
            int size = headers.size();
            while (i < size) {
                int next = i + 1;
                String name = headers.b(i);
                String value = headers.e(i);
                if ((!p03.l("Warning", name, true) || !p03.y(value, "1", false, 2, null)) && (isContentHeader(name) || !isEndToEndHeader(name) || headers2.a(name) == null)) {
                    builder.c(name, value);
                }
                i = next;
            }
            int size2 = headers2.size();
            for (int j = 0; j < size2; j++) {
                String name2 = headers2.b(j);
                if (!isContentHeader(name2) && isEndToEndHeader(name2)) {
                    builder.c(name2, headers2.e(j));
                }
            }
            return builder.d();
        }
    }
    public CacheInterceptor(dl cache) {
    }

    @Override
    public je2 a(u51.a chain) throws IOException {
        w51.d(chain, "chain");
        tl call = chain.call();

        long currentTimeMillis = System.currentTimeMillis();
        // The strategy is built from the current time and the chain's request; its b() is the
        // request to send and its a() is the response it already holds, and either may be null.
        il strategy = new il.b(currentTimeMillis, chain.request(), null).b();
        ad2 networkRequest = strategy.b();
        je2 strategyResponse = strategy.a();

        // Event listener of the call, or NONE if the call has none.
        mc0 eventListener = ((call instanceof x72 ? (x72) call : null) == null ? null : ((x72) call).m());
        if (eventListener == null) {
            eventListener = mc0.NONE;
        }

        // With nothing to send and nothing stored, a synthetic 504 with body tl3.c and t(-1L) is
        // built, reported through satisfactionFailure, and returned.
        if (networkRequest == null && strategyResponse == null) {
            je2 build = new je2.a().s(chain.request()).q(Protocol.HTTP_1_1).g(504).n("Unsatisfiable Request (only-if-cached)").b(tl3.c).t(-1L).r(System.currentTimeMillis()).c();
            eventListener.satisfactionFailure(call, build);
            return build;
        } else if (networkRequest == null) {
            w51.b(strategyResponse);
            je2 build2 = strategyResponse.F().d(COMPANION.stripBody(strategyResponse)).c();
            eventListener.cacheHit(call, build2);
            return build2;
        } else {
            // The conditional hit is reported before the network call runs.
            if (strategyResponse != null) {
                eventListener.cacheConditionalHit(call, strategyResponse);
            }
            je2 networkResponse = chain.a(networkRequest);
            if (strategyResponse != null) {
                // On a 304, the stored response is rebuilt with headers merged so that the network
                // values win for end-to-end headers, with t and r taken from the network
                // response's Z() and I(), and then the network body is closed.
                if (networkResponse != null && networkResponse.w() == 304) {
                    je2.a builder = strategyResponse.F();
                    CacheHeaders cacheHeaders = COMPANION;
                    je2 build3 = builder.l(cacheHeaders.combineHeaders(strategyResponse.C(), networkResponse.C())).t(networkResponse.Z()).r(networkResponse.I()).d(cacheHeaders.stripBody(strategyResponse)).o(cacheHeaders.stripBody(networkResponse)).c();
                    le2 body = networkResponse.s();
                    w51.b(body);
                    body.close();
                    w51.b(null);
                    throw null;
                }
                // On any status other than 304, the stored body is passed to tl3.m before the
                // network response is used.
                le2 cachedBody = strategyResponse.s();
                if (cachedBody != null) {
                    tl3.m(cachedBody);
                }
            }
            w51.b(networkResponse);
            je2.a builder2 = networkResponse.F();
            CacheHeaders cacheHeaders2 = COMPANION;
            // The network response is returned, carrying stripped copies of the stored response
            // (null when there is none) and of itself.
            return builder2.d(cacheHeaders2.stripBody(strategyResponse)).o(cacheHeaders2.stripBody(networkResponse)).c();
        }
    }
}
