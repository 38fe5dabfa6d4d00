/*
 * Stand-in for the programme guide (EPG) server, for tries and tests: a small HTTP server on loopback
 * that answers each request with the programmes of its data file (epg.json beside this file), counts
 * the requests and keeps the last User-Agent. Run it with `java epg.EpgServer stubs/epg/epg.json` and
 * point the server setting at its address.
 */
package epg;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class EpgServer {
    public final AtomicInteger requests = new AtomicInteger();
    // the User-Agent of the last request
    public volatile String userAgent;
    private final HttpServer server;

    public EpgServer(String dataFile) throws IOException {
        final byte[] data = Files.readAllBytes(Paths.get(dataFile));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/epg";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new EpgServer(args[0]).url());
    }
}
