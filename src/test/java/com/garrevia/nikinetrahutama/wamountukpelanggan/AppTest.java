package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.LoginActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.MainActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaAntarJemputActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SplashActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.PesanSewaTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.RekeningTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.StubServers;

/**
 * Runs the app under Robolectric against the stand-in servers and plays the parts that the
 * system and the user play: started services, implicit intents, permission prompts, screens
 * answered for result. Each test starts as a new process: the app's singletons and caches are
 * dropped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String IMEI = "356938035643809";
    protected static final String EMAIL = "sari@example.com";
    protected static final Place MALIOBORO = new Place("Malioboro", "Jl. Malioboro, Yogyakarta", new LatLng(-7.7926, 110.3658));
    protected static final Place PRAMBANAN = new Place("Candi Prambanan", "Jl. Raya Solo - Yogyakarta", new LatLng(-7.7520, 110.4915));
    protected StubServers servers;
    protected Application app;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startServers() throws Exception {
        servers = StubServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void endProcess() throws Exception {
        WamoApplication.getInstance().getSocket().close();
        // Answers still on their way must not reach the next test's screens.
        queue().cancelAll(request -> true);
        for (Class<?> singleton : new Class<?>[]{DBManager.class, WamoPreferenceManager.class, VolleySingleton.class,
                android.support.v4.content.LocalBroadcastManager.class}) {
            drop(singleton, "mInstance");
        }
        drop(Class.forName("com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoDBHelper"), "sInstance");
        // A closed socket's last long poll stays open on engine.io's shared client; a new process starts on a new one.
        drop(io.socket.engineio.client.Socket.class, "defaultOkHttpClient");
        RekeningTable.ITEMS = new ArrayList<>();
        PesanSewaTable.ITEMS = new ArrayList<>();
        SewaMobilAktifTable.ITEMS = new ArrayList<>();
        SewaMobilTable.ITEMS = new ArrayList<>();
        SopirAntarTable.ITEMS = new ArrayList<>();
    }

    private static void drop(Class<?> owner, String staticField) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static RequestQueue queue() throws Exception {
        java.lang.reflect.Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(VolleySingleton.getInstance());
    }

    /**
     * The device's last known position, as the location service reads it.
     */
    protected void deviceAt(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /**
     * Runs the WamoService intents that the app starts and the main thread's work, until the
     * condition holds; the stand-ins answer on other threads.
     */
    protected void process(Callable<Boolean> until) throws Exception {
        for (int i = 0; i < 500; i++) {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (service.getComponent().getClassName().equals(WamoService.class.getName())) {
                    Robolectric.buildIntentService(WamoService.class, service).create().handleIntent();
                }
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (until.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * The next of the app's screens that the activity started (system screens such as the
     * permission prompt are passed over), opened as the system opens it: an action is resolved
     * through the manifest.
     */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final ShadowActivity shadow = shadowOf(from);
        final Intent[] intent = new Intent[1];
        process(() -> {
            while ((intent[0] = shadow.getNextStartedActivity()) != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent[0], 0);
                if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) return true;
            }
            return false;
        });
        return open(intent[0], expected);
    }

    /**
     * From the main screen's action, an order on the empty form up to the active delivery.
     */
    protected SewaAntarJemputActivity activeDelivery() throws Exception {
        controllers.get(signedInWithProfile()).pause().stop();
        SewaAntarJemputActivity antar = open(new Intent("com.garrevia.nikinetrahutama.activity.SEWAANTARACTIVITY"), SewaAntarJemputActivity.class);
        process(() -> antar.findViewById(R.id.panel_order_baru).isShown());
        pickPlace(antar, R.id.et_jemput, MALIOBORO);
        ((TextView) antar.findViewById(R.id.et_jemput_info)).setText("Depan Pasar Beringharjo");
        pickPlace(antar, R.id.et_tujuan, PRAMBANAN);
        pickCar(antar, "Toyota Innova");
        tap(antar.findViewById(R.id.btn_cek_biaya));
        process(() -> dialogMessage() != null && dialogMessage().startsWith("Jarak: "));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        process(() -> antar.findViewById(R.id.panel_sopir).isShown());
        return antar;
    }

    protected <T extends Activity> T open(Intent intent, Class<T> expected) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, info);
        if (!info.activityInfo.name.equals(expected.getName())) fail(intent + " opens " + info.activityInfo.name);
        ActivityController<T> controller = Robolectric.buildActivity(expected, new Intent(intent)).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        return controllers.get(activity);
    }

    /**
     * The screen that the activity opened for result gives its answer, and the activity comes
     * back from behind it as on a device: stopped, restarted, the result, resumed.
     */
    protected void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing was opened for result", request);
        ActivityController<?> controller = controllers.get(activity);
        controller.pause().stop().restart();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        controller.resume();
    }

    /**
     * A place field of the screen, filled from the place picker.
     */
    protected void pickPlace(Activity screen, int field, Place place) throws Exception {
        TextView view = screen.findViewById(field);
        tap(view);
        answer(screen, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE, place));
        process(() -> view.getText().toString().startsWith(place.getName().toString()) && view.isEnabled());
    }

    /**
     * The car type of the screen, chosen by its name in the car type dialog.
     */
    protected void pickCar(Activity screen, String name) throws Exception {
        TextView view = screen.findViewById(R.id.et_jenis_mobil);
        tap(view);
        process(() -> dialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog pilih = (android.support.v7.app.AlertDialog) dialog();
        process(() -> pilih.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        Spinner spinner = pilih.findViewById(R.id.spTo);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Mobil) spinner.getItemAtPosition(i)).getNama_tipe().equals(name)) spinner.setSelection(i);
        }
        process(() -> true);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        process(() -> name.equals(view.getText().toString()));
    }

    /**
     * A tap on a view that the user can see and use.
     */
    protected static void tap(View view) {
        assertTrue("not shown", view.isShown());
        assertTrue("disabled", view.isEnabled());
        view.performClick();
    }

    /**
     * Answers each permission prompt of the activity as a user who allows it.
     */
    protected void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || request == answered) return;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            answered = request;
        }
    }

    /**
     * The splash screen, opened from the launcher.
     */
    protected SplashActivity splash() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), SplashActivity.class);
    }

    /**
     * Job 1 from the launcher: the splash screen with the permissions allowed and the device's
     * IMEI, up to the sign-in screen that it opens by its action.
     */
    protected LoginActivity startApp() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
        SplashActivity splash = splash();
        allowPermissions(splash);
        return next(splash, LoginActivity.class);
    }

    /**
     * Signs in on the sign-in screen with a Google account chosen in the account chooser, up to
     * the main screen.
     */
    protected MainActivity signIn(LoginActivity login, String email) throws Exception {
        login.findViewById(R.id.signInButton).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK, account(email));
        return next(login, MainActivity.class);
    }

    protected MainActivity signedIn() throws Exception {
        return signIn(startApp(), EMAIL);
    }

    /**
     * Signed in as a user whose profile the server holds complete, up to the main screen: the
     * first sign-in makes the user, the user leaves the app, the profile is completed on the
     * server and the app is opened again.
     */
    protected MainActivity signedInWithProfile() throws Exception {
        controllers.get(signedIn()).pause().stop().destroy();
        JSONObject detail = new JSONObject().put("user", servers.api.userByEmail(EMAIL).getInt("id"))
                .put("nama_depan", "Sari").put("nama_belakang", "Wulandari").put("jenis_kelamin", "P")
                .put("tanggal_lahir", "1990-04-12").put("nomor_telepon", "081298765432")
                .put("nomor_ktp", "3404015204900001").put("alamat_tempat_tinggal", "Jl. Kaliurang 12, Sleman");
        servers.api.userByEmail(EMAIL).put("detail_user", detail);
        return next(open(new Intent("com.garrevia.nikinetrahutama.activity.LOGINACTIVITY"), LoginActivity.class), MainActivity.class);
    }

    /**
     * The account chooser's answer: the account's email and an ID token naming it.
     */
    protected static Intent account(String email) {
        String payload = "{\"sub\":\"" + email.hashCode() + "\",\"email\":\"" + email + "\",\"name\":\"Sari Wulandari\"}";
        String token = "eyJhbGciOiJub25lIn0." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".";
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email).putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, token);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A tap on a button of the dialog in front.
     */
    protected static void dialogButton(int which) {
        ((android.support.v7.app.AlertDialog) dialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String dialogMessage() {
        Dialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The texts that the user sees on the view, in order.
     */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
