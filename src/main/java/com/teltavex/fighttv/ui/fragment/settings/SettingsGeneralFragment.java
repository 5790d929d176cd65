/*
 * Shows the general settings screen: translated labels, five notification switches and a list of
 * languages to pick from. When the view is created and the device is online, one progress dialog
 * is opened and kept through two chained requests. The first request returns temporary
 * credentials, which are sent as headers on the second request for the business unit's language
 * list. That list is cached in UserSession as raw JSON and parsed into languageList, the same list
 * object the adapter shows. Picking a different language posts it to the server. On success the
 * labels for it are fetched (English instead clears the stored labels) and the static listener is
 * told; on failure the earlier choice is written back and re-marked. The fields progressDialog,
 * userSelectedLanguage and its backup are shared across these asynchronous callbacks.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.adapter.ChangeLanguageAdapter;
import com.teltavex.fighttv.ui.fragment.BaseFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsGeneralFragment extends BaseFragment implements ChangeLanguageAdapter.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private final String TAG = "SettingsGeneralFragment";
    /**
     * Stays null until the language-list request returns HTTP 200, because only that callback
     * calls setLanguageAdapter; onGettingLanguageList and onLanguageSetFailed call
     * notifyDataSetChanged on it.
     */
    ChangeLanguageAdapter changeLanguageAdapter;
    private TextView txt_general, txt_notifications, txt_news, txt_direct_msg, txt_connection_invitation, txt_upcoming_payments, txt_upgrades_n_offers, txt_language;
    private SwitchButton switch_btn_news, switch_btn_direct_msg, switch_btn_connection_invitation, switch_btn_upcoming_payments, switch_btn_upgrades_n_offers;
    private RecyclerView recyclerview_language;
    private List<Language> languageList;
    /**
     * userSelectedLanguage is set by matchSelectedLanguage and by onItemSelected. The backup holds
     * the choice in effect when the user tapped, so a failed server update can put it back.
     */
    private Language userSelectedLanguage, userSelectedLanguageBackup;
    /**
     * One dialog reference shared by the init, list, set-preference and label requests. Each
     * completion path dismisses whatever dialog this field points at when it runs.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance and set by the last newInstance call; it is
     * invoked only after a new language's labels are stored or cleared.
     */
    private static LanguageChangeListener languageChangeListener;
    /**
     * Filled from the init response and sent as X-API headers on the language-list request. They
     * stay empty strings until that response arrives, and optString also yields empty strings for
     * missing keys.
     */
    private String tempAuthToken = "", tempConsumerID = "", tempDeviceID = "";

    public SettingsGeneralFragment() {
    }

    /**
     * Stores the listener in the static field before the fragment exists; the arguments bundle is
     * left empty.
     */
    public static SettingsGeneralFragment newInstance(LanguageChangeListener langListener) {
        Log.d("SettingsGeneralFragment", "newInstance() called !!!!!!");
        languageChangeListener = langListener;
        SettingsGeneralFragment fragment = new SettingsGeneralFragment();
        android.os.Bundle args = new android.os.Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_new_general_fragment, container, false);

        // A fresh list is made on each view creation. Later clear and addAll calls change this
        // same object, so the adapter built on it sees them after a notify.
        languageList = new ArrayList<>();
        getViews(view);

        setTexts();
        setSwitchBtnListeners();

        // Only the online branch starts the request chain. Offline, an alert is shown, no adapter
        // is attached and the language list stays empty.
        if (DomainUtils.isNetworkConnected(getActivity())) {
            // Closes a dialog left from an earlier view creation before the shared field is
            // pointed at a new one.
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.please_wait)), true, false);

            initServiceCall();
        } else {
            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
        }
        return view;
    }

    /**
     * Must run before setTexts and setSwitchBtnListeners, since both use the view fields it fills.
     */
    private void getViews(View view) {
        txt_general = (TextView) view.findViewById(R.id.txt_general);
        txt_notifications = (TextView) view.findViewById(R.id.txt_notifications);
        txt_news = (TextView) view.findViewById(R.id.txt_news);
        txt_direct_msg = (TextView) view.findViewById(R.id.txt_direct_msg);
        txt_connection_invitation = (TextView) view.findViewById(R.id.txt_connection_invitation);
        txt_upcoming_payments = (TextView) view.findViewById(R.id.txt_upcoming_payments);
        txt_upgrades_n_offers = (TextView) view.findViewById(R.id.txt_upgrades_n_offers);
        switch_btn_news = (SwitchButton) view.findViewById(R.id.switch_btn_news);
        switch_btn_direct_msg = (SwitchButton) view.findViewById(R.id.switch_btn_direct_msg);
        switch_btn_connection_invitation = (SwitchButton) view.findViewById(R.id.switch_btn_connection_invitation);
        switch_btn_upcoming_payments = (SwitchButton) view.findViewById(R.id.switch_btn_upcoming_payments);
        switch_btn_upgrades_n_offers = (SwitchButton) view.findViewById(R.id.switch_btn_upgrades_n_offers);

        txt_language = (TextView) view.findViewById(R.id.txt_language);
        recyclerview_language = (RecyclerView) view.findViewById(R.id.recyclerview_language);
    }

    /**
     * Each label is looked up through LanguageParser using the bundled resource string, so the
     * screen follows the stored language labels; the section title is upper-cased after lookup.
     */
    private void setTexts() {
        txt_general.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_general)).toUpperCase());
        txt_language.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_general_language)));
        txt_notifications.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_general_notifications)));
        txt_news.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_general_notify_news)));
        txt_direct_msg.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_general_notify_direct_message)));
        txt_connection_invitation.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_general_notify_invitation)));
        txt_upcoming_payments.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_general_notify_upcoming_payments)));
        txt_upgrades_n_offers.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_general_notify_offers)));
    }

    /**
     * All five switches share this fragment as their listener, so onCheckedChanged must tell them
     * apart by view id.
     */
    private void setSwitchBtnListeners() {
        switch_btn_news.setOnCheckedChangeListener(this);
        switch_btn_direct_msg.setOnCheckedChangeListener(this);
        switch_btn_connection_invitation.setOnCheckedChangeListener(this);
        switch_btn_upcoming_payments.setOnCheckedChangeListener(this);
        switch_btn_upgrades_n_offers.setOnCheckedChangeListener(this);
    }

    /**
     * The adapter is built on languageList itself and lays it out vertically, top to bottom. It is
     * rebuilt on every successful list response.
     */
    private void setLanguageAdapter() {
        changeLanguageAdapter = new ChangeLanguageAdapter(getActivity(), languageList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview_language.setLayoutManager(layoutManager);
        recyclerview_language.setAdapter(changeLanguageAdapter);
    }

    /**
     * First step of the chain. Only the path with credentials continues to getLanguageList and
     * leaves the dialog open; every failure branch dismisses it and shows the
     * internal-server-error alert.
     */
    private void initServiceCall() {
        languageList.clear();
        String url = getString(R.string.WS_BASE_URL);
        url += getString(R.string.WS_INIT);

        AjaxCallback<String> jsonCallback = new AjaxCallback<String>() {
            @Override
            public void callback(String url, String response, AjaxStatus status) {
                Log.d(TAG, "initServiceCall-URL-->" + url);
                Log.d(TAG, "initServiceCall-response-->" + (response != null ? response : "NULL response"));

                if (status.getCode() == HttpURLConnection.HTTP_OK) {
                    if (response != null) {

                        try {
                            JSONObject jObject = new JSONObject(response);
                            // If "data" is missing, jsonDataObj is null and the next line throws.
                            // The catch below turns that into the same server-error alert.
                            JSONObject jsonDataObj = jObject.optJSONObject("data");
                            JSONObject jsonUserCredentials = (JSONObject) jsonDataObj.opt("user_credentials");

                            if (jsonUserCredentials == null) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));

                                return;
                            } else {
                                tempConsumerID = jsonUserCredentials.optString("consumerid");
                                tempAuthToken = jsonUserCredentials.optString("token");
                                tempDeviceID = jsonUserCredentials.optString("deviceid");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                            if (progressDialog != null)
                                progressDialog.dismiss();

                            AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));

                            return;
                        }

                        // Reached only after the three credential fields are set. The progress
                        // dialog stays up and is closed by the list callback.
                        getLanguageList();
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_internal_server_error));
                }
            }
        };

        AQuery aQuery = new AQuery(getActivity());
        aQuery.ajax(url, String.class, jsonCallback);
    }

    /**
     * A single callback field reused by every getLanguageList call; its headers are set just
     * before each request, and its last step dismisses the dialog in every branch.
     */
    AjaxCallback<String> jsonCallback = new AjaxCallback<String>() {
        @Override
        public void callback(String url, String response, AjaxStatus status) {
            Log.d(TAG, "getLanguageList-URL-->" + url);
            Log.d(TAG, "getLanguageList-response-->" + (response != null ? response : "NULL response"));

            // A non-200 status only shows the alert; the adapter and list keep whatever they held
            // before.
            if (status.getCode() == HttpURLConnection.HTTP_OK) {
                // The adapter is attached and filled from the cached list JSON before the new
                // response is read. A null response still leaves the previously saved list on
                // screen, with the saved language marked.
                setLanguageAdapter();
                getLanguageListPassed();
                if (response != null) {
                    onGettingLanguageList(response);
                } else {
                    matchSelectedLanguage();
                    AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.server_error_msg));
                }
            } else {
                AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.server_error_msg));
            }

            // This dismissal runs after every branch, closing the dialog opened in onCreateView.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    };

    /**
     * Sends the temporary credentials as headers, then requests base URL plus list path plus
     * "businessunit=" and the business id. For a business id of 7 the query ends in
     * "businessunit=7".
     */
    private void getLanguageList() {
        AQuery aQuery = new AQuery(getActivity());

        jsonCallback
                .header("X-API-TOKEN", tempAuthToken)
                .header("X-API-CONSUMER-ID", tempConsumerID)
                .header("X-API-DEVICE-ID", tempDeviceID)
                .header("X-API-CLIENT-ID", "CLIENT_ID_PLACEHOLDER");

        aQuery.ajax(getString(R.string.WS_BASE_URL)
                + getString(R.string.WS_LANGUAGE_LIST)
                + "businessunit=" + TemplateSession.getBusinessId(getActivity()), String.class, jsonCallback);

        Log.d(TAG, "X-API-CONSUMER-ID-->" + tempConsumerID);
        Log.d(TAG, "X-API-DEVICE-ID-->" + tempDeviceID);
    }

    /**
     * Order matters. The raw response is cached first, getLanguageListPassed then re-parses the
     * list from that cache, the saved preference is marked, and only then is the adapter told to
     * redraw.
     */
    private void onGettingLanguageList(String response) {
        UserSession.saveLanguageListJSON(getActivity(), response);
        getLanguageListPassed();
        matchSelectedLanguage();
        changeLanguageAdapter.notifyDataSetChanged();
    }

    /**
     * Marks exactly the entries whose code matches the saved preference, ignoring case, and clears
     * all others. For example, with preferred code "FR" and list codes "en", "fr", only "fr" is
     * selected and becomes userSelectedLanguage. With no saved preference, the default English
     * code is used instead. If nothing matches, every entry is unselected and userSelectedLanguage
     * keeps its old value.
     */
    private void matchSelectedLanguage() {
        for (int i = 0; i < languageList.size(); i++) {
            if (UserSession.getPreferredLanguage(getActivity()) != null && UserSession.getPreferredLanguage(getActivity()).getLanguage_code() != null) {// A preferred language is already saved

                if (UserSession.getPreferredLanguage(getActivity()).getLanguage_code().equalsIgnoreCase(languageList.get(i).getLanguage_code())) {
                    userSelectedLanguage = languageList.get(i);
                    languageList.get(i).setSelected(true);
                } else {
                    languageList.get(i).setSelected(false);
                }
            } else {
                // No preferred language saved yet, preselect English
                if (languageList.get(i).getLanguage_code().equalsIgnoreCase(getString(R.string.default_english_ISO_code))) {
                    userSelectedLanguage = languageList.get(i);
                    languageList.get(i).setSelected(true);
                } else {
                    languageList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Rebuilds languageList in place from the cached JSON. A null cache leaves the list empty.
     */
    private void getLanguageListPassed() {
        String response = UserSession.getLanguageListJSON(getActivity());
        languageList.clear();
        if (response != null) {
            languageList.addAll(LanguageParser.getLanguageList(response));
        }
    }

    /**
     * Sends the choice to the server. The session is updated only after a "true" status with the
     * exact message (ignoring case). Other replies leave the session as it was, put the earlier
     * choice back on screen and close the dialog.
     */
    private void setPrefLanguageOnServer(final Language preferredLanguage) {
        // The consumer id comes from UserSession, not the temporary init credentials. A null
        // language code is sent as an empty string.
        Map<String, Object> param = new HashMap<>();
        param.put("consumerid", UserSession.getConsumerId(getActivity()));
        param.put("preferredlanguage", (preferredLanguage.getLanguage_code() != null) ? preferredLanguage.getLanguage_code() : "");
        param.put("businessunitid", TemplateSession.getBusinessId(getActivity()));

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_CHANGE_CONSUMER_PREF_LANGUAGE);

        networkAPIInterface.createAQueryConnection
                (
                        getActivity(),
                        url,
                        new NetworkCallback() {
                            @Override
                            public void onPreExecute() {
                                // Replaces the shared reference, so the dismiss calls in this
                                // callback close this new dialog.
                                progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.please_wait)), true, false);
                            }

                            @Override
                            public void onPostExecute(String response) {
                                Log.d("setPrefLangOnServer-for" + preferredLanguage.getLanguage_code(), "Response-->" + response);

                                if (response != null) {
                                    try {
                                        JSONObject mainObj = new JSONObject(response);

                                        // Authorization headers are stored before the status is
                                        // checked, so they are kept even when the update is
                                        // refused.
                                        LoginParser.parseAuthenticationInfo(getActivity(), mainObj.optJSONObject("authorization_headers"));

                                        JSONObject jObj = mainObj.getJSONObject("data");
                                        // getString throws JSONException when "Status" or
                                        // "message" is missing, which leads to the
                                        // restore-and-toast branch.
                                        String status = jObj.getString("Status");
                                        String message = jObj.getString("message");

                                        // Both fields must match, compared case-insensitively. Any
                                        // other status or message puts the earlier choice back,
                                        // with a toast.
                                        if (status.equalsIgnoreCase("true") && message.equalsIgnoreCase("Updation successful")) {
                                            // The new language is saved before its labels are
                                            // requested. If the device is offline at this point,
                                            // the saved language stays changed while its labels
                                            // are not loaded, and the dialog is dismissed below.
                                            UserSession.setPreferredLanguage(getActivity(), preferredLanguage);
                                            if (DomainUtils.isNetworkConnected(getActivity())) {
                                                // The progress dialog stays up until the labels are loaded
                                                getLanguageLabelsFromServer(preferredLanguage);
                                                // Returning here skips the dismissal below;
                                                // getLanguageLabelsFromServer closes the dialog
                                                // instead.
                                                return;
                                            } else {
                                                AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
                                            }
                                        } else {
                                            onLanguageSetFailed();
                                            Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.error_in_setting_language)), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        onLanguageSetFailed();
                                        Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.error_in_setting_language)), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onLanguageSetFailed();
                                    Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.error_in_setting_language)), Toast.LENGTH_SHORT).show();
                                }

                                // Reached by every branch except the early return after starting
                                // the label request.
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onException(ErrorBundle error) {
                                // A network failure also restores the earlier choice in the
                                // session and on screen before the dialog closes.
                                onLanguageSetFailed();

                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.error_in_setting_language)), Toast.LENGTH_SHORT).show();
                            }
                        },
                        param,
                        0
                );
    }

    /**
     * Builds base URL plus labels path plus "langcode=" and "&langresfile=". A code "de" with
     * bundle path "res" gives "...langcode=de&langresfile=res".
     */
    private void getLanguageLabelsFromServer(final Language language) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        StringBuilder url = new StringBuilder(getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_LANGUAGE_LABELS));
        url.append("langcode=").append(language.getLanguage_code());
        url.append("&langresfile=").append(language.getRsrc_bundle_path());

        // English needs no request. The dialog is closed, the preference saved, the stored labels
        // set to null and the listener notified at once.
        if (language.getLanguage_code().equalsIgnoreCase(getString(R.string.default_english_ISO_code))) {
            if (progressDialog != null)
                progressDialog.dismiss();

            UserSession.setPreferredLanguage(getActivity(), language);
            UserSession.saveLanguageLabelsJSON(getActivity(), null);
            languageChangeListener.onLanguageChanged(true);
        } else
            networkAPIInterface.createAQueryConnection
                    (
                            getActivity(),
                            url.toString(),
                            new NetworkCallback() {
                                @Override
                                public void onPreExecute() {
                                }

                                @Override
                                public void onPostExecute(String response) {
                                    // The dialog is closed first, so every outcome below leaves it
                                    // dismissed.
                                    if (progressDialog != null)
                                        progressDialog.dismiss();

                                    if (response != null) {
                                        try {
                                            JSONObject mainObj = new JSONObject(response);
                                            JSONObject jObj = mainObj.getJSONObject("data");
                                            if (jObj != null) {
                                                // The whole response is stored as the label JSON,
                                                // and then the host is told the language changed.
                                                UserSession.saveLanguageLabelsJSON(getActivity(), response);
                                                languageChangeListener.onLanguageChanged(true);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.error_in_getting_lang_labels)), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.error_in_getting_lang_labels)), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onException(ErrorBundle error) {
                                    Log.d("Error", error.getErrorMessage());
                                    if (progressDialog != null)
                                        progressDialog.dismiss();

                                    Toast.makeText(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.error_in_getting_lang_labels)), Toast.LENGTH_SHORT).show();
                                }
                            },
                            null,
                            0
                    );
    }

    /**
     * Writes the backup into the session, then re-marks the list from it, which also resets
     * userSelectedLanguage to the matching entry.
     */
    private void onLanguageSetFailed() {
        UserSession.setPreferredLanguage(getActivity(), userSelectedLanguageBackup);
        matchSelectedLanguage();
        changeLanguageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(Language selectedLanguage) {
        // The backup is taken before the comparison, so it is the language in effect when the user
        // tapped.
        userSelectedLanguageBackup = userSelectedLanguage;

        // Language ids are compared ignoring case. Tapping the language already selected sends
        // nothing.
        if (!userSelectedLanguage.getLanguage_id().equalsIgnoreCase(selectedLanguage.getLanguage_id())) {
            userSelectedLanguage = selectedLanguage;

            if (DomainUtils.isNetworkConnected(getActivity())) {
                // userSelectedLanguage already points at the new choice here. A failure resets it
                // through onLanguageSetFailed and matchSelectedLanguage.
                setPrefLanguageOnServer(userSelectedLanguage);
            } else {
                AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
            }
        }
    }

    /**
     * Called with true once a new language's labels are stored, or cleared for English, so the
     * host can redraw in that language.
     */
    public interface LanguageChangeListener {
        void onLanguageChanged(boolean isLanguageChanged);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            default:
                return;
        }
    }
}
