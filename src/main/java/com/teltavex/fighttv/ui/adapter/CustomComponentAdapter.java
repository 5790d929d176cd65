/*
 * Pages a carousel of promo media taken from the first PromoComponentItem in the given list, and
 * inflates one view for each media entry when the pager asks for a position. Each entry's media
 * type picks an image layout or a video layout. Both layouts fill in a title, a description and a
 * background loaded with Picasso. Tapping the background opens a show synopsis, an event detail or
 * a web page. Video entries also get a play button that logs a CLICK_PROMO activity and then opens
 * either a YouTube player or the in-app stream player. Views are added to the container when
 * created and removed on destroy, and the view itself serves as the page key.
 */
package com.teltavex.fighttv.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.model.profile.PromoComponentItem;
import com.teltavex.fighttv.model.profile.PromoMedia;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;
import com.teltavex.fighttv.ui.activity.YoutubePlayerActivity;
import com.teltavex.fighttv.utils.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomComponentAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * Only element 0 is ever read, and its promo media list supplies every page, so a non-null
     * list must hold at least one item.
     */
    private ArrayList<PromoComponentItem> mediaListItems;

    /**
     * The context is used for inflating, for Picasso, for starting activities and for casting to
     * MainActivity in tap handlers, so show and event promos need it to be a MainActivity.
     */
    public CustomComponentAdapter(Context context, ArrayList<PromoComponentItem> mediaList) {
        mContext = context;
        this.mediaListItems = mediaList;
    }

    /**
     * The page count is the size of the first item's media list. A null list gives zero pages, so
     * the pager shows nothing.
     */
    @Override
    public int getCount() {
        if (mediaListItems != null) {
            return mediaListItems.get(0).getPromoMediaArrayList().size();
        }
        return 0;
    }

    /**
     * instantiateItem returns the inflated view itself as the key, so an identity check is enough
     * to match a page to its view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds the page for one media entry. The position indexes the first item's media list and is
     * final so the click listeners created here can read the entry again at tap time.
     */
    @TargetApi(21)
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The screen width in pixels becomes the Picasso target width, so backgrounds are scaled
        // to the width of the screen.
        double itemSize = MainActivity.getScreenWidth(mContext);

        // An entry whose media type equals Constants.MEDIA_IMAGE gets the static image layout. Any
        // other value falls through to the video layout with a play button.
        if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getMediaType() == Constants.MEDIA_IMAGE) {

        assert inflater != null;
        itemView = inflater.inflate(R.layout.single_image_component_item, container, false);

        ImageView imgCustomBackground = itemView.findViewById(R.id.imgCustomBackground);
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        TextView txtCustomDescription = itemView.findViewById(R.id.txtCustomDescription);
            // The image layout is searched for the same play icon and label ids as the video
            // layout, and both are hidden here.
            ImageView imgPlay = itemView.findViewById(R.id.imgPlay);
            imgPlay.setVisibility(View.GONE);
            TextView txtPlay = itemView.findViewById(R.id.txtPlay);
            txtPlay.setVisibility(View.GONE);

            // When the portrait_only boolean resource is set, image promos never show a
            // description. Otherwise the description is shown only when it has real text.
            if (mContext.getResources().getBoolean(R.bool.portrait_only)) {
                txtCustomDescription.setVisibility(View.GONE);
            } else {
                // A description that is null, empty or the literal text "null" in any case counts
                // as missing. For example, "NULL" hides the view just as an empty string does.
                if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc() != null &&
                        !mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc().equalsIgnoreCase("") &&
                        !mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc().equalsIgnoreCase("null")) {
                    txtCustomDescription.setVisibility(View.VISIBLE);
                    txtCustomDescription.setText(mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc());
                } else {
                    txtCustomDescription.setVisibility(View.GONE);
                }
            }

            // The title uses the same missing-value rule, but a missing title clears the text
            // instead of hiding the view.
            if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle() != null &&
                    !mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle().equalsIgnoreCase("") &&
                    !mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle().equalsIgnoreCase("null")) {
            txtTitle.setText(mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle());
        } else {
            txtTitle.setText("");
        }

            // Image backgrounds come from getUrl, while video promos use getImageUrl. Only null or
            // empty text falls back to the placeholder here, so a literal "null" value is still
            // handed to Picasso.
            if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getUrl() != null &&
                    !mediaListItems.get(0).getPromoMediaArrayList().get(position).getUrl().equalsIgnoreCase("")) {
                Picasso.with(mContext).
                        load(mediaListItems.get(0).getPromoMediaArrayList().get(position).getUrl()).
                        resize((int) itemSize, (int) (0.000 * itemSize)).placeholder(R.drawable.ic_placeholder_small).error(R.drawable.ic_placeholder_small_error).into(imgCustomBackground);
            } else {
                // With no URL, the larger ic_placeholder is set directly and no load is started.
                imgCustomBackground.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_placeholder, null));
            }

        // A tap on the background routes by promo type. The handler looks the entry up again
        // through the captured position.
        imgCustomBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TVSHOW is matched case-sensitively and opens the synopsis for the first entry of
                // the shows list, so that list must not be empty. EVENT, below, is matched
                // ignoring case.
                if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getType().equals("TVSHOW")) {
                    ((MainActivity) mContext).setOnDemandSynopsisFragment(mediaListItems.get(0).getPromoMediaArrayList().get(position).getShowsDataList().get(0));
                } else if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getType().equalsIgnoreCase("EVENT")) {
                        // An event with no detail entries shows a short toast instead of opening
                        // the detail screen.
                        if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getEventDetail().size() > 0) {
                            ((MainActivity) mContext).setLiveEventsDetailFragment(mediaListItems.get(0).getPromoMediaArrayList().get(position).getEventDetail());
                        } else {
                            Toast.makeText(mContext, R.string.no_data_available, Toast.LENGTH_SHORT).show();
                        }
                } else {
                    // Any other type treats the caption as the address to open in
                    // WebBrowserActivity. A null caption makes the tap do nothing.
                    if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption() != null) {
                        Intent browserIntent = new Intent(mContext, WebBrowserActivity.class);
                        browserIntent.putExtra("open_url", mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption());
                        mContext.startActivity(browserIntent);
                    }
                }
            }
        });
        } else {
                    // Video promos use their own layout, where the play icon is shown and the
                    // caption is displayed as text.
                    assert inflater != null;
            itemView = inflater.inflate(R.layout.single_video_component_item, container, false);

                ImageView imgCustomBackground = itemView.findViewById(R.id.imgCustomBackground);
                TextView txtCustomCaption = itemView.findViewById(R.id.txtCustomCaption);
                TextView txtTitle = itemView.findViewById(R.id.txtTitle);
                TextView txtCustomDescription = itemView.findViewById(R.id.txtCustomDescription);
                final ImageView imgPlay = itemView.findViewById(R.id.imgPlay);
                imgPlay.setVisibility(View.VISIBLE);
                TextView txtPlay = itemView.findViewById(R.id.txtPlay);
                txtPlay.setVisibility(View.GONE);

                if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle() != null &&
                        !mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle().equalsIgnoreCase("") &&
                        !mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle().equalsIgnoreCase("null")) {
                    txtTitle.setText(mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle());
                } else {
                    txtTitle.setText("");
                }

            if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc() != null &&
                    !mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc().equalsIgnoreCase("") &&
                    !mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc().equalsIgnoreCase("null")) {
                txtCustomDescription.setText(mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc());
            } else {
                txtCustomDescription.setText("");
            }

            // Caption, title and description in the video layout all use the null, empty or "null"
            // rule and fall back to empty text instead of hiding their views.
            if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption() != null &&
                    !mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption().equalsIgnoreCase("") &&
                    !mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption().equalsIgnoreCase("null")) {
                txtCustomCaption.setText(mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption());
            } else {
                txtCustomCaption.setText("");
            }

                // The thumbnail comes from getImageUrl, because getUrl holds the media address
                // that the play button plays.
                if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getImageUrl() != null &&
                        !mediaListItems.get(0).getPromoMediaArrayList().get(position).getImageUrl().equalsIgnoreCase("") &&
                        !mediaListItems.get(0).getPromoMediaArrayList().get(position).getImageUrl().equalsIgnoreCase("null")) {
                    Picasso.with(mContext).
                            load(mediaListItems.get(0).getPromoMediaArrayList().get(position).getImageUrl()).
                            resize((int) itemSize, (int) (0.000 * itemSize)).placeholder(R.drawable.ic_placeholder_small).error(R.drawable.ic_placeholder_small_error).into(imgCustomBackground);
                } else {
                    imgCustomBackground.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_placeholder, null));
                }

            // The stream address and description are read once while the page is built and
            // captured by the play listener.
            final String hlsUrl = mediaListItems.get(0).getPromoMediaArrayList().get(position).getUrl();
            final String desc = mediaListItems.get(0).getPromoMediaArrayList().get(position).getDesc();

            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before playback a CLICK_PROMO activity is logged. Only the media address is
                    // filled in and the title is fixed as Promo, while every other key is sent as
                    // an empty string.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("channelid", "");
                    param.put("showid", "");
                    param.put("episodeid", "");
                    param.put("airingdate", "");
                    param.put("mediaurl", hlsUrl);
                    param.put("mediaimage", "");
                    param.put("mediatitle", "Promo");
                    param.put("eventid", "");
                    param.put("mediaurldash", "");
                    param.put("episodeid", "");
                    param.put("description", "");
                    param.put("showname", "");
                    param.put("episodename", "");
                    param.put("eventname", "");
                    NetworkAuthCalls.activityLogger(mContext, "CLICK_PROMO", param);

                    // A null result from Validator means the address is not recognised as a
                    // YouTube link, so it is parsed as a Uri and played in LiveTVPlayerActivity.
                    // Otherwise the extracted video id goes to YoutubePlayerActivity.
                    if (Validator.getYoutubeVideoIdFromURL(hlsUrl) == null) {
                        Intent i = new Intent(mContext, LiveTVPlayerActivity.class);
                        // The description is passed both as show_description and as callLetter,
                        // and the title as channel_show. activity_from false and media_type
                        // CLICK_PROMO are the other extras with values, and the rest are empty.
                        i.setData(Uri.parse(hlsUrl)).putExtra("content_id", "").putExtra("episode_number", "").
                                putExtra("channel_name", "").putExtra("show_description", desc).putExtra("duration", "").putExtra("callLetter", desc).
                                putExtra("channel_show", mediaListItems.get(0).getPromoMediaArrayList().get(position).getTitle()).putExtra("recommendation_shows", "").putExtra("activity_from", false).
                                putExtra("media_type", "CLICK_PROMO").putExtra("provider", "");

                        i.setAction("com.google.android.exoplayer.demo.action.VIEW");
                        mContext.startActivity(i);
                    } else {
                        Intent ytIntent = new Intent(mContext, YoutubePlayerActivity.class)
                                .putExtra("youtube_url", Validator.getYoutubeVideoIdFromURL(hlsUrl));
                        mContext.startActivity(ytIntent);
                    }
                }
            });

            // Background taps on video promos follow the same type routing as image promos, except
            // that an EVENT passes its detail list on directly with no size check or toast.
            imgCustomBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getType().equals("TVSHOW")) {
                        ((MainActivity) mContext).setOnDemandSynopsisFragment(mediaListItems.get(0).getPromoMediaArrayList().get(position).getShowsDataList().get(0));
                    } else if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getType().equalsIgnoreCase("EVENT")) {
                        ((MainActivity) mContext).setLiveEventsDetailFragment(mediaListItems.get(0).getPromoMediaArrayList().get(position).getEventDetail());
                    } else {
                        if (mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption() != null) {
                            Intent browserIntent = new Intent(mContext, WebBrowserActivity.class);
                            browserIntent.putExtra("open_url", mediaListItems.get(0).getPromoMediaArrayList().get(position).getCaption());
                            mContext.startActivity(browserIntent);
                        }
                    }
                }
            });
        }

        // The page has to be attached to the container before it is returned, and destroyItem
        // later removes this same view.
        container.addView(itemView);

        return itemView;
    }

    /**
     * The object is the view returned by instantiateItem, so removing it detaches exactly that
     * page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
