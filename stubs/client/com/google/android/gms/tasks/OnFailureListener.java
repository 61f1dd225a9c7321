// Stand-in for Google Play services' tasks API (com.google.android.gms.tasks), which these machines lack.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
