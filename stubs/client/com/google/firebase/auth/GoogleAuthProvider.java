// Stand-in for Firebase Authentication (com.google.firebase.auth), which needs Google's servers.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
