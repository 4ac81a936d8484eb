/*
 * Builds the OkHttp client of the Retrofit helpers, with the connect, read and write timeouts given
 * in seconds. Requests carry the stored session as the JSESSIONID cookie, so a call retried after a
 * re-login goes out with the new session.
 */
package network;

import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ClientFactory {
    private static final CookieJar SESSION_COOKIE = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            String sessionId = UserPreferences.getSessionId(CrashApplication.instance);
            if (sessionId == null || sessionId.isEmpty()) return Collections.emptyList();
            return Collections.singletonList(new Cookie.Builder()
                    .name("JSESSIONID").value(sessionId).domain(url.host()).build());
        }
    };

    public OkHttpClient createClient(long connectTimeout, long readTimeout, long writeTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .cookieJar(SESSION_COOKIE)
                .build();
    }
}
