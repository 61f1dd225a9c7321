/*
 * Shows the customer's active rentals of one mode in a list, or a placeholder card when there are
 * none. onCreateView builds an empty list and an adapter over it. While the fragment is started, a
 * local broadcast receiver listens for push-notification broadcasts that carry downloaded rentals.
 * A matching broadcast passes its rental list to OnDownloadSewaMobilAktif, which refills the list
 * on the UI thread and switches between the list and the card. Nothing is fetched here, so the
 * list stays empty until such a broadcast arrives.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.SewaHarianAktifAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;

public class SewaHarianAktifFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private SewaHarianAktifAdapter mSewaHarianAktifAdapter;
    private CardView mCvBelumAdaOrder;
    /**
     * Backing list for the adapter. It is created once per view and then only cleared and
     * refilled, never replaced.
     */
    private ArrayList<SewaMobilAktif> mSewaMobilAktifArrayList;

    public static SewaHarianAktifFragment newInstance() {
        SewaHarianAktifFragment fragment = new SewaHarianAktifFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mSewaMobilAktifArrayList = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_sewa_harian_aktif, container, false);

        mCvBelumAdaOrder = (CardView) view.findViewById(R.id.cv_belum_ada_order);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(WamoApplication.getInstance());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives this same list object, which OnDownloadSewaMobilAktif later refills
        // before calling notifyDataSetChanged.
        mSewaHarianAktifAdapter = new SewaHarianAktifAdapter(mSewaMobilAktifArrayList);
        mRecyclerView.setAdapter(mSewaHarianAktifAdapter);

        return view;
    }

    /**
     * Acts only on PUSH_NOTIFICATION broadcasts whose type is PUSH_TYPE_INTENT_COMMUNICATION and
     * whose category is CATEGORY_DOWNLOAD_SEWA_MOBIL_AKTIF. Any other action, type or category
     * falls through with no effect.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null) {

                if (action.equals(WamoVariables.PUSH_NOTIFICATION)) {

                    int type = intent.getIntExtra(WamoVariables.TYPE, 0);
                    if (type == WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION) {
                        String category = intent.getStringExtra(WamoVariables.CATEGORY);
                        switch (category) {
                            case WamoVariables.CATEGORY_DOWNLOAD_SEWA_MOBIL_AKTIF:
                                Bundle bundle = intent.getBundleExtra(WamoVariables.DATA);
                                // The rentals arrive as a Serializable list inside a nested Bundle
                                // under the DATA extra, so the cast to the list type is unchecked.
                                ArrayList<SewaMobilAktif> respon = (ArrayList<SewaMobilAktif>) bundle.getSerializable(WamoVariables.SEWA_MOBIL);
                                OnDownloadSewaMobilAktif(respon);
                                break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered in onStart and removed in onStop, so broadcasts sent while
        // the fragment is stopped are missed and the list keeps its last content.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter(WamoVariables.PUSH_NOTIFICATION));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Replaces the shown rentals with the subset of the given list whose mode equals the literal
     * "SHION". Null or empty input leaves the list empty and the placeholder shown.
     */
    private void OnDownloadSewaMobilAktif(final ArrayList<SewaMobilAktif> sewaMobilAktif) {
        // Posts the work to the UI thread, so the list and view changes happen there even when the
        // caller is on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts from the empty state: list cleared, recycler hidden and placeholder
                // shown. A response with no matching item therefore ends showing the placeholder.
                mSewaMobilAktifArrayList.clear();
                mRecyclerView.setVisibility(View.GONE);
                mCvBelumAdaOrder.setVisibility(View.VISIBLE);
                if(sewaMobilAktif != null && sewaMobilAktif.size() > 0) {
                    for (int i = 0; i < sewaMobilAktif.size(); i++) {
                        // For example, three rentals with one of mode "SHION" leave one item, hide
                        // the card and show the recycler. With none matching, the card stays
                        // visible.
                        if(sewaMobilAktif.get(i).getMode_sewa().equals("SHION")) {
                            mSewaMobilAktifArrayList.add(sewaMobilAktif.get(i));
                            mCvBelumAdaOrder.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Called in every case, including the empty one, so items removed by clear() also
                // disappear from the screen.
                mSewaHarianAktifAdapter.notifyDataSetChanged();
            }
        });
    }
}
