// Starts the stand-ins for the servers that the app talks to, in this JVM: the API server, the
// image server and Google's directions service on one HTTP port (the app's url_api_server,
// url_server and url_directions strings point at it) and the socket.io chat server.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServers {
    public static final int HTTP_PORT = 18080;
    public static final int CHAT_PORT = 4141;
    private static StubServers running;
    public final ApiStub api;
    public final ChatStub chat;
    private HttpServer http;

    private StubServers() throws IOException {
        api = new ApiStub();
        chat = new ChatStub("127.0.0.1", CHAT_PORT, api);
    }

    /**
     * Starts the servers once per JVM (the HTTP server again after offline()) and gives them
     * back with the seed data alone.
     */
    public static synchronized StubServers start() throws IOException {
        if (running == null) {
            running = new StubServers();
        }
        if (running.http == null) {
            running.http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
            running.http.createContext("/api/", running.api);
            running.http.createContext("/foto/", running.new Images());
            running.http.createContext("/maps/api/directions/json", new DirectionsStub());
            running.http.setExecutor(Executors.newFixedThreadPool(4));
            running.http.start();
        }
        running.api.reset();
        running.chat.reset();
        return running;
    }

    /**
     * Takes the HTTP servers off the network, as an outage would; start() brings them back.
     */
    public synchronized void offline() {
        http.stop(0);
        http = null;
    }

    /**
     * Stand-in for the image server (R.string.url_server): a plain picture, one colour per name,
     * for each photo name that the data holds, and 404 for any other.
     */
    private class Images implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/foto/".length()), "UTF-8");
            boolean known;
            synchronized (api) {
                known = api.seed.toString().contains("\"foto\":\"" + name + "\"");
            }
            if (!known) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        }
    }
}
