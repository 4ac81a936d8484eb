// Stand-in for Kedia's OpenGraphParser library (not served): keeps each page's og: values in the
// app's preferences, by URL, so that a page is fetched once.
package com.kedia.ogparser;

import android.content.Context;
import android.content.SharedPreferences;

public class OpenGraphCacheProvider {
    private final SharedPreferences preferences;

    public OpenGraphCacheProvider(Context context) {
        preferences = context.getSharedPreferences("open_graph_cache", Context.MODE_PRIVATE);
    }

    OpenGraphResult get(String url) {
        if (!preferences.contains("title:" + url) && !preferences.contains("image:" + url)) {
            return null;
        }
        return new OpenGraphResult(preferences.getString("title:" + url, null), preferences.getString("image:" + url, null));
    }

    void put(String url, OpenGraphResult result) {
        SharedPreferences.Editor editor = preferences.edit();
        putOrRemove(editor, "title:" + url, result.getTitle());
        putOrRemove(editor, "image:" + url, result.getImage());
        editor.apply();
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }
}
