package com.midevex.photogridmixer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the promoted-apps feeds from this machine, since the app's feed server can't be had:
 * each path answers with the XML given for it, any other path with 404.
 */
class FeedServer implements HttpHandler {
    final Map<String, String> feeds = new HashMap<>();
    private final HttpServer server;

    FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Points MainActivity's three feed fields at /lwp.xml, /highapps.xml and /update.xml here. */
    void pointAt(MainActivity activity) {
        activity.lwpUrl = url("/lwp.xml");
        activity.highAppsUrl = url("/highapps.xml");
        MainActivity.updateUrl = url("/update.xml");
    }

    /** One app of a feed; its icon url points at this server too. */
    String app(String name, String packageName, String label) {
        return "<app><name>" + name + "</name><url>https://play.google.com/store/apps/details?id="
                + packageName + "</url><image>" + url("/" + packageName + ".png") + "</image>"
                + (label == null ? "" : "<label>" + label + "</label>") + "</app>";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = feeds.get(exchange.getRequestURI().getPath());
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void stop() {
        server.stop(0);
    }
}
