/*
 * Lets a customer move the destination of an active car rental on a map and see what the new route
 * would cost. On creation it loads the active rental and its car. Once the map is ready it asks
 * DirectionFinder for the route from the fixed pickup point to the stored destination, and that
 * first result fills the old price and unlocks the change button. Picking a place starts a second
 * route search to that place. Its result rewrites the rental's destination, distance, duration and
 * costs, and shows the new figures after the user confirms. Continuing returns the updated rental
 * to the caller under the extra "sewa", while cancelling closes with no result.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.MobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Route;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DirectionFinder;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DirectionFinderListener;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * Serves as both the map callback and the route listener, so the map and every DirectionFinder
 * result arrive at this one instance and share its fields.
 */
public class GantiLokasiActivity extends FragmentActivity implements OnMapReadyCallback,
        DirectionFinderListener{

    private Button btn_ganti_lokasi;
    /**
     * Markers and lines drawn for the current route, kept so onDirectionFinderStart can take them
     * off the map before the next search draws again.
     */
    private ArrayList<Marker> originMarkers;
    private ArrayList<Marker> destinationMarkers;
    private ArrayList<Polyline> polylinePaths = new ArrayList<>();
    private GoogleMap mMap;
    /**
     * Both are "lat,lng" strings handed to DirectionFinder; mOrigin stays the pickup point, while
     * mDestination is replaced when a place is picked.
     */
    private String mOrigin;
    private String mDestination;
    private Mobil mMobil;

    /**
     * True from picking a place until the next non-empty route result; it tells
     * onDirectionFinderSuccess whether that result is for the new destination or the starting one.
     */
    private boolean dapatLokasiBaru;
    private TextView tv_harga_lama;
    private TextView tv_harga_baru;
    private TextView tv_jarak_baru;
    /**
     * Updated in place by each non-empty route result and handed back to the caller by the
     * continue button.
     */
    private SewaMobilAktif sewaMobil;
    /**
     * The place last picked; it becomes the rental's destination only when a route to it is found.
     */
    private Place tempatBaru;

    /**
     * Request code matched in onActivityResult to recognise the place picker's answer.
     */
    private static final int PLACE_PICKER_REQUEST = 97;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_lokasi);

        dapatLokasiBaru = false;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, which starts the first route search.
        mapFragment.getMapAsync(this);

        sewaMobil = SewaMobilAktifTable.getSewaAntarAktif();
        mMobil = MobilTable.getMobilSewaAntar();

        btn_ganti_lokasi = (Button) findViewById(R.id.btn_ganti_lokasi);
        // Stays disabled until the first route result, which comes only after onMapReady has set
        // mMap, so onActivityResult never moves the camera on an unset map.
        btn_ganti_lokasi.setEnabled(false);

        Button btn_lanjut = (Button) findViewById(R.id.btn_lanjut);
        btn_lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Carries the rental as recalculated by the latest non-empty result; pressed
                // before a place is picked, it holds the figures of the starting route.
                intent.putExtra("sewa", sewaMobil);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Button btn_batal = (Button) findViewById(R.id.btn_batal);
        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });

        tv_harga_lama = (TextView)findViewById(R.id.tv_harga_lama);
        tv_harga_baru = (TextView)findViewById(R.id.tv_harga_baru);
        TextView tv_jarak_lama = (TextView)findViewById(R.id.tv_jarak_lama);
        tv_jarak_baru = (TextView)findViewById(R.id.tv_jarak_baru);

        tv_harga_baru.setText("-");
        // The old distance label is filled once, from the stored value, before any route result
        // overwrites it through setJarak.
        tv_jarak_lama.setText(String.valueOf(sewaMobil.getJarak() + " km"));
        tv_jarak_baru.setText("-");

        // Built from stored coordinates, so a latitude of -6.2 and longitude of 106.8 give
        // "-6.2,106.8".
        mOrigin = Double.toString(sewaMobil.getLat_penjemputan()) + "," + Double.toString(sewaMobil.getLng_penjemputan());
        mDestination = Double.toString(sewaMobil.getLat_tujuan()) + "," + Double.toString(sewaMobil.getLng_tujuan());
        btn_ganti_lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    Intent intent = builder.build(GantiLokasiActivity.this);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException
                        | GooglePlayServicesNotAvailableException e) {
                    // The builder throws when Google Play services is missing or needs repair; the
                    // message is shown and no picker opens.
                    Toast.makeText(GantiLokasiActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        originMarkers = new ArrayList<>();
        destinationMarkers = new ArrayList<>();
        polylinePaths = new ArrayList<>();

        // Untuk font Lato Light
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // The font is set in code only below Jelly Bean; newer versions skip this whole block.
            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_light_ttf);

            TextView tv_jarak_lama0 = (TextView) findViewById(R.id.tv_jarak_lama0);
            TextView tv_jarak_baru0 = (TextView) findViewById(R.id.tv_jarak_baru0);
            TextView tv_harga_lama0 = (TextView) findViewById(R.id.tv_harga_lama0);
            TextView tv_harga_baru0 = (TextView) findViewById(R.id.tv_harga_baru0);

            tv_jarak_lama0.setTypeface(typeface);
            tv_jarak_lama.setTypeface(typeface);

            tv_jarak_baru0.setTypeface(typeface);
            tv_jarak_baru.setTypeface(typeface);

            tv_harga_lama0.setTypeface(typeface);
            tv_harga_lama.setTypeface(typeface);

            tv_harga_baru0.setTypeface(typeface);
            tv_harga_baru.setTypeface(typeface);

            btn_lanjut.setTypeface(typeface);
            btn_batal.setTypeface(typeface);
            btn_ganti_lokasi.setTypeface(typeface);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PLACE_PICKER_REQUEST) {

            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);

                // A place with no usable address, including the literal text "null", is ignored,
                // leaving the destination and the flag unchanged.
                if (place == null ||
                        place.getAddress() == null ||
                        place.getAddress().equals("null")) {
                    return;
                }

                LatLng result = place.getLatLng();

                // The picked coordinates replace only the destination of the next search; the
                // pickup origin stays.
                mDestination = Double.toString(result.latitude) + "," + Double.toString(result.longitude);
                tempatBaru = place;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result.latitude, result.longitude), 15f));

                // Set before the search starts so the success callback knows this result belongs
                // to the picked place.
                dapatLokasiBaru = true;
                new DirectionFinder(this, GantiLokasiActivity.this, mOrigin, mDestination).execute();

            } else if(resultCode == RESULT_CANCELED) {
                // Nothing changes here; the earlier route stays on the map.
                Toast.makeText(this, "Anda belum memilih lokasi baru", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
       // The first search uses the destination stored in the rental; its result fills the
       // old-price label.
       new DirectionFinder(this, GantiLokasiActivity.this, mOrigin, mDestination).execute();
    }

    @Override
    public void onDirectionFinderStart() {

        // Each drawn object is removed before the new search, with null checks covering lists not
        // yet created.
        if (originMarkers != null) {
            for (Marker marker : originMarkers) {
                marker.remove();
            }
        }
        if (destinationMarkers != null) {
            for (Marker marker : destinationMarkers) {
                marker.remove();
            }
        }
        if (polylinePaths != null) {
            for (Polyline polyline : polylinePaths) {
                polyline.remove();
            }
        }
    }

    @Override
    public void onDirectionFinderSuccess(ArrayList<Route> routes) {

        // An empty route list only shows a notice: the map, the rental and the flag stay as they
        // were, and the button below is still enabled.
        if(routes.size() == 0){
            TampilkanAlertDialog("INFO", "mohon maaf tujuan tidak dapat dijangkau.");
        } else {

            // The lists are emptied along with mMap.clear, which removes every drawn object, so
            // the next start callback does not touch objects already gone.
            destinationMarkers.clear();
            originMarkers.clear();
            polylinePaths.clear();

            mMap.clear();

            double HargaTotal = 0;
            String durasi = null;
            String jarak = null;

            for (Route route : routes) {
                // Every route moves the camera, so the start of the last route ends up in view.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.startLocation, 16f));
                
                durasi = route.duration.text;

                double bensin;
                double HargaBensin;

                if (route.distance.text.endsWith("km")) {
                    // Every character but digits and dots is dropped: "12.5 km" gives 12.5 and
                    // "1,234 km" gives 1234; a text not ending in "km", such as "850 m", is billed
                    // as 1 km.
                    bensin = Double.parseDouble(route.distance.text.replaceAll("[^.0123456789]",""));
                } else {
                    bensin = 1;
                }

                // With several routes, the rental keeps the distance and fuel cost of the last
                // one, while HargaTotal adds the fuel of all of them.
                sewaMobil.setJarak(bensin);

                // For example, 12.5 km at a fuel rate of 3000 per km gives 37500.
                HargaBensin = bensin * mMobil.getBiaya_bensin_perkilo();

                sewaMobil.setBiaya_bensin(HargaBensin);

                HargaTotal += HargaBensin;
                jarak = route.distance.text;
                originMarkers.add(mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_penjemputan))
                        .title(route.startAddress)
                        .position(route.startLocation)));
                destinationMarkers.add(mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tujuan))
                        .title(route.endAddress)
                        .position(route.endLocation)));

                PolylineOptions polylineOptions = new PolylineOptions().
                        geodesic(true).
                        color(Color.BLUE).
                        width(10);

                for (int i = 0; i < route.points.size(); i++)
                    polylineOptions.add(route.points.get(i));

                polylinePaths.add(mMap.addPolyline(polylineOptions));
            }

            final String finalJarak = jarak;

            int[] total = new int[3]; //CELL [0]=day [1]=hour [2]=minute

            total[0] = 0;
            total[1] = 0;
            total[2] = 0;

            // Only the duration text of the last route is parsed for the time charge. The space
            // added at the end lets a unit that ends the text be read, as in "1 hour".
            String[] temp = {durasi + " "};

            for (String aTemp : temp) {
                // "day " with its trailing space matches only the singular and counts one;
                // otherwise the number before " days" is read, so "2 days 3 hours " gives 2. Hours
                // and minutes use the same singular and plural tests.
                if (aTemp.contains("day ")) {
                    total[0]++;
                } else if (aTemp.contains("days")) {
                    total[0] += Integer.valueOf
                            ((aTemp.substring(0, aTemp.indexOf(" days"))));
                }

                if (aTemp.contains("hour ")) {
                    total[1]++;
                } else if (aTemp.contains("hours")) {
                    // When " hours" begins within the first three characters, the number opens the
                    // text, as "12 hours 5 mins " gives 12; otherwise a day part comes first and
                    // the number is read after "days " or "day ", as "1 day 3 hours " gives 3.
                    if (aTemp.indexOf(" hours") <= 3) {  //1 dan 2 digit
                        total[1] += Integer.valueOf
                                ((aTemp.substring(0, aTemp.indexOf(" hours"))));
                    } else {
                        if (aTemp.contains("days")) {
                            total[1] += Integer.valueOf
                                    ((aTemp.substring(aTemp.lastIndexOf("days ") + 5, aTemp.indexOf(" hours"))));
                        } else {
                            total[1] += Integer.valueOf
                                    ((aTemp.substring(aTemp.lastIndexOf("day ") + 4, aTemp.indexOf(" hours"))));
                        }
                    }
                }

                if (aTemp.contains("min ")) {
                    total[2]++;
                } else if (aTemp.contains("mins")) {
                    // The same split for minutes: "25 mins " gives 25, "1 hour 5 mins " is read
                    // after "hour " giving 5, and "2 hours 10 mins " is read after "hours " giving
                    // 10.
                    if (aTemp.indexOf(" mins") <= 3) {   // 1 / 2 digit
                        total[2] += Integer.valueOf
                                ((aTemp.substring(0, aTemp.indexOf(" mins"))));
                    } else {
                        if (aTemp.contains("hours")) {
                            total[2] += Integer.valueOf
                                    ((aTemp.substring(aTemp.indexOf("hours ") + 6, aTemp.indexOf(" mins"))));
                        } else {
                            total[2] += Integer.valueOf
                                    ((aTemp.substring(aTemp.indexOf("hour ") + 5, aTemp.indexOf(" mins"))));
                        }
                    }
                }
            }


            // Minutes are rounded up to the next quarter: 7 → 15, 20 → 30, 40 → 45. Exactly 15, 30
            // or 45 stay as they are. Above 45 the next hour is billed with no minutes, so
            // "1 hour 50 mins" becomes 2 h 0 min.
            if (total[2] < 15) {
                // Zero minutes also become 15, so a duration of "2 hours" is billed as 2 h 15 min.
                total[2] = 15;
            } else if (total[2] > 15 && total[2] < 30) {
                total[2] = 30;
            } else if (total[2] > 30 && total[2] < 45) {
                total[2] = 45;
            } else if (total[2] > 45) {
                total[1]++;
                total[2] = 0;
            }

            // For "1 hour 5 mins" the rounded total is 1 h 15 min, which gives 75 minutes.
            int durasi_menit = total[0] * 24 * 60 + total[1] * 60 + total[2];
            sewaMobil.setDurasi_menit(durasi_menit);

            // The cast keeps fractional hours: 75 minutes at a driver rate of 40000 per hour gives
            // 75 × 40000 / 60 = 50000.
            double biayaSopir = (double) durasi_menit * mMobil.getBiaya_sopir_perjam() / 60;
            sewaMobil.setBiaya_sopir(biayaSopir);

            double biayaRental = (double) durasi_menit * mMobil.getBiaya_rental_perjam() / 60;
            sewaMobil.setBiaya_sewa(biayaRental);

            HargaTotal += biayaSopir + biayaRental;
            // The sum of fuel, driver and rental costs is rounded to a whole amount before it is
            // stored and shown.
            HargaTotal = Math.round(HargaTotal); //ROUNDING HARGA
            sewaMobil.setTotal_biaya(HargaTotal);
            // These fixed values are written on every non-empty result, whether for the starting
            // route or a new one.
            sewaMobil.setDalam_kota(3);
            sewaMobil.setMode_sewa("A");

            // set formatting harga
            final DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
            DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
            formatRp.setCurrencySymbol("IDR. ");
            formatRp.setGroupingSeparator('.');
            formatRp.setDecimalSeparator(',');
            kursIndonesia.setDecimalFormatSymbols(formatRp);

            final double DisplayHarga = HargaTotal;

            final String infoOrder = "Jarak: " + finalJarak + "\n" +
                    "Waktu : " + total[0] + " hari, " + total[1] + " jam, " + total[2] + " menit\n" +
                    String.format("Biaya: %s,-", kursIndonesia.format(HargaTotal));

            // Only a result for a picked place changes the stored destination; the starting route
            // just fills the old-price label.
            if(dapatLokasiBaru) {
                sewaMobil.setLat_tujuan(tempatBaru.getLatLng().latitude);
                sewaMobil.setLng_tujuan(tempatBaru.getLatLng().longitude);
                // The stored address joins the place's name and address with a comma.
                sewaMobil.setAlamat_tujuan(tempatBaru.getName() + ", " + tempatBaru.getAddress());
                // runOnUiThread puts the dialog and the map listeners on the main thread,
                // whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    public void run(){
                        AlertDialog.Builder builder = new AlertDialog.Builder(GantiLokasiActivity.this);
                        builder.setMessage(String.valueOf(infoOrder))
                                .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        tv_harga_baru.setText(String.format("%s,-", kursIndonesia.format(DisplayHarga)));
                                        tv_jarak_baru.setText(String.valueOf(finalJarak));
                                    }
                                })
                                .setTitle("simpan perubahan..")
                                .setMessage("Pindah Lokasi Berhasil.")
                                .setIcon(R.mipmap.ic_wamobaru);

                        AlertDialog alertDialog = builder.create();
                        // The dialog cannot be cancelled, so it closes only through YA, which is
                        // also what copies the new price and distance into their labels.
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        // Returning false after showing the info window keeps the map's default
                        // marker handling as well.
                        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                marker.showInfoWindow();
                                return false;
                            }
                        });
                        // Markers get the custom info window only after a new place has been
                        // picked.
                        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
                    }
                });
            } else {
                // The starting route's price goes into the old-price label.
                tv_harga_lama.setText(String.format("%s,-", kursIndonesia.format(HargaTotal)));
            }
            // Cleared after every non-empty result, so later searches count as a starting route
            // unless a place is picked again.
            dapatLokasiBaru = false;
        }

        runOnUiThread(new Runnable() {
            public void run(){
                // Enabled after any result, empty or not, so picking can be retried when a
                // destination could not be reached.
                btn_ganti_lokasi.setEnabled(true);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shared foreground flag is true from onStart until onStop.
        WamoPreferenceManager.getInstance().setIsInForeground(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WamoPreferenceManager.getInstance().setIsInForeground(false);
    }

    /**
     * Shows a notice with a button that only closes it, built on the main thread; a touch outside
     * the dialog also closes it.
     */
    private void TampilkanAlertDialog(final String title, final String message){
        runOnUiThread(new Runnable() {
            public void run(){
                AlertDialog.Builder builder = new AlertDialog.Builder(GantiLokasiActivity.this);
                builder.setMessage(message)
                        .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setTitle(title)
                        .setIcon(R.mipmap.ic_wamobaru);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

            }
        });
    }

    /**
     * getInfoWindow returns null, so the map keeps its default frame and fills it with the view
     * from getInfoContents.
     */
    private class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

        private final View myContentsView;

        @SuppressLint("InflateParams")
        MyInfoWindowAdapter(){
            // One view is inflated once, with no parent, and refilled for every marker.
            myContentsView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            TextView tvTitle = (TextView) (myContentsView.findViewById(R.id.title));
            tvTitle.setText(marker.getTitle());
            TextView tvSnippet = (TextView) (myContentsView.findViewById(R.id.snippet));
            // The markers drawn here are given only a title, so they set no snippet text of their
            // own.
            tvSnippet.setText(marker.getSnippet());

            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }
}
