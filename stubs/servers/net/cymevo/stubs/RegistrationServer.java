// Stand-in for the device registration server (a licence server) that SplashScreen and MainActivity
// post the device's details to (RetrofitPost.getuserinfo, POST /device). It always refuses: status 0
// and no playlist, whatever it is sent. Nothing lets it answer otherwise.
package net.cymevo.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RegistrationServer {

    private final HttpServer server;

    private RegistrationServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the given port (0: a free one) of localhost. */
    public static RegistrationServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/device", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"status\":0,\"playlist\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new RegistrationServer(server);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        System.out.println("Registration stand-in on " + start(port).baseUrl());
    }
}
