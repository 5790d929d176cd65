/*
 * Binds each on-demand show in a list to a card row showing its title, description, localized
 * action labels, average and user ratings and an artwork image. Four tap targets act on the show
 * at that row: the artwork hands it to MainActivity, the trailer label and the play button open
 * LiveTVPlayerActivity with the trailer or the full HLS URL, and the share label opens a system
 * chooser. Moving the star bar posts the user's rating to a web service, and a successful reply is
 * reported to the owning OnDemandMainFragment. The context must be a MainActivity, because the
 * artwork click casts it.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.OnDemandMainFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnDemandMainListAdapterNew extends RecyclerView.Adapter<OnDemandMainListAdapterNew.SimpleViewHolder>
{
    /**
     * Held by reference, not copied: every bind and every click reads it by position, so whoever
     * changes the list must also notify the adapter.
     */
    private List<ShowsData> showsDataList;
    /**
     * Used for resources, Picasso, starting activities, dialogs and toasts, and cast to
     * MainActivity when the artwork is tapped.
     */
    private Context context;

    /**
     * Told through onRatingChangedListener after each rating post that succeeds.
     */
    private OnDemandMainFragment onDemandMainFragment;

    public OnDemandMainListAdapterNew(Context context, List<ShowsData> showsDataList, OnDemandMainFragment onDemandMainFragment)
    {
        this.context = context;
        this.showsDataList = showsDataList;
        this.onDemandMainFragment = onDemandMainFragment;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params are resolved, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.on_demand_parent_list_item_new, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        // set title of the each on-demand
        holder.textViewOnDemandTitle.setText(showsDataList.get(position).getCoreDetails().getShowName());
        // set description of the each on-demand
        holder.textViewOnDemandDescription.setText(showsDataList.get(position).getCoreDetails().getShowDescription());
        // set other labels
        holder.textViewOnDemandPlayTrailer.setText(LanguageParser.getLanguageSpecificLabel(context,
                context.getString(R.string.play_trailer)));
        holder.textViewOnDemandShare.setText(LanguageParser.getLanguageSpecificLabel(context,
                context.getString(R.string.share)));
        holder.textViewOnDemandRateThis.setText(LanguageParser.getLanguageSpecificLabel(context,
                context.getString(R.string.rate_this)));

        // set rating
        if (holder.textViewOnDemandRating != null)
        {
            // The average rating string is parsed and shown with one decimal, so "3.5" becomes
            // "3.5/5" and "4" becomes "4.0/5". String.format uses the default locale, so the
            // decimal separator can be a comma.
            holder.textViewOnDemandRating.setText(String.format("%.1f", Float.parseFloat(showsDataList.get(position).getCoreDetails().getRating())) + "/5");
        }

        // set user rating
        if (showsDataList.get(position).getUserRating() != null)
        {
            holder.ondemand_star_rating.setRating(Float.parseFloat(showsDataList.get(position).getUserRating()));
        }

        // A rating change the user makes sends a rating request for the show at this position;
        // the bar's own setRating on a later bind sends nothing.
        holder.ondemand_star_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                // call api to set rating
                if (fromUser)
                    setShowRating(showsDataList.get(position), holder.ondemand_star_rating.getRating());
            }
        });

        // using this condition to change the card item view
        if (context.getResources().getBoolean(R.bool.portrait_only))
        {
            int width = MainActivity.getScreenWidth(context);
            // The height is the screen width less 20 dp of side space, multiplied by
            // Constants.HEIGHT_ADJUSTMENT.
            holder.imageViewLiveEventIcon.getLayoutParams().height = (int) ((width - AppUtils.dpToPx(context, 20)) * Constants.HEIGHT_ADJUSTMENT);
            holder.imageViewLiveEventIcon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.imageViewLiveEventIcon.requestLayout();
        }

        // Load image from showsDataList and set it into imageViewLiveEventIcon
        if (holder.imageViewLiveEventIcon != null && showsDataList.get(position).getCoreDetails().getImg16x9Md() != null)
        {
            // A blank or whitespace-only URL loads the placeholder drawable as the image itself
            // rather than requesting an empty path.
            if (showsDataList.get(position).getCoreDetails().getImg16x9Md().trim().length() == 0)
            {
                Picasso.with(context).load(R.drawable.ic_placeholder)
                        .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error)
                        .into(holder.imageViewLiveEventIcon);
            }
            else
            {
                Picasso.with(context).load(showsDataList.get(position).getCoreDetails().getImg16x9Md())
                        .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error)
                        .into(holder.imageViewLiveEventIcon);
            }
        }

        // This casts the context, so the adapter fails on this tap if it was built with any
        // context other than MainActivity.
        holder.imageViewLiveEventIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // on click of on-demand item, hand the show over to MainActivity
                ((MainActivity)context).onDemandViewAllGridItemClick(showsDataList.get(position));
            }
        });

        // The trailer label plays the trailer URL from the core details.
        holder.textViewOnDemandPlayTrailer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Calling player activity
                callPlayerActivity(showsDataList.get(position), showsDataList.get(position).getCoreDetails().getHlsUrlTrailer());
            }
        });

        // The play button plays the show's own HLS URL, not the trailer.
        holder.imageViewPlayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Calling player activity
                callPlayerActivity(showsDataList.get(position), showsDataList.get(position).getHlsUrl());
            }
        });

        holder.textViewOnDemandShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The shared text is the show name, a blank line, the short description, and then
                // a line pointing to the app's store listing.
                String textToBeShared = "In am watching " +showsDataList.get(position).getCoreDetails().getShowName() + "\n\n"
                        +showsDataList.get(position).getCoreDetails().getShowShortDescription()
                        + "\n" + "Open in App https://play.google.com/store/apps/details?id=com.teltavex.fighttv";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        context.getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToBeShared);

                // The chooser is built only if at least one activity can take a plain-text
                // ACTION_SEND; otherwise a toast is shown instead.
                if (sharingIntent.resolveActivity(context.getPackageManager())!=null) {
                    Intent openInChooser = Intent.createChooser(sharingIntent, "Share using");

                    // Lists every activity that can handle the generic send intent so that
                    // selected ones can get explicit intents of their own.
                    List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sharingIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Extract the label, append it, and repackage it in a LabeledIntent
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Only packages whose names contain one of four fixed substrings get their
                        // own explicit intent; all other apps appear only through the generic
                        // chooser list.
                        if(packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("android.gm")
                                || packageName.contains("instagram"))
                        {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, textToBeShared);
                            // For the package matching "android.gm", a fixed subject is added and
                            // the type becomes message/rfc822.
                            if(packageName.contains("android.gm")) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Fight TV");
                                intent.setType("message/rfc822");
                            }
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(context.getPackageManager()), ri.icon));
                        }
                    }
                    LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
                    // The explicit labeled intents are added to the chooser as extra initial
                    // entries, next to the apps that match the generic intent.
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                    context.startActivity(openInChooser);
                } else {
                    Toast.makeText(context, "No app found on your phone which can perform this action", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    * this method will call the exo player for both trailer and episode
    * */
    private void callPlayerActivity(ShowsData showsDataModel, String hlsUrl)
    {
        // Both a null URL and the literal text "null" (in any case) lead to the same no-URL alert
        // and not to the player.
        if(hlsUrl != null)
        {
            if (!hlsUrl.equalsIgnoreCase("null"))
            {
                Intent i = new Intent(context, LiveTVPlayerActivity.class);
                // The player receives the URL as the intent data, plus show details as extras.
                // Duration, recommendations and provider are always empty strings, and the media
                // type is always PLAY_CATCHUP_SHOW.
                i.setData(Uri.parse(hlsUrl))
                        .putExtra("content_id", showsDataModel.getCoreDetails().getBusId())
                        .putExtra("episode_number", showsDataModel.getCoreDetails().getEpisodeCount())
                        .putExtra("channel_name", showsDataModel.getCoreDetails().getShowName())
                        .putExtra("show_description", showsDataModel.getCoreDetails().getShowShortDescription())
                        .putExtra("duration", "")
                        .putExtra("callLetter", showsDataModel.getCoreDetails().getShowName())
                        .putExtra("channel_show", showsDataModel.getCoreDetails().getShowName())
                        .putExtra("recommendation_shows", "")
                        .putExtra("activity_from", false)
                        .putExtra("media_type", "PLAY_CATCHUP_SHOW")
                        .putExtra("provider", "");
                // The intent names LiveTVPlayerActivity explicitly, and this action string is set
                // on it as well.
                i.setAction("com.google.android.exoplayer.demo.action.VIEW");
                context.startActivity(i);
            }else
            {
                AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context,
                        context.getString(R.string.no_url_available)));
            }
        }else
        {
            AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context,
                    context.getString(R.string.no_url_available)));
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one, so a null list never reaches size()
        // here.
        return ((showsDataList == null || showsDataList.size() == 0) ? 0 : showsDataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder created for one position is never
        // rebound to another. onCreateViewHolder ignores the type and always inflates the same
        // layout.
        return position;
    }

    /**
     * Caches the row's views once per holder so binding does no view lookups.
     * textViewOnDemandRating may be null, and the bind checks for it.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView textViewOnDemandTitle;
        TextView textViewOnDemandDescription;
        TextView textViewOnDemandPlayTrailer;
        TextView textViewOnDemandShare;
        ImageView imageViewLiveEventIcon;
        ImageView imageViewPlayButton;

        TextView textViewOnDemandRateThis;

        TextView textViewOnDemandRating;

        RatingBar ondemand_star_rating;

        private SimpleViewHolder(View view)
        {
            super(view);

            textViewOnDemandTitle = (TextView) view.findViewById(R.id.textViewOnDemandTitle);
            textViewOnDemandRating = (TextView) view.findViewById(R.id.textViewOnDemandRating);
            textViewOnDemandRateThis = (TextView) view.findViewById(R.id.textViewOnDemandRateThis);
            textViewOnDemandDescription = (TextView) view.findViewById(R.id.textViewOnDemandDescription);
            textViewOnDemandShare = (TextView) view.findViewById(R.id.textViewOnDemandShare);
            textViewOnDemandPlayTrailer = (TextView) view.findViewById(R.id.textViewOnDemandPlayTrailer);
            imageViewLiveEventIcon = (ImageView) view.findViewById(R.id.imageViewLiveEventIcon);
            imageViewPlayButton = (ImageView) view.findViewById(R.id.imageViewPlayButton);
            ondemand_star_rating = (RatingBar) view.findViewById(R.id.ondemand_star_rating);
        }
    }

    /**
     * Posts the user's rating for one show as JSON. On success it logs the reply and notifies the
     * fragment; on failure it shows a toast. The call is asynchronous, so the bar already shows
     * the new value before the server answers.
     */
    private void setShowRating(final ShowsData showsData, float rating) {

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The endpoint is the base URL resource followed by the rating path resource.
        final String url = context.getString(R.string.WS_BASE_URL)
                + context.getString(R.string.WS_ONDEMAND_SET_USER_RATING);

        // The request identifies the business unit and the consumer from their sessions, the show
        // by its id, and always marks this as an active "RATE" activity on content of type "show".
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("consumerid", UserSession.getConsumerId(context));
        param.put("contentid", showsData.getShowId());
        param.put("contenttypeid", "show");
        param.put("activity", "RATE");
        param.put("rating", rating);
        param.put("activeflag", "Y");

        networkAPIInterface.createAQueryConnection(context, url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                Log.d("OnDemand", result);
                // The fragment is told only when the server replies; a failed request gives just a
                // toast and leaves the bar showing the new value.
                onDemandMainFragment.onRatingChangedListener();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                Toast.makeText(context, R.string.str_error_in_rating, Toast.LENGTH_SHORT).show();
            }
        }, param, Constants.METHOD_POST_JSON);
    }

}
