package com.teltavex.fighttv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.interfaces.SearchListener;
import com.teltavex.fighttv.model.search.EPG;
import com.teltavex.fighttv.utils.AppUtils;

/**
 * Lists every airing time of one programme in the search pop-up. A tap hands the programme and the
 * tapped index in its airing time array to the listener.
 */
public class AiringTimesAdapter extends RecyclerView.Adapter<AiringTimesAdapter.MyViewHolder> {

    private SearchListener mListener;
    private EPG mEpg;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_airing_time;

        MyViewHolder(View itemView) {
            super(itemView);
            txt_airing_time = (TextView) itemView.findViewById(R.id.txt_airing_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onAiringTimeClicked(mEpg, getAdapterPosition());
        }
    }

    public AiringTimesAdapter(SearchListener listener, EPG epg) {
        this.mListener = listener;
        this.mEpg = epg;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_airing_time, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Same format as the single airing time on the result card.
        holder.txt_airing_time.setText(AppUtils.changeTimeFormatTZ(mEpg.getAiringTimeArray().get(position), null, "dd MMM yyyy hh:mm a"));
    }

    @Override
    public int getItemCount() {
        return mEpg.getAiringTimeArray().size();
    }
}
