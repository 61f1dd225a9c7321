package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.LoginActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashWithPermissionsAndImeiOpensSignInScreen() throws Exception {
        LoginActivity login = startApp();

        assertEquals(IMEI, WamoPreferenceManager.getInstance().getImei());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signInButton).getVisibility());
    }
}
