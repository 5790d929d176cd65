/*
 * Shows a seven-day programme guide made of a horizontal strip of day tabs, a vertical list of the
 * chosen day's programmes and a detail pane for the selected programme. Choosing a day stores that
 * tab's timestamp and starts a chain of requests. When no endpoint is known yet, it first fetches
 * the wrapped EPG endpoint, then fetchEPGData loads the day's programmes, then getRemindedShows
 * fills MainActivity.reminderList, and finalUIWork marks live, passed and reminded shows and
 * selects the live one. A minute-tick receiver, kept in a static field, rebuilds the tabs after
 * midnight or re-marks live shows once the current live show ends. The progress dialog opened
 * before the chain is dismissed on each branch that ends it.
 */
package com.teltavex.fighttv.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.DateSelectionListener;
import com.teltavex.fighttv.model.authenticate.LinearChannel;
import com.teltavex.fighttv.model.guide.Day;
import com.teltavex.fighttv.model.guide.progdetail.ProgrammeDetails;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.parser.GuideParser;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.GuideDaysAdapter;
import com.teltavex.fighttv.ui.adapter.GuideProgrammesGridAdapter;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideFragment extends BaseFragment implements
		DateSelectionListener, GuideProgrammesGridAdapter.OnItemSelectedListener, View.OnClickListener{


	/**
	 * Timestamp of the selected day tab, which is the current time plus a whole number of days.
	 * callDataService sets it and fetchEPGData turns it into the epgdate query value. It is
	 * static, so it is shared by every instance of this fragment.
	 */
	public static long timestamp = 0; 
	/**
	 * Endpoint URL parsed from the EPG composition response. Once it is non-empty, later day
	 * changes skip the first request and call fetchEPGData directly.
	 */
	private String wrappedAPI;

	private RecyclerView programmes_recycler_view, days_recycler_view;
	private LinearLayoutManager manager, dayTabsManager;
	private TextView programmesEmptyTxtView, programme_series_name, programme_episode_name, programme_description,
	programme_date_n_number,txt_play;
	private ImageView programme_thumbnail;

	List<Day> daysList;
	private GuideDaysAdapter daysAdapter;
	private GuideProgrammesGridAdapter programmesGridAdapter;
	private static BroadcastReceiver tickReceiver;
	private FrameLayout img_frame_layout;
	private  LinearLayout play_icon_layout,list_layout;
	private  RelativeLayout arrow_left_layout, arrow_right_layout;
	private CustomProgressDialog progressDialog;
	private View rootView;
	private ScrollView progDetailsScrollView;

	/**
	 * The same list instance is handed to programmesGridAdapter, so it is always cleared and
	 * refilled in place rather than replaced.
	 */
	private List<ProgrammeDetails> programmeList = new ArrayList<ProgrammeDetails>();
	private List<EpisodeData> episodeList = new ArrayList<EpisodeData>();
	/**
	 * liveShowPosition falls back to 0 so finalUIWork selects the first row when nothing is on
	 * air. liveShowPositionReal stays -1 in that case, and the play icon then matches no row.
	 */
	private int liveShowPosition = 0,liveShowPositionReal = -1;
	/**
	 * End of the live show in milliseconds, on a whole-minute boundary. It is 0 when nothing is
	 * live, so every minute tick then re-runs markLiveShows, because the current minute is always
	 * at least 0.
	 */
	private long liveShowEndTime = 0;
	/**
	 * todaysDay holds the day of month at which the tabs were last built, and isDayOver compares
	 * against it.
	 */
	private int selectedDayPosition = 0, selectedItemPosition = 0, todaysDay=0;


	public static GuideFragment newInstance() {

		GuideFragment fragment = new GuideFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_guide, container, false);
		programmesEmptyTxtView = (TextView)rootView.findViewById(R.id.programmes_empty_txtview);
		list_layout = (LinearLayout) rootView.findViewById(R.id.list_layout);
		programme_thumbnail = (ImageView) rootView.findViewById(R.id.programme_thumbnail);
		programme_series_name = (TextView) rootView.findViewById(R.id.programme_series_name);
		programme_episode_name = (TextView) rootView.findViewById(R.id.programme_episode_name);
		programme_description = (TextView) rootView.findViewById(R.id.programme_description);
		programme_date_n_number = (TextView) rootView.findViewById(R.id.programme_date_n_number);
		txt_play = (TextView) rootView.findViewById(R.id.txt_play);
		arrow_left_layout = (RelativeLayout) rootView.findViewById(R.id.arrow_left_layout);
		arrow_right_layout = (RelativeLayout) rootView.findViewById(R.id.arrow_right_layout);
		img_frame_layout = (FrameLayout) rootView.findViewById(R.id.img_frame_layout);
		ImageView img_play = (ImageView) rootView.findViewById(R.id.img_play);
		play_icon_layout = (LinearLayout) rootView.findViewById(R.id.play_icon_layout);
		progDetailsScrollView = (ScrollView) rootView.findViewById(R.id.progDetailsScrollView);

		arrow_left_layout.setOnClickListener(this);
		arrow_right_layout.setOnClickListener(this);

		img_play.setOnClickListener(this);

		setThumbnailHeight();
		setTheLabelsAccToLanguage();
        
        // The list is hidden and the empty text keeps its space but stays invisible, so the
        // no-data message appears only after a load has actually finished empty.
        showEmptyState(true);
        programmesEmptyTxtView.setVisibility(View.INVISIBLE);
		// setGridView has to run before setTabView. setTabView builds the days list, which for the
		// first tab calls callDataService and then fetchEPGData, and that uses
		// programmesGridAdapter right away.
		setGridView();
		setTabView();
		setTheTimeTicker();
		return rootView;
	}

	/**
	 * In portrait the thumbnail frame takes a 16:9 height from the full screen width using integer
	 * division. For example, 1080 px gives 1080*9/16 = 607 px. Other orientations keep the
	 * layout's own size.
	 */
	private void setThumbnailHeight(){
		//detect orientation and set thumbnail size accordingly
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int screenWidth = AppUtils.getScreenWidthInPixels(getActivity());
			int frameHeight = ((screenWidth*9)/16) ;
			LinearLayout.LayoutParams frameLayParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, frameHeight);
			img_frame_layout.setLayoutParams(frameLayParam);
		}
	}

	/**
	 * Each label is looked up through LanguageParser, using the default string resource as the
	 * key.
	 */
	private void setTheLabelsAccToLanguage(){
		txt_play.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.play)));
		programmesEmptyTxtView.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.guide_no_data)));
	}

	//Ticker

	private void setTheTimeTicker(){

		// A receiver registered earlier (onCreateView, then onResume) is unregistered first, so
		// one receiver at a time ticks.
		unregisterTimeTicker(getActivity());
		tickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// compareTo returning 0 means the action string equals ACTION_TIME_TICK.
				// Exceptions are caught so that a failed refresh does not escape onReceive.
				if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0){
					// runs every minute
					try {
						checkForTimeChange();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		// register our receiver
		try {
			// The receiver is registered on the activity, so unregisterTimeTicker must later be
			// given that same activity as its context.
			getActivity().registerReceiver( tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK) );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports a new day when the current day of month differs from todaysDay. Only the
	 * day-of-month field is compared, not month or year.
	 */
	private boolean isDayOver(){

		boolean dayOver = false;
		Calendar c = AppUtils.getCalendarFromTimestamp(System.currentTimeMillis());

		try {
			int newTodaysDay = c.get(Calendar.DATE);
			if(newTodaysDay != todaysDay){
				dayOver = true;
			}
		}catch (ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return dayOver;
	}

	/**
	 * After a date change the tabs are rebuilt. Otherwise the list is re-marked once the current
	 * minute reaches the live show's end minute. For example, a show ending at 20:30 is re-marked
	 * on the 20:30 tick, and markLiveShows then finds that show no longer live.
	 */
	private void checkForTimeChange(){

		if(isDayOver()){
			// rebuild the day tabs for the new date
			setDaysList();
			daysAdapter.notifyDataSetChanged();
			days_recycler_view.smoothScrollToPosition(selectedDayPosition);

		}else{
			long currentMinute = System.currentTimeMillis()/(60000);
			long endTime = liveShowEndTime/(60000);
			boolean shouldRefresh = currentMinute >= endTime;
			if(shouldRefresh){
				markLiveShows();
				programmesGridAdapter.notifyDataSetChanged();
			}

		}
	}

	private void setGridView() {

		programmes_recycler_view = (RecyclerView) rootView.findViewById(R.id.programmes_recycler_view);
		// On layouts that are not portrait-only, the list width is the screen width minus fixed 24
		// dp and 407 dp amounts. For example, 1920 px at density 2 gives 1920 - 48 - 814 = 1058
		// px.
		if(!getResources().getBoolean(R.bool.portrait_only)){
			// set recycler view width
			DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
			int screen_width = metrics.widthPixels;
			//set dynamic width
			int width = screen_width - AppUtils.dpToPx(getActivity(),24) - AppUtils.dpToPx(getActivity(),407);
			programmes_recycler_view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		programmes_recycler_view.setHasFixedSize(true);

		//using a linear layout manager for vertical scrolling listviews
		
		programmesGridAdapter = new GuideProgrammesGridAdapter(getActivity(),programmeList,this);

		manager  = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		programmes_recycler_view.setLayoutManager(manager);
		programmes_recycler_view.setAdapter(programmesGridAdapter);

	}

	/**
	 * Refills daysList in place so daysAdapter keeps its reference. It builds seven tabs that each
	 * add 86,400,000 ms (24 hours) to the current time. For example, Monday 14:00 yields tabs from
	 * Monday 14:00 through Sunday 14:00, each carrying that time of day.
	 */
	private void setDaysList(){

		if (daysList == null) {
			daysList = new ArrayList<Day>();
		}else{
			daysList.clear();
		}
		Calendar c = Calendar.getInstance();

		try {
			todaysDay = c.get(Calendar.DATE);
		}catch (ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}

		long tms = System.currentTimeMillis();
		int numOfDaysToShow = 7;
		
		for (int i = 0; i < numOfDaysToShow; i++) {

			Day day = new Day();
			day.setDate(AppUtils.getDateFromTimestamp(tms, "MMM dd"));
			day.setTimestamp(tms);
			day.setDayName(AppUtils.getDayNameFromDate(getActivity(), tms));
			daysList.add(day);
			tms = tms + 86400000L;

		}	

		//call Data Service for Selected date here
		if(selectedDayPosition == 0){
			callDataService(selectedDayPosition);
		}

		// After a rebuild every date moves one index to the left, so the selection follows its
		// date. For example, Wednesday at index 2 becomes index 1.
		if(selectedDayPosition > 0){
			selectedDayPosition = (selectedDayPosition - 1);
		}

		for (int i = 0; i < daysList.size(); i++) {
			if (i == selectedDayPosition) {
				daysList.get(i).setIsSelected(true);
			} else {
				daysList.get(i).setIsSelected(false);
			}
		}
	}

	/**
	 * Shows a day-strip arrow only while there are tabs beyond the fully visible ones on that
	 * side. The arrow is hidden when the first or last tab is completely visible.
	 */
	private RecyclerView.OnScrollListener daysScrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			super.onScrollStateChanged( recyclerView, newState );
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			super.onScrolled( recyclerView, dx, dy );
			//hide the left arrow when the first day is fully visible
			//hide the right arrow when the last day is fully visible

			if(dayTabsManager.findFirstCompletelyVisibleItemPosition() != 0){
				arrow_left_layout.setVisibility(View.VISIBLE);
			}else{
				arrow_left_layout.setVisibility(View.GONE);
			}

			if(dayTabsManager.findLastCompletelyVisibleItemPosition() != daysList.size()-1){
				arrow_right_layout.setVisibility(View.VISIBLE);
			}else{
				arrow_right_layout.setVisibility(View.GONE);
			}


		}
	};

	private void setTabView() {

		setDaysList();

		days_recycler_view = (RecyclerView) rootView.findViewById(R.id.days_recycler_view);
		days_recycler_view.setHasFixedSize(true);

		//using a linear layout manager for horizontal scrolling day tabs
		dayTabsManager  = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		days_recycler_view.setLayoutManager(dayTabsManager);


		daysAdapter = new GuideDaysAdapter(getActivity(),daysList,this);

		days_recycler_view.setAdapter(daysAdapter);
		days_recycler_view.addOnScrollListener(daysScrollListener);

	}

	/**
	 * Builds a GET URL from the base URL, the EPG hook id, the business unit, geolocation and
	 * platform id. A non-empty parsed endpoint continues to fetchEPGData when the device is
	 * online. A null or empty result, no network or an exception ends the chain with the empty
	 * state, a dismissed dialog and an alert.
	 */
	public void fetchEPGWrappedAPI(){

		NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

		String url = getString(R.string.WS_BASE_URL)+ getString(R.string.WS_GET_EPG_VIA_COMP)
				+ "hookid="+ InitParser.getHookId(getActivity(), "EPG_CSI")
				+ "&businessunit="+TemplateSession.getBusinessId(getActivity())
				+ "&applicationid="+"dummy"
				+ "&geolocation="+ UserSession.getGeoLocation(getActivity())
				+ "&platformid="+ TemplateSession.getPlatformId(getActivity());

		networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(String result) {

				if (result != null) {
					/**
					 * Call EPG data service
					 */

					Log.d("EPG-comp Json fetched", result);

					wrappedAPI = GuideParser.getEPGWrappedAPI(getActivity(),result);

					if(wrappedAPI != null && !wrappedAPI.equals("")){
						if (DomainUtils.isNetworkConnected(getActivity())) {
							fetchEPGData(wrappedAPI);
						}else{
							showEmptyState(true);
							if(progressDialog != null){
								progressDialog.dismiss();
							}
							AppUtils.showAppCompactAlertDialog(getActivity(),
									LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_internet_connection_error)));
						}

					}else{
						showEmptyState(true);
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));
					}

				} else {
					showEmptyState(true);
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));
				}
			}

			@Override
			public void onException(ErrorBundle errorBundle) {
				AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));
				showEmptyState(true);
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}, null, Constants.METHOD_GET);
	}

	/**
	 * The old day's rows are cleared and the adapter is notified before the request, so stale
	 * programmes are never shown under the new tab. The language is fixed to "eng", and the date
	 * comes from the static timestamp.
	 */
	public void fetchEPGData(String wrappedAPI) {

		programmeList.clear();
		programmesGridAdapter.notifyDataSetChanged();

		showEmptyState(true);
        programmesEmptyTxtView.setVisibility(View.INVISIBLE);
		episodeList.clear();

		String language = "eng";

		String url = wrappedAPI
				+ "?businessunit="+ TemplateSession.getBusinessId(getActivity())
				+ "&epgdate="+AppUtils.getSystemDateEPG(timestamp)
				+ "&languageiso="+language
				+ "&country="+UserSession.getCountryCode(getActivity())
				+ "&timezone="+ AppUtils.getTimeZoneFromTimeZoneList(getActivity());

		NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

		networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(String result) {

				if (result != null) {
					Log.d("EPG Json fetched", result);

					programmeList.addAll(GuideParser.getAllShows(getActivity(), result));

					// A non-empty day goes on to load reminders. An empty day goes straight to
					// finalUIWork, which then shows the empty state.
					if(programmeList.size() != 0) {

						// When offline, the programmes are still finalized and shown, only without
						// reminder marks.
						if(DomainUtils.isNetworkConnected(getActivity())){
							getRemindedShows();
						}else{
							//show network error
							finalUIWork();
							if(progressDialog != null){
								progressDialog.dismiss();
							}

							//show alert message
							AppUtils.showAppCompactAlertDialog(getActivity(),
									LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_internet_connection_error)));
						}
					}else{
						finalUIWork();
						if(progressDialog != null){
							progressDialog.dismiss();
						}
					}

				}else{
					finalUIWork();
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));
				}
			}

			@Override
			public void onException(ErrorBundle errorBundle) {
				Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(
						getActivity(),getString(R.string.server_error_msg)), Toast.LENGTH_SHORT).show();
				showEmptyState(true);
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}, null, Constants.METHOD_GET);
	}

	/**
	 * Clears the shared reminder list before the request, so markRemindedShows only ever sees this
	 * response's entries. finalUIWork runs whether the result is null, parsed or failed, so the
	 * programmes always appear.
	 */
	private void getRemindedShows(){

		String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_REMINDER_FOR_CONSUMER, TemplateSession.getBusinessId(getActivity()),UserSession.getConsumerId(getActivity()));

		NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

		MainActivity.reminderList.clear();
		networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(String result) {

				if (result != null) {
					Log.d("REMINDER Json", result);

					MainActivity.reminderList.addAll(GuideParser.getAllReminders(getActivity(),result,false));

				}
				//Do the final settings ui work
				finalUIWork();
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}

			@Override
			public void onException(ErrorBundle errorBundle) {
				Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(
						getActivity(),getString(R.string.server_error_msg)), Toast.LENGTH_SHORT).show();
				finalUIWork();
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		}, null, Constants.METHOD_GET);
	}

	/*
	 * params : businessunit, consumerid, contentid, contenttypeid, activity, reminderdate, activeflag
	 */

	private void setContentReminder(final int position) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("businessunit", TemplateSession.getBusinessId(getActivity()));
		param.put("consumerid", UserSession.getConsumerId(getActivity()));
		param.put("contentid", programmeList.get(position).getMedia().getIDs().getTELTAVEX_ID());
		param.put("contenttypeid", "show");
		param.put("activity", "REMIND");
		param.put("reminderdate", programmeList.get(position).getAiringTime());
		param.put("activeflag", "Y");

		NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

		String url = getString(R.string.WS_BASE_URL)+ getString(R.string.WS_GET_SET_CONTENT_REMINDER) ;

		networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
			@Override
			public void onPreExecute() {

				progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.please_wait)), true, false);
			}

			@Override
			public void onPostExecute(String result) {

				try {

					JSONObject obj = new JSONObject(result);

					/***
					 * Parse the results and save them into session
					 */
					LoginParser.parseAuthenticationInfo(getActivity(),obj.optJSONObject("authorization_headers"));
					// Only a success status sets the local alarm at the parsed airing time and
					// marks the row. A JSONException leaves the row unchanged, and the dialog is
					// dismissed either way.
					if (obj.optString("response_status").equalsIgnoreCase("success")) {

						AppUtils.setAlarmForShow(getActivity(), AppUtils.getTimeStampFromDateTZ(programmeList.get(position).getAiringTime(), null), programmeList.get(position).getMedia().getIDs().getTELTAVEX_ID());
						programmeList.get(position).setToBeReminded(true);
						programmesGridAdapter.notifyDataSetChanged();
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}

			@Override
			public void onException(ErrorBundle errorBundle) {
				Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(
						getActivity(),getString(R.string.server_error_msg)), Toast.LENGTH_SHORT).show();
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}

		}, param, Constants.METHOD_POST_PARAM);

	}


	/**
	 * markLiveShows must run first because it sets liveShowPosition, which is used below to pick
	 * the selected row and fill the detail pane.
	 */
	private void finalUIWork(){
		/***
		 * Work to be done
		 * - check live shows (mark live boolean as true), save position of live show
		 * - check reminded shows
		 * - set position of scroller to show live now selected or simple select 1st item.
		 */
		markLiveShows();
		markRemindedShows();
		programmesGridAdapter.notifyDataSetChanged();

		if(programmeList.size() > 0 && liveShowPosition <programmeList.size()){
			programmeList.get(liveShowPosition).setSelected(true);

			// Scrolling to the live row and filling the pane also sets selectedItemPosition. A
			// later tap on that same row is therefore ignored by onItemSelected.
			manager.scrollToPosition(liveShowPosition);
			showSelectedItemDetails(liveShowPosition);
		}
		if(programmeList.size() == 0){
			showEmptyState(true);
		}else{
			showEmptyState(false);
		}
	}

	/**
	 * Swaps between the no-data text and the list layout. The two are always set to opposite
	 * visibilities.
	 */
	private void showEmptyState(boolean isEmpty) {
		if(isEmpty){
			programmesEmptyTxtView.setVisibility(View.VISIBLE);
			list_layout.setVisibility(View.GONE);
		}else{
			programmesEmptyTxtView.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Matches programmes to reminders by time, not by content id. The airing time is parsed with
	 * the default pattern, the reminder date with "yyyy-MM-dd HH:mm:ss", and a row is flagged when
	 * both give the same millisecond value. Flags are only ever set here, never cleared.
	 */
	private void markRemindedShows(){

		if (MainActivity.reminderList.size() != 0) {

			for (int i = 0; i < programmeList.size(); i++) {
				if ((programmeList.get(i).getAiringTime() != null) && !(programmeList.get(i).getAiringTime().isEmpty())) {
					long progTimestamp = AppUtils.getTimeStampFromDateTZ(programmeList.get(i).getAiringTime(),null);
					for (int j = 0; j < MainActivity.reminderList.size(); j++) {
						if ((MainActivity.reminderList.get(j).getReminderDate() != null) && ! (MainActivity.reminderList.get(j).getReminderDate().isEmpty())) {
							long reminderTimestamp = AppUtils.getTimeStampFromDateTZ(MainActivity.reminderList.get(j).getReminderDate(),"yyyy-MM-dd HH:mm:ss");
							if (reminderTimestamp == progTimestamp) {
								programmeList.get(i).setToBeReminded(true);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Works in whole minutes, with the duration string read as minutes. For example, a show airing
	 * at 20:00 with duration "30" is live from 20:00 up to 20:29. At 20:15 the difference is 15,
	 * within 0 to 29, so liveShowEndTime becomes 20:30. If several rows qualify, the last one
	 * wins.
	 */
	private void markLiveShows(){
		boolean isLiveNow;
		liveShowPositionReal = -1;
		liveShowPosition = 0;
		liveShowEndTime = 0;

		for (int i = 0; i < programmeList.size(); i++) {

			// Rows missing an airing time or a duration are skipped and keep whatever live and
			// passed flags they already had.
			if ((programmeList.get(i).getAiringTime() != null) && !(programmeList.get(i).getAiringTime().isEmpty())
					&& (programmeList.get(i).getDuration()!=null) && !(programmeList.get(i).getDuration().isEmpty())) {
				long startTS = AppUtils.getTimeStampFromDateTZ(programmeList.get(i).getAiringTime(), null)/(1000*60);
				long duration = Long.parseLong(programmeList.get(i).getDuration());
				long difference = (System.currentTimeMillis()/(1000*60)) - startTS;
				if(difference >= 0 && difference < duration){
					isLiveNow = true;
					liveShowPositionReal = i;
					liveShowPosition = i;
					liveShowEndTime = (startTS + duration)*(1000*60);
				}else{
					isLiveNow = false;
				}

				// A show counts as passed as soon as it starts, so a live show is also passed, and
				// onReminderClicked refuses reminders for it.
				if((startTS*1000*60) <= System.currentTimeMillis()){
					programmeList.get(i).setTimePassed(true);
				}else{
					programmeList.get(i).setTimePassed(false);
				}

				programmeList.get(i).setLiveNow(isLiveNow);

			}
		}
	}

	/**
	 * Leaves exactly one row selected when the position is within the list, and none when it is
	 * not.
	 */
	private void setItemSelected(int position){

		for(int i = 0; i<programmeList.size(); i++){
			if(i == position){
				programmeList.get(i).setSelected(true);
			}else{
				programmeList.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Shows the play control only for the live row. The thumbnail is loaded only for a URL that is
	 * non-null, non-blank and not the literal text "null". Any exception while reading the image,
	 * such as missing media, falls back to the placeholder.
	 */
	private void showSelectedItemDetails(int position){

		if(position == liveShowPositionReal){
			play_icon_layout.setVisibility(View.VISIBLE);
		}else{
			play_icon_layout.setVisibility(View.GONE);
		}

		selectedItemPosition = position;

		ProgrammeDetails p = programmeList.get(position);

		try {

			if(p.getMedia().getImage().getImageUrl() != null && !(p.getMedia().getImage().getImageUrl().trim().isEmpty())
					&& !(p.getMedia().getImage().getImageUrl().equalsIgnoreCase("null"))) {
				Picasso.with(getActivity())
						.load(p.getMedia().getImage().getImageUrl())
						.placeholder(R.drawable.ic_placeholder)
						.error(R.drawable.ic_placeholder_error)
						.into(programme_thumbnail);
			}else{
				programme_thumbnail.setImageResource(R.drawable.ic_placeholder);
			}
		} catch (Exception e) {
			programme_thumbnail.setImageResource(R.drawable.ic_placeholder);
		}

		String programName = "";
		String epName = "";

		if(p.getMedia() != null){
			epName = p.getMedia().getTitle();
			if(p.getMedia().getProgram() != null){
				programName = p.getMedia().getProgram().getTitle();
			}
		}

		programme_series_name.setText(programName.toUpperCase());
		programme_episode_name.setText(epName);

		// The date and number line is always hidden in this pane.
		programme_date_n_number.setVisibility(View.GONE);

		if(p.getMedia() != null){
			programme_description.setText(p.getMedia().getDescription());
		}else{
			programme_description.setText("");
		}


	}

	/**
	 * Static so it can be called with any context that holds the registration. The field is
	 * cleared only after a successful unregister. onPause, onStop and onDestroy all call it, so
	 * later calls find null and do nothing.
	 */
	public static void unregisterTimeTicker(Context context) {

		if(tickReceiver != null) {
			try {
				// unregister receiver
				context.unregisterReceiver(tickReceiver);
				tickReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scrolls the tab into view; days_recycler_view is still null during the first call from
	 * onCreateView. It then resets the detail scroll and stores the tab's timestamp. With a known
	 * endpoint it fetches the day directly. Otherwise it needs both a network connection and a
	 * detected country code before fetching the endpoint.
	 */
	private void callDataService(final int selectedPosition){

		if(days_recycler_view != null) {
			days_recycler_view.smoothScrollToPosition(selectedPosition);
		}

		progDetailsScrollView.scrollTo(0,0);

		timestamp = daysList.get(selectedPosition).getTimestamp();
		if(wrappedAPI != null && !wrappedAPI.isEmpty()){
			if (DomainUtils.isNetworkConnected(getActivity())) {
				progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.loading)), true, false);
				fetchEPGData(wrappedAPI);
			}else{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				showEmptyState(true);
				AppUtils.showAppCompactAlertDialog(getActivity(),
						LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_internet_connection_error)));
			}
		}else{
			if (DomainUtils.isNetworkConnected(getActivity())) {
				if(AppUtils.countryCode != null && !AppUtils.countryCode.isEmpty()){
					progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.loading)), true, false);
					fetchEPGWrappedAPI();
				}else{
					// alert message here
					showEmptyState(true);
					// Without a country code, the alert depends on countryIsInServerList. A false
					// value gives the data-not-available message, and a true value gives the
					// unable-to-detect-location message.
					if(!AppUtils.countryIsInServerList){
						AppUtils.showAppCompactAlertDialog(getActivity(),
								LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_data_not_available_for_country)));
					}else{
						AppUtils.showAppCompactAlertDialog(getActivity(),
								LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_unable_to_detect_location)));
					}
				}

			}else{
				showEmptyState(true);
				AppUtils.showAppCompactAlertDialog(getActivity(),
						LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_internet_connection_error)));
			}
		}
	}

	/**
	 * Uses only the first subscribed linear channel, and only when that channel reports its
	 * content as subscribed. A non-null DASH URL decides between playing and showing the upgrade
	 * prompt.
	 */
	private void callPlayerActivity(){
		// here create dataservice (activity_logger)
		String hlsUrl =null;
		String dashUrl=null;
		ArrayList<LinearChannel> linearChannelsList = LoginParser.getSubscribedLinearChannels(getActivity(), ServiceSession.getLinearChannelResponse(getActivity()));
		if(linearChannelsList.size()>0  && linearChannelsList.get(0).isContentSubscribed()) {
			//here get the live urls for the subscribed content
			hlsUrl = LoginParser.getSubscribedLinearChannels(getActivity(), ServiceSession.getLinearChannelResponse(getActivity())).get(0).getHlsUrl();
			dashUrl = LoginParser.getSubscribedLinearChannels(getActivity(), ServiceSession.getLinearChannelResponse(getActivity())).get(0).getDashUrl();
        }
		if(dashUrl!= null) {

			Map<String, String> param = new HashMap<String, String>();

			param.put("channelid", "");
			param.put("showid", "");
			param.put("episodeid", "");
			param.put("airingdate", "");
			param.put("mediaurl", hlsUrl);
			param.put("mediaimage", "");
			param.put("mediatitle", "Live Channel");
			param.put("eventid", "");
			param.put("mediaurldash", dashUrl);
			param.put("episodeid", "");
			param.put("description", "");
			param.put("showname", "");
			param.put("episodename", "");
			param.put("eventname", "");

			// The play activity is logged before the player starts. The HLS URL goes into the
			// logged parameters, while the DASH URL becomes the intent's data.
			NetworkAuthCalls.activityLogger(getActivity(), "PLAY_LIVE_CHANNEL",
					param);
			Intent i = new Intent(getActivity(), LiveTVPlayerActivity.class);
			i.setData(Uri.parse(dashUrl))
					.putExtra("content_id", "")
					.putExtra("episode_number", "Fight Sports Live")
					.putExtra("channel_name", "Fight Sports Live")
					.putExtra("show_description","Fight Sports Live")
					.putExtra("duration", "")
					.putExtra("callLetter", "Fight Sports Live")
					.putExtra("channel_show", "Fight Sports Live")
					.putExtra("recommendation_shows", "")
					.putExtra("activity_from", false)
					.putExtra("media_type", "PLAY_LIVE_CHANNEL")
					.putExtra("provider", "");
			i.setAction("com.google.android.exoplayer.demo.action.VIEW");
			startActivity(i);
		}
			else // here for not entitle
			{
				showUpgradeAlertDialog(getActivity(),getString(R.string.str_entitlement_message));
			}

	}
	/**
	 * The positive button casts the context to MainActivity, so the context must be one. When the
	 * back stack has entries, the top entry is popped before SettingsFragment(1) is added to the
	 * container. Both branches push it on the back stack under its class name.
	 */
	private void showUpgradeAlertDialog(final Context context, String alert_msg) {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage(LanguageParser.getLanguageSpecificLabel(context,alert_msg));
		builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.update)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FragmentManager fragmentManager = ((MainActivity)context).getSupportFragmentManager();
				if (fragmentManager.getBackStackEntryCount() > 0) {
					fragmentManager.popBackStack();
					fragmentManager.beginTransaction().
							add(R.id.container, SettingsFragment.newInstance(1),
									SettingsFragment.class.getSimpleName()).
							addToBackStack(SettingsFragment.class.getSimpleName()).commit();
				} else {
					fragmentManager.beginTransaction().
							add(R.id.container, SettingsFragment.newInstance(1),
									SettingsFragment.class.getSimpleName()).
							addToBackStack(SettingsFragment.class.getSimpleName()).commit();
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}
	@Override
	public void onPause() {
		super.onPause();
		unregisterTimeTicker(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterTimeTicker(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterTimeTicker(getActivity());
	}

	/**
	 * checkForTimeChange runs first to catch up on ticks missed while paused, including a date
	 * change, before the receiver is registered again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		checkForTimeChange();
		setTheTimeTicker();
	}

	/**
	 * Tapping the day that is already selected does nothing. Any failure during loading is shown
	 * as a general error toast.
	 */
	@Override
	public void onDateSelected(int selectedPosition) {

		// this is from dates adapter
		try {
			if(selectedDayPosition != selectedPosition) {
				selectedDayPosition = selectedPosition;
				callDataService(selectedPosition);
			}
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(getActivity(),LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_general_error)),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs in this order: reset the detail scroll, move the selection flag, redraw, scroll the
	 * list, then fill the pane. Tapping the row that is already shown does nothing.
	 */
	@Override
	public void onItemSelected(int position) {

		// from programme grid adapter
		try {
			if(selectedItemPosition != position) {
				progDetailsScrollView.scrollTo(0,0);
				selectedItemPosition = position;
				setItemSelected(position);
				programmesGridAdapter.notifyDataSetChanged();
				programmes_recycler_view.smoothScrollToPosition(position);
				showSelectedItemDetails(position);
			}
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(getActivity(),LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_general_error)),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A reminder is posted only for a row that is not yet reminded, has not started and while
	 * online. Started rows, including the live one, only get a toast. Tapping an already reminded
	 * future row does nothing.
	 */
	@Override
	public void onReminderClicked(int position) {

		//from programme grid adapter

		if (!programmeList.get(position).isToBeReminded()) {

			if(programmeList.get(position).isTimePassed()){
				Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.cannot_set_reminder)), Toast.LENGTH_SHORT).show();
			}
			else{
				if(DomainUtils.isNetworkConnected(getActivity())){
					setContentReminder(position);
				}else{
					AppUtils.showAppCompactAlertDialog(getActivity(),
							LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.str_internet_connection_error)));
				}
			}
		}else {
			//Time passed cannot set reminder
			if(programmeList.get(position).isTimePassed()){
				Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(),getString(R.string.cannot_set_reminder)), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.img_play:{
				callPlayerActivity();
				break;
			}
			// Each arrow scrolls one tab past the first or last fully visible tab. For example,
			// when the first fully visible tab is 3, the strip scrolls to 2.
			case R.id.arrow_left_layout:{
				days_recycler_view.smoothScrollToPosition(dayTabsManager.findFirstCompletelyVisibleItemPosition() -1);
				break;
			}
			case R.id.arrow_right_layout:{
				days_recycler_view.smoothScrollToPosition(dayTabsManager.findLastCompletelyVisibleItemPosition() +1);
				break;
			}
		}
	}
}
