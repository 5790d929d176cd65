/*
 * Builds the home screen: a promo pager at the top that advances by itself, and a vertical list of
 * show rows filled by a chain of web requests. onCreate starts the chain, and each stage starts
 * the next one from its own callbacks, whether its request worked or failed: promos, most popular,
 * original shows, view history, recently watched, recently added, then the boxing, MMA, kickboxing
 * and martial arts rows. Each stage that gets a non-empty list appends a row to homeScreenList and
 * calls setShowsOnUI, which builds the adapter once and refreshes it after that. The stages share
 * the static MainActivity.progressDialog, the promo list, the timer and page counter, and the
 * stored view-history text that the recently watched stage reads. changeLanguage clears the rows
 * and runs the chain again.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.model.authenticate.EpisodeVOD;
import com.teltavex.fighttv.model.home.MostPopularShows;
import com.teltavex.fighttv.model.home.OriginalShows;
import com.teltavex.fighttv.model.home.RecentlyAddedEpisode;
import com.teltavex.fighttv.model.home.RecentlyWatchedModel;
import com.teltavex.fighttv.model.others.HomeScreenListModel;
import com.teltavex.fighttv.model.profile.PromoComponentItem;
import com.teltavex.fighttv.parser.HomeParser;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.CustomComponentAdapter;
import com.teltavex.fighttv.ui.adapter.HomeShowsCategoryListAdapter;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;
import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a MainActivity: onCreateView casts getActivity() to it, and the stages use its
 * static progressDialog and getScreenWidth.
 */
public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";
    /**
     * Assigned in onCreateView and read by setShowsOnUI from the network callbacks.
     */
    private RecyclerView listShows;
    private View rootView;

    private ViewPager promotionViewPager;


    /**
     * Created by the first setShowsOnUI call that finds at least one row. Later calls pass the
     * same homeScreenList to refreshAdapter instead of building a new adapter.
     */
    HomeShowsCategoryListAdapter homeShowsCategoryListAdapter;


    /**
     * One entry per visible row, in the order the callbacks append them. It is created only in
     * onCreate, and only when the device reports a network connection. changeLanguage empties it
     * and the chain appends to it again.
     */
    private List<HomeScreenListModel> homeScreenList;
    private ProgressBar progressBarPromo;

    /**
     * Kept between calls so drawPageSelectionIndicators can clear the previous dots before drawing
     * new ones. It stays null until the first page selection.
     */
    private LinearLayout dotsLayout;

    /**
     * The images plus the videos of the first promo item only. It sets how many dots are drawn and
     * the point at which RemindTask wraps back to page 0.
     */
    private int promotionalImageCount = 0;

    /**
     * The current pager position. The page listener writes it when the user swipes and RemindTask
     * writes it on each tick, so auto-advance goes on from wherever the user left the pager.
     */
    private int page = 0;

    /**
     * The raw body of the view-history response, kept so the recently watched stage can pass it to
     * HomeParser.getRecentlyWatchedList. A failed request or a null response leaves the earlier
     * value in place.
     */
    private String youboraDataForRecentlyWatched = "";

    private TextView textViewNoDataFound, textViewTitle;

    /**
     * Null until the promo response is parsed. onResume passes it to setPromotionView, which does
     * nothing with null.
     */
    ArrayList<PromoComponentItem> allMediaPromoList;

    /**
     * Layout manager state taken in onCreateView, before any adapter or row exists.
     */
    Parcelable recyclerViewState;

    private MainActivity activity;

    /**
     * Drives RemindTask. A cancelled Timer can't take new tasks, so setPromotionView makes a new
     * Timer each time instead of rescheduling the old one.
     */
    private Timer timer;

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requests start here, before onCreateView has run. Their callbacks later use
        // rootView, listShows and the text views, which onCreateView assigns. Without a connection
        // nothing is requested and homeScreenList stays null.
        if (DomainUtils.isNetworkConnected(getActivity())) {
            homeScreenList = new ArrayList<>();
            // The dialog is kept in a static field of MainActivity so that any stage of the chain
            // can dismiss it. The promo stage never dismisses it; later stages all call dismiss on
            // that same field.
            MainActivity.progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.loading)), true, true);
            // Get Promotions and Home screen lists here
            callPromotionalViaComponent();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Sets the orientation, inflates the layout, sizes the promo strip to the screen and gives the
     * list a LinearLayoutManager. The adapter is only attached later, by setShowsOnUI.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A ClassCastException follows if the host activity is not a MainActivity.
        activity = (MainActivity) getActivity();
        // portrait orientation when portrait_only is set, landscape otherwise
        if (getResources().getBoolean(R.bool.portrait_only)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        textViewNoDataFound = rootView.findViewById(R.id.textViewNoDataFound);
        textViewTitle = rootView.findViewById(R.id.textViewTitle);

        // create promotion layout with width at 16:9 ratio
        LinearLayout homePromo = rootView.findViewById(R.id.homePromo);
        int screenWidth = MainActivity.getScreenWidth(getActivity());
        // Both branches set the same height, the screen width times Constants.HEIGHT_ADJUSTMENT,
        // so the portrait_only flag doesn't change the promo size. The width is the full screen
        // width.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            homePromo.getLayoutParams().height = (int) (screenWidth * Constants.HEIGHT_ADJUSTMENT);
        } else {
            homePromo.getLayoutParams().height = (int) (screenWidth * Constants.HEIGHT_ADJUSTMENT);
        }
        homePromo.getLayoutParams().width = screenWidth;
        // The params object was changed in place, so requestLayout is what makes the new size take
        // effect.
        homePromo.requestLayout();
        //initate the list here
        listShows = rootView.findViewById(R.id.listShows);
        // setNestedScrollingEnabled exists on View only from API 21, which is why the version is
        // checked.
        if (Build.VERSION.SDK_INT >= 21) listShows.setNestedScrollingEnabled(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listShows.setLayoutManager(layoutManager);
        recyclerViewState = listShows.getLayoutManager().onSaveInstanceState();

        return rootView;
    }


    /**
     * First stage: asks the component service for the HOME_PROMO_CSI hook. The response either
     * holds the promo items directly in a collectionData array, or names a wrappedAPI URL that
     * callPromotionalService then fetches. On either path the chain goes on to
     * getMostPopularViaComponent.
     */
    private void callPromotionalViaComponent() {
        // Only the hook key differs between this URL and those of the other hook stages. Business
        // unit, geolocation and platform come from TemplateSession and UserSession.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(),"HOME_PROMO_CSI") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        progressBarPromo = new ProgressBar(getActivity(), null, android.R.attr.progressDrawable);
        progressBarPromo.setIndeterminate(true);
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {
                if (progressBarPromo != null) {
                    progressBarPromo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPostExecute(String result) {
                if (progressBarPromo != null) {
                    progressBarPromo.setVisibility(View.GONE);
                }
                Log.d(TAG, "Response promo-->" + result);
                // A null result, or a JSONException below, goes straight on to
                // getMostPopularViaComponent, so the home rows are still requested.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // opt returns whatever is stored under collectionData, and only a
                        // JSONArray counts as inline promos. Anything else, including a missing
                        // key, sends the flow to the wrapped API.
                        if (jsonObject.opt("collectionData") instanceof JSONArray) {
                            // Inline promos are shown at once, and the rows are requested in this
                            // same callback.
                            allMediaPromoList = HomeParser.getPromotionalContent(jsonObject);
                            setPromotionView(allMediaPromoList);
                            getMostPopularViaComponent();
                        } else {
                            // getMostPopularViaComponent is not called on this branch;
                            // callPromotionalService calls it from each of its own callbacks
                            // instead.
                            callPromotionalService(jsonObject.optString("wrappedAPI"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getMostPopularViaComponent();
                    }
                } else {
                    getMostPopularViaComponent();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // A network failure skips the promos and goes on to the rows, leaving
                // allMediaPromoList as it was.
                getMostPopularViaComponent();
                if (progressBarPromo != null) {
                    progressBarPromo.setVisibility(View.GONE);
                }
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Fetches the promos from the URL that the component response named. That endpoint answers
     * with a bare JSON array, which the JSONArray overload of HomeParser.getPromotionalContent
     * parses.
     */
    private void callPromotionalService(String wrappedAPI) {
        String url = wrappedAPI + "?businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&promoid=&supresssticky=Y&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity()) + "&platformIncludedFlag=Y&geosIncludedFlag=Y";
        progressBarPromo = new ProgressBar(getActivity(), null, android.R.attr.progressDrawable);
        progressBarPromo.setIndeterminate(true);
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {
                if (progressBarPromo != null) {
                    progressBarPromo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPostExecute(String result) {
                if (progressBarPromo != null) {
                    progressBarPromo.setVisibility(View.GONE);
                }
                Log.d(TAG, "Response promo-->" + result);
                if (result != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // A body that is not an array throws JSONException here. The catch leaves
                        // the promo list as it was, and the flow still reaches the call below.
                        allMediaPromoList = HomeParser.getPromotionalContent(jsonArray);
                        setPromotionView(allMediaPromoList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This call sits outside both the if and the try, so the row chain goes on alike
                // after a null body, a JSON error or a successful parse.
                getMostPopularViaComponent();

            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                getMostPopularViaComponent();
                if (progressBarPromo != null) {
                    progressBarPromo.setVisibility(View.GONE);
                }
            }
        }, null, Constants.METHOD_GET);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the promo response arrives, allMediaPromoList is null and this call does nothing.
        // After it arrives, the pager is rebuilt on every resume, which starts auto-advance again.
        setPromotionView(allMediaPromoList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-advance stops while the screen is not in front; onResume starts it again.
        if (timer != null) timer.cancel();
    }

    /**
     * Binds the promo list to the pager and starts auto-advance. For example, if the first item
     * has 3 images and 1 video, promotionalImageCount becomes 4, four dots are drawn and a timer
     * starts. If that item has neither, the pager still gets the list but no timer is started. An
     * empty list hides the pager, and null changes nothing.
     */
    private void setPromotionView(ArrayList<PromoComponentItem> allMediaPromoList) {
        // Looked up on every call, because rootView is the only view reference kept. That means
        // onCreateView must have run first.
        promotionViewPager = rootView.findViewById(R.id.promotion_Viewpager);
        if (allMediaPromoList != null) {
            if (allMediaPromoList.size() > 0) {
                // Only item 0 is counted, although the adapter is given the whole list.
                promotionalImageCount = allMediaPromoList.get(0).getImagesArrayList().size();
                promotionalImageCount = promotionalImageCount + allMediaPromoList.get(0).getVideosArrayList().size();
                CustomComponentAdapter promotion_customPagerAdapter = new CustomComponentAdapter(getActivity(), allMediaPromoList);
                promotionViewPager.setAdapter(promotion_customPagerAdapter);
                // Without this, each resume would add one more listener, and every one of them
                // would redraw the dots on each page change.
                promotionViewPager.clearOnPageChangeListeners();
                promotionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The dots are drawn only here, so none appear until the first page
                        // change, whether it comes from a swipe or from RemindTask.
                        drawPageSelectionIndicators(position);
                        // Keeps page in step with swipes, so the next tick advances from the page
                        // the user chose.
                        page = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                if (promotionalImageCount != 0) {
                    // The first advance runs at once, then every 10000 ms. Each call to
                    // setPromotionView with items replaces the Timer and the page listener of the
                    // call before.
                    if (timer != null) timer.cancel();
                    timer = new Timer();
                    // scheduleAtFixedRate keeps the ticks on a fixed schedule from the start, so a
                    // late tick is followed by quicker ones that catch up, instead of shifting
                    // every later tick.
                    timer.scheduleAtFixedRate(new RemindTask(), 0, 10000);
                }
            } else {
                promotionViewPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the Timer's own background thread, which is why the pager update is posted with
     * runOnUiThread.
     */
    private class RemindTask extends TimerTask {

        @Override
        public void run() {
            // getActivity returns null once the fragment is detached, and the tick then does
            // nothing.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // With promotionalImageCount at 3, page goes 0, 1, 2, 3 and then back to
                        // 0.
                        if (page >= promotionalImageCount) {
                            page = 0;
                        } else {
                            page++;
                        }
                        // When the position changes, setCurrentItem calls the page listener. The
                        // listener redraws the dots and writes the same value back into page.
                        promotionViewPager.setCurrentItem(page);
                    }
                });
            }
        }
    }

    /**
     * This redraws one dot per promo image or video and highlights the dot at selectedPosition.
     */
    private void drawPageSelectionIndicators(int selectedPosition) {
        // The old layout is cleared before it is looked up again. On the first call dotsLayout is
        // still null, so nothing is removed.
        if (dotsLayout != null) {
            dotsLayout.removeAllViews();
        }
        dotsLayout = rootView.findViewById(R.id.viewPagerCountDots);
        // One ImageView for each counted image or video. With a count of 0 the array is empty and
        // nothing is added.
        ImageView[] dotImages = new ImageView[promotionalImageCount];
        if (dotImages.length > 0) {
            for (int i = 0; i < promotionalImageCount; i++) {
                dotImages[i] = new ImageView(getActivity());
                // With a count of 4 and selectedPosition 2, the dots read unselected, unselected,
                // selected, unselected. A position outside 0 to count minus 1 leaves every dot
                // unselected.
                if (i == selectedPosition) {
                    dotImages[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_item_selected));
                } else {
                    dotImages[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_item_unselected));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 6 on each side gives spacing that varies with
                // screen density.
                params.setMargins(6, 0, 6, 0);
                dotsLayout.addView(dotImages[i], params);
            }
        }
    }

    //get most popular shows and popular in different categories

    private void getMostPopularViaComponent() {

        // Second stage: loads the most popular shows through the CSI_HOME_POPULAR_EPISODE hook and
        // appends them as a HOME_MOST_POPULAR row. The original shows stage follows.
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url=getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(),"CSI_HOME_POPULAR_EPISODE") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                // The next stage starts before this response is parsed, so a parse failure here
                // can't stop the chain.
                getFightSportsOriginalShows();
                // This is the first point in the chain where the loading dialog can close, since
                // the promo stage never dismisses it.
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d(TAG, "Response Most Popular-->" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Every stage hands the response's authorization_headers object to
                        // LoginParser. optJSONObject gives null when the key is absent.
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));
                        List<MostPopularShows> mostPopularShowsList = HomeParser.getMostPopularShows(getActivity(), result);
                        HomeScreenListModel rowModel = new HomeScreenListModel();
                        // A row is added only when metaDetails has a label that isn't the text
                        // "null" (case ignored), which is how optString renders a JSON null, and
                        // only when the list has items. If metaDetails is missing, optJSONObject
                        // returns null and the call on it throws. The catch then skips the row and
                        // this stage's setShowsOnUI.
                        if (object.optJSONObject("metaDetails").optString("label")!=null&&!object.optJSONObject("metaDetails").optString("label").equalsIgnoreCase("null")) {
                            rowModel.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(),object.optJSONObject("metaDetails").optString("label")));
                            rowModel.setListObject(mostPopularShowsList);
                            rowModel.setListType(Constants.HOME_MOST_POPULAR);
                            if (mostPopularShowsList.size() > 0) {
                                // Marks the shows the user has subscribed to. Every show is
                                // compared with every subscribed episode by bus episode id, case
                                // ignored, so a show with E12 matches a subscription for e12. A
                                // show with a null id is never marked. The work grows as shows
                                // times subscriptions.
                                ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                                if (episodeVODArrayList.size() > 0) {
                                    for (int i = 0; i < mostPopularShowsList.size(); i++) {

                                        for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                            if (mostPopularShowsList.get(i).getMostPopularShowDetail().getBusEpisodeId() != null && mostPopularShowsList.get(i).getMostPopularShowDetail().getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                                mostPopularShowsList.get(i).setContentSubscribed(true);
                                            }
                                        }
                                    }
                                }
                                // The row is appended even when there are no subscriptions; only
                                // the marking is skipped.
                                homeScreenList.add(rowModel);
                            }
                        }
                        // This sits inside the try, so any exception above also skips this
                        // refresh.
                        setShowsOnUI();
                    } catch (Exception e) {
                        // The catch takes any Exception, including a NullPointerException from a
                        // missing metaDetails, and dismisses the dialog again.
                        e.printStackTrace();
                        if (MainActivity.progressDialog != null)
                            MainActivity.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // The chain moves on to the original shows even when this request fails, and no
                // row is added.
                getFightSportsOriginalShows();

                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Third stage: loads original TV shows from a query URL rather than a component hook, then
     * hands on to fetchYouboraDataForRecentlyWatched. A list of more than five shows is split into
     * two rows.
     */
    private void getFightSportsOriginalShows() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Asks for category TVSHOW with isoriginal=Y and empty title, channel and genre filters.
        // The geolocation goes in a parameter named geoid here, not geolocation.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_ORIGINAL_SHOW_BY_PARAM) + "titleid=&buschannelid=&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geoid=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity()) + "&category=TVSHOW&primarygenre=&secondarygenre=&isoriginal=Y";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                // Started first, so the later stages run whatever this response holds.
                fetchYouboraDataForRecentlyWatched();

                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d(TAG, "Response original shows -->" + result);
                // The whole parse is in one try, so any exception ends in the catch and skips both
                // the rows and this stage's setShowsOnUI.
                try {
                    JSONObject object = new JSONObject(result);
                    LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));

                    List<OriginalShows> originalShowsList = HomeParser.getHomeOriginalShows(result);
                    // This single-row model is used only when the list has 1 to 5 shows.
                    HomeScreenListModel originalShows = new HomeScreenListModel();
                    originalShows.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.fight_sports_original_shows)));
                    originalShows.setListObject(originalShowsList);
                    originalShows.setListType(Constants.HOME_FIGHT_ORIGINAL_SHOWS);

                    if (originalShowsList.size()>0) {
                        // More than 5 shows are split into two rows. When the count is odd, the
                        // first row takes the extra show.
                        if (originalShowsList.size() > 5) {
                            int divide;

                            // divide is the size halved and rounded up: 8 shows give rows of 4 and
                            // 4, 7 give 4 and 3, and 6 give 3 and 3.
                            if (originalShowsList.size() % 2 == 0) {
                                divide = originalShowsList.size() / 2;
                            } else {
                                divide = (originalShowsList.size() / 2) + 1;
                            }

                            // subList returns views backed by originalShowsList, so the two
                            // rows share that list's storage.
                            List<OriginalShows> firstOriginalShowsList = originalShowsList.subList(0, divide);
                            List<OriginalShows> secondOriginalShowsList = originalShowsList.subList(divide, originalShowsList.size());
                            // Both rows keep the HOME_FIGHT_ORIGINAL_SHOWS list type.
                            HomeScreenListModel firstOriginalShows = new HomeScreenListModel();
                            firstOriginalShows.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.fight_sports_original_shows)));
                            firstOriginalShows.setListObject(firstOriginalShowsList);
                            firstOriginalShows.setListType(Constants.HOME_FIGHT_ORIGINAL_SHOWS);
                            homeScreenList.add(firstOriginalShows);

                            HomeScreenListModel secondOriginalShows = new HomeScreenListModel();
                            // The second row's header comes from LanguageParser with an empty
                            // label, not from the section title string the first row uses.
                            secondOriginalShows.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), ""));
                            secondOriginalShows.setListObject(secondOriginalShowsList);
                            secondOriginalShows.setListType(Constants.HOME_FIGHT_ORIGINAL_SHOWS);
                            homeScreenList.add(secondOriginalShows);
                        } else {
                            // With 1 to 5 shows, one row holds them all. With none, no row is
                            // added, but setShowsOnUI still runs.
                            homeScreenList.add(originalShows);
                        }

                    }
                    setShowsOnUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                fetchYouboraDataForRecentlyWatched();

                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Fourth stage: sends the consumer id, a duration in days given as the string "2", the
     * business unit and the device time zone to the view-history service. The raw response is
     * stored in youboraDataForRecentlyWatched for the next stage, which both callbacks start.
     */
    public void fetchYouboraDataForRecentlyWatched() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_CONSUMER_VIEW_HISTORY);

        // The map is passed as the params argument together with METHOD_POST_JSON, where the GET
        // stages pass null.
        Map<String, Object> param = new HashMap<>();
        param.put("consumerid", UserSession.getConsumerId(getActivity()));
        param.put("durationindays", "2");
        param.put("businessunitid", TemplateSession.getBusinessId(getActivity()));
        param.put("devicetimezone", AppUtils.getDeviceTimeZone());

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onPostExecute(String result) {
                // The next request is sent before youboraDataForRecentlyWatched is updated below.
                // The recently watched stage reads the field only when its own response arrives
                // and is parsed.
                fetchRecentlyWatchedWrappedAPI();

                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                if (result != null) {
                    Log.d("Response RecentlyWatched youbora -->", result);
                    try {
                        // This parse serves only the authorization headers. If it fails, the raw
                        // text is still stored.
                        JSONObject object = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stored even when it isn't valid JSON; only a null result leaves the old
                    // value in place.
                    youboraDataForRecentlyWatched = result;
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                fetchRecentlyWatchedWrappedAPI();

                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d("Error", errorBundle.getErrorMessage());
            }
        }, param, Constants.METHOD_POST_JSON);
    }

    /**
     * Fifth stage: loads the recently watched list for the PLAY_LIVE_SHOW transaction type.
     * HomeParser.getRecentlyWatchedList merges it with the stored view history to build a
     * HOME_RECENTLY_WATCHED row. It then hands on to getRecentlyAddedEpisodeViaComponent.
     */
    public void fetchRecentlyWatchedWrappedAPI() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_RECENTLY_WATCHED) + "consumerid=" + UserSession.getConsumerId(getActivity()) + "&businessunitid=" + TemplateSession.getBusinessId(getActivity()) + "&transactiontype=PLAY_LIVE_SHOW";

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {

            @Override
            public void onPreExecute() {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onPostExecute(String result) {
                getRecentlyAddedEpisodeViaComponent();
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                if (result != null) {
                    Log.d("Response RecentlyWatched wrapped", result);
                    try {
                        JSONObject object = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));

                        // Uses whatever youboraDataForRecentlyWatched holds at this moment, which
                        // is the value from the last view-history response that was not null.
                        List<RecentlyWatchedModel> watchedModelList = HomeParser.getRecentlyWatchedList(getActivity(), result, youboraDataForRecentlyWatched);
                        HomeScreenListModel rowModel = new HomeScreenListModel();
                        // The header is a fixed localised string rather than a metaDetails label,
                        // so no label check is made here.
                        rowModel.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.recently_watched)));
                        rowModel.setListObject(watchedModelList);
                        rowModel.setListType(Constants.HOME_RECENTLY_WATCHED);
                        // The same subscription marking as the most popular stage, matched on
                        // getEpisode_id. An empty list adds no row, but setShowsOnUI below still
                        // runs.
                        if (watchedModelList.size() > 0) {
                            ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                            if (episodeVODArrayList.size() > 0) {
                                for (int i = 0; i < watchedModelList.size(); i++) {

                                    for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                        if (watchedModelList.get(i).getEpisode_id() != null && watchedModelList.get(i).getEpisode_id().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                            watchedModelList.get(i).setContentSubscribed(true);
                                        }
                                    }
                                }
                            }
                            homeScreenList.add(rowModel);
                        }
                        // This sits inside the try, as in the most popular stage, so a parse
                        // failure skips the refresh.
                        setShowsOnUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // On failure no row is added and setShowsOnUI does not run, but the chain still
                // moves on.
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                getRecentlyAddedEpisodeViaComponent();

                Log.d("Error", errorBundle.getErrorMessage());
            }
        }, null, Constants.METHOD_GET);
    }


    /**
     * Sixth stage: loads recently added episodes through the CSI_RECENTLY_ADDED_EPISODES hook into
     * a HOME_RECENTLY_ADDED_EPISODE row. From this stage on, setShowsOnUI runs outside the try, so
     * the list refreshes even when parsing fails or the result is null.
     */
    private void getRecentlyAddedEpisodeViaComponent() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // All hook stages build this same component URL; only the key passed to
        // InitParser.getHookId differs.
        String url=getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(),"CSI_RECENTLY_ADDED_EPISODES") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                // The boxing request starts before this response is parsed. The boxing, MMA and
                // kickboxing stages instead start their next stage after their own row is added.
                getPopularInBoxingViaComponent();
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d(TAG, "Response recently added -->" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));

                        List<RecentlyAddedEpisode> recentlyAddedEpisodeList = HomeParser.getRecentlyAddedEpisode(getActivity(), result);
                        HomeScreenListModel rowModel = new HomeScreenListModel();
                        if (object.optJSONObject("metaDetails").optString("label")!=null&&!object.optJSONObject("metaDetails").optString("label").equalsIgnoreCase("null")) {
                            rowModel.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), object.optJSONObject("metaDetails").optString("label")));
                            rowModel.setListObject(recentlyAddedEpisodeList);
                            rowModel.setListType(Constants.HOME_RECENTLY_ADDED_EPISODE);
                            if (recentlyAddedEpisodeList.size() > 0) {
                                ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                                if (episodeVODArrayList.size() > 0) {
                                    for (int i = 0; i < recentlyAddedEpisodeList.size(); i++) {

                                        for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                            // Episodes are matched on
                                            // getEpisodeData().getBusEpisodeId() against the
                                            // subscribed ids, case ignored. A null id is never
                                            // matched.
                                            if (recentlyAddedEpisodeList.get(i).getEpisodeData().getBusEpisodeId() != null && recentlyAddedEpisodeList.get(i).getEpisodeData().getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                                recentlyAddedEpisodeList.get(i).setContentSubscribed(true);
                                            }
                                        }
                                    }
                                }
                                homeScreenList.add(rowModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (MainActivity.progressDialog != null)
                            MainActivity.progressDialog.dismiss();
                    }
                }
                // Runs whether or not a row was added, and also for a null result.
                setShowsOnUI();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                getPopularInBoxingViaComponent();
                // A failure still refreshes the list, which shows the no-data text if no earlier
                // stage has added a row.
                setShowsOnUI();
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Seventh stage: reads the CSI_POPULAR_EPISODE_BOXING hook with the same parser and the same
     * HOME_MOST_POPULAR list type as the most popular stage, then starts the MMA stage.
     */
    private void getPopularInBoxingViaComponent() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url=getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(),"CSI_POPULAR_EPISODE_BOXING") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d(TAG, "Response popular in boxing -->" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));

                        List<MostPopularShows> mostPopularShowsList = HomeParser.getMostPopularShows(getActivity(), result);
                        HomeScreenListModel rowModel = new HomeScreenListModel();
                        if (object.optJSONObject("metaDetails").optString("label")!=null&&!object.optJSONObject("metaDetails").optString("label").equalsIgnoreCase("null")) {
                            rowModel.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), object.optJSONObject("metaDetails").optString("label")));
                            rowModel.setListObject(mostPopularShowsList);
                            rowModel.setListType(Constants.HOME_MOST_POPULAR);
                            if (mostPopularShowsList.size() > 0) {
                                ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                                if (episodeVODArrayList.size() > 0) {
                                    for (int i = 0; i < mostPopularShowsList.size(); i++) {

                                        for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                            if (mostPopularShowsList.get(i).getMostPopularShowDetail().getBusEpisodeId() != null && mostPopularShowsList.get(i).getMostPopularShowDetail().getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                                mostPopularShowsList.get(i).setContentSubscribed(true);
                                            }
                                        }
                                    }
                                }
                                homeScreenList.add(rowModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (MainActivity.progressDialog != null)
                            MainActivity.progressDialog.dismiss();
                    }
                }
                // The row is added and shown before the MMA request is sent. On failure, the
                // callback below refreshes the list and moves on in the same way.
                setShowsOnUI();
                getPopularInMMAViaComponent();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                setShowsOnUI();
                getPopularInMMAViaComponent();
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();
            }
        }, null, Constants.METHOD_GET);
    }


    /**
     * Eighth stage: the CSI_POPULAR_EPISODE_MMA hook, parsed as recently added episodes and shown
     * with the HOME_RECENTLY_ADDED_EPISODE type. It then starts the kickboxing stage.
     */
    private void getPopularInMMAViaComponent() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url=getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(),"CSI_POPULAR_EPISODE_MMA") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d(TAG, "Response popular in MMA -->" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));

                        // The list goes through getRecentlyAddedEpisode, so its items are
                        // RecentlyAddedEpisode objects, matched through getEpisodeData rather than
                        // getMostPopularShowDetail.
                        List<RecentlyAddedEpisode> mostPopularShowsList = HomeParser.getRecentlyAddedEpisode(getActivity(), result);
                        HomeScreenListModel rowModel = new HomeScreenListModel();
                        if (object.optJSONObject("metaDetails").optString("label")!=null&&!object.optJSONObject("metaDetails").optString("label").equalsIgnoreCase("null")) {
                            rowModel.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), object.optJSONObject("metaDetails").optString("label")));
                            rowModel.setListObject(mostPopularShowsList);
                            rowModel.setListType(Constants.HOME_RECENTLY_ADDED_EPISODE);
                            if (mostPopularShowsList.size() > 0) {
                                ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                                if (episodeVODArrayList.size() > 0) {
                                    for (int i = 0; i < mostPopularShowsList.size(); i++) {

                                        for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                            if (mostPopularShowsList.get(i).getEpisodeData().getBusEpisodeId() != null && mostPopularShowsList.get(i).getEpisodeData().getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                                mostPopularShowsList.get(i).setContentSubscribed(true);
                                            }
                                        }
                                    }
                                }
                                homeScreenList.add(rowModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (MainActivity.progressDialog != null)
                            MainActivity.progressDialog.dismiss();
                    }
                }
                setShowsOnUI();
                getPopularInKickBoxingViaComponent();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                setShowsOnUI();
                getPopularInKickBoxingViaComponent();
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Ninth stage: the CSI_POPULAR_EPISODE_KICKBOXING hook, parsed, marked and typed like the MMA
     * stage, then the martial arts stage.
     */
    private void getPopularInKickBoxingViaComponent() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url=getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(),"CSI_POPULAR_EPISODE_KICKBOXING") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d(TAG, "Response popular in kick boxing -->" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));

                        List<RecentlyAddedEpisode> mostPopularShowsList = HomeParser.getRecentlyAddedEpisode(getActivity(), result);
                        HomeScreenListModel rowModel = new HomeScreenListModel();
                        if (object.optJSONObject("metaDetails").optString("label")!=null&&!object.optJSONObject("metaDetails").optString("label").equalsIgnoreCase("null")) {
                            rowModel.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), object.optJSONObject("metaDetails").optString("label")));
                            rowModel.setListObject(mostPopularShowsList);
                            rowModel.setListType(Constants.HOME_RECENTLY_ADDED_EPISODE);
                            if (mostPopularShowsList.size() > 0) {
                                ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                                if (episodeVODArrayList.size() > 0) {
                                    for (int i = 0; i < mostPopularShowsList.size(); i++) {

                                        for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                            if (mostPopularShowsList.get(i).getEpisodeData().getBusEpisodeId() != null && mostPopularShowsList.get(i).getEpisodeData().getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                                mostPopularShowsList.get(i).setContentSubscribed(true);
                                            }
                                        }
                                    }
                                }
                                homeScreenList.add(rowModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (MainActivity.progressDialog != null)
                            MainActivity.progressDialog.dismiss();
                    }
                }
                setShowsOnUI();
                // The martial arts request is sent only after this row is added and shown.
                getPopularInMartialArtsViaComponent();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                setShowsOnUI();
                getPopularInMartialArtsViaComponent();
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Last stage: the CSI_POPULAR_EPISODE_MARTIALARTS hook, handled like the MMA stage. It starts
     * no further request, so nothing more is appended until changeLanguage runs the chain again.
     */
    private void getPopularInMartialArtsViaComponent() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url=getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(),"CSI_POPULAR_EPISODE_MARTIALARTS") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();

                Log.d(TAG, "Response popular in martial arts -->" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(),object.optJSONObject("authorization_headers"));

                        List<RecentlyAddedEpisode> mostPopularShowsList = HomeParser.getRecentlyAddedEpisode(getActivity(), result);
                        HomeScreenListModel rowModel = new HomeScreenListModel();
                        if (object.optJSONObject("metaDetails").optString("label")!=null&&!object.optJSONObject("metaDetails").optString("label").equalsIgnoreCase("null")) {
                            rowModel.setHeader(LanguageParser.getLanguageSpecificLabel(getActivity(), object.optJSONObject("metaDetails").optString("label")));
                            rowModel.setListObject(mostPopularShowsList);
                            rowModel.setListType(Constants.HOME_RECENTLY_ADDED_EPISODE);
                            if (mostPopularShowsList.size() > 0) {
                                ArrayList<EpisodeVOD> episodeVODArrayList = LoginParser.getSubscribedEpisodeVOD(getActivity());
                                if (episodeVODArrayList.size() > 0) {
                                    for (int i = 0; i < mostPopularShowsList.size(); i++) {

                                        for (int j = 0; j < episodeVODArrayList.size(); j++) {
                                            if (mostPopularShowsList.get(i).getEpisodeData().getBusEpisodeId() != null && mostPopularShowsList.get(i).getEpisodeData().getBusEpisodeId().equalsIgnoreCase(episodeVODArrayList.get(j).getBus_episode_id())) {
                                                mostPopularShowsList.get(i).setContentSubscribed(true);
                                            }
                                        }
                                    }
                                }
                                homeScreenList.add(rowModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (MainActivity.progressDialog != null)
                            MainActivity.progressDialog.dismiss();
                    }
                }
                // The last refresh of the chain.
                setShowsOnUI();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                setShowsOnUI();
                if (MainActivity.progressDialog != null)
                    MainActivity.progressDialog.dismiss();
            }
        }, null, Constants.METHOD_GET);

    }


    /**
     * Shows the rows gathered so far. Most stages call it, so the list grows row by row. While
     * there are no rows it shows the no-data texts, and a later call hides them again once a row
     * exists.
     */
    private void setShowsOnUI() {

        if (homeScreenList.size() > 0) {
            // A new FadeInAnimator is set on every call, not only the first.
            listShows.setItemAnimator(new FadeInAnimator());
            // The adapter is given the homeScreenList reference itself. Rows appended later reach
            // it through refreshAdapter with that same list.
            if (homeShowsCategoryListAdapter == null) {
                homeShowsCategoryListAdapter = new HomeShowsCategoryListAdapter(getActivity(), homeScreenList);
                // AlphaInAnimationAdapter wraps the real adapter so items fade in. Later refreshes
                // go straight to the inner adapter.
                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(homeShowsCategoryListAdapter);
                listShows.setAdapter(alphaAdapter);
            } else {
                homeShowsCategoryListAdapter.refreshAdapter(homeScreenList);
                // Restores the snapshot from onCreateView, taken before any row existed, not the
                // position the user has scrolled to.
                listShows.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }
            textViewNoDataFound.setVisibility(View.GONE);
            textViewTitle.setVisibility(View.GONE);
        } else {
            // Reached while no stage has added a row yet, and also after changeLanguage empties
            // the list, at the first stage that then adds nothing.
            textViewNoDataFound.setVisibility(View.VISIBLE);
            textViewTitle.setVisibility(View.VISIBLE);
        }


    }

    /**
     * This restarts the whole chain from the promos. homeScreenList is cleared first, so the rows
     * are built afresh instead of appended after the rows already in it.
     */
    public void changeLanguage() {
        // The promo list and timer are not reset here; setPromotionView replaces them once the new
        // promo response is parsed with items. No loading dialog is shown, unlike in onCreate.
        homeScreenList.clear();
        callPromotionalViaComponent();
    }
}
