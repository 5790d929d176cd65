/*
 * Sets up app-wide services when the process starts: the Twitter SDK, a user agent for ExoPlayer
 * data source factories, a static application context and crash reporting. The data source
 * factories read the user agent that onCreate sets, so they are meant to be called after startup.
 * A pair of timer methods detects when the app has gone to the background: start schedules a task
 * that sets wasInBackground after 2000 ms, and stop cancels it and clears the flag.
 * getProfileDetails posts a consumer lookup and stores the parsed profile through UserSession.
 */
package com.teltavex.fighttv.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.teltavex.fighttv.BuildConfig;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.model.profile.ProfileDetails;
import com.teltavex.fighttv.parser.ProfileParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.utils.AppUtils;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * custom application class for the app
 */
@ReportsCrashes(
        mailTo = "crashreports@mail.example",
        mode = ReportingInteractionMode.TOAST,
        customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT},
        resToastText = R.string.toast_crash)

public class FightTVApplication extends Application {

    //variable declarations

    private TimerTask mActivityTransitionTimerTask;
    private Timer mActivityTransitionTimer;
    private static final String TAG = "FightTVApplication";
    // Set in onCreate; buildHttpDataSourceFactory passes it to every HTTP source it creates.
    protected String userAgent;
    private String geoLocation = "";
    // Static so getAppContext can be called without an instance; it returns null until onCreate
    // has run.
    private static Context context;
    // Set to true on the Timer's thread when the scheduled task fires, and set back to false by
    // stopActivityTransitionTimer.
    public boolean wasInBackground;

    //overridden methods

    @Override
    public void onCreate() {
        super.onCreate();
        // The consumer key and secret come from string resources, and the SDK is initialized
        // before any Twitter call can run.
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.CONSUMER_KEY), getString(R.string.CONSUMER_SECRET)))
                .debug(true)
                .build();
        Twitter.initialize(config);
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        context = getApplicationContext();
        // Reads the @ReportsCrashes annotation on this class, so a crash shows the toast_crash
        // text and reports the listed fields.
        ACRA.init(this);
    }

    //class methods

    public static Context getAppContext() {
        return context;
    }

    /**
     * get DataSourceFactory
     **/
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The default factory serves local URIs itself and sends http/https URIs to the HTTP
        // factory, and both share one bandwidth meter.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * get HttpDataSourceFactory
     **/
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Returns whether extension renderers should be used.
     **/
    public boolean useExtensionRenderers() {
        // True only for the build flavor named exactly "withExtensions".
        return "withExtensions".equals(BuildConfig.FLAVOR);
    }

    /**
     * method to used to start activity transition timer
     */
    public void startActivityTransitionTimer() {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                FightTVApplication.this.wasInBackground = true;
            }
        };

        // Example: start runs at 0 ms and the next screen calls stop at 500 ms, so the task is
        // cancelled and the flag stays false; with no stop call by 2000 ms, the flag becomes true.
        long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * method to used to stop activity transition timer
     */
    public void stopActivityTransitionTimer() {
        // The null checks let stop run safely before any start.
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        // Cleared even if the task already fired, so the flag only describes the time since the
        // last start.
        this.wasInBackground = false;
    }

    /**
     * method to used to get profile details
     *
     * @param context - context
     */
    public void getProfileDetails(final Context context) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        JSONObject obj = new JSONObject();
        try {
            // The single consumer id goes under key "0" and is sent as trivusconsumeridarray; if
            // the put throws, an empty object is sent.
            obj.put("0", UserSession.getCoreConsumerId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String profileUrl = getString(R.string.WS_BASE_URL) + "/core/consumer/getconsumer";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("activeFlag", "Y");
        param.put("getconsumerlifetimevalue", "N");
        param.put("trivusconsumeridarray", obj);

        Map<String, Object> params = new HashMap<>();
        try {
            // The whole map, including the nested JSON object, is serialized once and passed under
            // "%entity"; on an encoding failure the request goes out with no entity.
            params.put("%entity", new StringEntity((new JSONObject(param)).toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // METHOD_POST_PARAM (0) tells the network layer to POST the params map.
        networkAPIInterface.createAQueryConnection(context, profileUrl, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                try {
                    Log.d(TAG, "Response-> Profile " + result);
                    // Any parse error is caught below, so nothing is saved and the previous
                    // profile stays.
                    JSONObject jsonObject = new JSONObject(result);
                    ProfileDetails profileDetails = ProfileParser.getProfileDetails(jsonObject);
                    addProfileDataToPref(context, profileDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // Network failures show the error message in a dialog on the caller's context.
                AppUtils.showAppCompactAlertDialog(context, errorBundle.getErrorMessage());
            }
        }, params, Constants.METHOD_POST_PARAM);
    }

    /**
     * method to used to add profile details to shared pref
     *
     * @param context        -  context
     * @param profileDetails - profile details
     */
    private void addProfileDataToPref(Context context, ProfileDetails profileDetails) {
        // A null parse result leaves the stored profile unchanged.
        if (profileDetails != null) {
            UserSession.saveProfileObj(context, profileDetails);
            // Reads the object back from UserSession to log the saved first name.
            Log.d("---addProfileDataToPref", UserSession.getProfileObj(context).getCnsmrFirstName());
        }
    }
}
