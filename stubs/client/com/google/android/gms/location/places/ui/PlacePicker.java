// Stand-in for the location API of Google Play services (com.google.android.gms.location), which these machines lack.
// The picker is a screen opened by ACTION_PICK_PLACE; whoever answers it puts the chosen Place
// in the result Intent under EXTRA_PLACE.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_PLACE = "place";

    public static Place getPlace(Context context, Intent data) {
        return data == null ? null : (Place) data.getParcelableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
