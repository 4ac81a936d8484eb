// Stand-in for Kedia's OpenGraphParser library (not served): the listener a parse reports to, on
// the main thread.
package com.kedia.ogparser;

public interface OpenGraphCallback {
    void onPostResponse(OpenGraphResult result);

    void onError(String errorMessage);
}
