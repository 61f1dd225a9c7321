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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionFinder {
    private final String DIRECTION_URL_API;

    private final AtomicReference<ThreadLocal<DirectionFinderListener>> listener = new AtomicReference<>(new ThreadLocal<DirectionFinderListener>());
    private final AtomicReference<ThreadLocal<String>> origin;
    private final AtomicReference<ThreadLocal<String>> destination;
    private final AtomicReference<ThreadLocal<RequestQueue>> reQueue;

    public DirectionFinder(Context context, DirectionFinderListener listener, String origin, String destination) {
        DIRECTION_URL_API = context.getString(R.string.url_directions);
        this.listener.get().set(listener);
        this.origin = new AtomicReference<>(new ThreadLocal<String>());
        this.origin.get().set(origin);
        this.destination = new AtomicReference<>(new ThreadLocal<String>());
        this.destination.get().set(destination);
        this.reQueue = new AtomicReference<>(new ThreadLocal<RequestQueue>());

        if (context.getCacheDir() != null)
            this.reQueue.get().set(Volley.newRequestQueue(context));
    }

    public void execute() {
        listener.get().get().onDirectionFinderStart();
        final AtomicReference<StringRequest> stringRequest = new AtomicReference<>(new StringRequest(createUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // One request a finder, so its queue's threads end with the answer.
                        reQueue.get().get().stop();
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
                        reQueue.get().get().stop();
                        // A failed request counts as no route, so the listener leaves its loading state.
                        listener.get().get().onDirectionFinderSuccess(new ArrayList<Route>());
                    }
                }));

        reQueue.get().get().add(stringRequest.get());
    }

    private String createUrl() {
        return DIRECTION_URL_API + "origin=" + origin.get().get() + "&destination=" + destination.get().get() + "&mode=driving";
    }

    private void parseJSon(String data) throws JSONException {
        if (data == null)
            return;

        final AtomicReference<ArrayList<Route>> routes = new AtomicReference<>(new ArrayList<Route>());
        final AtomicReference<JSONObject> jsonData = new AtomicReference<>(new JSONObject(data));
        final AtomicReference<JSONArray> jsonRoutes = new AtomicReference<>(jsonData.get().getJSONArray("routes"));

        for (int i = 0; i < jsonRoutes.get().length(); i++) {
            final AtomicReference<JSONObject> jsonRoute = new AtomicReference<>(jsonRoutes.get().getJSONObject(i));
            final AtomicReference<Route> route = new AtomicReference<>(new Route());
            final AtomicReference<JSONObject> overview_polylineJson = new AtomicReference<>(jsonRoute.get().getJSONObject("overview_polyline"));
            final AtomicReference<JSONArray> jsonLegs = new AtomicReference<>(jsonRoute.get().getJSONArray("legs"));
            final AtomicReference<JSONObject> jsonLeg = new AtomicReference<>(jsonLegs.get().getJSONObject(0));
            final AtomicReference<JSONObject> jsonDistance = new AtomicReference<>(jsonLeg.get().getJSONObject("distance"));
            final AtomicReference<JSONObject> jsonDuration = new AtomicReference<>(jsonLeg.get().getJSONObject("duration"));
            final AtomicReference<JSONObject> jsonEndLocation = new AtomicReference<>(jsonLeg.get().getJSONObject("end_location"));
            final AtomicReference<JSONObject> jsonStartLocation = new AtomicReference<>(jsonLeg.get().getJSONObject("start_location"));

            route.get().distance = new Distance(jsonDistance.get().getString("text"), jsonDistance.get().getInt("value"));
            route.get().duration = new Duration(jsonDuration.get().getString("text"), jsonDuration.get().getInt("value"));
            route.get().endAddress = jsonLeg.get().getString("end_address");
            route.get().startAddress = jsonLeg.get().getString("start_address");
            route.get().startLocation = new LatLng(jsonStartLocation.get().getDouble("lat"), jsonStartLocation.get().getDouble("lng"));
            route.get().endLocation = new LatLng(jsonEndLocation.get().getDouble("lat"), jsonEndLocation.get().getDouble("lng"));
            route.get().points = decodePolyLine(overview_polylineJson.get().getString("points"));

            routes.get().add(route.get());
        }

        listener.get().get().onDirectionFinderSuccess(routes.get());
    }

    private ArrayList<LatLng> decodePolyLine(final String poly) {
        final AtomicInteger len = new AtomicInteger(poly.length());
        final AtomicInteger index = new AtomicInteger(0);
        final AtomicReference<ArrayList<LatLng>> decoded = new AtomicReference<>(new ArrayList<LatLng>());
        int lat = 0;
        int lng = 0;

        while (index.get() < len.get()) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = poly.charAt(index.getAndIncrement()) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index.getAndIncrement()) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            decoded.get().add(new LatLng(lat / 100000d, lng / 100000d));
        }

        return decoded.get();
    }
}
