// Stand-in for the OpenWeatherMap API (api.openweathermap.org/data/2.5: /weather and /forecast):
// a small HTTP server on loopback answering for the API keys, places and readings of a data file it
// is started with. Runs and tests point the OPEN_WEATHER_MAP_BASE_URL setting at baseUrl().
// Standalone: java stubs.openweathermap.OpenWeatherMapServer <data file> [port]
package stubs.openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The data file has one entry a line ('#' starts a comment):
 * <pre>
 * key API_KEY
 * place NAME|COUNTRY|LATITUDE|LONGITUDE|TIMEZONE_SECONDS
 * reading TEMP|TEMP_MIN|TEMP_MAX|HUMIDITY|POP|ICON|DESCRIPTION
 * </pre>
 * Readings belong to the place above them: the first is the current weather, and the forecast
 * (40 entries, 3 hours apart from the current 3-hour slot) goes through them in turn. Temperatures
 * are Celsius (the client asks for metric units). A place is found by its name (q=, case ignored,
 * ",COUNTRY" allowed) or by coordinates within half a degree; others get 404 "city not found",
 * unknown keys 401, as the real service answers.
 */
public final class OpenWeatherMapServer {
    /** The key of the built-in data. */
    public static final String VALID_KEY = "stub-api-key";

    /** Data used when no file is given: Tokyo (the app's default coordinates) and London. */
    public static final String DEFAULT_DATA = "key " + VALID_KEY + "\n"
            + "place Tokyo|JP|35.6895|139.6917|32400\n"
            + "reading 18.5|16.0|20.0|55|0.1|01d|clear sky\n"
            + "reading 17.0|15.0|19.0|60|0.2|02d|few clouds\n"
            + "reading 14.0|12.0|15.5|80|0.8|10d|light rain\n"
            + "place London|GB|51.5085|-0.1257|0\n"
            + "reading 12.5|11.0|14.0|81|0.6|10d|light rain\n";

    private final HttpServer server;
    private final Set<String> keys = new HashSet<>();
    private final List<Place> places = new ArrayList<>();

    public OpenWeatherMapServer() throws IOException {
        this(DEFAULT_DATA, 0);
    }

    public OpenWeatherMapServer(File dataFile) throws IOException {
        this(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), 0);
    }

    private OpenWeatherMapServer(String data, int port) throws IOException {
        load(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, false));
        server.createContext("/data/2.5/forecast", exchange -> answer(exchange, true));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        String data = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8);
        OpenWeatherMapServer server = new OpenWeatherMapServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("OpenWeatherMap stub at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/";
    }

    /** Icon base for OPEN_WEATHER_MAP_ICON_URL: no icons are served, so the app shows its own. */
    public String iconUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/wn/";
    }

    public void stop() {
        server.stop(0);
    }

    private void load(String data) {
        Place place = null;
        for (String line : data.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String kind = line.substring(0, line.indexOf(' '));
            String[] f = line.substring(kind.length() + 1).trim().split("\\|");
            if (kind.equals("key")) {
                keys.add(f[0]);
            } else if (kind.equals("place")) {
                place = new Place(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), Integer.parseInt(f[4]));
                places.add(place);
            } else if (kind.equals("reading") && place != null) {
                place.readings.add(f);
            } else {
                throw new IllegalArgumentException("bad line in weather data: " + line);
            }
        }
    }

    private void answer(HttpExchange exchange, boolean forecast) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Place place = find(query);
        int status = 200;
        String body;
        if (!keys.contains(query.get("appid"))) {
            status = 401;
            body = "{\"cod\":401,\"message\":\"Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.\"}";
        } else if (place == null || place.readings.isEmpty()) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else if (forecast) {
            long slot = System.currentTimeMillis() / 1000 / 10800 * 10800;
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < 40; i++) {
                list.append(i == 0 ? "" : ",").append(entry(place.readings.get(i % place.readings.size()), slot + i * 10800L));
            }
            body = "{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[" + list + "],\"city\":{\"name\":\"" + place.name
                    + "\",\"coord\":{\"lat\":" + place.lat + ",\"lon\":" + place.lon + "},\"country\":\"" + place.country
                    + "\",\"timezone\":" + place.timezone + "}}";
        } else {
            String now = entry(place.readings.get(0), System.currentTimeMillis() / 1000);
            body = "{\"coord\":{\"lon\":" + place.lon + ",\"lat\":" + place.lat + "}," + now.substring(1, now.length() - 1)
                    + ",\"sys\":{\"country\":\"" + place.country + "\"},\"timezone\":" + place.timezone
                    + ",\"name\":\"" + place.name + "\",\"cod\":200}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One reading as the service writes an entry: dt, main, weather, pop. */
    private static String entry(String[] r, long dt) {
        // Entries carry only dt, main, weather and pop, where the service also sends wind, clouds
        // and more. The units parameter is ignored, so temperatures go out as written in the data,
        // while the service gives Kelvin unless units=metric or imperial is asked.
        return "{\"dt\":" + dt + ",\"main\":{\"temp\":" + r[0] + ",\"temp_min\":" + r[1] + ",\"temp_max\":" + r[2]
                + ",\"humidity\":" + r[3] + "},\"weather\":[{\"description\":\"" + r[6] + "\",\"icon\":\"" + r[5]
                + "\"}],\"pop\":" + r[4] + "}";
    }

    private Place find(Map<String, String> query) {
        String q = query.get("q");
        for (Place place : places) {
            if (q != null) {
                String[] parts = q.split(",");
                if (parts[0].trim().equalsIgnoreCase(place.name)
                        && (parts.length < 2 || parts[1].trim().equalsIgnoreCase(place.country))) {
                    return place;
                }
            } else if (query.containsKey("lat") && query.containsKey("lon")) {
                try {
                    // Coordinates more than half a degree from every place get 404 here, unlike
                    // the service, which answers any valid coordinates with the nearest location.
                    if (Math.abs(Double.parseDouble(query.get("lat")) - place.lat) <= 0.5
                            && Math.abs(Double.parseDouble(query.get("lon")) - place.lon) <= 0.5) {
                        return place;
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static final class Place {
        final String name;
        final String country;
        final double lat;
        final double lon;
        final int timezone;
        final List<String[]> readings = new ArrayList<>();

        Place(String name, String country, double lat, double lon, int timezone) {
            this.name = name;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
            this.timezone = timezone;
        }
    }
}
