/*
 * Fills RecyclerView rows with news search results. Each row shows a category, a title in
 * capitals, a publication date and a thumbnail that Picasso loads from the item's image URL.
 * onCreateViewHolder inflates the same row layout for every position, and onBindViewHolder fills
 * it from the list held by the adapter. The holder passes taps on the row's main layout to the
 * SearchListener, together with the adapter position. The adapterType fixed at construction picks
 * the row style for the whole adapter: 1 shows the date and hides the category, and any other
 * value shows the category and hides the date.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.interfaces.SearchListener;
import com.teltavex.fighttv.model.search.News;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsAdapter extends RecyclerView.Adapter<SearchNewsAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list, keeping the reference. Changes the
     * caller makes to that list appear only after the caller notifies the adapter.
     */
    private List<News> mList = new ArrayList<>();
    private Context mContext;
    private Bitmap placeholder;
    private SearchListener mListener;
    /**
     * A value of 1 selects the dated row style with a white title. Any other value selects the row
     * style with a category.
     */
    private int adapterType;

    public SearchNewsAdapter(List<News> mList, Context mContext, SearchListener listener, int adapterType) {
        this.mList = mList;
        this.mContext = mContext;
        this.mListener = listener;
        this.adapterType = adapterType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_news_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        News n = mList.get(position);

        if (n.getCategory() != null && !n.getCategory().isEmpty()) {
            holder.txt_category.setVisibility(View.VISIBLE);
            holder.txt_category.setText(n.getCategory());
        } else {
            // INVISIBLE keeps the category's space in the row, where GONE would collapse it. The
            // text is cleared too, since the branch below shows the view again for other types.
            holder.txt_category.setVisibility(View.INVISIBLE);
            holder.txt_category.setText("");
        }

        // For type 1 this replaces the visibility set above with GONE, so in that style the
        // category never shows, whatever its value.
        if (adapterType == 1) {
            holder.txt_category.setVisibility(View.GONE);
            holder.txt_date_time.setVisibility(View.VISIBLE);
            holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.white));

            // Portrait-only configurations give the thumbnail a fixed share of the screen. For
            // example, a screen width of 1080 gives 1080 / 2.6 ≈ 415.38, which the cast truncates
            // to 415 pixels. The params object is changed in place, so requestLayout is needed to
            // apply the new width.
            if (mContext.getResources().getBoolean(R.bool.portrait_only)) {
                int screenWidth = MainActivity.getScreenWidth(mContext);
                holder.img_thumbnail.getLayoutParams().width = (int) (screenWidth / 2.6);
                holder.img_thumbnail.requestLayout();
            }
        } else {
            holder.txt_category.setVisibility(View.VISIBLE);
            holder.txt_date_time.setVisibility(View.GONE);
        }

        // The URL must be non-null, not blank and not the literal text "null". Otherwise, or if
        // setting up the load throws, the small placeholder is set directly, which also replaces
        // any image left over from the row's previous item.
        try {
            if (n.getImg_url() != null && !n.getImg_url().trim().isEmpty() && !n.getImg_url().equalsIgnoreCase("null")) {
                Picasso.with(mContext)
                        .load(n.getImg_url())
                        .placeholder(R.drawable.ic_placeholder_small)
                        .error(R.drawable.ic_placeholder_small_error)
                        .into(holder.img_thumbnail);
            } else {
                holder.img_thumbnail.setImageResource(R.drawable.ic_placeholder_small);
            }

        } catch (Exception e) {
            holder.img_thumbnail.setImageResource(R.drawable.ic_placeholder_small);
        }

        if (n.getTitle() != null && !n.getTitle().isEmpty()) {
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_title.setText(n.getTitle().toUpperCase());
        } else {
            holder.txt_title.setVisibility(View.INVISIBLE);
        }

        // pubDate is parsed with the first pattern and formatted with the second, so the month
        // becomes its short name, then the whole result is uppercased. This text is set for every
        // adapter type, but it is only visible in type 1.
        holder.txt_date_time.setText(
                AppUtils.changeTimeFormatTZ(n.getPubDate(), "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy").toUpperCase()
        );
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout main;
        TextView txt_title, txt_category, txt_date_time;
        public ImageView img_thumbnail;

        /**
         * The row's views are looked up once per holder so that each bind can reuse them. Only the
         * main layout receives the click listener.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            main = (LinearLayout) itemView.findViewById(R.id.main);
            img_thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            txt_category = (TextView) itemView.findViewById(R.id.txt_category);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_date_time = (TextView) itemView.findViewById(R.id.txt_date_time);
            main.setOnClickListener(this);
        }

        /**
         * getAdapterPosition returns the item's position at the moment of the tap. It can be
         * RecyclerView.NO_POSITION (-1) while the row is being removed, and the listener receives
         * that value unchanged.
         */
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onNewsItemClicked(getAdapterPosition());
            }
        }
    }
}
