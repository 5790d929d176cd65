/*
 * Shows a two-tab news screen: one tab lists items from an RSS feed, and the other shows a Twitter
 * user timeline in a ListView. onCreateView inflates the layout, and getViews looks up the views.
 * If the device is online, it starts the RSS download; otherwise it shows an alert. The download
 * callback turns the XML reply into JSON, parses it into rssFeedList and passes that list to a
 * RecyclerView adapter. A tab listener swaps which list is visible, reuses the cached rssFeedList
 * when it exists, and rebuilds the Twitter adapter on each switch to that tab.
 */
package com.teltavex.fighttv.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.ReminderResetListener;
import com.teltavex.fighttv.model.rss.RssMainModel;
import com.teltavex.fighttv.parser.HomeParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.adapter.NewsFeedAdapter;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomFontTabLayout;
import com.teltavex.fighttv.widget.CustomProgressDialog;
import com.teltavex.fighttv.widget.SimpleDividerItemDecoration;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.List;

import org.json.JSONObject;

public class NewsFeedFragment extends BaseFragment {


    private static final String TAG = "NewsFeedFragment";
    /**
     * Static, so every call to newInstance replaces the listener for all instances of this
     * fragment.
     */
    static ReminderResetListener reminderResetListener;
    private RecyclerView recylerViewNewsFeeds;
    private CustomProgressDialog progressDialog;
    private TextView textViewNoDataFound;
    private CustomFontTabLayout tabLayout;
    /**
     * Stays null until the first RSS reply is parsed; the tab listener checks for null to decide
     * between redrawing and downloading again.
     */
    private List<RssMainModel> rssFeedList;
    private ListView listViewTwitter;
    /**
     * The tab listener sets this to 1 when it shows the RSS list.
     */
    private int activeTab = 1;

    public NewsFeedFragment() {
        // Required empty public constructor
    }

    public static NewsFeedFragment newInstance(ReminderResetListener reminderListener) {
        NewsFeedFragment fragment = new NewsFeedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        reminderResetListener = reminderListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_feed, container, false);
        getViews(rootView);

        // The download only starts while the fragment is attached and has an activity, since the
        // request and the progress dialog both need that context.
        if (DomainUtils.isNetworkConnected(getActivity())) {
            Activity activity = getActivity();
            if (this.isAdded() && activity != null) {
                getNewsFeeds();
            }
        } else {
            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser
                    .getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
        }

        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.news))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Tweeter))));

        // The listener is attached after both tabs are added, so selecting the first tab on add
        // does not reach it; the first RSS load comes from the network check above.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs are told apart by their localized text, so the label given here must match
                // the one shown on the tab for the RSS branch to run.
                if (tab.getText().equals(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.news_feeds)))) {
                    if (rssFeedList != null) {
                        activeTab = 1;
                        recylerViewNewsFeeds.setVisibility(View.VISIBLE);
                        listViewTwitter.setVisibility(View.GONE);
                        setRssFeedAdapter();
                    } else {
                        // No parsed list yet, so fetch it again; the reply will fill the adapter.
                        getNewsFeeds();
                    }
                } else {
                    recylerViewNewsFeeds.setVisibility(View.GONE);
                    listViewTwitter.setVisibility(View.VISIBLE);
                    getTweetsFeeds();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return rootView;
    }

    private void getViews(View view) {

        tabLayout = (CustomFontTabLayout) view.findViewById(R.id.tabLayoutNewsFeed);
        recylerViewNewsFeeds = (RecyclerView) view.findViewById(R.id.recyclerViewNewsFeed);
        listViewTwitter = (ListView) view.findViewById(R.id.listViewTwitter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recylerViewNewsFeeds.setLayoutManager(layoutManager);
        recylerViewNewsFeeds.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        progressDialog = new CustomProgressDialog(getActivity());
        textViewNoDataFound = (TextView) view.findViewById(R.id.textViewNoDataFound);
    }

    /**
     * Each call builds a new timeline and adapter, so every time this tab is selected, the tweets
     * are loaded again.
     */
    private void getTweetsFeeds() {
        UserTimeline userTimeline = new UserTimeline.Builder()
                .screenName("SAMPLECHANNEL")
                .build();
        final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getActivity())
                .setTimeline(userTimeline)
                .setViewStyle(R.style.TweetDarkWithActionsStyle)
                .build();

        if (listViewTwitter != null) {
            listViewTwitter.setAdapter(adapter);
        }
    }
    /**
     * Replaces the dialog created in getViews with one that is already showing; both callbacks
     * dismiss it before handling the reply.
     */
    private void getNewsFeeds() {
        progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser
                .getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.loading)), true, false);
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = "http://www.newsportal.example/feed/";

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            // The XML reply goes through XmlToJson, and the JSON string goes to HomeParser. An
            // empty list leaves the RecyclerView without an adapter.
            @Override
            public void onPostExecute(String result) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                try {
                    Log.d(TAG, "Response getNewsFeeds->" + result);
                    XmlToJson xmlToJson = new XmlToJson.Builder(result).build();
                    JSONObject jsonObject = xmlToJson.toJson();
                    Log.d(TAG, "JSON getNewsFeeds->" + jsonObject);
                    // Java assertions are off by default, so a null here instead throws a
                    // NullPointerException on the next line, which the catch below prints.
                    assert jsonObject != null;
                    rssFeedList = HomeParser.getRssFeeds(jsonObject.toString());

                    if (rssFeedList.size() > 0) {

                        setRssFeedAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                AppUtils.showAppCompactAlertDialog(getActivity(), errorBundle.getErrorMessage());
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Builds a new adapter and layout manager from the current rssFeedList on each call. It
     * assumes rssFeedList is not null, which both callers check first.
     */
    private void setRssFeedAdapter() {
        NewsFeedAdapter mNewsFeedAdapter = new NewsFeedAdapter(getActivity(), rssFeedList);
        RecyclerView.LayoutManager mNewsFeedLayoutManager = new LinearLayoutManager(getActivity());
        recylerViewNewsFeeds.setLayoutManager(mNewsFeedLayoutManager);
        recylerViewNewsFeeds.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recylerViewNewsFeeds.setAdapter(mNewsFeedAdapter);
    }

    /**
     * These lifecycle overrides only call the superclass and hold no state of their own.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
