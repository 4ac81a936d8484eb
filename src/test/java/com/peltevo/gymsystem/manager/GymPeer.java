package com.peltevo.gymsystem.manager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * A small gym server for the tests: STOMP over a web socket on 127.0.0.1, written on plain JDK
 * sockets. It answers CONNECT with CONNECTED, keeps each SUBSCRIBE, and seats a user who sends
 * /app/loginClassroom on the bike asked for, unless another user holds it (errorCode 1), answering
 * on /user/topic/loginClassroom. It answers /app/getClassroomInfo with classes and
 * /app/getUserBikeMap/<class> with bikeUsers (part bands: the JoiiFit seat picker's test).
 */
public class GymPeer {
    public volatile String classes = "[]";
    public volatile String bikeUsers = "[]";
    final List<String> connectUserTypes = new CopyOnWriteArrayList<>();
    final List<String> subscribed = new CopyOnWriteArrayList<>();
    final Map<String, String> seats = new ConcurrentHashMap<>();
    final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final ServerSocket serverSocket;

    public GymPeer() throws IOException {
        serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    sockets.add(socket);
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Socket socket : sockets) socket.close();
    }

    private void serve(Socket socket) {
        Map<String, String> subscriptionIds = new ConcurrentHashMap<>();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            while (true) {
                int opcode = in.readUnsignedByte() & 0x0f;
                int length = in.readUnsignedByte() & 0x7f;
                if (length == 126) length = in.readUnsignedShort();
                else if (length == 127) length = (int) in.readLong();
                byte[] mask = new byte[4];
                in.readFully(mask);
                byte[] payload = new byte[length];
                in.readFully(payload);
                for (int i = 0; i < length; i++) payload[i] ^= mask[i % 4];
                if (opcode == 8) {
                    write(out, 8, payload);
                    socket.close();
                    return;
                }
                if (opcode == 1) frame(out, new String(payload, StandardCharsets.UTF_8), subscriptionIds);
            }
        } catch (Exception closed) {
            // the client went away or the peer stopped
        }
    }

    private void frame(OutputStream out, String text, Map<String, String> subscriptionIds) throws Exception {
        String[] headAndBody = text.replace("\0", "").split("\n\n", 2);
        String[] lines = headAndBody[0].split("\n");
        Map<String, String> headers = new ConcurrentHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            String[] kv = lines[i].split(":", 2);
            headers.put(kv[0], kv[1]);
        }
        switch (lines[0]) {
            case "CONNECT":
                connectUserTypes.add(headers.get("userType"));
                write(out, 1, "CONNECTED\nversion:1.2\n\n\0".getBytes(StandardCharsets.UTF_8));
                break;
            case "SUBSCRIBE":
                subscriptionIds.put(headers.get("destination"), headers.get("id"));
                subscribed.add(headers.get("destination"));
                break;
            case "SEND":
                String sent = headers.get("destination");
                if ("/app/getClassroomInfo".equals(sent) || sent.startsWith("/app/getUserBikeMap/")) {
                    String topic = sent.startsWith("/app/getClassroomInfo") ? "/user/topic/getClassroomInfo" : "/user/topic/getUserBikeMap";
                    write(out, 1, ("MESSAGE\ndestination:" + topic + "\nsubscription:" + subscriptionIds.get(topic)
                            + "\nmessage-id:" + System.nanoTime() + "\n\n" + (topic.endsWith("Info") ? classes : bikeUsers) + "\0").getBytes(StandardCharsets.UTF_8));
                    break;
                }
                if (!"/app/loginClassroom".equals(sent)) break;
                JSONObject user = new JSONObject(headAndBody[1]);
                String holder = seats.putIfAbsent(user.getString("bikeId"), user.getString("userUuid"));
                boolean seated = holder == null || holder.equals(user.getString("userUuid"));
                String answer = seated ? "{\"result\":true}" : "{\"result\":false,\"errorCode\":1}";
                String destination = "/user/topic/loginClassroom";
                write(out, 1, ("MESSAGE\ndestination:" + destination + "\nsubscription:" + subscriptionIds.get(destination)
                        + "\nmessage-id:" + System.nanoTime() + "\n\n" + answer + "\0").getBytes(StandardCharsets.UTF_8));
                break;
        }
    }

    private static void write(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload);
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) if (c != '\r') line.append((char) c);
        return line.toString();
    }
}
