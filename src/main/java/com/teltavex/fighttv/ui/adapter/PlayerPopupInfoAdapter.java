/*
 * Builds the horizontal row of episode cards shown in the player popup, one card per EpisodeData,
 * with each card's width derived from the screen width when the adapter is created.
 * onBindViewHolder reads mediaType to decide what a card shows: the play icon, an "up coming"
 * title with an air time or duration, and which field fills the series line. Tapping a card that
 * has a DASH URL builds a player Intent carrying that episode's details and the whole episode
 * list. The Intent is broadcast when the context is MainActivity, or handed straight to
 * LiveTVPlayerActivity.onNewIntent otherwise, so the context must be one of those two activities.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.HomeFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class PlayerPopupInfoAdapter extends RecyclerView.Adapter<PlayerPopupInfoAdapter.HolderView> {

    Context context;

    private List<EpisodeData> episodeDatas;
    private String mediaType;
    private HomeFragment fragment;
    /**
     * Number of cards that fit across the screen width: 2.5 on portrait-only devices and 3.5
     * elsewhere, so a partial card shows at the edge.
     */
    private double numberOfItemsVisible;
    /**
     * Width in pixels of one card's image, fixed at construction; for example a 1080 px wide
     * screen gives 1080 / 2.5 = 432.
     */
    private double itemSize;

    /**
     * mediaType is compared case-insensitively against fixed strings during binding, so it must
     * not be null.
     */
    public PlayerPopupInfoAdapter(Context context, List<EpisodeData> EpisodeDatas, String mediaType) {

        this.context = context;
        this.episodeDatas = EpisodeDatas;
        this.mediaType = mediaType;
        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            numberOfItemsVisible = 2.5;
        } else {
            numberOfItemsVisible = 3.5;
        }
        // The screen-width helper is taken from whichever activity the context is, and both
        // branches divide by the same visible-card count.
        if (context instanceof LiveTVPlayerActivity) {
            itemSize = (LiveTVPlayerActivity.getScreenWidth(context)) / numberOfItemsVisible;
        } else {
            itemSize = (MainActivity.getScreenWidth(context)) / numberOfItemsVisible;
        }
    }

    /**
     * This constructor has no media type: mediaType is "", as the player reads a missing one.
     */
    public PlayerPopupInfoAdapter(Context context, List<EpisodeData> EpisodeDatas, HomeFragment fragment) {
        this.context = context;
        this.episodeDatas = EpisodeDatas;
        this.fragment = fragment;
        this.mediaType = "";
        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            numberOfItemsVisible = 2.5;
        } else {
            numberOfItemsVisible = 3.5;
        }
        if (context instanceof LiveTVPlayerActivity) {
            itemSize = (LiveTVPlayerActivity.getScreenWidth(context)) / numberOfItemsVisible;
        } else {
            itemSize = (MainActivity.getScreenWidth(context)) / numberOfItemsVisible;
        }
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_player_popup_item, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(HolderView holder, final int position) {

        // Live channels hide the play icon, and every other media type shows it.
        if (mediaType.equalsIgnoreCase("PLAY_LIVE_CHANNEL")) {
            holder.home_play_imageView.setVisibility(View.GONE);
        } else {
            holder.home_play_imageView.setVisibility(View.VISIBLE);
        }
        // The height is itemSize * 0.0, so Picasso gets 0 and scales by width alone, keeping the
        // aspect ratio; the (int) cast truncates, so 1920 / 3.5 = 548.57 becomes 548.
        Picasso.with(context)
                .load(episodeDatas.get(position).getEpisodeCore().getImg16x9Sm())
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small_error)
                .resize((int) itemSize, (int) (itemSize * 0.0))
                .into(holder.imageViewIcon);

        holder.imageViewIcon.setVisibility(View.VISIBLE);
        // Only live channels fill and show the title and time views; for other media types they
        // keep their layout state.
        if (mediaType.equalsIgnoreCase("PLAY_LIVE_CHANNEL")) {
            holder.textViewPlayerTitle.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_up_coming)));
            holder.textViewPlayerTitle.setVisibility(View.VISIBLE);
            holder.textViewPlayerInfoTime.setVisibility(View.VISIBLE);
            // A missing air date and the literal text "null" are treated alike and fall back to a
            // duration built from the episode sequence; a real date is formatted as 12-hour time
            // and upper-cased, for example "07:30 PM".
            if (episodeDatas.get(position).getEpisodeCore().getOriginalAirDate() != null) {
                if (!episodeDatas.get(position).getEpisodeCore().getOriginalAirDate().equalsIgnoreCase("null")) {
                    holder.textViewPlayerInfoTime.setAllCaps(true);
                    holder.textViewPlayerInfoTime.setText(AppUtils.changeTimeFormatTZ(episodeDatas.get(position).getEpisodeCore().getOriginalAirDate(), null, "hh:mm a").toUpperCase());
                } else {
                    holder.textViewPlayerInfoTime.setText(AppUtils.getDurationInTextForm(context, episodeDatas.get(position).getEpisodeCore().getEpisodeSequence()));
                }

            } else {
                holder.textViewPlayerInfoTime.setText(AppUtils.getDurationInTextForm(context, episodeDatas.get(position).getEpisodeCore().getEpisodeSequence()));
            }


        }

        // The series line defaults to the primary genre and may be overwritten below: catch-up
        // shows use the static MainActivity.seriesName, and recently played episodes and live
        // shows use the show name.
        holder.textViewPlayerInfoEpisodeSeries.setText(episodeDatas.get(position).getEpisodeCore().getEpisodePrimaryGenre());
        if (mediaType.equalsIgnoreCase("PLAY_CATCHUP_SHOW")) {
            holder.textViewPlayerInfoEpisodeSeries.setText(MainActivity.seriesName);
        }
        if (mediaType.equalsIgnoreCase("LOGGER_PLAY_EPISODE_RECENTLY") || mediaType.equalsIgnoreCase("PLAY_LIVE_SHOW")) {
            holder.textViewPlayerInfoEpisodeSeries.setText(episodeDatas.get(position).getEpisodeCore().getEpisodeShowName());
        }
        holder.textViewEpsiodeName.setText(episodeDatas.get(position).getEpisodeCore().getEpisodeName());
        // A click listener is attached only when a DASH URL exists, so a card without one does
        // nothing on tap.
        if (episodeDatas.get(position).getEpisodeCore().getEpisodeDashUrl()!=null) {

            final String streamingUrl = episodeDatas.get(position).getEpisodeCore().getEpisodeDashUrl().toString();
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are read from the list when the tap happens, using the position
                    // captured at bind time; the cast to Serializable needs a list implementation
                    // that is Serializable, such as ArrayList.
                    Intent mpdIntent = new Intent(context, LiveTVPlayerActivity.class)
                            .setData(Uri.parse(streamingUrl))
                            .putExtra("content_id", "")
                            .putExtra("show_description", episodeDatas.get(position).getEpisodeCore().getEpisodeShortDescription())
                            .putExtra("episode_number",episodeDatas.get(position).getEpisodeCore().getEpisodeId())
                            .putExtra("channel_name", episodeDatas.get(position).getEpisodeCore().getEpisodeName())
                            .putExtra("provider","")
                            .putExtra("channel_show", episodeDatas.get(position).getEpisodeCore().getEpisodeShowName())
                            .putExtra("callLetter", episodeDatas.get(position).getEpisodeCore().getEpisodePrimaryGenre())
                            .putExtra("activity_from", false)
                            .putExtra("media_type",mediaType)
                            .putExtra("recommendation_shows", (Serializable) episodeDatas)
                            .putExtra("duration", "");
                    // A MainActivity context broadcasts the Intent with a HomeFragment action; any
                    // other context is cast to LiveTVPlayerActivity, so a different activity type
                    // would throw ClassCastException.
                    if (context instanceof MainActivity) {
                        mpdIntent.setAction("com.teltavex.craptv.ui.fragment.HomeFragment");
                        context.sendBroadcast(mpdIntent);
                    } else {
                        mpdIntent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                        ((LiveTVPlayerActivity) context).onNewIntent(mpdIntent);

                    }

                }

            });

        }
    }

    @Override
    public int getItemCount() {
        return episodeDatas.size();
    }

    /**
     * Each position reports its own view type, so a holder is recycled only for the same position
     * and never carries another card's listener or visibility.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids are just positions, so they change whenever the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the card's image, play icon and text views so binding avoids repeated findViewById
     * calls.
     */
    class HolderView extends RecyclerView.ViewHolder {
        ImageView imageViewIcon,home_play_imageView;
        TextView textViewPlayerInfoEpisodeSeries, textViewPlayerInfoTime, textViewPlayerTitle;
        TextView textViewEpsiodeName;

        HolderView(final View itemView) {
            super(itemView);

            imageViewIcon = (ImageView) itemView.findViewById(R.id.imageViewPlayerInfoIcon);

            textViewPlayerInfoTime = (TextView) itemView.findViewById(R.id.textViewPlayerInfoTime);
            textViewPlayerTitle = (TextView) itemView.findViewById(R.id.textViewPlayerInfoTitle);
            textViewEpsiodeName = (TextView) itemView.findViewById(R.id.textViewPlayerInfoEpisodeName);
            textViewPlayerInfoEpisodeSeries = (TextView) itemView.findViewById(R.id.textViewPlayerInfoEpisodeSeries);
            home_play_imageView = (ImageView) itemView.findViewById(R.id.home_play_imageView);
        }
    }

}
