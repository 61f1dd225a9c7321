// Stand-in for the socket.io chat server (http://chat-server.example:4141, namespace /chat),
// which cannot be had here; the hosts file stubs/hosts points that name at this machine. A
// device registers with CONNECT; messages are stored per order and sent back to the sender and
// on to the other side when it is connected. A driver is another client of the same namespace.
// It offers long polling alone, so that no client upgrades to a websocket: a socket.io 1.0.2
// client that connects while another upgrades can hold its packets inside its own upgrade. One
// worker thread reads the polling requests in turn, so a client's messages keep their order.
package stubs;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChatStub {
    static final int PAGE_SIZE = 10;
    private final SocketIOServer server;
    private final ApiStub api;
    private final Map<Integer, UUID> devices = new ConcurrentHashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();

    ChatStub(String host, int port, ApiStub api) {
        this.api = api;
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.setTransports(Transport.POLLING);
        config.setWorkerThreads(1);
        // Connections of an earlier run may still hold the port in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        SocketIONamespace chat = server.addNamespace("/chat");
        chat.addEventListener("CONNECT", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                Object device = Boolean.TRUE.equals(data.get("IS_PELANGGAN")) ? data.get("PELANGGAN") : data.get("SOPIR");
                devices.put(((Number) device).intValue(), client.getSessionId());
            }
        });
        chat.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnect(SocketIOClient client) {
                devices.values().remove(client.getSessionId());
            }
        });
        chat.addEventListener("IS_ONLINE", Integer.class, new DataListener<Integer>() {
            @Override
            public void onData(SocketIOClient client, Integer sopir, AckRequest ack) throws Exception {
                client.sendEvent("IS_ONLINE_RESULT", client(api.sopirAndroidId(sopir)) != null);
            }
        });
        chat.addEventListener("SEND_NEW_MESSAGE", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                Map<String, Object> message = new LinkedHashMap<>();
                synchronized (messages) {
                    message.put("id", messages.size() + 1);
                    message.put("pesan", data.get("MESSAGE"));
                    message.put("android_penyewa", data.get("ANDROID_PENYEWA"));
                    message.put("android_sopir", data.get("ANDROID_SOPIR"));
                    message.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    message.put("dari_sopir", data.get("DARI_SOPIR"));
                    message.put("sewa_mobil", data.get("SEWA_MOBIL_ID"));
                    message.put("status", 0);
                    messages.add(message);
                }
                client.sendEvent("SEND_NEW_MESSAGE_RESULT", message);
                Object other = ((Number) data.get("DARI_SOPIR")).intValue() == 1 ? data.get("ANDROID_PENYEWA") : data.get("ANDROID_SOPIR");
                SocketIOClient receiver = client(((Number) other).intValue());
                if (receiver != null) receiver.sendEvent("RECEIVE_NEW_MESSAGE", message);
            }
        });
        chat.addEventListener("FETCH_MESSAGES", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                int offset = ((Number) data.get("OFFSET")).intValue();
                List<Map<String, Object>> page = new ArrayList<>();
                synchronized (messages) {
                    for (int i = messages.size() - 1, skipped = 0; i >= 0 && page.size() < PAGE_SIZE; i--) {
                        if (!messages.get(i).get("sewa_mobil").equals(data.get("SEWA_MOBIL_ID"))) continue;
                        if (skipped++ >= offset) page.add(messages.get(i));
                    }
                }
                client.sendEvent("FETCH_MESSAGES_RESULT", page);
            }
        });
        chat.addEventListener("UPDATE_MESSAGE_STATUS", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                synchronized (messages) {
                    for (Map<String, Object> message : messages) {
                        if (message.get("id").equals(data.get("PESAN_ID"))) message.put("status", 1);
                    }
                }
            }
        });
        server.start();
    }

    private SocketIOClient client(int device) {
        UUID session = devices.get(device);
        return session == null ? null : server.getNamespace("/chat").getClient(session);
    }

    public boolean online(int device) {
        return client(device) != null;
    }

    public List<Map<String, Object>> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void reset() {
        synchronized (messages) {
            messages.clear();
        }
        devices.clear();
    }
}
