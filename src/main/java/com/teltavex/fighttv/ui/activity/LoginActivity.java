/*
 * Runs the sign-in screen. Email and password are checked locally and posted to the authenticate
 * web service. A Facebook SDK login instead reads the user's name and email through a Graph
 * request and posts those. Both server replies go through a parser that fills UserSession,
 * requires subscription products, compares the server's preferred language with the locally chosen
 * one, and then opens MainActivity, an admin country picker, a language-mismatch dialog or the
 * registered-devices dialog. On each resume a location chain runs (permission, GPS switch,
 * provider fix), and AddressResultReceiver stores the country data that email sign-in needs. A
 * language picked from the picker downloads label JSON and relabels the views, and every network
 * call shares the single progressDialog field.
 */
package com.teltavex.fighttv.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.model.others.FacebookLoginModel;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.fragment.ChangePasswordDialogFragment;
import com.teltavex.fighttv.ui.fragment.CountrySelectionDialogFragment;
import com.teltavex.fighttv.ui.fragment.ForgotPasswordDialogFragment;
import com.teltavex.fighttv.ui.fragment.LanguageSelectionDialogFragment;
import com.teltavex.fighttv.ui.fragment.RegisteredDevicesDialogFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.utils.Validator;
import com.teltavex.fighttv.widget.CustomButton;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the forgot-password and language-picker listener interfaces, so those dialog
 * fragments call back into this activity through onSendVerificationCodeClicked and
 * onSaveLanguageClick.
 */
public class LoginActivity extends FragmentActivity implements ForgotPasswordDialogFragment.OnSendVerificationCodeListener, LanguageSelectionDialogFragment.SelectLanguageListener {
    private static final String TAG = "LoginActivity";
    /**
     * Width in milliseconds of the window in which a second back press exits; onBackPressed
     * compares it against back_pressed.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Static, so the time of the last back press survives this instance and carries over to any
     * later LoginActivity in the same process; it starts at 0.
     */
    private static long back_pressed;
    private TextView loginTitle;
    private TextView sign_in_with_email;
    private CustomButton btnFbLogin;
    private CustomButton btnGoogleLogin;
    private TextView forgotPassword;
    private EditText editTextEmail;
    private EditText editTextPassword;
    private Button btnSignIn;
    private Button btnSignUp;
    private TextView txtLoginTerms;
    private TextView txtLoginPrivacy;
    private BroadcastReceiver receiver;
    private FacebookLoginModel facebookLoginModel;
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    private CustomProgressDialog progressDialog;
    /**
     * Set while the activity is being constructed, so it is the activity itself; the
     * LanguageParser and UserSession calls use it as their context.
     */
    private Context context = this;
    private FragmentManager manager;
    /**
     * Filled once from the launching intent's JSON extra and handed to the language picker as a
     * parcelable array list.
     */
    private ArrayList<Language> languageList = new ArrayList<Language>();
    private LanguageSelectionDialogFragment languageSelectionDialog;
    /**
     * Set only when the server's preferred language differs from the local one; onContinueListener
     * fetches labels for it, and that dialog is shown only when this lookup gave a language with a
     * name.
     */
    private Language serverLang;
    /**
     * Raised by the login parsers on a language mismatch and consumed by
     * changeTheLabelsAccToLanguage, which then redirects to MainActivity; it stays raised until a
     * relabel actually runs.
     */
    private boolean languageMismatch = false;

    /**
     * Request code passed to AppUtils.requestPermission and matched again in
     * onRequestPermissionsResult.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 200;
    private LocationManager locationManager;
    /**
     * Created in onCreate with no Handler, so onReceiveResult runs on the thread that sends the
     * result rather than being posted to the main looper.
     */
    private AddressResultReceiver addressReceiver;
    /**
     * Keeps repeated onResume calls from stacking the "turn on location" dialog; both of its
     * buttons clear it again.
     */
    private boolean locationDialogShown = false;
    /**
     * Keeps repeated onResume calls from stacking the permission explanation dialog; it is cleared
     * only when a permission result with at least one entry arrives.
     */
    private boolean locationPermissionDialogShown = false;
    /**
     * Set true by either parser when the reply carries is_admin "Y", and never set back to false
     * in this class; it routes a successful login to the country picker instead of MainActivity.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation comes from a boolean resource, so resource qualifiers can lock different
        // devices to portrait or to landscape.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_login);

        // Must exist before onResume starts the location chain, because getLocation and the
        // location listener both hand it to AppUtils.getDeviceGeography.
        addressReceiver = new AddressResultReceiver(null);
        // AppUtils.getInstantCountryDetails is called only while the static country code is null
        // or empty; once any earlier step has filled it, this call is skipped.
        if (AppUtils.countryCode == null || AppUtils.countryCode.isEmpty()) {
            AppUtils.getInstantCountryDetails(this);
        }
        manager = getSupportFragmentManager();
        loginTitle = (TextView) findViewById(R.id.textViewChangePasswordTitleDescription);
        sign_in_with_email = (TextView) findViewById(R.id.sign_in_with_email);
        txtLoginTerms = (TextView) findViewById(R.id.txtLoginTerms);
        txtLoginPrivacy = (TextView) findViewById(R.id.txtLoginPrivacy);
        editTextEmail = (EditText) findViewById(R.id.editTextLoginEmail);
        editTextPassword = (EditText) findViewById(R.id.editTextLoginPassword);
        progressDialog = new CustomProgressDialog(this);

        btnSignUp = (Button) findViewById(R.id.buttonChangePasswordSubmit);
        btnSignIn = (Button) findViewById(R.id.signin_button);
        btnFbLogin = (CustomButton) findViewById(R.id.fb_login_button);
        btnGoogleLogin = (CustomButton) findViewById(R.id.google_login_button);
        // The visible custom button forwards the tap to the hidden SDK LoginButton, so the SDK
        // runs the login and reports back through callbackManager.
        btnFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.performClick();
            }
        });
        // The checks run in order and only the first failure is reported: email format, password
        // length, password rules, a stored geolocation, then connectivity. Only when all of them
        // pass does authenticateServiceCall run.
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Validator.isValidEmailAddress(editTextEmail.getText().toString())) {
                    editTextEmail.setError(LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_enter_email)));
                } else if (!Validator.isValidPasswordLength(editTextPassword.getText().toString())) {
                    editTextPassword.setError(LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_password_length)));
                } else if (!Validator.isValidPassword(editTextPassword.getText().toString())) {
                    editTextPassword.setError(LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_password_validation)));
                } else if (UserSession.getGeoLocation(context) == null || UserSession.getGeoLocation(context).isEmpty()) {
                    if (!AppUtils.countryIsInServerList) {
                        AppUtils.showAppCompactAlertDialog(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(LoginActivity.this, getString(R.string.str_data_not_available_for_country)));
                    } else {
                        AppUtils.showAppCompactAlertDialog(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(LoginActivity.this, getString(R.string.str_unable_to_detect_location)));
                    }
                } else if (DomainUtils.isNetworkConnected(LoginActivity.this)) {
                    authenticateServiceCall();
                } else {
                    AppUtils.showAppCompactAlertDialog(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_internet_connection_error)));
                }

            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //redirecting to Registration Screen
                Intent registrationIntent = new Intent(LoginActivity.this, WebBrowserActivity.class);
                // WebBrowserActivity receives a key, not a URL, in the "urlTerm" extra; the terms
                // and privacy links use the same pattern with their own keys.
                registrationIntent.putExtra("urlTerm", "registration_url");
                startActivity(registrationIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        //Facebook login
        facebookLoginModel = new FacebookLoginModel();
        // This manager only receives the SDK login result if onActivityResult forwards each result
        // to it, as it does further down.
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.fb_sdk_login_button);
        loginButton.setBackgroundResource(R.drawable.facebook_login);
        // Only the email read permission is requested. If the user refuses it, the Graph reply has
        // no email and the login stops at the permission dialog below.
        loginButton.setReadPermissions("email");
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Stores the app id and user id from the access token right away. Name and email
                // arrive later in the asynchronous Graph callback, which is the only place
                // authenticateFB is started.
                Log.d("Login Facebook", "Response->" + loginResult.getAccessToken().getUserId());

                facebookLoginModel.setFbAppID(loginResult.getAccessToken().getApplicationId());
                facebookLoginModel.setFbUserID(loginResult.getAccessToken().getUserId());

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject json, GraphResponse response) {

                                // A Graph error is only logged, so the progress dialog never
                                // appears and the user gets no message.
                                if (response.getError() != null) {
                                    // handle error
                                    Log.e("FB Response Error :", response.getError().toString());
                                } else {
                                    Log.d("FaceBook Response :", String.valueOf(json));
                                    facebookLoginModel.setFbUserName(json.optString("name"));
                                    facebookLoginModel.setFbEmail(json.optString("email"));
                                    // optString returns an empty string when "email" is absent,
                                    // and this branch catches that case. Its dialog text is the
                                    // raw string resource and does not go through LanguageParser
                                    // like most other messages.
                                    if (!json.optString("email").isEmpty()) {
                                        authenticateFB(facebookLoginModel);
                                    } else {
                                        AppUtils.showAppCompactAlertDialog(context, getString(R.string.facebook_email_permission));
                                    }

                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Five fields are requested, but the callback reads only name and email.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Cancelling the SDK login or an SDK error leaves the screen unchanged and shows
            // nothing.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }
        });
        forgotPassword = (TextView) findViewById(R.id.forgot_pwd);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag acts as a toggle. If a forgot-password dialog, or the change-password
                // dialog shown under the same tag, is already attached, a tap removes it instead
                // of opening a second one.
                Fragment frag = manager.findFragmentByTag("fragment_forgot_pwd");
                if (frag != null) {
                    // Fragment exists with same tag in FragmentManager
                    manager.beginTransaction().remove(frag).commit();
                } else {
                    ForgotPasswordDialogFragment forgotPwdDialog = new ForgotPasswordDialogFragment();
                    forgotPwdDialog.show(manager, "fragment_forgot_pwd");
                }
            }
        });

        //Check LanguageFile exists or not
        if (UserSession.getLanguageLabelsJSON(this) != null && !UserSession.getLanguageLabelsJSON(this).equalsIgnoreCase(""))
            changeTheLabelsAccToLanguage();//Change the label according to language selection

        txtLoginPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every key is sent empty because this event belongs to no media item. episodeid
                // is put twice, and the second put overwrites the first with the same value, so
                // the map holds 13 entries.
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
                // The event is logged before the page opens, and nothing waits for the logging
                // call.
                NetworkAuthCalls.activityLogger(LoginActivity.this, "VIEW_PRIVACY_POLICY", param);

                //opening privacy policy
                Intent privacyIntent = new Intent(LoginActivity.this, WebBrowserActivity.class);
                privacyIntent.putExtra("urlTerm", "privacypolicy_url");
                startActivity(privacyIntent);
            }
        });
        txtLoginTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                NetworkAuthCalls.activityLogger(LoginActivity.this, "VIEW_TERMS", param);
                Intent termsIntent = new Intent(LoginActivity.this, WebBrowserActivity.class);
                termsIntent.putExtra("urlTerm", "termsandconditions_url");
                startActivity(termsIntent);
            }
        });
        // First start: the language list the splash passed opens the language picker.
        if (savedInstanceState == null) getLanguageListPassed();
    }

    /**
     * Does nothing for the rest of the process once the user has denied location, because
     * AppUtils.locationDeniedByUser is static. On runtime-permission platforms, if either fine or
     * coarse location is missing, one explanation dialog is shown and its OK button makes the
     * request; otherwise the chain moves on to checkLocationON.
     */
    private void checkForLocationPermissions() {
        if (!AppUtils.locationDeniedByUser) {
            if (AppUtils.allowRuntimePermissions()) {
                List<String> revokedPermissions = AppUtils.checkForPermissions(this
                        , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                if (revokedPermissions.size() > 0) {
                    if (!locationPermissionDialogShown) {
                        locationPermissionDialogShown = true;
                        // The message is the permission string formatted with the app name. Unlike
                        // the other dialogs here, it is not passed through LanguageParser.
                        AppUtils.showAppCompactAlertDialog(this, getString(R.string.str_location_permission_required, getString(R.string.app_name)),
                                getString(R.string.ok_txt),
                                locationPermissionAskListener, null, null);
                    }
                } else {//Location permission granted
                    checkLocationON();
                }
            } else
                checkLocationON();
        }
    }

    /**
     * Needs a network connection and checks only the GPS provider's switch. If GPS is off, the
     * user is asked once to open the location settings; if it is on, getLocationFromGPS runs. With
     * no connection, an internet error dialog is shown instead.
     */
    private void checkLocationON() {
        if (!AppUtils.locationDeniedByUser) {
            //Check if network is connected
            if (DomainUtils.isNetworkConnected(this)) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (!locationDialogShown) {
                        locationDialogShown = true;
                        AppUtils.showAppCompactAlertDialog(this,
                                LanguageParser.getLanguageSpecificLabel(this, getString(R.string.str_location_needs_to_be_activated)),
                                LanguageParser.getLanguageSpecificLabel(this, getString(R.string.str_yes)), locationONListener,
                                LanguageParser.getLanguageSpecificLabel(this, getString(R.string.str_no)), locationONcancelListener);
                    }
                } else {
                    if (DomainUtils.isNetworkConnected(this)) {
                        getLocationFromGPS();
                    }
                }
            } else {
                AppUtils.showAppCompactAlertDialog(this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_internet_connection_error)));
            }
        }
    }

    /**
     * OK on the explanation dialog: askedPermission requests whatever is still missing, and the
     * answer arrives in onRequestPermissionsResult. If nothing is missing by then, for example
     * because the grant happened in settings, the chain continues directly.
     */
    private DialogInterface.OnClickListener locationPermissionAskListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!askedPermission()) {//Permissions already granted
                checkLocationON();
            }
        }
    };

    /**
     * Opens the system location settings and clears the flag, so the onResume after returning
     * re-runs the check and can ask again if GPS is still off.
     */
    private DialogInterface.OnClickListener locationONListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            locationDialogShown = false;
            dialog.dismiss();
        }
    };

    /**
     * Declining only clears the flag; the dialog comes back on the next onResume while GPS stays
     * off.
     */
    private DialogInterface.OnClickListener locationONcancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            locationDialogShown = false;
            dialog.dismiss();
        }
    };

    /**
     * Returns true only when it actually issued a request. The list of missing permissions is
     * copied into an array because requestPermission takes a String array.
     */
    private boolean askedPermission() {

        boolean asked = false;
        List<String> revokedPermissions = AppUtils.checkForPermissions(this
                , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        if (revokedPermissions.size() > 0) {//Location permission not granted
            String[] permissions = new String[revokedPermissions.size()];
            for (int i = 0; i < revokedPermissions.size(); i++) {
                permissions[i] = revokedPermissions.get(i);
            }
            AppUtils.requestPermission(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
            asked = true;
        }
        return asked;
    }

    /**
     * Tries the GPS provider first and the network provider only when GPS is disabled. When
     * neither is enabled, geography is resolved with a null location so AppUtils can still try to
     * determine the country.
     */
    private void getLocationFromGPS() {
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean gpsEnabled = getLocation(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            // try network provider
            boolean networkEnabled = getLocation(LocationManager.NETWORK_PROVIDER);
            if (!networkEnabled) {
                //No provider enabled, resolve geography without a location
                AppUtils.getDeviceGeography(this, addressReceiver, null);
            }
        }
    }

    /**
     * The first non-null fix sets the static locationGotFromGPS, resolves geography from that fix
     * and unregisters this listener, so each registration delivers at most one fix. Inside the
     * anonymous class, "this" is the listener itself.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                AppUtils.locationGotFromGPS = true;
                AppUtils.getDeviceGeography(LoginActivity.this, addressReceiver, location);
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
     * Returns whether the provider is enabled, not whether a location was found. An enabled
     * provider's last known fix, which may be null, goes to geography at once, and updates are
     * requested with zero time and distance so the first live fix arrives as soon as possible. A
     * SecurityException from a missing permission is caught on both calls, and the method still
     * returns true.
     */
    private boolean getLocation(String provider) {
        boolean enabled;
        // if the provider is enabled, use its last known location and listen for updates
        if (locationManager.isProviderEnabled(provider)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                AppUtils.getDeviceGeography(LoginActivity.this, addressReceiver, location);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            long MIN_TIME_FOR_UPDATE = 0L;
            long MIN_DISTANCE_FOR_UPDATE = 0L;
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, locationListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            enabled = true;
        } else {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Nulls locationManager after removing updates, so a later call does nothing. For example,
     * once a fix has arrived and stopped the listener, the onPause call skips the removal.
     */
    private void stopLocationListener(LocationListener listener) {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            locationManager = null;
        }
    }

    /**
     * Reads the language list JSON the launching activity put under "language_list_intent". addAll
     * appends to the existing list, and the picker opens only if parsing produced at least one
     * language.
     */
    private void getLanguageListPassed() {
        String language_list_json = getIntent().getStringExtra("language_list_intent");
        if (language_list_json != null) {
            languageList.addAll(LanguageParser.getLanguageList(language_list_json));
            if (languageList.size() != 0)
                showLanguageListOnUI();
        }

    }

    private void showLanguageListOnUI() {

        // Same tag toggle as the other dialogs: if a picker is already attached under this tag, it
        // is removed and no new one is shown.
        Fragment frag = manager.findFragmentByTag("fragment_language");
        if (frag != null) {
            // Fragment exists with same tag in FragmentManager
            manager.beginTransaction().remove(frag).commit();
        } else {
            languageSelectionDialog = new LanguageSelectionDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("language-list", languageList);
            languageSelectionDialog.setArguments(bundle);
            languageSelectionDialog.show(manager, "fragment_language");
        }
    }

    /**
     * Opened after a successful admin login in place of MainActivity, with the same tag toggle as
     * the other dialogs.
     */
    private void showCountryListOnUI() {
        Fragment frag = manager.findFragmentByTag("fragment_country");
        if (frag != null) {
            // Fragment exists with same tag in FragmentManager
            manager.beginTransaction().remove(frag).commit();
        } else {
            CountrySelectionDialogFragment countrySelectionDialogFragment = new CountrySelectionDialogFragment();
            countrySelectionDialogFragment.show(manager, "fragment_country");
        }
    }

    /**
     * Listens for two broadcast actions. A true authStatus finishes this activity, a false one
     * shows the server error, and the error action shows a dialog whose OK button finishes the
     * activity. The registration is followed at once by redirectToMainActivity, and onStop
     * unregisters it.
     */
    private void setAuthenticateReceiver() {
        try {
            //Register Receiver Here
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (intent.getAction().equals("com.teltavex.fighttv.app.android.action.broadcast")) {
                        if (intent.getBooleanExtra("authStatus", false)) {
                            finish();

                        } else {
                            LoginParser.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_internal_server_error)));

                        }
                    } else if (intent.getAction().equals("com.teltavex.fighttv.app.android.action.broadcast.error")) {
                        AppUtils.showAppCompactAlertDialog(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_internal_server_error))
                                , LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.ok_txt)), okListener, null, null);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.teltavex.fighttv.app.android.action.broadcast");
            filter.addAction("com.teltavex.fighttv.app.android.action.broadcast.error");
            registerReceiver(receiver, filter);
            redirectToMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Send Facebook login details to server and handle the response*/
    private void authenticateFB(FacebookLoginModel facebookLoginModel) {
        // Replaces the shared progressDialog with a new one; both network callbacks dismiss this
        // instance.
        progressDialog = CustomProgressDialog.show(this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.loading)), true, false);

        // No password is sent for a Facebook login. The server identifies the user by email, the
        // Facebook user id and authenticationmode FACEBOOK.
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(this));
        param.put("applicationid", facebookLoginModel.getFbAppID());
        param.put("geolocation", "0");
        param.put("email", facebookLoginModel.getFbEmail());
        param.put("facebookidentifier", facebookLoginModel.getFbUserID());
        param.put("basicauthenticate", "N");
        param.put("platformid", TemplateSession.getPlatformId(this));
        param.put("authenticationmode", "FACEBOOK");
        param.put("deviceName", DomainUtils.getDeviceName());
        param.put("devicemodel", DomainUtils.getDeviceModel());
        param.put("devicetimezone", AppUtils.getDeviceTimeZone());

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The endpoint URL is the base URL string resource followed directly by the authenticate
        // path resource.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_AUTHENTICATE);
        networkAPIInterface.createAQueryConnection(this, url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.d(TAG, "Response-authenticateFB received");
                parseFBAuthenticationJson(result);
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Concatenating with an empty string turns a null error message into the text
                // "null" instead of throwing.
                Toast.makeText(context, "" + errorBundle.getErrorMessage(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "getErrorMessage-authenticateFB->" + errorBundle.getErrorMessage());

            }
        }, param, Constants.METHOD_POST_PARAM);
    }

    //Service Call For Authentication
    public void authenticateServiceCall() {
        progressDialog = CustomProgressDialog.show(this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.loading)), true, false);
        String password = AppUtils.encryptPasswordSHA256(editTextPassword.getText().toString());
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(this));
        param.put("applicationid", "YOUR_APPLICATION_ID");
        param.put("geolocation", "0");
        param.put("email", editTextEmail.getText().toString());
        param.put("basicauthenticate", "N");
        param.put("password", password);
        param.put("platformid", TemplateSession.getPlatformId(this));
        param.put("authenticationmode", "TELTAVEX");
        param.put("supressdetailsflag", "N");
        param.put("devicename", DomainUtils.getDeviceName());
        param.put("devicemodel", DomainUtils.getDeviceModel());
        param.put("devicetimezone", AppUtils.getDeviceTimeZone());

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_AUTHENTICATE);
        networkAPIInterface.createAQueryConnection(this, url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.d(TAG, "Response received");
                // The USER_LOGIN event is logged after parsing whatever the outcome, so rejected
                // credentials and denied sessions are logged as well.
                parseAuthenticationJson(result);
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
                NetworkAuthCalls.activityLogger(LoginActivity.this, "USER_LOGIN", param);
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A transport failure shows the error bundle's message as is, without
                // LanguageParser lookup.
                AppUtils.showAppCompactAlertDialog(context, errorBundle.getErrorMessage());
            }
        }, param, Constants.METHOD_POST_PARAM);
    }

    /**
     * Unlike the email flow, this stores no consumer id or auth headers before the checks. A
     * session status other than SUCCESS stores the consumer id and opens the registered devices
     * dialog, as the email flow does.
     */
    private void parseFBAuthenticationJson(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            // When the reply has no "data" object, no branch runs and nothing is shown; the
            // progress dialog was already dismissed by the caller.
            JSONObject responseObject = mainObject.optJSONObject("data");
            if (responseObject != null) {

                if (responseObject.optString("authentication_status").equalsIgnoreCase("SUCCESS")) {
                    if (responseObject.optString("session_status").equalsIgnoreCase("SUCCESS")) {
                        //Checking subscription condition
                        JSONObject jsonObjectSubscriptionProducts = new JSONObject(result);
                        if (jsonObjectSubscriptionProducts.optJSONObject("data").optJSONArray("subscription_products").length() > 0) {
                            UserSession.setApplicationVersion(context, "1.0");
                            UserSession.setEmail(context, facebookLoginModel.getFbEmail());
                            UserSession.setPassword(context, AppUtils.encryptPasswordSHA256(editTextPassword.getText().toString()));
                            // This flow stores no consumer id itself before the check below, so
                            // the check sees whatever parseLoginDetails stored, or a value left by
                            // an earlier session.
                            LoginParser.parseLoginDetails(context, result);
                            if (UserSession.getConsumerId(this) != null) {
                                FightTVApplication application = (FightTVApplication) getApplicationContext();
                                application.getProfileDetails(this);
                            }//If consumerId not null

                            if(responseObject.optString("is_admin").equalsIgnoreCase("Y")){
                                isAdmin = true;
                                UserSession.setAdmin(this,isAdmin);
                            }
                            //Check the server preffered language with the user setting selected language
                            String prefLanguageFromServer = LoginParser.getPrefLanguageFromServer(context, result);
                            String prefLanguageSetByUser = null;
                            if (UserSession.getPreferredLanguage(context) != null)
                                prefLanguageSetByUser = UserSession.getPreferredLanguage(context).getLanguage_code();
                            if (prefLanguageFromServer != null && prefLanguageSetByUser != null &&
                                    !prefLanguageFromServer.equalsIgnoreCase(prefLanguageSetByUser)) {
                                languageMismatch = true;
                                String language_list_json = UserSession.getLanguageListJSON(this);
                                serverLang = LanguageParser.getLanguageFromCode(language_list_json, prefLanguageFromServer);
                                String serverLangName = "";
                                if (serverLang != null) {
                                    serverLangName = serverLang.getLanguage_name();
                                }
                                if (serverLangName.equals(""))//If server lang name not found then set the user's selected language on the server
                                {
                                    setPrefLanguageOnServer(UserSession.getPreferredLanguage(this));
                                } else {
                                    // getPreferredLanguage cannot be null here, because
                                    // prefLanguageSetByUser was only set when it was non-null.
                                    String selectedLangName = UserSession.getPreferredLanguage(this).getLanguage_name();
                                    AppUtils.showAppCompactAlertDialog(this,
                                            getString(R.string.language_mismatch_msg, serverLangName, selectedLangName),
                                            serverLangName, onContinueListener, selectedLangName, onCancelListener);
                                }
                            } else {
                                if (isAdmin)
                                    showCountryListOnUI();
                                else
                                    redirectToMainActivity();
                            }
                        } else {
                            //Subscription Error
                            AppUtils.showAppCompactAlertDialog(this, getString(R.string.subscription_error));
                        }
                    } else {
                        //Session not granted, show the active sessions of this consumer
                        UserSession.setConsumerId(context, responseObject.optString("teltavex_consumerid"));
                        callActiveSessionsFragment();
                    }
                } else {
                    //Check the login attempts
                    if (responseObject.has("login_attempts_message")) {
                        AppUtils.showAppCompactAlertDialog(context, responseObject.optString("login_attempts_message"));
                    } else {
                        AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.user_not_registered)));
                        //Email not present in the system, redirecting to the registration page
                        Intent registrationIntent = new Intent(this, WebBrowserActivity.class);
                        registrationIntent.putExtra("urlTerm", "registration_url");
                        startActivity(registrationIntent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }

                }
            }
        } catch (Exception e) {
            // The catch takes any Exception, including JSON parse errors and the null dereference
            // in the subscription check.
            e.printStackTrace();
            AppUtils.showAppCompactAlertDialog(context, getString(R.string.str_internal_server_error));
        }
    }

    /**
     * Unlike the Facebook flow, successful authentication first stores the consumer id, core
     * consumer id, four auth header values and the admin flag, all before the session check. They
     * therefore persist even when the session is denied and the registered-devices dialog opens.
     * The subscription, language and redirect steps after that match the Facebook flow.
     */
    private void parseAuthenticationJson(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            JSONObject responseObject = mainObject.optJSONObject("data");
            if (responseObject != null) {

                if (responseObject.optString("authentication_status").equalsIgnoreCase("SUCCESS")) {
                    // set the consumer Id
                    UserSession.setConsumerId(context, responseObject.optString("teltavex_consumerid"));
                    // set the core consumer Id
                    UserSession.setCoreConsumerId(context, responseObject.optString("teltavex_core_consumerid"));
                    // optString turns each missing header field into an empty string, so
                    // setAuthHeaderInfo always receives four non-null strings.
                    UserSession.setAuthHeaderInfo(context, responseObject.optString("auth_client_id"), responseObject.optString("auth_token"), responseObject.optString("clientid_header"), responseObject.optString("authtoken_header"));

                    if(responseObject.optString("is_admin").equalsIgnoreCase("Y")){
                        isAdmin = true;
                        UserSession.setAdmin(this,isAdmin);
                    }

                    if (responseObject.optString("session_status").equalsIgnoreCase("SUCCESS")) {
                        //Checking subscription condition
                        JSONObject jsonObjectSubscriptionProducts = new JSONObject(result);

                        // An empty products array, for example "subscription_products": [], fails
                        // here and shows the subscription error, leaving the credentials unsaved.
                        if (jsonObjectSubscriptionProducts.optJSONObject("data").optJSONArray("subscription_products").length() > 0) {

                            //If sign in successfully, set user email and application version to session
                            UserSession.setApplicationVersion(context, "1.0");
                            // Email and password hash are saved only after a successful session
                            // and subscription, and the password is taken from the field a second
                            // time.
                            UserSession.setEmail(context, editTextEmail.getText().toString());
                            UserSession.setPassword(context, AppUtils.encryptPasswordSHA256(editTextPassword.getText().toString()));
                            LoginParser.parseLoginDetails(context, result);
                            if (UserSession.getConsumerId(this) != null) {
                                FightTVApplication application = (FightTVApplication) getApplicationContext();
                                application.getProfileDetails(this);
                            }//If consumerId not null

                            //Check the server preffered language with the user setting selected language
                            String prefLanguageFromServer = LoginParser.getPrefLanguageFromServer(context, result);
                            String prefLanguageSetByUser = null;
                            if (UserSession.getPreferredLanguage(context) != null)
                                prefLanguageSetByUser = UserSession.getPreferredLanguage(context).getLanguage_code();
                            if (prefLanguageFromServer != null && prefLanguageSetByUser != null &&
                                    !prefLanguageFromServer.equalsIgnoreCase(prefLanguageSetByUser)) {
                                languageMismatch = true;
                                String language_list_json = UserSession.getLanguageListJSON(this);
                                serverLang = LanguageParser.getLanguageFromCode(language_list_json, prefLanguageFromServer);
                                String serverLangName = "";
                                if (serverLang != null) {
                                    serverLangName = serverLang.getLanguage_name();
                                }
                                if (serverLangName.equals(""))//If server lang name not found then set the user's selected language on the server
                                {
                                    setPrefLanguageOnServer(UserSession.getPreferredLanguage(this));
                                } else {
                                    String selectedLangName = UserSession.getPreferredLanguage(this).getLanguage_name();
                                    AppUtils.showAppCompactAlertDialog(this,
                                            getString(R.string.language_mismatch_msg, serverLangName, selectedLangName),
                                            serverLangName, onContinueListener, selectedLangName, onCancelListener);
                                }
                            } else {
                                // Without a mismatch, or when either code is missing, the flow
                                // ends on the admin country picker or on MainActivity.
                                if (isAdmin)
                                    showCountryListOnUI();
                                else
                                    redirectToMainActivity();
                            }

                        } else {
                            //Subscription Error
                            AppUtils.showAppCompactAlertDialog(this, getString(R.string.subscription_error));
                        }
                    } else {
                        //Session not granted, show the active sessions
                        callActiveSessionsFragment();
                    }
                } else {
                    //Check the login attempts
                    if (responseObject.has("login_attempts_message")) {
                        AppUtils.showAppCompactAlertDialog(context, responseObject.optString("login_attempts_message"));
                    } else {
                        // For email logins an authentication failure without an attempts message
                        // is reported as invalid credentials, not as an unregistered user.
                        AppUtils.showAppCompactAlertDialog(context, getString(R.string.str_error_invalid_credentials));

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAppCompactAlertDialog(context, getString(R.string.str_internal_server_error));
        }
    }

    /**
     * Uses the same tag toggle as the other dialogs. If a devices dialog from an earlier denied
     * session is still attached, the next denied login removes it rather than showing a fresh one.
     */
    private void callActiveSessionsFragment() {
        Fragment frag = manager.findFragmentByTag("fragment_active_sessions");
        if (frag != null) {
            // Fragment exists with same tag in FragmentManager
            manager.beginTransaction().remove(frag).commit();
        } else {
            RegisteredDevicesDialogFragment activeSessionsFragment = new RegisteredDevicesDialogFragment();
            activeSessionsFragment.show(manager, "fragment_active_sessions");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding completes the Facebook SDK login; without it the FacebookCallback above
        // would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the forgot-password dialog and shows the change-password dialog under the same
     * "fragment_forgot_pwd" tag, so a later tap on the forgot link removes the change-password
     * dialog. The remove is committed before the show, so the two happen in that order.
     */
    @Override
    public void onSendVerificationCodeClicked(String phoneNumber) {
        //Display Change Password Dialog
        Fragment frag = manager.findFragmentByTag("fragment_forgot_pwd");
        if (frag != null) {
            // Fragment exists with same tag in FragmentManager
            manager.beginTransaction().remove(frag).commit();
        }
        ChangePasswordDialogFragment changePwdDialog = new ChangePasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        changePwdDialog.setArguments(args);
        changePwdDialog.show(manager, "fragment_forgot_pwd");
    }

    /**
     * Receives the result that AppUtils.getDeviceGeography sends back. Only the result code in
     * Constants.ADDRESS_RESULT_CODE is handled; any other code is ignored.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // 20 is the geocoder's success result
            if (resultCode == Constants.ADDRESS_RESULT_CODE) {
                // The raw "country_code" from the result is first stored as ISO code and name. If
                // it is non-empty, it is normalised through InitParser, and the country id is
                // saved as the geolocation that the sign-in button requires.
                AppUtils.countryCode = resultData.getString("country_code");
                UserSession.saveCountryCode(context, InitParser.getCountryISOCode(LoginActivity.this, AppUtils.countryCode));
                UserSession.saveCountryName(context, InitParser.getCountryName(LoginActivity.this, AppUtils.countryCode));
                if (AppUtils.countryCode != null && !AppUtils.countryCode.isEmpty()) {

                    AppUtils.countryCode = InitParser.getCountryISOCode(LoginActivity.this, AppUtils.countryCode);

                    UserSession.saveGeoLocation(context, InitParser.getCountryId(LoginActivity.this, AppUtils.countryCode));
                    UserSession.saveCountryCode(context, InitParser.getCountryISOCode(LoginActivity.this, AppUtils.countryCode));
                    UserSession.saveCountryName(context, InitParser.getCountryName(LoginActivity.this, AppUtils.countryCode));
                    // An ISO lookup that yields an empty code marks the country as outside the
                    // server list. This method never sets the flag back to true.
                    if (AppUtils.countryCode.isEmpty()) {
                        AppUtils.countryIsInServerList = false;
                    }
                    // Without a connection the internet error dialog appears even though the
                    // country data was already stored above.
                    if (DomainUtils.isNetworkConnected(LoginActivity.this)) {

                        if (AppUtils.countryCode == null || AppUtils.countryCode.isEmpty()) {
                            if (!AppUtils.countryIsInServerList) {
                                Log.d(TAG, "Data not available for your country");
                            } else {
                                Toast.makeText(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(LoginActivity.this, getString(R.string.str_unable_to_detect_location)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        AppUtils.showAppCompactAlertDialog(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_internet_connection_error)));
                    }
                } else {
                    Toast.makeText(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(LoginActivity.this, getString(R.string.str_unable_to_detect_location)), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * CLEAR_TOP reuses an existing MainActivity in the task, and finish() removes this screen so
     * back from MainActivity does not return to it. MainActivity receives the FromBack extra set
     * to true.
     */
    private void redirectToMainActivity() {
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("FromBack", true);
        startActivity(i);
        finish();
    }

    /**
     * Each view's default string resource is used as the key into the downloaded labels. When a
     * login's language mismatch led to this relabel, the method ends by opening MainActivity. For
     * example, Continue on the mismatch dialog leads to getLanguageLabelsFromServer, then here,
     * where the raised flag redirects; a picker choice without a mismatch stays on this screen.
     */
    private void changeTheLabelsAccToLanguage() {
        loginTitle.setText(AppUtils.toTitleCase(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.sing_in_your_fight_sport_acc))));
        btnFbLogin.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Sign_in_with_Facebook)));
        btnGoogleLogin.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Sign_in_with_Google)));
        sign_in_with_email.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Sign_in_with_Email)));
        btnSignIn.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Sign_In)));
        forgotPassword.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Forgot_Password)));
        btnSignUp.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Sign_Up)));
        txtLoginPrivacy.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Privacy_Policy)));
        txtLoginTerms.setText(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.Terms_Of_Use)));
        editTextEmail.setHint(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.email_hint)));
        editTextPassword.setHint(LanguageParser.getLanguageSpecificLabel(this, getString(R.string.password_hint)));
        if (languageMismatch) {
            languageMismatch = false;
            redirectToMainActivity();
        }

    }

    /**
     * The query string is appended directly to the labels endpoint resource. For the default
     * English code no request is made: the language is saved, the stored labels are set to null,
     * and the relabel runs straight away.
     */
    private void getLanguageLabelsFromServer(final Language language) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        StringBuilder url = new StringBuilder(getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_LANGUAGE_LABELS));
        url.append("langcode=").append(language.getLanguage_code());
        url.append("&langresfile=").append(language.getRsrc_bundle_path());
        // The comparison ignores case, so either case of the default ISO code resource skips the
        // download.
        if (language.getLanguage_code().equalsIgnoreCase(getString(R.string.default_english_ISO_code))) {
            UserSession.setPreferredLanguage(this, language);
            UserSession.saveLanguageLabelsJSON(this, null);
            try {
                // languageSelectionDialog is null when the picker was not shown on this screen;
                // the catch absorbs the exception.
                languageSelectionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            changeTheLabelsAccToLanguage();

        } else
            networkAPIInterface.createAQueryConnection(this, url.toString(), new NetworkCallback() {
                @Override
                public void onPreExecute() {
                    // Here the progress dialog is opened in onPreExecute, not before the call as
                    // in the login requests.
                    progressDialog = CustomProgressDialog.show(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.please_wait)), true, false);
                }

                @Override
                public void onPostExecute(String result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        if (result != null) {
                            JSONObject mainObject = new JSONObject(result);
                            // getJSONObject throws when "data" is missing. The JSONException is
                            // caught and only printed, so neither the language nor the labels
                            // change.
                            JSONObject bodyObject = mainObject.getJSONObject("data");
                            if (bodyObject != null) {
                                UserSession.setPreferredLanguage(LoginActivity.this, language);
                                // The whole reply is stored as label JSON, not just its data
                                // object, before the picker is dismissed and the views are
                                // relabeled.
                                UserSession.saveLanguageLabelsJSON(LoginActivity.this, result);
                                try {
                                    languageSelectionDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                changeTheLabelsAccToLanguage();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(ErrorBundle errorBundle) {
                    // A failed label download only logs and closes the progress dialog; the picker
                    // stays open, so the user can pick again.
                    Log.d("Error", errorBundle.getErrorMessage());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, null, 0);


    }

    /**
     * Called by the language picker's save action; nothing is sent when there is no connection.
     */
    @Override
    public void onSaveLanguageClick(Language selectedLanguage) {
        if (DomainUtils.isNetworkConnected(this)) {

            getLanguageLabelsFromServer(selectedLanguage);

        } else {
            AppUtils.showAppCompactAlertDialog(this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_internet_connection_error)));
        }
    }

    /**
     * Used only by the broadcast error dialog, where OK closes this activity.
     */
    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Success requires Status "true" and the message "Updation successful", both compared ignoring
     * case. Only then are the labels fetched; any other answer shows the language error.
     */
    private void setPrefLanguageOnServer(final Language preferredLanguage) {
        Map<String, Object> param = new HashMap<>();
        // The consumer id comes from the session, which the login parser filled just before a
        // mismatch can lead here. A null language code is sent as an empty string.
        param.put("consumerid", UserSession.getConsumerId(this));
        param.put("preferredlanguage", preferredLanguage.getLanguage_code() != null ? preferredLanguage.getLanguage_code() : "");
        param.put("businessunitid", TemplateSession.getBusinessId(this));

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_CHANGE_CONSUMER_PREF_LANGUAGE);
        networkAPIInterface.createAQueryConnection(this, url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                progressDialog = CustomProgressDialog.show(LoginActivity.this, getString(R.string.please_wait), true, false);
            }

            @Override
            public void onPostExecute(String result) {
                Log.d("setPrefLanguageOnServer", "Response received");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        // The authorization headers are parsed before "data" is read, so refreshed
                        // tokens are stored even when the update itself fails. optJSONObject hands
                        // parseAuthenticationInfo null when the object is absent.
                        LoginParser.parseAuthenticationInfo(LoginActivity.this, mainObj.optJSONObject("authorization_headers"));
                        JSONObject obj = mainObj.getJSONObject("data");
                        // getString throws if "Status" or "message" is missing. The catch below
                        // then shows the same language error toast as a rejected update.
                        String status = obj.getString("Status");
                        String message = obj.getString("message");
                        if (status.equalsIgnoreCase("true") && message.equalsIgnoreCase("Updation successful")) {
                            //if Internet connected get the Labels
                            if (DomainUtils.isNetworkConnected(LoginActivity.this)) {
                                getLanguageLabelsFromServer(preferredLanguage);
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                AppUtils.showAppCompactAlertDialog(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_internet_connection_error)));
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.error_in_setting_language)), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.error_in_setting_language)), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.error_in_setting_language)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // A transport failure here closes the progress dialog without any message, and the
                // mismatch flag stays raised.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, param, Constants.METHOD_POST_PARAM);
    }

    /**
     * Continue adopts the server's language. serverLang is non-null here because this dialog is
     * shown only after the name lookup succeeded.
     */
    private DialogInterface.OnClickListener onContinueListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // It will go to mainActivity for changing the UI
            if (DomainUtils.isNetworkConnected(LoginActivity.this)) {
                // Only after these labels arrive and the views are relabeled does the raised
                // mismatch flag send the user to MainActivity.
                getLanguageLabelsFromServer(serverLang);
            } else {
                AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_internet_connection_error)));
            }

        }
    };


    /**
     * Keeps the locally chosen language. The server is told about it first, and the labels are
     * fetched only after the server confirms the update.
     */
    private DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (DomainUtils.isNetworkConnected(LoginActivity.this)) {
                // setPrefLanguageOnServer shows its own progress dialog.
                setPrefLanguageOnServer(UserSession.getPreferredLanguage(LoginActivity.this));
            } else {
                AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, getString(R.string.str_internet_connection_error)));
            }
        }
    };

    /**
     * Only the first grant result decides the outcome. The request array was built from the
     * missing permissions in fine-then-coarse order, so that is fine location when it was missing.
     * For example, with coarse granted and fine missing, the request is [FINE] and grantResults[0]
     * answers it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                // An empty result, as from an interrupted request, changes nothing; the
                // explanation-dialog flag then stays set, so that dialog is not shown again by
                // this instance.
                if (grantResults.length > 0) {
                    locationPermissionDialogShown = false;
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (locationAccepted) {
                        AppUtils.locationDeniedByUser = false;
                        checkLocationON();
                    } else {
                        // Denial sets the static flag, which makes checkForLocationPermissions and
                        // checkLocationON return early for the rest of the process.
                        AppUtils.locationDeniedByUser = true;
                    }
                }
                break;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is not in front; onResume starts the chain again
        // if the country is still unknown.
        stopLocationListener(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chain runs unless a live fix has already arrived and yielded a country code. For
        // example, after a fix that geocoded to an empty code, it runs again on every resume.
        if (!AppUtils.locationGotFromGPS) {
            checkForLocationPermissions();
        } else {
            if (AppUtils.countryCode == null || AppUtils.countryCode.isEmpty()) {
                checkForLocationPermissions();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver field is never cleared, so a second unregister of the same receiver throws;
        // the catch absorbs that.
        if (receiver != null)
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onBackPressed() {
        // Worked example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
        // ms exits, since 10000 + 2000 > 11500. A press at 12500 ms instead shows the toast again
        // and stores 12500.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } else {
            Toast.makeText(getBaseContext(), LanguageParser.getLanguageSpecificLabel(this, getString(R.string.press_back_again_for_exit)), Toast.LENGTH_SHORT).show();
        }
        // The timestamp is updated on every press, so each toast opens a fresh two-second window.
        back_pressed = System.currentTimeMillis();


    }

}
