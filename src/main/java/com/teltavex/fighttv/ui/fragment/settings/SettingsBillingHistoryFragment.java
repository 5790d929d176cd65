/*
 * Lets the user pick a start and end date, then shows two billing lists for the consumer:
 * subscription payments in that range and one-time event purchases. Two date-picker listeners
 * write into one shared Calendar and format the chosen day into the matching EditText. The Go
 * button checks both fields and the range, then starts two independent GET requests, each driving
 * its own ViewFlipper: child 0 before the request, 1 once rows are available, 2 when there are
 * none or the call fails. The one-time list needs a second request for event details and is built
 * by joining purchases to events on their ids.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.model.settings.SubscriptionBilling;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.OneTimePurchaseAdapter;
import com.teltavex.fighttv.ui.adapter.SubscriptionBillingAdapter;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsBillingHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * The inflated layout; init looks up every widget from it, so it must be set before init runs.
     */
    private View rootView;
    private EditText edtFromDate, edtToDate;
    private RecyclerView rvSubBilling, rvOPT;
    private TextView tvSubBillingHeading, tvOTPHeading;
    private ViewFlipper subBillingViewFlipper;
    private ViewFlipper otpViewFlipper;
    /**
     * Cast without a check, so the fragment only works when hosted in MainActivity.
     */
    MainActivity activity;
    /**
     * One Calendar serves both pickers, so each picker opens on whichever date was picked last, in
     * either field.
     */
    Calendar calendar;
    SimpleDateFormat sdateFormat;
    CustomButton btnGo;
    private SubscriptionBillingAdapter subBillingAdapter;
    /**
     * Rebuilt from scratch for every response, never appended to.
     */
    private ArrayList<SubscriptionBilling> subBillingArrayList;
    private ArrayList<SubscriptionBilling> oneTimePurchaseArrayList;
    private OneTimePurchaseAdapter oneTimePurchaseAdapter;
    private TextView textViewBillingFrom, textViewBillingTo,
            textViewBillingMsg, tvBillingTitle;

    public SettingsBillingHistoryFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_billing_history, container, false);
        // Every lookup in init depends on rootView, which is why init runs after inflation.
        init();
        return rootView;
    }

    private void init() {
        activity = (MainActivity) getActivity();
        edtFromDate = (EditText) rootView.findViewById(R.id.edtFromDate);
        edtToDate = (EditText) rootView.findViewById(R.id.edtToDate);
        btnGo = (CustomButton) rootView.findViewById(R.id.btnGo);
        rvSubBilling = (RecyclerView) rootView.findViewById(R.id.rvSubBillingList);
        rvOPT = (RecyclerView) rootView.findViewById(R.id.rvOTPList);
        tvSubBillingHeading = (TextView) rootView.findViewById(R.id.tvSubBillingHeading);
        subBillingViewFlipper = (ViewFlipper) rootView.findViewById(R.id.subBillingViewFlipper);
        otpViewFlipper = (ViewFlipper) rootView.findViewById(R.id.otpViewFlipper);
        tvOTPHeading = (TextView) rootView.findViewById(R.id.tvOTPHeading);
        tvBillingTitle = (TextView) rootView.findViewById(R.id.billing_title);
        // Both result panels stay hidden until a valid range is submitted.
        subBillingViewFlipper.setVisibility(View.GONE);
        otpViewFlipper.setVisibility(View.GONE);
        tvBillingTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.billing_history)).toUpperCase());
        tvOTPHeading.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.one_time_purchase)));
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        calendar = Calendar.getInstance();
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps digits and separators plain, so the fields hold yyyy-MM-dd strings that
        // go straight into the request URL.
        sdateFormat = new SimpleDateFormat(myFormat, Locale.US);

        // The listeners are created here, before any click can open a picker, since onClick passes
        // them to each DatePickerDialog.
        fromDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based, which is what Calendar.MONTH expects, so it is stored
                // without adjustment.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateFromLabel();
            }
        };

        toDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateToLabel();
            }
        };


        //set text for all fields
        textViewBillingFrom = (TextView) rootView.findViewById(R.id.textViewBillingFrom);
        textViewBillingTo = (TextView) rootView.findViewById(R.id.textViewBillingTo);
        textViewBillingMsg = (TextView) rootView.findViewById(R.id.textViewBillingMsg);
        // Labels are swapped only when a non-empty label JSON is stored; otherwise the texts from
        // the layout stay.
        if (UserSession.getLanguageLabelsJSON(activity) != null
                && !UserSession.getLanguageLabelsJSON(activity).equalsIgnoreCase("")) {
            changeTheLabelsAccToLanguage();
        }
    }

    /**
     * change the labels according language
     */
    private void changeTheLabelsAccToLanguage() {
        textViewBillingFrom.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                getString(R.string.billing_from)));

        textViewBillingTo.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                getString(R.string.billing_to)));

        textViewBillingMsg.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                getString(R.string.billing_history_startdate_enddate)));

        tvSubBillingHeading.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                getString(R.string.subscription_billing)));

        btnGo.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                getString(R.string.go)));


    }

    /**
     * Assigned in init and null until then, so a picker can only open after the view is created.
     */
    DatePickerDialog.OnDateSetListener fromDate, toDate;

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.btnGo:
                    // Checks run in order: empty start date, empty end date, then the range. The
                    // first failure shows a toast and marks that field, and the later checks are
                    // skipped.
                    if (TextUtils.isEmpty(edtFromDate.getText().toString())) {
                        Toast.makeText(activity, "Please enter start date", Toast.LENGTH_SHORT).show();
                        edtFromDate.setError("Please enter start date");
                    } else if (TextUtils.isEmpty(edtToDate.getText().toString())) {
                        Toast.makeText(activity, "Please enter end date", Toast.LENGTH_SHORT).show();
                        edtToDate.setError("Please enter end date");
                    } else if (AppUtils.isValidDateRange(edtFromDate.getText().toString(), edtToDate.getText().toString())) {
                        subBillingViewFlipper.setVisibility(View.VISIBLE);
                        otpViewFlipper.setVisibility(View.VISIBLE);
                        getBillingHistory();
                        getOneTimePurchaseHistory();
                    } else {
                        Toast.makeText(activity, "Please select valid date range", Toast.LENGTH_SHORT).show();
                        // On a rejected range the start date is cleared and flagged, so the user
                        // must pick it again, while the end date is kept.
                        edtFromDate.setText("");
                        edtFromDate.setError("Please select valid date range");
                    }
                    break;
                case R.id.edtFromDate:
                    // The picker opens on the shared calendar's current date, which is today until
                    // a date has been picked.
                    new DatePickerDialog(activity, fromDate, calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.edtToDate:
                    new DatePickerDialog(activity, toDate, calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                    break;
            }
        }
    }

    private void getBillingHistory() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Start and end dates are sent exactly as shown in the fields, in the yyyy-MM-dd form that
        // updateFromLabel and updateToLabel write.
        String serviceURL = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_CONSUMER_PAYMENT_HISTORY) +
                "consumerid=" + UserSession.getConsumerId(getActivity()) + "&businessid=" + TemplateSession.getBusinessId(getActivity()) +
                "&startdate=" + edtFromDate.getText().toString() + "&enddate=" + edtToDate.getText().toString();
        Log.d("@@@", "Consumer id " + UserSession.getConsumerId(getActivity()));

        networkAPIInterface.createAQueryConnection(getActivity(), serviceURL, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                // Child 0 is shown while the request is running.
                subBillingViewFlipper.setDisplayedChild(0);
            }

            @Override
            public void onPostExecute(String result) {
                Log.d("@@@", "payment history: " + result);
                try {
                    JSONObject mainObject = new JSONObject(result);
                    JSONArray dataArray = mainObject.optJSONArray("data");
                    // Child 1 is shown for a non-empty "data" array; a missing or empty array
                    // falls through to child 2.
                    if (dataArray != null && dataArray.length() > 0) {
                        subBillingViewFlipper.setDisplayedChild(1);
                        performSubBillingSuccessTask(dataArray);
                    } else {
                        subBillingViewFlipper.setDisplayedChild(2);
                    }
                } catch (Exception e) {
                    // If parsing throws, the flipper keeps whichever child was last set.
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                subBillingViewFlipper.setDisplayedChild(2);
                AppUtils.showAppCompactAlertDialog(getActivity(), errorBundle.getErrorMessage());
            }
        }, null, Constants.METHOD_GET);
    }

    private void getOneTimePurchaseHistory() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Unlike the subscription request, this one takes no date range and is filtered only by
        // business unit, consumer and content type.
        String url = getActivity().getString(R.string.WS_BASE_URL) +
                getActivity().getString(R.string.WS_GET_CONSUMER_PURCHASE_VOD)
                + "businessunit=" + TemplateSession.getBusinessId(getActivity())
                + "&consumerid=" + UserSession.getConsumerId(getActivity()) + "&contenttype=EVENTS";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                otpViewFlipper.setDisplayedChild(0);
            }

            @Override
            public void onPostExecute(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray dataArray = jsonObject.optJSONArray("response");
                        // Purchases alone cannot fill the rows, so a non-empty "response" array
                        // starts the second request for event details instead of building the list
                        // here.
                        if(dataArray!=null && dataArray.length() > 0) {
                            getOneTimePurchaseDetails(dataArray);
                        } else {
                            otpViewFlipper.setDisplayedChild(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                AppUtils.showAppCompactAlertDialog(getActivity(), errorBundle.getErrorMessage());
                otpViewFlipper.setDisplayedChild(2);
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * purchaseDataArray is final so the callback below can join it with the event list that
     * callback receives.
     */
    private void getOneTimePurchaseDetails(final JSONArray purchaseDataArray) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Event media items are requested by business unit, platform and stored geo location, not
        // by consumer, so the join later keeps only the purchased ones.
        String url = getActivity().getString(R.string.WS_BASE_URL) +
                getActivity().getString(R.string.WS_GET_ONETIMEPURCHASE_MEDIA_ITEM) +
                "businessunit=" + TemplateSession.getBusinessId(getActivity()) +
                "&platformid=" + TemplateSession.getPlatformId(getActivity()) +
                "&geoid=" + UserSession.getGeoLocation(getActivity()) + "&contenttype=EVENT";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                if (result != null) {
                    Log.d("@@@", "Response OneTime-->" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray eventDataArray = jsonObject.optJSONArray("response");
                        // Child 1 is set before the join; if the join yields no rows,
                        // performOneTimePurchaseSuccessTask switches to child 2.
                        otpViewFlipper.setDisplayedChild(1);
                        performOneTimePurchaseSuccessTask(purchaseDataArray, eventDataArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                // Unlike the first request, a failure here shows no alert, only the empty state.
                otpViewFlipper.setDisplayedChild(2);
            }
        }, null, Constants.METHOD_GET);
    }

    private void performSubBillingSuccessTask(JSONArray dataArray) throws JSONException {
        SubscriptionBilling billingModel;
        subBillingArrayList = new ArrayList<>();
        // Each entry maps its payment fields onto a SubscriptionBilling; optString gives an empty
        // string for a missing key instead of throwing.
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObj = dataArray.getJSONObject(i);
            billingModel = new SubscriptionBilling();
            billingModel.setTransactionId(dataObj.optString("paymentId"));
            billingModel.setPackTitle(dataObj.optString("productName"));
            billingModel.setDate(dataObj.optString("paymentDate"));
            billingModel.setPaymentType(dataObj.optString("paymentInstrument"));
            // Amount and currency are joined with a space, so paymentAmount 9.99 and currencyCode
            // USD become "9.99 USD".
            billingModel.setAmount(dataObj.optString("paymentAmount") + " " + dataObj.optString("currencyCode"));
            subBillingArrayList.add(billingModel);
        }
        if (subBillingArrayList.size() > 0) {
            // Collections.reverseOrder reverses SubscriptionBilling's own compareTo ordering, so
            // the class must be Comparable or this throws ClassCastException.
            Collections.sort(subBillingArrayList, Collections.reverseOrder());
            subBillingAdapter = new SubscriptionBillingAdapter(getActivity(), subBillingArrayList);
            rvSubBilling.setAdapter(subBillingAdapter);
            // The adapter and layout manager are set on every successful response, replacing the
            // previous list.
            rvSubBilling.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            subBillingViewFlipper.setDisplayedChild(2);
        }
    }

    private void performOneTimePurchaseSuccessTask(JSONArray purchaseDataArray, JSONArray eventDataArray) throws JSONException {
        SubscriptionBilling billingModel;
        oneTimePurchaseArrayList = new ArrayList<>();
        for (int i = 0; i < purchaseDataArray.length(); i++) {
            JSONObject dataObj = purchaseDataArray.getJSONObject(i);
            billingModel = new SubscriptionBilling();
            billingModel.setTransactionId(dataObj.optString("trvs_core_purchase_id"));
            if(dataObj.optString("date_purchase")!=null) {
                // Keeps the text before the first space, so a value of the form "day time" keeps
                // only its day part; a missing key gives an empty date.
                String date = dataObj.optString("date_purchase").split(" ")[0];
                billingModel.setDate(date);
            }
            // Each purchase is compared with every event and added to the list only when its
            // trvs_core_content_id equals an event's trvs_core_event_id, so purchases with no
            // matching event are left out.
            if (eventDataArray != null && eventDataArray.length() > 0) {
                for (int j = 0; j < eventDataArray.length(); j++) {
                    JSONObject obj = eventDataArray.getJSONObject(j);
                    try {
                        if (dataObj.optString("trvs_core_content_id").equals(obj.optString("trvs_core_event_id"))) {
                            // For example, content type EVENT and event name Main Card give the
                            // title "EVENT - Main Card", and price 4.99 with currency USD gives
                            // the amount "4.99 USD".
                            billingModel.setPackTitle(dataObj.optString("trvs_content_type") + " - " + obj.optString("event_name"));
                            billingModel.setAmount(obj.optString("price") + " " + obj.optString("currency"));
                            oneTimePurchaseArrayList.add(billingModel);
                        }
                    } catch (Exception ex) {
                        // A failure while matching one event is only logged, and the loop moves on
                        // to the next event.
                        Log.d("@@@", "Some id is null");
                    }
                }
            }
        }
        // With no matched purchase the panel shows child 2, even though the caller had already
        // switched it to child 1.
        if (oneTimePurchaseArrayList.size() > 0) {
            oneTimePurchaseAdapter = new OneTimePurchaseAdapter(getActivity(), oneTimePurchaseArrayList);
            rvOPT.setAdapter(oneTimePurchaseAdapter);
            rvOPT.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            otpViewFlipper.setDisplayedChild(2);
        }
    }

    // update text view
    private void updateFromLabel() {
        edtFromDate.setText(sdateFormat.format(calendar.getTime()));
        // Setting a date also clears any earlier error on the field, such as the one left by a
        // rejected range.
        edtFromDate.setError(null);
    }

    /**
     * update to text view with selected date
     */
    private void updateToLabel() {
        // Reads the same shared calendar, so it writes whichever date the to-picker has just set.
        edtToDate.setText(sdateFormat.format(calendar.getTime()));
        edtToDate.setError(null);
    }
}
