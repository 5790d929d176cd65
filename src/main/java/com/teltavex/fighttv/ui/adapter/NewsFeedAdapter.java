/*
 * Binds RSS news entries to rows that show an optional category tag, a cover image, a
 * markup-stripped description and a title. On portrait-only devices the image height is scaled
 * from the screen width before Picasso loads the picture. Tapping either the image or the info
 * icon opens WebBrowserActivity with the entry's link. The "urlTerm" extra names the key under
 * which that link is stored. Rows are read from rssFeedList by position both at bind time and when
 * clicked.
 */
package com.teltavex.fighttv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.model.rss.RssMainModel;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<NewsFeedAdapter.HolderView> {
    Context context;
    private List<RssMainModel> rssFeedList;

    public NewsFeedAdapter(Context context, List<RssMainModel> rssFeedList) {
        this.context = context;
        this.rssFeedList = rssFeedList;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.newsfeed_list_row, viewGroup, false);
        return new HolderView(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(HolderView holder, final int position) {
        // Only the first category is used; an empty category list, or a first entry whose content
        // is null or empty, hides the tag, and shown text is trimmed.
        if (rssFeedList.get(position).getCategory().size() > 0) {
            if (rssFeedList.get(position).getCategory().get(0).getContent() != null && rssFeedList.get(position).getCategory().get(0).getContent().length() > 0) {
                holder.tvNewsFeedType.setVisibility(View.VISIBLE);
                holder.tvNewsFeedType.setText(rssFeedList.get(position).getCategory().get(0).getContent().trim());
            } else {
                holder.tvNewsFeedType.setVisibility(View.GONE);
            }
        } else {
            holder.tvNewsFeedType.setVisibility(View.GONE);
        }

        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            // Height is (screen width minus 20 dp in pixels) times Constants.HEIGHT_ADJUSTMENT,
            // truncated to int. For example, a 1080 px screen where 20 dp converts to 60 px gives
            // 1020 × HEIGHT_ADJUSTMENT. Width fills the parent, and requestLayout applies the
            // edited params.
            int screenWidth = MainActivity.getScreenWidth(context);
            holder.imgNewsFeedProfile.getLayoutParams().height = (int) ((screenWidth - AppUtils.dpToPx(context, 20)) * Constants.HEIGHT_ADJUSTMENT);
            holder.imgNewsFeedProfile.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.imgNewsFeedProfile.requestLayout();
        }

        // A null URL skips Picasso entirely, so neither placeholder nor error image is set for
        // that row.
        if (rssFeedList.get(position).getImageUrl() != null) {
            Picasso.with(context).load(rssFeedList.get(position).getImageUrl())
                    .placeholder(R.drawable.ic_placeholder_small)
                    .error(R.drawable.ic_placeholder_small_error)
                    .into(holder.imgNewsFeedProfile);
        }

        // Removes markup in steps. Complete "<…>" tags are dropped first; ".*?" does not cross
        // line breaks. Next, a "<" through the end of its line is dropped. Then the first text up
        // to a remaining ">" becomes a space. Finally "&nbsp;" and "&amp;" are deleted outright,
        // not converted. For example, "<p>Hi &amp; bye</p>" becomes "Hi  bye".
        String description = rssFeedList.get(position).getDescription().
                replaceAll("<(.*?)\\>", "").replaceAll("<(.*?)\\\n", "").replaceFirst("(.*?)\\>", " ").
                replaceAll("&nbsp;", "").replaceAll("&amp;", "");

        holder.tvNewsFeedDescription.setText(description);

        // A null or empty title is written as an empty string, so the row never shows text from an
        // earlier bind.
        if (rssFeedList.get(position).getTitle() != null && !rssFeedList.get(position).getTitle().equalsIgnoreCase("")) {
            holder.tvNewsFeedTitle.setText(rssFeedList.get(position).getTitle());
        } else {
            holder.tvNewsFeedTitle.setText("");
        }

        // The listener captures the bind-time position and looks up the link only when tapped, so
        // the entry must still sit at that index in rssFeedList then.
        holder.imgNewsFeedProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uriLink = rssFeedList.get(position).getLink();

                Intent newsIntent = new Intent(context, WebBrowserActivity.class);
                // The browser activity is told to read the link from the "news_feed_url" extra.
                newsIntent.putExtra("urlTerm", "news_feed_url");
                newsIntent.putExtra("news_feed_url", uriLink);
                context.startActivity(newsIntent);
            }
        });


        // Gives a second tap target that opens the same link in the same way as the image.
        holder.imageViewLiveEventInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uriLink = rssFeedList.get(position).getLink();

                Intent newsIntent = new Intent(context, WebBrowserActivity.class);
                newsIntent.putExtra("urlTerm", "news_feed_url");
                newsIntent.putExtra("news_feed_url", uriLink);
                context.startActivity(newsIntent);
            }
        });

    }

    @Override
    public int getItemCount() {

        return rssFeedList.size();
    }

    /**
     * Each position is its own view type, so holders are only reused for the same row.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    class HolderView extends RecyclerView.ViewHolder {
        ImageView imgNewsFeedProfile;
        TextView tvNewsFeedType;
        TextView tvNewsFeedDescription;
        ImageView imageViewLiveEventInfo;
        TextView tvNewsFeedTitle;

        HolderView(View view) {
            super(view);
            imgNewsFeedProfile = (ImageView) view.findViewById(R.id.imgNewsFeedProfile);
            tvNewsFeedType = (TextView) view.findViewById(R.id.tvNewsFeedType);
            tvNewsFeedDescription = (TextView) view.findViewById(R.id.tvNewsFeedDescription);
            imageViewLiveEventInfo = (ImageView) view.findViewById(R.id.imageViewLiveEventInfo);
            tvNewsFeedTitle = (TextView) view.findViewById(R.id.tvNewsFeedTitle);
        }
    }
}
