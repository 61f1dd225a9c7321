// Stand-in for Google Sign-In of Google Play services (com.google.android.gms.auth), which these machines lack.
// The sign-in screen is the platform's account chooser; whoever answers it puts the chosen
// account's email under AccountManager.KEY_ACCOUNT_NAME and its ID token (a JWT naming the
// account) under EXTRA_ID_TOKEN in the result Intent.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String EXTRA_ID_TOKEN = "idToken";

    public Intent getSignInIntent(GoogleApiClient client) {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN)));
    }
}
