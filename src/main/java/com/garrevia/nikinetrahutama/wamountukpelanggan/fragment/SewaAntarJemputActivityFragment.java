/*
 * Shows a static screen: the fragment inflates fragment_sewa_antar_jemput without attaching it to
 * the container, because the fragment manager attaches the returned view itself. It keeps no state
 * and handles no events.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;

public class SewaAntarJemputActivityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sewa_antar_jemput, container, false);
    }
}
