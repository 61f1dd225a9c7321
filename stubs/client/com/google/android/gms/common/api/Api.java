// Stand-in for Google Play services' common client (com.google.android.gms.common), which these machines lack.
// An API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public class Api {
}
