/*
 * Shows a two-tab list of upcoming and replay events. When the view is created with a network
 * connection, a loading dialog opens and a chain of GET requests builds both lists from the
 * component or wrapped API, marks purchased and buyable events, then loads the consumer's
 * reminders and flags matching events before the active tab's list is sorted and shown. A handler
 * runs the whole chain again every five minutes while the fragment is resumed. The two lists,
 * activeTab and the shared MainActivity.reminderList form the state that the network callbacks and
 * the tab listener read and replace.
 */
package com.teltavex.fighttv.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.ReminderResetListener;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.parser.GuideParser;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LiveEventsParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.LiveEventAdapter;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomFontTabLayout;
import com.teltavex.fighttv.widget.CustomProgressDialog;
import com.teltavex.fighttv.widget.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class LiveEventsFragment extends BaseFragment {

    public static int LIVE_NOW = 1;
    /**
     * UPCOMING and REPLAY are passed to LiveEventsParser and LiveEventAdapter to choose which list
     * is built or shown.
     */
    public static int UPCOMING = 2;
    public static int REPLAY = 3;
    public static int TIME_BEFORE_LIVE_IN_MINUTE = 3;
    /**
     * A Handler built with no Looper argument is bound to the Looper of the thread that creates
     * the fragment, so each reload is started on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * 5 * 60 * 1000 = 300000 ms between the end of one scheduled run and the next.
     */
    int delay = 5 * 60 * 1000; // 5 minutes in millisecond
    /**
     * Each request step assigns new lists from the parser results. Only sorting and
     * setToBeReminded change them in place.
     */
    private ArrayList<LiveEventModel> replayArrayList, upComingArrayList;
    private CustomFontTabLayout tabLayout;
    private RecyclerView recylerviewLiveEvents;
    private TextView textViewNoDataFound;
    private CustomProgressDialog progressDialog;
    private static final String TAG = "LiveEventsFragment";
    /**
     * 1 means the upcoming tab and 2 the replay tab. Only the tab listener sets it, and
     * finalUIWork reads it to choose which list to show after a load.
     */
    private int activeTab = 1;

    /**
     * Static, so every instance shares it and each newInstance call replaces it. getRemindedShows
     * calls it after reminders load.
     */
    static ReminderResetListener reminderResetListener;


    /*
        newInstance constructor for creating fragment with arguments
    */
    public static LiveEventsFragment newInstance(ReminderResetListener listener) {
        LiveEventsFragment fragment = new LiveEventsFragment();
        Bundle args = new Bundle();
        // The arguments bundle is empty. The listener is stored in the static field instead.
        fragment.setArguments(args);
        reminderResetListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_live_events, container, false);

        //init widgets
        getViews(rootView);

        //Check Internet connection.
        if (DomainUtils.isNetworkConnected(getActivity())) {
            // Replaces the unshown dialog that getViews created. Every step of the request chain
            // dismisses it on an error or at its end.
            progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.loading)), true, false);

            final Activity activity = getActivity();
            if (isAdded() && activity != null) {
                // The first load starts at once. The runnable below only handles the later
                // reloads.
                getLiveEventViaComponent();
                //Reload the events every 5 minutes
                // The runnable is kept from the start, so the lifecycle callbacks can remove it
                // from the handler before its first run too.
                runnable = new Runnable() {
                    public void run() {
                        // activity is final and was non-null at capture, so isAdded is the check
                        // that matters. Even when the fetch is skipped, the runnable still reposts
                        // itself, and the loop ends only when a lifecycle callback removes it.
                        if (isAdded() && activity != null)
                            getLiveEventViaComponent();

                        // Each run schedules the next, so the reloads repeat with no fixed count.
                        handler.postDelayed(runnable, delay);
                    }
                };
                handler.postDelayed(runnable, delay);
            }

        } else {
            // Without a connection nothing is fetched and runnable stays null, so onResume posts
            // nothing and the list stays empty.
            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
        }
        // Upcoming is added first, so TabLayout selects it. The listener is attached after the
        // tabs exist, so this first selection fires no callback, and the first list shown comes
        // from finalUIWork with activeTab still 1.
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.upcomming))));
        tabLayout.addTab(tabLayout.newTab().setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.replay))));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by their localized text. Any tab whose text is not the
                // upcoming label is treated as replay.
                if (tab.getText().equals(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.upcomming)))) {
                    // While the list is still null, because a load hasn't finished, nothing is
                    // shown and activeTab keeps its old value. finalUIWork then shows the tab that
                    // value names.
                    if (upComingArrayList != null) {
                        activeTab = 1;
                        // Sorts in place by ascending date, earliest first, so the same list
                        // object stays in the adapter.
                        Collections.sort(upComingArrayList, new Comparator<LiveEventModel>() {
                            @Override
                            public int compare(LiveEventModel lhs, LiveEventModel rhs) {
                                return lhs.getDateTime().compareTo(rhs.getDateTime());
                            }
                        });
                        setListAdapter(upComingArrayList, UPCOMING);
                    }
                } else {
                    if (replayArrayList != null) {
                        activeTab = 2;
                        Collections.sort(replayArrayList, new Comparator<LiveEventModel>() {
                            @Override
                            public int compare(LiveEventModel lhs, LiveEventModel rhs) {
                                // The arguments are swapped against the upcoming comparator, so
                                // replays run newest first.
                                return rhs.getDateTime().compareTo(lhs.getDateTime());
                            }
                        });
                        setListAdapter(replayArrayList, REPLAY);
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
        return rootView;
    }

    /*
        Init widgets
     */
    private void getViews(View view) {

        tabLayout = (CustomFontTabLayout) view.findViewById(R.id.tabLayoutLiveEvents);
        recylerviewLiveEvents = (RecyclerView) view.findViewById(R.id.recyclerViewLiveEvents);
        // LinearLayoutManager lays items out vertically by default, one event per row, with a
        // divider between rows.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recylerviewLiveEvents.setLayoutManager(layoutManager);
        recylerviewLiveEvents.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        progressDialog = new CustomProgressDialog(getActivity());
        textViewNoDataFound = (TextView) view.findViewById(R.id.textViewNoDataFound);
    }

    /*
        Get all live events via component api
     */
    private void getLiveEventViaComponent() {

        // This starts a chain of requests that must run in this order: component or wrapped API
        // (builds both lists), consumer purchases, one-time purchases, reminders, then
        // finalUIWork. Each step starts the next from its own callback, and a step stops the chain
        // once the fragment has left its activity.
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Query values come from the init hook id, the template business and platform ids and the
        // user's geolocation. applicationid is a fixed literal.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_COMPONENT_URL) + "hookid=" + InitParser.getHookId(getActivity(), "LIVE_EVENT_LIST_CSI") + "&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy" + "&geolocation=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                Log.d(TAG, "Response-->" + result);
                if (result != null) {

                    try {
                        JSONObject object = new JSONObject(result);
                        // Every step reads authorization_headers from its response, so each reply
                        // can update the stored auth info.
                        LoginParser.parseAuthenticationInfo(getActivity(), object.optJSONObject("authorization_headers"));

                        // When collectionData equals "null", both lists are parsed from this
                        // response. Otherwise, or when the key is absent, the
                        // metaDetails.wrappedAPI URL is fetched instead.
                        if (object.opt("collectionData") != null) {
                            if (object.opt("collectionData").equals("null")) {
                                replayArrayList = LiveEventsParser.getLiveEventShows(getActivity(), result, REPLAY);
                                upComingArrayList = LiveEventsParser.getLiveEventShows(getActivity(), result, UPCOMING);
                                getPurchaseConsumerPurchaseVod();
                            } else {
                                // If metaDetails is missing, optJSONObject returns null and the
                                // call throws inside the try, which ends in the server error
                                // dialog.
                                getLiveEvents(object.optJSONObject("metaDetails").optString("wrappedAPI"));
                            }
                        } else {
                            getLiveEvents(object.optJSONObject("metaDetails").optString("wrappedAPI"));
                        }

                    } catch (Exception e) {
                        // A parse failure in this first step stops the chain. No purchase or
                        // reminder requests follow.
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
                // A network error here also stops the chain after the dialog is dismissed.
                if (progressDialog != null)
                    progressDialog.dismiss();
                AppUtils.showAppCompactAlertDialog(getActivity(), getActivity().getString(R.string.server_error_msg));
            }
        }, null, Constants.METHOD_GET);
    }


    /*
   Get all live events
    */
    private void getLiveEvents(String wrappedAPI) {
        // The callback can arrive after the fragment has detached. getActivity is then null, and
        // returning here ends the chain.
        if (getActivity() == null)
            return;

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // titleid and buschannelid are sent empty. category=EVENT limits the results to events.
        String url = wrappedAPI + "?titleid=&buschannelid=&businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&applicationid=dummy" + "&geoid=" + UserSession.getGeoLocation(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity()) + "&category=EVENT";


        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                Log.d(TAG, "Response Live-->" + result);
                // The loading dialog closes here, before the purchase and reminder steps finish.
                // Later dismiss calls on it are repeats.
                if (progressDialog != null)
                    progressDialog.dismiss();

                try {
                    // result is not checked for null here, so any parse failure falls to the
                    // catch, which shows the server error and stops the chain.
                    JSONObject object = new JSONObject(result);
                    LoginParser.parseAuthenticationInfo(getActivity(), object.optJSONObject("authorization_headers"));
                    upComingArrayList = LiveEventsParser.getLiveEventShows(getActivity(), result, UPCOMING);

                    replayArrayList = LiveEventsParser.getLiveEventShows(getActivity(), result, REPLAY);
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
                if (progressDialog != null)
                    progressDialog.dismiss();
                AppUtils.showAppCompactAlertDialog(getActivity(), getActivity().getString(R.string.server_error_msg));
            }
        }, null, Constants.METHOD_GET);
    }


    /*
    Set Adapter in recyclerview
     */
    private void setListAdapter(ArrayList<LiveEventModel> arrayList, int listFor) {
        // For a null or empty list, only the no-data text is shown. The adapter set earlier stays
        // in the RecyclerView.
        if (arrayList != null) {
            if (arrayList.size() > 0) {
                // A new adapter is built on each call instead of updating the old one.
                LiveEventAdapter liveEventAdapter = new LiveEventAdapter(getActivity(), arrayList, listFor);
                recylerviewLiveEvents.setAdapter(liveEventAdapter);
                textViewNoDataFound.setVisibility(View.GONE);
            } else {
                textViewNoDataFound.setVisibility(View.VISIBLE);
            }
        } else {
            textViewNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /*
      getPurchaseConsumerPurchaseVod through API
   */
    private void getPurchaseConsumerPurchaseVod() {
        if (getActivity() == null)
            return;

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Asks for this consumer's purchases with contenttype=EVENTS.
        String url = getActivity().getString(R.string.WS_BASE_URL) + getActivity().getString(R.string.WS_GET_CONSUMER_PURCHASE_VOD) + "businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&consumerid=" + UserSession.getConsumerId(getActivity()) + "&contenttype=EVENTS";

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {

                // A null result or a parse failure does not stop the chain. The lists keep the
                // values from the previous step, and the next request still runs.
                if (result != null) {
                    Log.d(TAG, "Response Purchase-->" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), jsonObject.optJSONObject("authorization_headers"));
                        // getPurchasedMediaVOD takes each list and returns the value assigned back
                        // in its place.
                        replayArrayList = LiveEventsParser.getPurchasedMediaVOD(replayArrayList, result);
                        upComingArrayList = LiveEventsParser.getPurchasedMediaVOD(upComingArrayList, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                getOneTimePurchaseDetails();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                Log.d(TAG, "getErrorMessage-->" + errorBundle.getErrorMessage());
                // An error response still moves on to the one-time purchase step, so reminders are
                // always loaded while the fragment is attached.
                getOneTimePurchaseDetails();
            }
        }, null, Constants.METHOD_GET);
    }

    /*
      Get OneTimePurchase MediaItem
 */
    private void getOneTimePurchaseDetails() {
        if (getActivity() == null)
            return;

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Items for one-time purchase are requested per business, platform and geolocation with
        // contenttype=EVENT.
        String url = getActivity().getString(R.string.WS_BASE_URL) + getActivity().getString(R.string.WS_GET_ONETIMEPURCHASE_MEDIA_ITEM) + "businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&platformid=" + TemplateSession.getPlatformId(getActivity()) + "&geoid=" + UserSession.getGeoLocation(getActivity()) + "&contenttype=EVENT";

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (result != null) {
                    Log.d(TAG, "Response OneTime-->" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        LoginParser.parseAuthenticationInfo(getActivity(), jsonObject.optJSONObject("authorization_headers"));
                        // The parser receives each current list and returns its replacement, which
                        // marks the events offered for purchase.
                        upComingArrayList = LiveEventsParser.getAvailableForBuyEvents(getActivity(), upComingArrayList, result);
                        replayArrayList = LiveEventsParser.getAvailableForBuyEvents(getActivity(), replayArrayList, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on success, on a null result and after a caught parse error alike.
                getRemindedShows();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                Log.d(TAG, "getErrorMessage-->" + errorBundle.getErrorMessage());
                getRemindedShows();
            }
        }, null, Constants.METHOD_GET);
    }

    /*
  Final UI work after success or failure of reminder web service
*/
    private void finalUIWork() {
        if (getActivity() == null)
            return;
        // Flags are set before sorting. They live on the model objects, so the order does not
        // matter.
        markRemindedShows();
        // Upcoming events are sorted by date, earliest first, and replays newest first, as the
        // tabs sort them. The list of the selected tab is the one shown after each load.
        Collections.sort(upComingArrayList, new Comparator<LiveEventModel>() {
            @Override
            public int compare(LiveEventModel lhs, LiveEventModel rhs) {
                return lhs.getDateTime().compareTo(rhs.getDateTime());
            }
        });
        Collections.sort(replayArrayList, new Comparator<LiveEventModel>() {
            @Override
            public int compare(LiveEventModel lhs, LiveEventModel rhs) {
                return rhs.getDateTime().compareTo(lhs.getDateTime());
            }
        });
        // Any value other than 2 shows the upcoming list, including the starting value 1.
        if (activeTab == 2) {
            setListAdapter(replayArrayList, REPLAY);
        } else {
            setListAdapter(upComingArrayList, UPCOMING);
        }
    }


    /*
  Mark Remined Shows
*/
    private void markRemindedShows() {
        // When no reminders are loaded, no event is flagged here. Flags already set by the parsers
        // stay as they were.
        if (MainActivity.reminderList.size() != 0) {
            markRemindedForArrays(replayArrayList);
            markRemindedForArrays(upComingArrayList);
        }
    }


    /*
    Mark In Already Remind List Called By markRemindedShows()
 */
    private void markRemindedForArrays(ArrayList<LiveEventModel> arrayList) {
        // Compares every event with every reminder, stopping at the first reminder whose timestamp
        // matches.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getEventDate() != null && !arrayList.get(i).getEventDate().isEmpty()) {
                // Event dates use the ISO pattern with 'T' and 'Z', while reminder dates use a
                // space-separated pattern. Both become timestamps, so the same moment written in
                // the two formats compares equal.
                long eventTimestamp = AppUtils.getTimeStampFromDateTZ(arrayList.get(i).getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
                for (int j = 0; j < MainActivity.reminderList.size(); j++) {
                    if (MainActivity.reminderList.get(j).getReminderDate() != null && !MainActivity.reminderList.get(j).getReminderDate().isEmpty()) {
                        long reminderTimestamp = AppUtils.getTimeStampFromDateTZ(MainActivity.reminderList.get(j).getReminderDate(), "yyyy-MM-dd HH:mm:ss");
                        if (reminderTimestamp == eventTimestamp) {
                            Log.d("reminder already set", "reminder already set");
                            // Only ever sets the flag to true. Clearing relies on the lists being
                            // rebuilt by each load.
                            arrayList.get(i).setToBeReminded(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /*
   Get Reminders Shows Of Consumer
 */
    private void getRemindedShows() {
        if (getActivity() == null)
            return;
        // The reminder path is a format string filled with the business id and the consumer id.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_REMINDER_FOR_CONSUMER, TemplateSession.getBusinessId(getActivity()), UserSession.getConsumerId(getActivity()));
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The shared list is cleared before the request. If the request fails or returns null, it
        // stays empty until the next successful load.
        MainActivity.reminderList.clear();
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                if (result != null) {
                    Log.d("REMINDER Json", result);
                    MainActivity.reminderList.addAll(GuideParser.getAllReminders(getActivity(), result, false));
                    // The static listener is told only when a response arrived. It is not told on
                    // failure, even though the list was cleared.
                    reminderResetListener.onReminderListUpdated();
                }
                // The list is drawn on both success and failure, so a reminder error still shows
                // the events.
                finalUIWork();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                finalUIWork();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }, null, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload removed at pause is posted again, once.
        if (runnable != null) {
            // Removing before posting leaves exactly one pending reload. runnable is null when
            // there was no network at creation, so nothing is posted then.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending reload is removed when the fragment pauses, is destroyed or detaches, so the
        // handler stops calling back into it. onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        handler.removeCallbacks(runnable);
    }
}
