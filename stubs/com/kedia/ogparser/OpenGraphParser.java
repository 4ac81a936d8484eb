// Stand-in for Kedia's OpenGraphParser library (not served): fetches a page with OkHttp on a
// background thread, reads its og:title and og:image meta tags and reports them to the callback
// on the main thread. A page without og: tags reports nulls when showNullOnEmpty is set, else
// empty strings; a failed fetch reports onError.
package com.kedia.ogparser;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OpenGraphParser {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    private final OpenGraphCallback listener;
    private final boolean showNullOnEmpty;
    private final OpenGraphCacheProvider cacheProvider;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OpenGraphParser(OpenGraphCallback listener, boolean showNullOnEmpty, OpenGraphCacheProvider cacheProvider) {
        this.listener = listener;
        this.showNullOnEmpty = showNullOnEmpty;
        this.cacheProvider = cacheProvider;
    }

    public void parse(String url) {
        OpenGraphResult cached = cacheProvider == null ? null : cacheProvider.get(url);
        if (cached != null) {
            mainHandler.post(() -> listener.onPostResponse(cached));
            return;
        }
        new Thread(() -> {
            try {
                OpenGraphResult result = fetch(url);
                if (cacheProvider != null) {
                    cacheProvider.put(url, result);
                }
                mainHandler.post(() -> listener.onPostResponse(result));
            } catch (IOException | IllegalArgumentException e) {
                mainHandler.post(() -> listener.onError(String.valueOf(e.getMessage())));
            }
        }, "OpenGraphParser").start();
    }

    private OpenGraphResult fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            Map<String, String> tags = readOgTags(body.string());
            String image = tags.get("og:image");
            if (image != null) {
                HttpUrl resolved = response.request().url().resolve(image);
                image = resolved == null ? image : resolved.toString();
            }
            return new OpenGraphResult(orEmpty(tags.get("og:title")), orEmpty(image));
        }
    }

    private String orEmpty(String value) {
        return value != null || showNullOnEmpty ? value : "";
    }

    /** The content of each meta tag whose property (or name) starts with "og:", first one wins. */
    private static Map<String, String> readOgTags(String html) {
        Map<String, String> tags = new HashMap<>();
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            Map<String, String> attributes = new HashMap<>();
            Matcher attribute = ATTRIBUTE.matcher(meta.group());
            while (attribute.find()) {
                String value = attribute.group(2) != null ? attribute.group(2) : attribute.group(3);
                attributes.put(attribute.group(1).toLowerCase(), value);
            }
            String key = attributes.containsKey("property") ? attributes.get("property") : attributes.get("name");
            String content = attributes.get("content");
            if (key != null && content != null && key.toLowerCase().startsWith("og:")) {
                tags.putIfAbsent(key.toLowerCase(), unescape(content.trim()));
            }
        }
        return tags;
    }

    private static String unescape(String text) {
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }
}
