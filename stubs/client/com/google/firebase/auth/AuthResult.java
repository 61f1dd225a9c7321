// Stand-in for Firebase Authentication (com.google.firebase.auth), which needs Google's servers.
package com.google.firebase.auth;

public class AuthResult {
}
