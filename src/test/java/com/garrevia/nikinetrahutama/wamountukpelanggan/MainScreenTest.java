package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.GridView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.MainActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaAntarJemputActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaHarianActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.UserProfileActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MainScreenTest extends AppTest {
    @Test
    public void theMenuOpensDailyAndDeliveryRentalAndTheRestIsComingSoon() throws Exception {
        MainActivity main = signedIn();
        GridView grid = main.findViewById(R.id.gridview);

        grid.getChildAt(1).performClick();
        next(main, SewaHarianActivity.class);

        grid.getChildAt(0).performClick();
        next(main, SewaAntarJemputActivity.class);

        for (int i = 2; i < 6; i++) {
            grid.getChildAt(i).performClick();
            assertEquals("fitur akan segera hadir", dialogMessage());
        }
    }

    @Test
    public void aUserWithoutPhoneNumberIsSentToTheProfile() throws Exception {
        MainActivity main = signedIn();
        process(() -> main.getString(R.string.akun_belum_verifikasi).equals(dialogMessage()));

        dialogButton(DialogInterface.BUTTON_POSITIVE);
        next(main, UserProfileActivity.class);
    }

    @Test
    public void signingOutFromTheOptionsMenuEndsTheSession() throws Exception {
        MainActivity main = signedIn();

        shadowOf(main).clickMenuItem(R.id.action_settings);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationSwitchedOffOpensTheLocationSettings() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        MainActivity main = signedIn();
        shadowOf(getMainLooper()).idle();

        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }
}
