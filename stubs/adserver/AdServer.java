// Stand-in for the ad server: lists the ads of ads.json (one a line) of the asked type and packageName.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/yg-api/common/adShow/getAdvertiseList", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes());
            StringJoiner ads = new StringJoiner(",");
            for (String ad : Files.readAllLines(Path.of("stubs/adserver/ads.json"))) {
                if (ad.startsWith("{") && field(ad, "type").equals(field(request, "type"))
                        && field(ad, "packageName").equals(field(request, "packageName"))) {
                    ads.add(ad.replaceAll(",$", ""));
                }
            }
            byte[] body = ("{\"code\":200,\"msg\":\"ok\",\"data\":[" + ads + "]}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\": *\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    public static void main(String[] args) throws IOException {
        start(8077);
        System.out.println("ad server on http://127.0.0.1:8077");
    }
}
