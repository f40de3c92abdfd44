/*
 * Stand-in for the search page's hot-word and top-site server, which can't be had: it serves the
 * files of one folder by name (GET /hot_words.json) on this machine. The app finds it through the
 * preference "search_server_url" (else the string resource of that name).
 * Run: java stubs/searchserver/SearchListServer.java [folder [port]] (default: this folder, 8790).
 */
package searchserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class SearchListServer {
    private final HttpServer server;

    public SearchListServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(folder, name);
            byte[] body = !name.contains("/") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** The base address to put into the app's setting. */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/searchserver");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8790;
        System.out.println("serving " + folder + " at " + new SearchListServer(folder, port).getUrl());
    }
}
