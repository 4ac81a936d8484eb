/*
 * Stand-in for the NaikSoftware STOMP library (see ua.naiksoftware.stomp.Stomp): one STOMP frame,
 * written and read in the STOMP 1.2 wire form (command line, header lines, blank line, body, NUL).
 */
package ua.naiksoftware.stomp.client;

import java.util.LinkedHashMap;
import java.util.Map;

import ua.naiksoftware.stomp.StompHeader;

public class StompMessage {
    private final String command;
    private final Map<String, String> headers;
    private final String payload;

    public StompMessage(String command, Map<String, String> headers, String payload) {
        this.command = command;
        this.headers = headers;
        this.payload = payload;
    }

    public String getCommand() {
        return command;
    }

    public String findHeader(String key) {
        return headers.get(key);
    }

    public String getPayload() {
        return payload;
    }

    /** The frame as sent; header values are escaped except in CONNECT, as STOMP 1.2 says. */
    public String compile() {
        StringBuilder frame = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> header : headers.entrySet()) {
            boolean escape = !"CONNECT".equals(command);
            frame.append(escape ? escape(header.getKey()) : header.getKey()).append(':')
                    .append(escape ? escape(header.getValue()) : header.getValue()).append('\n');
        }
        frame.append('\n');
        if (payload != null) frame.append(payload);
        return frame.append('\0').toString();
    }

    /** Reads one frame; a heart-beat (a bare end of line) gives null. */
    public static StompMessage parse(String frame) {
        int end = frame.indexOf('\0');
        if (end >= 0) frame = frame.substring(0, end);
        frame = frame.replace("\r\n", "\n");
        int start = 0;
        while (start < frame.length() && frame.charAt(start) == '\n') start++;
        if (start == frame.length()) return null;
        int headersEnd = frame.indexOf("\n\n", start);
        String head = headersEnd < 0 ? frame.substring(start) : frame.substring(start, headersEnd);
        String body = headersEnd < 0 ? "" : frame.substring(headersEnd + 2);
        String[] lines = head.split("\n");
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon < 0) continue;
            // The first of repeated headers counts.
            headers.putIfAbsent(unescape(lines[i].substring(0, colon)), unescape(lines[i].substring(colon + 1)));
        }
        return new StompMessage(lines[0], headers, body);
    }

    static Map<String, String> headers(Iterable<StompHeader> list) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (list != null) for (StompHeader header : list) headers.put(header.getKey(), header.getValue());
        return headers;
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 == text.length()) {
                out.append(c);
                continue;
            }
            char next = text.charAt(++i);
            out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 'c' ? ':' : next);
        }
        return out.toString();
    }
}
