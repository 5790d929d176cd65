/*
 * Shows an on-demand TV catalogue as genre tabs above one list of shows. On each resume it clears
 * its state and builds the tabs from a genre map, which comes either from a file saved in the last
 * 25 minutes or from the network. It then starts a consumer ratings request alongside a two-step
 * shows request: a component lookup yields the shows URL, and that URL is queried with the
 * selected genre filters. Each shows response is grouped by genre or secondary genre, flattened,
 * merged with the ratings, de-duplicated, sorted by name and handed to the list adapter. Ratings
 * and shows can arrive in either order, and isRefreshed lets a late ratings response redraw the
 * list.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.OnDemandRatingChangedListener;
import com.teltavex.fighttv.model.ondemand.OnDemandTabItem;
import com.teltavex.fighttv.model.ondemand.rating.consumer.ConsumerShowsRating;
import com.teltavex.fighttv.model.ondemand.shows.SecondaryGenre;
import com.teltavex.fighttv.model.ondemand.shows.ShowMain;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.parser.OnDemandParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.OnDemandMainListAdapterNew;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomFontTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to the list adapter as its rating listener, so a rating change in the list comes back
 * here as a fresh ratings request.
 */
public class OnDemandMainFragment extends BaseFragment implements OnDemandRatingChangedListener {

    /**
     * File name under which fetchGenreMap saves the raw genre map response, and from which
     * onResume reads it back while lastJsonSaveTime is recent.
     */
    private static final String GENRE_MAP_FILE = "genre_map";
    private ProgressBar ondemandProgressBar;
    private CustomFontTabLayout tabLayout;
    /**
     * Genre tab items sorted by sequence ID. processGenreMapJson only appends, so onResume clears
     * this list before each rebuild. Item i is shown by tab i+1, because the All tab sits at index
     * 0.
     */
    List<OnDemandTabItem> onDemandTabItemList = new ArrayList<>();
    private RecyclerView onDemandShowsList;
    /**
     * Category name to shows, in insertion order. It is rebuilt by each grouping pass, which drops
     * categories left empty.
     */
    private Map<String, List<ShowsData>> allCategoriesShowsMap = new LinkedHashMap<>();
    /**
     * Stays null until the first ratings response parses. setShowsAdapter skips the rating merge
     * while this is null or empty.
     */
    private List<ConsumerShowsRating> consumerShowsRatingList;
    /**
     * Flat list handed to the adapter. It can hold repeated shows until setShowsAdapter collapses
     * them, and that method may clear and refill it in place.
     */
    private List<ShowsData> showsDataList = new ArrayList<>();
    /**
     * Set once the list has an adapter. From then on a ratings response redraws the list at once
     * instead of waiting for the next shows response.
     */
    private boolean isRefreshed = false;
    /**
     * Last parsed shows response. A response in the no-shows form does not replace it.
     */
    private ShowMain showMain;
    /**
     * Static, so it is shared by every instance and survives fragment recreation within the
     * process. It holds the genre map save time in milliseconds, and 0 means no usable saved map.
     */
    private static long lastJsonSaveTime = 0;

    public static OnDemandMainFragment newInstance() {
        OnDemandMainFragment fragment = new OnDemandMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_demand, container, false);
        getViews(view);
        return view;
    }

    /**
     * setOnTabSelectedListener replaces the listener from any earlier call, so calling this after
     * every fetch does not stack listeners. The loop does not stop at the first hit, so each item
     * whose label matches the tab text fires its own request.
     */
    private void setTabSelectedListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The All tab is recognised by its translated text alone. Every other tab is matched
                // back to its item through the language-specific label, because that label is what
                // the tab shows.
                if (tab.getText().toString().equalsIgnoreCase(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.all)))) {
                    // All tab: empty genre filters, and grouping later runs over every primary
                    // genre.
                    fetchOnDemandShowsViaComponent("", "", true, null, false);
                } else {
                    String primaryGenre = tab.getText().toString();
                    for (OnDemandTabItem onDemandTabItem : onDemandTabItemList) {
                        if (LanguageParser.getLanguageSpecificLabel(getActivity(),onDemandTabItem.getPrimaryGenreName()).equalsIgnoreCase(primaryGenre)) {
                            // The item is passed along so the response can be grouped by that
                            // item's secondary genres.
                            fetchOnDemandShowsViaComponent(onDemandTabItem.getPrimaryGenreID(), "", false, onDemandTabItem, false);
                        }
                    }
                }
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
     * Loads the genre map from the network, then in order: starts the ratings request, parses the
     * map into tab items, saves the raw response, adds the genre tabs and requests the All shows.
     */
    public void fetchGenreMap() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL)
                + getString(R.string.WS_ONDEMAND_GENRE_MAP)
                + "businessunit=" + TemplateSession.getBusinessId(getActivity()) +
                "&appid=dummy" +
                "&geolocation=" + UserSession.getGeoLocation(getActivity());

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String result) {
                // Called before the null check and before parsing, so the ratings request runs in
                // parallel with the shows requests started below.
                getShowsRatingFromService();
                if (result != null) {
                    try {
                        processGenreMapJson(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        removeProgressBar();
                    }
                    // The timestamp is set only after a successful save. A failed save stores 0,
                    // so the next onResume fetches from the network again.
                    if (AppUtils.saveFile(getActivity(), result, GENRE_MAP_FILE)) {
                        lastJsonSaveTime = Calendar.getInstance().getTimeInMillis();
                    }else {
                        lastJsonSaveTime = 0;
                    }
                    populateTabs();
                    // The All tab was the first tab added to an empty TabLayout, so it became
                    // selected before any listener existed. Its shows are therefore requested
                    // explicitly here.
                    fetchOnDemandShowsViaComponent("", "", true, null, false);
                }
            }

            @Override
            public void onException(ErrorBundle e) {
                removeProgressBar();
            }
        }, null, 0);
    }

    /**
     * Parses a genre map response, which may come from the network or the saved file. It refreshes
     * the auth headers, adds the All tab and appends one tab item per genre_map entry, then sorts
     * the items by sequence ID. A missing secondary genre field throws JSONException to the
     * caller.
     */
    private void processGenreMapJson(String result) throws JSONException {
        JSONObject mainObj = new JSONObject(result);
        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
        JSONObject mapObject = mainObj.optJSONObject("data").optJSONObject("genre_map");
        Iterator<String> iterator = mapObject.keys();

        // Inserted at index 0, ahead of the genre tabs that populateTabs appends afterwards.
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getActivity().getString(R.string.all))), 0);

        while (iterator.hasNext()) {
            OnDemandTabItem tempOnDemandTabItem = new OnDemandTabItem();
            String tempShowGenre = iterator.next();
            tempOnDemandTabItem.setPrimaryGenreName(mapObject.optJSONObject(tempShowGenre).optString("primary_genre_name"));
            tempOnDemandTabItem.setPrimaryGenreID(mapObject.optJSONObject(tempShowGenre).optString("primary_genre_id"));
            // The sequence ID is parsed from its string form and decides the tab order.
            tempOnDemandTabItem.setPrimaryGenreSequenceID(Integer.parseInt(mapObject.optJSONObject(tempShowGenre).optString("primary_genre_seq_id")));

            JSONArray secondaryGenreJsonArray = mapObject.optJSONObject(tempShowGenre).optJSONArray("associated_secondary_genre");
            // A genre without this array gets no secondary genres and is left with its default
            // flag.
            if (secondaryGenreJsonArray != null) {
                tempOnDemandTabItem.setHasSecondaryGenre(true);
                for (int i = 0; i < secondaryGenreJsonArray.length(); i++) {
                    SecondaryGenre tempSecondaryGenre = new SecondaryGenre();
                    tempSecondaryGenre.setSecondaryGenreName(secondaryGenreJsonArray.getJSONObject(i).getString("secondary_genre_name"));
                    tempSecondaryGenre.setSecondaryGenreID(secondaryGenreJsonArray.getJSONObject(i).getString("secondary_genre_id"));
                    tempOnDemandTabItem.getSecondaryGenreList().add(tempSecondaryGenre);
                }
            }
            onDemandTabItemList.add(tempOnDemandTabItem);
        }
        // The sort is ascending by sequence ID. Collections.sort is stable, so items with equal
        // IDs keep the order of the JSON keys.
        Collections.sort(onDemandTabItemList, new OnDemandTabItemComparator());
    }
    @Override
    public void onRatingChangedListener() {
        getShowsRatingFromService();
    }

    /**
     * Orders tab items by ascending primary genre sequence ID. For example, comparing 3 with 1
     * returns 1, so the sequence-1 tab comes first. Comparing directly instead of subtracting
     * keeps extreme values from overflowing.
     */
    private class OnDemandTabItemComparator implements Comparator<OnDemandTabItem> {
        @Override
        public int compare(OnDemandTabItem onDemandTabItem1, OnDemandTabItem onDemandTabItem2) {
            int sequence1 = onDemandTabItem1.getPrimaryGenreSequenceID();
            int sequence2 = onDemandTabItem2.getPrimaryGenreSequenceID();
            return (sequence1 > sequence2 ? 1 : (sequence1 < sequence2 ? -1 : 0));
        }
    }

    /**
     * First step of a shows load. It calls the component service with the VIEW_VOD_LIST_CSI hook
     * ID, takes the shows base URL from metaDetails.wrappedAPI, and passes every argument through
     * unchanged. Callers use three combinations: All (true, null item, false), one tab (false,
     * item, false) and the view-all grid (false, null, true).
     */
    private void fetchOnDemandShowsViaComponent(final String primaryGenre, final String secondaryGenre, final Boolean isALLTab, final OnDemandTabItem onDemandTabItem, final boolean directToViewAllGrid) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

        String url = getString(R.string.WS_BASE_URL)
                + getString(R.string.WS_COMPONENT_URL)
                + "hookid=" + InitParser.getHookId(getActivity(), "VIEW_VOD_LIST_CSI") +
                "&businessunit=" + TemplateSession.getBusinessId(getActivity()) +
                "&applicationid=dummy" +
                "&geolocation=" + UserSession.getGeoLocation(getActivity()) +
                "&platformid=" + TemplateSession.getPlatformId(getActivity());

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String result) {
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        // The shows request is made only when the response status is 200. Any other
                        // status ends the chain here.
                        if (mainObj.optInt("status") == 200) {
                            fetchOnDemandShows(mainObj.optJSONObject("metaDetails").optString("wrappedAPI"), primaryGenre, secondaryGenre, isALLTab, onDemandTabItem, directToViewAllGrid);
                        } else {
                            removeProgressBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        removeProgressBar();
                    }
                }
            }

            @Override
            public void onException(ErrorBundle e) {
                removeProgressBar();
            }
        }, null, 0);
    }

    /**
     * Second step of a shows load: queries the wrapped URL with the genre filters. Empty IDs are
     * sent as empty primarygenre and secondarygenre values. The result is then grouped or
     * forwarded according to the flags.
     */
    private void fetchOnDemandShows(String urlFromWrappedAPI, String primaryGenreID, final String secondaryGenreID, final Boolean isALLTab, final OnDemandTabItem onDemandTabItem, final boolean directToViewAllGrid) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

        String url = urlFromWrappedAPI
                + "?titleid=" +
                "&buschannelid=" +
                "&businessunit=" + TemplateSession.getBusinessId(getActivity()) +
                "&applicationid=dummy" +
                "&geoid=" + UserSession.getGeoLocation(getActivity()) +
                "&platformid=" + TemplateSession.getPlatformId(getActivity()) +
                "&category=TVSHOW" +
                "&primarygenre=" + primaryGenreID +
                "&secondarygenre=" + secondaryGenreID;

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                showProgressBar();
            }

            @Override
            public void onPostExecute(String result) {
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        // The no-shows form is a data array with exactly one element whose
                        // coreDetails is an array instead of an object. In that case showMain is
                        // not reassigned.
                        if(mainObj.optJSONArray("data").length()==1
                                && mainObj.optJSONArray("data").optJSONObject(0).opt("coreDetails") instanceof JSONArray){
                            Log.d("OnDemand","No Shows");
                        }else {
                            LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                            Gson gson = new Gson();
                            showMain = new ShowMain();
                            showMain = gson.fromJson(result, ShowMain.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        removeProgressBar();
                    }

                    // Grouping runs even after a parse exception, using whatever showMain holds at
                    // that point.
                    if (isALLTab) {
                        populateAllCategoriesShowsMap();
                    } else if (!directToViewAllGrid){
                        populateAllCategoriesShowsMap(onDemandTabItem);
                    }else {
                        // Grid path: searches the secondary genres of every tab item by ID, and
                        // for each match passes that genre's name and the whole response list to
                        // the host. The cast requires the host activity to be MainActivity.
                        for (OnDemandTabItem onDemandTabItem : onDemandTabItemList) {
                            for (SecondaryGenre secondaryGenre : onDemandTabItem.getSecondaryGenreList()) {
                                if (secondaryGenre.getSecondaryGenreID().equalsIgnoreCase(secondaryGenreID)) {
                                    ((MainActivity)getActivity()).onDemandViewAllClick(secondaryGenre.getSecondaryGenreName(),showMain.getShowsDataList());
                                }
                            }
                        }
                    }

                    // Re-registers the tab listener after every handled response.
                    setTabSelectedListener();
                }
                // Runs for every completed response, including a null result.
                removeProgressBar();
            }

            @Override
            public void onException(ErrorBundle e) {
                removeProgressBar();
            }
        }, null, 0);
    }

    /**
     * Groups showMain for the All tab into an uncategorized bucket plus one bucket per primary
     * genre name, then renders. For example, with shows A (genre ""), B and C (genre g1) and one
     * tab item with ID g1: uncategorized is [A] and the flat list is [A]. Matching B makes the g1
     * list [B] and the flat list [A,B]. Matching C makes it [B,C] and the flat list [A,B,B,C].
     * setShowsAdapter then reduces this to [A,B,C].
     */
    private void populateAllCategoriesShowsMap() {
        allCategoriesShowsMap.clear();
        showsDataList.clear();

        allCategoriesShowsMap.put("uncategorized", new ArrayList<ShowsData>());
        List<ShowsData> tempShowsDataList = allCategoriesShowsMap.get("uncategorized");

        //add uncategorized shows
        if(showMain != null && showMain.getShowsDataList() != null){
            for (ShowsData showsData : showMain.getShowsDataList()) {
                if (showsData.getCoreDetails().getShowGenre() == null || showsData.getCoreDetails().getShowGenre().equalsIgnoreCase("")) {
                    tempShowsDataList.add(showsData);
                }
            }
        }


        // An empty uncategorized bucket is removed here, so it never reaches the map.
        if (tempShowsDataList.size() == 0) {
            allCategoriesShowsMap.remove("uncategorized");
        } else {
            allCategoriesShowsMap.put("uncategorized", tempShowsDataList);
            showsDataList.addAll(tempShowsDataList);
        }

        for (OnDemandTabItem onDemandTabItem : onDemandTabItemList) {

            if (!allCategoriesShowsMap.containsKey(onDemandTabItem.getPrimaryGenreName())) {
                allCategoriesShowsMap.put(onDemandTabItem.getPrimaryGenreName(), new ArrayList<ShowsData>());
            }

            if(showMain != null && showMain.getShowsDataList() != null){
                for (ShowsData showsData : showMain.getShowsDataList()) {
                    // Shows are matched on the primary genre ID, ignoring case. A show with a null
                    // genre matches no tab.
                    if (onDemandTabItem.getPrimaryGenreID().equalsIgnoreCase(showsData.getCoreDetails().getShowGenre())) {
                        tempShowsDataList = allCategoriesShowsMap.get(onDemandTabItem.getPrimaryGenreName());
                        tempShowsDataList.add(showsData);
                        allCategoriesShowsMap.put(onDemandTabItem.getPrimaryGenreName(), tempShowsDataList);
                        // The genre's whole list so far is appended on each match, which produces
                        // the repeats shown in the example above.
                        showsDataList.addAll(tempShowsDataList);
                    }
                }

            }
        }

        // Drops primary genres that matched no show.
        Iterator<Map.Entry<String, List<ShowsData>>> iterator = allCategoriesShowsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<ShowsData>> listEntry = iterator.next();
            if (listEntry.getValue().isEmpty()) {
                iterator.remove();
            }
        }

        setShowsAdapter(showsDataList);

    }

    /**
     * Merges ratings into the shows, removes repeats, sorts by name and installs a new adapter.
     * For example, if show S1 has rating entries "4" and then "null", its user rating becomes "4".
     * A show with no entry gets "0".
     */
    private void setShowsAdapter(List<ShowsData> showsDataList){
        isRefreshed = true;
        List<ShowsData> finalShowsDataList = new ArrayList<>();
        if(consumerShowsRatingList != null) {
            if (consumerShowsRatingList.size() > 0) {
                for (int i = 0; i < showsDataList.size(); i++) {
                    ShowsData mainModel = showsDataList.get(i);
                    // Resetting to "0" first also clears any rating left from an earlier merge on
                    // the same object.
                    mainModel.setUserRating("0");

                    for (int j = 0; j < consumerShowsRatingList.size(); j++) {
                        if (showsDataList.get(i).getCoreDetails().getShowId().equalsIgnoreCase(consumerShowsRatingList.get(j).getBus_show_id())) {
                            // The last matching entry whose rating is neither null nor the text
                            // "null" wins.
                            if ((consumerShowsRatingList.get(j).getCnt_rating() != null) && !consumerShowsRatingList.get(j).getCnt_rating().equalsIgnoreCase("null"))
                                mainModel.setUserRating(consumerShowsRatingList.get(j).getCnt_rating());
                        }
                    }
                    finalShowsDataList.add(mainModel);
                }
            } else
                finalShowsDataList = showsDataList;
        }else {
            // Without ratings this is the same list object as the argument, so the clear and
            // addAll below rewrite the caller's list, usually the showsDataList field, in place.
            finalShowsDataList = showsDataList;
        }

        // LinkedHashSet keeps the first occurrence of each show in order and drops later equal
        // ones, so repeated references to the same object always collapse.
        Set setItems = new LinkedHashSet(finalShowsDataList);
        finalShowsDataList.clear();
        finalShowsDataList.addAll(setItems);

        // String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
        Collections.sort(finalShowsDataList, new Comparator< ShowsData >(){
            @Override
            public int compare(final ShowsData lhs, ShowsData rhs) {
                return  lhs.getCoreDetails().getShowName().compareTo(rhs.getCoreDetails().getShowName());
            }
        });

        // A new adapter is created on each call, with this fragment as its rating listener.
        onDemandShowsList.setAdapter(new OnDemandMainListAdapterNew(getActivity(), finalShowsDataList, OnDemandMainFragment.this));
    }

    /**
     * Groups showMain for one primary tab. The "null" bucket takes shows of this primary genre
     * that have no secondary genre, and each secondary genre name then gets its own bucket before
     * rendering.
     */
    private void populateAllCategoriesShowsMap(OnDemandTabItem clickedOnDemandTabItem) {
        allCategoriesShowsMap.clear();
        showsDataList.clear();

        allCategoriesShowsMap.put("null", new ArrayList<ShowsData>());

        List<ShowsData> tempShowsDataList = allCategoriesShowsMap.get("null");
        if(showMain != null && showMain.getShowsDataList() != null) {
            for (ShowsData showsData : showMain.getShowsDataList()) {
                if (clickedOnDemandTabItem.getPrimaryGenreID().equalsIgnoreCase(showsData.getCoreDetails().getShowGenre()) &&
                        (showsData.getCoreDetails().getShowSecondaryGenre() == null ||
                                showsData.getCoreDetails().getShowSecondaryGenre().equalsIgnoreCase(""))) {
                    tempShowsDataList.add(showsData);
                }
            }
        }

        if (tempShowsDataList.size() == 0) {
            allCategoriesShowsMap.remove("null");
        } else {
            allCategoriesShowsMap.put("null", tempShowsDataList);
            showsDataList.addAll(tempShowsDataList);
        }

        for (SecondaryGenre secondaryGenre : clickedOnDemandTabItem.getSecondaryGenreList()) {
            List<ShowsData> secondaryShowsDataList = new ArrayList<>();
            // Secondary genres named with the text "null" are skipped. The containsKey guard means
            // that when two secondary genres share a name, only the first one's ID is used.
            if (!secondaryGenre.getSecondaryGenreName().equalsIgnoreCase("null")){
                if (!allCategoriesShowsMap.containsKey(secondaryGenre.getSecondaryGenreName())) {
                    allCategoriesShowsMap.put(secondaryGenre.getSecondaryGenreName(), new ArrayList<ShowsData>());
                    if(showMain != null && showMain.getShowsDataList() != null) {
                        for (ShowsData showsData : showMain.getShowsDataList()) {
                            // Matching here uses the secondary genre ID alone and does not recheck
                            // the primary genre.
                            if (showsData.getCoreDetails().getShowSecondaryGenre() != null
                                    && secondaryGenre.getSecondaryGenreID() != null
                                    && showsData.getCoreDetails().getShowSecondaryGenre().equalsIgnoreCase(secondaryGenre.getSecondaryGenreID())) {
                                secondaryShowsDataList = allCategoriesShowsMap.get(secondaryGenre.getSecondaryGenreName());
                                secondaryShowsDataList.add(showsData);
                            }
                        }
                    }
                    // If no show matched, the fresh empty list replaces the entry, and the pass
                    // below removes it.
                    allCategoriesShowsMap.put(secondaryGenre.getSecondaryGenreName(), secondaryShowsDataList);
                    showsDataList.addAll(secondaryShowsDataList);
                }
            }
        }

        Iterator<Map.Entry<String, List<ShowsData>>> iterator = allCategoriesShowsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<ShowsData>> listEntry = iterator.next();
            if (listEntry.getValue().isEmpty()) {
                iterator.remove();
            }
        }
        setShowsAdapter(showsDataList);

    }

    /**
     * Appends one tab per sorted item, labelled in the current language, after the All tab. The
     * listener is attached only after the tabs are added, so adding them starts no fetch.
     */
    private void populateTabs() {
        for (int i = 0; i < onDemandTabItemList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(),onDemandTabItemList.get(i).getPrimaryGenreName())));
        }
        setTabSelectedListener();
    }

    /**
     * Binds the progress bar, tab layout and shows list, and gives the list a vertical layout.
     */
    private void getViews(View view) {
        ondemandProgressBar = (ProgressBar) view.findViewById(R.id.ondemand_progressbar);
        tabLayout = (CustomFontTabLayout) view.findViewById(R.id.ondemand_tabs);
        onDemandShowsList = (RecyclerView) view.findViewById(R.id.ondemand_shows_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        onDemandShowsList.setLayoutManager(layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Compares against the displayed tab text, so callers must pass the translated label. There is
     * no break, so the last matching tab is selected. Selecting a different tab fires the listener
     * and a fetch. Reselecting the current tab goes to the empty onTabReselected.
     */
    public void selectTabByLabel(String primaryGenre) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i).getText().toString().equalsIgnoreCase(primaryGenre)) {
                tabLayout.getTabAt(i).select();;
            }
        }
    }

    /**
     * The shows are sent to MainActivity's view-all handler instead of this list. Tab items must
     * already be loaded for the secondary genre ID to be found.
     */
    public void fetchShowsForGrid(String primaryGenreID, String secondaryGenreID) {
        fetchOnDemandShowsViaComponent(primaryGenreID, secondaryGenreID,false,null, true );
    }

    /**
     * Callback shape for handing a titled show list to the host. The grid path calls
     * MainActivity's method of the same name directly.
     */
    public interface OnDemandViewAllListener {
        public void onDemandViewAllClick(String title, List<ShowsData> showDataList);
    }

    /**
     * Rebuilds everything on every resume: clears the state, then loads the genre map from the
     * file or the network.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing is required because processGenreMapJson and populateTabs only add, so tabs and
        // items would otherwise double on each resume.
        tabLayout.removeAllTabs();
        onDemandTabItemList.clear();
        allCategoriesShowsMap.clear();
        showsDataList.clear();

        if (DomainUtils.isNetworkConnected(getActivity())) {
            // 1500000 ms is 25 minutes. A genre map saved less than 25 minutes ago is reparsed
            // from the file instead of refetched, and a value of 0 always forces a network fetch.
            if(lastJsonSaveTime != 0 && (Calendar.getInstance().getTimeInMillis() - lastJsonSaveTime <= 1500000)){
                getShowsRatingFromService();
                try {
                    // A failed load or parse is caught here. The tabs are then built from whatever
                    // items were parsed before the failure.
                    processGenreMapJson(AppUtils.loadFile(getActivity(), GENRE_MAP_FILE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                populateTabs();
                fetchOnDemandShowsViaComponent("", "", true, null, false);
            } else {
                fetchGenreMap();
            }
        } else {
            // Offline, only an alert is shown and nothing is loaded.
            AppUtils.showAppCompactAlertDialog(getActivity(),LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_internet_connection_error)));
        }
    }

    /**
     * Requests this consumer's show ratings, with the parameters sent as path segments and
     * trivuscontentid left empty. It stores the parsed list and redraws only if the list has
     * already been built.
     */
    public void getShowsRatingFromService() {

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_ONDEMAND_AVERAGE_RATING) +
                "/businessunit/" + TemplateSession.getBusinessId(getActivity()) +
                "/consumerid/" + UserSession.getConsumerId(getActivity()) +
                "/activitytypename/" + "RATE" +
                "/trivuscontentid/" +
                "/contenttype/" + "SHOW";

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPostExecute(String result) {
                // The response carries authorization headers, so its body is not logged
                Log.d("OnDeand", "Rating response received");
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));
                        // On a JSON error the previous list stays in place.
                        consumerShowsRatingList = OnDemandParser.getConsumerShowsRating(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If the shows have not been rendered yet, the next setShowsAdapter call picks
                    // up the stored ratings instead.
                    if (isRefreshed) {
                        setShowsAdapter(showsDataList);
                    }
                }
            }

            @Override
            public void onException(ErrorBundle e) {
                // A failure only shows a toast, and any earlier ratings are kept.
                Toast.makeText(getActivity(), R.string.str_error_in_rating, Toast.LENGTH_SHORT).show();
            }
        }, null, 0);
    }

    /**
     * One bar is shared by every shows request. Each request shows it when it starts and hides it
     * when it ends, so with overlapping requests the first to finish reveals the list.
     */
    private void showProgressBar(){
        ondemandProgressBar.setVisibility(View.VISIBLE);
        onDemandShowsList.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and reveals the list.
     */
    private void removeProgressBar(){
        ondemandProgressBar.setVisibility(View.GONE);
        onDemandShowsList.setVisibility(View.VISIBLE);
    }
}
