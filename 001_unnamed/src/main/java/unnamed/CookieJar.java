/*
 * Defines the cookie storage contract for OkHttp: saveFromResponse hands over the cookies a
 * response set for a URL, and loadForRequest supplies the cookies to send with a request to a URL.
 * NO_COOKIES is a shared implementation that discards everything it is given and always returns an
 * empty list.
 */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieJar {
    Companion COMPANION = Companion.INSTANCE;

    /**
     * One shared instance serves every caller, since the implementation keeps no state.
     */
    CookieJar NO_COOKIES = new Companion.NoCookies();

    void saveFromResponse(HttpUrl httpUrl, List<Cookie> list);

    List<Cookie> loadForRequest(HttpUrl httpUrl);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * Jar that never stores or returns cookies
         */
        public static final class NoCookies implements CookieJar {
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                Intrinsics.checkNotNullParameter(url, "url");
                return CollectionsKt.emptyList();
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Both arguments are still null-checked though nothing is stored, so a null url or
                // list throws instead of being ignored.
                Intrinsics.checkNotNullParameter(url, "url");
                Intrinsics.checkNotNullParameter(cookies, "cookies");
            }
        }
    }
}
