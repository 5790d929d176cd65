/*
 * Static helpers that build request parameters from the stored user and template sessions and send
 * them through NetworkAPIFactory. tryBasicAuthenticate posts the stored credentials. It then
 * checks the authentication status, the session status and the subscription list in the reply,
 * saves login details on success, and reports the outcome to the app as a broadcast limited to
 * this app's package. activityLogger posts a transaction record as a JSON body stamped with
 * today's date. sessionLogout posts the platform session to the logout endpoint, and both of these
 * only log or ignore the reply. Each call returns before the server answers, because AQuery runs
 * requests asynchronously.
 */
package com.teltavex.fighttv.domain.network.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkAuthCalls {

    /**
     * Try to Basic Authenticate
     * @param context the used activity context
     */
    public static void tryBasicAuthenticate(final Context context) {

        String password = UserSession.getPassword(context);

        // Because this is the authenticate URL, AQueryAPI sends only the device ID header with it
        // and no session token headers.
        String url = context.getString(R.string.WS_BASE_URL) + context.getString(R.string.WS_AUTHENTICATE);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("applicationid", "APPLICATION_ID");
        param.put("geolocation", UserSession.getGeoLocation(context));
        param.put("email", UserSession.getEmail(context));
        param.put("basicauthenticate", "N");
        param.put("password", password);
        param.put("platformid", TemplateSession.getPlatformId(context));
        param.put("authenticationmode", "TELTAVEX");
        param.put("supressdetailsflag", "N");
        param.put("deviceName", DomainUtils.getDeviceName());
        param.put("devicemodel", DomainUtils.getDeviceModel());
        param.put("devicetimezone", AppUtils.getDeviceTimeZone());

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

        // Sent with METHOD_POST_PARAM, so AQueryAPI posts the map as request parameters rather
        // than as a JSON body.
        networkAPIInterface.createAQueryConnection(context, url, new NetworkCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(String response) {

                        // Non-200 replies that carry an AQuery error string also arrive here as
                        // response; if that text is not JSON of this shape, parsing throws into
                        // the catch below.
                        try {
                            // Both start out as failure and are overwritten only by the branches
                            // below.
                            boolean status = false;
                            String failureReason = "";

                            // A null response, or one without a data object, throws here or on the
                            // next line, and the catch then sends the error broadcast.
                            JSONObject loginData = new JSONObject(response).optJSONObject("data");
                            // Success needs authentication_status and session_status both to be
                            // SUCCESS, ignoring case, plus a non-empty subscription_products
                            // array. For example, two SUCCESS values with an empty array give
                            // status false and the subscription_error label. A missing key reads
                            // as an empty string and counts as failure.
                            if (loginData.optString("authentication_status").equalsIgnoreCase("SUCCESS")) {
                                if (loginData.optString("session_status").equalsIgnoreCase("SUCCESS")) {
                                    // A missing subscription_products array leaves subProductArray
                                    // null, so length() throws and the error broadcast is sent
                                    // instead of a failure reason.
                                    JSONArray subProductArray = loginData.optJSONArray("subscription_products");
                                    if (subProductArray.length() > 0) {
                                        status = true;
                                        // Login details are parsed only on full success, and
                                        // before the broadcast below is sent.
                                        LoginParser.parseLoginDetails(context, response);
                                    } else {
                                        // A session that succeeded with no subscriptions and a
                                        // failed session get the same localized subscription_error
                                        // message.
                                        failureReason = LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.subscription_error));
                                        status = false;
                                    }
                                } else {
                                    failureReason = LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.subscription_error));
                                    status = false;
                                }
                            } else {
                                // Only an authentication failure uses the server's own
                                // session_failure_reason text, which is read by parsing the
                                // response again.
                                failureReason = new JSONObject(response).optJSONObject("data").optString("session_failure_reason");
                                status = false;
                            }

                            // setPackage limits delivery to receivers in this app; the extras
                            // carry authStatus and session_failure_reason.
                            Intent intent = new Intent("com.teltavex.fighttv.app.android.action.broadcast");
                            intent.setPackage(context.getPackageName());
                            Bundle args = new Bundle();
                            args.putBoolean("authStatus", status);
                            args.putString("session_failure_reason", failureReason);
                            intent.putExtras(args);
                            context.sendBroadcast(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures send a separate error action with an empty bundle, so
                            // receivers get no status and no reason.
                            Intent intent = new Intent("com.teltavex.fighttv.app.android.action.broadcast.error");
                            intent.setPackage(context.getPackageName());
                            Bundle args = new Bundle();
                            intent.putExtras(args);
                            context.sendBroadcast(intent);

                        }
                    }

                    @Override
                    public void onException(ErrorBundle errorBundle) {
                        // Timeouts and server errors from AQueryAPI end up here and trigger the
                        // same error broadcast as a parse failure; the ErrorBundle's message is
                        // not passed on.
                        Intent intent = new Intent("com.teltavex.fighttv.app.android.action.broadcast.error");
                        intent.setPackage(context.getPackageName());
                        Bundle args = new Bundle();
                        intent.putExtras(args);
                        context.sendBroadcast(intent);
                    }
                },
                param,
                Constants.METHOD_POST_PARAM);

    }

    /**
     * Logs a user activity to the server
     * @param context the used activity context
     */
    public static void activityLogger(final Context context, String transactionCode, Map<String,String> values) {


        // dd-MMM-yyyy gives a two-digit day, a month abbreviation in the device's default locale
        // and a four-digit year; the device's default time zone decides which day is used.
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = Calendar.getInstance().getTime();
        String airingDate = dateFormat.format(date);

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = context.getString(R.string.WS_BASE_URL) + context.getString(R.string.WS_LOGGER);
        final Map<String, Object> param = new HashMap<>();
        // Caller values go in first, so a fixed key below with the same name, such as
        // businessunit, overwrites the caller's entry; a null map makes putAll throw before any
        // request is sent.
        param.putAll(values);
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("consumerid", UserSession.getConsumerId(context));
        param.put("transactioncode", transactionCode);
        param.put("trvscountrycode", UserSession.getGeoLocation(context));
        param.put("trvspltfrmcode", TemplateSession.getPlatformId(context));
        param.put("airingdate", airingDate);

        // Sent with METHOD_POST_JSON, so AQueryAPI turns the map into a JSON body and adds the
        // JSON content-type header.
        networkAPIInterface.createAQueryConnection(context, url, new NetworkCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(String response) {
                        Log.d("Logger", "Response->"+response);
                    }

                    // Failures are dropped; nothing is retried or reported to the caller.
                    @Override
                    public void onException(ErrorBundle errorBundle) {

                    }
                },
                param,
                Constants.METHOD_POST_JSON);

    }

    /**
     * Web service call for log out the session
     * @param context The Called activity context
     */
    public static void sessionLogout(final Context context) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // This is neither the init nor the authenticate URL, so AQueryAPI adds the device ID and,
        // when a token name is stored, the session token headers.
        String url = context.getString(R.string.WS_BASE_URL) + context.getString(R.string.WS_LOGOUT);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("consumerid", UserSession.getConsumerId(context));
        param.put("platformid", TemplateSession.getPlatformId(context));
        param.put("trivusconsumerplatformsessionid", UserSession.getPlatformSessionId(context));

        networkAPIInterface.createAQueryConnection(context, url, new NetworkCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    // The logout reply is ignored, and nothing in this method clears the locally
                    // stored session.
                    @Override
                    public void onPostExecute(String response) {

                    }

                    @Override
                    public void onException(ErrorBundle errorBundle) {

                    }
                },
                param,
                Constants.METHOD_POST_PARAM);
    }
}
