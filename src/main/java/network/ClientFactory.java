/*
 * Builds the OkHttp client of the Retrofit helpers, with the connect, read and write timeouts given
 * in seconds.
 */
package network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ClientFactory {
    public OkHttpClient createClient(long connectTimeout, long readTimeout, long writeTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
    }
}
