// Stand-in for Google Play services' common client (com.google.android.gms.common), which these machines lack.
package com.google.android.gms.common;

public class ConnectionResult {
}
