/*
 * Stand-in for the NaikSoftware STOMP library (see Stomp): one frame header.
 */
package ua.naiksoftware.stomp;

public class StompHeader {
    private final String key;
    private final String value;

    public StompHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
