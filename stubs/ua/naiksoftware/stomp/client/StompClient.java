/*
 * Stand-in for the NaikSoftware STOMP library (see ua.naiksoftware.stomp.Stomp): a STOMP 1.2
 * client over an OkHttp web socket. connect opens the socket and sends CONNECT with the given
 * headers; the server's CONNECTED frame makes the client connected (lifecycle OPENED), and each
 * topic then gets its SUBSCRIBE. send writes a SEND frame; MESSAGE frames reach the topic whose
 * subscription id they carry. A failed socket or an ERROR frame gives lifecycle ERROR, a closed
 * one CLOSED.
 */
package ua.naiksoftware.stomp.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.processors.ReplayProcessor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.LifecycleEvent;
import ua.naiksoftware.stomp.StompHeader;

/**
 * Shares connected state, the subscription map and the socket among the caller's thread, OkHttp's
 * listener callbacks and the Rx emitters. The map and the flag are guarded by the instance lock.
 * topic may be called before connect: its entry waits in the map. Every CONNECTED frame then sends
 * SUBSCRIBE for each entry in the map, so subscriptions come back after a reconnect. send only
 * fails, and does not queue, until CONNECTED has arrived. Unsubscribing or sending before connect
 * relies on connected being false, since webSocket is null until then.
 */
public class StompClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String uri;
    /** Replays this client's events, so a subscriber that comes late still sees them in order. */
    private final ReplayProcessor<LifecycleEvent> lifecycle = ReplayProcessor.create();
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger nextSubscriptionId = new AtomicInteger();
    private WebSocket webSocket;
    private boolean connected;

    private static class Subscription {
        final String destination;
        final FlowableEmitter<StompMessage> emitter;

        Subscription(String destination, FlowableEmitter<StompMessage> emitter) {
            this.destination = destination;
            this.emitter = emitter;
        }
    }

    public StompClient(String uri) {
        this.uri = uri;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void connect(List<StompHeader> connectHeaders) {
        Map<String, String> headers = StompMessage.headers(connectHeaders);
        headers.put("accept-version", "1.1,1.2");
        headers.put("host", java.net.URI.create(uri).getHost());
        headers.put("heart-beat", "0,0");
        final String connectFrame = new StompMessage("CONNECT", headers, null).compile();
        webSocket = HTTP.newWebSocket(new Request.Builder().url(uri).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send(connectFrame);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                received(StompMessage.parse(text));
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                setConnected(false);
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, null));
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                setConnected(false);
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                        t instanceof Exception ? (Exception) t : new Exception(t)));
            }
        });
    }

    private void received(StompMessage frame) {
        if (frame == null) return;
        switch (frame.getCommand()) {
            case "CONNECTED":
                synchronized (this) {
                    connected = true;
                    for (Map.Entry<String, Subscription> subscription : subscriptions.entrySet()) {
                        sendSubscribe(subscription.getKey(), subscription.getValue().destination);
                    }
                }
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED, null));
                break;
            case "MESSAGE":
                String id = frame.findHeader("subscription");
                Subscription subscription = id == null ? null : subscriptions.get(id);
                if (subscription != null) subscription.emitter.onNext(frame);
                break;
            case "ERROR":
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                        new Exception(frame.findHeader("message") + " " + frame.getPayload())));
                break;
        }
    }

    private synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** Subscribes on the server once connected (or at once when connected already); cancelling unsubscribes. */
    public Flowable<StompMessage> topic(final String destination) {
        return Flowable.create(emitter -> {
            final String id = String.valueOf(nextSubscriptionId.incrementAndGet());
            synchronized (StompClient.this) {
                subscriptions.put(id, new Subscription(destination, emitter));
                if (connected) sendSubscribe(id, destination);
            }
            emitter.setCancellable(() -> {
                synchronized (StompClient.this) {
                    if (subscriptions.remove(id) != null && connected) {
                        Map<String, String> headers = new LinkedHashMap<>();
                        headers.put("id", id);
                        webSocket.send(new StompMessage("UNSUBSCRIBE", headers, null).compile());
                    }
                }
            });
        }, BackpressureStrategy.BUFFER);
    }

    private void sendSubscribe(String id, String destination) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("id", id);
        headers.put("destination", destination);
        webSocket.send(new StompMessage("SUBSCRIBE", headers, null).compile());
    }

    public Flowable<Object> send(String destination) {
        return send(destination, null);
    }

    /** Emits the frame sent, or fails when the client is not connected. */
    public Flowable<Object> send(final String destination, final String data) {
        return Flowable.create(emitter -> {
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("destination", destination);
            if (data != null) headers.put("content-type", "application/json;charset=UTF-8");
            StompMessage frame = new StompMessage("SEND", headers, data);
            if (isConnected() && webSocket.send(frame.compile())) {
                emitter.onNext(frame);
                emitter.onComplete();
            } else {
                emitter.onError(new IllegalStateException("not connected to " + uri));
            }
        }, BackpressureStrategy.BUFFER);
    }

    public void disconnect() {
        if (isConnected()) webSocket.send(new StompMessage("DISCONNECT", new LinkedHashMap<>(), null).compile());
        setConnected(false);
        if (webSocket != null) webSocket.close(1000, null);
    }
}
