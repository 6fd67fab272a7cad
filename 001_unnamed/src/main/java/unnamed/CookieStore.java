/*
 * Declares how cookies are supplied for an outgoing request URL and kept from a response, and
 * offers a shared DEFAULT store that gives out and keeps no cookies.
 */
package unnamed;

import java.util.List;

public interface CookieStore {

    /**
     * Created once when the interface loads, so every user of DEFAULT shares one NoCookies
     * instance.
     */
    CookieStore DEFAULT = new Companion.NoCookies();

    List<fj3> loadForRequest(nj3 url);

    void saveFromResponse(nj3 url, List<fj3> cookies);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        // Neither keeps nor returns any cookies.
        public static final class NoCookies implements CookieStore {
            @Override
            public List<fj3> loadForRequest(nj3 url) {
                qd3.b(url, "url");
                return fc3.a();
            }

            @Override
            public void saveFromResponse(nj3 url, List<fj3> cookies) {
                qd3.b(url, "url");
                qd3.b(cookies, "cookies");
            }
        }
    }
}
