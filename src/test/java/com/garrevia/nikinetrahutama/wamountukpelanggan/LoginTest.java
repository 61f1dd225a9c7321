/*
 * Exercises the sign-in screen end to end with Robolectric. Most tests start from LoginActivity,
 * click the sign-in button, and answer the account chooser that the click starts for a result.
 * They then check the screen that follows, the local tables, and the API server records reached
 * through servers. The cases are a full sign-in, a second start while signed in, a server refusal,
 * a network failure with a retry, and a cancelled chooser.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.LoginActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.MainActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.RekeningTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

public class LoginTest extends AppTest {
    @Test
    public void signInRegistersTheDeviceAndOpensTheMainScreen() throws Exception {
        signedIn();

        // The server's user is looked up by the same EMAIL, so the id comparison ties the locally
        // stored user to the server's row.
        JSONObject user = servers.api.userByEmail(EMAIL);
        assertEquals(user.getInt("id"), UserTable.getUser().getId());
        assertEquals("Sari Wulandari", UserTable.getUser().getName());
        // The stored device id is resolved on the server and its imei compared, linking the local
        // AndroidDeviceTable row to the server-side device record.
        assertEquals(IMEI, servers.api.android(AndroidDeviceTable.getAndroidDevice().getId()).getString("imei"));
        assertEquals(2, RekeningTable.ITEMS.size());
    }

    @Test
    public void aSignedInUserSkipsTheButton() throws Exception {
        signedIn();

        // A second LoginActivity is built while the session exists; it is expected to move to
        // MainActivity on its own, with the button hidden.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        next(again, MainActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.signInButton).getVisibility());
    }

    @Test
    public void aServerRefusalShowsItsText() throws Exception {
        final LoginActivity login = startApp();
        login.findViewById(R.id.signInButton).performClick();
        // The click launched the chooser for a result; receiveResult feeds the reply back to the
        // activity under that intent's request code.
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        // account("") answers with an empty email, which the server refuses, and its refusal text
        // is expected as the toast.
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK, account(""));

        process(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data email wajib diisi", ShadowToast.getTextOfLatestToast());
        // Unlike the cancelled case below, a refusal must leave the screen open.
        assertFalse(login.isFinishing());
        // Neither wait dialog stays over the screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(login.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aNetworkFailureOffersARetry() throws Exception {
        LoginActivity login = startApp();
        // The servers go offline before the click, so the request fails at the network level
        // rather than with a server message.
        servers.offline();
        login.findViewById(R.id.signInButton).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK, account(EMAIL));
        process(() -> "terjadi kesalahan . Refresh data?".equals(dialogMessage()));

        // The servers are back before the positive button is pressed, so the retried request
        // succeeds and leads on to MainActivity.
        StubServers.start();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        next(login, MainActivity.class);
    }

    @Test
    public void aCancelledSignInClosesTheScreen() throws Exception {
        LoginActivity login = startApp();
        login.findViewById(R.id.signInButton).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        // With null data, GoogleSignInApi.getSignInResultFromIntent returns a result whose
        // isSuccess is false; the screen is expected to finish.
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // Idling the main looper runs posted work before the finishing check.
        shadowOf(getMainLooper()).idle();

        assertTrue(login.isFinishing());
    }
}
