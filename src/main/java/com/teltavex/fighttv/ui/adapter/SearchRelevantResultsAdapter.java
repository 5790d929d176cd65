/*
 * Shows relevant search results as rows, each with a thumbnail, the series title in capitals and
 * the episode title. A play icon also appears unless adapterType is 0. The constructor works out a
 * 16:9 thumbnail size once from the screen width, and onBindViewHolder applies that size to every
 * row it binds. Taps on a row's main layout go to the SearchListener's relevant-item callback,
 * together with the adapter position.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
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
import com.teltavex.fighttv.model.search.SearchResult;
import com.teltavex.fighttv.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchRelevantResultsAdapter extends RecyclerView.Adapter<SearchRelevantResultsAdapter.MyViewHolder> {

    private List<SearchResult> mList = new ArrayList<>();
    private Context mContext;
    private SearchListener mListener;
    private int adapterType;

    /**
     * Pixel size shared by every thumbnail. It is computed only in the constructor, so it keeps
     * the screen width that was current when the adapter was created.
     */
    private double imageWidth;
    private double imageHeight;

    public SearchRelevantResultsAdapter(Context context, List<SearchResult> list, SearchListener listener, int adapterType) {
        mList = list;
        mContext = context;
        this.mListener = listener;
        this.adapterType = adapterType;

        // Portrait-only configurations fit 3 thumbnails across the screen and others fit 5, and
        // the height keeps a 16:9 ratio. For example, a width of 1080 in portrait-only gives 360
        // by 202.5, which becomes 360 by 202 once cast for the layout params.
        double numberOfItemsVisible;
        if (mContext.getResources().getBoolean(R.bool.portrait_only)) {
            numberOfItemsVisible = 3;
        } else {
            numberOfItemsVisible = 5;
        }
        imageWidth = MainActivity.getScreenWidth(mContext) / numberOfItemsVisible;
        imageHeight = (imageWidth * 9) / 16;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_relevant_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SearchResult p = mList.get(position);

        // New FrameLayout params are set on every bind, so the thumbnail's parent must be a
        // FrameLayout. These params carry no margins and replace the ones from the inflated
        // layout.
        holder.img_thumbnail.setLayoutParams(new FrameLayout.LayoutParams((int) imageWidth, (int) imageHeight));

        // Starting empty lets a missing image object fall through to the placeholder. If
        // getImageUrl returns null, the trim call throws inside the try, and the catch shows the
        // placeholder.
        String imageURL = "";

        if (p.getImage() != null) {
            imageURL = p.getImage().getImageUrl();
        }

        try {
            if (!imageURL.trim().isEmpty() && !imageURL.equalsIgnoreCase("null")) {
                Picasso.with(mContext)
                        .load(imageURL)
                        .placeholder(R.drawable.ic_placeholder_small)
                        .error(R.drawable.ic_placeholder_small_error)
                        .into(holder.img_thumbnail);
            } else {
                holder.img_thumbnail.setImageResource(R.drawable.ic_placeholder_small);
            }
        } catch (Exception e) {
            holder.img_thumbnail.setImageResource(R.drawable.ic_placeholder_small);
        }

        holder.txt_episode.setText("");
        holder.txt_series.setText("");

        // Type 0 hides the play icon and any other value shows it. Both cases are set explicitly
        // because holders are recycled.
        if (adapterType == 0) {
            holder.play.setVisibility(View.GONE);
        } else {
            holder.play.setVisibility(View.VISIBLE);
        }

        // The series title must not be null, because it is uppercased without a check.
        holder.txt_series.setText(p.getSeriesTitle().toUpperCase());
        holder.txt_episode.setText(p.getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_thumbnail;
        TextView txt_series, txt_episode;
        private LinearLayout main;
        private ImageView play;

        MyViewHolder(View itemView) {
            super(itemView);
            img_thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            txt_series = (TextView) itemView.findViewById(R.id.txt_series);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            main = (LinearLayout) itemView.findViewById(R.id.main);
            play = (ImageView) itemView.findViewById(R.id.play);

            main.setOnClickListener(this);
        }

        /**
         * Reports the holder's position at tap time. That position can be -1 while the row is
         * being removed.
         */
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onRelevantItemClicked(getAdapterPosition());
            }
        }
    }
}
