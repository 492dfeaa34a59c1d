// Stand-in for the OpenWeatherMap API (api.openweathermap.org/data/2.5: /weather and /forecast):
// a small HTTP server on loopback answering with fixed weather for any city or coordinates. Runs
// and tests point the OPEN_WEATHER_MAP_BASE_URL setting at baseUrl().
package stubs.openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class OpenWeatherMapServer {
    /** API keys other than this one are refused with 401, as the real service does. */
    public static final String VALID_KEY = "stub-api-key";

    private final HttpServer server;

    public OpenWeatherMapServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, false));
        server.createContext("/data/2.5/forecast", exchange -> answer(exchange, true));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, boolean forecast) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int status;
        String body;
        if (query == null || !query.contains("appid=" + VALID_KEY)) {
            status = 401;
            body = "{\"cod\":401,\"message\":\"Invalid API key.\"}";
        } else if (query.contains("q=nowhere")) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else if (forecast) {
            status = 200;
            StringBuilder list = new StringBuilder();
            long start = System.currentTimeMillis() / 1000 / 10800 * 10800;
            for (int i = 0; i < 40; i++) {
                list.append(i == 0 ? "" : ",").append("{\"dt\":").append(start + i * 10800L)
                        .append(",\"main\":{\"temp\":").append(15 + i % 8).append(",\"temp_min\":").append(12 + i % 8)
                        .append(",\"temp_max\":").append(18 + i % 8).append(",\"humidity\":60},")
                        .append("\"weather\":[{\"description\":\"clear sky\",\"icon\":\"0").append(1 + i % 4).append("d\"}],\"pop\":0.1}");
            }
            body = "{\"cod\":\"200\",\"cnt\":40,\"list\":[" + list + "],\"city\":{\"name\":\"Tokyo\","
                    + "\"coord\":{\"lat\":35.6895,\"lon\":139.6917},\"country\":\"JP\",\"timezone\":32400}}";
        } else {
            status = 200;
            body = "{\"coord\":{\"lon\":139.6917,\"lat\":35.6895},\"weather\":[{\"id\":800,\"main\":\"Clear\","
                    + "\"description\":\"clear sky\",\"icon\":\"01d\"}],\"main\":{\"temp\":18.5,\"temp_min\":16.0,"
                    + "\"temp_max\":20.0,\"humidity\":55},\"dt\":" + System.currentTimeMillis() / 1000
                    + ",\"sys\":{\"country\":\"JP\"},\"timezone\":32400,\"name\":\"Tokyo\",\"cod\":200}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
