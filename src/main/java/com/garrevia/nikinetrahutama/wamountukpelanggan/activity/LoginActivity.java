/*
 * Signs a user in with Google, turns the Google ID token into a Firebase sign-in, then asks
 * WamoService to register the device with the user's email and name. onStart and a completed
 * Firebase sign-in both pass the current Firebase user to GetUserAuth. A user leads to LoginSukses
 * and registration; null leads to LoginManual, which shows the sign-in button. The button launches
 * the Google sign-in intent, whose result returns through onActivityResult under RC_SIGN_IN.
 * WamoService answers through a ServiceResultReceiver to onReceiveResult, which offers a retry,
 * shows an error toast, or moves on and finishes. The fields mEmail, mName and mWamoDialog carry
 * state between these steps.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.dialog.WamoDialog;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.NetworkChecker;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ServiceResultReceiver.Receiver {

    /**
     * Ties the intent started in signIn to its result; onActivityResult ignores results with any
     * other request code.
     */
    private static final int RC_SIGN_IN = 107;
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth mAuth;
    private ProgressBar pbLogin;
    private WamoDialog mWamoDialog;
    private SignInButton signInButton;
    /**
     * Filled by GetUserAuth and read later by RegisterAndroidKeServerWamo, including on each
     * retry, so they must be set before registration runs.
     */
    private String mEmail,mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The account only carries an ID token when one is requested here with the web client id,
        // and FirebaseAuthWithGoogle builds its credential from that token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        // enableAutoManage binds the client's connection to this activity's lifecycle and reports
        // connection failures it cannot resolve to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        mGoogleApiClient.connect();
        mAuth = FirebaseAuth.getInstance();
        signInButton = (SignInButton) findViewById(R.id.signInButton);
        signInButton.setOnClickListener(new View.OnClickListener()
        {
           @Override public void onClick(View v){
               signIn();
           }
        });
        pbLogin = (ProgressBar) findViewById(R.id.pbLogin);
        // The bar starts hidden, and both LoginSukses and LoginManual hide it again whichever way
        // GetUserAuth goes.
        pbLogin.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // The flag goes into WamoPreferenceManager before super.onBackPressed closes the activity.
        WamoPreferenceManager.getInstance().setKeluar(true);
        super.onBackPressed();
    }
    @Override protected void onStart()
    {
        super.onStart();
        // The client may still be connected from onCreate, so connect is only called when it is
        // not.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.connect();
        }
        // This runs on every start, so a user who is already signed in to Firebase goes straight
        // to registration without pressing the button.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        GetUserAuth(user);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or cancelled Google sign-in finishes the activity instead of returning to
            // the button; on success the account goes on to the Firebase step.
            if (result.isSuccess())
            {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                FirebaseAuthWithGoogle(account);
            }
            else
            {
                finish();
            }
        }
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
    }

    @Override public void onConnected(@Nullable Bundle bundle) {

    }

    @Override public void onConnectionSuspended(int i) {

    }
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The switch only handles REGISTER_ANDROID; for any other action nothing happens.
        final String action = resultData.getString(WamoVariables.ACTION, null);
        switch (action)
        {
            case WamoVariables.REGISTER_ANDROID :
                boolean errorResult  = resultData.getBoolean(WamoVariables.ERROR_RESULT);
                if (errorResult)
                {
                    // A failed result gives a retry dialog, while an error response closes the wait
                    // dialog, shows the DATA text from the service and leaves the user on this
                    // screen.
                    HandleRegisterError();
                    return;
                }

                boolean errorResponse = resultData.getBoolean(WamoVariables.ERROR_RESPONSE);
                if (errorResponse)
                {
                    String data = resultData.getString(WamoVariables.DATA);
                    mWamoDialog.dismiss();
                    Toast.makeText(this,data, Toast.LENGTH_LONG).show();
                    return;
                }
                // Reached only when neither error flag is set; finishing afterwards means Back
                // does not return to this screen.
                Intent intent = new Intent(WamoVariables.MAIN_ACTIVITY);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void signIn()
    {
        // Without a connection the sign-in intent is not started. A non-cancelable alert appears
        // instead, and its button only closes it, so the user has to press sign-in again.
        if (NetworkChecker.isInternetAvailable())
        {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.tidak_ada_koneksi))
                    .setPositiveButton("Oke", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                        }
                    })
                    .setTitle(R.string.informasiwamo)
                    .setIcon(R.mipmap.ic_wamobaru);
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }
    private void FirebaseAuthWithGoogle(GoogleSignInAccount acct)
    {
        try {
            // Only the Google ID token is passed; the access-token argument is null.
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            // The listener is registered with this activity as its scope. On success the user is
            // read again from mAuth and sent through GetUserAuth, the same path that onStart uses.
            mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>()
            {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task)
                {
                    if (!task.isSuccessful())
                    {
                        Toast.makeText(LoginActivity.this, "Authentication failed.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        FirebaseUser user = mAuth.getCurrentUser();
                        GetUserAuth(user);
                    }
                }
            });
            } catch (Exception e)
            {e.printStackTrace();}
    }
    private void GetUserAuth(FirebaseUser user)
    {
        if (user != null)
        {
            mEmail = user.getEmail();
            if (user.getDisplayName() != null)
            {
                mName = user.getDisplayName();
            }
            else {
                mName = mEmail;
            }
            LoginSukses();
        }
        else
        {
            LoginManual();
        }
    }
    private void LoginSukses()
    {
        // runOnUiThread runs the runnable at once when the caller is already on the UI thread, and
        // otherwise posts it. Here the views and the dialog are always touched on that thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                pbLogin.setVisibility(View.GONE);
                mWamoDialog = WamoDialog.newInstance(getString(R.string.tunggu_sebentar), getString(R.string.memeriksa_autentikasi_user));
                mWamoDialog.setCancelable(false);
                mWamoDialog.show(getSupportFragmentManager(), WamoDialog.class.getSimpleName());
                // Registration is started from inside the runnable, so it begins after the wait
                // dialog has been shown.
                RegisterAndroidKeServerWamo();
            }
        });
    }
    private void LoginManual()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                pbLogin.setVisibility(View.GONE);
                signInButton.setVisibility(View.VISIBLE);

            }
        });
    }
    /**
     * Builds the WamoService request. IMEI, token, lat and lng come from WamoPreferenceManager;
     * email and name come from GetUserAuth. Exceptions thrown while building or starting the
     * request are printed and swallowed, which can leave the wait dialog showing.
     */
    private void RegisterAndroidKeServerWamo()
    {
        try
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog shown by LoginSukses gives way to this one, so only one stays up.
                    if (mWamoDialog != null) {
                        mWamoDialog.dismiss();
                    }
                    mWamoDialog = WamoDialog.newInstance(getString(R.string.tunggu_sebentar),getString(R.string.cek_kelengkapan_akun));
                    mWamoDialog.setCancelable(false);
                    mWamoDialog.show(getSupportFragmentManager(), WamoDialog.class.getSimpleName());
                }
            });
            // The Handler binds to the calling thread's looper. Calls from LoginSukses and from
            // the retry button both run on the UI thread, so onReceiveResult is delivered there
            // too.
            ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            Bundle bundle = new Bundle();
            bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
            bundle.putString(WamoVariables.TOKEN, WamoPreferenceManager.getInstance().getToken());
            bundle.putString(WamoVariables.EMAIL,mEmail);
            bundle.putString(WamoVariables.NAME,mName);
            bundle.putDouble(WamoVariables.LAST_LAT,WamoPreferenceManager.getInstance().getLat());
            bundle.putDouble(WamoVariables.LAST_LNG,WamoPreferenceManager.getInstance().getLng());
            // The parcelled receiver is the only channel back to this activity, and
            // setReceiver(this) above routes its results to onReceiveResult.
            bundle.putParcelable("receiverTag", mReceiver);
            Intent intent = new Intent(this, WamoService.class);
            // The action on the intent selects which request WamoService handles.
            intent.setAction(WamoVariables.REGISTER_ANDROID);
            intent.putExtras(bundle);
            startService(intent);
        }
        catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Runs after a failed result. It closes the wait dialog and asks whether to retry. "Oke" runs
     * registration again with the same mEmail and mName and opens a new wait dialog; "Tidak"
     * finishes the activity.
     */
    private void HandleRegisterError()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWamoDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setMessage("terjadi kesalahan . Refresh data?")
                        .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                RegisterAndroidKeServerWamo();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setTitle(R.string.informasiwamo)
                        .setIcon(R.mipmap.ic_wamobaru);
                AlertDialog alertDialog = builder.create();
                // Only a touch outside the dialog is blocked from dismissing it; the dialog stays
                // cancelable by other means because setCancelable is never called.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }
}
