/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant, nested under
 * permission.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.garrevia.nikinetrahutama.wamountukpelanggan.permission.C2D_MESSAGE";
    }
}
