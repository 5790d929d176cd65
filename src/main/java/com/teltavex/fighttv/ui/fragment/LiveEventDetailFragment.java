/*
 * Shows the details of one live event, chosen by an "eventId" argument, and wires its play,
 * trailer, reminder, share, purchase and subscribe actions. Loading is a chain of requests, most
 * of which start the next on success and failure alike: the event lookup (direct or through a
 * wrapped API), purchased-content and one-time-purchase merges, and the reminder list, after which
 * the first event is bound to the views. liveEventModelArrayList carries the event along that
 * chain. The one-time-purchase step starts a news search whose response starts the related-episode
 * search; a chosen episode plays only after its season is fetched and found subscribed.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.AppFunctions;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.DefaultErrorBundle;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.SearchListener;
import com.teltavex.fighttv.model.authenticate.EpisodeVOD;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.events.OneTimePurchaseMediaModel;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeMain;
import com.teltavex.fighttv.model.search.EPG;
import com.teltavex.fighttv.model.search.News;
import com.teltavex.fighttv.model.search.SearchResult;
import com.teltavex.fighttv.parser.GuideParser;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LiveEventsParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.parser.SearchParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.SearchNewsAdapter;
import com.teltavex.fighttv.ui.adapter.SearchRelevantResultsAdapter;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SearchListener because the news and related-results adapters are handed this fragment
 * and report taps through onNewsItemClicked and onRelevantItemClicked; the other two listener
 * methods do nothing here.
 */
public class LiveEventDetailFragment extends BaseFragment implements SearchListener {
    private static final String TAG = LiveEventDetailFragment.class.getName();
    private TextView textViewLiveEventDetailDate;
    private TextView textViewLiveEventDetailTitle;
    private TextView textViewLiveEventDetailDescription;
    private TextView textViewLiveEventDetailPlayTrailer;
    private ImageView imageViewLiveEventDetailImage;
    private TextView buttonLiveEventDetailSubscribe;
    private TextView buttonLiveEventDetailPurchase;
    private TextView textViewLiveEventDetailIncluded;
    private TextView textViewLiveEventDetailRelatedTitleNews;
    private TextView textViewLiveEventDetailRelatedPrev;
    private TextView textViewLiveEventDetailRelatedNext;
    private TextView textViewLiveEventDetailRelatedTitleVideo;
    private TextView textViewLiveEventDetailRelatedMatchName;
    private TextView textViewLiveEventDetailRelatedMatchDate;
    private TextView textViewLiveEventDetailShare;
    private TextView textViewLiveEventDetailReminder;
    private ImageView imageViewLiveEventDetailReminderImage;
    private TextView textViewLiveEventDetailRelatedTitleSocial;
    private TextView textViewLiveEventDetailRelatedTag;
    private TextView textViewLiveEventDetailBack;
    private TextView ondemand_synopsis_back_button_text;
    private ImageView backArrow;
    private TextView textViewLiveEventDetailMatchDescription;

    private RecyclerView recyclerViewLiveEventDetailRelatedTwitter;
    private RecyclerView recyclerViewLiveEventDetailRelatedSocial;
    private RecyclerView recyclerViewLiveEventDetailRelatedVideos;
    private RecyclerView recyclerViewLiveEventDetailNews;
    private ImageView imageViewLiveEventDetailRelatedImage;
    private ImageView imageViewLiveEventDetailRelatedLeft;
    private ImageView imageViewLiveEventDetailRelatedRight;
    private TextView textViewLiveEventDetailMatchTitle;
    private ImageView imageViewLiveEventDetailMatchImage;
    private ProgressBar progressBarLiveEventRelatedVideo;
    private ProgressBar progressBarLiveEventNews;

    /**
     * Kept as a field rather than a local because the news Prev and Next handlers read its first
     * and last visible positions.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private GridLayoutManager newsResultsLayoutManager;

    /**
     * Also a field so the related-video arrows can read its visible range; it lays the related
     * results out in one horizontal row.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private LinearLayoutManager relevantResultsLayoutManager;

    /**
     * The same list instance is handed to each new SearchNewsAdapter, so it is cleared and
     * refilled in place before the adapter is notified.
     */
    private List<News> newsList = new ArrayList<>();
    /**
     * Related episode results, shared the same way with SearchRelevantResultsAdapter and indexed
     * by clickPosition and position when a preview is played.
     */
    private List<SearchResult> programmeList = new ArrayList<>();
    private SearchNewsAdapter newsAdapter;
    private SearchRelevantResultsAdapter programmesGridAdapter;

    /**
     * Taken from the first event in setLanguageLables and read by the purchase popup and the
     * purchase request; the purchase tap opens the popup only when this is non-null.
     */
    private OneTimePurchaseMediaModel oneTimePurchaseMediaModel;
    /**
     * Parsed events; the load chain's steps reassign it with enriched lists, and only element 0 is
     * displayed or acted on by the user.
     */
    private ArrayList<LiveEventModel> liveEventModelArrayList;
    private AQuery aQuery;
    /**
     * One dialog reference shared by the load chain and by the purchase, reminder and episode
     * requests; each show replaces the reference, and callbacks dismiss whichever dialog it
     * currently points to.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Formatted event date used in the popup's purchase message; set by the purchase tap just
     * before showPopup runs.
     */
    private String eventDate = "";
    /**
     * Screen size in pixels captured in onCreateView; width sizes the purchase popup.
     */
    private int height = 0;
    private int width = 0;
    private PopupWindow myPopupWindow;
    /**
     * Event id read from the "eventId" argument; it filters the component data and is sent as
     * titleid to the wrapped API.
     */
    private String strEventId = "";
    /**
     * Index of the related result shown in the preview panel; it starts at 0, matching the first
     * result that setRelevantResultList shows, and changes in onRelevantItemClicked.
     */
    private int clickPosition = 0;
    /**
     * Season episodes parsed by fetchEpisodesBySeason and read by the no-argument
     * callPlayerActivity.
     */
    private EpisodeMain episodeMain;
    /**
     * Related-result index saved by redirectToPlayer for the episode lookup, which finishes
     * asynchronously.
     */
    private int position = 0;

    /**
     * Adds no arguments of its own; the caller must put an "eventId" string into getArguments()
     * before the view is created, otherwise getViews reads null as the event id.
     */
    public static LiveEventDetailFragment newInstance() {
        LiveEventDetailFragment myFragment = new LiveEventDetailFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen metrics are read before anything else so the popup size is ready; the load chain
        // starts only when a network is available, otherwise just an alert is shown and the views
        // are never filled.
        View view = inflater.inflate(R.layout.fragment_live_event_details, container, false);
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }
        getViews(view);
        if (DomainUtils.isNetworkConnected(getActivity())) {
            // This dialog is dismissed by the chain's callbacks, including its failure paths.
            progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.loading)), true, true);
            getLiveEventViaComponent();
        } else {
            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
        }
        return view;
    }

    /**
     * Binds the layout's views, reads the event id and installs click handlers; the purchase
     * button's handler is installed later in setLanguageLables because it needs the loaded event.
     */
    private void getViews(View view) {
        aQuery = new AQuery(getActivity());
        textViewLiveEventDetailDate = (TextView) view.findViewById(R.id.textViewLiveEventDetailDate);
        textViewLiveEventDetailTitle = (TextView) view.findViewById(R.id.textViewLiveEventDetailTitle);
        textViewLiveEventDetailDescription = (TextView) view.findViewById(R.id.textViewLiveEventDetailDescription);
        textViewLiveEventDetailPlayTrailer = (TextView) view.findViewById(R.id.textViewLiveEventDetailPlayTrailer);
        textViewLiveEventDetailShare = (TextView) view.findViewById(R.id.textViewLiveEventDetailShare);
        textViewLiveEventDetailReminder = (TextView) view.findViewById(R.id.textViewLiveEventDetailReminder);
        imageViewLiveEventDetailImage = (ImageView) view.findViewById(R.id.imageViewLiveEventDetailImage);
        imageViewLiveEventDetailReminderImage = (ImageView) view.findViewById(R.id.imageViewLiveEventDetailReminderImage);
        buttonLiveEventDetailSubscribe = (TextView) view.findViewById(R.id.buttonLiveEventDetailSubscribe);
        buttonLiveEventDetailPurchase = (TextView) view.findViewById(R.id.buttonLiveEventDetailPurchase);
        textViewLiveEventDetailIncluded = (TextView) view.findViewById(R.id.textViewLiveEventDetailIncluded);
        textViewLiveEventDetailRelatedTitleNews = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedTitleNews);
        textViewLiveEventDetailRelatedPrev = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedPrev);
        textViewLiveEventDetailRelatedNext = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedNext);
        textViewLiveEventDetailRelatedTitleVideo = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedTitleVideo);
        textViewLiveEventDetailRelatedMatchName = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedMatchName);
        textViewLiveEventDetailRelatedMatchDate = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedMatchDate);
        textViewLiveEventDetailRelatedTitleSocial = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedTitleSocial);
        textViewLiveEventDetailRelatedTag = (TextView) view.findViewById(R.id.textViewLiveEventDetailRelatedTag);
        recyclerViewLiveEventDetailRelatedTwitter = (RecyclerView) view.findViewById(R.id.recyclerViewLiveEventDetailRelatedTwitter);
        recyclerViewLiveEventDetailRelatedSocial = (RecyclerView) view.findViewById(R.id.recyclerViewLiveEventDetailRelatedSocial);
        recyclerViewLiveEventDetailRelatedVideos = (RecyclerView) view.findViewById(R.id.recyclerViewLiveEventDetailRelatedVideos);
        recyclerViewLiveEventDetailNews = (RecyclerView) view.findViewById(R.id.recyclerViewLiveEventDetailNews);
        imageViewLiveEventDetailRelatedImage = (ImageView) view.findViewById(R.id.imageViewLiveEventDetailRelatedImage);
        imageViewLiveEventDetailRelatedLeft = (ImageView) view.findViewById(R.id.imageViewLiveEventDetailRelatedLeft);
        imageViewLiveEventDetailRelatedRight = (ImageView) view.findViewById(R.id.imageViewLiveEventDetailRelatedRight);
        textViewLiveEventDetailMatchDescription = (TextView) view.findViewById(R.id.textViewLiveEventDetailMatchDescription);
        textViewLiveEventDetailMatchTitle = (TextView) view.findViewById(R.id.textViewLiveEventDetailMatchTitle);
        imageViewLiveEventDetailMatchImage = (ImageView) view.findViewById(R.id.imageViewLiveEventDetailMatchImage);
        progressBarLiveEventRelatedVideo = (ProgressBar) view.findViewById(R.id.progressBarLiveEventRelatedVideo);
        progressBarLiveEventNews = (ProgressBar) view.findViewById(R.id.progressBarLiveEventNews);
        ondemand_synopsis_back_button_text = (TextView) view.findViewById(R.id.ondemand_synopsis_back_button_text);
        backArrow = (ImageView) view.findViewById(R.id.ondemand_synopsis_back_button);

        // Must come from the arguments bundle; see newInstance.
        strEventId = getArguments().getString("eventId");

        textViewLiveEventDetailReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard makes taps do nothing before the load chain has produced an event.
                if (liveEventModelArrayList == null || liveEventModelArrayList.isEmpty())
                    return;
                // The event date is a UTC timestamp in ISO form with a trailing Z; a reminder can
                // be requested only while the current time is before that start.
                long startTime = AppUtils.getTimeStampFromDateTZ(liveEventModelArrayList.get(0).getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
                if (System.currentTimeMillis() < startTime) {
                    // The flag is set by markRemindedForArrays from the server's reminder list or
                    // after a successful setContentReminder, so a second request is refused with a
                    // toast.
                    if (liveEventModelArrayList.get(0).isToBeReminded()) {
                        Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_reminder_set_already)), Toast.LENGTH_SHORT).show();
                    } else {
                        setContentReminder();
                    }
                } else {
                    Toast.makeText(getActivity(),LanguageParser.getLanguageSpecificLabel(getActivity(),getActivity().getString(R.string.cannot_set_reminder)),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both the arrow and its label pop this screen off the back stack immediately.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        ondemand_synopsis_back_button_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // The news grid scrolls horizontally, so the span count is the number of rows: one on
        // portrait-only devices, two otherwise.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            newsResultsLayoutManager = new GridLayoutManager(getActivity(), 1, OrientationHelper.HORIZONTAL, false);
        } else {
            newsResultsLayoutManager = new GridLayoutManager(getActivity(), 2, OrientationHelper.HORIZONTAL, false);
        }
        relevantResultsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // Plays the related result currently shown in the preview; with nothing tapped yet,
        // clickPosition is 0 and the first result plays.
        imageViewLiveEventDetailRelatedImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (programmeList != null && programmeList.size() > clickPosition) {
                    if (programmeList.get(clickPosition).getLiveStreamingUrls() != null) {
                        // A stream is playable only when its DASH URL is non-null, not the text
                        // "null" and not empty; any other case shows the no-URL alert.
                        if (programmeList.get(clickPosition).getLiveStreamingUrls().getDASHURL() != null && !programmeList.get(clickPosition).getLiveStreamingUrls().getDASHURL().equalsIgnoreCase("null") && !programmeList.get(clickPosition).getLiveStreamingUrls().getDASHURL().isEmpty()) {
                            redirectToPlayer(programmeList, clickPosition);
                        } else {
                            AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.no_url_available));
                        }
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.no_url_available));
                    }
                }
            }
        });

        // Opens the settings screen with argument 1 in the container and on the back stack; when
        // any back-stack entry exists, the most recent one is popped first. The upgrade dialog
        // runs the same steps.
        buttonLiveEventDetailSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    fragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
                            .addToBackStack(SettingsFragment.class.getSimpleName()).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
                            .addToBackStack(SettingsFragment.class.getSimpleName()).commit();
                }
            }
        });

        // Plays the first event's trailer URL through callPlayerActivity, which logs the play and
        // rejects a null or "null" URL.
        textViewLiveEventDetailPlayTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveEventModelArrayList == null || liveEventModelArrayList.isEmpty())
                    return;
                callPlayerActivity(liveEventModelArrayList.get(0), liveEventModelArrayList.get(0).getDashUrlTrailer(), "PLAY_LIVE_EVENT_TRAILER");
            }
        });

        // Shares the first event's name and short description as plain text through a system
        // chooser.
        textViewLiveEventDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveEventModelArrayList == null || liveEventModelArrayList.isEmpty())
                    return;
                String textToBeShared = "I am watching: " + liveEventModelArrayList.get(0).getEventName() + "\n" + liveEventModelArrayList.get(0).getEventShortDescription()
                        + "\nOpen in App https://play.google.com/store/apps/details?id=com.teltavex.fighttv";

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fight TV");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToBeShared);
                // The chooser is built only when at least one activity accepts the plain-text
                // send; otherwise a toast is shown.
                if (sharingIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    Intent openInChooser = Intent.createChooser(sharingIntent, "Share using");

                    PackageManager pm = getActivity().getPackageManager();
                    // The same send intent is resolved again so that matching targets can be
                    // offered as extra chooser entries.
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Repackage the matching share targets as LabeledIntents
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Only targets whose package name contains one of the listed substrings
                        // are repackaged, each addressed to its exact activity.
                        if (packageName.contains("twitter") || packageName.contains("facebook")
                                || packageName.contains("android.gm") || packageName.contains("instagram")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, textToBeShared);
                            // For the "android.gm" match the subject is added and the type becomes
                            // message/rfc822.
                            if (packageName.contains("android.gm")) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Fight TV");
                                intent.setType("message/rfc822");
                            }
                            // LabeledIntent keeps each target's own label and icon in the chooser.
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(getActivity().getPackageManager()), ri.icon));
                        }
                    }
                    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                    // EXTRA_INITIAL_INTENTS places these intents in the chooser alongside the
                    // targets it finds for the send intent itself.
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                    getActivity().startActivity(openInChooser);
                } else {
                    Toast.makeText(getActivity(), "No app found on your phone which can perform this action", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewLiveEventDetailRelatedNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps four items past the last visible news card: with cards 0 to 3 visible it
                // scrolls to position 7. The layout manager is the one attached in
                // setNewsResultList.
                recyclerViewLiveEventDetailNews.getLayoutManager().scrollToPosition(newsResultsLayoutManager.findLastVisibleItemPosition() + 4);
            }
        });

        textViewLiveEventDetailRelatedPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors Next by moving four items before the first visible card: with card 8
                // first it scrolls to 4.
                recyclerViewLiveEventDetailNews.getLayoutManager().scrollToPosition(newsResultsLayoutManager.findFirstVisibleItemPosition() - 4);
            }
        });

        imageViewLiveEventDetailRelatedLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until related results exist; then it moves four items before the first
                // visible one, while the right arrow moves four past the last.
                if (programmeList.size() != 0) {
                    recyclerViewLiveEventDetailRelatedVideos.getLayoutManager().scrollToPosition(relevantResultsLayoutManager.findFirstVisibleItemPosition() - 4);
                }
            }
        });

        imageViewLiveEventDetailRelatedRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (programmeList.size() != 0) {
                    recyclerViewLiveEventDetailRelatedVideos.getLayoutManager().scrollToPosition(relevantResultsLayoutManager.findLastVisibleItemPosition() + 4);
                }
            }
        });
    }

    /**
     * Sets localized labels, then derives the purchase button's handler, text and visibility from
     * element 0 of liveEventModelArrayList; it is called only from setEventDetailsDataToUI, which
     * runs only after at least one event was found.
     */
    private void setLanguageLables() {
        textViewLiveEventDetailPlayTrailer.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.watch_preview)));
        textViewLiveEventDetailReminder.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.reminder)));
        textViewLiveEventDetailMatchTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.the_matchup)));
        textViewLiveEventDetailRelatedTitleNews.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.news_around_this_event)));
        textViewLiveEventDetailRelatedPrev.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.prev)));
        textViewLiveEventDetailRelatedNext.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_next)));
        textViewLiveEventDetailRelatedTitleVideo.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.related_videos)));
        textViewLiveEventDetailShare.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.share)));
        buttonLiveEventDetailSubscribe.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Subscribe)));
        ondemand_synopsis_back_button_text.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.back)));
        // Captured here so the popup and the purchase request use the model of the displayed
        // event.
        oneTimePurchaseMediaModel = liveEventModelArrayList.get(0).getOneTimePurchaseMediaModel();

        buttonLiveEventDetailPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free events play directly and paid events go through the purchase popup. For
                // free ones, each timing case below launches the player only when the
                // free-live-stream flag is "Y"; otherwise the upgrade dialog is shown.
                if (liveEventModelArrayList.get(0).isFree()) {
                    // The core duration must parse as an integer. The UPCOMING check comes first;
                    // inside it the live URL plays when the event date matches today's dd-MMM-yyyy
                    // date, or else when the LIVE_NOW check passes; if neither passes nothing
                    // happens.
                    if (AppFunctions.checkIsInLiveNow(liveEventModelArrayList.get(0).getEventDate(), Integer.parseInt(liveEventModelArrayList.get(0).getCoreDuration()), LiveEventsFragment.UPCOMING, 0)) {
                        final Date now = Calendar.getInstance().getTime();
                        final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

                        if (AppFunctions.compareDates(liveEventModelArrayList.get(0).getEventDate(), df.format(now))) {
                            if (LoginParser.getProductDetails(getActivity()).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                                callPlayerActivity(liveEventModelArrayList.get(0), liveEventModelArrayList.get(0).getDashUrlLive(), "PLAY_LIVE_EVENT");
                            } else {
                                showUpgradeAlertDialog(getActivity(), getActivity().getString(R.string.str_entitlement_message));
                            }
                        } else if (AppFunctions.checkIsInLiveNow(liveEventModelArrayList.get(0).getEventDate(), Integer.parseInt(liveEventModelArrayList.get(0).getCoreDuration()), LiveEventsFragment.LIVE_NOW, 0)) {
                            if (LoginParser.getProductDetails(getActivity()).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                                callPlayerActivity(liveEventModelArrayList.get(0), liveEventModelArrayList.get(0).getDashUrlLive(), "PLAY_LIVE_EVENT");
                            } else {
                                showUpgradeAlertDialog(getActivity(), getActivity().getString(R.string.str_entitlement_message));
                            }
                        }
                    } else if (AppFunctions.checkIsInLiveNow(liveEventModelArrayList.get(0).getEventDate(), Integer.parseInt(liveEventModelArrayList.get(0).getCoreDuration()), LiveEventsFragment.REPLAY, 0)) {
                        if (LoginParser.getProductDetails(getActivity()).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                            // Reached only when the UPCOMING check fails; a REPLAY event plays its
                            // playback URL rather than the live one.
                            callPlayerActivity(liveEventModelArrayList.get(0), liveEventModelArrayList.get(0).getDashUrlPlayback(), "PLAY_LIVE_EVENT");
                        } else {
                            showUpgradeAlertDialog(getActivity(), getActivity().getString(R.string.str_entitlement_message));
                        }
                    }
                } else {
                    // Paid events need a network; eventDate is formatted first because showPopup
                    // builds its message from it.
                    if (DomainUtils.isNetworkConnected(getActivity())) {
                        eventDate = AppFunctions.getFormattedTimeWithDayWithoutDivider(liveEventModelArrayList.get(0).getEventDate());
                        // The popup opens only for an event that is available for buy and has
                        // one-time-purchase details; otherwise the tap does nothing.
                        if (liveEventModelArrayList.get(0).isAvailableForBuy()) {
                            if (oneTimePurchaseMediaModel != null) {
                                showPopup(getActivity());
                            }
                        }
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.str_internet_connection_error)));
                    }
                }
            }
        });

        // The included label is visible either way: with the free-live-stream flag it reads as
        // included, without it the text is cleared and a white-tinted lock icon is drawn on its
        // left.
        if (LoginParser.getProductDetails(getActivity()).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
            textViewLiveEventDetailIncluded.setVisibility(View.VISIBLE);
            textViewLiveEventDetailIncluded.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_included)));
        } else {
            textViewLiveEventDetailIncluded.setText("");
            textViewLiveEventDetailIncluded.setVisibility(View.VISIBLE);
            Drawable imageBuyNow = ContextCompat.getDrawable(FacebookSdk.getApplicationContext(), R.drawable.ic_channel_lock);
            imageBuyNow.setBounds(0, 0, 60, 60);
            imageBuyNow = DrawableCompat.wrap(imageBuyNow);
            DrawableCompat.setTintList(imageBuyNow, ColorStateList.valueOf(Color.WHITE));
            textViewLiveEventDetailIncluded.setCompoundDrawablesWithIntrinsicBounds(imageBuyNow, null, null, null);
            textViewLiveEventDetailIncluded.setAllCaps(true);
        }

        // For free events the button is shown when the event is live and passes the UPCOMING
        // check, or when the REPLAY check passes, and is labelled Play. The free-live-stream flag
        // then overrides that: without it Subscribe replaces Play, with it Play is shown.
        if (liveEventModelArrayList.get(0).isFree()) {
            if (liveEventModelArrayList.get(0).isLive() && AppFunctions.checkIsInLiveNow(liveEventModelArrayList.get(0).getEventDate(), Integer.parseInt(liveEventModelArrayList.get(0).getCoreDuration()), LiveEventsFragment.UPCOMING, 0)) {
                buttonLiveEventDetailPurchase.setVisibility(View.VISIBLE);
            } else {
                buttonLiveEventDetailPurchase.setVisibility(View.GONE);
            }
            if (AppFunctions.checkIsInLiveNow(liveEventModelArrayList.get(0).getEventDate(), Integer.parseInt(liveEventModelArrayList.get(0).getCoreDuration()), LiveEventsFragment.REPLAY, 0)) {
                buttonLiveEventDetailPurchase.setVisibility(View.VISIBLE);
            }
            buttonLiveEventDetailPurchase.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_play)));

            if (!LoginParser.getProductDetails(getActivity()).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                buttonLiveEventDetailSubscribe.setVisibility(View.VISIBLE);
                buttonLiveEventDetailPurchase.setVisibility(View.GONE);
            } else {
                buttonLiveEventDetailSubscribe.setVisibility(View.GONE);
                buttonLiveEventDetailPurchase.setVisibility(View.VISIBLE);
            }
        } else {
            // Paid events hide the included label; the button reads Purchase Event only when the
            // event is available for buy and locked, and Unavailable in every other case.
            textViewLiveEventDetailIncluded.setVisibility(View.GONE);
            if (liveEventModelArrayList.get(0).isAvailableForBuy()) {
                if (liveEventModelArrayList.get(0).isLocked()) {
                    buttonLiveEventDetailPurchase.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.purchase_event)));
                } else {
                    buttonLiveEventDetailPurchase.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.unavailable)));
                }
            } else {
                buttonLiveEventDetailPurchase.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.unavailable)));
            }
        }

        // Runs after both branches, so for any event passing the UPCOMING check it decides last:
        // the button is shown when the date is today or the LIVE_NOW check passes, and hidden
        // otherwise.
        if (AppFunctions.checkIsInLiveNow(liveEventModelArrayList.get(0).getEventDate(), Integer.parseInt(liveEventModelArrayList.get(0).getCoreDuration()), LiveEventsFragment.UPCOMING, 0)) {
            final Date now = Calendar.getInstance().getTime();
            final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

            if (AppFunctions.compareDates(liveEventModelArrayList.get(0).getEventDate(), df.format(now))) {
                buttonLiveEventDetailPurchase.setVisibility(View.VISIBLE);
            } else {
                buttonLiveEventDetailPurchase.setVisibility(View.GONE);
            }
            if (AppFunctions.checkIsInLiveNow(liveEventModelArrayList.get(0).getEventDate(), Integer.parseInt(liveEventModelArrayList.get(0).getCoreDuration()), LiveEventsFragment.LIVE_NOW, 0)) {
                buttonLiveEventDetailPurchase.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * First step of the load chain: asks the component endpoint for the live-event list hook, then
     * either filters the returned data locally or follows the wrapped API it names.
     */
    private void getLiveEventViaComponent() {
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Hook id, business unit, geolocation and platform come from the stored init and session
        // data.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(), "LIVE_EVENT_LIST_CSI") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) +
                "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                Log.d(TAG, "Response-->" + result);
                // A null body, a parse failure or a request exception ends the chain here, with
                // the dialog dismissed and a server-error alert.
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        // Like most responses here, this one hands its authorization_headers
                        // object to LoginParser before the payload is used.
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        // When collectionData is absent, or present but not equal to the text
                        // "null", the event is fetched from the wrapped API named in metaDetails
                        // instead.
                        if (mainObj.opt("collectionData") != null) {
                            if (mainObj.opt("collectionData").equals("null")) {
                                // This list holds every event, so only the one asked for is kept, as
                                // titleid does for the wrapped API.
                                JSONArray data = mainObj.optJSONArray("data"), events = new JSONArray();
                                // Example: with events whose eventId values are a, b and c and
                                // strEventId b, only b's object is copied into the new array,
                                // which then replaces data in mainObj.
                                for (int i = 0; i < data.length(); i++) {
                                    if (data.optJSONObject(i).optString("eventId").equals(strEventId)) {
                                        events.put(data.optJSONObject(i));
                                    }
                                }
                                // The filtered object is serialized back because LiveEventsParser
                                // takes the raw response text.
                                result = mainObj.put("data", events).toString();
                                // Parsed first as UPCOMING; if that yields nothing, the same text
                                // is parsed as REPLAY. An empty result after both shows a dialog
                                // whose OK closes this screen, yet the chain still continues.
                                liveEventModelArrayList = LiveEventsParser.getLiveEventShows(getActivity(), result, LiveEventsFragment.UPCOMING);
                                if (liveEventModelArrayList.size() == 0) {
                                    liveEventModelArrayList  = LiveEventsParser.getLiveEventShows(getActivity(), result, LiveEventsFragment.REPLAY);
                                }
                                if (liveEventModelArrayList.size() == 0) {
                                    showCustomAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_no_live_event_for_country)));
                                }
                                getPurchaseConsumerPurchaseVod();
                            } else {
                                // A missing metaDetails object throws inside the try and lands in
                                // the catch below.
                                JSONObject metaDetails = mainObj.optJSONObject("metaDetails");
                                String wrappedAPI = metaDetails.optString("wrappedAPI");
                                getLiveEvents(wrappedAPI);
                            }
                        } else {
                            JSONObject metaDetails = mainObj.optJSONObject("metaDetails");
                            String wrappedAPI = metaDetails.optString("wrappedAPI");
                            getLiveEvents(wrappedAPI);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        AppUtils.showAppCompactAlertDialog(getActivity(), getActivity().getString(R.string.server_error_msg));
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    AppUtils.showAppCompactAlertDialog(getActivity(), getActivity().getString(R.string.server_error_msg));
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                AppUtils.showAppCompactAlertDialog(getActivity(), getActivity().getString(R.string.server_error_msg));
            }

        }, null, Constants.METHOD_GET);
    }

    /**
     * Second form of the lookup: calls the wrapped API with the event id as titleid and category
     * EVENT, then parses the result the same way as the filtered component data.
     */
    private void getLiveEvents(String wrappedAPI) {
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = wrappedAPI + "?titleid=" + strEventId + "&buschannelid=&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geoid=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity()) + "&category=EVENT";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                Log.d(TAG, "Response Live-->" + result);
                // The shared dialog is dismissed as soon as this response arrives, so the
                // remaining chain steps run without it.
                if (progressDialog != null)
                    progressDialog.dismiss();
                try {
                    JSONObject mainObj = new JSONObject(result);
                    LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                    // Same UPCOMING-then-REPLAY fallback as the component path, with the no-event
                    // dialog when both are empty.
                    liveEventModelArrayList = LiveEventsParser.getLiveEventShows(getActivity(), result, LiveEventsFragment.UPCOMING);
                    if (liveEventModelArrayList.size() == 0) {
                        liveEventModelArrayList  = LiveEventsParser.getLiveEventShows(getActivity(), result, LiveEventsFragment.REPLAY);
                    }
                    if (liveEventModelArrayList.size() == 0) {
                        showCustomAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_no_live_event_for_country)));
                    }
                    // The chain continues to the purchased-content step even when no event was
                    // found.
                    getPurchaseConsumerPurchaseVod();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    AppUtils.showAppCompactAlertDialog(getActivity(), getActivity().getString(R.string.server_error_msg));
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // A failed first load has no events, so the chain stops here.
                if (liveEventModelArrayList != null)
                    getPurchaseConsumerPurchaseVod();
                if (progressDialog != null)
                    progressDialog.dismiss();
                AppUtils.showAppCompactAlertDialog(getActivity(), getActivity().getString(R.string.server_error_msg));
            }

        }, null, Constants.METHOD_GET);
    }

    /**
     * Third step: fetches the consumer's purchased EVENTS content and merges it into
     * liveEventModelArrayList.
     */
    private void getPurchaseConsumerPurchaseVod() {
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getActivity().getString(R.string.WS_BASE_URL) + getActivity().getString(R.string.WS_GET_CONSUMER_PURCHASE_VOD) +
                "businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&consumerid=" + UserSession.getConsumerId(getActivity()) + "&contenttype=EVENTS";

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                // A null body or a parse failure keeps the list from the previous step, and both
                // callbacks move on to getOneTimePurchaseDetails, so a failure here does not stop
                // the page from loading.
                if (result != null) {
                    Log.d(TAG, "Response Purchase-->" + result);
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        liveEventModelArrayList = LiveEventsParser.getPurchasedMediaVOD(liveEventModelArrayList, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                getOneTimePurchaseDetails();
            }

            @Override
            public void onException(ErrorBundle error) {
                Log.d(TAG, "getErrorMessage-->" + error.getErrorMessage());
                getOneTimePurchaseDetails();
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Fourth step: fetches one-time-purchase items for EVENT content in this platform and geo and
     * merges them into the list, then starts the news search and the reminder step.
     */
    private void getOneTimePurchaseDetails() {
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getActivity().getString(R.string.WS_BASE_URL) + getActivity().getString(R.string.WS_GET_ONETIMEPURCHASE_MEDIA_ITEM) +
                "businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity()) + "&geoid=" + UserSession.getGeoLocation(getActivity()) + "&contenttype=EVENT";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                // Dismissed before parsing; the reminder step dismisses again when it finishes.
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (result != null) {
                    Log.d(TAG, "Response OneTime-->" + result);
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        // A parse failure keeps the earlier list and is only logged.
                        liveEventModelArrayList = LiveEventsParser.getAvailableForBuyEvents(getActivity(), liveEventModelArrayList, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // News is searched with the first event's news keywords; its callback in turn
                // starts the related-video search.
                if (liveEventModelArrayList.size() != 0) {
                    getNewsResults(liveEventModelArrayList.get(0).getKeywords_fighttv_news());
                }
                // Reached from both callbacks, so the reminder step and the UI binding run even if
                // this request fails.
                getRemindedShows();
            }

            @Override
            public void onException(ErrorBundle error) {
                Log.d(TAG, "getErrorMessage-->" + error.getErrorMessage());
                if (liveEventModelArrayList.size() != 0) {
                    getNewsResults(liveEventModelArrayList.get(0).getKeywords_fighttv_news());
                }
                getRemindedShows();
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Final step: reloads the consumer's reminders into the shared MainActivity.reminderList,
     * marks matching events and binds the first event to the views.
     */
    private void getRemindedShows() {
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_REMINDER_FOR_CONSUMER, TemplateSession.getBusinessId(getActivity()), UserSession.getConsumerId(getActivity()));

        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The shared list is emptied before the request, so if the request fails it is left empty.
        MainActivity.reminderList.clear();
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                if (result != null) {
                    Log.d("REMINDER Json", result);
                    // Parsed reminders are appended to the list cleared above.
                    MainActivity.reminderList.addAll(GuideParser.getAllReminders(getActivity(), result, false));
                }
                // Marking happens before binding so the reminder icon reflects the server's
                // reminders.
                markRemindedShows();
                if(liveEventModelArrayList.size() != 0) {
                    setEventDetailsDataToUI(liveEventModelArrayList.get(0));
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // On failure the event is still bound, without any marking from this request.
                if(liveEventModelArrayList.size() != 0) {
                    setEventDetailsDataToUI(liveEventModelArrayList.get(0));
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

        }, null, 0);
    }

    /**
     * Skips the scan when no reminders were loaded.
     */
    private void markRemindedShows() {
        if (MainActivity.reminderList.size() != 0) {
            markRemindedForArrays(liveEventModelArrayList);
        }
    }

    /**
     * Flags an event as reminded when some reminder's date parses to the same timestamp as the
     * event's start; events with a null or empty date are skipped, and flags are only ever set to
     * true here.
     */
    private void markRemindedForArrays(ArrayList<LiveEventModel> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getEventDate() != null && !arrayList.get(i).getEventDate().isEmpty()) {
                // Event dates use the ISO form with a trailing Z while reminder dates use
                // "yyyy-MM-dd HH:mm:ss", so each string is parsed with its own pattern before the
                // millisecond values are compared.
                long eventTimestamp = AppUtils.getTimeStampFromDateTZ(arrayList.get(i).getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'");

                for (int j = 0; j < MainActivity.reminderList.size(); j++) {
                    if (MainActivity.reminderList.get(j).getReminderDate() != null && !MainActivity.reminderList.get(j).getReminderDate().isEmpty()) {
                        long reminderTimestamp = AppUtils.getTimeStampFromDateTZ(MainActivity.reminderList.get(j).getReminderDate(), "yyyy-MM-dd HH:mm:ss");
                        // Equality is exact to the millisecond; the first match ends the inner
                        // scan for that event.
                        if (reminderTimestamp == eventTimestamp) {
                            Log.d("reminder already set", "reminder already set");
                            arrayList.get(i).setToBeReminded(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the event's title, descriptions, date range and images, picks the reminder icon from
     * the first event's flag, and ends with setLanguageLables, which also installs the purchase
     * button handler.
     */
    @SuppressLint("SetTextI18n")
    private void setEventDetailsDataToUI(LiveEventModel eventModel) {

        textViewLiveEventDetailTitle.setText(eventModel.getEventName());
        textViewLiveEventDetailMatchDescription.setText(eventModel.getEventDescription());
        // For a valid UTC date the range shows start and end as "MMMM dd / hh:mm a", upper-cased,
        // each followed by the chosen time-zone label; the end is the start plus the core duration
        // from getDurationAddedTime. Other dates fall back to a single formatted date with day.
        if (AppUtils.isValidUTCFormat(eventModel.getEventDate())) {
            textViewLiveEventDetailDate.setText(AppUtils.changeTimeFormatTZ(eventModel.getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "MMMM dd / hh:mm a").toUpperCase() + " " + AppUtils.getTimeZoneFromTimeZoneList(getActivity())
                    + " - " + AppUtils.changeTimeFormatTZ(AppFunctions.getDurationAddedTime(eventModel.getEventDate(), Integer.parseInt(eventModel.getCoreDuration())), "yyyy-MM-dd'T'HH:mm:ss'Z'", "MMMM dd / hh:mm a").toUpperCase() + " " + AppUtils.getTimeZoneFromTimeZoneList(getActivity()));
        } else {
            textViewLiveEventDetailDate.setText(AppFunctions.getFormattedDateWithDay(eventModel.getEventDate()));
        }
        textViewLiveEventDetailDescription.setText(eventModel.getEventShortDescription());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            // This local width comes from MainActivity.getScreenWidth and hides the field set in
            // onCreateView.
            int width = MainActivity.getScreenWidth(getActivity());
            // Height follows the usable width: with a width of 1080 pixels where 20 dp is 60
            // pixels, the height is 1020 times Constants.HEIGHT_ADJUSTMENT, truncated to an int.
            // Both images get this size and match the parent's width.
            imageViewLiveEventDetailImage.getLayoutParams().height = (int) ((width - AppUtils.dpToPx(getActivity(), 20)) * Constants.HEIGHT_ADJUSTMENT);
            imageViewLiveEventDetailImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewLiveEventDetailImage.requestLayout();
            imageViewLiveEventDetailMatchImage.getLayoutParams().height = (int) ((width - AppUtils.dpToPx(getActivity(), 20)) * Constants.HEIGHT_ADJUSTMENT);
            imageViewLiveEventDetailMatchImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewLiveEventDetailMatchImage.requestLayout();
        }

        // A blank URL loads the placeholder resource directly; a non-blank one shows the
        // placeholder while loading and the error image if the load fails.
        String img = eventModel.getImg_16x9_md();
        if (img.trim().length() == 0) {
            Log.d(TAG, "Loading Placeholder as Image URL is Empty");
            Picasso.with(getActivity()).load(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error).into(imageViewLiveEventDetailImage);
        } else {
            Picasso.with(getActivity()).load(img).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error).into(imageViewLiveEventDetailImage);
        }
        String imageTheMatch = eventModel.getTale_16x9_medium_matchup();
        if (imageTheMatch.trim().length() == 0) {
            Log.d(TAG, "Loading Placeholder as Image URL is Empty");
            Picasso.with(getActivity()).load(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error).into(imageViewLiveEventDetailMatchImage);
        } else {
            Picasso.with(getActivity()).load(imageTheMatch).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error).into(imageViewLiveEventDetailMatchImage);
        }
        // The filled reminder icon marks an event already reminded; a Reminder tap then only shows
        // a toast.
        if (liveEventModelArrayList.get(0).isToBeReminded()) {
            imageViewLiveEventDetailReminderImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ico_add_to_reminder_active_y));
        } else {
            imageViewLiveEventDetailReminderImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ico_add_to_reminder_active));
        }
        setLanguageLables();
    }

    /**
     * Clears the shared news list and sends the search term through AQuery; the response arrives
     * in jsonCallback.
     */
    private void getNewsResults(String input) {
        newsList.clear();
        Map<String, Object> param = new HashMap<>();
        param.put("searchterm", input);
        aQuery.ajax(getString(R.string.WS_SEARCH_NEWS_LIVE_EVENT), param, String.class, jsonCallback);
    }

    /**
     * Handles the news response. On HTTP 200 with a body it hides the spinner, starts the
     * related-episode search, parses and filters news, then attaches a fresh adapter. Only the
     * timeout code is handled otherwise; any other status leaves the spinner showing and starts no
     * related search.
     */
    private final AjaxCallback<String> jsonCallback = new AjaxCallback<String>() {
        @Override
        public void callback(String url, String json, AjaxStatus status) {

            if (status.getCode() == HttpURLConnection.HTTP_OK) {
                if (json != null) {
                    try {
                        progressBarLiveEventNews.setVisibility(View.GONE);
                        // The related search starts before the news is parsed, so a news parse
                        // failure does not hold it back.
                        if (liveEventModelArrayList.size() != 0) {
                            getSearchResults(liveEventModelArrayList.get(0).getKeywords_related());
                        }
                        Log.d("news", json);
                        try {
                            if (json != null) {
                                newsList.addAll(SearchParser.getNewsList(getActivity(), json));

                                // Removes items whose title is null or the text "null"; the index
                                // steps back after each removal so the item shifted into that slot
                                // is checked too. With titles A, null, null, B the loop removes
                                // both middle items and keeps A and B.
                                for (int o = 0; o < newsList.size(); o++) {
                                    if (newsList.get(o).getTitle() == null || newsList.get(o).getTitle().equalsIgnoreCase("null")) {
                                        newsList.remove(o);
                                        o--;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A new adapter is created on every such response, bound to the same
                        // newsList instance.
                        setNewsResultList();
                        newsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // On timeout the related search still starts; the notify is wrapped because
                // newsAdapter is null until a successful response has created it.
                if (status.getCode() == Constants.CONNECTION_TIMEOUT_ERROR_CODE) {
                    progressBarLiveEventNews.setVisibility(View.GONE);
                    if (liveEventModelArrayList.size() != 0) {
                        getSearchResults(liveEventModelArrayList.get(0).getKeywords_related());
                    }
                    try {
                        newsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Attaches a new SearchNewsAdapter in mode 1 together with the stored grid manager, which the
     * Prev and Next handlers read.
     */
    private void setNewsResultList() {
        newsAdapter = new SearchNewsAdapter(newsList, getActivity(), this, 1);
        recyclerViewLiveEventDetailNews.setHasFixedSize(true);
        recyclerViewLiveEventDetailNews.setLayoutManager(newsResultsLayoutManager);
        recyclerViewLiveEventDetailNews.setAdapter(newsAdapter);
    }

    /**
     * Searches Media entities of category Episode with the first event's related keywords and
     * shows the results in the related-videos row.
     */
    private void getSearchResults(String input) {
        // Cleared first so results from an earlier search do not mix with these.
        programmeList.clear();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_SEARCH) + "searchstring=" + input + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&entity=Media&category=Episode";
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {
                progressBarLiveEventRelatedVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(String result) {
                progressBarLiveEventRelatedVideo.setVisibility(View.GONE);
                if (result != null) {
                    try {
                        // Parsed results are filtered with the same null-title rule as the news
                        // list.
                        programmeList.addAll(SearchParser.getSearchResults(getActivity(), result));
                        for (int o = 0; o < programmeList.size(); o++) {
                            if (programmeList.get(o).getTitle() == null || programmeList.get(o).getTitle().equalsIgnoreCase("null")) {
                                programmeList.remove(o);
                                o--;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is rebuilt even when the body was null or unparsable, leaving an
                // empty row.
                setRelevantResultList();
                programmesGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // On failure the adapter may not exist yet, hence the guarded notify.
                progressBarLiveEventRelatedVideo.setVisibility(View.GONE);
                try {
                    programmesGridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Attaches a new SearchRelevantResultsAdapter in mode 0, then, when results exist, fills the
     * preview panel from the first one, matching clickPosition's initial value of 0.
     */
    private void setRelevantResultList() {
        programmesGridAdapter = new SearchRelevantResultsAdapter(getActivity(), programmeList, this, 0);
        recyclerViewLiveEventDetailRelatedVideos.setHasFixedSize(true);
        recyclerViewLiveEventDetailRelatedVideos.setLayoutManager(relevantResultsLayoutManager);
        recyclerViewLiveEventDetailRelatedVideos.setAdapter(programmesGridAdapter);
        if (programmeList.isEmpty()) {
            return;
        }
        textViewLiveEventDetailRelatedMatchName.setText(programmeList.get(0).getSeriesTitle());
        textViewLiveEventDetailRelatedMatchDate.setText(programmeList.get(0).getTitle());
        String imageURL = "";
        // The image URL stays empty when the result has no image object, and an empty or "null"
        // URL shows the small placeholder.
        if (programmeList.get(0).getImage() != null) {
            imageURL = programmeList.get(0).getImage().getImageUrl();
        }
        try {
            // Any exception while loading the image falls back to the placeholder as well.
            if (imageURL.trim().isEmpty() || imageURL.equalsIgnoreCase("null")) {
                imageViewLiveEventDetailRelatedImage.setImageResource(R.drawable.ic_placeholder_small);
            } else {
                Picasso.with(getActivity()).load(imageURL).placeholder(R.drawable.ic_placeholder_small).error(R.drawable.ic_placeholder_small_error).into(imageViewLiveEventDetailRelatedImage);
            }
        } catch (Exception e) {
            imageViewLiveEventDetailRelatedImage.setImageResource(R.drawable.ic_placeholder_small);
        }
    }

    /**
     * Records the tapped index for the preview's play action and refreshes the panel the same way
     * setRelevantResultList fills it for the first result.
     */
    @Override
    public void onRelevantItemClicked(int position) {
        clickPosition = position;
        textViewLiveEventDetailRelatedMatchName.setText(programmeList.get(position).getSeriesTitle());
        textViewLiveEventDetailRelatedMatchDate.setText(programmeList.get(position).getTitle());
        String imageURL = "";
        if (programmeList.get(position).getImage() != null) {
            imageURL = programmeList.get(position).getImage().getImageUrl();
        }
        try {
            if (imageURL.trim().isEmpty() || imageURL.equalsIgnoreCase("null")) {
                imageViewLiveEventDetailRelatedImage.setImageResource(R.drawable.ic_placeholder_small);
            } else {
                Picasso.with(getActivity()).load(imageURL).placeholder(R.drawable.ic_placeholder_small).error(R.drawable.ic_placeholder_small_error).into(imageViewLiveEventDetailRelatedImage);
            }
        } catch (Exception e) {
            imageViewLiveEventDetailRelatedImage.setImageResource(R.drawable.ic_placeholder_small);
        }
    }

    @Override
    public void onFightSportsTVItemClicked(int position, View v) {

    }

    /**
     * Opens the news link only when it is non-null, non-empty and not the text "null".
     */
    @Override
    public void onNewsItemClicked(final int position) {
        if ((newsList.get(position).getLink() != null) && (!newsList.get(position).getLink().isEmpty()) && !(newsList.get((position)).getLink().equalsIgnoreCase("null"))) {
            openLinkInBrowser(newsList.get((position)).getLink());
        }
    }

    @Override
    public void onAiringTimeClicked(EPG epg, int airingPosition) {
    }

    /**
     * Hands the link to the activity that handles ACTION_VIEW for that URI.
     */
    private void openLinkInBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Launches the player for a live-event stream. The play is logged through applyLoggerStream
     * before the URL is checked, so a missing URL is logged too and then answered with the no-URL
     * alert.
     */
    private void callPlayerActivity(LiveEventModel liveEventModel, String dashUrl, String appliedLogger) {
        applyLoggerStream(liveEventModel, appliedLogger, dashUrl);
        if (dashUrl != null) {
            if (!dashUrl.equalsIgnoreCase("null")) {
                Intent i = new Intent(getActivity(), LiveTVPlayerActivity.class);
                // The URL becomes the intent data; the event id fills both content_id and
                // episode_number, and media_type carries the same logger name that was logged.
                i.setData(Uri.parse(dashUrl))
                        .putExtra("content_id", liveEventModel.getEventId())
                        .putExtra("episode_number", liveEventModel.getEventId())
                        .putExtra("channel_name", liveEventModel.getEventName())
                        .putExtra("show_description", liveEventModel.getEventDescription())
                        .putExtra("duration", "")
                        .putExtra("callLetter", liveEventModel.getEventName())
                        .putExtra("channel_show", liveEventModel.getEventGenre())
                        .putExtra("recommendation_shows", "")
                        .putExtra("activity_from", false)
                        .putExtra("media_type", appliedLogger)
                        .putExtra("provider", "");
                // The player activity is started with this action string set on the intent.
                i.setAction("com.google.android.exoplayer.demo.action.VIEW");
                getActivity().startActivity(i);
            } else {
                AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.no_url_available)));
            }
        } else {
            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.no_url_available)));
        }
    }

    /**
     * Sends an activity-log record under appliedLogger, built from the event's ids, name, date,
     * image and the URL being played. The second episodeid put replaces the first with the same
     * value.
     */
    private void applyLoggerStream(LiveEventModel liveEventModel, String appliedLogger, String url) {
        Map<String, String> param = new HashMap<>();

        param.put("channelid", liveEventModel.getBusEventId());
        param.put("showid", liveEventModel.getEventName());
        param.put("episodeid", liveEventModel.getEventId());
        param.put("airingdate", liveEventModel.getEventDate());
        param.put("mediaurl", url);
        param.put("mediaimage", liveEventModel.getImg_16x9_md());
        param.put("mediatitle", liveEventModel.getEventName());
        param.put("eventid", liveEventModel.getEventId());
        param.put("mediaurldash", liveEventModel.getDashUrl());
        param.put("episodeid", liveEventModel.getEventId());
        param.put("description", liveEventModel.getEventDescription());
        param.put("showname", liveEventModel.getEventName());
        param.put("episodename", liveEventModel.getEventName());
        param.put("eventname", liveEventModel.getEventName());

        NetworkAuthCalls.activityLogger(getActivity(), appliedLogger, param);
    }

    /**
     * Shows the one-time purchase popup centred on screen. It works in two steps: Buy Now reveals
     * the password section, and the final Buy Now checks the password and sends the purchase.
     */
    @SuppressLint("SetTextI18n")
    private void showPopup(final Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Popup width is 80 percent of the screen width captured in onCreateView, so 1080 pixels
        // gives 864; its height follows the content.
        int popupWidth = (width * 80) / 100;
        int popupHeight = (height * 90) / 100;

        // Inflate the purchase popup layout
        View layout = layoutInflater.inflate(R.layout.popup_live_event_subscribe, null);
        // The last argument makes the popup focusable so the password field can take input.
        myPopupWindow = new PopupWindow(layout, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        myPopupWindow.setOutsideTouchable(true);

        myPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

        ImageView imageViewClose = (ImageView) layout.findViewById(R.id.textViewPopupSubscribeClose);
        TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewPopupSubscribeTitle);
        TextView textViewMessage = (TextView) layout.findViewById(R.id.textViewPopupSubscribeMessage);
        TextView textViewPrice = (TextView) layout.findViewById(R.id.textViewPopupSubscribePrice);
        TextView textViewPriceUnit = (TextView) layout.findViewById(R.id.textViewPopupSubscribePriceUnit);
        TextView textViewHintMessage = (TextView) layout.findViewById(R.id.textViewPopupSubscribeHintMessage);
        final EditText editTextPassword = (EditText) layout.findViewById(R.id.editTextPopupSubscribePassword);
        final LinearLayout linearLayoutAuth = (LinearLayout) layout.findViewById(R.id.linearLayoutPasswordAuth);
        final LinearLayout linearLayoutHint = (LinearLayout) layout.findViewById(R.id.linearLayoutHint);
        Button buttonSubmit = (Button) layout.findViewById(R.id.buttonPopupSubscribeSubmit);
        Button buttonFinalSubmit = (Button) layout.findViewById(R.id.buttonPopupSubscribeFinalSubmit);

        // Price, currency, event name and the eventDate set by the purchase tap fill the message,
        // and the hint addresses the user by profile name and email.
        textViewPrice.setText(oneTimePurchaseMediaModel.getPrice());
        textViewPriceUnit.setText(" " + oneTimePurchaseMediaModel.getCurrency());
        String subscriptionMessage = getString(R.string.str_click_on_buy) + oneTimePurchaseMediaModel.getEvent_name() + " " + eventDate + getString(R.string.str_watch_fight);
        textViewMessage.setText(subscriptionMessage);
        buttonSubmit.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.buy_now)));
        buttonFinalSubmit.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.buy_now)));
        textViewHintMessage.setText(getString(R.string.str_dear) + UserSession.getProfileObj(context).getCnsmrFirstName() + " " + UserSession.getProfileObj(context).getCnsmrLastName() + " " + getString(R.string.str_please_enter_password) + UserSession.getProfileObj(context).getCnsmrEmail());

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
            }
        });

        // First step: shows the password layout and hides the hint layout.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutAuth.setVisibility(View.VISIBLE);
                linearLayoutHint.setVisibility(View.GONE);
            }
        });

        buttonFinalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password sets a field error; otherwise the value
                // AppUtils.encryptPasswordSHA256 returns for it must equal the password stored in
                // UserSession before the purchase request is sent under a progress dialog.
                if (editTextPassword.getText().length() == 0) {
                    editTextPassword.setError(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.hint_enter_password)));
                } else {
                    if (!AppUtils.encryptPasswordSHA256(editTextPassword.getText().toString()).equals(UserSession.getPassword(context))) {
                        Toast.makeText(context, "" + LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.hint_password_not_matched)), Toast.LENGTH_SHORT).show();
                    } else {
                        // Without a network only an alert is shown and the popup stays open.
                        if (DomainUtils.isNetworkConnected(context)) {
                            progressDialog = CustomProgressDialog.show(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.loading)), true, true);
                            putOneTimePurchaseDetails();
                        } else {
                            AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_internet_connection_error)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves the list and index for the asynchronous episode lookup, then fetches the season of the
     * chosen result.
     */
    private void redirectToPlayer(List<SearchResult> programmeList, int position) {
        // When called from the preview tap, the list passed in is this same field.
        this.programmeList = programmeList;
        this.position = position;
        fetchEpisodesBySeasonViaComponent(programmeList.get(position).getSeasonId());
    }

    /**
     * Posts the one-time purchase as JSON, using the consumer's ids plus the content, core event
     * and core product ids and the price from oneTimePurchaseMediaModel; the discount identifier
     * is sent empty.
     */
    private void putOneTimePurchaseDetails() {
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(getActivity()));
        param.put("consumerid", UserSession.getConsumerId(getActivity()));
        param.put("contenttype", "EVENTS");
        param.put("coreconsumerid", UserSession.getCoreConsumerId(getActivity()));
        param.put("contentid", oneTimePurchaseMediaModel.getTrvs_bus_event_id());
        param.put("corecontentid", oneTimePurchaseMediaModel.getTrvs_core_event_id());
        param.put("coreproductid", oneTimePurchaseMediaModel.getTrvs_core_product_id());
        param.put("discountidentifier", "");
        param.put("platformid", TemplateSession.getPlatformId(getActivity()));
        param.put("geoid", UserSession.getGeoLocation(getActivity()));
        param.put("overridepriceamount", oneTimePurchaseMediaModel.getPrice());

        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getActivity().getString(R.string.WS_BASE_URL) + getActivity().getString(R.string.WS_PUT_ONETIME_MEDIA_PURCHASE);
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (result != null) {
                    Log.d(TAG, "Response-->" + result);
                    try {
                        JSONObject response = new JSONObject(result);
                        // An error_code of 0, or none at all since optInt returns 0 for a missing
                        // key, shows the server's message as a long toast; other codes show it as
                        // a short toast.
                        if (response.optInt("error_code") == 0) {
                            Toast.makeText(getActivity(), response.optString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.optString("response") != null) {
                                Toast.makeText(getActivity(), "" + response.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "" + LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.channel_not_subscribed)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The popup closes after any response that reaches this callback; on exception
                // only the dialog is dismissed and the popup stays open.
                myPopupWindow.dismiss();
            }

            @Override
            public void onException(ErrorBundle error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Log.d(TAG, "getErrorMessage-->" + error.getErrorMessage());
            }

        }, param, Constants.METHOD_POST_JSON);
    }

    /**
     * Registers a reminder for the first event on the server and, on success, schedules a local
     * alarm and switches the reminder icon.
     */
    private void setContentReminder() {
        Map<String, Object> param = new HashMap<>();

        param.put("businessunit", TemplateSession.getBusinessId(getActivity()));
        param.put("consumerid", UserSession.getConsumerId(getActivity()));
        param.put("contentid", liveEventModelArrayList.get(0).getEventId());
        param.put("contenttypeid", "show");
        param.put("activity", "REMIND");
        // The event's date string is sent unchanged as reminderdate.
        param.put("reminderdate", liveEventModelArrayList.get(0).getEventDate());
        param.put("activeflag", "Y");

        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getActivity().getString(R.string.WS_BASE_URL) + getActivity().getString(R.string.WS_GET_SET_CONTENT_REMINDER);
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                // The dialog appears only once the request starts, and both callbacks dismiss it.
                progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.please_wait)), true, false);
            }

            @Override
            public void onPostExecute(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    LoginParser.parseAuthenticationInfo(getActivity(), obj.optJSONObject("authorization_headers"));
                    // Only a response_status of "success", in any letter case, schedules the
                    // alarm; other statuses just close the dialog.
                    if (obj.optString("response_status").equalsIgnoreCase("success")) {
                        // The alarm is set for the event's start timestamp and carries the event
                        // id.
                        AppUtils.setAlarmForShow(getActivity(), AppUtils.getTimeStampFromDateTZ(liveEventModelArrayList.get(0).getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'"), liveEventModelArrayList.get(0).getEventId());
                        // Setting the flag makes the next Reminder tap show the already-set toast;
                        // the branch below therefore picks the filled icon.
                        liveEventModelArrayList.get(0).setToBeReminded(true);
                        if (liveEventModelArrayList.get(0).isToBeReminded()) {
                            imageViewLiveEventDetailReminderImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ico_add_to_reminder_active_y));
                        } else {
                            imageViewLiveEventDetailReminderImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ico_add_to_reminder_active));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {

                Toast.makeText(getActivity(),
                        LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.server_error_msg)),
                        Toast.LENGTH_SHORT).show();

                if (progressDialog != null)
                    progressDialog.dismiss();
            }

        }, param, Constants.METHOD_POST_PARAM);
    }

    /**
     * Helper pair used by the episode requests; each show replaces the shared progressDialog
     * reference.
     */
    private void showProgressBar() {
        progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.loading)), true, true);
    }

    private void removeProgressBar() {
        progressDialog.dismiss();
    }

    /**
     * Resolves the wrapped API for the episodes-by-season hook and passes it to
     * fetchEpisodesBySeason. Only a status of 200 in the body continues; other statuses end
     * quietly after the dialog is removed.
     */
    public void fetchEpisodesBySeasonViaComponent(String seasonID) {
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(), "VIEW_EPISODES_BY_SEASON_CSI") +
                "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) +
                "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String result) {
                removeProgressBar();
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        if (mainObj.optInt("status") == 200) {
                            JSONObject metaDetails = mainObj.optJSONObject("metaDetails");
                            String wrappedAPI = metaDetails.optString("wrappedAPI");
                            fetchEpisodesBySeason(wrappedAPI, seasonID);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                removeProgressBar();
                Toast.makeText(getActivity(), "Error in fetching episodes via component", Toast.LENGTH_SHORT).show();
            }
        }, null, 0);
    }

    /**
     * Loads the season's episodes with category TVSHOW, marks the subscribed ones, sorts them
     * newest first and hands over to the no-argument callPlayerActivity.
     */
    public void fetchEpisodesBySeason(String urlFromWrappedAPI, String seasonID) {
        final NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = urlFromWrappedAPI + "?seasonid=" + seasonID + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) +
                "&applicationid=dummy&geoid=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity()) + "&category=TVSHOW";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String result) {
                removeProgressBar();
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        Gson gson = new Gson();
                        try {
                            // Gson maps the whole response onto EpisodeMain; a mapping or JSON
                            // failure is routed to onException, which shows an error toast, and
                            // the method returns.
                            episodeMain = gson.fromJson(result, EpisodeMain.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onException(new DefaultErrorBundle(e));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onException(new DefaultErrorBundle(e));
                        return;
                    }
                    if (episodeMain.getEpisodeDataList().size() > 0) {
                        for (int i = 0; i < episodeMain.getEpisodeDataList().size(); i++) {
                            // Every episode gets "Search" as its show name.
                            episodeMain.getEpisodeDataList().get(i).getEpisodeCore().setEpisodeShowName("Search");
                            // An episode is subscribed when its bus episode id matches, ignoring
                            // case, the id of any subscribed VOD that LoginParser holds; the first
                            // match ends the inner scan.
                            ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                            if (episodeVODArrayList.size() > 0) {
                                for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                    if (episodeMain.getEpisodeDataList().get(i).getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                        episodeMain.getEpisodeDataList().get(i).setContentSubscribed(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Sorted with EpisodeComparator, so later air times come first.
                    Collections.sort(episodeMain.getEpisodeDataList(), new EpisodeComparator());
                    callPlayerActivity();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                removeProgressBar();
                Toast.makeText(getActivity(), "Error in fetching episodes", Toast.LENGTH_SHORT).show();
            }
        }, null, 0);
    }

    /**
     * Decides whether the chosen related result may play: it looks for the season episode whose id
     * equals the result's TRIVUSID, ignoring case, and plays only when that episode is subscribed.
     */
    private void callPlayerActivity() {
        boolean isContentSubscribed = false;
        int contentPosition = 0;
        //search for content in the episodeMain list, to check if it is subscribed or not
        for (int i = 0; i < episodeMain.getEpisodeDataList().size(); i++) {
            // Each matching subscribed episode overwrites contentPosition, so the last one wins;
            // with no match contentPosition stays 0 and the log below uses the first sorted
            // episode's bus id.
            if (episodeMain.getEpisodeDataList().get(i).getEpisodeCore().getEpisodeId().equalsIgnoreCase(programmeList.get(position).getIDs().getTRIVUSID())) {
                if (episodeMain.getEpisodeDataList().get(i).isContentSubscribed()) {
                    //content is subscribed
                    isContentSubscribed = true;
                    contentPosition = i;
                }
            }
        }

        // The search results are converted to EpisodeData and indexed with the same position as
        // programmeList.
        List<EpisodeData> episodeDataList = SearchParser.getEpisodeListFromSearchList(programmeList);

        Map<String, String> param = new HashMap<>();
        param.put("channelid", "");
        param.put("showid", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
        param.put("episodeid", episodeMain.getEpisodeDataList().get(contentPosition).getBusEpisodeId());
        param.put("airingdate", episodeDataList.get(position).getEpisodeCore().getOriginalAirDate());
        param.put("mediaurl", episodeDataList.get(position).getEpisodeCore().getEpisodeHlsUrl());
        param.put("mediaimage", episodeDataList.get(position).getEpisodeCore().getImg16x9Md());
        param.put("mediatitle", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
        param.put("eventid", "");
        param.put("media_url_dash", episodeDataList.get(position).getEpisodeCore().getEpisodeDashUrl().toString());
        param.put("description", episodeDataList.get(position).getEpisodeCore().getEpisodeDescription());
        param.put("showname", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
        param.put("episodename", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
        param.put("eventname", "");
        // The play is logged as PLAY_LIVE_SHOW before the subscription check, so refused plays are
        // logged too.
        NetworkAuthCalls.activityLogger(getActivity(), "PLAY_LIVE_SHOW", param);

        if (isContentSubscribed) {
            Intent intent = new Intent(getActivity(), LiveTVPlayerActivity.class);
            MainActivity.seriesName = programmeList.get(position).getSeriesTitle();
            // The result's DASH URL becomes the intent data, the series title is stored in
            // MainActivity.seriesName, and the converted list is passed as recommendation_shows.
            intent.setData(Uri.parse(programmeList.get(position).getLiveStreamingUrls().getDASHURL())).putExtra("content_id", "")
                    .putExtra("episode_number", programmeList.get(position).getIDs().getTRIVUSID())
                    .putExtra("channel_name", programmeList.get(position).getTitle())
                    .putExtra("show_description", programmeList.get(position).getDescription())
                    .putExtra("duration", programmeList.get(position).getDuration())
                    .putExtra("callLetter", programmeList.get(position).getTitle())
                    .putExtra("channel_show", programmeList.get(position).getTitle())
                    .putExtra("recommendation_shows", (Serializable) episodeDataList)
                    .putExtra("activity_from", false)
                    .putExtra("media_type", "PLAY_LIVE_SHOW")
                    .putExtra("provider", "");
            intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
            startActivity(intent);
        } else {
            //show user that subscribe to this show to access the content
            showUpgradeAlertDialog(getActivity(), getActivity().getString(R.string.str_entitlement_message));
        }
    }

    /**
     * Shows a localized message with an Update button that opens the settings screen the same way
     * the Subscribe button does; Cancel just closes the dialog.
     */
    private void showUpgradeAlertDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(LanguageParser.getLanguageSpecificLabel(context, message));
        builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.update)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The context is cast to MainActivity, so this dialog needs that activity as its
                // host.
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    fragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
                            .addToBackStack(SettingsFragment.class.getSimpleName()).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
                            .addToBackStack(SettingsFragment.class.getSimpleName()).commit();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Shows a plain message whose OK pops this screen immediately; it is how a screen with no
     * matching event is left.
     */
    private void showCustomAlertDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        builder.show();
    }

    /**
     * Orders episodes newest first by original air date, parsed with "yyyy-MM-dd HH:mm:ss". A null
     * episode or a null date on either side compares as 0.
     */
    class EpisodeComparator implements Comparator<EpisodeData> {
        @Override
        public int compare(EpisodeData episodeData1, EpisodeData episodeData2) {

            int result = 0;
            if (episodeData1 != null && episodeData2 != null) {
                if (episodeData1.getEpisodeCore().getOriginalAirDate() != null && episodeData2.getEpisodeCore().getOriginalAirDate() != null) {
                    Log.d("Ondemandd", "Episode Date: " + episodeData1.getEpisodeCore().getOriginalAirDate());
                    long airTime1 = AppUtils.getTimeStampFromDateTZ(episodeData1.getEpisodeCore().getOriginalAirDate(), "yyyy-MM-dd HH:mm:ss");
                    long airTime2 = AppUtils.getTimeStampFromDateTZ(episodeData2.getEpisodeCore().getOriginalAirDate(), "yyyy-MM-dd HH:mm:ss");

                    // A later air time returns -1 and sorts first: air times 2000 and 1000 give
                    // -1, placing the first episode ahead.
                    if (airTime1 > airTime2) {
                        result = -1;
                    } else if (airTime1 < airTime2) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
            }
            return result;
        }
    }
}
