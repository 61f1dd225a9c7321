/*
 * Shows the customer's rental records as an endless list fetched from WamoService page by page.
 * onCreateView resets the paging state and requests page 0, and a scroll listener requests the
 * next page when the end of the list comes near. Each getData call starts the service with the
 * user, device, IMEI and page, plus a ServiceResultReceiver pointing back to this fragment.
 * onReceiveResult appends the returned items, or rolls the page back on failure. The fields
 * previousTotal, loading, page and isReq together decide when a new request may start.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.SewaMobilAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;

import java.util.ArrayList;

public class SewaMobilFragment extends Fragment implements ServiceResultReceiver.Receiver {

    private ArrayList<SewaMobilAktif> sewaMobils;
    private SewaMobilAdapter sewaMobilAdapter;
    /**
     * Item count recorded when the last page arrived. A larger count means the awaited page's
     * items have landed.
     */
    private int previousTotal = 0;
    /**
     * True while a page is awaited. It turns false once the item count grows past previousTotal.
     */
    private boolean loading = true;
    /**
     * Number of items before the end of the list at which the next page is requested.
     */
    private int visibleThreshold = 2;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private int page;
    /**
     * Must be false for the scroll listener to request a page. Both failure branches set it to
     * false.
     */
    private boolean isReq;
    ContentLoadingProgressBar pbSewaMobil;

    public static SewaMobilFragment newInstance() {
        SewaMobilFragment fragment = new SewaMobilFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sewaMobils = new ArrayList<>();
        // A recreated view starts again from page 0.
        page = 0;
        previousTotal = 0;
        // Because loading starts as true, scrolling triggers nothing until the first page has
        // added items.
        loading = true;

        View view = inflater.inflate(R.layout.fragment_sewa_mobil, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        pbSewaMobil = (ContentLoadingProgressBar) view.findViewById(R.id.pbSewaMobil);
        // Keeps the progress bar drawn above the list.
        pbSewaMobil.bringToFront();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        sewaMobilAdapter = new SewaMobilAdapter(getActivity(), sewaMobils);
        recyclerView.setAdapter(sewaMobilAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // For example, with 10 items, 4 of them visible and the first visible at position
                // 4: 10 - 4 = 6 and 4 + 2 = 6. Since 6 <= 6, page is incremented and fetched.
                if (!loading && !isReq && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    page++;
                    loading = true;
                    getData();
                }
            }
        });

        // Initial request, for page 0.
        getData();

        return view;
    }

    private void getData() {
        pbSewaMobil.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, which here is the main thread.
        ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        Bundle bundle = new Bundle();
        bundle.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
        bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
        bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
        bundle.putInt(WamoVariables.PAGE, page);

        // The receiver travels in the extras under the key "receiverTag".
        bundle.putParcelable("receiverTag", mReceiver);

        Intent intent = new Intent(getActivity(), WamoService.class);
        intent.setAction(WamoVariables.DOWNLOAD_SEWA_MOBIL);
        intent.putExtras(bundle);

        // Results addressed to this receiver arrive in onReceiveResult.
        getActivity().startService(intent);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Results for any other action are ignored, and the progress bar is left as it is for
        // them.
        if (resultData.getString(WamoVariables.ACTION, null).equals(WamoVariables.DOWNLOAD_SEWA_MOBIL)) {
            pbSewaMobil.setVisibility(View.GONE);
            boolean error_result = resultData.getBoolean(WamoVariables.ERROR_RESULT);
            // A failed page is asked for again on the next scroll.
            if (error_result) {
                isReq = false;
                // For example, if page 3 fails, page drops to 2. Because previousTotal is
                // unchanged and loading is now false, the next scroll near the end raises page to
                // 3 and asks again.
                page--;
                loading = false;
                return;
            }

            boolean errorResponse = resultData.getBoolean(WamoVariables.ERROR_RESPONSE);
            // Same rollback as the failure branch above, here for an error flagged in the
            // response.
            if (errorResponse) {
                isReq = false;
                page--;
                loading = false;
                return;
            }

            // The page arrives as a Serializable list under DATA. A null list leaves both the list
            // and the adapter untouched.
            ArrayList<SewaMobilAktif> items = (ArrayList<SewaMobilAktif>) resultData.getSerializable(WamoVariables.DATA);
            if (items != null) {
                // Append, not replace, because pages build on each other. After a null or an
                // empty page, the item count does not grow, so loading stays true and scrolling
                // requests no more pages.
                sewaMobils.addAll(items);
                sewaMobilAdapter.notifyDataSetChanged();
            }
        }
    }
}
