/*
 * Stand-in for the weather service, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers GET /weather?place=NAME with the weather that its folder holds for that place
 * (stubs/weather-server/NAME.json in lower case: place, condition, temperature, high, low; read
 * at each request), or 404 for a place it doesn't know. The app reaches it through the
 * weather_server_url setting. Run: java stubs/weatherserver/WeatherServer.java DIR [PORT].
 */
package weatherserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Locale;

public final class WeatherServer {
    private final HttpServer server;

    public WeatherServer(File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String place = query != null && query.startsWith("place=")
                    ? URLDecoder.decode(query.substring(6), "UTF-8").toLowerCase(Locale.ROOT) : "";
            File file = new File(root, place + ".json");
            boolean found = !place.isEmpty() && file.isFile()
                    && file.getCanonicalFile().getParentFile().equals(root.getCanonicalFile());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new WeatherServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8766);
    }
}
