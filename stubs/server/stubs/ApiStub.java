// Stand-in for the app's API server (R.string.url_api_server), which cannot be had here. It
// answers every path that WamoService calls, from the seed data in stubs/seed.json (rentals, car
// types with their rates, cars, drivers with their devices, bank accounts) and from what the app
// sends: users and devices are made on registration, orders, profiles and positions are stored.
// The rental's and the driver's side (confirming or finishing an order) are the
// methods below the request handlers.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiStub implements HttpHandler {
    static final String[] TEXT_FIELDS = {"nama_penyewa", "alamat_penyewa", "tlp_penyewa", "alamat_penjemputan",
            "info_penjemputan", "alamat_tujuan", "info_tujuan", "waktu_awal", "waktu_akhir", "nik"};
    static final String[] NUMBER_FIELDS = {"lat_penjemputan", "lng_penjemputan", "lat_tujuan", "lng_tujuan", "jarak",
            "durasi_menit", "biaya_sewa", "biaya_bensin", "biaya_sopir", "total_biaya", "master_tipe", "dalam_kota", "pajak"};
    static final String[] DETAIL_FIELDS = {"nama_depan", "nama_belakang", "jenis_kelamin", "tanggal_lahir",
            "nomor_telepon", "nomor_ktp", "alamat_tempat_tinggal"};
    static final String[] RATES = {"biaya_rental_perjam", "biaya_rental_perhari", "biaya_rental_perhari_lepas",
            "biaya_sopir_perjam", "biaya_sopir_perhari_dalam", "biaya_sopir_perhari_luar", "biaya_bensin_perkilo", "biaya_lain"};
    static final int PAGE_SIZE = 10;
    static final double RADIUS_KM = 50;

    JSONObject seed;
    final List<JSONObject> users = new ArrayList<>();
    final List<JSONObject> androids = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> ijinGantiLokasi = new ArrayList<>();

    ApiStub() throws IOException {
        reset();
    }

    /**
     * Back to the seed data alone: no users, customer devices, orders or requests.
     */
    public synchronized void reset() throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
            users.clear();
            androids.clear();
            orders.clear();
            ijinGantiLokasi.clear();
            for (JSONObject sopir : list("sopirs")) {
                androids.add(new JSONObject(sopir.getJSONObject("android").toString()).put("sopir", sopir.getInt("id")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form.putAll(parseForm(query));
        JSONObject response = new JSONObject();
        try {
            Object data;
            synchronized (this) {
                data = answer(action, form);
            }
            response.put("error", false).put("data", data);
            send(exchange, 200, response.toString());
        } catch (Refusal refusal) {
            send(exchange, 200, "{\"error\":true,\"data\":" + JSONObject.quote(refusal.getMessage()) + "}");
        } catch (Exception e) {
            send(exchange, 500, "{\"error\":true,\"data\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private Object answer(String action, Map<String, String> p) throws JSONException, Refusal {
        switch (action) {
            case "tambahAndroid":
                return tambahAndroid(p);
            case "getSewaMobilAktif": {
                JSONArray aktif = new JSONArray();
                for (JSONObject order : ordersOf(user(p, "user_id"))) {
                    if (order.getInt("selesai") == 0) {
                        aktif.put(new JSONObject().put("confirmed", order.getInt("confirmed")).put("status", order.getInt("status"))
                                .put("get_sewa_mobil", sewaMobil(order)).put("get_mobil", mobil(byId("mobils", order.getInt("mobil_id")))));
                    }
                }
                return aktif;
            }
            case "getTipeMobilSewaAntar":
            case "getTipeMobilSewaHarian":
                return tipeMobil(p, action.endsWith("Harian"));
            case "submitSewaAntar":
                return submit(p, "A");
            case "submitSewaHarian":
                return submit(p, "SHION");
            case "getDetailUser":
                return detailUser(user(p, "user_id"));
            case "submitDetailUser": {
                JSONObject user = user(p, "user_id");
                JSONObject detail = new JSONObject().put("user", user.getInt("id"));
                for (String field : DETAIL_FIELDS) {
                    detail.put(field, required(p, field));
                }
                user.put("detail_user", detail);
                return detailUser(user);
            }
            case "getSewaMobil": {
                List<JSONObject> own = ordersOf(user(p, "user_id"));
                JSONArray page = new JSONArray();
                int from = Integer.parseInt(p.containsKey("page") ? p.get("page") : "0") * PAGE_SIZE;
                for (int i = own.size() - 1 - from; i >= 0 && page.length() < PAGE_SIZE; i--) {
                    page.put(sewaMobil(own.get(i)));
                }
                return page;
            }
            case "requestPosisiSopir": {
                JSONObject android = androidOfSopir(number(p, "sopir_id"));
                return new JSONObject().put("last_lat", android.getDouble("last_lat")).put("last_lng", android.getDouble("last_lng"));
            }
            case "ijinGantiLokasi": {
                JSONObject order = order(p);
                ijinGantiLokasi.add(new JSONObject().put("sewa_mobil_id", order.getInt("id")).put("sopir_id", number(p, "sopir_id")));
                return "permintaan ganti lokasi dikirim ke sopir";
            }
            case "gantiLokasi": {
                JSONObject order = order(p);
                if (order.getInt("user_id") != user(p, "user_id").getInt("id")) throw new Refusal("Pesanan bukan milik pengguna ini");
                for (String field : new String[]{"alamat_tujuan", "info_tujuan"}) order.put(field, p.containsKey(field) ? p.get(field) : "");
                for (String field : new String[]{"lat_tujuan", "lng_tujuan", "jarak", "durasi_menit", "biaya_sewa", "biaya_bensin", "biaya_sopir", "total_biaya"}) {
                    order.put(field, number(p, field));
                }
                return sewaMobil(order);
            }
            case "updateLokasi": {
                JSONObject android = byIdIn(androids, (int) number(p, "android_id"), "Perangkat tidak dikenal");
                android.put("last_lat", number(p, "last_lat")).put("last_lng", number(p, "last_lng"));
                return new JSONObject().put("id", android.getInt("id"));
            }
            default:
                throw new Refusal("Alamat tidak dikenal: " + action);
        }
    }

    private JSONObject tambahAndroid(Map<String, String> p) throws JSONException, Refusal {
        String email = required(p, "email");
        String imei = required(p, "imei");
        JSONObject user = userByEmail(email);
        if (user == null) {
            user = new JSONObject().put("id", users.size() + 1).put("name", p.containsKey("name") ? p.get("name") : email)
                    .put("email", email).put("terverifikasi", 1).put("detail_user", JSONObject.NULL);
            users.add(user);
        }
        JSONObject android = null;
        for (JSONObject a : androids) if (imei.equals(a.optString("imei"))) android = a;
        if (android == null) {
            android = new JSONObject().put("id", androids.size() - list("sopirs").size() + 1).put("imei", imei);
            androids.add(android);
        }
        android.put("token", p.get("token")).put("user", user.getInt("id"))
                .put("last_lat", number(p, "last_lat")).put("last_lng", number(p, "last_lng"));
        return new JSONObject().put("user", userJson(user)).put("android", new JSONObject().put("id", android.getInt("id")))
                .put("rekening", seed.getJSONArray("rekenings")).put("detail_user", user.get("detail_user"));
    }

    /**
     * Car types with the cars of each that are near the point and free: for a daily rental no
     * unfinished daily order of the car overlaps start..end, for a delivery the car has a driver
     * and no unfinished delivery.
     */
    private JSONArray tipeMobil(Map<String, String> p, boolean harian) throws JSONException, Refusal {
        double lat = number(p, "lat"), lng = number(p, "lng");
        int rental = (int) number(p, "rental_id");
        Date start = harian ? date(required(p, "start")) : null;
        Date end = harian ? date(required(p, "end")) : null;
        if (harian && !end.after(start)) throw new Refusal("Waktu pengembalian harus setelah waktu pemesanan");
        JSONArray types = new JSONArray();
        for (JSONObject master : list("master_tipes")) {
            JSONArray tipeMobils = new JSONArray();
            for (JSONObject tipe : list("tipe_mobils")) {
                if (tipe.getInt("master_tipe") != master.getInt("id") || (rental != 0 && tipe.getInt("rental") != rental)) continue;
                JSONArray mobils = new JSONArray();
                for (JSONObject car : list("mobils")) {
                    if (car.getInt("tipe_mobil") == tipe.getInt("id")
                            && DirectionsStub.km(lat, lng, car.getDouble("latitude"), car.getDouble("longitude")) <= RADIUS_KM
                            && (harian ? freeBetween(car, start, end) : car.getInt("sopir") != 0 && freeForDelivery(car))) {
                        mobils.put(mobil(car));
                    }
                }
                if (mobils.length() > 0) tipeMobils.put(rates(tipe).put("id", tipe.getInt("id")).put("get_mobils", mobils));
            }
            if (tipeMobils.length() > 0) {
                types.put(new JSONObject().put("id", master.getInt("id")).put("nama", master.getString("nama"))
                        .put("foto", master.getString("foto")).put("get_tipe_mobils", tipeMobils));
            }
        }
        return types;
    }

    private JSONObject submit(Map<String, String> p, String mode) throws JSONException, Refusal {
        JSONObject user = user(p, "user_id");
        JSONObject android = byIdIn(androids, (int) number(p, "android_device"), "Perangkat tidak dikenal");
        JSONObject car = byId("mobils", (int) number(p, "mobil_id"));
        for (String field : new String[]{"nama_penyewa", "tlp_penyewa", "alamat_penjemputan", "alamat_tujuan"}) required(p, field);
        JSONObject order = new JSONObject().put("id", orders.size() + 1).put("user_id", user.getInt("id"))
                .put("android_device", android.getInt("id")).put("mobil_id", car.getInt("id")).put("mode_sewa", mode)
                .put("selesai", 0).put("status", 0);
        for (String field : TEXT_FIELDS) order.put(field, p.containsKey(field) ? p.get(field) : "");
        for (String field : NUMBER_FIELDS) order.put(field, p.containsKey(field) ? number(p, field) : 0);
        if (mode.equals("SHION")) {
            required(p, "nik");
            Date start = date(required(p, "waktu_awal")), end = date(required(p, "waktu_akhir"));
            if (!end.after(start)) throw new Refusal("Waktu pengembalian harus setelah waktu pemesanan");
            if (!freeBetween(car, start, end)) throw new Refusal("Mobil sudah dipesan pada tanggal tersebut");
            order.put("confirmed", 0).put("down_payment", Math.round(order.getDouble("total_biaya") * 0.3));
        } else {
            if (car.getInt("sopir") == 0 || !freeForDelivery(car)) throw new Refusal("Mobil sedang tidak tersedia");
            order.put("confirmed", 1).put("down_payment", 0);
        }
        orders.add(order);
        return sewaMobil(order);
    }

    private boolean freeBetween(JSONObject car, Date start, Date end) throws JSONException, Refusal {
        for (JSONObject order : orders) {
            if (order.getInt("mobil_id") == car.getInt("id") && order.getInt("selesai") == 0 && order.getString("mode_sewa").equals("SHION")
                    && start.before(date(order.getString("waktu_akhir"))) && date(order.getString("waktu_awal")).before(end)) {
                return false;
            }
        }
        return true;
    }

    private boolean freeForDelivery(JSONObject car) throws JSONException {
        for (JSONObject order : orders) {
            if (order.getInt("mobil_id") == car.getInt("id") && order.getInt("selesai") == 0 && order.getString("mode_sewa").equals("A")) {
                return false;
            }
        }
        return true;
    }

    private JSONObject sewaMobil(JSONObject order) throws JSONException, Refusal {
        JSONObject json = new JSONObject();
        for (String field : new String[]{"id", "android_device", "mode_sewa", "selesai", "down_payment"}) json.put(field, order.get(field));
        for (String field : TEXT_FIELDS) json.put(field, order.get(field));
        for (String field : NUMBER_FIELDS) json.put(field, order.get(field));
        JSONObject master = byId("master_tipes", order.getInt("master_tipe"));
        return json.put("get_master_tipe", new JSONObject().put("nama", master.getString("nama")).put("foto", master.getString("foto")));
    }

    private JSONObject mobil(JSONObject car) throws JSONException, Refusal {
        JSONObject rental = byId("rentals", car.getInt("rental"));
        JSONObject json = new JSONObject();
        for (String field : new String[]{"id", "tipe_mobil", "rental", "plat_nomor", "warna", "latitude", "longitude"}) json.put(field, car.get(field));
        json.put("get_rental", new JSONObject().put("nama", rental.getString("nama")).put("alamat_rental", rental.getString("alamat_rental")));
        json.put("get_tipe_mobil", rates(byId("tipe_mobils", car.getInt("tipe_mobil"))));
        if (car.getInt("sopir") == 0) return json.put("get_sopir_mobil", JSONObject.NULL);
        JSONObject sopir = byId("sopirs", car.getInt("sopir"));
        JSONObject getSopir = new JSONObject().put("get_android", new JSONObject().put("id", androidOfSopir(sopir.getInt("id")).getInt("id")));
        for (String field : new String[]{"id", "rental", "nama_panggilan", "no_hp", "foto", "updated_at"}) getSopir.put(field, sopir.get(field));
        return json.put("get_sopir_mobil", new JSONObject().put("get_sopir", getSopir));
    }

    private JSONObject rates(JSONObject tipe) throws JSONException {
        JSONObject json = new JSONObject();
        for (String rate : RATES) json.put(rate, tipe.getDouble(rate));
        return json;
    }

    private JSONObject detailUser(JSONObject user) throws JSONException {
        return new JSONObject().put("user", userJson(user)).put("detail_user", user.get("detail_user"));
    }

    private static JSONObject userJson(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.getInt("id")).put("name", user.getString("name"))
                .put("email", user.getString("email")).put("terverifikasi", user.getInt("terverifikasi"));
    }

    private JSONObject user(Map<String, String> p, String key) throws JSONException, Refusal {
        return byIdIn(users, (int) number(p, key), "Pengguna tidak dikenal");
    }

    private JSONObject order(Map<String, String> p) throws JSONException, Refusal {
        return byIdIn(orders, (int) number(p, "sewa_mobil_id"), "Pesanan tidak dikenal");
    }

    private List<JSONObject> ordersOf(JSONObject user) throws JSONException {
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject order : orders) if (order.getInt("user_id") == user.getInt("id")) own.add(order);
        return own;
    }

    private JSONObject androidOfSopir(double sopirId) throws JSONException, Refusal {
        for (JSONObject android : androids) if (android.optInt("sopir") == (int) sopirId) return android;
        throw new Refusal("Sopir tidak dikenal");
    }

    List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = seed.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        return items;
    }

    JSONObject byId(String name, int id) throws JSONException, Refusal {
        return byIdIn(list(name), id, "Data tidak dikenal: " + name + " " + id);
    }

    private static JSONObject byIdIn(List<JSONObject> items, int id, String refusal) throws JSONException, Refusal {
        for (JSONObject item : items) if (item.getInt("id") == id) return item;
        throw new Refusal(refusal);
    }

    private static String required(Map<String, String> p, String key) throws Refusal {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty() || value.equals("null")) throw new Refusal("Data " + key + " wajib diisi");
        return value;
    }

    private static double number(Map<String, String> p, String key) throws Refusal {
        try {
            return Double.parseDouble(required(p, key));
        } catch (NumberFormatException e) {
            throw new Refusal("Data " + key + " tidak valid");
        }
    }

    private static Date date(String text) throws Refusal {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new Refusal("Tanggal tidak valid: " + text);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A request the server refuses: it answers {"error":true,"data":message}.
     */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    // The rental's and the driver's side, done by tests on the stand-in's data.

    public synchronized JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject user : users) if (user.getString("email").equalsIgnoreCase(email)) return user;
        return null;
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized JSONObject android(int id) throws JSONException, Refusal {
        return byIdIn(androids, id, "Perangkat tidak dikenal");
    }

    synchronized int sopirAndroidId(int sopirId) throws JSONException, Refusal {
        return androidOfSopir(sopirId).getInt("id");
    }

    public synchronized List<JSONObject> ijinGantiLokasi() {
        return new ArrayList<>(ijinGantiLokasi);
    }

    public synchronized void setOrder(int id, String field, Object value) throws JSONException, Refusal {
        byIdIn(orders, id, "Pesanan tidak dikenal").put(field, value);
    }
}
