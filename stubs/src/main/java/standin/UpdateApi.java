package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the update API (a web service not reached from here): on a loopback port, answers
 * a request that names a resource id with the version text it was started with.
 * Run: java -cp SERVER_JAR standin.UpdateApi PORT VERSION
 */
public final class UpdateApi {
    private UpdateApi() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Serving version " + args[1] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/?resource=");
    }

    /** Port 0 takes a free port. */
    public static HttpServer start(int port, String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean asked = query != null && query.matches("resource=\\d+");
            // Every numeric id gets the one version here; SpigotMC's service gives each resource
            // its own.
            byte[] body = (asked ? version : "no resource id").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(asked ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
