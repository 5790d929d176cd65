/*
 * Runs a confirmation dialog for unsubscribing. It lists cancellation reasons, lets the user pick
 * one, and on Unsubscribe posts that choice to the unsubscription web service. The reason list and
 * the chosen reason id are static fields shared by every instance. newInstance must therefore run
 * before the view is built, because getViews hands the stored list to the adapter. The chosen id
 * changes only through setUnsubscriptionReasonsModel, and the Unsubscribe button stays inert until
 * it holds a value above -1. The server's reply message is shown as a toast, and the dialog is
 * left open.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.model.others.UnsubscriptionReasonsModel;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.adapter.UnsubscriptionReasonsRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingsSubscriptionDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button btnStaySubscribed, btnUnsubscribe;
    private TextView txt_close_dialog_Subscription;
    /**
     * Static, so each newInstance call replaces the list seen by any instance that builds its view
     * afterwards.
     */
    private static ArrayList<UnsubscriptionReasonsModel> reasonsModelList;
    /**
     * Shared by every instance of the dialog. -1 means no reason has been chosen; newInstance
     * resets it and setUnsubscriptionReasonsModel overwrites it.
     */
    static int cancelReasonCrmId = -1;
    private RecyclerView recyclerUnsubscribeReasons;
    private TextView textViewUnsubscribeDialogLabel, textViewDoYouWantToUnsubcribe1, textViewDoYouWantToUnsubcribe2;
    private EditText edtMsg;

    /**
     * Instantiate this dialog fragment with a new instance.
     * Here is where we send parameters if the fragment needs it.
     *
     * @param reasonsList List of unsubscription reasons
     * @return new instance
     */
    public static SettingsSubscriptionDialogFragment newInstance(ArrayList<UnsubscriptionReasonsModel> reasonsList) {
        // Stores the list before the fragment exists, since getViews reads it later rather than
        // from the arguments bundle.
        reasonsModelList = reasonsList;
        // Clears the shared selection so a reason picked in an earlier dialog does not carry over
        // into this one.
        cancelReasonCrmId = -1;
        SettingsSubscriptionDialogFragment fragment = new SettingsSubscriptionDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and uses a Holo light dialog theme with a minimum width.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //One important thing to note here is how we don't use the 'attachToRoot' parameter to inflate, because this is from a DialogFragment
        View view = inflater.inflate(R.layout.subscription_dialog, container);
        getViews(view);
        return view;
    }

    /**
     * Binds every widget, routes all three buttons to this class's onClick, and attaches the
     * reasons adapter with a vertical list layout.
     */
    private void getViews(View view) {
        txt_close_dialog_Subscription = (TextView) view.findViewById(R.id.txt_close_dialog_Subscription);
        btnUnsubscribe = (Button) view.findViewById(R.id.btnUnsubscribe);
        btnStaySubscribed = (Button) view.findViewById(R.id.btnStaySubscribed);

        textViewUnsubscribeDialogLabel = (TextView) view.findViewById(R.id.textViewUnsubscribeDialogLabel);
        textViewDoYouWantToUnsubcribe1 = (TextView) view.findViewById(R.id.textViewDoYouWantToUnsubcribe1);
        textViewDoYouWantToUnsubcribe2 = (TextView) view.findViewById(R.id.textViewDoYouWantToUnsubcribe2);

        recyclerUnsubscribeReasons = (RecyclerView) view.findViewById(R.id.recyclerUnsubscribeReasons);

        edtMsg = (EditText) view.findViewById(R.id.edtMsg);

        txt_close_dialog_Subscription.setOnClickListener(this);
        btnUnsubscribe.setOnClickListener(this);
        btnStaySubscribed.setOnClickListener(this);

        // The hint comes from LanguageParser whether or not language labels are stored, unlike the
        // captions below.
        edtMsg.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.Your_Message)));

        UnsubscriptionReasonsRecyclerAdapter unsubscriptionReasonsRecyclerAdapter = new UnsubscriptionReasonsRecyclerAdapter(getActivity(), reasonsModelList);
        recyclerUnsubscribeReasons.setAdapter(unsubscriptionReasonsRecyclerAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerUnsubscribeReasons.setLayoutManager(linearLayoutManager);


        // Captions are relabelled only when the session holds a non-empty language-labels string;
        // otherwise the layout's own texts stay.
        if (UserSession.getLanguageLabelsJSON(getActivity()) != null && !UserSession.getLanguageLabelsJSON(getActivity()).equalsIgnoreCase("")) {
            changeTheLabelsAccToLanguage();
        }


    }

    private void changeTheLabelsAccToLanguage() {
        btnUnsubscribe.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.unsubscribe)));
        btnStaySubscribed.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),  getString(R.string.stay_subscribed)));

        textViewUnsubscribeDialogLabel.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),  getString(R.string.unsubscribe)));
        // A question mark is appended after the localized first line of the prompt.
        textViewDoYouWantToUnsubcribe1.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),  getString(R.string.unsubscribe_text1))+"?");
        textViewDoYouWantToUnsubcribe2.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),  getString(R.string.unsubscribe_text2)));

    }

    /**
     * Close and Stay Subscribed both just dismiss. Unsubscribe sends a request only when a reason
     * id above -1 is stored; with no reason chosen the click does nothing and the dialog stays.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.txt_close_dialog_Subscription:
                    dismiss();
                    break;
                case R.id.btnUnsubscribe:
                    if (cancelReasonCrmId > -1) {
                        Log.d("=======cancelReasonId=", String.valueOf(cancelReasonCrmId));
                        callUnsubscribeService(cancelReasonCrmId);
                    }
                    break;
                case R.id.btnStaySubscribed:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Builds a POST with business unit, core consumer id, core product id and the reason id, then
     * sends it to the base URL joined with the unsubscription path. Only onPostExecute reacts; the
     * pre-execute and exception callbacks are empty, so a network failure shows nothing.
     */
    private void callUnsubscribeService(int cancelReasonId) {

        Map<String, Object> param = new HashMap<>();

        param.put("businessunit", TemplateSession.getBusinessId(getActivity()));
        param.put("coreconsumerid", UserSession.getCoreConsumerId(getActivity()));
        param.put("coreproductid", LoginParser.getProductDetails(getActivity()).getCore_product_id());
        // The reason id is put as an int, not a string.
        param.put("cancelreasonid", cancelReasonId);

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_UNSUBSCRIPTION);

        networkAPIInterface.createAQueryConnection(getActivity(),
                url,
                new NetworkCallback() {

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(String result) {
                        Log.d(GraphRequest.TAG, "Response-->" + result);
                        if (result != null) {
                            try {
                                JSONObject response = new JSONObject(result);
                                // optBoolean yields false for a missing key. optString yields an
                                // empty string rather than null, so a parsed reply reaches one of
                                // the two toasts, possibly with empty text.
                                if (response.optBoolean("transaction_status")) {
                                    Toast.makeText(getActivity(), "" + response.optString("message"), Toast.LENGTH_SHORT).show();
                                } else if (response.optString("message") != null) {
                                    Toast.makeText(getActivity(), "" + response.optString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                // A reply that isn't valid JSON is only printed, and no toast
                                // appears.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onException(ErrorBundle errorBundle) {

                    }
                },
                param, Constants.METHOD_POST_PARAM);
    }

    /**
     * Stores the checked reason's CRM id for the Unsubscribe button, or -1 when the reason was
     * unchecked. A null model keeps the previous selection.
     */
    public static void setUnsubscriptionReasonsModel(UnsubscriptionReasonsModel unsubscriptionReasonsModel) {
        // When given a selected model with CRM id 7, the stored id becomes 7. When given an
        // unselected model, it becomes -1, which disables Unsubscribe.
        if (unsubscriptionReasonsModel != null)
            cancelReasonCrmId = unsubscriptionReasonsModel.isSelected() ? unsubscriptionReasonsModel.getSubscriptionCancelReasonCrmId() : -1;
    }
}
