/*
 * Holds only public static final String and int constants and no behavior. Strings are compared by
 * value, so senders and receivers must agree on a constant's exact text, case included, not on its
 * field name. Renaming a field is harmless, but editing a value changes what matches. Most values
 * repeat their field name in capitals, but the table names are lowercase plurals and several
 * MESSAGE_ values are camelCase, so no single rule derives a value from its name.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

public class WamoVariables {

    /**
     * Each of these values equals its field name exactly, as do most plain keys below.
     */
    public static final String EVENT = "EVENT";
    public static final String CONNECT = "CONNECT";
    public static final String ACTION = "ACTION";
    public static final String CATEGORY = "CATEGORY";

    /******************** RESULT ************************/
    public static final String RESPONSE_RESULT = "RESPONSE_RESULT";
    public static final String ERROR_RESPONSE = "ERROR_RESPONSE";
    public static final String ERROR_RESULT = "ERROR_RESULT";
    public static final String IS_ONLINE_RESULT = "IS_ONLINE_RESULT";

    // Broadcast receiver actions
    public static final String CONNECT_EVENT = "CONNECT_EVENT";
    public static final String DISCONNECT_EVENT = "DISCONNECT_EVENT";
    public static final String MESSAGE_COUNT_EVENT = "MESSAGE_COUNT_EVENT";

    //action
    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

    /******************** ACTION/BROADCAST ************************/


    public static final int PUSH_TYPE_NOTIF = 1;
    /**
     * With PUSH_TYPE_NOTIF = 1, these make three distinct int codes (1, 2, 3), so a new type needs
     * a number none of them uses.
     */
    public static final int PUSH_TYPE_SOCKET = 2;
    public static final int PUSH_TYPE_INTENT_COMMUNICATION = 3;


    public static final String REGISTER_ANDROID = "REGISTER_ANDROID";
    public static final String GET_DETAIL_USER = "GET_DETAIL_USER";
    public static final String UPDATE_DETAIL_USER = "UPDATE_DETAIL_USER";

    /**
     * Table names are lowercase plurals, unlike the capitalised keys. USER_TABLE, SEWA_MOBIL_TABLE
     * and SEWA_MOBIL_AKTIF_TABLE further down follow the same form.
     */
    public static final String ANDROID_DEVICE_TABLE = "android_devices";
    public static final String MOBIL_TABLE = "mobils";
    public static final String SOPIR_ANTAR_TABLE = "sopir_antars";
    public static final String PESAN_SEWA_TABLE = "pesan_sewas";
    public static final String REKENING_TABLE = "rekenings";

    public static final String USER_TABLE = "users";


    public static final String MODE_TAMPILAN = "MODE_TAMPILAN";
    public static final String SEWA_HARIAN = "SEWA_HARIAN";
    public static final String SEWA_ANTAR = "SEWA_ANTAR";
    public static final String TAMBAH_SEWA_HARIAN = "TAMBAH_SEWA_HARIAN";
    public static final String TAMBAH_SEWA_ANTAR = "TAMBAH_SEWA_ANTAR";

    //Post data
    public static final String USER_ID = "USER_ID";
    public static final String SOPIR_ID = "SOPIR_ID";
    public static final String MOBIL_ID = "MOBIL_ID";
    public static final String TIPE_KOSONG = "TIPE_KOSONG ";
    public static final String TIPE_SEWA_ANTAR = "TIPE_SEWA_ANTAR ";
    public static final String DARI_SOPIR = "DARI_SOPIR";
    public static final String TIPE_SEWA = "TIPE_SEWA";
    public static final String TIPE_SEWA_HARIAN = "TIPE_SEWA_HARIAN";
    public static final String TYPE = "TYPE";
    public static final String WAKTU_AWAL = "WAKTU_AWAL";
    public static final String WAKTU_AKHIR = "WAKTU_AKHIR";

    //Intent variable
    public static final String SOPIR = "SOPIR";
    public static final String MOBIL = "MOBIL";
    /**
     * IMEI here, and TOKEN further down, hold the same text as the IMEI and TOKEN keys in
     * WamoPreferenceManager. They are still separate constants, so editing one leaves the other
     * unchanged.
     */
    public static final String IMEI = "IMEI";
    public static final String QUERY = "QUERY";
    public static final String DATA = "DATA";


    //Download
    public static final String DOWNLOAD_TIPE_MOBIL = "DOWNLOAD_TIPE_MOBIL";
    public static final String CATEGORY_PILIH_TIPE_MOBIL = "CATEGORY_PILIH_TIPE_MOBIL";

    public static final String CATEGORY_LOKASI_SERVICE = "CATEGORY_LOKASI_SERVICE";

    public static final String CATEGORY_UPDATE_LOKASI = "CATEGORY_UPDATE_LOKASI";

    public static final String CATEGORY_REQUEST_POSISI_SOPIR = "CATEGORY_REQUEST_POSISI_SOPIR";

    public static final String CATEGORY_SEWA_ANTAR_CEK_RUTE = "CATEGORY_SEWA_ANTAR_CEK_RUTE";

    public static final String CATEGORY_KOFIRMASI_SEWA_HARIAN = "CATEGORY_KOFIRMASI_SEWA_HARIAN";
    public static final String CATEGORY_PERKIRAAN_WAKTU_DATANG = "CATEGORY_PERKIRAAN_WAKTU_DATANG";
    public static final String CATEGORY_INFORMASI_PENTING = "CATEGORY_INFORMASI_PENTING";
    public static final String CATEGORY_INFORMASI_UMUM = "CATEGORY_INFORMASI_UMUM";
    public static final String CATEGORY_SEWA_ANTAR_SELESAI = "CATEGORY_SEWA_ANTAR_SELESAI";



    /**
     * These values are camelCase, while the CATEGORY_ constants between them are capitalised. A
     * MESSAGE_ value and a nearby CATEGORY_ value are always different strings, so one never
     * matches the other.
     */
    public static final String MESSAGE_KONFIRMASI_SEWA_HARIAN = "konfirmasiSewaHarian";
    public static final String MESSAGE_SEWA_HARIAN_SELESAI = "sewaHarianSelesai";
    public static final String MESSAGE_GANTI_LOKASI_RESULT = "ijinGantiLokasiResult";

    public static final String MESSAGE_SEWA_ANTAR_SELESAI = "sewaAntarSelesai";
    public static final String CATEGORY_SEWA_HARIAN_SELESAI = "CATEGORY_SEWA_HARIAN_SELESAI";
    public static final String CATEGORY_IJIN_GANTI_LOKASI_RESULT = "CATEGORY_IJIN_GANTI_LOKASI_RESULT";

    public static final String MESSAGE_UPDATE_STATUS_SEWA_ANTAR = "updateStatusSewaAntar";
    public static final String CATEGORY_UPDATE_STATUS_SEWA_ANTAR = "CATEGORY_UPDATE_STATUS_SEWA_ANTAR";


    public static final String SEWA_MOBIL_ID = "SEWA_MOBIL_ID";

    public static final String EMAIL = "EMAIL";

    /**
     * These values share the com.garrevia.nikinetrahutama.activity prefix, which differs from this
     * package name. The whole dotted string is the value, so the prefix cannot be dropped or
     * changed on its own.
     */
    public static final String MAIN_ACTIVITY = "com.garrevia.nikinetrahutama.activity.MAINACTIVITY";
    public static final String LOGIN_ACTIVITY = "com.garrevia.nikinetrahutama.activity.LOGINACTIVITY";
    public static final String SEWA_HARIAN_ACTIVITY = "com.garrevia.nikinetrahutama.activity.SEWAHARIANACTIVITY";
    public static final String SEWA_ANTAR_ACTIVITY = "com.garrevia.nikinetrahutama.activity.SEWAANTARACTIVITY";
    /**
     * Unlike its neighbours, this is a plain capitalised key, not a dotted activity string.
     */
    public static final String CATEGORY_PLACE_PICKER = "CATEGORY_PLACE_PICKER";

    public static final String NAME = "NAME";
    public static final String IS_PELANGGAN = "IS_PELANGGAN";
    public static final String ANDROID_SOPIR = "ANDROID_SOPIR";
    public static final String ANDROID_PENYEWA = "ANDROID_PENYEWA";
    public static final String DETAIL_SEWA_ACTIVITY = "com.garrevia.nikinetrahutama.activity.DETAILSEWAACTIVITY";
    public static final String CATEGORY_SUBMIT_SEWA_HARIAN = "CATEGORY_SUBMIT_SEWA_HARIAN";
    public static final String PELANGGAN = "PELANGGAN";


    public static final String SEWA_MOBIL_TABLE = "sewa_mobils";
    public static final String SEWA_MOBIL_AKTIF_TABLE = "sewa_mobil_aktifs";

    public static final String PESAN_ID = "PESAN_ID";
    public static final String INFO_SEWA_ANTAR = "INFO_SEWA_ANTAR";
    public static final String IS_ONLINE = "IS_ONLINE";
    public static final String UPDATE_LOKASI = "UPDATE_LOKASI";
    public static final String CATEGORY_DOWNLOAD_SEWA_MOBIL_AKTIF = "CATEGORY_DOWNLOAD_SEWA_MOBIL_AKTIF";

    public static final String DOWNLOAD_SEWA_MOBIL = "DOWNLOAD_SEWA_MOBIL";
    public static final String DOWNLOAD_SEWA_MOBIL_AKTIF = "DOWNLOAD_SEWA_MOBIL_AKTIF";

    public static final String IJIN_GANTI_LOKASI = "IJIN_GANTI_LOKASI";
    public static final String GANTI_LOKASI = "GANTI_LOKASI";

    public static final String REQUEST_POSISI_SOPIR = "REQUEST_POSISI_SOPIR";
    public static final String SEWA_MOBIL = "SEWA_MOBIL";

    public static final String USER_PROFILE_ACTIVITY = "com.garrevia.nikinetrahutama.activity.USERPROFILEACTIVITY";

    public static final String NOMOR_TELEPON = "NOMOR_TELEPON";
    public static final String CARI_RENTAL = "CARI_RENTAL";


    //chat
    public static final String RECEIVE_NEW_MESSAGE = "RECEIVE_NEW_MESSAGE";
    /**
     * Chat names come in request and result pairs, where each result value is the request value
     * plus _RESULT: FETCH_MESSAGES becomes FETCH_MESSAGES_RESULT.
     */
    public static final String SEND_NEW_MESSAGE = "SEND_NEW_MESSAGE";
    public static final String SEND_NEW_MESSAGE_RESULT = "SEND_NEW_MESSAGE_RESULT";
    public static final String FETCH_MESSAGES = "FETCH_MESSAGES";
    public static final String FETCH_MESSAGES_RESULT = "FETCH_MESSAGES_RESULT";
    public static final String UPDATE_MESSAGE_STATUS = "UPDATE_MESSAGE_STATUS";
    public static final String MESSAGE = "MESSAGE";
    public static final String TOKEN = "TOKEN";
    /**
     * LAST_LAT and LAST_LNG differ from WamoPreferenceManager's KEY_LAT and KEY_LNG, so a lookup
     * with one never finds a value stored under the other.
     */
    public static final String LAST_LAT = "LAST_LAT";
    public static final String LAST_LNG = "LAST_LNG";
    public static final String PAGE = "PAGE";
    public static final String OFFSET = "OFFSET";
    public static final String CATEGORY_CARI_RENTAL = "CATEGORY_CARI_RENTAL";
    /**
     * MESSAGE_COUNT differs from MESSAGE_COUNT_EVENT only by the suffix, and the two are separate
     * strings.
     */
    public static final String MESSAGE_COUNT = "MESSAGE_COUNT";
    public static final String TOTAL = "TOTAL";
    /**
     * Like MAIN_ACTIVITY and the other dotted values, this uses the
     * com.garrevia.nikinetrahutama.activity prefix, so the note on MAIN_ACTIVITY applies here too.
     */
    public static final String CHAT_ACTIVITY = "com.garrevia.nikinetrahutama.activity.CHATACTIVITY";



}
