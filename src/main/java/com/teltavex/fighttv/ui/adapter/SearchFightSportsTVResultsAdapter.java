/*
 * Shows search results for EPG entries as cards with a thumbnail, series title, episode title and
 * airing time. The card size is computed once in the constructor from the screen width and applied
 * to every thumbnail during binding. A tap on a card's main layout is passed to the SearchListener
 * with the card's adapter position, and the listener decides what to open.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.interfaces.SearchListener;
import com.teltavex.fighttv.model.search.EPG;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFightSportsTVResultsAdapter extends RecyclerView.Adapter<SearchFightSportsTVResultsAdapter.MyViewHolder> {
    private Bitmap placeholder;

    /**
     * Replaced by the constructor's list, so this ArrayList is never used when the constructor
     * runs.
     */
    private List<EPG> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Card width in pixels; the height below keeps a 16:9 ratio.
     */
    private double imageWidth;
    private double imageHeight;
    private SearchListener mListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView img_thumbnail;
        ImageView img_clock;
        TextView txt_series, txt_episode, txt_airing_time;
        public LinearLayout main;

        MyViewHolder(View itemView) {
            super(itemView);
            img_thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            img_clock = (ImageView) itemView.findViewById(R.id.img_clock);
            txt_series = (TextView) itemView.findViewById(R.id.txt_series);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_airing_time = (TextView) itemView.findViewById(R.id.txt_airing_time);
            main = (LinearLayout) itemView.findViewById(R.id.main);
            main.setOnClickListener(this);
        }

        /**
         * getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row has been removed but
         * not yet laid out again, so the listener must handle -1.
         */
        @Override
        public void onClick(View v) {
            mListener.onFightSportsTVItemClicked(getAdapterPosition(), v);
        }
    }


    /**
     * Portrait-only devices fit 3 cards across and others fit 5; a 1080 px wide screen gives 360 x
     * 202 after truncation, and a 1920 px one gives 384 x 216.
     */
    public SearchFightSportsTVResultsAdapter(Context context, List<EPG> list, SearchListener listener) {
        mList = list;
        this.mContext = context;
        this.mListener = listener;
        double numberOfItemsVisible;
        if (mContext.getResources().getBoolean(R.bool.portrait_only)) {
            numberOfItemsVisible = 3.0;
        } else {
            numberOfItemsVisible = 5.0;
        }
        imageWidth = (MainActivity.getScreenWidth(mContext)) / numberOfItemsVisible;
        imageHeight = (imageWidth * 9) / 16;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_fightsportstv_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final EPG epg = mList.get(position);
        // These layout params assume the thumbnail's parent is a FrameLayout.
        holder.img_thumbnail.setLayoutParams(new FrameLayout.LayoutParams((int) (imageWidth), (int) (imageHeight)));
        String imageURL="";
        if (epg.getMedia() != null) {

            if (epg.getMedia().getImage() != null) {

                imageURL = epg.getMedia().getImage().getImageUrl();

            }

        }

        // An empty or "null" URL shows the placeholder; a null URL from getImageUrl makes trim
        // throw, and the catch turns that into the placeholder too.
        try {
            if (!imageURL.trim().isEmpty() && !imageURL.equalsIgnoreCase("null")) {
                Picasso.with(mContext)
                        .load(imageURL)
                        .placeholder(R.drawable.ic_placeholder_small)
                        .error(R.drawable.ic_placeholder_small_error)
                        .into(holder.img_thumbnail);
            }
            else {
                holder.img_thumbnail.setImageResource(R.drawable.ic_placeholder_small);
            }
        }catch (Exception e){
            holder.img_thumbnail.setImageResource(R.drawable.ic_placeholder_small);
        }
        // Texts are cleared first so a recycled card never keeps the previous entry's titles when
        // media or program is missing.
        holder.txt_episode.setText("");
        holder.txt_series.setText("");
        if (epg.getMedia()!=null) {
            holder.txt_episode.setText(epg.getMedia().getTitle());
            if (epg.getMedia().getProgram() != null) {
                holder.txt_series.setText(epg.getMedia().getProgram().getTitle().toUpperCase());
            }
        }

        // Only exactly one airing time is shown, with day, month, year and 12-hour time; zero or
        // several times hide the text as INVISIBLE, keeping its space, and show the clock icon.
        if (epg.getAiringTimeArray().size() == 1) {
            holder.txt_airing_time.setVisibility(View.VISIBLE);
            holder.img_clock.setVisibility(View.GONE);
            String airingTime = AppUtils.changeTimeFormatTZ(epg.getAiringTimeArray().get(0), null, "dd MMM yyyy hh:mm a");
            holder.txt_airing_time.setText(airingTime);
        } else {
            holder.txt_airing_time.setVisibility(View.INVISIBLE);
            holder.img_clock.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
