/*
 * Collects one daily car-rental booking in a form and hands it to the host activity. Date and time
 * pickers fill string fields for the start and end. Taps on the pickup, destination and car-type
 * fields call the listener so the host can open its own screens, and the host answers with local
 * broadcasts that the receiver routes by category. Place and car answers write into one shared
 * booking object: places set coordinates and the in-town flag, and a chosen car starts the cost
 * calculation. Start date and time must come before the end fields, and the day count is computed
 * on the car-field tap, before a car arrives and its price is applied.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.User;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.NetworkChecker;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Clicks from every input and the cost button go to the single onClick below, which dispatches on
 * the view id.
 */
public class SewaHarianFragment extends Fragment implements View.OnClickListener {


    /**
     * The host activity, cast in onAttach and cleared in onDetach; every user-facing result and
     * alert goes through it.
     */
    private SewaHarianFragmentListener mListener;

    private ContentLoadingProgressBar pbSewaHarian;

    /**
     * The booking being built. It is replaced by SewaHarianBaru on creation and after a submit
     * broadcast, so any reference the host kept from an earlier call no longer sees later edits.
     */
    private SewaMobilAktif mSewaHarianBaru;
    private TextInputEditText mEtStartDate, mEtStartTime, mEtEndDate, mEtEndTime, mEtJemput, mEtJemputInfo, mEtTujuan, mEtTipeMobil;
    /**
     * The car chosen on the host's screen, or null. Any change to dates, times or pickup sets it
     * back to null so a price computed for the old values is not reused.
     */
    private Mobil mMobil;
    /**
     * Day count and overtime hours written by HitungHariDanOvertime and read by PerhitunganBiaya;
     * they hold whatever the last successful car-field tap produced.
     */
    private int hari;
    private int overtime;

    /**
     * Raw start and end hours (0 to 23) from the time pickers, used only by the day and overtime
     * rules.
     */
    private int jamAwal;
    private int jamAkhir;

    /**
     * Start date parts as unpadded text; the month is already one-based. A null in any of the date
     * or time strings means that part has not been picked, which the car-field check relies on.
     */
    private String day1;
    private String month1;
    private String year1;

    /**
     * Zero-padded two-digit hour and minute text, so 7:05 is stored as "07" and "05".
     */
    private String startHour;
    private String startMin;
    private String endHour;
    private String endMin;

    private String day2;
    private String month2;
    private String year2;

    /**
     * Last chosen pickup and destination points. The in-town flag is computed only when both are
     * set, whichever is picked second.
     */
    private LatLng mAwal;
    private LatLng mAkhir;

    /**
     * Routes the next place broadcast: true sends it to pickup, false to destination. It is set
     * just before the host is asked to pick a place.
     */
    private boolean etPenjemputanClicked;

    /**
     * Handles replies from the host, filtered to PUSH_NOTIFICATION intents of the
     * intent-communication type; other types are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(WamoVariables.PUSH_NOTIFICATION)) {
                int type = intent.getIntExtra(WamoVariables.TYPE, 0);
                if (type == WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION) {
                    String category = intent.getStringExtra(WamoVariables.CATEGORY);
                    // The category picks which reply this is; the bundle under DATA carries its
                    // payload.
                    switch (category) {
                        case WamoVariables.CATEGORY_PLACE_PICKER:
                            Bundle bundle = intent.getBundleExtra(WamoVariables.DATA);
                            Place place = bundle.getParcelable("PLACE");
                            assert place != null;
                            // The field shows name and address on two lines, while the booking's
                            // address fields store them joined by a comma or by the same newline.
                            final String posAddress = place.getName() + "\n" + place.getAddress();
                            final LatLng result = place.getLatLng();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Fills the pickup or the destination according to which field
                                    // opened the picker.
                                    if (etPenjemputanClicked) {
                                        mEtJemput.setText(posAddress);
                                        mSewaHarianBaru.setLat_penjemputan(result.latitude);
                                        mSewaHarianBaru.setLng_penjemputan(result.longitude);
                                        mSewaHarianBaru.setAlamat_penjemputan(String.valueOf(place.getName() + ", " + place.getAddress()));
                                        mSewaHarianBaru.setAlamat_penyewa(posAddress);
                                        mAwal = result;
                                        // The flag becomes 2 when the straight-line distance
                                        // exceeds 30 km and 1 otherwise; PerhitunganBiaya prices
                                        // the driver by this value. A one-degree latitude gap is
                                        // about 111 km, so the limit is roughly 0.27 degrees.
                                        if(mAkhir!=null){
                                            double distance = distance(mAwal.latitude, mAwal.longitude, mAkhir.latitude, mAkhir.longitude, "K");
                                            if (distance > 30) {
                                                mSewaHarianBaru.setDalam_kota(2);
                                            } else {
                                                mSewaHarianBaru.setDalam_kota(1);
                                            }
                                        }
                                    } else {
                                        mEtTujuan.setText(posAddress);
                                        mSewaHarianBaru.setLat_tujuan(result.latitude);
                                        mSewaHarianBaru.setLng_tujuan(result.longitude);
                                        mSewaHarianBaru.setAlamat_tujuan(String.valueOf(place.getName() + ", " + place.getAddress()));
                                        mAkhir = result;
                                        if(mAwal!=null){
                                            double distance = distance(mAwal.latitude, mAwal.longitude, mAkhir.latitude, mAkhir.longitude, "K");
                                            if (distance > 30) {
                                                mSewaHarianBaru.setDalam_kota(2);
                                            } else {
                                                mSewaHarianBaru.setDalam_kota(1);
                                            }
                                        }
                                    }
                                }
                            });
                            break;
                        // A car arrives after the host's type screen. Null clears the field;
                        // otherwise the price is computed from the day count already stored by the
                        // car-field tap.
                        case WamoVariables.CATEGORY_PILIH_TIPE_MOBIL:
                            bundle = intent.getBundleExtra(WamoVariables.DATA);
                            mMobil = (Mobil) bundle.getSerializable(WamoVariables.MOBIL);
                            if (mMobil == null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtTipeMobil.setText(null);
                                    }
                                });
                            } else {
                                PerhitunganBiaya();
                            }
                            // Both outcomes re-enable the inputs that DisableAll locked when
                            // onStart ran or a place was requested.
                            EnableAll();
                            break;
                        // Clears every input and starts a new booking, which again carries the
                        // renter's name, phone and NIK from the stored user.
                        case WamoVariables.CATEGORY_SUBMIT_SEWA_HARIAN:
                            mEtStartDate.setText(null);
                            mEtStartTime.setText(null);
                            mEtEndDate.setText(null);
                            mEtEndTime.setText(null);
                            mEtJemput.setText(null);
                            mEtTujuan.setText(null);
                            mEtJemputInfo.setText(null);
                            mEtTipeMobil.setText(null);
                            SewaHarianBaru();
                            break;
                        // Enables the inputs again; until this or a car reply arrives, the form
                        // stays locked by the DisableAll in onStart.
                        case WamoVariables.CATEGORY_DOWNLOAD_SEWA_MOBIL_AKTIF:
                            OnDownloadSewaMobilAktif();
                            break;
                        case WamoVariables.CATEGORY_CARI_RENTAL:
                            bundle = intent.getBundleExtra(WamoVariables.DATA);
                            // A true flag drops the selected car so a new type must be chosen.
                            boolean isRental = bundle.getBoolean(WamoVariables.CARI_RENTAL);
                            if(isRental){
                                mMobil = null;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtTipeMobil.setText(null);
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (SewaHarianFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SewaHarianFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Empty public constructor, as the framework requires for recreating fragments; newInstance
     * adds no arguments.
     */
    public SewaHarianFragment() {
    }

    public static SewaHarianFragment newInstance() {
        return new SewaHarianFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires every input to this fragment's onClick. The end date and end time start disabled
        // and are enabled by the start date and start time pickers.
        View rootView = inflater.inflate(R.layout.fragment_sewa_harian, container, false);
        pbSewaHarian = rootView.findViewById(R.id.pB);
        pbSewaHarian.bringToFront();
        mEtStartDate = rootView.findViewById(R.id.et_start_date);
        mEtStartDate.setOnClickListener(this);
        mEtStartTime = rootView.findViewById(R.id.et_startTime);
        mEtStartTime.setOnClickListener(this);
        mEtEndDate = rootView.findViewById(R.id.et_end_date);
        mEtEndDate.setEnabled(false);
        mEtEndDate.setOnClickListener(this);
        mEtEndTime = rootView.findViewById(R.id.et_endTime);
        mEtEndTime.setEnabled(false);
        mEtEndTime.setOnClickListener(this);
        mEtJemput = rootView.findViewById(R.id.et_jemput);
        mEtJemput.setOnClickListener(this);
        mEtJemputInfo = rootView.findViewById(R.id.et_jemput_info);
        mEtTujuan = rootView.findViewById(R.id.et_tujuan);
        mEtTujuan.setOnClickListener(this);
        mEtTipeMobil = rootView.findViewById(R.id.et_jenis_mobil);
        mEtTipeMobil.setOnClickListener(this);
        Button btn_cek = rootView.findViewById(R.id.btn_cek);
        btn_cek.setOnClickListener(this);
        // Keeps the booking's pickup info in step with the text. An empty field stores null, which
        // the car-field check treats as missing.
        mEtJemputInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mSewaHarianBaru.setInfo_penjemputan(editable.toString());
                } else {
                    mSewaHarianBaru.setInfo_penjemputan(null);
                }
            }
        });
        // Applies the bundled light font to headings, inputs and the button only on API levels
        // below Jelly Bean.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            Typeface tf = ResourcesCompat.getFont(getActivity(),R.font.lato_light_ttf);
            TextView tvJudul = rootView.findViewById(R.id.tVJudulHarian);
            TextView tVSubJudulHarian = rootView.findViewById(R.id.tVSubJudulHarian);
            TextView tvKet = rootView.findViewById(R.id.tvKet);
            TextView tv_waktu_pemesanan = rootView.findViewById(R.id.tv_waktu_pemesanan);
            TextView tv_rincian_perjalanan = rootView.findViewById(R.id.tv_rincian_perjalanan);
            tvJudul.setTypeface(tf);
            tVSubJudulHarian.setTypeface(tf);
            tvKet.setTypeface(tf);
            tv_waktu_pemesanan.setTypeface(tf);
            mEtStartDate.setTypeface(tf);
            mEtStartTime.setTypeface(tf);
            mEtEndDate.setTypeface(tf);
            mEtEndTime.setTypeface(tf);
            tv_rincian_perjalanan.setTypeface(tf);
            mEtJemput.setTypeface(tf);
            mEtJemputInfo.setTypeface(tf);
            mEtTujuan.setTypeface(tf);
            mEtTipeMobil.setTypeface(tf);
            btn_cek.setTypeface(tf);
        }
        // Created last so the booking exists before any click, watcher or broadcast writes to it.
        SewaHarianBaru();
        return rootView;
    }

    private void SewaHarianBaru() {
        // Starts a fresh booking and forgets the car. Renter details are filled only when a user
        // is stored, so the cost button's checks fail with an alert when none is.
        mSewaHarianBaru = new SewaMobilAktif();
        mMobil = null;
        if (UserTable.getUser() != null) {
            User user = UserTable.getUser();
            mSewaHarianBaru.setNama_penyewa(user.getName());
            mSewaHarianBaru.setTlp_penyewa(user.getDetailUser().getNomor_telepon());
            mSewaHarianBaru.setNik(user.getDetailUser().getNomor_ktp());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so host replies are missed while the
        // fragment is stopped.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter(WamoVariables.PUSH_NOTIFICATION));
        // Locks the form and shows the progress bar until a download or car reply calls EnableAll.
        DisableAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        // With no connection every tap, including the cost button, only shows the no-connection
        // alert with type 3.
        if (NetworkChecker.isInternetAvailable()) {
            switch (view.getId()) {
                case R.id.et_start_date:
                    // The picker opens on today and cannot go earlier.
                    Calendar newCalendar = Calendar.getInstance();
                    DatePickerDialog.OnDateSetListener dpd1 = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            if (mMobil != null) {
                                mMobil = null;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtTipeMobil.setText(null);
                                    }
                                });
                            }
                            // A new start date invalidates the end time, its date and time fields,
                            // and any chosen car.
                            mSewaHarianBaru.setWaktu_akhir(null);
                            // The car check then asks for a new end date and time.
                            day2 = null;
                            endHour = null;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEtEndDate.setText(null);
                                    mEtEndTime.setText(null);
                                }
                            });
                            day1 = String.valueOf(dayOfMonth);
                            // DatePicker months are zero-based, so index 0 is stored as "1"; day
                            // and month are not padded.
                            month1 = String.valueOf(monthOfYear + 1);
                            year1 = String.valueOf(year);
                            String tanggal = dayOfMonth + "/" + month1 + "/" + year;
                            mEtStartDate.setText(tanggal);
                            // The end date becomes pickable once a start date exists.
                            mEtEndDate.setEnabled(true);
                        }
                    };
                    DatePickerDialog d1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        d1 = new DatePickerDialog(getActivity(), dpd1, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                        d1.getDatePicker().setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
                    } else {
                        d1 = new DatePickerDialog(getActivity(), dpd1, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    }
                    // Minimum date is the current instant, so today remains selectable.
                    d1.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
                    d1.show();
                    break;
                case R.id.et_startTime:
                    // Opens on the current time in 24-hour mode; nothing stops a start time
                    // earlier than now.
                    final Calendar calValue = Calendar.getInstance();
                    int hour = calValue.get(Calendar.HOUR_OF_DAY);
                    int minute = calValue.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                            if (mMobil != null) {
                                mMobil = null;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtTipeMobil.setText(null);
                                    }
                                });
                            }
                            // A new start time resets the end time, its date and time fields, and
                            // any car, just as a new start date does.
                            mSewaHarianBaru.setWaktu_akhir(null);
                            // The car check then asks for a new end date and time.
                            day2 = null;
                            endHour = null;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEtEndDate.setText(null);
                                    mEtEndTime.setText(null);
                                }
                            });
                            // Pads hours and minutes below 10, so hour 9 and minute 5 become "09"
                            // and "05".
                            if (selectedHour < 10) {
                                startHour = "0" + selectedHour;
                            } else {
                                startHour = String.valueOf(selectedHour);
                            }
                            if (selectedMinute < 10) {
                                startMin = "0" + selectedMinute;
                            } else {
                                startMin = String.valueOf(selectedMinute);
                            }
                            mEtStartTime.setText(String.format("%s:%s", startHour, startMin));
                            mEtEndTime.setEnabled(true);
                            // Only the hour is kept for the day rules; minutes do not affect the
                            // count.
                            jamAwal = selectedHour;
                        }
                    }, hour, minute, true); //Yes 24 hour time
                    mTimePicker.show();
                    break;
                case R.id.et_end_date:
                    // The end picker opens on tomorrow and cannot go earlier. The limit is
                    // relative to today, not to the chosen start date; HitungHariDanOvertime
                    // rejects an end date that is not after the start.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 1);
                    DatePickerDialog.OnDateSetListener dpd2 = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            // A new end date drops the car but keeps the end time already picked.
                            if (mMobil != null) {
                                mMobil = null;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtTipeMobil.setText(null);
                                    }
                                });
                            }
                            day2 = String.valueOf(dayOfMonth);
                            month2 = String.valueOf(monthOfYear + 1);
                            year2 = String.valueOf(year);
                            final String tanggal = dayOfMonth + "/" + month2 + "/" + year;
                            mEtEndDate.setText(tanggal);
                        }
                    };
                    DatePickerDialog d2 = new DatePickerDialog(getActivity(), dpd2, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    d2.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    d2.show();
                    break;
                case R.id.et_endTime:
                    // Opens on the current time in 24-hour mode; the result is padded like the
                    // start time.
                    final Calendar validTime = Calendar.getInstance();
                    int hour2 = validTime.get(Calendar.HOUR_OF_DAY);
                    int minute2 = validTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker2 = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                            if (mMobil != null) {
                                mMobil = null;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtTipeMobil.setText(null);
                                    }
                                });
                            }
                            if (selectedHour < 10) {
                                endHour = "0" + selectedHour;
                            } else {
                                endHour = String.valueOf(selectedHour);
                            }
                            if (selectedMinute < 10) {
                                endMin = "0" + selectedMinute;
                            } else {
                                endMin = String.valueOf(selectedMinute);
                            }
                            mEtEndTime.setText(String.format("%s:%s", endHour, endMin));
                            // The end hour decides overtime: six or earlier counts as overtime
                            // hours, later adds a day.
                            jamAkhir = selectedHour;
                        }
                    }, hour2, minute2, true); //Yes 24 hour time
                    mTimePicker2.show();
                    break;
                case R.id.et_jemput:
                    // Asking for a new pickup clears the car and its field and locks the form,
                    // then the host opens its picker.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mEtTipeMobil.setText(null);
                        }
                    });
                    etPenjemputanClicked = true;
                    // Both coordinates are set to -1000 until the place broadcast overwrites them.
                    mSewaHarianBaru.setLat_penjemputan(-1000);
                    mSewaHarianBaru.setLng_penjemputan(-1000);
                    mMobil = null;
                    DisableAll();
                    mListener.OnPenjemputanClicked();
                    break;
                case R.id.et_tujuan:
                    // The next place broadcast is routed to the destination.
                    etPenjemputanClicked = false;
                    DisableAll();
                    mListener.OnTujuanClicked();
                    break;
                case R.id.et_jenis_mobil:
                    // Three checks run in order: all ten date and time parts picked, then pickup
                    // coordinates non-zero with pickup info present, then a valid day count; only
                    // then does the host open the car-type screen with the booking.
                    if (day2 != null && month2 != null && year2 != null && day1 != null && month1 != null && year1 != null && startMin != null && startHour != null && endMin != null && endHour != null) {
                        if (mSewaHarianBaru.getLat_penjemputan() != 0 && mSewaHarianBaru.getLng_penjemputan() != 0 && mSewaHarianBaru.getInfo_penjemputan() != null) {

                            // This call also writes the start and end times into the booking and
                            // sets hari and overtime for the later price.
                            if (HitungHariDanOvertime()) {
                                mListener.OnPilihTipeMobil(mSewaHarianBaru);
                            }

                        } else {
                            mListener.OnTampilkanAlertDialog("Harap is alamat penjemputan dan informasi detail alamat penjemputan.", 0);
                        }
                    } else {
                        mListener.OnTampilkanAlertDialog("Harap isi tanggal dan jam pemesanan terlebih dahulu.", 0);
                    }
                    break;
                case R.id.btn_cek:
                    // Checked in order: the name must be non-blank, the phone must have at least 5
                    // characters after trimming, and the NIK must be non-blank. mMobil is passed
                    // on even if null.
                    if (mSewaHarianBaru.getNama_penyewa() != null && mSewaHarianBaru.getNama_penyewa().trim().length() > 0) {
                        if (mSewaHarianBaru.getTlp_penyewa() != null && mSewaHarianBaru.getTlp_penyewa().trim().length() >= 5) {
                            if (mSewaHarianBaru.getNik() != null && mSewaHarianBaru.getNik().trim().length() > 0) {
                                mListener.OnSewaHarianFragmentCekBiaya(mSewaHarianBaru, mMobil);
                            } else {
                                mListener.OnTampilkanAlertDialog("Harap isi nomor NIK sesuai KTP.", 0);
                            }
                        } else {
                            mListener.OnTampilkanAlertDialog("Nomor Telepon minimal 5 karakter.", 0);
                        }
                    } else {
                        mListener.OnTampilkanAlertDialog("Harap isi nama penyewa.", 0);
                    }
                    break;
            }
        } else {
            AlertGakAdaKoneksi();
        }
    }

    /**
     * Shows the no-connection text as an alert of type 3.
     */
    private void AlertGakAdaKoneksi() {
        mListener.OnTampilkanAlertDialog(getString(R.string.tidak_ada_koneksi), 3);
    }

    /**
     * Shows the progress bar and disables every input field on the UI thread; the cost button is
     * left enabled.
     */
    private void DisableAll() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbSewaHarian.setVisibility(View.VISIBLE);
                mEtStartDate.setEnabled(false);
                mEtStartTime.setEnabled(false);
                mEtEndDate.setEnabled(false);
                mEtEndTime.setEnabled(false);
                mEtJemput.setEnabled(false);
                mEtJemputInfo.setEnabled(false);
                mEtTujuan.setEnabled(false);
                mEtTipeMobil.setEnabled(false);
            }
        });

    }

    /**
     * Reverses DisableAll: hides the progress bar and enables every field, including the end date
     * and time even when no start has been picked.
     */
    private void EnableAll() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbSewaHarian.setVisibility(View.GONE);
                mEtStartDate.setEnabled(true);
                mEtStartTime.setEnabled(true);
                mEtEndDate.setEnabled(true);
                mEtEndTime.setEnabled(true);
                mEtJemput.setEnabled(true);
                mEtJemputInfo.setEnabled(true);
                mEtTujuan.setEnabled(true);
                mEtTipeMobil.setEnabled(true);
            }
        });
    }

    /**
     * Runs on the download reply and only re-enables the form.
     */
    private void OnDownloadSewaMobilAktif() {
        EnableAll();
    }

    /**
     * Works out the day count and overtime hours and stores both times in the booking. It returns
     * false on an unparseable date or when the end date is not later than the start. The pattern
     * ends at the day and parse(String) ignores trailing text, so the first comparison is by date
     * alone: a same-day end fails whatever the times.
     */
    private boolean HitungHariDanOvertime() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date formatedDate = sdf.parse(year1 + "-" + month1 + "-" + day1 + " " + startHour + ":" + startMin + ":00");
            Date formatedDate2 = sdf.parse(year2 + "-" + month2 + "-" + day2 + " " + endHour + ":" + endMin + ":00");

            // Reset first so a failed check leaves zero rather than a stale count.
            hari = 0;
            overtime = 0;

            if (formatedDate2.after(formatedDate)) {
                Date waktu_awal = sdf.parse(year1 + "-" + month1 + "-" + day1);
                Date waktu_akhir = sdf.parse(year2 + "-" + month2 + "-" + day2);
                // Whole days between the two dates; integer division drops any partial day, and
                // the result is raised to at least 1.
                long diff = waktu_akhir.getTime() - waktu_awal.getTime();
                long cekHari = diff / 1000 / 60 / 60 / 24;
                hari = (int) cekHari;
                if (cekHari < 1) {
                    hari = 1;
                }
                overtime = 0;
                // A start at 22:00 or later adds a day unless the end hour is 12 or more hours
                // before the start hour. Start 22 and end 11 gives 11 + 12 = 23 > 22, so a day is
                // added; start 23 and end 5 gives 17, so none is.
                if (jamAwal >= 22 && jamAkhir + 12 > jamAwal) {
                    hari++;
                }
                // An end at or before 06:00 is billed as that many overtime hours; any later end
                // adds a full day. Day 1 at 08:00 to day 3 at 10:00 gives 2 + 1 = 3 days and no
                // overtime; 23:00 to 05:00 the next day gives 1 day and 5 overtime hours.
                if (jamAkhir <= 6) {
                    overtime = jamAkhir;
                } else {
                    hari++;
                }
                // Stored as "year-month-day hh:mm:00" with unpadded month and day and padded hour
                // and minute.
                mSewaHarianBaru.setWaktu_awal(year1 + "-" + month1 + "-" + day1 + " " + startHour + ":" + startMin + ":00");
                mSewaHarianBaru.setWaktu_akhir(year2 + "-" + month2 + "-" + day2 + " " + endHour + ":" + endMin + ":00");
                return true;
            } else {
                // On a rejected range any chosen car and its field are cleared before the alert.
                if (mMobil != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mEtTipeMobil.setText(null);
                        }
                    });
                    mMobil = null;
                }
                mListener.OnTampilkanAlertDialog("Tanggal pengembalian harus minimal satu hari setelah tanggal pemesanan.", 0);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Prices the chosen car with the stored hari and overtime: rental per day times days, plus
     * driver per day times days at the in-town or out-of-town rate, plus overtime hours times the
     * sum of the hourly driver and rental rates. For 3 days at 300 rental and 100 in-town driver
     * with 2 overtime hours at 20 plus 30, the total is 900 + 300 + 100 = 1300.
     */
    private void PerhitunganBiaya() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEtTipeMobil.setText(mMobil.getNama_tipe());
            }
        });

        mSewaHarianBaru.setMaster_tipe(mMobil.getMaster_tipe());
        double biaya_sopir = 0;
        // With the in-town flag neither 1 nor 2, as when one endpoint is still missing, the driver
        // fee stays 0.
        if (mSewaHarianBaru.getDalam_kota() == 1) {
            biaya_sopir = mMobil.getBiaya_sopir_perhari_dalam() * hari;
        } else if (mSewaHarianBaru.getDalam_kota() == 2) {
            biaya_sopir = mMobil.getBiaya_sopir_perhari_luar() * hari;
        }
        mSewaHarianBaru.setBiaya_sopir(biaya_sopir);
        double biaya_sewa = mMobil.getBiaya_rental_perhari() * hari;
        mSewaHarianBaru.setBiaya_sewa(biaya_sewa);
        double biaya_ot = overtime * (mMobil.getBiaya_sopir_perjam() + mMobil.getBiaya_rental_perjam());
        double biaya_tot = biaya_sewa + biaya_ot + biaya_sopir;
        mSewaHarianBaru.setTotal_biaya(biaya_tot);
        // Tells the user the billed day count, which includes the extra days from the hour rules.
        Toast.makeText(getActivity(), "Pemesanan selama " + (hari) + " hari.", Toast.LENGTH_LONG).show();
    }


    // Great-circle distance: "K" gives kilometres, "N" nautical miles, anything else statute miles
    double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        // Spherical law of cosines; acos gives the central angle, converted to degrees.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Each degree is 60 arc minutes of about one nautical mile each, and 1.1515 turns that
        // into statute miles, so one degree is about 69.09 miles or 111.19 km.
        dist = dist * 60 * 1.1515;
        if (unit.equals("K")) {
            dist = dist * 1.609344;
        } else if (unit.equals("N")) {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Implemented by the host activity. Alerts use type 0 for validation messages and 3 for no
     * connection; the booking passed to OnPilihTipeMobil already has its start and end times set.
     */
    public interface SewaHarianFragmentListener {
        void OnPenjemputanClicked();

        void OnTujuanClicked();

        /**
         * Called by the cost button after the renter checks; the car argument may be null.
         */
        void OnSewaHarianFragmentCekBiaya(SewaMobilAktif mSewaHarianBaru, Mobil mMobil);

        void OnTampilkanAlertDialog(String pesan, int type);

        void OnPilihTipeMobil(SewaMobilAktif sewaHarian);
    }
}
