// Stand-in for Google's directions service, which cannot be had here. The route between the two
// points is the great-circle distance times a road factor, driven at an average speed, and its
// distance and duration come in Google's text forms ("850 m", "12.4 km"; "1 min", "25 mins",
// "1 hour 5 mins", "1 day 3 hours"). A point off the map gives no route.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class DirectionsStub implements HttpHandler {
    static final double ROAD_FACTOR = 1.3;
    static final double KM_PER_HOUR = 40;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ApiStub.parseForm(exchange.getRequestURI().getRawQuery());
        try {
            JSONArray routes = new JSONArray();
            // Only "lat,lng" text is read here, and an address or place name gives null and so no
            // route, whereas Google geocodes such text into a point.
            double[] from = point(query.get("origin"));
            double[] to = point(query.get("destination"));
            if (from != null && to != null) routes.put(route(from, to));
            // A missing origin or destination gets ZERO_RESULTS here, where Google answers
            // INVALID_REQUEST. No API key is read either, unlike Google, which gives
            // REQUEST_DENIED without one.
            ApiStub.send(exchange, 200, new JSONObject().put("routes", routes).put("status", routes.length() > 0 ? "OK" : "ZERO_RESULTS").toString());
        } catch (JSONException e) {
            ApiStub.send(exchange, 500, "{}");
        }
    }

    private static JSONObject route(double[] from, double[] to) throws JSONException {
        int metres = (int) Math.round(km(from[0], from[1], to[0], to[1]) * ROAD_FACTOR * 1000);
        int seconds = (int) Math.round(metres / (KM_PER_HOUR * 1000 / 3600));
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("text", distanceText(metres)).put("value", metres))
                .put("duration", new JSONObject().put("text", durationText(seconds)).put("value", seconds))
                .put("start_address", String.format(Locale.US, "%.5f,%.5f", from[0], from[1]))
                .put("end_address", String.format(Locale.US, "%.5f,%.5f", to[0], to[1]))
                .put("start_location", new JSONObject().put("lat", from[0]).put("lng", from[1]))
                .put("end_location", new JSONObject().put("lat", to[0]).put("lng", to[1]));
        return new JSONObject().put("overview_polyline", new JSONObject().put("points", encode(from, to)))
                .put("legs", new JSONArray().put(leg));
    }

    static String distanceText(int metres) {
        if (metres < 1000) return metres + " m";
        double km = metres / 1000.0;
        return km < 100 ? String.format(Locale.US, "%.1f km", km) : String.format(Locale.US, "%,d km", Math.round(km));
    }

    static String durationText(int seconds) {
        int minutes = Math.max(1, Math.round(seconds / 60f));
        int days = minutes / 1440, hours = minutes % 1440 / 60, mins = minutes % 60;
        if (days > 0) return unit(days, "day") + (hours > 0 ? " " + unit(hours, "hour") : "");
        if (hours > 0) return unit(hours, "hour") + (mins > 0 ? " " + unit(mins, "min") : "");
        return unit(mins, "min");
    }

    private static String unit(int n, String name) {
        return n + " " + name + (n == 1 ? "" : "s");
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            double lat = Double.parseDouble(parts[0]), lng = Double.parseDouble(parts[1]);
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Google's encoded polyline format, of the straight line between the points.
     */
    private static String encode(double[] from, double[] to) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : new double[][]{from, to}) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}
