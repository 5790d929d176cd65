/*
 * Shows the seasons of one on-demand show as tabs and lists the episodes of the selected season
 * below them. Each list loads in two steps. A component request, built from a hook id and session
 * values, returns a wrapped API URL in metaDetails. A second request to that URL returns the data,
 * which Gson parses into seasonMain or episodeMain. Season loading starts in onCreateView. Once
 * the tabs are built, the first tab's season id starts the episode chain, and later tab selections
 * start it again. showProgressBar and removeProgressBar switch between the spinner and the list
 * around these requests.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.interfaces.OnDemandUrlReceivedListener;
import com.teltavex.fighttv.model.authenticate.EpisodeVOD;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeMain;
import com.teltavex.fighttv.model.ondemand.season.SeasonDetails;
import com.teltavex.fighttv.model.ondemand.season.SeasonMain;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.adapter.OnDemandSynopsisSeasonsRecyclerAdapter;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomFontTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandSynopsisSeasonsFragment extends BaseFragment {
    private RecyclerView ondemandSynopsisSeasonsRecycler;
    private OnDemandSynopsisSeasonsRecyclerAdapter onDemandSynopsisSeasonsRecyclerAdapter;
    private CustomFontTabLayout mSeasonsTabLayout;
    /**
     * Filled from the wrapped seasons response. populateSeasonTabs reads it and sorts its season
     * list in place.
     */
    private SeasonMain seasonMain;
    private String showID;
    private String showName;
    /**
     * Replaced on every season load. Its episode list is flagged, sorted and then given to both
     * the adapter and the listener.
     */
    private EpisodeMain episodeMain;
    private ProgressBar progressBar;
    /**
     * Static, so every instance shares one listener and the last newInstance call that passes one
     * wins. It receives the episode list of each season that loads.
     */
    private static OnDemandUrlReceivedListener urlReceivedListener;

    /**
     * Creates an instance with an empty arguments bundle, so onCreateView reads null for both
     * showId and showName.
     */
    public static OnDemandSynopsisSeasonsFragment newInstance() {
        OnDemandSynopsisSeasonsFragment fragment = new OnDemandSynopsisSeasonsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * showId and showName are kept in the arguments bundle, so an instance the framework recreates
     * still has them.
     */
    public static OnDemandSynopsisSeasonsFragment newInstance(String showId, String showName, OnDemandUrlReceivedListener onDemandUrlReceivedListener) {
        OnDemandSynopsisSeasonsFragment fragment = new OnDemandSynopsisSeasonsFragment();
        Bundle args = new Bundle();
        args.putString("showId", showId);
        args.putString("showName", showName);
        urlReceivedListener = onDemandUrlReceivedListener;
        fragment.setArguments(args);
        return fragment;
    }

    public OnDemandSynopsisSeasonsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_on_demand_synopsis_seasons, container, false);
        // The arguments are read before the fetch starts because the seasons URL uses showID, and
        // the episode callback later copies showName onto every episode.
        showID = getArguments().getString("showId");
        showName = getArguments().getString("showName");
        getViews(view);
        // Starts this chain: seasons component, then wrapped seasons, then tabs, then episodes
        // component, then wrapped episodes.
        fetchSeasonsByShowIDViaComponent(showID);
        return view;
    }

    /**
     * Attached only after populateSeasonTabs has added the tabs, so adding them starts no episode
     * fetch. The first season's episodes are requested directly there instead.
     */
    private void setOnTabSelectedListener() {
        mSeasonsTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the season id that populateSeasonTabs wrote into the tab's season-id
                // TextView, not the visible label, and starts the two-step episode fetch for that
                // id.
                fetchEpisodesBySeasonViaComponent(((TextView) tab.getCustomView().findViewById(R.id.ondemand_synopsis_suggestions_tab_season_id)).getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * First step for seasons. Only a response with status 200 goes on to the wrapped-API call. Any
     * other status ends the chain here and removes the progress bar.
     */
    public void fetchSeasonsByShowIDViaComponent(String showID) {

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

        // "hookid=" is appended directly to this string, and no separator is added here.
        String componentUrl = getString(R.string.WS_BASE_URL)+getString(R.string.WS_COMPONENT_URL);

        // The hook id looked up for VIEW_SEASON_BY_SHOW_CSI picks the component. The show id is
        // not sent in this request; it goes only into the wrapped call.
        String seasonsComponentUrl = componentUrl+"hookid=" +
                InitParser.getHookId(getActivity(), "VIEW_SEASON_BY_SHOW_CSI")
                + "&businessunit=" +
                TemplateSession.getBusinessId(getActivity())
                + "&applicationid=dummy&geolocation=" +
                UserSession.getGeoLocation(getActivity())
                + "&platformid=" +
                TemplateSession.getPlatformId(getActivity());

        networkAPIInterface.createAQueryConnection(getActivity(), seasonsComponentUrl, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String response) {
                if (response != null) {
                    JSONObject mainObj;
                    try {
                        mainObj = new JSONObject(response);

                        // Authorization headers are passed to LoginParser before the status is
                        // checked, so they are applied even to non-200 replies.
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));

                        // optInt returns 0 for a missing or non-numeric status, and that value
                        // falls to the default branch.
                        switch (mainObj.optInt("status")) {
                            case 200:
                                JSONObject metaObj = mainObj.optJSONObject("metaDetails");
                                String wrappedApiUrl = metaObj.optString("wrappedAPI");
                                // The spinner stays visible here, and the wrapped call's callbacks
                                // take over hiding it.
                                fetchSeasonsByShowID(wrappedApiUrl, showID);
                                break;
                            default:
                                removeProgressBar();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        removeProgressBar();
                    }
                }
            }

            @Override
            public void onException(ErrorBundle throwable) {
                Toast.makeText(getActivity(), "Error in fetching seasons via component", Toast.LENGTH_SHORT).show();
                removeProgressBar();
            }
        }, null, 0);
    }

    /**
     * The spinner and the list are always shown as opposites. Both views come from getViews, so
     * this and removeProgressBar work only after onCreateView has run.
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        ondemandSynopsisSeasonsRecycler.setVisibility(View.GONE);
    }

    private void removeProgressBar() {
        progressBar.setVisibility(View.GONE);
        ondemandSynopsisSeasonsRecycler.setVisibility(View.VISIBLE);
    }

    public void fetchSeasonsByShowID(String url, String showID) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Unlike the component call, the geolocation goes in a geoid parameter and category=TVSHOW
        // is added. The show id follows "?", so the wrapped URL is expected to carry no query of
        // its own.
        String granularMetaDataURL = url + "?showid=" +
                showID + "&businessunit=" +
                TemplateSession.getBusinessId(getActivity())
                + "&applicationid=dummy&geoid=" +
                UserSession.getGeoLocation(getActivity())
                + "&platformid=" +
                TemplateSession.getPlatformId(getActivity())
                + "&category=TVSHOW";

        networkAPIInterface.createAQueryConnection(getActivity(), granularMetaDataURL, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                removeProgressBar();
            }

            @Override
            public void onPostExecute(String response) {
                if (response != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        LoginParser.parseAuthenticationInfo(getActivity(), jsonObject.optJSONObject("authorization_headers"));
                        Gson gson = new Gson();
                        try {
                            // A Gson parse failure is only logged and leaves seasonMain as it was,
                            // which is null on the first load, so populateSeasonTabs then adds no
                            // tabs.
                            seasonMain = gson.fromJson(response, SeasonMain.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        removeProgressBar();
                    }
                    // Runs after both parse paths, so the tabs are built from whatever seasonMain
                    // holds at that point.
                    populateSeasonTabs();
                }
                // Hides the spinner whether or not a response arrived.
                removeProgressBar();
            }

            @Override
            public void onException(ErrorBundle throwable) {
                Toast.makeText(getActivity(), "Error in fetching seasons", Toast.LENGTH_SHORT).show();
            }
        }, null, 0);
    }

    /**
     * Follows the same two-step component pattern as the seasons fetch but uses the
     * VIEW_EPISODES_BY_SEASON_CSI hook. A status of 200 hands the wrapped URL and this season id
     * to fetchEpisodesBySeason.
     */
    public void fetchEpisodesBySeasonViaComponent(String seasonID) {

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory
                .getDefaultNetworkAQueryAPI();

        String componentUrl = getString(R.string.WS_BASE_URL)+getString(R.string.WS_COMPONENT_URL);

        String episodesComponentUrl = componentUrl + "hookid=" +
                InitParser.getHookId(getActivity(), "VIEW_EPISODES_BY_SEASON_CSI")
                + "&businessunit=" +
                TemplateSession.getBusinessId(getActivity())
                + "&applicationid=dummy&geolocation=" +
                UserSession.getGeoLocation(getActivity())
                + "&platformid=" +
                TemplateSession.getPlatformId(getActivity());

        networkAPIInterface.createAQueryConnection(getActivity(), episodesComponentUrl, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String response) {
                if (response != null) {
                    JSONObject mainObj;
                    try {
                        mainObj = new JSONObject(response);

                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));

                        switch (mainObj.optInt("status")) {
                            case 200:
                                JSONObject metaObj = mainObj.optJSONObject("metaDetails");
                                String wrappedApiUrl = metaObj.optString("wrappedAPI");
                                // seasonID is the value captured when this call began, so each tab
                                // switch carries its own id through both requests.
                                fetchEpisodesBySeason(wrappedApiUrl, seasonID);
                                break;
                            default:
                                removeProgressBar();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        removeProgressBar();
                    }
                }
            }

            @Override
            public void onException(ErrorBundle throwable) {
                Toast.makeText(getActivity(), "Error in fetching episodes via component", Toast.LENGTH_SHORT).show();
                removeProgressBar();
            }
        }, null, 0);
    }

    public void fetchEpisodesBySeason(String url, String seasonID) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Builds the wrapped episodes URL from seasonid plus the same session values, geoid and
        // category=TVSHOW that the seasons call uses.
        String granularMetaDataURL = url + "?seasonid=" +
                seasonID + "&businessunit=" +
                TemplateSession.getBusinessId(getActivity())
                + "&applicationid=dummy&geoid=" +
                UserSession.getGeoLocation(getActivity())
                + "&platformid=" +
                TemplateSession.getPlatformId(getActivity())
                + "&category=TVSHOW";

        networkAPIInterface.createAQueryConnection(getActivity(), granularMetaDataURL, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String response) {
                if (response != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        LoginParser.parseAuthenticationInfo(getActivity(), jsonObject.optJSONObject("authorization_headers"));
                        Gson gson = new Gson();
                        try {
                            // Unlike the seasons path, a parse failure here hides the spinner and
                            // returns early. The adapter and listener then keep the previous
                            // season's data.
                            episodeMain = gson.fromJson(response, EpisodeMain.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            removeProgressBar();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        removeProgressBar();
                        return;
                    }
                    // For each episode, showName from the arguments is copied into its core data.
                    // Its bus episode id is then compared case-insensitively with the subscribed
                    // VOD entries, and the first match marks the episode subscribed and stops the
                    // inner loop.
                    if(episodeMain.getEpisodeDataList().size() > 0)
                    {
                        for(int i = 0; i < episodeMain.getEpisodeDataList().size(); i++)
                        {
                            episodeMain.getEpisodeDataList().get(i).getEpisodeCore().setEpisodeShowName(showName);
                            // The subscribed list is fetched again for every episode, so a season
                            // of 12 episodes makes 12 calls to LoginParser.
                            ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                            if(episodeVODArrayList.size() > 0)
                            {
                                for(int j = 0; j < episodeVODArrayList.size(); j ++)
                                {
                                    if(episodeMain.getEpisodeDataList().get(i).getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id()))
                                    {
                                        episodeMain.getEpisodeDataList().get(i).setContentSubscribed(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Sorting happens after flagging, so the subscription flags stay with their
                    // episodes. EpisodeComparator puts the newest air date first.
                    Collections.sort(episodeMain.getEpisodeDataList(), new EpisodeComparator());
                    // Each season load builds a new adapter instead of updating the existing one.
                    onDemandSynopsisSeasonsRecyclerAdapter = new OnDemandSynopsisSeasonsRecyclerAdapter(getActivity(), episodeMain.getEpisodeDataList());
                    ondemandSynopsisSeasonsRecycler.setAdapter(onDemandSynopsisSeasonsRecyclerAdapter);
                    // After a process restart the static listener is not set again.
                    if (urlReceivedListener != null) {
                        // The listener gets the list only after the show name, the subscription
                        // flags and the sort are applied.
                        urlReceivedListener.getPlayUrl(episodeMain.getEpisodeDataList());
                    }
                }
                removeProgressBar();
            }

            @Override
            public void onException(ErrorBundle throwable) {
                Toast.makeText(getActivity(), "Error in fetching episodes", Toast.LENGTH_SHORT).show();
                removeProgressBar();
            }
        }, null, 0);
    }

    /**
     * The tab labels are built by string concatenation, which is what this lint suppression
     * covers.
     */
    @SuppressLint("SetTextI18n")
    private void populateSeasonTabs() {
        // Seasons are sorted by numeric season number in ascending order. One custom tab is then
        // added at index i for each season, so tab positions match list positions.
        if (seasonMain != null) {
            if (seasonMain.getSeasonDetailsList() != null) {
                Collections.sort(seasonMain.getSeasonDetailsList(), new SeasonComparator());
                for (int i = 0; i < seasonMain.getSeasonDetailsList().size(); i++) {
                    mSeasonsTabLayout.addTab(mSeasonsTabLayout.newTab().setCustomView(R.layout.on_demand_synopsis_seasons_custom_tab_item), i);
                    // A non-empty season name is shown cut to at most 10 characters. Otherwise the
                    // label is the str_season string, a space and the season number. For example,
                    // "Championship Rounds" shows as "Championsh", and an empty name with number 3
                    // shows str_season followed by " 3".
                    if (seasonMain.getSeasonDetailsList().get(i).getSeasonCore().getSeasonName() != null) {
                        if (!seasonMain.getSeasonDetailsList().get(i).getSeasonCore().getSeasonName().equals("")) {
                            // tab label shows at most the first 10 characters of the season name
                            String seasonName = seasonMain.getSeasonDetailsList().get(i).getSeasonCore().getSeasonName();
                            ((TextView) (mSeasonsTabLayout.getTabAt(i)).getCustomView().findViewById(R.id.ondemand_synopsis_suggestions_tab_season_count)).setText(seasonName.substring(0, Math.min(10, seasonName.length())));
                        } else {
                            ((TextView) (mSeasonsTabLayout.getTabAt(i)).getCustomView().findViewById(R.id.ondemand_synopsis_suggestions_tab_season_count)).setText(getString(R.string.str_season) + " " + seasonMain.getSeasonDetailsList().get(i).getSeasonCore().getSeasonNo());
                        }
                    } else {
                        ((TextView) (mSeasonsTabLayout.getTabAt(i)).getCustomView().findViewById(R.id.ondemand_synopsis_suggestions_tab_season_count)).setText(getString(R.string.str_season) + " " + seasonMain.getSeasonDetailsList().get(i).getSeasonCore().getSeasonNo());
                    }
                    ((TextView) (mSeasonsTabLayout.getTabAt(i)).getCustomView().findViewById(R.id.ondemand_synopsis_suggestions_tab_season_id)).setText(seasonMain.getSeasonDetailsList().get(i).getSeasonCore().getSeasonId());

                }
                // With no seasons, no tab is selected and no episode request is made. Otherwise
                // the listener is attached, tab 0 is selected and its episodes are fetched by a
                // direct call.
                if (mSeasonsTabLayout.getTabCount() > 0) {
                    setOnTabSelectedListener();
                    mSeasonsTabLayout.getTabAt(0).select();
                    fetchEpisodesBySeasonViaComponent(((TextView) (mSeasonsTabLayout.getTabAt(0)).getCustomView().findViewById(R.id.ondemand_synopsis_suggestions_tab_season_id)).getText().toString());
                }
            }
        }
    }

    /**
     * Finds the tab layout, episode list and spinner, and gives the list a vertical
     * LinearLayoutManager. It must run before any fetch because the progress helpers use these
     * views.
     */
    private void getViews(View v) {
        mSeasonsTabLayout = (CustomFontTabLayout) v.findViewById(R.id.ondemand_synopsis_seasons_tabs);
        ondemandSynopsisSeasonsRecycler = (RecyclerView) v.findViewById(R.id.ondemand_seasons_recycler_view);
        progressBar = (ProgressBar) v.findViewById(R.id.synopsis_seasons_progressbar);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        ondemandSynopsisSeasonsRecycler.setLayoutManager(llm);
    }

    /**
     * Orders seasons by season number parsed as an integer, in ascending order. For example, "2"
     * sorts before "10", whereas string order would put "10" first.
     */
    class SeasonComparator implements Comparator<SeasonDetails> {
        @Override
        public int compare(SeasonDetails o1, SeasonDetails o2) {

            //break the strings into integers
            int seasonNo1 = Integer.parseInt(
                    o1.getSeasonCore().getSeasonNo());
            int seasonNo2 = Integer.parseInt(
                    o2.getSeasonCore().getSeasonNo());

            if (seasonNo1 > seasonNo2) {
                return 1;
            } else if (seasonNo1 < seasonNo2) {
                return -1;
            }
            return 0;

        }
    }

    /**
     * Orders episodes by original air date with the newest first, using the pattern yyyy-MM-dd
     * HH:mm:ss through AppUtils. A pair where either episode or either date is null compares as
     * equal.
     */
    class EpisodeComparator implements Comparator<EpisodeData> {
        @Override
        public int compare(EpisodeData o1, EpisodeData o2) {

            //compare 2 episode dates
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (o1.getEpisodeCore().getOriginalAirDate() == null || o2.getEpisodeCore().getOriginalAirDate() == null) {
                return 0;
            }

            Log.d("Ondemandd", "Episode Date: " + o1.getEpisodeCore().getOriginalAirDate());
            long date1 = AppUtils.getTimeStampFromDateTZ(o1.getEpisodeCore().getOriginalAirDate(), "yyyy-MM-dd HH:mm:ss");
            long date2 = AppUtils.getTimeStampFromDateTZ(o2.getEpisodeCore().getOriginalAirDate(), "yyyy-MM-dd HH:mm:ss");

            if (date1 > date2) {
                return -1;
            } else if (date1 < date2) {
                return 1;
            }
            return 0;

        }


    }

}
