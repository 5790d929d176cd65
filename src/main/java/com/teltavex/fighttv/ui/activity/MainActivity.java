/*
 * Hosts the app's main screen: a toolbar with a custom logo view, a left navigation drawer, a
 * right news/tweets drawer, a bottom navigation bar, and a container that the home, on-demand,
 * live events, guide, search, news and settings fragments are added to. onCreate wires these views
 * and starts a linear-channel request. The response is stored in ServiceSession, and
 * callPlayerActivity later reads it to launch the live player. A launch with the notification
 * extra authenticates first, and opens live events when the authentication broadcast reports
 * success. onResume runs a location chain (permission, provider, fix) that ends in
 * AddressResultReceiver setting the shared country code, while setAlarms schedules alarms from the
 * static reminderList.
 */
package com.teltavex.fighttv.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.ReminderResetListener;
import com.teltavex.fighttv.model.authenticate.LinearChannel;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.guide.Reminder;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.model.rss.RssMainModel;
import com.teltavex.fighttv.parser.GuideParser;
import com.teltavex.fighttv.parser.HomeParser;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.adapter.HamburgerMenuAdapter;
import com.teltavex.fighttv.ui.adapter.NewsFeedAdapter;
import com.teltavex.fighttv.ui.fragment.GuideFragment;
import com.teltavex.fighttv.ui.fragment.HomeFragment;
import com.teltavex.fighttv.ui.fragment.LanguageSelectionFragment;
import com.teltavex.fighttv.ui.fragment.LiveEventDetailFragment;
import com.teltavex.fighttv.ui.fragment.LiveEventsFragment;
import com.teltavex.fighttv.ui.fragment.NewsFeedFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandMainFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandSynopsisBaseFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandViewAllFragment;
import com.teltavex.fighttv.ui.fragment.SearchFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsGeneralFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;
import com.teltavex.fighttv.widget.CustomTextView;
import com.teltavex.fighttv.widget.CustomTypefaceSpan;
import com.teltavex.fighttv.widget.SimpleDividerItemDecoration;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
		OnDemandMainFragment.OnDemandViewAllListener, OnDemandViewAllFragment.OnDemandViewAllGridListener,
		LanguageSelectionFragment.LanguageSelectionListener,
		SettingsGeneralFragment.LanguageChangeListener,
		ReminderResetListener {
	/**
	 * Window in milliseconds for the double-press exit in onBackPressed: with an empty back stack,
	 * a second press less than 2000 ms after the previous one leaves the screen.
	 */
	private static final int TIME_DELAY = 2000;
	/**
	 * Time of the last back press made on an empty back stack. It is static, so it is shared by
	 * every instance, and it starts at 0, so the first press only shows the toast.
	 */
	private static long back_pressed;
	/**
	 * Static so that the static setSearchClose and other classes can swap them. They point at the
	 * views found by the most recent init call.
	 */
	public static ImageView imgSearch, img_search_menu_close;
	private TextView tvNavUserName, tvLogout, textViewMainCountry;
	private TextView tvNavUserEmail, textViewMainVersionName;
	private TextView tvLiveEvent, tvNewsFeedTitle, tvTweetsTitle;
	private ProgressBar progressBarNews;
	protected ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private static final String TAG = "MainActivity";
	private FragmentManager fragmentManager;
	/**
	 * Assigned in onCreate after init and the drawer setup have run.
	 */
	public static AQuery mAQuery;
	public static String seriesName = "Fight Sports";
	/**
	 * Shared list that getRemindedShows clears and refills from the server and that setAlarms
	 * walks. Each entry's reminder date is parsed to decide whether it gets an alarm.
	 */
	public static List<Reminder> reminderList = new ArrayList<>();

	private HamburgerMenuAdapter hamburgerMenuAdapter;
	private RecyclerView hamburgerRecyclerView, newsFeed_recycler_view;
	private BottomNavigationView bottomNavigationView;
	private List<RssMainModel> rssFeedList;
	/**
	 * Receives the country lookups started by AppUtils.getDeviceGeography from every step of the
	 * location chain. It must exist before onResume starts that chain.
	 */
	private AddressResultReceiver addressReceiver;
	/**
	 * Shown while a notification launch authenticates. The broadcast receiver and the reminder
	 * callbacks dismiss it, and onRestart tests whether it still shows.
	 */
	public static CustomProgressDialog progressDialog;
	private BroadcastReceiver receiver;
	/**
	 * Bottom-bar items kept for changeTheLabelsAccToLanguage. nav_news holds the item with id
	 * action_settings, which opens the news feed.
	 */
	private MenuItem nav_news, nav_watchChannel, nav_liveEvents, nav_onDemand, nav_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The portrait_only resource flag locks the screen to portrait (either way up) or to
		// landscape (either way up).
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		setContentView(R.layout.activity_main);
		// For admin users the country code comes from the stored geo location, and onResume skips
		// the device location chain.
		if (UserSession.isAdmin(this)) {
			AppUtils.countryCode = UserSession.getGeoLocation(this);
		}

		addressReceiver = new AddressResultReceiver(null);
		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
			LayoutInflater mInflater = LayoutInflater.from(this);
			// Inflated without a parent. Its layout params are only widened after setCustomView
			// has attached it to the toolbar.
			View mCustomView = mInflater.inflate(R.layout.custom_toolbar_layout, null);
			View logo = mCustomView.findViewById(R.id.imgLogo);
			// Tapping the logo returns to home and marks drawer row 0 and the bottom home item,
			// keeping both menus in step.
			logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setHomeFragment();
					hamburgerMenuAdapter.setItemViewSelected(0);
					bottomNavigationView.getMenu().findItem(R.id.action_home).setChecked(true);
				}
			});
			mActionBar.setCustomView(mCustomView);
			mActionBar.setDisplayShowCustomEnabled(true);
			// After setCustomView the custom view's parent is the toolbar. Zeroing its content
			// insets removes the default start gap.
			Toolbar parent = (Toolbar) mCustomView.getParent();
			parent.setContentInsetsAbsolute(0, 0);
			// Stretches the custom view to fill the action bar in both directions.
			View v = getSupportActionBar().getCustomView();
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			v.setLayoutParams(lp);
		}

		// Order matters: initNavigationDrawer creates hamburgerMenuAdapter, which init uses.
		// changeTheLabelsAccToLanguage at the end of onCreate needs views from both calls.
		initNavigationDrawer();
		init();
		mAQuery = new AQuery(this);

		// Started early so that ServiceSession holds a channel response before the user asks for
		// the live channel. Until it arrives, callPlayerActivity reads whatever response was
		// stored before.
		getLinearChannels();
		// The extra key is matched exactly as spelled. If it is absent, this is a normal launch
		// that shows home.
		if (!getIntent().getBooleanExtra("noitifiCation", false)) {
			// Only on first creation. On recreation the fragment manager restores the existing
			// fragments, and adding home again would stack a second copy.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, HomeFragment.newInstance(), HomeFragment.class.getSimpleName()).commit();
			}
		} else {
			// The receiver is registered before authentication starts, so the result broadcast
			// cannot arrive before anyone listens for it.
			if (DomainUtils.isNetworkConnected(this)) {
				setAuthenticateReceiver();
				progressDialog = CustomProgressDialog.show(
						this, LanguageParser.getLanguageSpecificLabel(this, getString(R.string.loading)),
						true, false
				);
				NetworkAuthCalls.tryBasicAuthenticate(MainActivity.this);
			} else {
				AppUtils.showAppCompactAlertDialog(
						this,
						LanguageParser.getLanguageSpecificLabel(this, getString(R.string.str_internet_connection_error))
				);
			}
		}

		// Stored language labels replace the resource labels only when their JSON is non-null and
		// non-empty.
		if (UserSession.getLanguageLabelsJSON(this) != null && !UserSession.getLanguageLabelsJSON(this).equalsIgnoreCase("")) {
			changeTheLabelsAccToLanguage();
		}
	}

	/**
	 * First step of the location chain. It stops if the user denied location earlier. Where
	 * runtime permissions apply and either location permission is missing, it shows an explanation
	 * dialog whose OK runs locationPermissionAskListener. Otherwise it continues to
	 * checkLocationON.
	 */
	private void checkForLocationPermissions() {
		if (!AppUtils.locationDeniedByUser) {
			if (AppUtils.allowRuntimePermissions()) {
				List<String> revokedPermissions =
						AppUtils.checkForPermissions(
								this,
								new String[]{
										Manifest.permission.ACCESS_FINE_LOCATION,
										Manifest.permission.ACCESS_COARSE_LOCATION
								}
						);
				if (revokedPermissions.size() > 0) {
					// Keeps repeated onResume calls from stacking explanation dialogs.
					// onRequestPermissionsResult clears the flag.
					if (!locationPermissionDialogShown) {
						locationPermissionDialogShown = true;
						AppUtils.showAppCompactAlertDialog(
								this,
								getString(R.string.str_location_permission_required, getString(R.string.app_name)),
								getString(R.string.ok_txt),
								locationPermissionAskListener,
								null,
								null
						);
					}
				} else {
					checkLocationON();
				}
			} else {
				checkLocationON();
			}
		}
	}

	/**
	 * Second step: with a network connection, it checks only the GPS provider. If GPS is off, it
	 * asks once whether to open location settings. If GPS is on, it goes on to getLocationFromGPS.
	 * Without a connection it shows the connection error instead.
	 */
	private void checkLocationON() {
		if (!AppUtils.locationDeniedByUser) {
			if (DomainUtils.isNetworkConnected(this)) {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					if (!locationDialogShown) {
						locationDialogShown = true;
						AppUtils.showAppCompactAlertDialog(
								this,
								getString(R.string.str_location_needs_to_be_activated),
								getString(R.string.str_yes),
								locationONListener,
								getString(R.string.str_no),
								locationONcancelListener
						);
					}
				} else {
					if (DomainUtils.isNetworkConnected(this)) {
						getLocationFromGPS();
					}
				}
			} else {
				AppUtils.showAppCompactAlertDialog(
						this,
						LanguageParser.getLanguageSpecificLabel(
								this,
								getString(R.string.str_internet_connection_error)
						)
				);
			}
		}
	}

	/**
	 * Asks the system for whichever of the two location permissions are still missing and returns
	 * true when a request went out. The answer arrives in onRequestPermissionsResult under
	 * LOCATION_PERMISSION_REQUEST_CODE. It returns false when both are already granted.
	 */
	private boolean askedPermission() {
		boolean requestPermission = false;
		List<String> revokedPermissions =
				AppUtils.checkForPermissions(
						this,
						new String[]{
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION
						}
				);
		if (revokedPermissions.size() > 0) {
			requestPermission = true;
			// Copies the list into an array because the request helper takes an array.
			String[] permissions = new String[revokedPermissions.size()];
			for (int i = 0; i < revokedPermissions.size(); i++) {
				permissions[i] = revokedPermissions.get(i);
			}
			AppUtils.requestPermission(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
		}
		return requestPermission;
	}

	/**
	 * Matched in onRequestPermissionsResult to recognise the answer to askedPermission.
	 */
	private final int LOCATION_PERMISSION_REQUEST_CODE = 200;
	/**
	 * Both buttons of the location-settings dialog clear this flag, so a later checkLocationON can
	 * show the dialog again.
	 */
	private boolean locationDialogShown = false;
	private boolean locationPermissionDialogShown = false;
	/**
	 * Set by checkLocationON and getLocationFromGPS and nulled by stopLocationListener.
	 * getLocation dereferences it, so getLocationFromGPS assigns it first.
	 */
	private LocationManager locationManager;
	private DialogInterface.OnClickListener locationPermissionAskListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// If the permissions were granted by the time OK is tapped, no request is needed and
			// the chain moves straight on to the provider check.
			if (!askedPermission()) {
				checkLocationON();
			}
		}
	};
	private DialogInterface.OnClickListener locationONListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens the system location settings. When the user returns, onResume runs the chain
			// again, and the cleared flag lets the dialog appear once more.
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			locationDialogShown = false;
			dialog.dismiss();
		}
	};
	private DialogInterface.OnClickListener locationONcancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			locationDialogShown = false;
			dialog.dismiss();
		}
	};

	@Override
	public void onReminderListUpdated() {
		// Reschedules from the current reminderList using the live-event branch of setAlarms,
		// because any value other than 1 selects it.
		setAlarms(0);
	}

	/**
	 * Tries the GPS provider, then the network provider. If neither is enabled, the lookup runs
	 * with a null location.
	 */
	private void getLocationFromGPS() {
		locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
		boolean gpsEnabled = getLocation(LocationManager.GPS_PROVIDER);
		if (!gpsEnabled) {
			boolean networkEnabled = getLocation(LocationManager.NETWORK_PROVIDER);
			if (!networkEnabled) {
				AppUtils.getDeviceGeography(this, addressReceiver, null);
			}
		}
	}

	/**
	 * Returns whether the provider is enabled, not whether a fix was obtained. It looks up the
	 * last known location right away, which may be null, and then registers for continuous
	 * updates. A SecurityException from a revoked permission is logged and skipped.
	 */
	private boolean getLocation(String provider) {
		boolean providerAvailable = false;
		if (locationManager.isProviderEnabled(provider)) {
			providerAvailable = true;
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				AppUtils.getDeviceGeography(this, addressReceiver, location);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			// Zero time and zero distance ask for every update. locationListener removes itself
			// after the first non-null fix.
			long MIN_TIME_FOR_UPDATE = 0;
			long MIN_DISTANCE_FOR_UPDATE = 0;
			try {
				locationManager.requestLocationUpdates(
						provider,
						MIN_TIME_FOR_UPDATE,
						MIN_DISTANCE_FOR_UPDATE,
						locationListener
				);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return providerAvailable;
	}

	/**
	 * Removes the updates and drops the manager. Once locationManager is null, later calls
	 * (onPause calls this on every pause) do nothing.
	 */
	private void stopLocationListener(LocationListener locationListener) {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}

	/**
	 * The first non-null fix sets locationGotFromGPS, starts a country lookup and stops the
	 * updates. onResume then skips the chain while a country code is held.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				AppUtils.locationGotFromGPS = true;
				AppUtils.getDeviceGeography(MainActivity.this, addressReceiver, location);
				// Here this is the listener itself, the same object that was registered in
				// getLocation.
				stopLocationListener(this);
			} else {
				Log.d("onLocationChanged", "location is null");
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * Listens for the authentication result broadcasts. It is unregistered in onStop, and
	 * registered again in onRestart while its result is still due.
	 */
	private void setAuthenticateReceiver() {
		try {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, Intent intent) {
					// The loading dialog is dismissed first, whichever action arrived.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// The action strings must match the ones the authentication code broadcasts. A
					// true authStatus opens live events; false or missing shows the server error
					// dialog.
					if (intent.getAction().equals("com.teltavex.fighttv.app.android.action.broadcast")) {
						boolean authStatus = intent.getBooleanExtra("authStatus", false);
						if (authStatus) {
							setLiveEventsFragment();
						} else {
							LoginParser.showAppCompactAlertDialog(
									context,
									LanguageParser.getLanguageSpecificLabel(
											context,
											context.getString(R.string.str_internal_server_error)
									)
							);
						}
					} else if (intent.getAction().equals("com.teltavex.fighttv.app.android.action.broadcast.error")) {
						// On the error action, the dialog's OK runs okListener, which finishes
						// this activity.
						AppUtils.showAppCompactAlertDialog(
								MainActivity.this,
								LanguageParser.getLanguageSpecificLabel(
										context,
										context.getString(R.string.str_internal_server_error)
								),
								LanguageParser.getLanguageSpecificLabel(
										context,
										context.getString(R.string.ok_txt)
								),
								okListener,
								null,
								null
						);
					}
				}
			};

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.teltavex.fighttv.app.android.action.broadcast");
			filter.addAction("com.teltavex.fighttv.app.android.action.broadcast.error");
			// Registered on this activity's context. onStop unregisters it and onRestart may
			// register a new one.
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends this activity when the authentication error dialog is confirmed.
	 */
	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	/**
	 * alarmType 1 schedules show alarms keyed by the reminder's bus show id. Any other value schedules
	 * live event alarms with a null id.
	 */
	public void setAlarms(int alarmType) {
		// Cancels every alarm first, so rescheduling from the list never leaves alarms for
		// reminders that were removed.
		AppUtils.cancelAllAlarms(this);
		long reminderTimeInMillis;
		for (Reminder reminder : reminderList) {
			// Each reminder date is parsed with the pattern yyyy-MM-dd HH:mm:ss into epoch
			// milliseconds.
			reminderTimeInMillis = AppUtils.getTimeStampFromDateTZ(reminder.getReminderDate(), "yyyy-MM-dd HH:mm:ss");

			// Only future reminders get an alarm; a time equal to now is skipped. With now at
			// 09:59, a 10:00 reminder is scheduled; at 10:01 it is dropped.
			if (System.currentTimeMillis() < reminderTimeInMillis) {
				if (alarmType == 1) {
					AppUtils.setAlarmForShow(this, reminderTimeInMillis, reminder.getBusShowId());
				} else {
					AppUtils.setAlarmForLiveEvent(this, reminderTimeInMillis, null);
				}
			}
		}
	}

	/**
	 * Looks up the toolbar icons, the live-channel label and the bottom bar. It applies the menu
	 * font and binds selection handlers. It expects initNavigationDrawer to have created
	 * hamburgerMenuAdapter.
	 */
	private void init() {
		fragmentManager = getSupportFragmentManager();
		ImageView imgCall = (ImageView) findViewById(R.id.imgCall);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		img_search_menu_close = (ImageView) findViewById(R.id.img_search_menu_close);
		ImageView imgLiveEvents = (ImageView) findViewById(R.id.imgLiveEvents);
		tvLiveEvent = (CustomTextView) findViewById(R.id.tvLiveEvent);


		// In portrait layouts the text label is hidden and only the live-events image remains to
		// open the player.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			tvLiveEvent.setVisibility(View.GONE);
		} else {
			tvLiveEvent.setVisibility(View.VISIBLE);
		}

		tvLiveEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPlayerActivity();
			}
		});

		imgLiveEvents.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPlayerActivity();
			}
		});

		imgSearch.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		img_search_menu_close.setOnClickListener(this);

		bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
		// Runs before the items are read, so the font is applied to the menu after shift mode is
		// off.
		disableShiftMode(bottomNavigationView);
		Menu menu = bottomNavigationView.getMenu();
		nav_home = menu.findItem(R.id.action_home);
		nav_onDemand = menu.findItem(R.id.action_on_demand);
		nav_liveEvents = menu.findItem(R.id.action_live_events);
		nav_watchChannel = menu.findItem(R.id.action_gudie);
		nav_news = menu.findItem(R.id.action_settings);

		applyFontToMenuItem(nav_home);
		applyFontToMenuItem(nav_onDemand);
		applyFontToMenuItem(nav_liveEvents);
		applyFontToMenuItem(nav_watchChannel);
		applyFontToMenuItem(nav_news);

		// Marks drawer row 0 (home) as selected at startup, to match the home fragment that
		// onCreate adds.
		hamburgerMenuAdapter.setItemViewSelected(0);
		bottomNavigationView.setOnNavigationItemSelectedListener(
				new BottomNavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(@NonNull MenuItem item) {
						// Any bottom-bar choice brings back the search icon in place of its close
						// icon.
						setSearchClose(false);
						// Each bottom item also selects a drawer row, and the indices must match
						// mOnClickListener: home 0, guide item 1 (it plays the live channel rather
						// than opening the guide), live events 2, on demand 3, action_settings 5
						// (news feed).
						switch (item.getItemId()) {
							case R.id.action_gudie:
								hamburgerMenuAdapter.setItemViewSelected(1);
								callPlayerActivity();
								break;
							case R.id.action_home:
								hamburgerMenuAdapter.setItemViewSelected(0);
								setHomeFragment();
								break;
							case R.id.action_live_events:
								hamburgerMenuAdapter.setItemViewSelected(2);
								setLiveEventsFragment();
								break;
							case R.id.action_on_demand:
								hamburgerMenuAdapter.setItemViewSelected(3);
								setOnDemandFragment();
								break;
							case R.id.action_settings:
								hamburgerMenuAdapter.setItemViewSelected(5);
								setNewsFeedFragment();
								break;
						}
						// Returning true lets the bottom bar show the tapped item as checked.
						return true;
					}
				}
		);
	}

	/**
	 * Wraps the whole title in a span that carries the font from the asset named by
	 * font_oswald_regular. Titles that are null are left as they are.
	 */
	private void applyFontToMenuItem(MenuItem mi) {
		Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_oswald_regular));
		if (mi.getTitle() != null) {
			SpannableString mNewTitle = new SpannableString(mi.getTitle());
			mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			mi.setTitle(mNewTitle);
		}
	}

	/**
	 * Uses reflection to clear the menu view's private mShiftingMode field so that every item
	 * keeps its label. If the field is missing or can't be accessed, the exceptions are ignored
	 * and the bar keeps its default behaviour.
	 */
	@TargetApi(19)
	private void disableShiftMode(BottomNavigationView view) {
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
		try {
			Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
			shiftingMode.setAccessible(true);
			shiftingMode.setBoolean(menuView, false);
			shiftingMode.setAccessible(false);
			for (int i = 0; i < menuView.getChildCount(); i++) {
				BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
				item.setShiftingMode(false);
				// Turns shifting off for each item view and sets its checked state again from its
				// menu data.
				item.setChecked(item.getItemData().isChecked());
			}
		} catch (NoSuchFieldException ignored) {
		} catch (IllegalAccessException ignored) {
		}
	}

	/**
	 * Adds on-demand on top of the container (add, not replace), so earlier fragments stay beneath
	 * it. The back-stack entry is named after the class.
	 */
	public void setOnDemandFragment() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							OnDemandMainFragment.newInstance(),
							OnDemandMainFragment.class.getSimpleName()
					).addToBackStack(OnDemandMainFragment.class.getSimpleName()).commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							OnDemandMainFragment.newInstance(),
							OnDemandMainFragment.class.getSimpleName()
					).addToBackStack(OnDemandMainFragment.class.getSimpleName()).commit();
		}
	}

	/**
	 * Adds the guide fragment to the back stack, then logs a CLICK_EPG activity with every
	 * parameter empty.
	 */
	private void setGuideFragment() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							GuideFragment.newInstance(),
							GuideFragment.class.getSimpleName()
					).addToBackStack(GuideFragment.class.getSimpleName()).commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							GuideFragment.newInstance(),
							GuideFragment.class.getSimpleName()
					).addToBackStack(GuideFragment.class.getSimpleName()).commit();
		}
		Map<String, String> param = new HashMap<>();
		param.put("channelid", "");
		param.put("showid", "");
		param.put("episodeid", "");
		param.put("airingdate", "");
		param.put("mediaurl", "");
		param.put("mediaimage", "");
		param.put("mediatitle", "");
		param.put("eventid", "");
		param.put("mediaurldash", "");
		param.put("episodeid", "");
		param.put("description", "");
		param.put("showname", "");
		param.put("episodename", "");
		param.put("eventname", "");
		NetworkAuthCalls.activityLogger(this, "CLICK_EPG", param);
	}

	/**
	 * Adds search on top of the container with its own back-stack entry. The close icon pops that
	 * entry in onClick.
	 */
	private void setSearchFragment() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							SearchFragment.newInstance(),
							SearchFragment.class.getSimpleName()
					).addToBackStack(SearchFragment.class.getSimpleName()).commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							SearchFragment.newInstance(),
							SearchFragment.class.getSimpleName()
					).addToBackStack(SearchFragment.class.getSimpleName()).commit();
		}
	}

	/**
	 * Adds the live events list, handing this activity to its factory, with a back-stack entry
	 * named after the list class.
	 */
	public void setLiveEventsFragment() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							LiveEventsFragment.newInstance(this),
							LiveEventsFragment.class.getSimpleName()
					).addToBackStack(LiveEventsFragment.class.getSimpleName()).commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							LiveEventsFragment.newInstance(this),
							LiveEventsFragment.class.getSimpleName()
					).addToBackStack(LiveEventsFragment.class.getSimpleName()).commit();
		}
	}

	/**
	 * Reads only the first event's id, so an empty list throws IndexOutOfBoundsException. The
	 * back-stack entry carries the live events list's name, not the detail's.
	 */
	public void setLiveEventsDetailFragment(List<LiveEventModel> eventDetail) {
		LiveEventDetailFragment liveEventDetailFragment = LiveEventDetailFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putString("eventId", eventDetail.get(0).getEventId());
		liveEventDetailFragment.setArguments(bundle);
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							liveEventDetailFragment,
							LiveEventDetailFragment.class.getSimpleName()
					).addToBackStack(LiveEventsFragment.class.getSimpleName()).commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.container,
							liveEventDetailFragment,
							LiveEventDetailFragment.class.getSimpleName()
					).addToBackStack(LiveEventsFragment.class.getSimpleName()).commit();
		}
	}

	/**
	 * Opens the synopsis for one show above the current screen, in a back-stack entry named
	 * MainActivity.
	 */
	public void setOnDemandSynopsisFragment(ShowsData showsData) {

		OnDemandSynopsisBaseFragment onDemandSynopsisBaseFragment =
				OnDemandSynopsisBaseFragment.newInstance(showsData);
		getSupportFragmentManager().beginTransaction().add(
				R.id.container,
				onDemandSynopsisBaseFragment,
				OnDemandSynopsisBaseFragment.class.getSimpleName()
		).addToBackStack("MainActivity").commit();
	}

	/**
	 * Locked closed, the drawers cannot be opened by swiping. onOptionsItemSelected opens the left
	 * one from the home icon instead.
	 */
	private void initNavigationDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		NavigationView mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
		NavigationView navigation_view_newstweets = (NavigationView) findViewById(R.id.navigation_view_newstweets);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// The toggle is set up before the drawer contents are bound.
		setupActionBarDrawerToogle();

		if (mNavigationView != null) {
			setupDrawerContent(mNavigationView);
		}

		if (navigation_view_newstweets != null) {
			setupDrawerContent(navigation_view_newstweets);
		}
		View viewClose = findViewById(R.id.viewClose);

		tvLogout = (TextView) findViewById(R.id.tvLogout);
		textViewMainCountry = (TextView) findViewById(R.id.textViewMainCountry);
		tvNavUserName = (TextView) findViewById(R.id.tvNavUserName);
		tvNavUserEmail = (TextView) findViewById(R.id.tvNavUserEmail);
		textViewMainVersionName = (TextView) findViewById(R.id.textViewMainVersionName);
		// The version label is a fixed text appended to the resource prefix, not read from the
		// installed package.
		textViewMainVersionName.setText(getString(R.string.version) + " 3.2");
		textViewMainCountry.setText(UserSession.getCountryName(this));
		tvLogout.setText(getString(R.string.logout));

		if (getResources().getBoolean(R.bool.portrait_only)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				tvLogout.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_size_16));
			} else {
				tvLogout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16));
			}

		} else {
			tvLogout.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_16));
		}
		tvLogout.setOnClickListener(this);
		viewClose.setOnClickListener(this);

		if (getResources().getBoolean(R.bool.portrait_only)) {
			hamburgerMenuAdapter = new HamburgerMenuAdapter(this,
					getResources().getStringArray(R.array.HamburgerMenuOptionsList),
					mOnClickListener);
		} else {
			hamburgerMenuAdapter = new HamburgerMenuAdapter(this,
					getResources().getStringArray(R.array.HamburgerMenuOptionsList),
					mOnClickListener);
		}


		// Each row's click goes to mOnClickListener, which switches on the row's adapter position.
		hamburgerRecyclerView = (RecyclerView) findViewById(R.id.hamburger_recycler_view);
		RecyclerView.LayoutManager hamburgerLayoutManager = new LinearLayoutManager(this);
		hamburgerRecyclerView.setLayoutManager(hamburgerLayoutManager);
		hamburgerRecyclerView.setAdapter(hamburgerMenuAdapter);

		tvNewsFeedTitle = (TextView) findViewById(R.id.tvNewsFeedTitle);
		tvTweetsTitle = (TextView) findViewById(R.id.tvTweetsTitle);
		progressBarNews = (ProgressBar) findViewById(R.id.progressBarNews);
		tvNewsFeedTitle.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.news)));
		tvTweetsTitle.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Tweets)));
		newsFeed_recycler_view = (RecyclerView) findViewById(R.id.newsFeed_recycler_view);
		ListView listViewTwitterList = (ListView) findViewById(R.id.listViewTwitter);
		View viewCloseNewsTweets = findViewById(R.id.viewCloseNewsTweets);
		// Builds a timeline adapter for one fixed account in the dark style. The list view is
		// null-checked because the layout may not contain it.
		UserTimeline userTimeline = new UserTimeline.Builder().screenName("ExampleChannel").build();
		final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(this)
				.setTimeline(userTimeline)
				.setViewStyle(R.style.TweetDarkWithActionsStyle)
				.build();
		if (listViewTwitterList != null) {
			listViewTwitterList.setAdapter(adapter);
		}

		viewCloseNewsTweets.setOnClickListener(this);
	}

	/**
	 * Shows the close icon while search is open and the search icon otherwise. It reads the static
	 * views set by init, so it needs init to have run.
	 */
	public static void setSearchClose(boolean isVisible) {
		if (isVisible) {
			img_search_menu_close.setVisibility(View.VISIBLE);
			imgSearch.setVisibility(View.GONE);
		} else {
			img_search_menu_close.setVisibility(View.GONE);
			imgSearch.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles item selection in both NavigationViews. Most items bring back the search icon and
	 * open a screen. Logout asks for confirmation when online. After any item the item is checked
	 * and all drawers close.
	 */
	private void setupDrawerContent(NavigationView navigationView) {
		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
						switch (menuItem.getItemId()) {
							case R.id.nav_home:
								setSearchClose(false);
								// Unlike setHomeFragment, this adds home without a back-stack
								// entry.
								getSupportFragmentManager()
										.beginTransaction()
										.add(R.id.container,
												HomeFragment.newInstance(),
												HomeFragment.class.getSimpleName()
										)
										.commit();
								break;
							case R.id.nav_call:
								setSearchClose(false);
								break;
							case R.id.nav_live_event:
								setSearchClose(false);
								setLiveEventsFragment();
								break;
							case R.id.nav_on_demand:
								setSearchClose(false);
								setOnDemandFragment();
								break;
							case R.id.nav_watch_channel:
								setSearchClose(false);
								callPlayerActivity();
								break;
							case R.id.nav_guide:
								setSearchClose(false);
								setGuideFragment();
								break;
							case R.id.nav_settings:
								setSearchClose(false);
								setSettingsFragmentNew(0);
								break;
							case R.id.nav_news_feed:
								setSearchClose(false);
								setNewsFeedFragment();
								break;
							// Logout needs a connection. Otherwise only the connection error
							// shows, and the user stays signed in.
							case R.id.nav_logout:
								if (DomainUtils.isNetworkConnected(MainActivity.this)) {
									showCustomAlertDialog(
											MainActivity.this,
											LanguageParser.getLanguageSpecificLabel(MainActivity.this, getString(R.string.str_confirm_logout)) + "?"
									);
								} else {
									AppUtils.showAppCompactAlertDialog(
											MainActivity.this,
											LanguageParser.getLanguageSpecificLabel(
													MainActivity.this,
													getString(R.string.str_internet_connection_error)
											)
									);
								}
								break;
							case R.id.nav_social:
								setSearchClose(false);
								break;
							case R.id.nav_contact_us:
								setSearchClose(false);
								break;
						}
						menuItem.setChecked(true);
						mDrawerLayout.closeDrawers();
						return true;
					}
				}
		);
	}

	/**
	 * Parses the channel response stored by getLinearChannels into subscribed channels. Playback
	 * starts only if the first channel is subscribed; its dash URL is then logged as
	 * PLAY_LIVE_CHANNEL and passed to the player as the intent data. An empty list or an
	 * unsubscribed first channel leaves url null and shows the entitlement message.
	 */
	private void callPlayerActivity() {
		ArrayList<LinearChannel> linearChannelArrayList = LoginParser.getSubscribedLinearChannels(
				this, ServiceSession.getLinearChannelResponse(this));
		String url = null;
		if (linearChannelArrayList.size() > 0 && linearChannelArrayList.get(0).isContentSubscribed()) {
			url = linearChannelArrayList.get(0).getDashUrl();
		}
		if (url != null) {
			Map<String, String> param = new HashMap<>();
			param.put("channelid", "");
			param.put("showid", "");
			param.put("episodeid", "");
			param.put("airingdate", "");
			param.put("mediaurl", url);
			param.put("mediaimage", "");
			param.put("mediatitle", "Live Channel");
			param.put("eventid", "");
			param.put("mediaurldash", "");
			param.put("episodeid", "");
			param.put("description", "");
			param.put("showname", "");
			param.put("episodename", "");
			param.put("eventname", "");
			NetworkAuthCalls.activityLogger(this, "PLAY_LIVE_CHANNEL", param);

			Intent i = new Intent(MainActivity.this, LiveTVPlayerActivity.class);
			i.setData(Uri.parse(url))
					.putExtra("content_id", "")
					.putExtra("episode_number", "")
					.putExtra("channel_name", "")
					.putExtra("show_description", "")
					.putExtra("duration", "")
					.putExtra("callLetter", "")
					.putExtra("channel_show","")
					.putExtra("recommendation_shows","")
					.putExtra("activity_from", false)
					.putExtra("media_type", "PLAY_LIVE_CHANNEL")
					.putExtra("provider","");
			// The player is started with this explicit action together with the stream URI.
			i.setAction("com.google.android.exoplayer.demo.action.VIEW");
			startActivity(i);
		} else {
			AppUtils.showAppCompactAlertDialog(this, getString(R.string.str_entitlement_message));
		}
	}

	/**
	 * With a non-empty stack, the top entry is popped before settings is added. Both are queued in
	 * that order, so settings takes the place of the latest entry. Example: [OnDemand, LiveEvents]
	 * becomes [OnDemand, Settings]. The argument picks the tab (0 from the settings row, 5 from
	 * row 6).
	 */
	public void setSettingsFragmentNew(int defaultTabNumtoShow) {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
			fragmentManager.beginTransaction()
					.add(R.id.container, SettingsFragment.newInstance(this, defaultTabNumtoShow), SettingsFragment.class.getSimpleName())
					.addToBackStack(SettingsFragment.class.getSimpleName())
					.commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.container, SettingsFragment.newInstance(this, defaultTabNumtoShow), SettingsFragment.class.getSimpleName())
					.addToBackStack(SettingsFragment.class.getSimpleName())
					.commit();
		}
	}

	/**
	 * Follows the same pop-then-add pattern as settings, so repeated taps don't grow the back
	 * stack.
	 */
	public void setNewsFeedFragment() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
			fragmentManager.beginTransaction()
					.add(R.id.container, NewsFeedFragment.newInstance(this), NewsFeedFragment.class.getSimpleName())
					.addToBackStack(NewsFeedFragment.class.getSimpleName()).commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.container, NewsFeedFragment.newInstance(this), NewsFeedFragment.class.getSimpleName())
					.addToBackStack(NewsFeedFragment.class.getSimpleName()).commit();
		}
	}

	/**
	 * Setting up the toggle button to open and close navigation drawer.
	 */
	private void setupActionBarDrawerToogle() {
		// The built-in drawer indicator is turned off, and the toggle gets the menu icon with
		// 10×10 bounds. Home-icon taps are handled in onOptionsItemSelected.
		mDrawerToggle = new ActionBarDrawerToggle(
				this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close
		) {
			/** Called when drawer is closed: rows 6 and 7 were made unclickable when tapped. */
			@Override
			public void onDrawerClosed(View view) {
				// Makes every row view currently attached to the list clickable again.
				for (int i = 0; i < hamburgerRecyclerView.getChildCount(); i++) {
					hamburgerRecyclerView.getChildAt(i).setClickable(true);
				}
			}

			/** Called when a drawer is opened */
			@Override
			public void onDrawerOpened(View drawerView) {
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, null);
		assert drawable != null;
		drawable.setBounds(0, 0, 10, 10);
		mDrawerToggle.setHomeAsUpIndicator(drawable);
	}

	/**
	 * START is the navigation drawer, the one opened from the home icon.
	 */
	protected boolean isNavDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
	}

	/**
	 * END is the news and tweets drawer, the one closed by viewCloseNewsTweets.
	 */
	protected boolean isNewsTweetsDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END);
	}

	/**
	 * After closing the left drawer, it shows the search close icon again if the container's
	 * current fragment is search. The viewClose handler hides that icon just before calling this.
	 */
	protected void closeNavDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}
		Fragment f = fragmentManager.findFragmentById(R.id.container);
		if (f != null && f instanceof SearchFragment) {
			setSearchClose(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// For the home icon: closes the news drawer, fills the user's name and email from the
		// stored profile, and reapplies language labels. It then opens the left drawer or closes
		// it if open, so the header reflects the latest profile and language each time.
		int id = item.getItemId();
		if (id == android.R.id.home) {
			if (isNewsTweetsDrawerOpen()) {
				mDrawerLayout.closeDrawer(GravityCompat.END);
			}
			if (UserSession.getProfileObj(this) != null) {
				tvNavUserName.setText(
						UserSession.getProfileObj(this).getCnsmrFirstName() + " " +
								UserSession.getProfileObj(this).getCnsmrLastName()
				);
			}
			if (UserSession.getProfileObj(this) != null) {
				tvNavUserEmail.setText(UserSession.getProfileObj(this).getCnsmrEmail());
			}
			if (UserSession.getLanguageLabelsJSON(this) != null && !UserSession.getLanguageLabelsJSON(this).equalsIgnoreCase("")) {
				changeTheLabelsAccToLanguage();
				if (hamburgerMenuAdapter != null) {
					hamburgerMenuAdapter.notifyDataSetChanged();
				}
			}
			if (isNavDrawerOpen()) {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			} else {
				mDrawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Casts the context to MainActivity, so any other context throws ClassCastException. Returns
	 * the default display's width in pixels.
	 */
	public static int getScreenWidth(Context mContext) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((MainActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	/**
	 * Launches a companion app when the package manager finds its launch intent. Otherwise it
	 * opens the app's store listing. Both run in a new task.
	 */
	private void callComlinkApp() {
		Intent intent = getPackageManager()
				.getLaunchIntentForPackage("com.csi.fightsportschat");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(
					"market://details?id=com.csi.fightsportschat"
					)
			);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			switch (view.getId()) {
				case R.id.imgCall:
					setSearchClose(false);
					callComlinkApp();
					break;

				case R.id.tvLogout:
					mDrawerLayout.closeDrawers();
					if (DomainUtils.isNetworkConnected(MainActivity.this)) {
						showCustomAlertDialog(
								MainActivity.this,
								LanguageParser.getLanguageSpecificLabel(
										MainActivity.this,
										getString(R.string.str_confirm_logout)
								) + "?"
						);
					} else {
						AppUtils.showAppCompactAlertDialog(
								MainActivity.this,
								LanguageParser.getLanguageSpecificLabel(
										MainActivity.this,
										getString(R.string.str_internet_connection_error)
								)
						);
					}
					break;
				case R.id.imgSearch:
					mDrawerLayout.closeDrawers();
					setSearchFragment();
					break;
				case R.id.viewClose:
					setSearchClose(false);
					closeNavDrawer();
					break;
				case R.id.viewCloseNewsTweets:
					setSearchClose(false);
					if (mDrawerLayout != null) {
						mDrawerLayout.closeDrawer(GravityCompat.END);
					}
					break;
				// Hides the search field's keypad and pops the top entry, which undoes
				// setSearchFragment. Nothing is popped if the stack is empty.
				case R.id.img_search_menu_close:
					setSearchClose(false);
					if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
						AppUtils.hideSoftKeypad(MainActivity.this, SearchFragment.edt_search);
						getSupportFragmentManager().popBackStack();
					}
					break;
			}
		}
	}

	/**
	 * Opens the view-all grid for one genre with its filtered shows, in a back-stack entry named
	 * MainActivity.
	 */
	@Override
	public void onDemandViewAllClick(String genreName, List<ShowsData> showsDataListFilteredBySecondaryGenre) {
		OnDemandViewAllFragment onDemandViewAllFragment =
				OnDemandViewAllFragment.newInstance(genreName, showsDataListFilteredBySecondaryGenre);
		getSupportFragmentManager().beginTransaction().add(
				R.id.container,
				onDemandViewAllFragment,
				OnDemandViewAllFragment.class.getSimpleName()
		).addToBackStack("MainActivity").commit();
	}

	/**
	 * A grid item opens the same synopsis fragment that setOnDemandSynopsisFragment adds.
	 */
	@Override
	public void onDemandViewAllGridItemClick(ShowsData showsData) {
		OnDemandSynopsisBaseFragment onDemandSynopsisBaseFragment = OnDemandSynopsisBaseFragment.newInstance(showsData);
		getSupportFragmentManager().beginTransaction().add(
				R.id.container,
				onDemandSynopsisBaseFragment,
				OnDemandSynopsisBaseFragment.class.getSimpleName()
		).addToBackStack("MainActivity").commit();
	}

	/**
	 * A listener callback that does nothing here. onLanguageChanged does the relabelling.
	 */
	@Override
	public void changeLanguage(String languageName) {
	}

	// Hamburger menu rows, by adapter position
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Gets the tapped row's adapter position. NO_POSITION (-1) fails the check below, so a
			// row mid-removal is ignored.
			int pos = hamburgerRecyclerView.getChildAdapterPosition(view);
			// Rows 6 and 7 ignore further taps until onDrawerClosed makes them clickable again.
			if (pos == 6 || pos == 7) {
				view.setClickable(false);
			}
			if (pos != RecyclerView.NO_POSITION && pos > -1) {
				setSearchClose(false);
				// Position map: 0 home, 1 live-channel player, 2 live events, 3 on demand, 4
				// guide, 5 news feed, 6 settings on tab 5, 7 companion app, 8 settings on tab 0.
				// Rows 1 and 7 leave the drawer selection unchanged, and other positions do
				// nothing.
				switch (pos) {
					case 0:
						mDrawerLayout.closeDrawers();
						hamburgerMenuAdapter.setItemViewSelected(pos);
						setHomeFragment();
						bottomNavigationView.getMenu().findItem(R.id.action_home).setChecked(true);
						break;
					case 1:
						mDrawerLayout.closeDrawers();
						callPlayerActivity();
						break;
					case 3:
						mDrawerLayout.closeDrawers();
						hamburgerMenuAdapter.setItemViewSelected(pos);
						setOnDemandFragment();
						bottomNavigationView.getMenu().findItem(R.id.action_on_demand).setChecked(true);
						break;
					case 2:
						mDrawerLayout.closeDrawers();
						hamburgerMenuAdapter.setItemViewSelected(pos);
						setLiveEventsFragment();
						bottomNavigationView.getMenu().findItem(R.id.action_live_events).setChecked(true);
						break;
					case 4:
						mDrawerLayout.closeDrawers();
						hamburgerMenuAdapter.setItemViewSelected(pos);
						setGuideFragment();
						break;
					case 5:

						// If search is open, its keypad is hidden and its entry popped.
						// setNewsFeedFragment then pops again before adding.
						if (isSearchFragmentVisible()) {
							AppUtils.hideSoftKeypad(MainActivity.this, SearchFragment.edt_search);
							getSupportFragmentManager().popBackStack();
						}

						mDrawerLayout.closeDrawers();
						hamburgerMenuAdapter.setItemViewSelected(pos);
						bottomNavigationView.getMenu().findItem(R.id.action_settings).setChecked(true);
						setNewsFeedFragment();
						break;
					case 6:
						mDrawerLayout.closeDrawers();
						hamburgerMenuAdapter.setItemViewSelected(pos);
						bottomNavigationView.getMenu().findItem(R.id.action_settings).setChecked(true);
						setSettingsFragmentNew(5);
						break;
					case 7:
						mDrawerLayout.closeDrawers();
						callComlinkApp();
						break;
					case 8:
						mDrawerLayout.closeDrawers();
						hamburgerMenuAdapter.setItemViewSelected(pos);
						setSettingsFragmentNew(0);
						break;
				}
			}
		}
	};

	/**
	 * With a non-empty stack, the top entry is popped and home replaces every fragment in the
	 * container, with a new back-stack entry. With an empty stack, home is added over the one
	 * onCreate placed.
	 */
	private void setHomeFragment() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container,
							HomeFragment.newInstance(),
							HomeFragment.class.getSimpleName()
					).addToBackStack(HomeFragment.class.getSimpleName()).commit()
			;
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container,
							HomeFragment.newInstance(),
							HomeFragment.class.getSimpleName()
					).addToBackStack(HomeFragment.class.getSimpleName()).commit()
			;
		}
	}

	private void getRemindedShows() {

		// The endpoint string is formatted with the business id and consumer id, then appended to
		// the base URL.
		String url = getString(R.string.WS_BASE_URL) +
				getString(R.string.WS_GET_REMINDER_FOR_CONSUMER,
						TemplateSession.getBusinessId(this),
						UserSession.getConsumerId(this)
				);

		NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
		// The list is cleared before the request. If the request fails, it stays empty and the
		// alarms are left as they were, because onException does not call setAlarms.
		reminderList.clear();
		networkAPIInterface.createAQueryConnection(this, url, new NetworkCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(String result) {

				if (result != null) {
					Log.d("REMINDER Json", result);
					reminderList.addAll(GuideParser.getAllReminders(MainActivity.this, result, false));
				}
				// Runs even when the result is null. In that case every alarm is cancelled and
				// none is scheduled. Type 1 keys each alarm by the reminder's bus show id.
				setAlarms(1);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onException(ErrorBundle error) {
				Log.d("Error", error.getErrorMessage());
				Toast.makeText(MainActivity.this, "Error !!!", Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}, null, 0);
	}

	/**
	 * Fetches an RSS document, converts the XML to JSON and parses it into rssFeedList. The
	 * adapter is set only when at least one item comes back. Success and failure alike chain into
	 * getRemindedShows.
	 */
	private void getNewsFeeds() {
		NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
		String url = "http://www.feed-source.example/feed/";
		networkAPIInterface.createAQueryConnection(this, url, new NetworkCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(String result) {
				if (progressBarNews != null) {
					progressBarNews.setVisibility(View.GONE);
				}
				try {
					Log.d(TAG, "Response getNewsFeeds->" + result);
					XmlToJson xmlToJson = new XmlToJson.Builder(result).build();
					JSONObject jsonObject = xmlToJson.toJson();
					Log.d(TAG, "JSON getNewsFeeds->" + jsonObject);

					assert jsonObject != null;
					// Any exception from conversion or parsing is caught below and only logged.
					// The reminder fetch still follows.
					rssFeedList = HomeParser.getRssFeeds(jsonObject.toString());
					if (rssFeedList.size() > 0) {
						setRssFeedAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				getRemindedShows();
			}

			@Override
			public void onException(ErrorBundle error) {
				if (progressBarNews != null) {
					progressBarNews.setVisibility(View.GONE);
				}
				getRemindedShows();
				AppUtils.showAppCompactAlertDialog(MainActivity.this, error.getErrorMessage());
			}
		}, null, Constants.METHOD_GET);
	}

	/**
	 * POSTs JSON with the business unit, geo id, platform id and device time zone. The raw
	 * response is stored in ServiceSession unparsed, for callPlayerActivity to parse on demand.
	 */
	private void getLinearChannels() {
		NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
		String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_LINEAR_CHANNELS);
		Map<String, Object> param = new HashMap<>();
		param.put("businessunit", TemplateSession.getBusinessId(this));
		// Uses the stored geo location, which AddressResultReceiver updates after a location
		// lookup.
		param.put("geoid", UserSession.getGeoLocation(this));
		param.put("platformid", TemplateSession.getPlatformId(this));
		param.put("devicetimezone", AppUtils.getDeviceTimeZone());
		networkAPIInterface.createAQueryConnection(this, url, new NetworkCallback() {
			@Override
			public void onPreExecute() {
				if (progressBarNews != null) {
					progressBarNews.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPostExecute(String result) {
				if (progressBarNews != null) {
					progressBarNews.setVisibility(View.GONE);
				}
				Log.d(TAG, "Response Linear Channels->" + result);
				ServiceSession.setLinearChannelResponse(MainActivity.this, result);
			}

			@Override
			public void onException(ErrorBundle error) {
				if (progressBarNews != null) {
					progressBarNews.setVisibility(View.GONE);
				}
				AppUtils.showAppCompactAlertDialog(MainActivity.this, error.getErrorMessage());
			}
		}, param, Constants.METHOD_POST_JSON);
	}

	/**
	 * Binds rssFeedList to the news drawer's list with a vertical layout and a divider between
	 * items.
	 */
	private void setRssFeedAdapter() {
		NewsFeedAdapter mNewsFeedAdapter = new NewsFeedAdapter(this, rssFeedList);
		RecyclerView.LayoutManager mNewsFeedLayoutManager = new LinearLayoutManager(this);
		newsFeed_recycler_view.setLayoutManager(mNewsFeedLayoutManager);
		newsFeed_recycler_view.addItemDecoration(new SimpleDividerItemDecoration(this));
		newsFeed_recycler_view.setAdapter(mNewsFeedAdapter);
	}

	/**
	 * Yes runs logoutUser with the given context; No just dismisses the dialog.
	 */
	private void showCustomAlertDialog(final Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logoutUser(context);
			}
		});
		builder.setNegativeButton(android.R.string.no, null);
		builder.show();
	}

	/**
	 * Order: all alarms are cancelled, USER_LOGOUT is logged and the remote session logout is
	 * started while local session data still exists. Then the local session is cleared, and the
	 * login screen opens with For_Logout before this activity finishes.
	 */
	private void logoutUser(Context context) {
		AppUtils.cancelAllAlarms(context);
		Map<String, String> param = new HashMap<>();
		param.put("channelid", "");
		param.put("showid", "");
		param.put("episodeid", "");
		param.put("airingdate", "");
		param.put("mediaurl", "");
		param.put("mediaimage", "");
		param.put("mediatitle", "");
		param.put("eventid", "");
		param.put("mediaurldash", "");
		param.put("episodeid", "");
		param.put("description", "");
		param.put("showname", "");
		param.put("episodename", "");
		param.put("eventname", "");
		NetworkAuthCalls.activityLogger(context, "USER_LOGOUT", param);
		NetworkAuthCalls.sessionLogout(context);
		UserSession.logoutUser(context);
		startActivity(new Intent(context, LoginActivity.class).putExtra("For_Logout", true));
		finish();
	}

	/**
	 * Has only an OK button, which logs the user out and then finishes every activity in this task
	 * with finishAffinity. It is shown when the detected country has no server data.
	 */
	private void showLocationAlertDialog(final Context context, String message) {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logoutUser(context);
				finishAffinity();
			}
		});
		builder.show();
	}

	/**
	 * Needs init to have run, since it writes the nav_* items.
	 */
	private void changeTheLabelsAccToLanguage() {
		// Passes each default resource string to LanguageParser and shows the result in place of
		// the label.
		tvLogout.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.logout)));
		tvNewsFeedTitle.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.news)));
		tvTweetsTitle.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Tweets)));
		tvLiveEvent.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.live_channel)));
		nav_home.setTitle(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.home)));
		nav_onDemand.setTitle(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.on_demand)));
		nav_liveEvents.setTitle(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.live_events_str)));
		nav_watchChannel.setTitle(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.watch_channel)));
		// The bottom item held in nav_news gets the news label, matching the news feed it opens.
		nav_news.setTitle(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.news)));

	}

	@Override
	public void onLanguageChanged(boolean status) {
		if (status) {
			hamburgerMenuAdapter.notifyDataSetChanged();
			changeTheLabelsAccToLanguage();
			SettingsFragment settingsFragment =
					(SettingsFragment) getSupportFragmentManager().findFragmentByTag(
							SettingsFragment.class.getSimpleName()
					);
			if (settingsFragment != null) {
				settingsFragment.changeLanguage();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// receiver is set only on the notification path and is never cleared. A later onStop can
		// try to unregister it again, and the catch absorbs the IllegalArgumentException that
		// unregisterReceiver throws then. onRestart registers it again while its result is due.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The guide's time ticker is unregistered in onStop, onPause and onDestroy alike.
		GuideFragment.unregisterTimeTicker(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A notification launch still waiting for its authentication (its dialog shows) lost the
		// receiver in onStop: it listens again, and onResume authenticates again.
		if (receiver != null && progressDialog != null && progressDialog.isShowing()) {
			setAuthenticateReceiver();
			((FightTVApplication) getApplication()).wasInBackground = true;
		}
	}

	@Override
	protected void onPause() {
		// Starts the application's transition timer. onResume stops it and authenticates again
		// when the application flags wasInBackground.
		super.onPause();
		((FightTVApplication) getApplication()).startActivityTransitionTimer();
		// Stops location updates while the screen is hidden. onResume starts the chain again if it
		// still needs a country.
		stopLocationListener(locationListener);
		GuideFragment.unregisterTimeTicker(this);
	}

	@Override
	protected void onResume() {
		// The order runs re-authentication, timer stop, then the country code. Admins take the
		// stored geo location and skip the location chain. Other users run it unless a GPS fix
		// already set a non-empty country code. Example: locationGotFromGPS true with an empty
		// code runs the chain again.
		super.onResume();
		FightTVApplication myApp = (FightTVApplication) this.getApplication();
		if (myApp.wasInBackground) {
			NetworkAuthCalls.tryBasicAuthenticate(this);
		}

		myApp.stopActivityTransitionTimer();
		if (UserSession.isAdmin(this)) {
			AppUtils.countryCode = UserSession.getGeoLocation(this);
		}

		if (!UserSession.isAdmin(this)) {
			if (!AppUtils.locationGotFromGPS) {
				checkForLocationPermissions();
			} else {
				if (AppUtils.countryCode == null || AppUtils.countryCode.isEmpty()) {
					checkForLocationPermissions();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GuideFragment.unregisterTimeTicker(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case LOCATION_PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {
					boolean locationAccepted;
					locationPermissionDialogShown = false;
					locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (locationAccepted) {
						AppUtils.locationDeniedByUser = false;
						checkLocationON();
					} else {
						// Once set, this flag stops checkForLocationPermissions and
						// checkLocationON until a later grant clears it.
						AppUtils.locationDeniedByUser = true;
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		if (isNavDrawerOpen()) {
			closeNavDrawer();
		} else if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
			mDrawerLayout.closeDrawer(GravityCompat.END);
		} else {
			setSearchClose(false);
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
					super.onBackPressed();
					overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				} else {
					Toast.makeText(getBaseContext(),
							LanguageParser.getLanguageSpecificLabel(this, getString(R.string.press_back_again_for_exit)),
							Toast.LENGTH_SHORT
					).show();
				}
				// Stamped on every press with an empty stack. Example: a press at 10000 ms shows
				// the toast, a press at 11500 exits (12000 > 11500), but a press at 12500 would
				// show the toast again.
				back_pressed = System.currentTimeMillis();
			} else {
				AppUtils.hideSoftKeypad(MainActivity.this, SearchFragment.edt_search);
				// Outside search, the selection returns to home, and with two or more entries an
				// extra pop is queued. Two entries go at once, so a stack of 3 drops to 1, while
				// search loses only its own entry.
				if (!isSearchFragmentVisible()) {
					hamburgerMenuAdapter.setItemViewSelected(0);
					bottomNavigationView.getMenu().findItem(R.id.action_home).setChecked(true);
					if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
						getSupportFragmentManager().popBackStack();
					}
				}
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * Scans the added fragments and skips null slots. It returns true only for a SearchFragment
	 * that is currently visible.
	 */
	private boolean isSearchFragmentVisible() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		boolean isSearchVisible = false;
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					if (fragment instanceof SearchFragment && fragment.isVisible()) {
						isSearchVisible = true;
						break;
					}
				}
			}
		}
		return isSearchVisible;
	}

	/**
	 * Handles the result of each country lookup in the location chain. It turns the country code
	 * into the ISO code and country id the app stores, and warns when the country can't be served.
	 */
	private class AddressResultReceiver extends ResultReceiver {
		AddressResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// The stored geo location is the default, so a result code other than
			// ADDRESS_RESULT_CODE leaves that value in place.
			AppUtils.countryCode = UserSession.getGeoLocation(MainActivity.this);
			if (resultCode == Constants.ADDRESS_RESULT_CODE) {
				AppUtils.countryCode = resultData.getString("country_code");
				if (AppUtils.countryCode != null && !AppUtils.countryCode.isEmpty()) {
					// Maps the returned code to the app's ISO code and saves the matching country
					// id. An empty mapping marks the country as missing from the server list.
					AppUtils.countryCode = InitParser.getCountryISOCode(MainActivity.this, AppUtils.countryCode);
					UserSession.saveGeoLocation(MainActivity.this, InitParser.getCountryId(MainActivity.this, AppUtils.countryCode));
					if (AppUtils.countryCode.isEmpty()) {
						AppUtils.countryIsInServerList = false;
					}
					if (DomainUtils.isNetworkConnected(MainActivity.this)) {
						if (AppUtils.countryCode == null || AppUtils.countryCode.isEmpty()) {
							// A country missing from the list gets the dialog that logs the user
							// out. Any other empty code only shows the toast that the location
							// could not be detected.
							if (!AppUtils.countryIsInServerList) {
								showLocationAlertDialog(
										MainActivity.this,
										getString(R.string.str_app_not_contain_data_for_country)
								);
							} else {
								Toast.makeText(
										MainActivity.this,
										LanguageParser.getLanguageSpecificLabel(
												MainActivity.this,
												getString(R.string.str_unable_to_detect_location)
										),
										Toast.LENGTH_SHORT
								).show();
							}
						}
					} else {
						AppUtils.showAppCompactAlertDialog(
								MainActivity.this,
								LanguageParser.getLanguageSpecificLabel(
										MainActivity.this,
										getString(R.string.str_internet_connection_error)
								)
						);
					}
				} else {
					// Reached when the result bundle has no country code or an empty one.
					Toast.makeText(
							MainActivity.this,
							LanguageParser.getLanguageSpecificLabel(
									MainActivity.this,
									getString(R.string.str_unable_to_detect_location)
							),
							Toast.LENGTH_SHORT
					).show();
				}
			}
		}
	}
}
