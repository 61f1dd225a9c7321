/*
 * Runs LokasiService once for a signed-in device placed at fixed coordinates. It checks that the
 * pass sends the location to that device's server record and keeps the latitude in
 * WamoPreferenceManager. Once the service is destroyed, an alarm must be left that starts
 * LokasiService again.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.LokasiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class LokasiServiceTest extends AppTest {
    @Test
    public void aLocationPassIsStoredOnTheServerAndScheduledAgain() throws Exception {
        signedIn();
        deviceAt(-7.7700, 110.3800);
        int device = AndroidDeviceTable.getAndroidDevice().getId();

        // startCommand(0, 1) delivers one start with flags 0 and start id 1.
        ServiceController<LokasiService> service = Robolectric.buildService(LokasiService.class).create().startCommand(0, 1);
        // The pass completes later, so the test waits until the server's last_lat equals the
        // latitude given to deviceAt; exact equality expects the value back unchanged.
        process(() -> servers.api.android(device).getDouble("last_lat") == -7.7700);
        assertEquals(110.3800, servers.api.android(device).getDouble("last_lng"), 0);
        assertEquals(-7.7700, WamoPreferenceManager.getInstance().getLat(), 0);

        service.destroy();
        // The alarm's PendingIntent is unwrapped to its saved Intent to prove it targets
        // LokasiService itself.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(LokasiService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
