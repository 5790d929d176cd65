/*
 * Feeds one horizontal row of the home screen: the constructor's ID picks one of five content
 * lists, and onBindViewHolder and getItemCount branch on that same ID. Binding fills a card with a
 * heading, a subtitle, a lock badge for unsubscribed items and a Picasso image sized from the
 * screen width, then sets a tap handler. Live-event and original-show taps hand control to
 * MainActivity. Subscribed playable items start LiveTVPlayerActivity with the stream URL and
 * metadata extras, then report the play through NetworkAuthCalls.activityLogger. Unsubscribed taps
 * open an upgrade dialog that leads to SettingsFragment, and several paths cast the context to
 * MainActivity, so it must be one.
 */
package com.teltavex.fighttv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.AppFunctions;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.home.MostPopularShows;
import com.teltavex.fighttv.model.home.OriginalShows;
import com.teltavex.fighttv.model.home.RecentlyAddedEpisode;
import com.teltavex.fighttv.model.home.RecentlyWatchedModel;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.parser.HomeParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * At most one of the five list fields is set, the one matching ID, and the rest stay null. Code
 * that reads a list must therefore test ID first, as onBindViewHolder and getItemCount do.
 */
class HomeLiveEventsRecyclerAdapter extends RecyclerView.Adapter<HomeLiveEventsRecyclerAdapter.SimpleViewHolder> {

    private List<LiveEventModel> liveEventModels;
    private List<RecentlyWatchedModel> recentlyWatched;
    private List<MostPopularShows> mostPopularShowsList;
    private List<OriginalShows> originalShowsList;
    private List<RecentlyAddedEpisode> recentlyAddedEpisodeList;
    /**
     * Used for resources, Picasso and starting activities, and cast to MainActivity in tap
     * handlers and the upgrade dialog.
     */
    private Context context;
    private int ID = 0;

    /**
     * object must be a List of the element type matching ID. The casts are unchecked, so a
     * mismatched list fails only later, with ClassCastException, when an element is read.
     */
    HomeLiveEventsRecyclerAdapter(Context context, Object object, int ID, String strHeader) {
        // Static field, so MainActivity sees the header of whichever adapter was constructed last,
        // whatever row is on screen.
        MainActivity.seriesName = strHeader;
        // ID selects which list backs this adapter
        if (ID == Constants.HOME_LIVE_EVENTS)
            this.liveEventModels = (List<LiveEventModel>) object;
        else if (ID == Constants.HOME_RECENTLY_WATCHED)
            this.recentlyWatched = (List<RecentlyWatchedModel>) object;
        else if (ID == Constants.HOME_MOST_POPULAR)
            this.mostPopularShowsList = (List<MostPopularShows>) object;
        else if (ID == Constants.HOME_FIGHT_ORIGINAL_SHOWS)
            this.originalShowsList = (List<OriginalShows>) object;
        else if (ID == Constants.HOME_RECENTLY_ADDED_EPISODE)
            this.recentlyAddedEpisodeList = (List<RecentlyAddedEpisode>) object;

        this.context = context;
        this.ID = ID;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_live_shows_layout, parent, false);
        return new SimpleViewHolder(view);
    }

    /**
     * Works in two phases: the ID branch fills headingText, strSubTextValue and imageUrl and sets
     * the tap listener, then the shared tail cleans the texts, hides empty ones and loads the
     * image. Listeners capture the bound position, and since getItemViewType returns position, a
     * holder is only ever rebound to that same position.
     */
    @Override
    public void onBindViewHolder(SimpleViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Empty defaults mean an ID with no matching branch, or a null list, leaves both text
        // views hidden.
        String headingText = "";
        String strSubTextValue = "";
        String imageUrl = "";
        if (liveEventModels != null && ID == Constants.HOME_LIVE_EVENTS) {
            headingText = liveEventModels.get(position).getEventName();
            strSubTextValue= AppFunctions.getFormattedTimeWithDay(liveEventModels.get(position).getEventDate());
            imageUrl = liveEventModels.get(position).getImg_16x9_md();
            // Live events never show the lock, whatever the subscription state.
            holder.imgLock.setVisibility(View.GONE);
            // A live-event tap opens the live events screen through MainActivity rather than
            // starting the player.
            holder.showImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).setLiveEventsFragment();
                }
            });


        } else if (recentlyWatched != null && ID == Constants.HOME_RECENTLY_WATCHED) {
            holder.imgPlay.setVisibility(View.VISIBLE);
            strSubTextValue = recentlyWatched.get(position).getMedia_title();
            headingText = recentlyWatched.get(position).getShow_name();
            imageUrl = recentlyWatched.get(position).getMedia_image();
            // Copied into final locals so the anonymous click listener can capture them.
            final String dashUrlLive = recentlyWatched.get(position).getMedia_url_dash();
            final String title = recentlyWatched.get(position).getMedia_title();
            final String duration;
            // Stays "0" when the duration is null, "-" or empty, so the player then gets "0".
            String value = "0";
            // duration is given in seconds; the player expects milliseconds
            if (recentlyWatched.get(position).getDuration()!= null &&
                    !recentlyWatched.get(position).getDuration().equalsIgnoreCase("-") &&
                    !recentlyWatched.get(position).getDuration().equalsIgnoreCase(""))
                value = String.valueOf((Integer.parseInt(recentlyWatched.get(position).getDuration()))*1000);
            // Example: "1800" becomes "1800000". Text that is not an integer makes
            // Integer.parseInt throw NumberFormatException during binding. The product is int
            // arithmetic, so values above 2147483 seconds wrap around.
            duration = value;
            final String desc = recentlyWatched.get(position).getDescription();
            final String episodeNo = recentlyWatched.get(position).getEpisode_id();
            final String headingTextFinal = headingText;
            // Built from the whole recentlyWatched list on every bind. It is passed to the player
            // as the recommendation list and indexed at position for logging.
            final List<EpisodeData> episodeDataList = HomeParser.getEpisodeDataListFromRecently(recentlyWatched);
            // Both branches set visibility explicitly, so the badge always matches the current
            // item's subscription state.
            if (recentlyWatched.get(position).isContentSubscribed()){
                holder.imgLock.setVisibility(View.GONE);
            }else {
                holder.imgLock.setVisibility(View.VISIBLE);
            }
            holder.showImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subscription is read again from the list at tap time, not taken from the
                    // state shown at bind time.
                    if (recentlyWatched.get(position).isContentSubscribed()) {

                        // A null or empty URL gets the localized no-URL alert. So does the literal
                        // "NA" in any letter case, caught by the inner check.
                        if (dashUrlLive !=null && !dashUrlLive.isEmpty()) {
                            if (!dashUrlLive.equalsIgnoreCase("NA")) {
                                // Explicit component with the DASH URL as data. The media title
                                // fills both channel_name and callLetter, and the show name goes
                                // to channel_show.
                                Intent mpdIntent = new Intent(context, LiveTVPlayerActivity.class)
                                        .setData(Uri.parse(dashUrlLive))
                                        .putExtra("content_id", "")
                                        .putExtra("episode_number", episodeNo)
                                        .putExtra("channel_name", title)
                                        .putExtra("show_description", desc)
                                        .putExtra("duration", duration)
                                        .putExtra("callLetter", title)
                                        .putExtra("channel_show", headingTextFinal)
                                        .putExtra("recommendation_shows", (Serializable) episodeDataList)
                                        .putExtra("activity_from", false)
                                        .putExtra("media_type", "PLAY_LIVE_SHOW")
                                        .putExtra("provider", "");

                                // The action string is set as well, although the class already
                                // fixes the target activity.
                                mpdIntent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                                context.startActivity(mpdIntent);

                                // Logging runs after the player starts. Every field comes from
                                // episodeDataList at the tapped position, so it relies on
                                // HomeParser returning entries in the same order as
                                // recentlyWatched.
                                Map<String, String> param = new HashMap<>();
                                param.put("channelid", "");
                                param.put("showid", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
                                param.put("episodeid", episodeDataList.get(position).getBusEpisodeId());
                                param.put("airingdate", episodeDataList.get(position).getEpisodeCore().getOriginalAirDate());
                                param.put("mediaurl", episodeDataList.get(position).getEpisodeCore().getEpisodeHlsUrl());
                                param.put("mediaimage", episodeDataList.get(position).getEpisodeCore().getImg16x9Md());
                                param.put("mediatitle", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
                                param.put("eventid", "");
                                // toString is called on the DASH URL, so it must be non-null here
                                // or the tap throws NullPointerException.
                                param.put("mediaurldash", episodeDataList.get(position).getEpisodeCore().getEpisodeDashUrl().toString());
                                param.put("description", episodeDataList.get(position).getEpisodeCore().getEpisodeDescription());
                                param.put("showname", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
                                param.put("episodename", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
                                param.put("eventname", "");

                                // Reported under the event name "PLAY_LIVE_SHOW" with the map
                                // built above.
                                NetworkAuthCalls.activityLogger(context, "PLAY_LIVE_SHOW", param);

                            }else{
                                AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.no_url_available)));
                            }
                        }else{
                            AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.no_url_available)));
                        }
                    } else {
                        // The entitlement message is passed untranslated; showUpgradeAlertDialog
                        // localizes it.
                        showUpgradeAlertDialog(context, context.getString(R.string.str_entitlement_message));
                    }
                }
            });

        } else if (ID == Constants.HOME_MOST_POPULAR && mostPopularShowsList != null) {
            holder.imgPlay.setVisibility(View.VISIBLE);
            // Appending "" turns a null show name into the string "null", which the shared tail
            // then blanks.
            headingText = mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getEpisodeShowName() + "";
            strSubTextValue = mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getShowName();
            imageUrl = mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getImg_16x9_md();
            if (mostPopularShowsList.get(position).isContentSubscribed()){
                holder.imgLock.setVisibility(View.GONE);
            }else {
                holder.imgLock.setVisibility(View.VISIBLE);
            }
            holder.showImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mostPopularShowsList.get(position).isContentSubscribed()) {
                        // Built at tap time, unlike the recently-watched branch, which builds its
                        // list on every bind.
                        final List<EpisodeData> episodeDataList = HomeParser.getEpisodeDataListFromMostPopular(mostPopularShowsList);
                        // The DASH URL is parsed without the null, empty or "NA" checks of the
                        // recently-watched branch, and duration is always "0".
                        Intent mpdIntent = new Intent(context, LiveTVPlayerActivity.class)
                                .setData(Uri.parse(mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getDashUrl()))
                                .putExtra("content_id", "")
                                .putExtra("episode_number", mostPopularShowsList.get(position).getMostPopularShowDetail().getBusEpisodeId())
                                .putExtra("channel_name", mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getShowName())
                                .putExtra("show_description", mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getShowDescription())
                                .putExtra("duration", "0")
                                .putExtra("callLetter", mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getShowName())
                                .putExtra("channel_show", mostPopularShowsList.get(position).getMostPopularShowDetail().getCoreDetail().getEpisodeShowName())
                                .putExtra("recommendation_shows", (Serializable) episodeDataList)
                                .putExtra("activity_from", false)
                                .putExtra("media_type", "PLAY_LIVE_SHOW")
                                .putExtra("provider", "");

                        mpdIntent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                        context.startActivity(mpdIntent);

                        // Same parameter keys as the other playback branches, again indexed at
                        // position in the parsed list.
                        Map<String, String> param = new HashMap<>();
                        param.put("channelid", "");
                        param.put("showid", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
                        param.put("episodeid", episodeDataList.get(position).getBusEpisodeId());
                        param.put("airingdate", episodeDataList.get(position).getEpisodeCore().getOriginalAirDate());
                        param.put("mediaurl", episodeDataList.get(position).getEpisodeCore().getEpisodeHlsUrl());
                        param.put("mediaimage", episodeDataList.get(position).getEpisodeCore().getImg16x9Md());
                        param.put("mediatitle", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
                        param.put("eventid", "");
                        param.put("mediaurldash", episodeDataList.get(position).getEpisodeCore().getEpisodeDashUrl().toString());
                        param.put("description", episodeDataList.get(position).getEpisodeCore().getEpisodeDescription());
                        param.put("showname", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
                        param.put("episodename", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
                        param.put("eventname", "");

                        NetworkAuthCalls.activityLogger(context, "PLAY_LIVE_SHOW", param);
                    } else {
                        // Same upgrade path as the other locked rows.
                        showUpgradeAlertDialog(context, context.getString(R.string.str_entitlement_message));
                    }
                }
            });

        } else if (ID == Constants.HOME_FIGHT_ORIGINAL_SHOWS && originalShowsList != null) {

            // Original shows display only a 2x3 poster: both texts are empty, so the shared tail
            // hides both text views.
            headingText = "";
            strSubTextValue = "";
            imageUrl = originalShowsList.get(position).getCoreDetail().getImg_2x3_md();
            holder.imgLock.setVisibility(View.GONE);
            holder.showImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Converts just the tapped original into ShowsData and opens its synopsis
                    // through MainActivity.
                    ShowsData showData = HomeParser.getShowDataFromHomeOriginal(originalShowsList.get(position));
                    ((MainActivity) context).setOnDemandSynopsisFragment(showData);
                }
            });
            // Sets the subtitle to one line even though its text is empty here.
            holder.showSubText.setLines(1);

        } else if (ID == Constants.HOME_RECENTLY_ADDED_EPISODE && recentlyAddedEpisodeList != null) {
            // As in the popular branch, a null show name becomes "null" and is blanked later.
            headingText = recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getEpisodeShowName() + "";
            strSubTextValue = recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getEpisodeName();
            imageUrl = recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getImg16x9Md();
            holder.imgPlay.setVisibility(View.VISIBLE);
            if (recentlyAddedEpisodeList.get(position).isContentSubscribed()){
                holder.imgLock.setVisibility(View.GONE);
            }else {
                holder.imgLock.setVisibility(View.VISIBLE);
            }
            holder.showImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recentlyAddedEpisodeList.get(position).isContentSubscribed()) {
                        // Built fresh on each tap from the whole recently-added list.
                        final List<EpisodeData> episodeDataList = HomeParser.getEpisodeDataListFromEpisode(recentlyAddedEpisodeList);
                        // media_type here is "LOGGER_PLAY_EPISODE_RECENTLY", while the activity
                        // log below still uses the event name "PLAY_LIVE_SHOW".
                        Intent mpdIntent = new Intent(context, LiveTVPlayerActivity.class)
                                .setData(Uri.parse(recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getEpisodeDashUrl().toString()))
                                .putExtra("content_id", "")
                                .putExtra("episode_number", recentlyAddedEpisodeList.get(position).getEpisodeData().getBusEpisodeId())
                                .putExtra("channel_name", recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getEpisodeName())
                                .putExtra("show_description", recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getEpisodeDescription())
                                .putExtra("duration", "0")
                                .putExtra("callLetter", recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getEpisodeName())
                                .putExtra("channel_show", recentlyAddedEpisodeList.get(position).getEpisodeData().getEpisodeCore().getEpisodeShowName())
                                .putExtra("recommendation_shows", (Serializable) episodeDataList)
                                .putExtra("activity_from", false)
                                .putExtra("media_type", "LOGGER_PLAY_EPISODE_RECENTLY")
                                .putExtra("provider", "");

                        // Same action string as the other player launches.
                        mpdIntent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                        context.startActivity(mpdIntent);

                        // Like the other branches, this reads the parsed list at the tapped
                        // position, so the parsed order must match recentlyAddedEpisodeList.
                        Map<String, String> param = new HashMap<>();
                        param.put("channelid", "");
                        param.put("showid", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
                        param.put("episodeid", episodeDataList.get(position).getBusEpisodeId());
                        param.put("airingdate", episodeDataList.get(position).getEpisodeCore().getOriginalAirDate());
                        param.put("mediaurl", episodeDataList.get(position).getEpisodeCore().getEpisodeHlsUrl());
                        param.put("mediaimage", episodeDataList.get(position).getEpisodeCore().getImg16x9Md());
                        param.put("mediatitle", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
                        param.put("eventid", "");
                        param.put("mediaurldash", episodeDataList.get(position).getEpisodeCore().getEpisodeDashUrl().toString());
                        param.put("description", episodeDataList.get(position).getEpisodeCore().getEpisodeDescription());
                        param.put("showname", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
                        param.put("episodename", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
                        param.put("eventname", "");

                        // Logged after startActivity, so the log call does not wait for the player
                        // to open.
                        NetworkAuthCalls.activityLogger(context, "PLAY_LIVE_SHOW", param);
                    } else {
                        // Unsubscribed recently-added episodes also route to the upgrade dialog.
                        showUpgradeAlertDialog(context, context.getString(R.string.str_entitlement_message));
                    }
                }
            });

        }

        // number of items visible across the screen width
        double widthDivider = 5.0;
        // When the portrait_only resource is true, 2.5 cards fit across instead of 5.0. Example: a
        // 1080 px width gives 432 px per card, and a 1920 px width gives 384 px.
        if (context.getResources().getBoolean(R.bool.portrait_only))
            widthDivider = 2.5;
        double widthActual = (MainActivity.getScreenWidth(context) / widthDivider);
        // Height is always 0, so only the width is fixed. Picasso treats a 0 dimension as "keep
        // the aspect ratio".
        double heightActual = (widthActual * 0);

        // Null becomes "", and so does the literal text "null" in any case, which is what the + ""
        // concatenations above produce for missing names.
        if (headingText != null) {
            headingText = headingText.equalsIgnoreCase("null") ? "" : headingText;
        }else
            headingText= "";
        // The view is only ever hidden here, never made visible again. Because each position has
        // its own view type, a hidden view stays tied to the item that hid it.
        if(headingText.equalsIgnoreCase(""))
            holder.showHeading.setVisibility(View.GONE);
        holder.showHeading.setText(headingText);

        // Same cleaning as the heading: null or "null" becomes "", and an empty subtitle hides its
        // view.
        if (strSubTextValue != null) {
            strSubTextValue = ((strSubTextValue.equalsIgnoreCase("null")) ? "" : strSubTextValue);
        }else
            strSubTextValue = "";
        if(strSubTextValue.equalsIgnoreCase(""))
            holder.showSubText.setVisibility(View.GONE);
        holder.showSubText.setText(strSubTextValue);

        // Original shows recompute the width with their own divisor. Example: 1920 px / 5.5 ≈ 349
        // px, cast to 349. Portrait-only devices use 2.5 and the smaller placeholders.
        if (ID == Constants.HOME_FIGHT_ORIGINAL_SHOWS) {
            int placeHolderResId = R.drawable.ic_placeholder_vertical;
            int placeHolderResIdError = R.drawable.ic_placeholder_vertical_error;
            widthDivider = 5.5;
            if (context.getResources().getBoolean(R.bool.portrait_only)) {
                widthDivider = 2.5;
                placeHolderResId = R.drawable.ic_placeholder_vertical_small;
                placeHolderResIdError = R.drawable.ic_placeholder_vertical_small_error;
            }
            widthActual = (MainActivity.getScreenWidth(context) / widthDivider);
            heightActual = (widthActual * 0);
            // The placeholder shows while loading and the error drawable replaces it if loading
            // fails. resize uses the recomputed width with height 0.
            Picasso.with(context).
                    load(imageUrl).
                    placeholder(placeHolderResId).
                    error(placeHolderResIdError).
                    resize((int) widthActual, (int) heightActual).
                    into(holder.showImage);
            // Sets three lines on the heading, though for this row the heading is empty and
            // already hidden.
            holder.showHeading.setLines(3);
        } else {
            // Other rows use the wider small or phone placeholders and the width from the 5.0 or
            // 2.5 divisor computed above.
            int placeHolderResId = R.drawable.ic_placeholder_small;
            int placeHolderResIdError = R.drawable.ic_placeholder_small_error;
            if(context.getResources().getBoolean(R.bool.portrait_only)){
                placeHolderResId =R.drawable.ic_placeholder_phone;
                placeHolderResIdError = R.drawable.ic_placeholder_phone_error;
            }
            Picasso.with(context).
                    load(imageUrl).resize((int) widthActual, (int) heightActual).
                    placeholder(placeHolderResId).
                    error(placeHolderResIdError).
                    into(holder.showImage);

        }
        // The image is made visible on every bind, whichever branch ran.
        holder.showImage.setVisibility(View.VISIBLE);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow position rather than the content at it.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list matching ID. That list must be non-null, or this throws
        // NullPointerException.
        if (ID == Constants.HOME_LIVE_EVENTS)
            return liveEventModels.size();
        else if (ID == Constants.HOME_RECENTLY_WATCHED)
            return recentlyWatched.size();
        else if (ID == Constants.HOME_MOST_POPULAR)
            return mostPopularShowsList.size();
        else if (ID == Constants.HOME_FIGHT_ORIGINAL_SHOWS)
            return originalShowsList.size();
        else if (ID == Constants.HOME_RECENTLY_ADDED_EPISODE)
            return recentlyAddedEpisodeList.size();
        // Reached only for an ID outside the five handled ones.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type. RecyclerView pools holders by type, so holders
        // are never shared between positions, and onCreateViewHolder runs for each newly seen
        // position.
        return position;
    }

    /**
     * Caches the card's views once, so binding does not repeat findViewById.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        private TextView showHeading;
        private ImageView showImage;
        private ImageView imgPlay;
        private TextView showSubText;
        private ImageView imgLock;

        private SimpleViewHolder(View view) {
            super(view);
            showHeading= (TextView) view.findViewById(R.id.tvHeading);
            showImage = (ImageView) view.findViewById(R.id.home_live_show_imageView);
            imgPlay = (ImageView) view.findViewById(R.id.home_play_imageView);
            showSubText = (TextView) view.findViewById(R.id.tvSubText);
            imgLock = (ImageView) view.findViewById(R.id.home_lock_imageView);
        }

    }


    /**
     * Shows a dialog titled with the app name and the localized msg. Update opens
     * SettingsFragment; Cancel only dismisses.
     */
    private void showUpgradeAlertDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(LanguageParser.getLanguageSpecificLabel(context,msg));
        builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.update)), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requires the context to be MainActivity, or the cast throws ClassCastException
                // on tap.
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();

                // With a non-empty back stack, the top entry is popped before Settings is added.
                // popBackStack is asynchronous, but it is queued before the commit that follows,
                // so Settings replaces the top entry instead of stacking over it.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    // The fragment is added, not replaced, into R.id.container. Its tag and
                    // back-stack name are both the class's simple name, so Back removes it.
                    fragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1),
                            SettingsFragment.class.getSimpleName()).addToBackStack(SettingsFragment.class.getSimpleName()).commit();

                } else {
                    fragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1),
                            SettingsFragment.class.getSimpleName()).addToBackStack(SettingsFragment.class.getSimpleName()).commit();
                }

            }
        });
        // A null listener means Cancel just dismisses the dialog.
        builder.setNegativeButton (android.R.string.cancel, null);
        builder.show();}
}
