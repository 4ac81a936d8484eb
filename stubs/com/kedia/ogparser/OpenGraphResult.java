// Stand-in for Kedia's OpenGraphParser library (not served): the og: values read from a page.
package com.kedia.ogparser;

public class OpenGraphResult {
    private final String title;
    private final String image;

    public OpenGraphResult(String title, String image) {
        this.title = title;
        this.image = image;
    }

    /** og:title, or null when the page has none. */
    public String getTitle() {
        return title;
    }

    /** og:image as an absolute URL, or null when the page has none. */
    public String getImage() {
        return image;
    }
}
