/*
 * Stand-in for the web services under test, for the sample runs only: not a real service.
 * It answers every request 200 with what it received: the request body as it came when there is
 * one, else a JSON object with the method, the path and the Basic auth user name ("" when none).
 *
 * Run: java stubs/WsEchoServer.java [port]   (default 8089)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class WsEchoServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            byte[] answer = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (answer.length == 0) {
                String user = "";
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (null != authorization && authorization.startsWith("Basic ")) {
                    String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
                    user = credentials.split(":", 2)[0];
                }
                answer = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"path\":\"" + exchange.getRequestURI().getPath()
                        + "\",\"user\":\"" + user + "\"}").getBytes(StandardCharsets.UTF_8);
                contentType = "application/json";
            }
            if (null != contentType) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        System.out.println("WsEchoServer listening on port " + port);
    }
}
