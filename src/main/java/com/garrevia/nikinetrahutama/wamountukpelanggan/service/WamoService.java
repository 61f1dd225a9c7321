/*
 * Sends the customer app's server calls from the worker thread of an IntentService and reports
 * each result back to the screen that asked for it. onHandleIntent reads the intent action and its
 * extras and passes them to a private Handle method. That method posts a form-encoded Volley
 * StringRequest to the base URL from R.string.url_api_server and hands the body or the error text
 * to a VolleyResponseCallback. Success handlers first read the JSON "error" and "data" fields, and
 * some write users, accounts, devices, rentals, cars and drivers into the local tables. Except for
 * UPDATE_LOKASI, replies go to the ResultReceiver in the "receiverTag" extra as code 0 plus a
 * Bundle carrying ACTION and the error flags.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.MobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.PesanSewaTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.RekeningTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.AndroidDevice;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.DetailUser;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Rekening;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Rental;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Sopir;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.User;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because this extends IntentService, the platform queues start intents and calls onHandleIntent
 * on a single worker thread, one at a time. Each call here only enqueues a Volley request and
 * returns. The parsing and the reply happen later, in the callback, when the response arrives. Two
 * intents sent close together can therefore get their replies in either order, so a receiver has
 * to tell the replies apart by the ACTION entry and not by arrival order.
 */
public class WamoService extends IntentService {


    /**
     * IntentService requires a name for its worker thread. The simple class name is passed so that
     * the thread carries this service's name.
     */
    public WamoService() {
        super(WamoService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {

            // A string switch compares with equals. The action text must therefore match a
            // WamoVariables constant exactly; a difference in case or spacing means no branch
            // runs.
            switch (action){
                case WamoVariables.IJIN_GANTI_LOKASI: {
                    // Asks the server for permission to change the location of a rental,
                    // identified by its rental id and driver id. The success callback never reads
                    // the response body. Any HTTP success is therefore reported with ERROR_RESULT
                    // false, even a body whose "error" field is true.
                    final int sewa_mobil_id = intent.getIntExtra(WamoVariables.SEWA_MOBIL_ID, 0);
                    final int sopir_id = intent.getIntExtra(WamoVariables.SOPIR_ID, 0);
                    // The caller's ResultReceiver travels in the literal "receiverTag" extra in
                    // every case. The callbacks capture it together with the Bundle made here, and
                    // whichever callback fires fills that single Bundle and sends it once.
                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();

                    HandleIjinGantiLokasi(sewa_mobil_id, sopir_id, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.IJIN_GANTI_LOKASI);
                            rec.send(0, bundle);
                        }

                        @Override
                        public void onError(String response) {
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.IJIN_GANTI_LOKASI);
                            rec.send(0, bundle);
                        }
                    });

                    break;
                }

                case WamoVariables.REGISTER_ANDROID: {
                    // Registers this device and account with the server and, on success, fills the
                    // local tables with what the server returns. Reply flags: a network failure
                    // sets ERROR_RESULT and ERROR_RESPONSE both true. A server-side "error" or a
                    // JSON parse failure sets ERROR_RESULT false and ERROR_RESPONSE true, with a
                    // message in DATA. A complete parse sets both flags false and puts no DATA.
                    final String name = intent.getStringExtra(WamoVariables.NAME);
                    final String email = intent.getStringExtra(WamoVariables.EMAIL);
                    final String imei = intent.getStringExtra(WamoVariables.IMEI);
                    final double last_lat = intent.getDoubleExtra(WamoVariables.LAST_LAT, 0.0);
                    final double last_lng = intent.getDoubleExtra(WamoVariables.LAST_LNG, 0.0);
                    final String token = intent.getStringExtra(WamoVariables.TOKEN);
                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();
                    HandleRegisterAndroidKeServerWamo(imei, name, email, last_lat, last_lng, token, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                // new JSONObject throws JSONException when the body is not a JSON
                                // object, for example an HTML error page. That exception lands in
                                // the catch below, which reports it like a server error with the
                                // exception message as DATA.
                                JSONObject responseObject = new JSONObject(response);
                                // getBoolean throws if "error" is absent or is not a boolean-like
                                // value. In that case the reply also comes from the catch branch.
                                if(responseObject.getBoolean("error")){
                                    //response error
                                    String data = responseObject.getString("data");
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA, data);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.REGISTER_ANDROID);
                                    rec.send(0, bundle);
                                }else{
                                    //no error di response, berarti aman
                                    JSONObject data = responseObject.getJSONObject("data");
                                    // The success payload must contain "user", "android" and
                                    // "rekening". All three are read before anything is stored, so
                                    // a missing key here ends the handler with nothing written.
                                    JSONObject userObject = data.getJSONObject("user");
                                    JSONObject androidObject = data.getJSONObject("android");
                                    JSONArray rekeningArray = data.getJSONArray("rekening");

                                    // Each account element is copied into a Rekening and passed to
                                    // RekeningTable.add straight away, before the user and device
                                    // are parsed. Example: if all three accounts are added and
                                    // "detail_user" is then missing, those three adds have already
                                    // happened while the caller is told the registration failed.
                                    // An empty array stores no account.
                                    for (int i = 0; i < rekeningArray.length(); i++){
                                        JSONObject rekeningObject = rekeningArray.getJSONObject(i);
                                        Rekening rekening = new Rekening();

                                        rekening.setId(rekeningObject.getInt("id"));
                                        rekening.setNomor_rekening(rekeningObject.getString("nomor_rekening"));
                                        rekening.setAtas_nama(rekeningObject.getString("atas_nama"));
                                        rekening.setBank(rekeningObject.getString("bank"));

                                        RekeningTable.add(rekening);
                                    }

                                    User user = new User(
                                            userObject.getInt("id"),
                                            userObject.getString("name"),
                                            userObject.getString("email"),
                                            userObject.getInt("terverifikasi")
                                    );

                                    // The detail is cleared first. A user whose "detail_user" is
                                    // JSON null is therefore stored with no detail attached.
                                    user.setDetailUser(null);

                                    if(data.getString("detail_user") != null){
                                        // org.json's getString turns a JSON null into the
                                        // four-letter text "null", which is why this compares
                                        // text. Only a non-null value reaches getJSONObject. If
                                        // that value is a plain string rather than an object,
                                        // getJSONObject throws and the catch sends the
                                        // parse-failure reply.
                                        if(!data.getString("detail_user").equals("null")){
                                            DetailUser detailUser = new DetailUser();
                                            JSONObject detailUserObject = data.getJSONObject("detail_user");
                                            detailUser.setNomor_telepon(detailUserObject.getString("nomor_telepon"));
                                            detailUser.setNomor_ktp(detailUserObject.getString("nomor_ktp"));
                                            detailUser.setAlamat_tempat_tinggal(detailUserObject.getString("alamat_tempat_tinggal"));
                                            detailUser.setNama_depan(detailUserObject.getString("nama_depan"));
                                            detailUser.setNama_belakang(detailUserObject.getString("nama_belakang"));
                                            detailUser.setJenis_kelamin(detailUserObject.getString("jenis_kelamin"));
                                            detailUser.setTanggal_lahir(detailUserObject.getString("tanggal_lahir"));
                                            user.setDetailUser(detailUser);
                                        }
                                    }

                                    UserTable.add(user);

                                    AndroidDevice androidDevice = new AndroidDevice();

                                    // The device row keeps the id assigned by the server. It takes
                                    // imei and token from WamoPreferenceManager, not from this
                                    // intent's extras. Both coordinates are stored as 0.0,
                                    // whatever last_lat and last_lng were sent in the request.
                                    androidDevice.setId(androidObject.getInt("id"));
                                    androidDevice.setImei(WamoPreferenceManager.getInstance().getImei());
                                    androidDevice.setToken(WamoPreferenceManager.getInstance().getToken());
                                    androidDevice.setLast_lat(0.0);
                                    androidDevice.setLast_lng(0.0);

                                    AndroidDeviceTable.add(androidDevice);

                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.REGISTER_ANDROID);
                                    rec.send(0, bundle);
                                }
                            } catch (JSONException e) {
                                // Every JSONException above, including a missing key partway
                                // through, reaches this branch. The caller gets ERROR_RESULT
                                // false, ERROR_RESPONSE true and the exception message in DATA.
                                e.printStackTrace();
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                bundle.putString(WamoVariables.DATA, e.getMessage());
                                bundle.putString(WamoVariables.ACTION, WamoVariables.REGISTER_ANDROID);
                                rec.send(0, bundle);
                            }
                        }

                        @Override
                        public void onError(String response) {
                            // This is a Volley network or HTTP failure. No DATA is put, so a
                            // receiver reading DATA from this reply gets null.
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.REGISTER_ANDROID);
                            rec.send(0, bundle);
                        }
                    });
                    break;
                }

                case WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF: {
                    // Downloads the user's active rentals, rebuilds the local rental and driver
                    // tables from them, and returns the list. The ids and imei from the extras go
                    // to the server as user_id, android_id and imei.
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);
                    final String imei = intent.getStringExtra(WamoVariables.IMEI);
                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();

                    HandleDownloadSewaMobilAktif(user_id, android_id, imei, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                boolean error = responseObject.getBoolean("error");
                                if(error){
                                    //error
                                    String data = responseObject.getString("data");
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA, data);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF);
                                    rec.send(0, bundle);
                                }else{
                                    //aman
                                    JSONArray data = responseObject.getJSONArray("data");
                                    // The stored rentals and drivers give way only to a valid list.
                                    SewaMobilAktifTable.deleteAll();
                                    // Both tables are cleared before the loop. If a JSONException
                                    // is thrown partway through the array, the tables hold only
                                    // the elements parsed before the failure, while the receiver
                                    // is told the call failed.
                                    SopirAntarTable.deleteAll();
                                    ArrayList<SewaMobilAktif> sewaMobilAktifs = new ArrayList<>();
                                    // An empty array leaves both tables empty and also clears
                                    // PesanSewaTable. A non-empty array leaves PesanSewaTable
                                    // untouched.
                                    if(data.length() > 0){
                                        for (int i = 0; i < data.length(); i++){
                                            // Each element nests the rental under
                                            // "get_sewa_mobil", which holds "get_master_tipe", and
                                            // the car under "get_mobil", which holds "get_rental"
                                            // and "get_tipe_mobil". If any of these is missing or
                                            // JSON null, getJSONObject throws and the whole
                                            // refresh ends in the catch.
                                            JSONObject sewaMobilAktifObject = data.getJSONObject(i);

                                            JSONObject sewaMobilObject = sewaMobilAktifObject.getJSONObject("get_sewa_mobil");
                                            JSONObject masterTipeObject = sewaMobilObject.getJSONObject("get_master_tipe");
                                            JSONObject mobilObject = sewaMobilAktifObject.getJSONObject("get_mobil");
                                            JSONObject rentalObject = mobilObject.getJSONObject("get_rental");
                                            JSONObject tipeMobilObject = mobilObject.getJSONObject("get_tipe_mobil");

                                            SewaMobilAktif sewaMobil = new SewaMobilAktif();

                                            // Almost every rental field comes from the nested
                                            // get_sewa_mobil object, so the id stored is that
                                            // rental's id. status and confirmed are the only
                                            // values taken from the outer element.
                                            sewaMobil.setId(sewaMobilObject.getInt("id"));
                                            sewaMobil.setNama_penyewa(sewaMobilObject.getString("nama_penyewa"));
                                            sewaMobil.setAlamat_penyewa(sewaMobilObject.getString("alamat_penyewa"));
                                            sewaMobil.setTlp_penyewa(sewaMobilObject.getString("tlp_penyewa"));
                                            sewaMobil.setAndroid_device(sewaMobilObject.getInt("android_device"));
                                            sewaMobil.setAlamat_penjemputan(sewaMobilObject.getString("alamat_penjemputan"));
                                            sewaMobil.setLat_penjemputan(sewaMobilObject.getDouble("lat_penjemputan"));
                                            sewaMobil.setLng_penjemputan(sewaMobilObject.getDouble("lng_penjemputan"));
                                            sewaMobil.setInfo_penjemputan(sewaMobilObject.getString("info_penjemputan"));
                                            sewaMobil.setAlamat_tujuan(sewaMobilObject.getString("alamat_tujuan"));
                                            sewaMobil.setLat_tujuan(sewaMobilObject.getDouble("lat_tujuan"));
                                            sewaMobil.setLng_tujuan(sewaMobilObject.getDouble("lng_tujuan"));
                                            sewaMobil.setJarak(sewaMobilObject.getDouble("jarak"));
                                            sewaMobil.setDurasi_menit(sewaMobilObject.getInt("durasi_menit"));
                                            sewaMobil.setBiaya_sewa(sewaMobilObject.getDouble("biaya_sewa"));
                                            sewaMobil.setBiaya_bensin(sewaMobilObject.getDouble("biaya_bensin"));
                                            sewaMobil.setBiaya_sopir(sewaMobilObject.getDouble("biaya_sopir"));
                                            sewaMobil.setTotal_biaya(sewaMobilObject.getDouble("total_biaya"));
                                            sewaMobil.setMode_sewa(sewaMobilObject.getString("mode_sewa"));
                                            sewaMobil.setMaster_tipe(sewaMobilObject.getInt("master_tipe"));
                                            sewaMobil.setSelesai(sewaMobilObject.getInt("selesai"));
                                            sewaMobil.setInfo_tujuan(sewaMobilObject.getString("info_tujuan"));
                                            sewaMobil.setDalam_kota(sewaMobilObject.getInt("dalam_kota"));
                                            sewaMobil.setWaktu_awal(sewaMobilObject.getString("waktu_awal"));
                                            sewaMobil.setWaktu_akhir(sewaMobilObject.getString("waktu_akhir"));
                                            sewaMobil.setNik(sewaMobilObject.getString("nik"));
                                            sewaMobil.setStatus(sewaMobilAktifObject.getInt("status"));
                                            sewaMobil.setDown_payment(sewaMobilObject.getDouble("down_payment"));

                                            Mobil mobil = new Mobil();

                                            // The car is assembled from four sources. Id, type,
                                            // rental, position, plate and colour come from
                                            // get_mobil. Pricing comes from get_tipe_mobil. Type
                                            // name and photo come from the master type. The
                                            // display name comes from the rental.
                                            mobil.setId_mobil(mobilObject.getInt("id"));
                                            mobil.setTipe_mobil(mobilObject.getInt("tipe_mobil"));
                                            mobil.setMaster_tipe(sewaMobilObject.getInt("master_tipe"));     //berasal dari sewa mobil aktif, bukan dari json mobil
                                            mobil.setRental(mobilObject.getInt("rental"));
                                            // Only rentals whose mode_sewa is exactly "A" look up
                                            // a driver. For every other mode, id_sopir, foto_sopir
                                            // and no_hp on the car stay unset and nothing is added
                                            // to SopirAntarTable.
                                            if(sewaMobil.getMode_sewa().equals("A")) {
                                                //masuk sewa mobil antar, ambil sopir antar
                                                //pastikan json sopir antar tidak kosong / null
                                                if(!mobilObject.getString("get_sopir_mobil").equals("null")){
                                                    //masuk kemari(artinya get sopir mobil valid dan tidak null
                                                    if (mobilObject.getString("get_sopir_mobil") != null){
                                                        JSONObject get_sopir_mobil = mobilObject.getJSONObject("get_sopir_mobil");
                                                        // The driver sits two levels down, at get_mobil →
                                                        // get_sopir_mobil → get_sopir. If get_sopir_mobil is
                                                        // an object without "get_sopir", the getJSONObject
                                                        // call throws and ends the refresh.
                                                        JSONObject sopirObject = get_sopir_mobil.getJSONObject("get_sopir");

                                                        // Each stored driver row also carries the master
                                                        // type's name and photo and the car's plate. A
                                                        // screen can therefore show the driver and the car
                                                        // from SopirAntarTable alone.
                                                        Sopir sopirAntar = new Sopir();

                                                        sopirAntar.setId(sopirObject.getInt("id"));
                                                        sopirAntar.setId_rental(sopirObject.getInt("rental"));
                                                        sopirAntar.setNama_panggilan(sopirObject.getString("nama_panggilan"));
                                                        sopirAntar.setNo_hp(sopirObject.getString("no_hp"));
                                                        sopirAntar.setFoto_sopir(sopirObject.getString("foto"));
                                                        sopirAntar.setNama_tipe(masterTipeObject.getString("nama"));
                                                        sopirAntar.setFoto_tipe(masterTipeObject.getString("foto"));
                                                        sopirAntar.setPlat_nomor(mobilObject.getString("plat_nomor"));
                                                        //get_android bisa kosong
                                                        if(!sopirObject.getString("get_android").equals("null")){
                                                            if(sopirObject.getJSONObject("get_android")!= null){
                                                                JSONObject androidObject = sopirObject.getJSONObject("get_android");
                                                                sopirAntar.setAndroid_device_sopir(androidObject.getInt("id"));
                                                            }
                                                        }
                                                        sopirAntar.setUpdated_at(sopirObject.getString("updated_at"));

                                                        SopirAntarTable.add(sopirAntar);

                                                        // The driver's id, photo and phone are copied onto
                                                        // the car as well as into SopirAntarTable, so code
                                                        // that reads the car can reach the driver without
                                                        // querying the second table.
                                                        mobil.setId_sopir(sopirObject.getInt("id"));
                                                        mobil.setFoto_sopir(sopirObject.getString("foto"));
                                                        mobil.setNo_hp(sopirObject.getString("no_hp"));
                                                    }
                                                }
                                            }

                                            mobil.setNama_tipe(masterTipeObject.getString("nama"));
                                            mobil.setFoto_tipe(masterTipeObject.getString("foto"));
                                            mobil.setPlat_nomor(mobilObject.getString("plat_nomor"));
                                            mobil.setWarna(mobilObject.getString("warna"));
                                            // Here the car's nama_panggilan holds the rental's
                                            // "nama", not a driver's name. This differs from
                                            // DOWNLOAD_TIPE_MOBIL, where delivery mode puts the
                                            // driver's name first.
                                            mobil.setNama_panggilan(rentalObject.getString("nama"));
                                            mobil.setLatitude(mobilObject.getDouble("latitude"));
                                            mobil.setLongitude(mobilObject.getDouble("longitude"));
                                            mobil.setBiaya_rental_perjam(tipeMobilObject.getDouble("biaya_rental_perjam"));
                                            mobil.setBiaya_rental_perhari(tipeMobilObject.getDouble("biaya_rental_perhari"));
                                            mobil.setBiaya_rental_perhari_lepas(tipeMobilObject.getDouble("biaya_rental_perhari_lepas"));
                                            mobil.setBiaya_sopir_perjam(tipeMobilObject.getDouble("biaya_sopir_perjam"));
                                            mobil.setBiaya_sopir_perhari_dalam(tipeMobilObject.getDouble("biaya_sopir_perhari_dalam"));
                                            mobil.setBiaya_sopir_perhari_luar(tipeMobilObject.getDouble("biaya_sopir_perhari_luar"));
                                            mobil.setBiaya_bensin_perkilo(tipeMobilObject.getDouble("biaya_bensin_perkilo"));
                                            mobil.setBiaya_lain(tipeMobilObject.getDouble("biaya_lain"));

                                            // Only the rental's name and address are kept. Other
                                            // fields in get_rental are ignored.
                                            Rental rental = new Rental();
                                            rental.setNama(rentalObject.getString("nama"));
                                            rental.setAlamat_rental(rentalObject.getString("alamat_rental"));

                                            sewaMobil.setRental(rental);
                                            sewaMobil.setDataMobil(mobil);
                                            // The car is attached twice: once as the full object
                                            // through setDataMobil, and once as its id through
                                            // setMobil. Code that reads either one sees the same
                                            // car.
                                            sewaMobil.setMobil(mobil.getId_mobil());
                                            sewaMobil.setConfirmed(sewaMobilAktifObject.getInt("confirmed"));

                                            MobilTable.add(mobil);
                                            SewaMobilAktifTable.add(sewaMobil);

                                            sewaMobilAktifs.add(sewaMobil);
                                        }
                                    }else{
                                        PesanSewaTable.deleteAll();
                                    }

                                    SewaMobilAktifTable.getAll();

                                    // DATA holds the parsed rentals as a Serializable ArrayList,
                                    // in the server's order. The list is empty when the server
                                    // returned none.
                                    bundle.putSerializable(WamoVariables.DATA, sewaMobilAktifs);
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF);
                                    rec.send(0, bundle);
                                }
                            } catch (JSONException e) {
                                // A parse failure is reported like a server error, with the
                                // exception message in DATA. Any rows written before the failure
                                // stay in the tables.
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                bundle.putString(WamoVariables.DATA, e.getMessage());
                                bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF);
                                rec.send(0, bundle);
                            }
                        }

                        @Override
                        public void onError(String response) {
                            // Here the network failure sets both flags true and puts no DATA. The
                            // local tables are left as they were, because deleteAll runs only on
                            // the success path.
                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF);
                            rec.send(0, bundle);
                        }
                    });



                    break;
                }

                case WamoVariables.DOWNLOAD_TIPE_MOBIL: {
                    //download master_tipe
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);
                    final int m_id_rental_kepilih = intent.getIntExtra("m_id_rental_kepilih", 0);
                    final double lat = intent.getDoubleExtra("lat", 0.0);
                    final double lng = intent.getDoubleExtra("lng", 0.0);
                    // antar chooses the endpoint in HandleDownloadTipeMobil and also the branch of
                    // the inner switch below. TIPE_SEWA_HARIAN selects the daily endpoint. Any
                    // other value selects the delivery endpoint, but only TIPE_SEWA_ANTAR fills
                    // the driver fields. Any third value leaves id_sopir and nama_panggilan unset.
                    final String antar = intent.getStringExtra("antar");
                    // The start and end times are read for every mode, but the request sends them
                    // only when antar is TIPE_SEWA_HARIAN.
                    String waktu_awal = intent.getStringExtra(WamoVariables.WAKTU_AWAL);
                    String waktu_akhir = intent.getStringExtra(WamoVariables.WAKTU_AKHIR);
                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();

                    HandleDownloadTipeMobil(antar, user_id, android_id, lat, lng, m_id_rental_kepilih, waktu_awal, waktu_akhir,new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if(responseObject.getBoolean("error")){
                                    //response error
                                    String data = responseObject.getString("data");
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA, data);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_TIPE_MOBIL);
                                    rec.send(0, bundle);
                                }else{

                                    //AMBIL DATA MOBIL Pelanggan
                                    ArrayList<Mobil> mobils = new ArrayList<>();
                                    JSONArray data = responseObject.getJSONArray("data");
                                    if (data.length() > 0){
                                        // One Mobil is created for each master type in "data". The
                                        // two inner loops over get_tipe_mobils and get_mobils
                                        // write into that same object. Example: for a type with
                                        // two tipe_mobil entries of three cars each, the fields
                                        // after the loops hold the second tipe_mobil's prices and
                                        // its third car. A type with no inner entries is still
                                        // added, carrying only its id, name and photo.
                                        for (int i = 0; i < data.length(); i++){
                                            //ambil obyek representasi tipe mobil
                                            JSONObject objectMobil = data.getJSONObject(i);

                                            Mobil mobil = new Mobil();

                                            // The master type id comes from the outer element's
                                            // "id". The tipe_mobil id and the car id are set
                                            // separately inside the loops.
                                            mobil.setMaster_tipe(objectMobil.getInt("id"));
                                            mobil.setNama_tipe(objectMobil.getString("nama"));
                                            mobil.setFoto_tipe(objectMobil.getString("foto"));

                                            JSONArray arrayMobil1 = objectMobil.getJSONArray("get_tipe_mobils");
                                            for(int j = 0; j < arrayMobil1.length(); j++){
                                                JSONObject objectMobil1 = arrayMobil1.getJSONObject(j);

                                                mobil.setTipe_mobil(objectMobil1.getInt("id"));
                                                mobil.setBiaya_rental_perjam(objectMobil1.getDouble("biaya_rental_perjam"));
                                                mobil.setBiaya_rental_perhari(objectMobil1.getDouble("biaya_rental_perhari"));
                                                mobil.setBiaya_rental_perhari_lepas(objectMobil1.getDouble("biaya_rental_perhari_lepas"));
                                                mobil.setBiaya_sopir_perjam(objectMobil1.getDouble("biaya_sopir_perjam"));
                                                mobil.setBiaya_sopir_perhari_dalam(objectMobil1.getDouble("biaya_sopir_perhari_dalam"));
                                                mobil.setBiaya_sopir_perhari_luar(objectMobil1.getDouble("biaya_sopir_perhari_luar"));
                                                mobil.setBiaya_bensin_perkilo(objectMobil1.getDouble("biaya_bensin_perkilo"));
                                                mobil.setBiaya_lain(objectMobil1.getDouble("biaya_lain"));

                                                JSONArray arrayMobil2 = objectMobil1.getJSONArray("get_mobils");
                                                for (int k = 0; k< arrayMobil2.length(); k++){
                                                    JSONObject objectMobil2 = arrayMobil2.getJSONObject(k);

                                                    mobil.setId_mobil(objectMobil2.getInt("id"));
                                                    mobil.setLatitude(objectMobil2.getDouble("latitude"));
                                                    mobil.setLongitude(objectMobil2.getDouble("longitude"));
                                                    mobil.setPlat_nomor(objectMobil2.getString("plat_nomor"));
                                                    mobil.setWarna(objectMobil2.getString("warna"));
                                                    mobil.setRental(objectMobil2.getInt("rental"));

                                                    // get_rental is read for every car in both modes. A
                                                    // car without it throws and fails the whole
                                                    // download.
                                                    JSONObject objectMobil5 = objectMobil2.getJSONObject("get_rental");

                                                    switch (antar){
                                                        case WamoVariables.TIPE_SEWA_ANTAR:
                                                            // In delivery mode each car must have an object
                                                            // under get_sopir_mobil; a JSON null there throws
                                                            // into the catch. nama_panggilan joins the driver's
                                                            // name and the rental name with a newline, for
                                                            // example "<driver>\n<rental>". The screen can then
                                                            // show them on two lines.
                                                            JSONObject objectMobil3 = objectMobil2.getJSONObject("get_sopir_mobil");
                                                            JSONObject objectMobil4 = objectMobil3.getJSONObject("get_sopir");

                                                            mobil.setId_sopir(objectMobil4.getInt("id"));
                                                            mobil.setNama_panggilan(
                                                                    objectMobil4.getString("nama_panggilan") + "\n" + objectMobil5.getString("nama")
                                                            );
                                                            mobil.setFoto_sopir(objectMobil4.getString("foto"));
                                                            mobil.setNo_hp(objectMobil4.getString("no_hp"));
                                                            break;
                                                        case WamoVariables.TIPE_SEWA_HARIAN:
                                                            // Daily rentals have no driver, so id_sopir is set
                                                            // to 0 and only the rental name is shown.
                                                            mobil.setId_sopir(0);
                                                            mobil.setNama_panggilan(objectMobil5.getString("nama"));
                                                            break;
                                                    }


                                                }
                                            }

                                            mobils.add(mobil);
                                        }
                                    }

                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                    // DATA carries the list as a Serializable ArrayList with one
                                    // entry per master type. The list is empty when "data" is an
                                    // empty array.
                                    bundle.putSerializable(WamoVariables.DATA, mobils);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_TIPE_MOBIL);
                                    rec.send(0, bundle);
                                }
                            } catch (JSONException e) {
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                bundle.putString(WamoVariables.DATA, e.getMessage());
                                bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_TIPE_MOBIL);
                                rec.send(0, bundle);
                            }
                        }

                        @Override
                        public void onError(String response) {
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_TIPE_MOBIL);
                            rec.send(0, bundle);

                        }
                    });
                    break;
                }

                case WamoVariables.TAMBAH_SEWA_ANTAR: {
                    // Submits a delivery order that the client built as a SewaMobil in the
                    // SEWA_ANTAR extra. The success path stores nothing and only reports the
                    // flags. HandleTambahSewaAntar reads the order's getters inside getParams,
                    // which runs when Volley builds the request body.
                    final SewaMobil newOrder = (SewaMobil) intent.getSerializableExtra(WamoVariables.SEWA_ANTAR);
                    final int id_mobil = intent.getIntExtra(WamoVariables.MOBIL_ID, 0);
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_device_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);
                    final String imei = intent.getStringExtra(WamoVariables.IMEI);
                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();

                    HandleTambahSewaAntar(user_id, android_device_id, imei, newOrder, id_mobil, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                boolean error = responseObject.getBoolean("error");
                                if(error){
                                    //error
                                    String data = responseObject.getString("data");
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA, data);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_ANTAR);
                                    rec.send(0, bundle);
                                }else {
                                    //aman
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_ANTAR);
                                    rec.send(0, bundle);
                                }
                            } catch (JSONException e) {
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                bundle.putString(WamoVariables.DATA, e.getMessage());
                                bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_ANTAR);
                                rec.send(0, bundle);
                            }
                        }

                        @Override
                        public void onError(String response) {
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                            // Unlike most failure replies, this one puts the Volley error message
                            // in DATA. That message can be null, for example on a timeout.
                            bundle.putString(WamoVariables.DATA, response);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_ANTAR);
                            rec.send(0, bundle);
                        }
                    });
                    break;
                }

                case WamoVariables.TAMBAH_SEWA_HARIAN:
                    // This case has no braces; the if block supplies the scope. When
                    // UserTable.getUser() returns null, no request is made and the receiver never
                    // gets a reply. The caller has to handle the absence of a reply itself.
                    if (UserTable.getUser() != null) {
                        // These extras use the literal keys "newOrder" and "id_mobil", not the
                        // SEWA_ANTAR and MOBIL_ID constants used for delivery orders. Callers must
                        // put the values under exactly these names.
                        final SewaMobil newOrder = (SewaMobil) intent.getSerializableExtra("newOrder");
                        final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                        final int id_mobil = intent.getIntExtra("id_mobil", 0);
                        final int android_device_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);
                        final String imei = intent.getStringExtra(WamoVariables.IMEI);
                        final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                        final Bundle bundle = new Bundle();

                        HandleTambahSewaHarian(user_id, android_device_id, imei, newOrder, id_mobil, new VolleyResponseCallback() {
                            @Override
                            public void onSukses(String response) {
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    boolean error = responseObject.getBoolean("error");
                                    if(error){
                                        //terjadi error
                                        String data = responseObject.getString("data");
                                        bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                        bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                        bundle.putString(WamoVariables.DATA, data);
                                        bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_HARIAN);
                                        // All three success-path replies also attach the raw
                                        // response text under RESPONSE_RESULT, so the receiver can
                                        // read server fields that are not parsed here.
                                        bundle.putString(WamoVariables.RESPONSE_RESULT, response);
                                        rec.send(0, bundle);
                                    }else{
                                        //aman
                                        bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                        bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                        bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_HARIAN);
                                        bundle.putString(WamoVariables.RESPONSE_RESULT, response);
                                        rec.send(0, bundle);
                                    }
                                } catch (JSONException e) {
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA, e.getMessage());
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_HARIAN);
                                    bundle.putString(WamoVariables.RESPONSE_RESULT, response);
                                    rec.send(0, bundle);
                                }
                            }

                            @Override
                            public void onError(String response) {
                                // This failure reply sets only ERROR_RESULT and ACTION. A receiver
                                // reading ERROR_RESPONSE gets Bundle's default of false.
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                                bundle.putString(WamoVariables.ACTION, WamoVariables.TAMBAH_SEWA_HARIAN);
                                rec.send(0, bundle);
                            }
                        });
                    }
                    break;

                case WamoVariables.GET_DETAIL_USER: {
                    // Refreshes the stored user and their detail from the server. The id is read
                    // from the literal "user_id" extra, not from the WamoVariables.USER_ID key
                    // used by the other cases.
                    final int user_id = intent.getIntExtra("user_id", 0);
                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();

                    HandleGetDetailUser(user_id, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                boolean errorResponse = responseObject.getBoolean("error");

                                if(errorResponse){
                                    //Response error
                                    String data = responseObject.getString("data");
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA, data);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.GET_DETAIL_USER);
                                    rec.send(0, bundle);
                                }else{
                                    // When "data" is JSON null, nothing is stored but the reply
                                    // still reports success with both flags false.
                                    if(!responseObject.getString("data").equals("null") && (responseObject.getString("data") != null)) {
                                        //null check
                                        JSONObject data = responseObject.getJSONObject("data");
                                        JSONObject userObject = data.getJSONObject("user");
                                        DetailUser detailUser2 = new DetailUser();
                                        detailUser2.setJenis_kelamin("L");
                                        // The user is rebuilt from the server's "user" object.
                                        // Whether or not a detail is attached, it is written
                                        // through UserTable.add.
                                        User user = new User(
                                                userObject.getInt("id"),
                                                userObject.getString("name"),
                                                userObject.getString("email"),
                                                userObject.getInt("terverifikasi")
                                        );
                                        user.setDetailUser(null);

                                        if (!data.getString("detail_user").equals("null")){
                                            if (data.getString("detail_user") != null){
                                                //kemari bila tidak null
                                                JSONObject detail_userObject = data.getJSONObject("detail_user");

                                                // The values are passed in this order: user id,
                                                // first name, last name, gender, birth date, phone,
                                                // ID card number, address. Swapping two string
                                                // arguments would still compile but would store the
                                                // values in the wrong fields.
                                                DetailUser detailUser = new DetailUser(
                                                        detail_userObject.getInt("user"),
                                                        detail_userObject.getString("nama_depan"),
                                                        detail_userObject.getString("nama_belakang"),
                                                        detail_userObject.getString("jenis_kelamin"),
                                                        detail_userObject.getString("tanggal_lahir"),
                                                        detail_userObject.getString("nomor_telepon"),
                                                        detail_userObject.getString("nomor_ktp"),
                                                        detail_userObject.getString("alamat_tempat_tinggal")
                                                );
                                                user.setDetailUser(detailUser);
                                            }
                                        }

                                        UserTable.add(user);
                                    }

                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.GET_DETAIL_USER);
                                    rec.send(0, bundle);
                                }
                            } catch (JSONException e) {
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                bundle.putString(WamoVariables.DATA, e.getMessage());
                                bundle.putString(WamoVariables.ACTION, WamoVariables.GET_DETAIL_USER);
                                rec.send(0, bundle);
                            }

                        }

                        @Override
                        public void onError(String response) {
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.GET_DETAIL_USER);
                            rec.send(0, bundle);
                        }
                    });

                    break;
                }

                case WamoVariables.UPDATE_DETAIL_USER: {
                    // Sends the edited profile. The reply is a success only when the response
                    // holds both "user" and a non-null "detail_user". In every other case the
                    // stored user is left unchanged and a fixed failure message goes in DATA.
                    final DetailUser detailUser = (DetailUser) intent.getSerializableExtra("detailUser");
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);

                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();
                    HandleUpdateDetailUser(user_id, android_id, detailUser, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                boolean errorResponse = responseObject.getBoolean("error");
                                if(errorResponse){
                                    //masuk if bila error
                                    String data = responseObject.getString("data");
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA, data);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.UPDATE_DETAIL_USER);
                                    rec.send(0, bundle);
                                }else{
                                    // A JSON null "data" means the server accepted the call but
                                    // returned no profile. That case is reported as a failure with
                                    // the fixed message.
                                    if (!responseObject.getString("data").equals("null") && responseObject.getString("data") != null){
                                        //bukan null, alias valid
                                        JSONObject dataObject = responseObject.getJSONObject("data");

                                        JSONObject userObject = dataObject.getJSONObject("user");
                                        User user = new User(
                                                userObject.getInt("id"),
                                                userObject.getString("name"),
                                                userObject.getString("email"),
                                                userObject.getInt("terverifikasi")
                                        );

                                        // The stored user is replaced only when the detail is
                                        // present. A user without detail is never written back by
                                        // this action.
                                        if(!dataObject.getString("detail_user").equals("null") && dataObject.getString("detail_user") != null){
                                            //non null, baru deh ngobject
                                            JSONObject detail_userObject = dataObject.getJSONObject("detail_user");
                                            DetailUser detailUser1 = new DetailUser(
                                                    detail_userObject.getInt("user"),
                                                    detail_userObject.getString("nama_depan"),
                                                    detail_userObject.getString("nama_belakang"),
                                                    detail_userObject.getString("jenis_kelamin"),
                                                    detail_userObject.getString("tanggal_lahir"),
                                                    detail_userObject.getString("nomor_telepon"),
                                                    detail_userObject.getString("nomor_ktp"),
                                                    detail_userObject.getString("alamat_tempat_tinggal")
                                            );

                                            user.setDetailUser(detailUser1);

                                            UserTable.add(user);

                                            bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                            bundle.putString(WamoVariables.ACTION, WamoVariables.UPDATE_DETAIL_USER);
                                            rec.send(0, bundle);
                                        }else{
                                            String data = "biodata gagal diupdate";
                                            bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                            bundle.putString(WamoVariables.DATA, data);
                                            bundle.putString(WamoVariables.ACTION, WamoVariables.UPDATE_DETAIL_USER);
                                            rec.send(0, bundle);
                                        }
                                    }else{
                                        String data = "biodata gagal diupdate";
                                        bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                        bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                        bundle.putString(WamoVariables.DATA, data);
                                        bundle.putString(WamoVariables.ACTION, WamoVariables.UPDATE_DETAIL_USER);
                                        rec.send(0, bundle);
                                    }

                                }
                            } catch (JSONException e) {
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                bundle.putString(WamoVariables.DATA, e.getMessage());
                                bundle.putString(WamoVariables.ACTION, WamoVariables.UPDATE_DETAIL_USER);
                                rec.send(0, bundle);
                            }
                        }

                        @Override
                        public void onError(String response) {
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.UPDATE_DETAIL_USER);
                            rec.send(0, bundle);
                        }
                    });
                    break;
                }

                case WamoVariables.DOWNLOAD_SEWA_MOBIL: {
                    // Downloads one page of the user's rental history for display. Nothing is
                    // written to local tables. A missing PAGE extra requests page 0.
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);
                    final String imei = intent.getStringExtra(WamoVariables.IMEI);
                    final int page = intent.getIntExtra(WamoVariables.PAGE, 0);

                    final Bundle bundle = new Bundle();
                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");

                    HandleDownloadSewaMobil(user_id, android_id, imei, page, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                boolean error = responseObject.getBoolean("error");
                                // A server-side error here puts no DATA in the reply, unlike the
                                // other download actions.
                                if(error){
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL);
                                    rec.send(0, bundle);
                                }else{
                                    ArrayList<SewaMobilAktif> sewaMobils = new ArrayList<>();
                                    JSONArray data = responseObject.getJSONArray("data");
                                    for (int i = 0; i < data.length(); i++){
                                        JSONObject sewaMobilObject = data.getJSONObject(i);
                                        JSONObject masterTipeObject = sewaMobilObject.getJSONObject("get_master_tipe");

                                        // Only a subset of fields is read for history. status,
                                        // confirmed, down_payment and nik are not set, and the car
                                        // carries only the type name and photo.
                                        SewaMobilAktif sewaMobil = new SewaMobilAktif();

                                        sewaMobil.setId(sewaMobilObject.getInt("id"));
                                        sewaMobil.setNama_penyewa(sewaMobilObject.getString("nama_penyewa"));
                                        sewaMobil.setAlamat_penyewa(sewaMobilObject.getString("alamat_penyewa"));
                                        sewaMobil.setTlp_penyewa(sewaMobilObject.getString("tlp_penyewa"));
                                        sewaMobil.setAndroid_device(sewaMobilObject.getInt("android_device"));
                                        sewaMobil.setAlamat_penjemputan(sewaMobilObject.getString("alamat_penjemputan"));
                                        sewaMobil.setLat_penjemputan(sewaMobilObject.getDouble("lat_penjemputan"));
                                        sewaMobil.setLng_penjemputan(sewaMobilObject.getDouble("lng_penjemputan"));
                                        sewaMobil.setInfo_penjemputan(sewaMobilObject.getString("info_penjemputan"));
                                        sewaMobil.setAlamat_tujuan(sewaMobilObject.getString("alamat_tujuan"));
                                        sewaMobil.setLat_tujuan(sewaMobilObject.getDouble("lat_tujuan"));
                                        sewaMobil.setLng_tujuan(sewaMobilObject.getDouble("lng_tujuan"));
                                        sewaMobil.setJarak(sewaMobilObject.getDouble("jarak"));
                                        sewaMobil.setDurasi_menit(sewaMobilObject.getInt("durasi_menit"));
                                        sewaMobil.setBiaya_sewa(sewaMobilObject.getDouble("biaya_sewa"));
                                        sewaMobil.setBiaya_bensin(sewaMobilObject.getDouble("biaya_bensin"));
                                        sewaMobil.setBiaya_sopir(sewaMobilObject.getDouble("biaya_sopir"));
                                        sewaMobil.setTotal_biaya(sewaMobilObject.getDouble("total_biaya"));
                                        sewaMobil.setMode_sewa(sewaMobilObject.getString("mode_sewa"));
                                        sewaMobil.setMaster_tipe(sewaMobilObject.getInt("master_tipe"));
                                        sewaMobil.setSelesai(sewaMobilObject.getInt("selesai"));
                                        sewaMobil.setInfo_tujuan(sewaMobilObject.getString("info_tujuan"));
                                        sewaMobil.setDalam_kota(sewaMobilObject.getInt("dalam_kota"));
                                        sewaMobil.setWaktu_awal(sewaMobilObject.getString("waktu_awal"));
                                        sewaMobil.setWaktu_akhir(sewaMobilObject.getString("waktu_akhir"));

                                        Mobil mobil = new Mobil();

                                        mobil.setNama_tipe(masterTipeObject.getString("nama"));
                                        mobil.setFoto_tipe(masterTipeObject.getString("foto"));

                                        sewaMobil.setDataMobil(mobil);
                                        sewaMobils.add(sewaMobil);
                                    }

                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                    bundle.putSerializable(WamoVariables.DATA, sewaMobils);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL);
                                    rec.send(0, bundle);
                                }
                            } catch (JSONException e) {
                                // Here a JSON failure sets ERROR_RESULT true and ERROR_RESPONSE
                                // false, the reverse of the other actions. Receivers of this
                                // action have to check the flags with that in mind.
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL);
                                rec.send(0, bundle);
                            }
                        }

                        @Override
                        public void onError(String response) {
                            bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.DOWNLOAD_SEWA_MOBIL);
                            rec.send(0, bundle);
                        }
                    });
                    break;
                }

                case WamoVariables.REQUEST_POSISI_SOPIR: {
                    // Asks the server for a driver's last known position.
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);
                    final String imei = intent.getStringExtra(WamoVariables.IMEI);
                    final int sopir_id = intent.getIntExtra(WamoVariables.SOPIR_ID, 0);

                    final ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                    final Bundle bundle = new Bundle();

                    HandleRequestPosisiSopir(user_id, android_id, imei, sopir_id, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                boolean error = responseObject.getBoolean("error");
                                if(error){
                                    //bila error
                                    String data = responseObject.getString("data");
                                    bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                    bundle.putString(WamoVariables.DATA,data);
                                    bundle.putString(WamoVariables.ACTION, WamoVariables.REQUEST_POSISI_SOPIR);
                                    rec.send(0, bundle);
                                }else{
                                    // On success a separate Bundle is sent with LAST_LAT and
                                    // LAST_LNG as doubles. getDouble throws if either key is
                                    // absent, and that failure is reported through the catch.
                                    JSONObject data = responseObject.getJSONObject("data");
                                    double last_lat = data.getDouble("last_lat");
                                    double last_lng = data.getDouble("last_lng");

                                    Bundle bundle2 = new Bundle();

                                    bundle2.putBoolean(WamoVariables.ERROR_RESULT, false);
                                    bundle2.putBoolean(WamoVariables.ERROR_RESPONSE, false);
                                    bundle2.putDouble(WamoVariables.LAST_LAT, last_lat);
                                    bundle2.putDouble(WamoVariables.LAST_LNG, last_lng);
                                    bundle2.putString(WamoVariables.ACTION,WamoVariables.REQUEST_POSISI_SOPIR);
                                    rec.send(0,bundle2);
                                }
                            } catch (JSONException e) {
                                bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                                bundle.putBoolean(WamoVariables.ERROR_RESPONSE, true);
                                bundle.putString(WamoVariables.DATA,e.getMessage());
                                bundle.putString(WamoVariables.ACTION, WamoVariables.REQUEST_POSISI_SOPIR);
                                rec.send(0, bundle);
                            }
                        }

                        @Override
                        public void onError(String response) {
                            // This failure reply sets only ERROR_RESULT and ACTION, so
                            // ERROR_RESPONSE reads as false.
                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.REQUEST_POSISI_SOPIR);
                            rec.send(0, bundle);
                        }
                    });
                break;
                }
                case WamoVariables.GANTI_LOKASI: {
                    // Submits changed pickup and destination details for an existing rental. The
                    // response body is never inspected, so any HTTP success reports ERROR_RESULT
                    // false.
                    final SewaMobil newOrder = (SewaMobil) intent.getSerializableExtra(WamoVariables.SEWA_ANTAR);
                    final int sewa_mobil_id = intent.getIntExtra(WamoVariables.SEWA_MOBIL_ID, 0);
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_device_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);

                    HandleGantiLokasi(sewa_mobil_id, user_id, android_device_id, newOrder, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                            // Here the receiver and Bundle are created inside each callback, from
                            // the intent captured by the anonymous class, and not before the
                            // request as in the other cases.
                            ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                            Bundle bundle = new Bundle();

                            bundle.putBoolean(WamoVariables.ERROR_RESULT, false);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.GANTI_LOKASI);
                            rec.send(0,bundle);
                        }

                        @Override
                        public void onError(String response) {
                            ResultReceiver rec = intent.getParcelableExtra("receiverTag");
                            Bundle bundle = new Bundle();

                            bundle.putBoolean(WamoVariables.ERROR_RESULT, true);
                            bundle.putString(WamoVariables.ACTION, WamoVariables.GANTI_LOKASI);
                            rec.send(0,bundle);
                        }
                    });
                    break;
                }
                case WamoVariables.UPDATE_LOKASI: {
                    // Sends the device's current coordinates. Missing extras send 0.0 for both
                    // coordinates. No reply is ever made, so callers need no receiver for this
                    // action.
                    final int user_id = intent.getIntExtra(WamoVariables.USER_ID, 0);
                    final int android_id = intent.getIntExtra(WamoVariables.ANDROID_PENYEWA, 0);
                    final double last_lat = intent.getDoubleExtra(WamoVariables.LAST_LAT, 0.0);
                    final double last_lng = intent.getDoubleExtra(WamoVariables.LAST_LNG, 0.0);

                    // No screen waits for this result, so both outcomes end here.
                    HandleUpdateLokasi(user_id, android_id, last_lat, last_lng, new VolleyResponseCallback() {
                        @Override
                        public void onSukses(String response) {
                        }

                        @Override
                        public void onError(String response) {
                        }
                    });
                    break;
                }
            }

            }
        }
    }

    /**
     * Posts the registration to "/tambahAndroid" with the token, name, imei, email and both
     * coordinates. The URL is the base resource string plus the path, so the base must not end in
     * a slash or the path will contain "//".
     */
    private void HandleRegisterAndroidKeServerWamo(final String imei, final String name,
                                                   final String email, final double lat, final double lng, final String token,
                                                   final VolleyResponseCallback callBack) {

        final String urlHit = getString(R.string.url_api_server) + "/tambahAndroid";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw body goes to onSukses unparsed. Parsing and the choice of reply are done
                // by the callback in onHandleIntent.
                callBack.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage on a VolleyError can be null, for example on a timeout. onError
                // therefore has to handle a null argument.
                callBack.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body and sends the map as form
                // fields. The captured final arguments are read only at that point.
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("name", name);
                params.put("imei", imei);
                params.put("email", email);
                // String.valueOf on a double uses Java's shortest decimal form, so -6.2 is sent as
                // "-6.2". A magnitude below 0.001 switches to scientific notation, for example
                // 0.0001 is sent as "1.0E-4". The server has to accept both forms.
                params.put("last_lat", String.valueOf(lat));
                params.put("last_lng", String.valueOf(lng));

                return params;
            }
        };

        // Arguments: a 20000 ms socket timeout, zero retries, and the default backoff multiplier.
        // A server that takes longer than 20 seconds produces a timeout in onError with no second
        // attempt. Every Handle method here uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued with the action constant as its tag. The method returns at once
        // and the listener runs after the response arrives.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.REGISTER_ANDROID);
    }

    /**
     * Posts to "/getSewaMobilAktif" with user_id, android_id and imei. The device id goes under
     * "android_id" here, while the order submissions send it as "android_device".
     */
    private void HandleDownloadSewaMobilAktif(final int user_id, final int device_id,
                                              final String imei, final VolleyResponseCallback callBack) {

        final String urlHit = getString(R.string.url_api_server) + "/getSewaMobilAktif";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_id", String.valueOf(device_id));
                params.put("imei", imei);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF);
    }

    /**
     * Chooses the endpoint from antar. Example: TIPE_SEWA_HARIAN posts to
     * "/getTipeMobilSewaHarian" and adds "start" and "end". Any other value posts to
     * "/getTipeMobilSewaAntar" without them.
     */
    private void HandleDownloadTipeMobil(final String antar, final int user_id, final int android_id,
                                         final double lat, final double lng, final int m_id_rental_kepilih,
                                         final String waktu_awal, final String waktu_akhir,
                                         final VolleyResponseCallback callback){

        String url = "getTipeMobilSewaAntar";

        if(antar.equals(WamoVariables.TIPE_SEWA_HARIAN)) {
            url = "getTipeMobilSewaHarian";
        }

        final String urlHit = getString(R.string.url_api_server) + "/" + url;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_id", String.valueOf(android_id));
                params.put("lat", String.valueOf(lat));
                params.put("lng", String.valueOf(lng));
                // The chosen rental's id goes to the server as "rental_id". When the extra was
                // missing it is sent as "0".
                params.put("rental_id", String.valueOf(m_id_rental_kepilih));
                params.put("antar", String.valueOf(antar));

                if(antar.equals(WamoVariables.TIPE_SEWA_HARIAN)) {
                    params.put("start", waktu_awal);
                    params.put("end", waktu_akhir);
                }

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.DOWNLOAD_TIPE_MOBIL);
    }

    /**
     * Posts a delivery order to "/submitSewaAntar". Most fields are copied from the SewaMobil
     * getters, and numbers are written with String.valueOf. The waktu, pajak and nik fields are
     * not sent.
     */
    private void HandleTambahSewaAntar(final int user_id, final int android_device_id,
                                       final String imei, final SewaMobil newOrder, final int id_mobil,
                                       final VolleyResponseCallback callBack){

        final String urlHit = getString(R.string.url_api_server) + "/submitSewaAntar";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_device", String.valueOf(android_device_id));
                params.put("imei", imei);

                params.put("nama_penyewa", newOrder.getNama_penyewa());
                params.put("alamat_penyewa", newOrder.getAlamat_penyewa());
                params.put("tlp_penyewa", newOrder.getTlp_penyewa());
                params.put("alamat_penjemputan", newOrder.getAlamat_penjemputan());
                params.put("lat_penjemputan", String.valueOf(newOrder.getLat_penjemputan()));
                params.put("lng_penjemputan", String.valueOf(newOrder.getLng_penjemputan()));
                params.put("info_penjemputan", newOrder.getInfo_penjemputan());
                params.put("alamat_tujuan", newOrder.getAlamat_tujuan());
                params.put("lat_tujuan", String.valueOf(newOrder.getLat_tujuan()));
                params.put("lng_tujuan", String.valueOf(newOrder.getLng_tujuan()));
                params.put("info_tujuan", newOrder.getInfo_tujuan());
                params.put("jarak", String.valueOf(newOrder.getJarak()));
                params.put("durasi_menit", String.valueOf(newOrder.getDurasi_menit()));
                params.put("biaya_sewa", String.valueOf(newOrder.getBiaya_sewa()));
                params.put("biaya_bensin", String.valueOf(newOrder.getBiaya_bensin()));
                params.put("biaya_sopir", String.valueOf(newOrder.getBiaya_sopir()));
                params.put("total_biaya", String.valueOf(newOrder.getTotal_biaya()));
                params.put("master_tipe", String.valueOf(newOrder.getMaster_tipe()));
                params.put("dalam_kota", String.valueOf(newOrder.getDalam_kota()));
                // The car id comes from its own argument, not from the order object.
                params.put("mobil_id", String.valueOf(id_mobil));

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.TAMBAH_SEWA_ANTAR);
    }

    /**
     * Posts a daily order to "/submitSewaHarian". Compared with a delivery order, it adds
     * waktu_awal, waktu_akhir, pajak and nik, and leaves out jarak, durasi_menit, biaya_bensin and
     * info_tujuan.
     */
    private void HandleTambahSewaHarian(final int user_id, final int android_id, final String imei,
                                        final SewaMobil sewaHarian, final int id_mobil,
                                        final VolleyResponseCallback callBack){

        final String urlHit = getString(R.string.url_api_server) + "/submitSewaHarian";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_device", String.valueOf(android_id));
                params.put("imei", imei);

                params.put("nama_penyewa", sewaHarian.getNama_penyewa());
                params.put("alamat_penyewa", sewaHarian.getAlamat_penyewa());

                params.put("tlp_penyewa", sewaHarian.getTlp_penyewa());
                params.put("alamat_penjemputan", sewaHarian.getAlamat_penjemputan());
                params.put("lat_penjemputan", String.valueOf(sewaHarian.getLat_penjemputan()));
                params.put("lng_penjemputan", String.valueOf(sewaHarian.getLng_penjemputan()));
                params.put("info_penjemputan", sewaHarian.getInfo_penjemputan());
                params.put("alamat_tujuan", sewaHarian.getAlamat_tujuan());
                params.put("lat_tujuan", String.valueOf(sewaHarian.getLat_tujuan()));
                params.put("lng_tujuan", String.valueOf(sewaHarian.getLng_tujuan()));

                params.put("biaya_sewa", String.valueOf(sewaHarian.getBiaya_sewa()));
                params.put("biaya_sopir", String.valueOf(sewaHarian.getBiaya_sopir()));
                params.put("total_biaya", String.valueOf(sewaHarian.getTotal_biaya()));

                params.put("master_tipe", String.valueOf(sewaHarian.getMaster_tipe()));
                params.put("dalam_kota", String.valueOf(sewaHarian.getDalam_kota()));

                params.put("waktu_awal", sewaHarian.getWaktu_awal());
                params.put("waktu_akhir", sewaHarian.getWaktu_akhir());

                params.put("mobil_id", String.valueOf(id_mobil));

                params.put("pajak", String.valueOf(sewaHarian.getPajak()));
                // String.valueOf with a null String gives the text "null", so a missing nik
                // reaches the server as that text rather than an empty field.
                params.put("nik", String.valueOf(sewaHarian.getNik()));

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.TAMBAH_SEWA_HARIAN);

    }

    /**
     * Posts only user_id to "/getDetailUser". The callback in onHandleIntent decides what is
     * stored.
     */
    private void HandleGetDetailUser(final int userId, final VolleyResponseCallback callback){

        final String urlHit = getString(R.string.url_api_server) + "/getDetailUser";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(userId));
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.GET_DETAIL_USER);
    }

    /**
     * Posts the seven profile fields of the DetailUser from the intent to "/submitDetailUser",
     * together with the user and device ids. The getters are read when Volley builds the body.
     */
    private void HandleUpdateDetailUser(final int userId, final int android_id,
                                        final DetailUser detailUser, final VolleyResponseCallback callback){
        final String urlHit = getString(R.string.url_api_server) + "/submitDetailUser";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(userId));
                params.put("android_id", String.valueOf(android_id));
                params.put("nama_depan", detailUser.getNama_depan());
                params.put("nama_belakang", detailUser.getNama_belakang());
                params.put("jenis_kelamin", detailUser.getJenis_kelamin());
                params.put("tanggal_lahir", detailUser.getTanggal_lahir());
                params.put("nomor_telepon", detailUser.getNomor_telepon());
                params.put("nomor_ktp", detailUser.getNomor_ktp());
                params.put("alamat_tempat_tinggal", detailUser.getAlamat_tempat_tinggal());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.UPDATE_DETAIL_USER);
    }

    private void HandleDownloadSewaMobil(final int user_id, final int device_id,
                                         final String imei, final int page,
                                         final VolleyResponseCallback callBack){
        // The page number goes in the query string while the ids go in the POST body. Example:
        // page 3 posts to ".../getSewaMobil?page=3".
        final String urlHit = getString(R.string.url_api_server) + "/getSewaMobil?page=" + page;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_id", String.valueOf(device_id));
                params.put("imei", imei);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.DOWNLOAD_SEWA_MOBIL);
    }

    /**
     * Posts to "/requestPosisiSopir". The imei is wrapped in String.valueOf, so a null imei is
     * sent as the text "null".
     */
    private void HandleRequestPosisiSopir(final int user_id, final int android_id,
                                          final String imei, final int sopir_id,
                                          final VolleyResponseCallback callback){

        final String urlHit = getString(R.string.url_api_server) + "/requestPosisiSopir";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_id", String.valueOf(android_id));
                params.put("imei", String.valueOf(imei));
                params.put("sopir_id", String.valueOf(sopir_id));

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.REQUEST_POSISI_SOPIR);
    }

    /**
     * Posts only the rental id and driver id to "/ijinGantiLokasi". Unlike the other requests, it
     * sends no user or device id.
     */
    private void HandleIjinGantiLokasi(final int sewa_mobil_id, final int sopir_id, final VolleyResponseCallback callback){

        final String urlHit = getString(R.string.url_api_server) + "/ijinGantiLokasi";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("sewa_mobil_id", String.valueOf(sewa_mobil_id));
                params.put("sopir_id", String.valueOf(sopir_id));
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.IJIN_GANTI_LOKASI);
    }

    /**
     * Posts to "/gantiLokasi" the same order fields as a delivery submission, plus sewa_mobil_id
     * to name the rental being changed. Unlike a delivery submission, it sends no imei and no
     * mobil_id.
     */
    private void HandleGantiLokasi(final int sewa_mobil_id, final int user_id, final int android_device_id,
                                   final SewaMobil newOrder, final VolleyResponseCallback callBack){

        final String urlHit = getString(R.string.url_api_server) + "/gantiLokasi";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_device", String.valueOf(android_device_id));
                params.put("sewa_mobil_id", String.valueOf(sewa_mobil_id));

                params.put("nama_penyewa", newOrder.getNama_penyewa());
                params.put("alamat_penyewa", newOrder.getAlamat_penyewa());
                params.put("tlp_penyewa", newOrder.getTlp_penyewa());
                params.put("alamat_penjemputan", newOrder.getAlamat_penjemputan());
                params.put("lat_penjemputan", String.valueOf(newOrder.getLat_penjemputan()));
                params.put("lng_penjemputan", String.valueOf(newOrder.getLng_penjemputan()));
                params.put("info_penjemputan", newOrder.getInfo_penjemputan());
                params.put("alamat_tujuan", newOrder.getAlamat_tujuan());
                params.put("lat_tujuan", String.valueOf(newOrder.getLat_tujuan()));
                params.put("lng_tujuan", String.valueOf(newOrder.getLng_tujuan()));
                params.put("info_tujuan", newOrder.getInfo_tujuan());
                params.put("jarak", String.valueOf(newOrder.getJarak()));
                params.put("durasi_menit", String.valueOf(newOrder.getDurasi_menit()));
                params.put("biaya_sewa", String.valueOf(newOrder.getBiaya_sewa()));
                params.put("biaya_bensin", String.valueOf(newOrder.getBiaya_bensin()));
                params.put("biaya_sopir", String.valueOf(newOrder.getBiaya_sopir()));
                params.put("total_biaya", String.valueOf(newOrder.getTotal_biaya()));
                params.put("master_tipe", String.valueOf(newOrder.getMaster_tipe()));
                params.put("dalam_kota", String.valueOf(newOrder.getDalam_kota()));
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.GANTI_LOKASI);
    }

    /**
     * Posts the device coordinates to "/updateLokasi". The caller in onHandleIntent ignores both
     * outcomes, so failures here are never reported.
     */
    private void HandleUpdateLokasi(final int user_id, final int android_id, final double lat, final double lng,
                                    final VolleyResponseCallback callback){

        final String urlHit = getString(R.string.url_api_server) + "/updateLokasi";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlHit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSukses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("android_id", String.valueOf(android_id));
                params.put("last_lat", String.valueOf(lat));
                params.put("last_lng", String.valueOf(lng));
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance().addToRequestQueue(stringRequest, WamoVariables.UPDATE_LOKASI);
    }


    /**
     * Links each Volley listener pair to the handling code for one action. onSukses receives the
     * raw response body, and onError receives the VolleyError message, which may be null.
     */
    private interface VolleyResponseCallback{

        void onSukses(String response);
        void onError(String response);
    }
}
