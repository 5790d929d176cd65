/*
 * Runs the launch screen: it plays a fade animation, fetches the initial configuration, stores it,
 * and then picks the next screen. The path runs from onCreate to initServiceCall. Its callback
 * saves template, platform, geography, time-zone and link settings plus temporary credentials,
 * then calls callLanguageListService. If no preferred language is saved, getLanguageList requests
 * the list with those temporary credentials and routes at once; otherwise callTimeExecution waits
 * SPLASH_TIME_OUT before routing. checkConditions opens MainActivity or LoginActivity, and every
 * failure shows a dialog whose button closes the app through exitFromAppListener.
 */
package com.teltavex.fighttv.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.utils.AppUtils;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    private ImageView imageViewSplashAnimation;
    private static final String TAG = "SplashScreenActivity";
    private final Context context = this;
    private final int PERMISSION_ALL = 1;
    private List<Language> languageList = new ArrayList<>();
    /**
     * Stays null unless getLanguageList succeeds. checkConditions always forwards it as an extra,
     * so the delayed path passes null.
     */
    private String language_list_json = null;
    /**
     * Filled from user_credentials in the init response and sent as headers by getLanguageList;
     * each stays an empty string when the response carries no credentials.
     */
    private String tempAuthToken = "", tempConsumerID = "", tempDeviceID = "";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The connectivity check below runs before any request; when offline, only the exit dialog
        // appears and nothing is fetched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getSupportActionBar().hide();

        imageViewSplashAnimation = (ImageView) findViewById(R.id.imageViewSplashAnimation);
        // fade_animation is cast to AnimationDrawable after being set as the background, so the
        // resource has to be a frame animation or the cast throws.
        imageViewSplashAnimation.setBackgroundResource(R.drawable.fade_animation);
        AnimationDrawable anim = (AnimationDrawable) imageViewSplashAnimation.getBackground();
        anim.start();

        if (DomainUtils.isNetworkConnected(this))
            initServiceCall();
        else {
            AppUtils.showAppCompactAlertDialog(this, LanguageParser.getLanguageSpecificLabel(context,
                    getString(R.string.str_internet_connection_error)),
                    getString(R.string.ok_txt),
                    exitFromAppListener, null, null);
        }

        // The portrait_only resource flag picks the lock: true fixes portrait, and false allows
        // either landscape side as the sensor turns.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

    }

    /**
     * From Lollipop on, finishAndRemoveTask also removes the task from the recent list. Older
     * versions call finishAffinity, with any exception only logged. dismiss and finish then run on
     * both paths.
     */
    private DialogInterface.OnClickListener exitFromAppListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                try {
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
            finish();
        }
    };

    private void callTimeExecution() {

        // checkConditions runs after Constants.SPLASH_TIME_OUT milliseconds; this path is taken
        // only when a preferred language is already saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                checkConditions();
            }
        }, Constants.SPLASH_TIME_OUT);

    }

    private void checkConditions() {
        // Needs both the stored logged-in flag and a consumer id. After logoutUser clears the file
        // both checks fail, and the login screen opens.
        Intent i;
        // Check if user is already logged in or not
        if (UserSession.isUserLoggedIn(this) && UserSession.getConsumerId(this) != null) {
            i = new Intent(this, MainActivity.class);
        } else {
            i = new Intent(this, LoginActivity.class);
        }
        i.putExtra("language_list_intent", language_list_json);
        startActivity(i);
        // Finishing removes the splash screen from the back stack, so pressing back from the next
        // screen does not return here.
        finish();
    }

    private void initServiceCall() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The init URL is built from two string resources and requested with GET, with no extra
        // parameters.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_INIT);

        networkAPIInterface.createAQueryConnection(this, url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                Log.d(TAG, "InitService-Response-->" + result);

                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // optJSONObject returns null when data is missing, and the next line then
                        // throws, which lands in the catch that shows the server error dialog.
                        JSONObject data = object.optJSONObject("data");

                        JSONObject template_info = data.optJSONObject("template_info");
                        // template_info is optional; when it is absent, no template values or
                        // business id are stored from this response.
                        if (template_info != null) {
                            TemplateSession.createTemplateSession(context, template_info.getString("template_id"),
                                    template_info.getString("template_name"), template_info.getString("template_desc"),
                                    template_info.getString("bus_id"));
                            // The hook collection is stored only when it is an array, wrapped in
                            // an object under the same key, so [a,b] is saved as
                            // {"block_hook_collection":[a,b]}.
                            if (template_info.opt("block_hook_collection") instanceof JSONArray) {

                                JSONObject hook = new JSONObject();
                                hook.put("block_hook_collection", template_info.getJSONArray("block_hook_collection"));
                                TemplateSession.setBlockHookCollection(context, hook.toString());
                            }
                        }

                        JSONArray platform_list = data.optJSONArray("platform_list");
                        // Each entry whose platformName equals ALL, ignoring case, sets the
                        // platform id, so with several such entries the last one wins; a missing
                        // platform_list throws into the catch.
                        for (int i = 0; i < platform_list.length(); i++) {
                            JSONObject dataObject = platform_list.getJSONObject(i);
                            if (dataObject.optString("platformName").equalsIgnoreCase("ALL")) {
                                TemplateSession.setPlatformId(context, dataObject.optString("platformId"));
                            }
                        }

                        // geography_list and timezone_by_country are required, since getJSONArray
                        // throws when either is missing. Each is saved wrapped in an object under
                        // its own key.
                        JSONObject geographyResponse = new JSONObject();
                        geographyResponse.put("geography_list", data.getJSONArray("geography_list"));
                        TemplateSession.setGeographyList(context, geographyResponse.toString());

                        JSONObject timeZoneList = new JSONObject();
                        timeZoneList.put("timezone_by_country", data.getJSONArray("timezone_by_country"));
                        TemplateSession.setTimeZoneList(context, timeZoneList.toString());

                        // optString gives an empty string for any absent field, so these links can
                        // be saved as empty values without raising an error.
                        TemplateSession.setBaseVideoUrl(context, data.optString("base_video_url"));

                        TemplateSession.setRegistrationUrl(context, data.optString("registration_url"));

                        TemplateSession.setTermConditionUrl(context, data.optString("termsandconditions_url"));

                        TemplateSession.setPrivacyUrl(context, data.optString("privacypolicy_url"));

                        TemplateSession.setForgotPasswordUrl(context, data.optString("forgotpassword_url"));

                        TemplateSession.setFaqUrl(context, data.optString("faq_url"));

                        TemplateSession.setFeedbackUrl(context, data.optString("feedback_url"));

                        //anonymous user credentials used for the language list request
                        JSONObject userCredentials = (JSONObject) data.opt("user_credentials");
                        // The cast is unchecked: a user_credentials that is not an object throws
                        // into the catch, and when it is absent the temporary fields keep their
                        // empty defaults.
                        if (userCredentials != null) {
                            tempConsumerID = userCredentials.optString("consumerid");
                            tempAuthToken = userCredentials.optString("token");
                            tempDeviceID = userCredentials.optString("deviceid");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showAppCompactAlertDialog(SplashScreenActivity.this, getString(R.string.str_internal_server_error),
                                getString(R.string.ok_txt),
                                exitFromAppListener, null, null);
                        // Returning here stops the chain, so callLanguageListService does not run
                        // after a failed parse.
                        return;
                    }

                    // Reached only when every required field above was parsed and stored without
                    // an exception.
                    callLanguageListService();
                } else {
                    AppUtils.showAppCompactAlertDialog(SplashScreenActivity.this, getString(R.string.str_internal_server_error),
                            getString(R.string.ok_txt),
                            exitFromAppListener, null, null);
                }


            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // Network-level failures get the same exit-only dialog as a bad response, so there
                // is no retry path from this screen.
                AppUtils.showAppCompactAlertDialog(SplashScreenActivity.this, getString(R.string.server_error_msg),
                        getString(R.string.ok_txt),
                        exitFromAppListener, null, null);
            }
        }, null, Constants.METHOD_GET);
    }

    private void callLanguageListService() {

        // Connectivity is checked again here, since the init request ran in between.
        if (DomainUtils.isNetworkConnected(this)) {

            // The business id comes from the bus_id that createTemplateSession stores. Without it
            // the language list cannot be requested, so a dialog ends the app.
            if (TemplateSession.getBusinessId(this) != null && !TemplateSession.getBusinessId(this).isEmpty()) {

                Language pref_language = UserSession.getPreferredLanguage(this);

                // A null result means no language has been stored yet, which triggers the list
                // request; a saved language skips the request and only waits out the splash delay.
                if (pref_language == null)
                    getLanguageList();
                else {
                    callTimeExecution();
                }
            } else {
                AppUtils.showAppCompactAlertDialog(this, getString(R.string.server_error_msg),
                        getString(R.string.ok_txt),
                        exitFromAppListener, null, null);
            }
        } else {
            AppUtils.showAppCompactAlertDialog(this, LanguageParser.getLanguageSpecificLabel(context,
                    getString(R.string.str_internet_connection_error)),
                    LanguageParser.getLanguageSpecificLabel(context,
                            getString(R.string.ok_txt)),
                    exitFromAppListener, null, null);
        }

    }

    private void getLanguageList() {
        StringBuilder url = new StringBuilder(getString(R.string.WS_BASE_URL) + getString(R.string.WS_LANGUAGE_LIST));
        // businessunit=<id> is appended directly after WS_LANGUAGE_LIST, so any ? or & separator
        // has to come from that resource string.
        url.append("businessunit=" + TemplateSession.getBusinessId(this));


        AjaxCallback<String> jsonCallback = new AjaxCallback<String>() {
            @Override
            public void callback(String url, String jsonObject, AjaxStatus status) {
                Log.d(TAG, "GetLanguageList-URL-->" + url);
                Log.d(TAG, "GetLanguageList-Response-->" + jsonObject);

                // Only HTTP 200 with a non-null body counts as success. The body is saved to the
                // language file and routing happens at once, with no splash delay.
                if (status.getCode() == HttpURLConnection.HTTP_OK) {
                    if (jsonObject != null) {

                        language_list_json = jsonObject;
                        UserSession.saveLanguageListJSON(SplashScreenActivity.this, language_list_json);
                        checkConditions();

                    } else {
                        AppUtils.showAppCompactAlertDialog(SplashScreenActivity.this, getString(R.string.server_error_msg),
                                getString(R.string.ok_txt),
                                exitFromAppListener, null, null);
                    }
                } else {
                    AppUtils.showAppCompactAlertDialog(SplashScreenActivity.this, getString(R.string.server_error_msg),
                            getString(R.string.ok_txt),
                            exitFromAppListener, null, null);
                }
            }
        };

        AQuery aQuery = new AQuery(this);
        // The request is sent with the temporary credentials from the init response, not with the
        // stored user session, so it also works before any login.
        jsonCallback.header("X-API-TOKEN", tempAuthToken).header("X-API-CONSUMER-ID", tempConsumerID)
                .header("X-API-DEVICE-ID", tempDeviceID).header("X-API-CLIENT-ID", "YOUR_API_CLIENT_ID");
        Log.d(TAG, "X-API-CONSUMER-ID-> " + tempConsumerID);
        Log.d(TAG, "X-API-DEVICE-ID-> " + tempDeviceID);
        // The request runs asynchronously, and the callback above handles both success and
        // failure.
        aQuery.ajax(url.toString(), String.class, jsonCallback);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Computes a SHA digest of each signing certificate of the package and logs it Base64-encoded;
     * every failure is only logged.
     */
    private void generateKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.teltavex.fighttv", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("hash key", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }
}
