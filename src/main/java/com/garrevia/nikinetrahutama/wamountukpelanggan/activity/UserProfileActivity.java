/*
 * Shows the signed-in user's profile in a two-page ViewPager linked to a bottom navigation bar,
 * loading and saving the profile detail through WamoService. Each onResume requests the detail;
 * onReceiveResult then builds the pager adapter from the detail that UserTable holds. Edits arrive
 * from ProfileFragment through onFragmentInteraction, are checked field by field, and are sent as
 * an update request whose result rebuilds the pager the same way. While the activity is started, a
 * local broadcast receiver turns push notifications in three categories into an information
 * dialog.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.UserProfileViewPagerAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.fragment.ProfileFragment;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.DetailUser;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.User;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;

public class UserProfileActivity extends AppCompatActivity implements ProfileFragment.OnFragmentInteractionListener, ServiceResultReceiver.Receiver{
    /**
     * No adapter is set until a detail fetch succeeds, so the pager shows nothing before then.
     */
    private ViewPager mViewPager;
    /**
     * Shown when an update is sent and hidden when either kind of result arrives.
     */
    private ContentLoadingProgressBar pbProfile;
    /**
     * Registered in onStart and unregistered in onStop, so notifications only raise a dialog while
     * the screen is visible.
     */
    private BroadcastReceiver mBroadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()!=null) {
                if (intent.getAction().equals(WamoVariables.PUSH_NOTIFICATION)) {
                    // A missing type defaults to 0.
                    int type = intent.getIntExtra(WamoVariables.TYPE,0);
                    if (type==WamoVariables.PUSH_TYPE_NOTIF){
                        String category = intent.getStringExtra(WamoVariables.CATEGORY);
                        // The category is first mapped to an index; a category that matches no
                        // case leaves -1, and no dialog is shown.
                        int cat=-1;
                        switch (category){
                            case WamoVariables.CATEGORY_KOFIRMASI_SEWA_HARIAN :
                                cat=2;
                                break;
                            case WamoVariables.CATEGORY_SEWA_ANTAR_SELESAI    :
                                cat=0;
                                break;
                            case WamoVariables.CATEGORY_SEWA_HARIAN_SELESAI   :
                                cat=1;
                                break;
                        }

                        switch (cat){
                            case 0:
                                tampilkanAlertDialog(getString(R.string.msgsewaantarselesai));
                                break;
                            case 1:
                                tampilkanAlertDialog(getString(R.string.msgsewaharianselesai));
                                break;
                            case 2:
                                tampilkanAlertDialog(getString(R.string.msgkonfirmasisewaharian));
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Maps the two menu items to pager pages 0 and 1; any other id returns false, so that item is
     * not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            boolean handled=true;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.navigation_dashboard:
                    mViewPager.setCurrentItem(1);
                    break;
                default:handled=false;
                    break;
            }
            return handled;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        TextView mTitle = myToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.profile);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_light_ttf);
            mTitle.setTypeface(typeface);
        }
        final BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        pbProfile=findViewById(R.id.pbProfile);
        // Raised above its siblings so the progress bar draws over the pager.
        pbProfile.bringToFront();

        // load view pager
        mViewPager=findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        navigation.setSelectedItemId(R.id.navigation_home);
                        break;
                    case 1:
                        navigation.setSelectedItemId(R.id.navigation_dashboard);
                        break;
                    default:
                        navigation.setSelectedItemId(R.id.navigation_home);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter(WamoVariables.PUSH_NOTIFICATION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver and request on every resume means each return to this screen fetches
        // the detail again.
        ServiceResultReceiver mReceiver=new ServiceResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Bundle bundle=new Bundle();
        // The bundle keys must match the ones WamoService reads for this action, including the
        // receiver under "receiverTag".
        bundle.putInt("user_id", UserTable.getUser().getId());
        bundle.putParcelable("receiverTag",mReceiver);
        Intent wamoService=new Intent(this,WamoService.class);
        wamoService.setAction(WamoVariables.GET_DETAIL_USER);
        wamoService.putExtras(bundle);
        startService(wamoService);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button; other items go to the default
        // handling.
        boolean handled=false;
        if (item.getItemId() == android.R.id.home)
        {
            handled=true;
            onBackPressed();
        } else  handled= super.onOptionsItemSelected(item);

        return handled;
    }

    @Override
    public void onFragmentInteraction(DetailUser detailUser) {
        updateDetailUser(detailUser);
    }

    /**
     * A null detail is ignored. Fields are checked in order, and the first failing one shows its
     * toast and stops the send. Most fields only need to be non-null and non-empty, so a value of
     * spaces passes; the phone number is trimmed first and needs at least 5 characters, so " 1234
     * " trims to "1234", length 4, and is rejected.
     */
    private void updateDetailUser(DetailUser detailUser){
        if (detailUser!=null) {
            // cek nama depan
            if (detailUser.getNama_depan() == null || detailUser.getNama_depan().equals("")) {
                Toast.makeText(this, "nama depan wajib diisi", Toast.LENGTH_LONG).show();
                return;
            }
            // cek nama belakang
            if (detailUser.getNama_belakang() == null || detailUser.getNama_belakang().equals("")) {
                Toast.makeText(this, "nama belakang wajib diisi", Toast.LENGTH_LONG).show();
                return;
            }
            // cek jenis kelamin
            if (detailUser.getJenis_kelamin() == null || detailUser.getJenis_kelamin().equals("")) {
                Toast.makeText(this, "jenis kelamin salah", Toast.LENGTH_LONG).show();
                return;
            }
            // cek tanggal lahir
            if (detailUser.getTanggal_lahir() == null || detailUser.getTanggal_lahir().equals("")) {
                Toast.makeText(this, "tanggal lahir wajib diisi", Toast.LENGTH_LONG).show();
                return;
            }
            // cek nomor telepon
            if (detailUser.getNomor_telepon() == null || detailUser.getNomor_telepon().equals("") || detailUser.getNomor_telepon().trim().length()<5) {
                Toast.makeText(this, "nomor telepon wajib diisi, minimal 5 karakter", Toast.LENGTH_LONG).show();
                return;
            }
            // cek nomer ktp
            if (detailUser.getNomor_ktp() == null || detailUser.getNomor_ktp().equals("")) {
                Toast.makeText(this, "nomor KTP wajib diisi", Toast.LENGTH_LONG).show();
                return;
            }
            // cek alamat tempat tinggal
            if (detailUser.getAlamat_tempat_tinggal() == null || detailUser.getAlamat_tempat_tinggal().equals("")) {
                Toast.makeText(this, "alamat tinggal wajib diisi", Toast.LENGTH_LONG).show();
                return;
            }
            kirimDataDetailUser(detailUser);
        }
    }

    private void kirimDataDetailUser(DetailUser detailUser){
        // The progress bar stays visible until onReceiveResult hides it for this action.
        pbProfile.setVisibility(View.VISIBLE);
        ServiceResultReceiver mReceiver=new ServiceResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Bundle bundle=new Bundle();
        // The update carries both the user id and the stored Android device id alongside the
        // edited detail.
        bundle.putInt(WamoVariables.USER_ID,UserTable.getUser().getId());
        bundle.putInt(WamoVariables.ANDROID_PENYEWA,AndroidDeviceTable.getAndroidDevice().getId());
        bundle.putSerializable("detailUser",detailUser);
        bundle.putParcelable("receiverTag",mReceiver);

        Intent wamoService=new Intent(this,WamoService.class);
        wamoService.setAction(WamoVariables.UPDATE_DETAIL_USER);
        wamoService.putExtras(bundle);
        startService(wamoService);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The action names which request this result answers. Each branch first checks
        // ERROR_RESULT, then ERROR_RESPONSE, whose message comes in DATA, and only then treats the
        // result as a success.
        String action=resultData.getString(WamoVariables.ACTION,null);
        switch (action){
            case WamoVariables.GET_DETAIL_USER:
                boolean ERROR_RESULT=resultData.getBoolean(WamoVariables.ERROR_RESULT);
                if (ERROR_RESULT){
                    Toast.makeText(this, "kesalahan jaringan", Toast.LENGTH_SHORT).show();
                }else{
                    boolean ERROR_RESPONSE=resultData.getBoolean(WamoVariables.ERROR_RESPONSE);
                    if (ERROR_RESPONSE){
                        String DATA=resultData.getString(WamoVariables.DATA);
                        Toast.makeText(this, String.valueOf(DATA), Toast.LENGTH_SHORT).show();
                    }else{
                        // The adapter is built from the detail that UserTable returns, not from
                        // anything in resultData.
                        User user=UserTable.getUser();
                        UserProfileViewPagerAdapter userProfileViewPagerAdapter
                                =new UserProfileViewPagerAdapter(getSupportFragmentManager(),user.getDetailUser());
                        mViewPager.setAdapter(userProfileViewPagerAdapter);
                    }
                }
                // Hidden in every outcome of the fetch, whether error or success.
                pbProfile.setVisibility(View.GONE);
                break;
            case WamoVariables.UPDATE_DETAIL_USER:
                ERROR_RESULT=resultData.getBoolean(WamoVariables.ERROR_RESULT);
                if (ERROR_RESULT){
                    Toast.makeText(this, "biodata gagal diupdate", Toast.LENGTH_SHORT).show();
                }else{
                    boolean ERROR_RESPONSE=resultData.getBoolean(WamoVariables.ERROR_RESPONSE);
                    if (ERROR_RESPONSE){
                        String DATA=resultData.getString(WamoVariables.DATA);
                        Toast.makeText(this, DATA, Toast.LENGTH_SHORT).show();
                    }else{
                        User user=UserTable.getUser();
                        UserProfileViewPagerAdapter userProfileViewPagerAdapter
                                =new UserProfileViewPagerAdapter(getSupportFragmentManager(),user.getDetailUser());
                        // Looks up the same pager view again before replacing its adapter with one
                        // built from the updated detail.
                        mViewPager=findViewById(R.id.viewpager);
                        mViewPager.setAdapter(userProfileViewPagerAdapter);
                        Toast.makeText(this, getString(R.string.profile_terupdate), Toast.LENGTH_SHORT).show();
                    }
                }
                pbProfile.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Built inside runOnUiThread so the dialog is created on the UI thread. The Oke button only
     * dismisses it, and it can also be closed by back or by touching outside.
     */
    private void tampilkanAlertDialog(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder=new AlertDialog.Builder(UserProfileActivity.this);
                builder.setMessage(String.valueOf(message))
                        .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).setTitle(getString(R.string.informasiwamo)).setIcon(R.mipmap.ic_wamobaru);
                AlertDialog alertDialog=builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });
    }

}
