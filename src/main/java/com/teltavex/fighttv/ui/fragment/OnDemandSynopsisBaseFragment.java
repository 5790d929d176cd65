/*
 * Shows the synopsis screen for one on-demand show: its title, description and header image, the
 * average and user star ratings, share and trailer actions, and a play button for the first
 * episode. Creating the view inflates the layout, binds the widgets, wires the listeners and then
 * fills the screen from the ShowsData given to newInstance. Filling the screen starts a chain of
 * two network calls, average rating then user rating. Only the second response adds a child
 * fragment, seasons or suggestions depending on the show. The seasons child is given this fragment
 * as its OnDemandUrlReceivedListener, so an episode list can come back for the play button. Moving
 * the star bar posts the rating to the service.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.interfaces.OnDemandUrlReceivedListener;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.ondemand.rating.consumer.ConsumerRatingMain;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget references are valid only between onCreateView and the view's destruction. Three data
 * fields hold the rest: the show passed in, the parsed user rating that setShowRating reads, and
 * the episode list received through getPlayUrl.
 */
public class OnDemandSynopsisBaseFragment extends BaseFragment implements OnDemandUrlReceivedListener{

    /**
     * backButtonText and ondemand_synopsis_back_button_text are looked up with the same view id,
     * so both fields hold the same widget.
     */
    private CustomTextView backButtonText, showDetails, headingTextView, ratingTextView,rateThisTv,tvShareText,ondemand_synopsis_back_button_text;
    private ImageView showImageView, backArrow;
    private ShowsData mainShowsData;
    private RatingBar ratingBar;
    private LinearLayout shareIcon;
    /**
     * Null until the user-rating response has been parsed by Gson. setShowRating reads it to
     * decide whether an existing association id goes with the request.
     */
    private ConsumerRatingMain consumerRatingMain;
    /**
     * Set only through getPlayUrl. The play button reads it on each click, but its visibility uses
     * the value present when the view was inflated.
     */
    private List<EpisodeData> episodeDataList;

    /**
     * Builds the fragment with no show. setShowDataOnScreen then loads only the placeholder image,
     * and no rating request or child fragment follows.
     */
    public static OnDemandSynopsisBaseFragment newInstance() {
        OnDemandSynopsisBaseFragment fragment = new OnDemandSynopsisBaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The show is stored in a field, not in the arguments Bundle, so only this instance holds it.
     * An instance rebuilt from its arguments alone starts with a null show.
     */
    public static OnDemandSynopsisBaseFragment newInstance(ShowsData showsData) {
        OnDemandSynopsisBaseFragment fragment = new OnDemandSynopsisBaseFragment();
        fragment.mainShowsData = showsData;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getViews binds every widget field before the labels are set and before
        // setShowDataOnScreen runs, because that method starts network callbacks that later write
        // to ratingTextView and ratingBar.
        View view = inflater.inflate(R.layout.fragment_on_demand_synopsis, container, false);
        getViews(view);
        tvShareText.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.share)));
        rateThisTv.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getActivity().getString(R.string.rate_this)));
        ondemand_synopsis_back_button_text.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getActivity().getString(R.string.back)));
        setOnclickListeners();
        setShowDataOnScreen();
        return view;
    }

    /**
     * With a show, this fills the title and description, picks and sizes the header image, and
     * starts the rating chain. Without one, only the placeholder image is loaded.
     */
    private void setShowDataOnScreen() {
        if (mainShowsData != null) {

            headingTextView.setText(mainShowsData.getCoreDetails().getShowName());
            // The show name is also written to a static field on MainActivity, which is shared
            // state that outlives this fragment.
            MainActivity.seriesName = mainShowsData.getCoreDetails().getShowName();

            showDetails.setText(mainShowsData.getCoreDetails().getShowDescription());

            String imageUrl;
            // The portrait_only resource flag picks between two image fields of the show: the
            // plain 16:9 medium image when the flag is true, and the gradient variant otherwise.
            if (getResources().getBoolean(R.bool.portrait_only))
            {
                imageUrl = mainShowsData.getCoreDetails().getImg16x9Md();
            }
            else
            {
                imageUrl = mainShowsData.getCoreDetails().getImg_16x9_md_gradient();
            }
            if (getResources().getBoolean(R.bool.portrait_only)){
                // The view is resized only when portrait_only is true. For example, on a screen
                // 1080 pixels wide, the pixel size of 20 dp is subtracted, the rest is multiplied
                // by HEIGHT_ADJUSTMENT and the cast to int drops any fraction. The width becomes
                // MATCH_PARENT, and requestLayout applies both values.
                int screenWidth = MainActivity.getScreenWidth(getActivity());
                // 16:9 height for the full-width image
                showImageView.getLayoutParams().height = (int) ((screenWidth-AppUtils.dpToPx(getActivity(),20)) * Constants.HEIGHT_ADJUSTMENT);
                showImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                showImageView.requestLayout();
            }
            // A null URL loads nothing, so the view keeps whatever it held. A URL that is empty or
            // only spaces (it is trimmed) loads the placeholder drawable as the image itself.
            if(imageUrl!=null) {
                if (imageUrl.trim().length() == 0) {
                    Picasso.with(getActivity())
                            .load(R.drawable.ic_placeholder)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder_error)
                            .into(showImageView);
                } else {

                    // Picasso shows the placeholder while the URL loads and switches to the error
                    // drawable if the load fails.
                    Picasso.with(getActivity())
                            .load(imageUrl)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder_error)
                            .into(showImageView);
                }
            }
            // Runs only when a show exists, because both rating URLs are built from its show id.
            setAvgRatingFromService();
        }else {
            // Without a show the title, description and rating text keep their layout defaults,
            // and only this placeholder is drawn.
            Picasso.with(getActivity())
                    .load(R.drawable.ic_placeholder)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder_error)
                    .into(showImageView);
        }
    }

    private void loadChildFragment() {
        // A hasSeason value of Y, in either case, adds the seasons child for this show's id and
        // name. Any other value adds the suggestions child.
        if (mainShowsData.getCoreDetails().getHasSeason().equalsIgnoreCase("Y")) {
            setOnDemandSynopsisSeasonsFragment(mainShowsData.getShowId(), mainShowsData.getCoreDetails().getShowName());
        } else {
            setOnDemandSynopsisSuggestionsFragment();
        }
    }

    /**
     * Second step of the chain started by setAvgRatingFromService. Once a non-null response
     * arrives while the fragment is still added, loadChildFragment runs even if the JSON or Gson
     * parsing failed, because both exceptions are caught above it.
     */
    public void setUserRatingFromService() {
        // Unlike the average-rating URL, this one uses query parameters and carries the consumer
        // id from UserSession along with the business unit and show id.
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_ONDEMAND_USER_RATING) + 
                "businessunit=" + TemplateSession.getBusinessId(getActivity())+ "&consumerid=" + UserSession.getConsumerId(getActivity())+
                "&activitytypename=RATE&trivuscontentid=" +mainShowsData.getShowId() + "&contenttype=SHOW";

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {

                Log.d("OnDemand", String.valueOf(result));
                // isAdded keeps the widget writes and getActivity calls below from running on a
                // response that arrives after the fragment has left its activity.
                if (result != null && isAdded()) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        // The authorization headers in the response, if present, are handed to
                        // LoginParser before the payload is read. optJSONObject yields null when
                        // the key is absent.
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        Gson gson = new Gson();
                        try {
                            // Gson parses the whole response again, separately from the JSONObject
                            // above. The inner catch takes any exception, so a missing list or a
                            // non-numeric rating string leaves the bar as it was.
                            consumerRatingMain = gson.fromJson(result, ConsumerRatingMain.class);

                            // An empty list resets the bar to zero stars, so a user with no
                            // earlier rating sees an empty bar.
                            if (consumerRatingMain.getConsumerRatingList().size() == 0) {
                                ratingBar.setRating(Float.parseFloat("0"));
                            } else {
                                // Only the first entry is used. parseFloat turns its rating string
                                // into the star value, so "3.5" gives three and a half stars.
                                ratingBar.setRating(Float.parseFloat(consumerRatingMain.getConsumerRatingList().get(0).getCntRating()));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadChildFragment();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                Toast.makeText(getActivity(), R.string.str_error_in_rating, Toast.LENGTH_SHORT).show();
            }
        }, null, 0);

    }

    /**
     * Fetches the show's average rating and only then calls setUserRatingFromService, so the user
     * rating request and the child fragment both wait on this response. A null result, a network
     * exception or a response that arrives after the fragment has left its activity stops the chain
     * here, and no child fragment is added.
     */
    public void setAvgRatingFromService() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The average rating is requested with path segments instead of query parameters. The URL
        // carries the business unit and show id.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_ONDEMAND_AVERAGE_RATING) +
                        "/businessunit/" + TemplateSession.getBusinessId(getActivity())+ "/consumerid//activitytypename/RATE" +
                        "/trivuscontentid/" + mainShowsData.getShowId()+ "/contenttype/SHOW";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onPostExecute(String result) {
                // This is the same isAdded guard as the user-rating callback, so late responses
                // skip both the widget writes and the next request.
                Log.d("OnDeand", String.valueOf(result));
                if (result != null && isAdded()) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        // getJSONArray throws when data is missing or is not an array. The catch
                        // then leaves ratingTextView unchanged, but the chain still moves on to
                        // setUserRatingFromService.
                        JSONArray dataArray = mainObj.getJSONArray("data");
                        if(dataArray.length()>0){
                            JSONObject dataObject = dataArray.getJSONObject(0);
                            // The first entry's average is formatted to one decimal in the default
                            // locale, so 3.46 gives 3.5/5 and 4 gives 4.0/5. A missing key makes
                            // optDouble return NaN, which prints as NaN/5.
                            ratingTextView.setText(String.format("%.1f", dataObject.optDouble("average_content_rating"))+ "/5");
                        }else{
                            // An empty data array is shown as 0/5 with no decimal, unlike the
                            // formatted case.
                            ratingTextView.setText("0/5");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Starting the user-rating request only here, inside the response, is what
                    // runs the two requests one after the other.
                    setUserRatingFromService();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                Toast.makeText(getActivity(), R.string.str_error_in_rating, Toast.LENGTH_SHORT).show();
            }
        }, null, 0);

    }

    /**
     * Posts the bar's current rating as JSON. It reads ratingBar, so it must run after getViews.
     * With no show, the content id is sent as an empty string.
     */
    public void setShowRating() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_ONDEMAND_SET_USER_RATING);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(getActivity()));
        param.put("consumerid", UserSession.getConsumerId(getActivity()));
        if (mainShowsData != null)
            param.put("contentid", mainShowsData.getShowId());
        else
            param.put("contentid", "");

        param.put("contenttypeid", "show");
        param.put("activity", "RATE");

        // getRating returns a float, for example 3.5 for three and a half stars, and it goes into
        // the map as it is.
        param.put("rating", ratingBar.getRating());
        param.put("activeflag", "Y");
        // The first loaded rating's association id is added only when it is non-null and
        // non-empty. Before the user-rating response, or with an empty list, the key is left out.
        if (consumerRatingMain != null && !consumerRatingMain.getConsumerRatingList().isEmpty()) {
            if (consumerRatingMain.getConsumerRatingList().get(0).getTrvsCnsmrCntActvtyAssocId() != null
                        && !consumerRatingMain.getConsumerRatingList().get(0).getTrvsCnsmrCntActvtyAssocId().equals("")) {
                param.put("contentconsumerassocid", consumerRatingMain.getConsumerRatingList().get(0).getTrvsCnsmrCntActvtyAssocId());
            }
        }
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                // The reply is only logged. The bar keeps whatever value the user chose, whatever
                // the server returns.
                Log.d("OnDemand", String.valueOf(result));
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                Toast.makeText(getActivity(), R.string.str_error_in_rating, Toast.LENGTH_SHORT).show();
            }
        }, param, Constants.METHOD_POST_JSON);

    }

    private void setOnclickListeners() {
        // The back arrow, the back label and the heading text each pop the top entry of the
        // activity's back stack at once.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        backButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        headingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no show data there is nothing to share, so the tap does nothing.
                if (mainShowsData == null) return;
                // The share text puts the show name, its short description and a store line on
                // separate lines.
                String textToBeShared = "I am watching: " + mainShowsData.getCoreDetails().getShowName() + "\n" + mainShowsData.getCoreDetails().getShowShortDescription() + "\n" + "Open in App https://play.google.com/store/apps/details?id=com.teltavex.fighttv";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Fight TV");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToBeShared);
                // resolveActivity first checks that some app accepts a plain-text send. With none,
                // a toast is shown and no chooser opens.
                if (sharingIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    Intent openInChooser = Intent.createChooser(sharingIntent, "Share using");
                    // The same send intent is queried for every matching activity. Those whose
                    // package name contains one of four fixed substrings get their own explicit
                    // intent, labelled with the app's name and icon.
                    List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(sharingIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("android.gm")
                                || packageName.contains("instagram")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, textToBeShared);
                            // The mail-app match gets the message/rfc822 type plus a subject. The
                            // other matches keep text/plain and get no subject.
                            if (packageName.contains("android.gm")) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Fight TV");
                                intent.setType("message/rfc822");
                            }
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(getActivity().getPackageManager()), ri.icon));
                        }
                    }
                    // The labelled intents go into EXTRA_INITIAL_INTENTS, which the chooser lists
                    // alongside its own targets. With no matches the array is empty, and the
                    // chooser shows only its own list.
                    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                    startActivity(openInChooser);
                } else
                    Toast.makeText(getActivity(), "No app found on your phone which can perform this action", Toast.LENGTH_SHORT).show();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                setShowRating();
            }
        });
    }

    private void setOnDemandSynopsisSuggestionsFragment() {
        // Uses replace, not add. The rating chain runs once per view creation, so the child it
        // brings takes the place of the one kept from an earlier view.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ondemand_synopsis_child_fragment_container, OnDemandSynopsisSuggestionsFragment.newInstance(),
                        OnDemandSynopsisSuggestionsFragment.class.getSimpleName()).commit();
    }

    /**
     * This fragment is passed as the listener, so the seasons child can hand an episode list to
     * getPlayUrl.
     */
    private void setOnDemandSynopsisSeasonsFragment(String showId, String showName) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ondemand_synopsis_child_fragment_container, OnDemandSynopsisSeasonsFragment.newInstance(showId, showName,OnDemandSynopsisBaseFragment.this),
                        OnDemandSynopsisSeasonsFragment.class.getSimpleName()).commit();
    }

    /**
     * Binds every view field, sets the trailer label, decides the play button's visibility, and
     * wires the trailer and play clicks. CutPasteId is suppressed because one view id is looked up
     * twice.
     */
    @SuppressLint("CutPasteId")
    private void getViews(View view){
        backButtonText = (CustomTextView) view.findViewById(R.id.ondemand_synopsis_back_button_text);
        rateThisTv     = (CustomTextView) view.findViewById(R.id.rate_this_tv);
        showDetails = (CustomTextView) view.findViewById(R.id.ondemand_synopsis_show_details);
        showImageView = (ImageView) view.findViewById(R.id.ondemand_synopsis_show_image);
        backArrow = (ImageView) view.findViewById(R.id.ondemand_synopsis_back_button);
        headingTextView = (CustomTextView) view.findViewById(R.id.ondemand_synopsis_heading_text);
        shareIcon = (LinearLayout) view.findViewById(R.id.share_layout);
        tvShareText = (CustomTextView) view.findViewById(R.id.tvShareText);
        // The trailer label and icon are locals that are used only for their click listeners,
        // which both open the same trailer player.
        TextView textViewLiveEventWatchNow = (TextView) view.findViewById(R.id.textViewLiveEventWatchNow);
        ImageView imageViewOnDemandTrailer = (ImageView) view.findViewById(R.id.imageViewOnDemandTrailer);
        textViewLiveEventWatchNow.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.play_trailer)));
        ratingBar = (RatingBar) view.findViewById(R.id.ondemand_star_rating);
        ratingTextView = (CustomTextView) view.findViewById(R.id.ondemand_synopsis_rating);
        ondemand_synopsis_back_button_text = (CustomTextView) view.findViewById(R.id.ondemand_synopsis_back_button_text);

        ImageView imageViewPlayButton = (ImageView)view.findViewById(R.id.imageViewPlayButton);
        // Visibility is decided once, when the view is inflated. It is shown when the first
        // episode has a non-empty DASH URL and hidden when that URL is null or empty. It is also
        // shown when no list, or an empty one, is set yet.
        if(episodeDataList!=null && episodeDataList.size() > 0) {
            if (episodeDataList.get(0).getEpisodeCore().getEpisodeDashUrl() != null
                    && !episodeDataList.get(0).getEpisodeCore().getEpisodeDashUrl().equalsIgnoreCase("")) {
                imageViewPlayButton.setVisibility(View.VISIBLE);
            } else {
                imageViewPlayButton.setVisibility(View.GONE);
            }
        }else{
            imageViewPlayButton.setVisibility(View.VISIBLE);
        }
        // The trailer's DASH URL becomes the intent data. Every extra is an empty string except
        // media_type, which is CLICK_PROMO, and activity_from, which is false.
        imageViewOnDemandTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No show data, or a missing or empty trailer URL, makes the click do nothing, with
                // no message.
                if(mainShowsData!=null && mainShowsData.getCoreDetails().getDashUrlTrailer()!=null) {
                    if (!mainShowsData.getCoreDetails().getDashUrlTrailer().equalsIgnoreCase("")) {
                        Intent i = new Intent(getActivity(), LiveTVPlayerActivity.class);
                        i.setData(Uri.parse(mainShowsData.getCoreDetails().getDashUrlTrailer())).
                                putExtra("content_id", "").
                                putExtra("episode_number", "").
                                putExtra("channel_name", "").
                                putExtra("show_description", "").
                                putExtra("duration", "").
                                putExtra("callLetter", "").
                                putExtra("channel_show", "").
                                putExtra("recommendation_shows", "").
                                putExtra("activity_from", false).
                                putExtra("media_type", "CLICK_PROMO").
                                putExtra("provider", "");
                        i.setAction("com.google.android.exoplayer.demo.action.VIEW");
                        getActivity().startActivity(i);
                    }
                }
            }
        });

        // Same trailer launch as the icon above, so a tap on either the label or the image plays
        // the same URL.
        textViewLiveEventWatchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mainShowsData!=null && mainShowsData.getCoreDetails().getDashUrlTrailer()!=null) {
                    if (!mainShowsData.getCoreDetails().getDashUrlTrailer().equalsIgnoreCase("")) {
                        Intent i = new Intent(getActivity(), LiveTVPlayerActivity.class);
                        i.setData(Uri.parse(mainShowsData.getCoreDetails().getDashUrlTrailer())).
                                putExtra("content_id", "").
                                putExtra("episode_number", "").
                                putExtra("channel_name", "").
                                putExtra("show_description", "").
                                putExtra("duration", "").
                                putExtra("callLetter", "").
                                putExtra("channel_show", "").
                                putExtra("recommendation_shows", "").
                                putExtra("activity_from", false).
                                putExtra("media_type", "CLICK_PROMO").
                                putExtra("provider", "");
                        i.setAction("com.google.android.exoplayer.demo.action.VIEW");
                        getActivity().startActivity(i);
                    }
                }
            }
        });

        imageViewPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads episodeDataList at click time, so a list that arrives through getPlayUrl
                // after inflation is used here even though visibility was not updated. A null
                // list, an empty list, a null URL and an empty URL each show the same no-URL
                // alert.
                if(episodeDataList!=null) {
                    if (episodeDataList.size() > 0) {
                        if (episodeDataList.get(0).getEpisodeCore().getEpisodeDashUrl() != null) {
                            if (!episodeDataList.get(0).getEpisodeCore().getEpisodeDashUrl().equalsIgnoreCase("")) {
                                Intent i = new Intent(getActivity(), LiveTVPlayerActivity.class);
                                // Launches the first episode only. Its DASH URL is the data, its
                                // id, name, description and show name fill the extras, the name is
                                // used for both channel_name and callLetter, and media_type is
                                // PLAY_CATCHUP_SHOW. The whole list goes in as a Serializable
                                // extra, so the list and its elements must serialise for the
                                // launch to succeed.
                                i.setData(Uri.parse(episodeDataList.get(0).getEpisodeCore().getEpisodeDashUrl())).
                                        putExtra("content_id", "").
                                        putExtra("episode_number", episodeDataList.get(0).getEpisodeCore().getEpisodeId()).
                                        putExtra("channel_name", episodeDataList.get(0).getEpisodeCore().getEpisodeName()).
                                        putExtra("show_description", episodeDataList.get(0).getEpisodeCore().getEpisodeDescription()).
                                        putExtra("duration", "").
                                        putExtra("callLetter", episodeDataList.get(0).getEpisodeCore().getEpisodeName()).
                                        putExtra("channel_show", episodeDataList.get(0).getEpisodeCore().getEpisodeShowName()).
                                        putExtra("recommendation_shows", (Serializable) episodeDataList).
                                        putExtra("activity_from", false).
                                        putExtra("media_type", "PLAY_CATCHUP_SHOW").
                                        putExtra("provider", "");
                                i.setAction("com.google.android.exoplayer.demo.action.VIEW");
                                getActivity().startActivity(i);
                            } else {
                                AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.no_url_available)));
                            }
                        } else {
                            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.no_url_available)));
                        }
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.no_url_available)));
                    }
                }else{
                    AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.no_url_available)));
                }
            }
        });
    }

    /**
     * Receives the episode list from whoever holds this fragment as an
     * OnDemandUrlReceivedListener, such as the seasons child created above. It only stores the
     * list, and nothing on screen changes until the play button is tapped or the view is inflated
     * again.
     */
    @Override
    public void getPlayUrl(List<EpisodeData> episodeDataList) {
        this.episodeDataList = episodeDataList;
    }
}
