/*
 * Covers SplashActivity's way to the sign-in screen. With permissions and an IMEI, the splash
 * stores the IMEI and opens LoginActivity. A resume after the last permission prompt must not open
 * a second LoginActivity, and backing out of sign-in ends the splash. A permission refused for
 * good, or a device without IMEI, closes the splash and opens nothing. Main-looper time advances
 * two seconds wherever a delayed start could be posted.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;
import android.view.View;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.LoginActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SplashActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class StartTest extends AppTest {
    @Test
    public void splashWithPermissionsAndImeiOpensSignInScreen() throws Exception {
        LoginActivity login = startApp();

        assertEquals(IMEI, WamoPreferenceManager.getInstance().getImei());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signInButton).getVisibility());
    }

    @Test
    public void theResumeAfterTheLastPromptOpensNoSecondSignInAndBackFromSignInEnds() throws Exception {
        // The IMEI is set before the splash starts, so the check after the permissions finds one.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
        SplashActivity splash = splash();
        allowPermissions(splash);
        // On a device the splash comes back from behind the last prompt.
        controllerOf(splash).pause().resume();
        // After the single LoginActivity start, two seconds of looper time must bring no further
        // start from the splash.
        LoginActivity login = next(splash, LoginActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Backing out of sign-in and resuming the splash must finish it instead of starting
        // sign-in again.
        login.onBackPressed();
        controllerOf(splash).pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aPermissionRefusedForGoodOrADeviceWithoutImeiClosesTheSplash() throws Exception {
        SplashActivity refused = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // Denying both permissions finishes the splash, and the unchanged last request shows it
        // did not ask again.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertTrue(refused.isFinishing());
        assertEquals(request, shadowOf(refused).getLastRequestedPermission());

        while (shadowOf(refused).getNextStartedActivity() != null) continue;
        // With the refused splash's started intents drained, all four permissions are granted but
        // no IMEI is set, so the new splash must finish and start nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity noImei = splash();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(noImei.isFinishing());
        assertNull(shadowOf(noImei).getNextStartedActivity());
    }
}
