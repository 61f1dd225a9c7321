/*
 * Fetches a driving route between two places from a directions web service and turns the JSON
 * reply into Route objects for a DirectionFinderListener. execute notifies the listener, sends one
 * Volley GET built by createUrl, and on the reply stops the queue, parses the routes in parseJSon
 * and decodes each overview polyline with decodePolyLine. A failed request reaches the listener as
 * an empty list.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Distance;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Duration;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Route;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionFinder {
    /**
     * createUrl appends "origin=" straight after this value, so the resource string must already
     * end with the query separator.
     */
    private final String DIRECTION_URL_API;

    private final DirectionFinderListener listener;
    private final String origin;
    private final String destination;
    /**
     * Set only when the context has a cache directory, where Volley keeps its disk cache; execute
     * needs it set.
     */
    private RequestQueue reQueue;

    public DirectionFinder(Context context, DirectionFinderListener listener, String origin, String destination) {
        DIRECTION_URL_API = context.getString(R.string.url_directions);
        this.listener = listener;
        this.origin = origin;
        this.destination = destination;

        if (context.getCacheDir() != null)
            this.reQueue = Volley.newRequestQueue(context);
    }

    public void execute() {
        // Runs before the request is queued, so the listener can show its loading state first.
        listener.onDirectionFinderStart();
        StringRequest stringRequest = new StringRequest(createUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // One request a finder, so its queue's threads end with the answer.
                        reQueue.stop();
                        try {
                            parseJSon(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        reQueue.stop();
                        // A failed request counts as no route, so the listener leaves its loading state.
                        listener.onDirectionFinderSuccess(new ArrayList<Route>());
                    }
                });

        reQueue.add(stringRequest);
    }

    /**
     * Example: origin "a" and destination "b" give the base URL plus
     * origin=a&destination=b&mode=driving, with both values inserted as given.
     */
    private String createUrl() {
        return DIRECTION_URL_API + "origin=" + origin + "&destination=" + destination + "&mode=driving";
    }

    /**
     * A null body returns without notifying the listener; an empty routes array reaches it as an
     * empty list. Only the first leg of each route is read.
     */
    private void parseJSon(String data) throws JSONException {
        if (data == null)
            return;

        ArrayList<Route> routes = new ArrayList<>();
        JSONObject jsonData = new JSONObject(data);
        JSONArray jsonRoutes = jsonData.getJSONArray("routes");

        for (int i = 0; i < jsonRoutes.length(); i++) {
            JSONObject jsonRoute = jsonRoutes.getJSONObject(i);
            Route route = new Route();
            JSONObject overview_polylineJson = jsonRoute.getJSONObject("overview_polyline");
            JSONArray jsonLegs = jsonRoute.getJSONArray("legs");
            JSONObject jsonLeg = jsonLegs.getJSONObject(0);
            JSONObject jsonDistance = jsonLeg.getJSONObject("distance");
            JSONObject jsonDuration = jsonLeg.getJSONObject("duration");
            JSONObject jsonEndLocation = jsonLeg.getJSONObject("end_location");
            JSONObject jsonStartLocation = jsonLeg.getJSONObject("start_location");

            route.distance = new Distance(jsonDistance.getString("text"), jsonDistance.getInt("value"));
            route.duration = new Duration(jsonDuration.getString("text"), jsonDuration.getInt("value"));
            route.endAddress = jsonLeg.getString("end_address");
            route.startAddress = jsonLeg.getString("start_address");
            route.startLocation = new LatLng(jsonStartLocation.getDouble("lat"), jsonStartLocation.getDouble("lng"));
            route.endLocation = new LatLng(jsonEndLocation.getDouble("lat"), jsonEndLocation.getDouble("lng"));
            route.points = decodePolyLine(overview_polylineJson.getString("points"));

            routes.add(route);
        }

        listener.onDirectionFinderSuccess(routes);
    }

    /**
     * Each value is a run of characters, each minus 63 giving five data bits plus a 0x20
     * continuation bit; an odd assembled value is negative and stored as the complement of its
     * half. Values are deltas in units of 1e-5 degrees, so lat and lng accumulate across passes.
     * Example: "AB" gives b=2, result 2, dlat 1, then b=3, result 3, dlng ~1 = -2, so the point is
     * (0.00001, -0.00002).
     */
    private ArrayList<LatLng> decodePolyLine(final String poly) {
        int len = poly.length();
        int index = 0;
        ArrayList<LatLng> decoded = new ArrayList<>();
        int lat = 0;
        int lng = 0;

        // Each pass reads a latitude then a longitude, so the string must hold whole pairs.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            decoded.add(new LatLng(lat / 100000d, lng / 100000d));
        }

        return decoded;
    }
}
