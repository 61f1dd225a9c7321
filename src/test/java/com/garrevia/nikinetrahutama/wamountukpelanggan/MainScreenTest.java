/*
 * Checks MainActivity after sign-in. The cases are which grid cells open which screens, the prompt
 * for a user without a phone number, and signing out from the options menu. They also cover the
 * return to SplashActivity when the stored user is gone, and the location checks. The location
 * tests switch location off in the LocationManager shadow or deny permissions before a resume.
 * They then read the activity started for a result to see that the location source settings are
 * requested. Permission prompts are answered by calling onRequestPermissionsResult with the
 * recorded request.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.GridView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.MainActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaAntarJemputActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaHarianActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SplashActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.UserProfileActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MainScreenTest extends AppTest {
    @Test
    public void theMenuOpensDailyAndDeliveryRentalAndTheRestIsComingSoon() throws Exception {
        MainActivity main = signedIn();
        GridView grid = main.findViewById(R.id.gridview);

        // Cell 1 opens SewaHarianActivity and cell 0 SewaAntarJemputActivity, so this test pins
        // the order of the grid's cells.
        grid.getChildAt(1).performClick();
        next(main, SewaHarianActivity.class);

        grid.getChildAt(0).performClick();
        next(main, SewaAntarJemputActivity.class);

        // The four cells 2 to 5 each answer with the same dialog instead of opening a screen.
        for (int i = 2; i < 6; i++) {
            grid.getChildAt(i).performClick();
            assertEquals("fitur akan segera hadir", dialogMessage());
        }
    }

    @Test
    public void aUserWithoutPhoneNumberIsSentToTheProfile() throws Exception {
        MainActivity main = signedIn();
        // A plain signedIn session has no phone number on record, so the akun_belum_verifikasi
        // prompt appears; tests that must avoid it use signedInWithProfile.
        process(() -> main.getString(R.string.akun_belum_verifikasi).equals(dialogMessage()));

        dialogButton(DialogInterface.BUTTON_POSITIVE);
        next(main, UserProfileActivity.class);
    }

    @Test
    public void signingOutFromTheOptionsMenuEndsTheSession() throws Exception {
        MainActivity main = signedIn();

        // After the action_settings item, the Firebase current user must be null and the screen
        // finishing.
        shadowOf(main).clickMenuItem(R.id.action_settings);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSessionWithoutItsStoredUserGoesBackToTheSplash() throws Exception {
        MainActivity main = signedInWithProfile();
        // The local user is deleted while the Firebase session stays, and the pause and resume
        // then expect the screen to go back to SplashActivity.
        UserTable.deleteAll();
        controllerOf(main).pause().resume();

        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationSwitchedOffOpensTheLocationSettings() throws Exception {
        // Location is off before sign-in, so the first check after MainActivity starts already
        // finds it off.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        MainActivity main = signedIn();
        shadowOf(getMainLooper()).idle();

        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void aLocationPermissionAllowedLaterIsCheckedOnTheNextResume() throws Exception {
        MainActivity main = signedIn();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        // Refused in the prompt, then allowed in the app's settings that the dialog opens.
        controllerOf(main).pause().resume();
        // The resume asked for the location permissions again; answering -1 for both is
        // PackageManager.PERMISSION_DENIED.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        // The positive button of the follow-up dialog opens the app's details settings, where the
        // permission can be granted by hand.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Granting, then pause, stop, restart and resume mirror coming back from those settings;
        // the check runs again and finds location still off.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        controllerOf(main).pause().stop().restart().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // Allowed in the prompt of the daily rental screen.
        shadowOf(app).denyPermissions(request.requestedPermissions);
        // Permissions are revoked first so SewaHarianActivity, opened by its intent action, shows
        // its own prompt, which is then allowed.
        SewaHarianActivity harian = open(new Intent("com.garrevia.nikinetrahutama.activity.SEWAHARIANACTIVITY"), SewaHarianActivity.class);
        allowPermissions(harian);
        controllerOf(harian).pause().resume();
        shadowOf(getMainLooper()).idle();
        // Location is still off from earlier, so this screen also asks for the location source
        // settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(harian).getNextStartedActivityForResult().intent.getAction());
    }
}
