/*
 * Turns a list of PesanSewa messages into chat rows. getItemViewType sorts each message by its
 * dari_sopir flag, onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * fills the shared ViewHolder with the text and a time from getTimeStamp. The timestamp compares
 * each message's day with the day of the month captured when the adapter was built.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.PesanSewa;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The chat thread. The renter's own messages and the driver's (dari_sopir 1) use their own row
 * layouts, each with the message time.
 */
public class ChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PESAN_SENDIRI = 0;
    private static final int PESAN_SOPIR = 1;
    private ArrayList<PesanSewa> mPesanSewas;
    /**
     * Set once in the constructor and never refreshed, so every row is compared with the day on
     * which the adapter was created.
     */
    private String mToday;

    public ChatRoomAdapter(ArrayList<PesanSewa> pesanSewas) {
        mPesanSewas = pesanSewas;
        mToday = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
    }

    @Override
    public int getItemViewType(int position) {
        // Only the value 1 counts as the driver; 0 or any other value is the renter's own message.
        return mPesanSewas.get(position).getDari_sopir() == 1 ? PESAN_SOPIR : PESAN_SENDIRI;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == PESAN_SOPIR ? R.layout.item_chat_sopir : R.layout.item_chat_sendiri;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Both layouts go into the same ViewHolder, so each layout must contain tv_pesan and
        // tv_waktu.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PesanSewa pesanSewa = mPesanSewas.get(position);
        ((ViewHolder) holder).tvPesan.setText(pesanSewa.getPesan());
        ((ViewHolder) holder).tvWaktu.setText(getTimeStamp(pesanSewa.getCreated_at(), mToday));
    }

    @Override
    public int getItemCount() {
        return mPesanSewas.size();
    }

    /**
     * dateTime is "yyyy-MM-dd HH:mm:ss" and today the day of the month, such as "7". A time on that
     * day shows as "HH:mm", another day as "d MMM, HH:mm"; text that does not parse gives "".
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTimeStamp(String dateTime, String today) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
            String day = new SimpleDateFormat("d").format(date);
            // Only the day of the month is compared. With today "7", a message sent on the 7th of
            // any month shows as "HH:mm", while one from the 6th uses the longer pattern.
            String pattern = day.equals(today) ? "HH:mm" : "d MMM, HH:mm";
            return new SimpleDateFormat(pattern).format(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) has set itemView, so findViewById already
         * has a view to search here.
         */
        private TextView tvPesan = itemView.findViewById(R.id.tv_pesan);
        private TextView tvWaktu = itemView.findViewById(R.id.tv_waktu);

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
