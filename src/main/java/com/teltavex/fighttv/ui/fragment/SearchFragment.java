/*
 * Runs a search screen that sends one query to three endpoints at once and shows episode results,
 * fight-sports TV airings and news in three RecyclerViews, each backed by a list that its request
 * callbacks clear, refill and filter. All six callbacks share serviceCompleteCount: each adds one,
 * and checkForTheEmptyView shows the whole-screen no-results text only when the count reaches 3
 * with every list empty. Tapping an episode chains redirectToPlayer,
 * fetchEpisodesBySeasonViaComponent and fetchEpisodesBySeason, and ends in callPlayerActivity,
 * which opens the player or an upgrade dialog. Airing and news taps show a toast, a popup or a
 * browser.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.SearchListener;
import com.teltavex.fighttv.model.authenticate.EpisodeVOD;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeMain;
import com.teltavex.fighttv.model.search.EPG;
import com.teltavex.fighttv.model.search.News;
import com.teltavex.fighttv.model.search.SearchResult;
import com.teltavex.fighttv.model.search.SearchSuggest;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.parser.SearchParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.AiringTimesAdapter;
import com.teltavex.fighttv.ui.adapter.SearchFightSportsTVResultsAdapter;
import com.teltavex.fighttv.ui.adapter.SearchNewsAdapter;
import com.teltavex.fighttv.ui.adapter.SearchRelevantResultsAdapter;
import com.teltavex.fighttv.ui.adapter.SearchSuggestionAdapter;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;
import com.teltavex.fighttv.widget.DelayAutoCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SearchListener so the three result adapters, which all receive this fragment, can
 * report taps back through onRelevantItemClicked, onFightSportsTVItemClicked, onNewsItemClicked
 * and onAiringTimeClicked, and View.OnClickListener for the clear and go buttons.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, SearchListener {
    /**
     * Static, so it always points at the field of the most recently created view; findViewByIDS
     * reassigns it on each onCreateView, and onResume and onClick read it through this shared
     * reference.
     */
    public static DelayAutoCompleteTextView edt_search;
    private TextView txt_clear_search;
    private TextView txt_search_go;
    private LinearLayout list_layout;
    private ScrollView scroll_view_list;
    private ProgressBar pb_loading_indicator;
    private RelativeLayout progress_layout_relevant;
    private ProgressBar progress_bar_relevant;
    private TextView txt_no_result_relevant;
    private RelativeLayout progress_layout_fightsports;
    private ProgressBar progress_bar_fightsports;
    private TextView txt_no_result_fightsports;
    private RelativeLayout progress_layout_news;
    private ProgressBar progress_bar_news;
    private TextView txt_no_result_news;


    private TextView relevant_results_txt;
    private TextView fightsports_tv_txt;
    private TextView news_txt;
    private TextView no_result_txt;

    private RecyclerView relevant_recycler_view;
    private RecyclerView fightsports_tv_recycler_view;
    private RecyclerView news_recycler_view;

    private View rootView;

    private SearchRelevantResultsAdapter programmesGridAdapter;
    private SearchNewsAdapter newsAdapter;
    private SearchFightSportsTVResultsAdapter fightSportsAdapter;

    /**
     * These three lists are handed by reference to their adapters in the set*List methods, and the
     * request methods clear and refill the same objects, so notifyDataSetChanged is enough for the
     * adapters to see new data. ItemOffsetDecoration also reads their sizes to find the last item.
     * redirectToPlayer reassigns programmeList to the list it is given.
     */
    private List<EPG> epgList = new ArrayList<>();
    private List<SearchResult> programmeList = new ArrayList<>();
    private List<News> newsList = new ArrayList<>();
    /**
     * Static copy of the last query submitted through the go button, written in onClick just
     * before searchItems runs.
     */
    public static String searchText = "";
    /**
     * Result-type codes passed to ItemOffsetDecoration to choose which spacing rule its switch
     * applies to a list.
     */
    public final int RELEVANT = 0;
    public final int FIGHT = 1;
    public final int NEWS = 2;

    private CustomProgressDialog progressDialog;

    /**
     * Number of search requests finished in the current round. Each onPostExecute and onException
     * adds one, and 3 means all three are done. searchItems sets it to 0 before sending;
     * setListsInitially and clearResults set it to 3 so the empty view appears at once;
     * checkForTheEmptyView sets it back to 0 once it shows the no-results text.
     */
    private int serviceCompleteCount = 0;
    /**
     * Assigned only when the layout is not portrait_only; showAiringTimePopup reads it only in
     * that same branch, where it finds whether the tapped item is fully on screen.
     */
    private GridLayoutManager fightsTVLayoutManagerTablet;
    /**
     * Index of the tapped programme in programmeList, stored by redirectToPlayer so
     * callPlayerActivity can still use it after the two asynchronous episode requests return.
     */
    private int position = 0;
    /**
     * Season episodes parsed by fetchEpisodesBySeason, then marked, sorted and read by
     * callPlayerActivity.
     */
    private EpisodeMain episodeMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment returns the view and the
        // framework attaches it.
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        MainActivity.setSearchClose(true);

        // Must run before setLabels and every later step, because it fills all the view fields
        // those steps use.
        findViewByIDS();
        setLabels();

        // The font name comes from a string resource and is loaded from assets; if loading fails,
        // the trace is printed and the box keeps its default typeface.
        try {
            Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_oswald_light));
            edt_search.setTypeface(myFont);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picking a suggestion copies its term into the box and moves the cursor to the end. It
        // does not start a search; the user still taps go or an editor action.
        edt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchSuggest item = (SearchSuggest) parent.getItemAtPosition(position);
                edt_search.setText(item.getTerm());
                edt_search.setSelection(edt_search.getText().length());
            }
        });

        txt_clear_search.setOnClickListener(this);
        txt_search_go.setOnClickListener(this);

        SearchSuggestionAdapter suggestionAdapter = new SearchSuggestionAdapter(getActivity());
        edt_search.setAdapter(suggestionAdapter);
        // Suggestions are requested once a single character has been typed.
        edt_search.setThreshold(1);

        /**
         * How to display loading indicator
         */
        edt_search.setLoadingIndicator(pb_loading_indicator);

        // The same localized label is set for five editor actions, and the listener below treats
        // all five as a search, so whatever action the keyboard shows reads the same and does the
        // same.
        edt_search.setImeActionLabel(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Search)), EditorInfo.IME_ACTION_SEARCH);
        edt_search.setImeActionLabel(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Search)), EditorInfo.IME_ACTION_NEXT);
        edt_search.setImeActionLabel(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Search)), EditorInfo.IME_ACTION_GO);
        edt_search.setImeActionLabel(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Search)), EditorInfo.IME_ACTION_DONE);
        edt_search.setImeActionLabel(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Search)), EditorInfo.IME_ACTION_SEND);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Goes through the go button's click so keyboard submits and button taps share
                    // one path in onClick.
                    txt_search_go.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // Builds the three lists and shows the initial prompt before any search has run.
        setListsInitially();

        return rootView;
    }

    /**
     * With the count at 3 and all lists empty, checkForTheEmptyView hides the list layout, shows
     * no_result_txt with the no-results label and resets the count to 0; the next line then swaps
     * that label for the search prompt. The three set*List calls then give each RecyclerView its
     * adapter, layout manager and spacing.
     */
    private void setListsInitially() {
        serviceCompleteCount = 3;
        checkForTheEmptyView();
        no_result_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_for_shows_text)));
        setFightSportsTVList();
        setRelevantResultList();
        setNewsResultList();
    }


    /**
     * Each label is read from a string resource and passed through LanguageParser, which returns
     * the text for the selected language.
     */
    private void setLabels() {
        edt_search.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_hint_text)));
        txt_clear_search.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_clear_text)));
        txt_search_go.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_go_text)));
        relevant_results_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_relevant_results_text)));
        fightsports_tv_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_fightsportstv_text)));
        news_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_news_text)));
        no_result_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_for_shows_text)));
        txt_no_result_relevant.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_no_results_text)));
        txt_no_result_fightsports.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_no_results_text)));
        txt_no_result_news.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.search_no_results_text)));
    }

    private void findViewByIDS() {
        edt_search = (DelayAutoCompleteTextView) rootView.findViewById(R.id.edt_search);
        txt_clear_search = (TextView) rootView.findViewById(R.id.txt_clear_search);
        txt_search_go = (TextView) rootView.findViewById(R.id.txt_search_go);
        list_layout = (LinearLayout) rootView.findViewById(R.id.list_layout);
        scroll_view_list = (ScrollView) rootView.findViewById(R.id.scroll_view_list);

        relevant_results_txt = (TextView) rootView.findViewById(R.id.relevant_results_txt);
        fightsports_tv_txt = (TextView) rootView.findViewById(R.id.fightsports_tv_txt);
        news_txt = (TextView) rootView.findViewById(R.id.news_txt);

        relevant_recycler_view = (RecyclerView) rootView.findViewById(R.id.relevant_recycler_view);
        fightsports_tv_recycler_view = (RecyclerView) rootView.findViewById(R.id.fightsports_tv_recycler_view);
        news_recycler_view = (RecyclerView) rootView.findViewById(R.id.news_recycler_view);

        no_result_txt = (TextView) rootView.findViewById(R.id.no_result_txt);
        pb_loading_indicator = (ProgressBar) rootView.findViewById(R.id.pb_loading_indicator);

        progress_layout_relevant = (RelativeLayout) rootView.findViewById(R.id.progress_layout_relevant);
        progress_bar_relevant = (ProgressBar) rootView.findViewById(R.id.progress_bar_relevant);
        txt_no_result_relevant = (TextView) rootView.findViewById(R.id.txt_no_result_relevant);

        progress_layout_fightsports = (RelativeLayout) rootView.findViewById(R.id.progress_layout_fightsports);
        progress_bar_fightsports = (ProgressBar) rootView.findViewById(R.id.progress_bar_fightsports);
        txt_no_result_fightsports = (TextView) rootView.findViewById(R.id.txt_no_result_fightsports);

        progress_layout_news = (RelativeLayout) rootView.findViewById(R.id.progress_layout_news);
        progress_bar_news = (ProgressBar) rootView.findViewById(R.id.progress_bar_news);
        txt_no_result_news = (TextView) rootView.findViewById(R.id.txt_no_result_news);
    }

    /**
     * Creates the fragment with an empty arguments bundle; the fragment reads nothing from it.
     */
    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the three per-section no-result texts first. A null or empty query then stops there,
     * so the go button with an empty box changes nothing else. Otherwise the query is sent only
     * with a network connection and a non-empty AppUtils.countryCode; without a country code an
     * alert is shown instead.
     */
    private void searchItems(String input) {

        txt_no_result_relevant.setVisibility(View.GONE);
        txt_no_result_fightsports.setVisibility(View.GONE);
        txt_no_result_news.setVisibility(View.GONE);

        if (null != input && !input.equalsIgnoreCase("")) {
            if (DomainUtils.isNetworkConnected(getActivity())) {

                // Resets each list to its first item so new results are not shown from an old
                // scroll position. The layout managers exist only after setListsInitially, so this
                // needs onCreateView to have run.
                relevant_recycler_view.getLayoutManager().scrollToPosition(0);
                fightsports_tv_recycler_view.getLayoutManager().scrollToPosition(0);
                news_recycler_view.getLayoutManager().scrollToPosition(0);

                if (null != AppUtils.countryCode && !AppUtils.countryCode.isEmpty()) {
                    // The loading dialog kept in progressDialog stays up until
                    // checkForTheEmptyView dismisses it, which happens as soon as any list has
                    // items or once all three requests have finished empty.
                    progressDialog = CustomProgressDialog.show(getActivity(),
                            LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.loading)), true, false);
                    // Reset before the requests go out, so each of the three callbacks adds one
                    // and the third brings the count to 3.
                    serviceCompleteCount = 0;

                    getSearchResults(input);
                    getFightSportsTVResults(input);
                    getNewsResults(input);
                } else {
                    // Without a country code, the message depends on the stored geolocation: if
                    // none is stored, the location could not be detected; if one is stored, no
                    // data is available for that country.
                    if (UserSession.getGeoLocation(getActivity()) == null || UserSession.getGeoLocation(getActivity()).equalsIgnoreCase("")) {
                        AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),
                                getString(R.string.str_unable_to_detect_location)));
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),
                                getString(R.string.str_data_not_available_for_country)));
                    }
                }
            } else {
                Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),
                        getString(R.string.str_internet_connection_error)), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Episode results run in a horizontal row whatever the device layout; the adapter keeps a
     * reference to programmeList.
     */
    private void setRelevantResultList() {

        programmesGridAdapter = new SearchRelevantResultsAdapter(getActivity(), programmeList, this, 1);
        relevant_recycler_view.setHasFixedSize(true);

        RecyclerView.LayoutManager relevantResultsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        relevant_recycler_view.setLayoutManager(relevantResultsLayoutManager);
        // RELEVANT makes the decoration drop top and bottom spacing and the outer edge spacing of
        // the first and last items.
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.search_list_spacing, RELEVANT);
        relevant_recycler_view.addItemDecoration(itemDecoration);

        relevant_recycler_view.setAdapter(programmesGridAdapter);
    }

    /**
     * News results run in a horizontal row on portrait_only layouts and in a vertical list
     * otherwise, and ItemOffsetDecoration handles the two cases with separate rules.
     */
    private void setNewsResultList() {
        newsAdapter = new SearchNewsAdapter(newsList, getActivity(), this, 0);

        news_recycler_view.setHasFixedSize(true);

        RecyclerView.LayoutManager newsResultsLayoutManager;
        if (getResources().getBoolean(R.bool.portrait_only)) {
            newsResultsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        } else {
            newsResultsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        news_recycler_view.setLayoutManager(newsResultsLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.search_list_spacing, NEWS);
        news_recycler_view.addItemDecoration(itemDecoration);
        news_recycler_view.setAdapter(newsAdapter);

    }

    private void setFightSportsTVList() {

        // Sorts by comparing the airing-time strings, so the order is character by character. This
        // sort runs only at setup; entries added later by getFightSportsTVResults are not sorted
        // here.
        Collections.sort(epgList, new Comparator<EPG>() {
            @Override
            public int compare(EPG lhs, EPG rhs) {
                return lhs.getAiringTime().compareTo(rhs.getAiringTime());
            }
        });

        fightSportsAdapter = new SearchFightSportsTVResultsAdapter(getActivity(), epgList, this);

        fightsports_tv_recycler_view.setHasFixedSize(true);

        if (getResources().getBoolean(R.bool.portrait_only)) {

            RecyclerView.LayoutManager fightsTVLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            fightsports_tv_recycler_view.setLayoutManager(fightsTVLayoutManager);
        } else {

            // The tablet grid has 2 columns; the FIGHT case in ItemOffsetDecoration assumes the
            // same count, and showAiringTimePopup uses the parity of the position to tell the
            // columns apart.
            fightsTVLayoutManagerTablet = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);

            fightsports_tv_recycler_view.setLayoutManager(fightsTVLayoutManagerTablet);
        }

        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.search_list_spacing, FIGHT);
        fightsports_tv_recycler_view.addItemDecoration(itemDecoration);
        fightsports_tv_recycler_view.setAdapter(fightSportsAdapter);
    }

    /**
     * Clears the old results at once, then asks for episode media matching the query within the
     * session's business unit.
     */
    private void getSearchResults(String input) {

        programmeList.clear();

        StringBuilder url = new StringBuilder(getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_SEARCH));
        url.append("searchstring=").append(input).append("&businessunit=")
                .append(TemplateSession.getBusinessId(getActivity())).append("&entity=Media&category=Episode");
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        networkAPIInterface.createAQueryConnection(getActivity(),
                url.toString(), new NetworkCallback() {
                    @Override
                    public void onPreExecute() {
                        progress_bar_relevant.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPostExecute(String result) {
                        // Counted before checkForTheEmptyView runs below, so that check already
                        // sees this request as finished.
                        serviceCompleteCount++;
                        if (null != result) {
                            try {
                                programmeList.addAll(SearchParser.getSearchResults(getActivity(), result));

                                // Drops entries whose title is null or the text "null". The i--
                                // after each removal makes the loop check the element that moved
                                // into slot i: with [ok, null, null, ok], removing slot 1 gives
                                // [ok, null, ok], i goes back to 0, and the next pass checks slot
                                // 1 again and removes the second null.
                                for (int i = 0; i < programmeList.size(); i++) {
                                    if (programmeList.get(i).getTitle() == null || programmeList.get(i).getTitle().equalsIgnoreCase("null")) {
                                        programmeList.remove(i);
                                        i--;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        programmesGridAdapter.notifyDataSetChanged();

                        checkForTheEmptyView();

                        progress_bar_relevant.setVisibility(View.GONE);
                        // Per-section empty state: progress_layout_relevant holds the spinner and
                        // the no-result text, so with no items it stays visible with the text
                        // while the list is hidden.
                        if (programmeList.size() == 0) {
                            progress_layout_relevant.setVisibility(View.VISIBLE);
                            txt_no_result_relevant.setVisibility(View.VISIBLE);
                            relevant_recycler_view.setVisibility(View.GONE);
                        } else {
                            progress_layout_relevant.setVisibility(View.GONE);
                            relevant_recycler_view.setVisibility(View.VISIBLE);
                        }
                    }

                    // A failed request counts as finished and goes through the same list and
                    // empty-state update as a successful but empty one.
                    @Override
                    public void onException(ErrorBundle errorBundle) {

                        serviceCompleteCount++;
                        try {
                            programmesGridAdapter.notifyDataSetChanged();
                            checkForTheEmptyView();

                            progress_bar_relevant.setVisibility(View.GONE);
                            if (programmeList.size() == 0) {
                                progress_layout_relevant.setVisibility(View.VISIBLE);
                                txt_no_result_relevant.setVisibility(View.VISIBLE);
                                relevant_recycler_view.setVisibility(View.GONE);
                            } else {
                                progress_layout_relevant.setVisibility(View.GONE);
                                relevant_recycler_view.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null, Constants.METHOD_GET);
    }

    /**
     * Example: after a search, the episode request returns nothing, so the count is 1 and no list
     * has items, and nothing changes. The EPG request returns two items, so the else branch
     * dismisses the dialog and shows the lists. News then returns nothing: the count is 3, but the
     * EPG list is not empty, so the lists stay. Only when all three are empty does the third
     * callback show the no-results text.
     */
    private void checkForTheEmptyView() {

        if (programmeList.size() == 0 && epgList.size() == 0 && newsList.size() == 0) {
            if (serviceCompleteCount == 3) {
                // Reset here so the no-results text and dialog dismissal happen once per round;
                // searchItems sets the count to 0 again for the next round.
                serviceCompleteCount = 0;

                // Only portrait_only layouts toggle the scroll view; other layouts toggle just
                // list_layout.
                if (getResources().getBoolean(R.bool.portrait_only)) {
                    scroll_view_list.setVisibility(View.GONE);
                }
                list_layout.setVisibility(View.GONE);
                no_result_txt.setVisibility(View.VISIBLE);
                no_result_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                        getActivity().getString(R.string.search_no_results_text)));

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (getResources().getBoolean(R.bool.portrait_only)) {
                scroll_view_list.setVisibility(View.VISIBLE);
            }
            list_layout.setVisibility(View.VISIBLE);
            no_result_txt.setVisibility(View.GONE);
        }

    }

    private void getFightSportsTVResults(String input) {

        epgList.clear();

        String defaultLang = getString(R.string.default_english_ISO_code);
        String preferredLang = defaultLang;
        Language preferredLanguage = UserSession.getPreferredLanguage(getActivity());
        if (preferredLanguage != null) {
            preferredLang = preferredLanguage.getLanguage_code();
        }

        // The EPG query carries only the search string and business unit.
        StringBuilder url = new StringBuilder(getString(R.string.WS_BASE_URL) + getString(R.string.WS_SEARCH_EPG));
        url.append("searchstring=").append(input).append("&businessunit=")
                .append(TemplateSession.getBusinessId(getActivity()));
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        networkAPIInterface.createAQueryConnection(getActivity(),
                url.toString(), new NetworkCallback() {
                    @Override
                    public void onPreExecute() {
                        progress_bar_fightsports.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPostExecute(String result) {
                        serviceCompleteCount++;
                        if (null != result) {
                            try {
                                epgList.addAll(SearchParser.getEPGList(getActivity(), result));

                                // Drops entries with no media or with a null or "null" display
                                // title, using the same i-- step as the episode filter.
                                for (int i = 0; i < epgList.size(); i++) {
                                    if (epgList.get(i).getMedia() == null
                                            || epgList.get(i).getMedia().getDisplayTitle() == null
                                            || epgList.get(i).getMedia().getDisplayTitle().equalsIgnoreCase("null")) {
                                        epgList.remove(i);
                                        i--;
                                    }
                                }

                                // Must run after the filter: its last loop calls getMedia() on
                                // every remaining entry without a null check, and the filter has
                                // already removed entries without media. It also gives each entry
                                // the airing-time array that the tap handlers read.
                                groupWithAiringTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs even when the reply is null or fails to parse, so the adapter
                        // always matches epgList.
                        fightSportsAdapter.notifyDataSetChanged();
                        checkForTheEmptyView();
                        progress_bar_fightsports.setVisibility(View.GONE);
                        if (epgList.size() == 0) {
                            progress_layout_fightsports.setVisibility(View.VISIBLE);
                            txt_no_result_fightsports.setVisibility(View.VISIBLE);
                            fightsports_tv_recycler_view.setVisibility(View.GONE);
                        } else {
                            progress_layout_fightsports.setVisibility(View.GONE);
                            fightsports_tv_recycler_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onException(ErrorBundle errorBundle) {
                        serviceCompleteCount++;
                        try {
                            fightSportsAdapter.notifyDataSetChanged();
                            checkForTheEmptyView();
                            progress_bar_fightsports.setVisibility(View.GONE);
                            if (epgList.size() == 0) {
                                progress_layout_fightsports.setVisibility(View.VISIBLE);
                                txt_no_result_fightsports.setVisibility(View.VISIBLE);
                            } else {
                                progress_layout_fightsports.setVisibility(View.GONE);
                                fightsports_tv_recycler_view.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null, Constants.METHOD_GET);
    }

    private void getNewsResults(String input) {

        newsList.clear();

        // The news query is the resource URL with the search string appended directly, with no
        // base URL or business unit.
        StringBuilder url = new StringBuilder(getString(R.string.WS_SEARCH_NEWS));
        url.append(input);
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        networkAPIInterface.createAQueryConnection(getActivity(),
                url.toString(), new NetworkCallback() {
                    @Override
                    public void onPreExecute() {
                        progress_bar_news.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPostExecute(String result) {
                        serviceCompleteCount++;
                        if (null != result) {
                            try {
                                newsList.addAll(SearchParser.getNewsList(getActivity(), result));

                                // Drops news items with a null or "null" title so tap handling and
                                // spacing work on the filtered list.
                                for (int i = 0; i < newsList.size(); i++) {
                                    if (newsList.get(i).getTitle() == null || newsList.get(i).getTitle().equalsIgnoreCase("null")) {
                                        newsList.remove(i);
                                        i--;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The order here matches the other two sections: notify the adapter,
                        // update the shared empty state, then the section's own state.
                        newsAdapter.notifyDataSetChanged();
                        checkForTheEmptyView();

                        progress_bar_news.setVisibility(View.GONE);
                        if (newsList.size() == 0) {
                            progress_layout_news.setVisibility(View.VISIBLE);
                            txt_no_result_news.setVisibility(View.VISIBLE);
                            news_recycler_view.setVisibility(View.GONE);
                        } else {
                            progress_layout_news.setVisibility(View.GONE);
                            news_recycler_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onException(ErrorBundle errorBundle) {
                        serviceCompleteCount++;
                        try {
                            newsAdapter.notifyDataSetChanged();
                            checkForTheEmptyView();

                            progress_bar_news.setVisibility(View.GONE);
                            if (newsList.size() == 0) {
                                progress_layout_news.setVisibility(View.VISIBLE);
                                txt_no_result_news.setVisibility(View.VISIBLE);
                                news_recycler_view.setVisibility(View.GONE);
                            } else {
                                progress_layout_news.setVisibility(View.GONE);
                                news_recycler_view.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null, Constants.METHOD_GET);
    }

    /**
     * Collapses EPG entries that share a TELTAVEX_ID into the first one found, and collects every
     * airing time of that ID into a list. Example: [A@10:00, B@11:00, A@12:00] becomes [A, B], and
     * A's times are [10:00, 12:00]. Later duplicates are removed in place, so the first occurrence
     * keeps its position.
     */
    private void groupWithAiringTime() {
        HashMap<String, List<String>> timeMap = new HashMap<>();

        for (int i = 0; i < epgList.size(); i++) {
            if (epgList.get(i).getMedia() != null && epgList.get(i).getMedia().getIDs() != null) {
                // HashMap accepts a null key, so entries whose media IDs exist but whose
                // TELTAVEX_ID is null are grouped together under that null key.
                if (!timeMap.containsKey(epgList.get(i).getMedia().getIDs().getTELTAVEX_ID())) {
                    List<String> timeList = new ArrayList<>();
                    timeList.add(epgList.get(i).getAiringTime());
                    timeMap.put(epgList.get(i).getMedia().getIDs().getTELTAVEX_ID(), timeList);
                } else {
                    timeMap.get(epgList.get(i).getMedia().getIDs().getTELTAVEX_ID()).add(epgList.get(i).getAiringTime());
                    // Removing the duplicate moves the next entry into slot i, so i-- keeps the
                    // loop from skipping it.
                    epgList.remove(i);
                    i--;
                }
            }
        }

        // Every remaining entry gets an airing time array. An entry whose media IDs are null is
        // kept but never added to the map, so its array holds its own airing time only.
        for (EPG epg : epgList) {
            epg.setAiringTimeArray(epg.getMedia().getIDs() != null ? timeMap.get(epg.getMedia().getIDs().getTELTAVEX_ID())
                    : Collections.singletonList(epg.getAiringTime()));
        }

    }

    /**
     * Shows every airing time of one EPG entry in a popup 200dp wide. A background drawable is set
     * with outside touches enabled, so a touch outside the window can dismiss it; the close view
     * dismisses it as well.
     */
    @SuppressLint("NewApi")
    private void showAiringTimePopup(View v, int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_airing_time, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, AppUtils.dpToPx(getActivity(), 200),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        TextView txt_prog_name = (TextView) popupView.findViewById(R.id.prog_name);
        // position is the adapter position in epgList, as passed by onFightSportsTVItemClicked.
        txt_prog_name.setText(epgList.get(position).getMedia().getTitle());

        RecyclerView recycler_airing_time = (RecyclerView) popupView.findViewById(R.id.recycler_airing_time);
        View txt_close_popup = popupView.findViewById(R.id.img_close_airingtime_popup);

        txt_close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The adapter receives this fragment, so tapping a time in the popup comes back through
        // onAiringTimeClicked with the EPG and the index of that time.
        AiringTimesAdapter adapter = new AiringTimesAdapter(this, epgList.get(position));
        recycler_airing_time.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_airing_time.setLayoutManager(manager);
        recycler_airing_time.setAdapter(adapter);
        // Phones drop the popup straight below the tapped item. Tablets use fixed offsets: where
        // 1dp equals 1px, an item 300 wide and 100 high gives xOffSet -275, an even-position
        // offset of 80 and an odd-position offset of 100. If the item is not fully visible, both
        // of the latter drop by 150, giving -70 and -50.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            popupWindow.showAsDropDown(v);
        } else {
            int xOffSet = -v.getWidth() + AppUtils.dpToPx(getActivity(), 25);
            int yOffSetForEven = AppUtils.dpToPx(getActivity(), 80);
            int yOffSetForOdd = -v.getHeight() + AppUtils.dpToPx(getActivity(), 200);

            if (fightsTVLayoutManagerTablet.findLastCompletelyVisibleItemPosition() < position) {
                yOffSetForEven -= AppUtils.dpToPx(getActivity(), 150);
                yOffSetForOdd -= AppUtils.dpToPx(getActivity(), 150);
            }

            // In the 2-column grid, even positions are in the left column and odd positions in the
            // right, so each column gets its own offset.
            if (position % 2 == 0) {
                popupWindow.showAsDropDown(v, yOffSetForEven, xOffSet);
            } else {
                popupWindow.showAsDropDown(v, yOffSetForOdd, xOffSet);
            }

        }
    }

    /**
     * Empties the box and all three lists and refreshes the adapters. With the count set to 3,
     * checkForTheEmptyView shows no_result_txt and resets the count; the text is then set back to
     * the search prompt.
     */
    private void clearResults() {

        serviceCompleteCount = 3;

        edt_search.setText("");

        programmeList.clear();
        epgList.clear();
        newsList.clear();

        fightSportsAdapter.notifyDataSetChanged();
        programmesGridAdapter.notifyDataSetChanged();
        newsAdapter.notifyDataSetChanged();

        checkForTheEmptyView();

        no_result_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                getActivity().getString(R.string.search_for_shows_text)));
    }

    /**
     * Sends an ACTION_VIEW intent so the system picks an app to open the news link.
     */
    private void openLinkInBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * The clicked list and position are kept in fields because callPlayerActivity needs them only
     * after two asynchronous requests, which start here with the season of the clicked programme.
     */
    private void redirectToPlayer(List<SearchResult> programmeList, int position) {

        this.programmeList = programmeList;
        this.position = position;
        fetchEpisodesBySeasonViaComponent(programmeList.get(position).getSeasonId());
    }

    /**
     * Posted to the view's queue so it runs once the view is attached: it focuses the box, asks
     * for the soft keyboard, resets the screen through the clear button when the box is empty, and
     * puts the cursor at the end.
     */
    @Override
    public void onResume() {
        super.onResume();
        edt_search.post(new Runnable() {
            @Override
            public void run() {
                edt_search.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);

                if (edt_search.getText().toString().isEmpty()) {
                    txt_clear_search.performClick();
                }
                edt_search.setSelection(edt_search.getText().length());
            }
        });
    }

    /**
     * The clear button empties the box, sets the prompt and then calls clearResults, which does
     * the same and also empties the lists. The go button saves the text in searchText and
     * searches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_clear_search:
                edt_search.setText("");

                no_result_txt.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                        getActivity().getString(R.string.search_for_shows_text)));
                clearResults();
                break;
            case R.id.txt_search_go:
                searchText = edt_search.getText().toString();
                searchItems(searchText);
                break;
        }
    }

    /**
     * Goes on to the player only if the programme has a DASH URL that is not null, not the text
     * "null" and not empty; otherwise an alert says no URL is available.
     */
    @Override
    public void onRelevantItemClicked(int position) {

        if (programmeList.get(position).getLiveStreamingUrls() != null) {
            if (programmeList.get(position).getLiveStreamingUrls().getDASHURL() != null &&
                    !programmeList.get(position).getLiveStreamingUrls().getDASHURL().equalsIgnoreCase("null") &&
                    !programmeList.get(position).getLiveStreamingUrls().getDASHURL().isEmpty()) {
                redirectToPlayer(programmeList, position);
            } else {
                AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.no_url_available));
            }
        } else {
            AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.no_url_available));
        }

    }

    /**
     * An entry with one airing time shows a toast with the title and that time formatted as "dd
     * MMM yyyy hh:mm a". Entries that groupWithAiringTime merged have more than one time and open
     * the popup listing them all.
     */
    @Override
    public void onFightSportsTVItemClicked(int position, View v) {

        if (epgList.get(position).getAiringTimeArray().size() <= 1) {
            Toast.makeText(getActivity(), epgList.get(position).getMedia().getTitle() + " - " +
                    AppUtils.changeTimeFormatTZ(epgList.get(position).getAiringTimeArray().get(0),
                            null, "dd MMM yyyy hh:mm a"), Toast.LENGTH_SHORT).show();
        } else {
            showAiringTimePopup(v, position);
        }

    }

    /**
     * Opens the item's link only when it is not null, not empty and not the text "null"; otherwise
     * the tap does nothing.
     */
    @Override
    public void onNewsItemClicked(int position) {

        if (newsList.get(position).getLink() != null &&
                !newsList.get(position).getLink().isEmpty() &&
                !newsList.get(position).getLink().equalsIgnoreCase("null")) {
            openLinkInBrowser(newsList.get(position).getLink());
        }
    }

    /**
     * Called from the airing-time popup; shows the title with the chosen time in the same format
     * as a single-time tap.
     */
    @Override
    public void onAiringTimeClicked(EPG epg, int airingPosition) {
        Toast.makeText(getActivity(), epg.getMedia().getTitle() + " - " +
                AppUtils.changeTimeFormatTZ(epg.getAiringTimeArray().get(airingPosition),
                        null, "dd MMM yyyy hh:mm a"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the spacing around each item and zeroes the outer edges, so spacing only appears
     * between items. It is an inner class, so it reads the fragment's lists to find the last item
     * and the activity's resources to pick the layout.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        private int mResultType;

        ItemOffsetDecoration(int itemOffset, int resultType) {
            mItemOffset = itemOffset;
            mResultType = resultType;
        }

        /**
         * Turns the dimension resource into whole pixels before passing it to the main
         * constructor.
         */
        ItemOffsetDecoration(@NonNull Context context, int itemOffsetId, int resultType) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId), resultType);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int left = mItemOffset;
            int top = mItemOffset;
            int right = mItemOffset;
            int bottom = mItemOffset;
            switch (mResultType) {
                // Example with 3 items and an offset of 8: item 0 gets (0,0,8,0), item 1 gets
                // (8,0,8,0) and item 2 gets (8,0,0,0), so the gap between neighbours is 16 and the
                // row ends are flush.
                case RELEVANT:
                    top = 0;
                    bottom = 0;
                    if (parent.getChildLayoutPosition(view) == 0) {
                        left = 0;
                    }
                    if (parent.getChildLayoutPosition(view) == programmeList.size() - 1) {
                        right = 0;
                    }
                    break;
                case FIGHT:
                    if (getActivity().getResources().getBoolean(R.bool.portrait_only)) {
                        top = 0;
                        bottom = 0;
                        if (parent.getChildLayoutPosition(view) == 0) {
                            left = 0;
                        }
                        if (parent.getChildLayoutPosition(view) == epgList.size() - 1) {
                            right = 0;
                        }
                    } else {

                        // Example with 5 items in 2 columns: position 0 gets left 0 and top 0;
                        // position 1 gets top 0 and right 0; position 4 is even, so its left is 0,
                        // and since 5 % 2 is 1 the last row holds one item, so position 4 also
                        // gets bottom 0 while its right spacing stays.
                        final int numOfColumns = 2;

                        if (parent.getChildLayoutPosition(view) % numOfColumns == 0) {
                            left = 0;
                        }
                        if (parent.getChildLayoutPosition(view) <= (numOfColumns - 1)) {
                            top = 0;
                        }
                        if ((parent.getChildLayoutPosition(view) + 1) % numOfColumns == 0) {
                            right = 0;
                        }
                        if (epgList.size() % numOfColumns == 0) {   // checking if last row has full list or only 1 item
                            // With an even count, the last row is full: with 4 items, positions 2
                            // and 3 lose their bottom spacing.
                            if (parent.getChildLayoutPosition(view) >= (epgList.size() - numOfColumns)
                                    && parent.getChildLayoutPosition(view) <= (epgList.size() - 1)) {
                                bottom = 0;
                            }
                        } else {
                            int numOfItemsInLastRow = epgList.size() % numOfColumns;
                            if (parent.getChildLayoutPosition(view) <= (epgList.size() - 1)
                                    && parent.getChildLayoutPosition(view) >= (epgList.size() - numOfItemsInLastRow)) {
                                bottom = 0;
                            }
                        }
                    }
                    break;
                case NEWS:
                    if (getActivity().getResources().getBoolean(R.bool.portrait_only)) {
                        top = 0;
                        bottom = 0;
                        if (parent.getChildLayoutPosition(view) == 0) {
                            left = 0;
                        }
                        if (parent.getChildLayoutPosition(view) == newsList.size() - 1) {
                            right = 0;
                        }
                    } else {
                        // Tablet news is a vertical list: no left spacing at all, no top spacing
                        // on the first item and no bottom spacing on the last, while right spacing
                        // is kept.
                        left = 0;
                        if (parent.getChildLayoutPosition(view) == 0) {
                            top = 0;
                        }
                        if (parent.getChildLayoutPosition(view) == newsList.size() - 1) {
                            bottom = 0;
                        }
                    }
                    break;
            }

            outRect.set(left, top, right, bottom);
        }
    }

    /**
     * Stores the dialog in the same progressDialog field that the search flow uses, so
     * removeProgressBar and checkForTheEmptyView both dismiss whichever dialog was shown last.
     */
    private void showProgressBar() {
        progressDialog = CustomProgressDialog.show(getActivity(),
                LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.loading)), true, true);
    }

    /**
     * Dismisses the dialog stored by showProgressBar; the two episode requests call both in their
     * callbacks.
     */
    private void removeProgressBar() {
        progressDialog.dismiss();

    }

    /**
     * First step of opening an episode. The URL holds the hook id that InitParser gives for
     * VIEW_EPISODES_BY_SEASON_CSI, plus business unit, application id, geolocation and platform
     * id. The reply's authorization_headers go to LoginParser, and when status is 200 the
     * metaDetails.wrappedAPI URL is passed on to fetchEpisodesBySeason with the same season id.
     */
    public void fetchEpisodesBySeasonViaComponent(final String seasonID)
    {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        StringBuilder stringBuilder = new StringBuilder(getString(R.string.WS_BASE_URL));
        stringBuilder.append(getString(R.string.WS_COMPONENT_URL))
                .append("hookid=").append(InitParser.getHookId(getActivity(),"VIEW_EPISODES_BY_SEASON_CSI"))
                .append("&businessunit=").append(TemplateSession.getBusinessId(getActivity()))
                .append("&applicationid=").append("dummy")
                .append("&geolocation=").append(UserSession.getGeoLocation(getActivity()))
                .append("&platformid=").append(TemplateSession.getPlatformId(getActivity()));
        networkAPIInterface.createAQueryConnection(getActivity(),stringBuilder.toString(),new NetworkCallback() {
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
                        // Any other status ends the chain with no message; the dialog has already
                        // been dismissed above.
                        if (mainObj.optInt("status") == 200) {
                            String wrappedAPIURL = mainObj.optJSONObject("metaDetails").optString("wrappedAPI");
                            fetchEpisodesBySeason(wrappedAPIURL,seasonID);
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
     * Second step: the query begins with "?", so the wrapped URL is expected to carry no query
     * string of its own. The reply is read twice, first as a JSONObject for the authorization
     * headers, then by Gson into EpisodeMain.
     */
    public void fetchEpisodesBySeason(String urlFromWrappedAPI, String seasonID)
    {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        StringBuilder stringBuilder = new StringBuilder(urlFromWrappedAPI);
        stringBuilder.append("?seasonid=").append(seasonID)
                .append("&businessunit=").append(TemplateSession.getBusinessId(getActivity()))
                .append("&applicationid=").append("dummy")
                .append("&geoid=").append(UserSession.getGeoLocation(getActivity()))
                .append("&platformid=").append(TemplateSession.getPlatformId(getActivity()))
                .append("&category=").append("TVSHOW");

        networkAPIInterface.createAQueryConnection(getActivity(), stringBuilder.toString(),new NetworkCallback() {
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
                            episodeMain = gson.fromJson(result, EpisodeMain.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in fetching episodes", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable reply stops here rather than going on with no episodes
                        // or with those of an earlier season.
                        Toast.makeText(getActivity(), "Error in fetching episodes", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Each episode gets the show name "Search" and is marked subscribed when its
                    // bus episode id matches, ignoring case, one from LoginParser's subscribed
                    // list; the inner loop stops at the first match.
                    if(episodeMain.getEpisodeDataList().size()> 0) {
                        for (int i = 0; i < episodeMain.getEpisodeDataList().size(); i++) {
                            episodeMain.getEpisodeDataList().get(i).getEpisodeCore().setEpisodeShowName("Search");

                            ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());

                            if(episodeVODArrayList.size() > 0){
                                for (int j =0;j<episodeVODArrayList.size();j++){
                                    if(episodeMain.getEpisodeDataList().get(i).getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())){
                                        episodeMain.getEpisodeDataList().get(i).setContentSubscribed(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Sorted newest first before callPlayerActivity runs, so the episodePosition
                    // found there is an index in this sorted order.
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
     * Orders episodes by original air date, newest first: it parses both dates with the pattern
     * yyyy-MM-dd HH:mm:ss and returns -1 when the first aired later. A null episode or a null date
     * returns 0, so that pair is treated as equal.
     */
    class EpisodeComparator implements Comparator<EpisodeData> {

        @Override
        public int compare(EpisodeData episodeData1, EpisodeData episodeData2) {
            int returnValue = 0;
            if (episodeData1 != null && episodeData2 != null) {
                if (episodeData1.getEpisodeCore().getOriginalAirDate() != null && episodeData2.getEpisodeCore().getOriginalAirDate() != null) {
                    Log.d("Ondemandd", "Episode Date: " + episodeData1.getEpisodeCore().getOriginalAirDate());
                    long episodeDate1 = AppUtils.getTimeStampFromDateTZ(episodeData1.getEpisodeCore().getOriginalAirDate(), "yyyy-MM-dd HH:mm:ss");
                    long episodeDate2 = AppUtils.getTimeStampFromDateTZ(episodeData2.getEpisodeCore().getOriginalAirDate(), "yyyy-MM-dd HH:mm:ss");
                    if (episodeDate1 > episodeDate2)
                        returnValue = -1;
                    else if (episodeDate1 < episodeDate2)
                        returnValue = 1;
                }
            }
            return returnValue;
        }

    }

    /**
     * Finds the episode of the season whose id equals the clicked programme's TELTAVEX id and which
     * is marked subscribed. If several match, the last one wins. If none match, episodePosition
     * stays 0: that episode's id is still logged, and the upgrade dialog is shown instead of the
     * player.
     */
    private void callPlayerActivity(){
        boolean actualEpisodeSubscribed = false;
        int episodePosition = 0;
            for(int i=0;i<episodeMain.getEpisodeDataList().size();i++){
                // Matches by comparing each episode id, ignoring case, with the clicked
                // programme's TRIVUSID, and counts the match only if fetchEpisodesBySeason marked
                // that episode subscribed.
                if(episodeMain.getEpisodeDataList().get(i).getEpisodeCore().getEpisodeId().equalsIgnoreCase
                        (programmeList.get(position).getIDs().getTRIVUSID()) && episodeMain.getEpisodeDataList().get(i).isContentSubscribed()){
                    actualEpisodeSubscribed = true;
                    episodePosition = i;
                }
                }

        List<EpisodeData> searchEpisodeList;
        // searchEpisodeList is read with the same position as programmeList, so both lists are expected to
        // line up item for item.
        searchEpisodeList = SearchParser.getEpisodeListFromSearchList(programmeList);
        // The PLAY_LIVE_SHOW activity log is sent before the subscription check, so it is recorded
        // whether the player opens or the upgrade dialog appears. Only episodeid comes from the
        // season list; the other fields come from the clicked search entry.
        Map<String, String> param = new HashMap<String, String>();
        param.put("channelid", "");
        param.put("showid", searchEpisodeList.get(position).getEpisodeCore().getEpisodeShowName());
        param.put("episodeid", episodeMain.getEpisodeDataList().get(episodePosition).getBusEpisodeId());
        param.put("airingdate", searchEpisodeList.get(position).getEpisodeCore().getOriginalAirDate());
        param.put("mediaurl", searchEpisodeList.get(position).getEpisodeCore().getEpisodeHlsUrl());
        param.put("mediaimage", searchEpisodeList.get(position).getEpisodeCore().getImg16x9Md());
        param.put("mediatitle", searchEpisodeList.get(position).getEpisodeCore().getEpisodeName());
        param.put("eventid", "");
        param.put("media_url_dash", searchEpisodeList.get(position).getEpisodeCore().getEpisodeDashUrl().toString());
        param.put("description", searchEpisodeList.get(position).getEpisodeCore().getEpisodeDescription());
        param.put("showname", searchEpisodeList.get(position).getEpisodeCore().getEpisodeShowName());
        param.put("episodename", searchEpisodeList.get(position).getEpisodeCore().getEpisodeName());
        param.put("eventname", "");
        NetworkAuthCalls.activityLogger(getActivity(), "PLAY_LIVE_SHOW", param);
        // A subscribed match opens LiveTVPlayerActivity with the programme's DASH URL as data and
        // the search entry's details as extras; MainActivity.seriesName is set just before the
        // activity starts.
        if (actualEpisodeSubscribed) {
            Intent intent = new Intent(getActivity(), LiveTVPlayerActivity.class);
            MainActivity.seriesName = programmeList.get(position).getSeriesTitle();
            intent.setData(Uri.parse(programmeList.get(position).getLiveStreamingUrls().getDASHURL()))
                    .putExtra("content_id", "")
                    .putExtra("episode_number", programmeList.get(position).getIDs().getTRIVUSID())
                    .putExtra("channel_name", programmeList.get(position).getTitle())
                    .putExtra("show_description", programmeList.get(position).getDescription())
                    .putExtra("duration", programmeList.get(position).getDuration())
                    .putExtra("callLetter", programmeList.get(position).getTitle())
                    .putExtra("channel_show", programmeList.get(position).getTitle())
                    .putExtra("recommendation_shows", (Serializable) searchEpisodeList)
                    .putExtra("activity_from", false)
                    .putExtra("media_type", "PLAY_LIVE_SHOW")
                    .putExtra("provider", "");
            intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
            startActivity(intent);
        }
        else{
            // Without a subscribed match, the localized entitlement message is shown with an
            // option to go to settings.
            showUpgradeAlertDialog(getActivity(), getActivity().getString(R.string.str_entitlement_message));
        }
    }
    /**
     * The positive button expects the context to be a MainActivity, since it casts it to reach the
     * fragment manager. Either way it adds SettingsFragment.newInstance(1) to R.id.container on
     * the back stack; with a non-empty back stack it first pops the top entry. Cancel just closes
     * the dialog.
     */
    private void showUpgradeAlertDialog(final Context context, String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(LanguageParser.getLanguageSpecificLabel(context, errorMessage));
        builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.update)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager supportFragmentManager = ((MainActivity) context).getSupportFragmentManager();
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    supportFragmentManager.popBackStack();
                    supportFragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1),
                            SettingsFragment.class.getSimpleName()).addToBackStack(SettingsFragment.class.getSimpleName()).commit();
                } else {
                    supportFragmentManager.beginTransaction().add(R.id.container, SettingsFragment.newInstance(1),
                            SettingsFragment.class.getSimpleName()).addToBackStack(SettingsFragment.class.getSimpleName()).commit();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

}
