// Stand-in for Google Play services' common client (com.google.android.gms.common), which these machines lack.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
}
