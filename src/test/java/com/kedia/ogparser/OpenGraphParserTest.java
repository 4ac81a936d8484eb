package com.kedia.ogparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenGraphParserTest {

    @Test
    public void readsOgTagsOfTheFetchedPageAndCachesThem() throws Exception {
        byte[] page = ("<html><head><title>ignored</title>"
                + "<meta content='Run &amp; Walk' property='og:title'>"
                + "<meta property=\"og:image\" content=\"/img/cover.png\"/></head></html>")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        OpenGraphCacheProvider cache = new OpenGraphCacheProvider(RuntimeEnvironment.getApplication());

        OpenGraphResult result = parse(base + "/news", cache);
        assertEquals("Run & Walk", result.getTitle());
        assertEquals(base + "/img/cover.png", result.getImage());

        server.stop(0);
        assertEquals("Run & Walk", parse(base + "/news", cache).getTitle());
    }

    private static OpenGraphResult parse(String url, OpenGraphCacheProvider cache) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        new OpenGraphParser(new OpenGraphCallback() {
            @Override
            public void onPostResponse(OpenGraphResult result) {
                answer.set(result);
            }

            @Override
            public void onError(String errorMessage) {
                answer.set(errorMessage);
            }
        }, true, cache).parse(url);
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the parser", answer.get());
        return (OpenGraphResult) answer.get();
    }
}
