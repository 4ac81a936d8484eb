/*
 * Stand-in for the NaikSoftware STOMP client library (ua.naiksoftware.stomp), which no registry
 * serves: only the members the gym check-in calls. Stomp.over makes a client that speaks STOMP 1.2
 * over an OkHttp web socket; the class named (the web socket type) is not used otherwise.
 */
package ua.naiksoftware.stomp;

import ua.naiksoftware.stomp.client.StompClient;

public class Stomp {
    public static StompClient over(Class<?> webSocketClass, String uri) {
        return new StompClient(uri);
    }
}
