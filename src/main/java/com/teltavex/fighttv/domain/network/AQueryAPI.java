/*
 * Sends one HTTP request through the AQuery library and passes its outcome to a NetworkCallback.
 * createAQueryConnection stores the callback and context in fields and adds device and session
 * headers depending on the target URL. It then sets a 15-second timeout, calls onPreExecute, and
 * sends the request as a JSON-body request, a parameter POST or a GET. The jsonCallback field
 * later reads those stored fields to report success through onPostExecute or failure through
 * onException. Headers and the callback live on the instance, so each request needs its own
 * instance, which NetworkAPIFactory supplies.
 */
package com.teltavex.fighttv.domain.network;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.DefaultErrorBundle;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AQueryAPI implements  NetworkAQueryAPIInterface  {

    private static final String TAG = "AQueryAPI";

    /**
     * Set by createAQueryConnection and read by jsonCallback when the response arrives.
     */
    private NetworkCallback _networkCallback;

    /**
     * Kept so jsonCallback can load error strings from resources after the request completes.
     */
    private Context mContext;

    /**
     * Package-private, so code outside this package gets instances through NetworkAPIFactory.
     */
    AQueryAPI() {
    }

    @Override
    public void createAQueryConnection(final Context context, String urlToRequest,
                                       final NetworkCallback networkCallback,
                                       Map<String, Object> param, int requestType)  {
        _networkCallback = networkCallback;

        AQuery _aQuery = new AQuery(context);
        mContext = context;

        //PUT ACCESS TOKEN HEADER TO REQUEST
        if (!urlToRequest.equalsIgnoreCase(context.getString(R.string.WS_BASE_URL)
                + context.getString(R.string.WS_INIT))) {
            // Every URL except the base URL plus WS_INIT gets the device ID header; the comparison
            // ignores case.
            jsonCallback.header("X-API-DEVICE-ID", TemplateSession.getDeviceId(context));
        }
        if (!urlToRequest.equalsIgnoreCase(context.getString(R.string.WS_BASE_URL)+
                context.getString(R.string.WS_AUTHENTICATE))) {
            // Session headers are skipped for the authenticate endpoint and whenever no token name
            // is stored; the token and client header names are read from the session rather than
            // fixed here.
            if (UserSession.getTokenName(mContext) != null) {
                jsonCallback.header(UserSession.getTokenName(mContext),UserSession.getAuthToken(mContext));
                jsonCallback.header(UserSession.getClientName(mContext), UserSession.getClientId(mContext));
                jsonCallback.header("X-API-CONSUMER-ID", UserSession.getCoreConsumerId(mContext));
            }
        }

        // Sets AQuery's global default timeout as well as this callback's own, both 15000 ms.
        AbstractAjaxCallback.setTimeout(15000);
        jsonCallback.timeout(15000);
        // Runs directly in this method, on the caller's thread, before the request is issued.
        _networkCallback.onPreExecute();
        if (param != null) {
            // 1: send the parameters as a JSON body
            if (requestType == Constants.METHOD_POST_JSON) {
                jsonCallback.header("Content-Type", "application/json; charset=utf-8");

                // AQuery treats the %entity key as the raw request body, so a map like {"a":1} is
                // sent as the JSON text {"a":1} and not as form fields.
                Map<String, Object> params = new HashMap<>();
                try {
                    params.put("%entity", new StringEntity(new JSONObject(param).toString()));
                } catch (UnsupportedEncodingException e) {
                    // If the entity cannot be built, params stays empty and the request still goes
                    // out, without a body.
                    e.printStackTrace();
                }

                // Only the one-time media purchase and consume-package URLs switch to PUT; every
                // other JSON request keeps AQuery's default POST.
                if (urlToRequest.equalsIgnoreCase(context.getString(R.string.WS_BASE_URL)
                        + context.getString(R.string.WS_PUT_ONETIME_MEDIA_PURCHASE)) ||
                        urlToRequest.equalsIgnoreCase(context.getString(R.string.WS_BASE_URL)
                                + context.getString(R.string.PUT_CONSUME_PACKAGE))) {
                    // AQuery PUT method
                    jsonCallback.method(AQuery.METHOD_PUT);
                }

                _aQuery.ajax(urlToRequest, params, String.class, jsonCallback);
            } else {
                // All other request types pass the map straight to AQuery as request parameters.
                _aQuery.ajax(urlToRequest, param,  String.class, jsonCallback);
            }
        } else {
            // With no parameters, the request is a GET.
            _aQuery.ajax(urlToRequest, String.class, jsonCallback);
        }

    }

    /**
     * One callback per instance; the headers and timeout set in createAQueryConnection accumulate
     * on it.
     */
    private final AjaxCallback<String> jsonCallback = new AjaxCallback<String>() {
        @Override
        public void callback(String url, String response, AjaxStatus status) {
            // Only HTTP 200 counts as success; any other code, including other 2xx codes, goes to
            // the error branch.
            if (status.getCode() == HttpURLConnection.HTTP_OK) {
                // Exceptions thrown by the caller's onPostExecute are caught here and reported
                // through onException, wrapped in a DefaultErrorBundle.
                try {
                    if (response != null) {
                        _networkCallback.onPostExecute(response);
                    } else {
                        _networkCallback.onPostExecute(null);
                    }
                } catch (Exception e) {
                    _networkCallback.onException(new DefaultErrorBundle(e));
                    e.printStackTrace();
                }
            } else  {
                if (status.getError() != null) {
                    // When AQuery supplies an error string, that text goes to onPostExecute as if
                    // it were a response body, not to onException.
                    _networkCallback.onPostExecute(status.getError());
                } else if (status.getCode() == Constants.CONNECTION_TIMEOUT_ERROR_CODE) {
                    // network error
                    DefaultErrorBundle defaultErrorBundle = new DefaultErrorBundle();
                    // Reached only when there is no error string and the status matches the
                    // project's timeout constant.
                    defaultErrorBundle.setErrorMessage(mContext.getResources().getString(R.string.connection_time_out_msg));
                    defaultErrorBundle.setErrorTitle(mContext.getResources().getString(R.string.connection_time_out_title));
                    _networkCallback.onException(defaultErrorBundle);
                } else {
                    // Any other non-200 status without an error string is reported as a generic
                    // server error.
                    DefaultErrorBundle defaultErrorBundle = new DefaultErrorBundle();
                    defaultErrorBundle.setErrorMessage(mContext.getResources().getString(R.string.server_error_msg));
                    defaultErrorBundle.setErrorTitle(mContext.getResources().getString(R.string.server_error_title));
                    _networkCallback.onException(defaultErrorBundle);

                }

            }

        }
    };

}
