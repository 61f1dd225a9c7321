/*
 * Builds the profile form from a DetailUser passed in the arguments bundle and hands the edited
 * values to the hosting activity. newInstance stores the user; onCreateView reads it back, fills
 * the fields and wires the save button. onAttach and onDetach set and clear the listener that the
 * button calls, so a tap while the fragment is detached does nothing. A new DetailUser is built on
 * every save, and the argument object is never changed.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.DetailUser;

/**
 * Shows the user's detail in editable fields. Save hands a new DetailUser built from the fields
 * to the host, which checks and sends it. Sex is "L" or "P", and "" while neither is chosen.
 */
public class ProfileFragment extends Fragment {
    /**
     * The bundle key under which newInstance stores the user and onCreateView reads it back.
     */
    private static final String ARG_DETAIL_USER = "DETAIL_USER";
    private OnFragmentInteractionListener mListener;

    /**
     * A null detailUser gives a form with every field left empty.
     */
    public static ProfileFragment newInstance(DetailUser detailUser) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DETAIL_USER, detailUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the listener, rather than later when
        // save is tapped.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here is what lets the click handler's null check skip a detached
        // host.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        final TextInputEditText etNamaDepan = rootView.findViewById(R.id.et_nama_depan);
        final TextInputEditText etNamaBelakang = rootView.findViewById(R.id.et_nama_belakang);
        final RadioGroup rgJenisKelamin = rootView.findViewById(R.id.rg_jenis_kelamin);
        final TextInputEditText etTanggalLahir = rootView.findViewById(R.id.et_tanggal_lahir);
        final TextInputEditText etNomorTelepon = rootView.findViewById(R.id.et_nomor_telepon);
        final TextInputEditText etNomorKtp = rootView.findViewById(R.id.et_nomor_ktp);
        final TextInputEditText etAlamat = rootView.findViewById(R.id.et_alamat);

        // The arguments are read on each view creation, so a recreated view shows the original
        // user again, not the unsaved edits.
        DetailUser detailUser = getArguments() == null ? null : (DetailUser) getArguments().getSerializable(ARG_DETAIL_USER);
        if (detailUser != null) {
            etNamaDepan.setText(detailUser.getNama_depan());
            etNamaBelakang.setText(detailUser.getNama_belakang());
            // Any value other than "L" or "P", including null, leaves both radio buttons
            // unchecked.
            if ("L".equals(detailUser.getJenis_kelamin())) {
                rgJenisKelamin.check(R.id.rb_laki_laki);
            } else if ("P".equals(detailUser.getJenis_kelamin())) {
                rgJenisKelamin.check(R.id.rb_perempuan);
            }
            etTanggalLahir.setText(detailUser.getTanggal_lahir());
            etNomorTelepon.setText(detailUser.getNomor_telepon());
            etNomorKtp.setText(detailUser.getNomor_ktp());
            etAlamat.setText(detailUser.getAlamat_tempat_tinggal());
        }

        rootView.findViewById(R.id.btn_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailUser baru = new DetailUser();
                // Each text value is trimmed, so input made only of spaces is sent as "".
                baru.setNama_depan(etNamaDepan.getText().toString().trim());
                baru.setNama_belakang(etNamaBelakang.getText().toString().trim());
                int jenisKelamin = rgJenisKelamin.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, and -1 matches
                // neither id, so the value is "".
                baru.setJenis_kelamin(jenisKelamin == R.id.rb_laki_laki ? "L" : jenisKelamin == R.id.rb_perempuan ? "P" : "");
                baru.setTanggal_lahir(etTanggalLahir.getText().toString().trim());
                baru.setNomor_telepon(etNomorTelepon.getText().toString().trim());
                baru.setNomor_ktp(etNomorKtp.getText().toString().trim());
                baru.setAlamat_tempat_tinggal(etAlamat.getText().toString().trim());
                if (mListener != null) {
                    mListener.onFragmentInteraction(baru);
                }
            }
        });
        return rootView;
    }

    /**
     * Implemented by the hosting activity; it is called with the freshly built user on each tap of
     * save.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(DetailUser detailUser);
    }
}
