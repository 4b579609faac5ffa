// Stand-in for the ad-config server that R.string.XX_Video_Player_API names (the host's part): it
// serves ads_config.json, beside this file, on this machine.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {

    /** Serves the file json at the path and port of url, on localhost. */
    public static HttpServer start(String url, final Path json) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(json);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
