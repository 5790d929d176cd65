/*
 * Shows the subscription packages the user can pick from, marks the one they hold, and lets them
 * switch to another or open the unsubscription-reasons dialog. On view creation it requests the
 * saleable products for the business and geolocation. When that request finishes, whether it
 * succeeded or failed, it requests the consumer's current subscription. setSubscriptionData then
 * keeps only SUBSCRIPTION-category products, flags the held one and fills
 * saleableProductModelList, which a two-column grid shows. Grid taps move the selected flag, and
 * the update button posts the selected product after a confirmation. Response callbacks dismiss
 * the progress dialog held in the static MainActivity.progressDialog field.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.GraphRequest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.others.UnsubscriptionReasonsModel;
import com.teltavex.fighttv.model.profile.SubscriptionDetails;
import com.teltavex.fighttv.model.settings.SubscriptionSaleableProductModel;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.ProfileParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.GuideProgrammesGridAdapter;
import com.teltavex.fighttv.ui.adapter.SubscriptionPackagesAdapter;
import com.teltavex.fighttv.ui.fragment.BaseFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;
import com.teltavex.fighttv.widget.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingsSubscriptionFragment extends BaseFragment implements GuideProgrammesGridAdapter.OnItemSelectedListener {
    private CustomTextView subscriptionTitle;
    private Button unsubscribe;
    private RecyclerView sub_plan_list;
    /**
     * Every product parsed from the saleable-products response, of any category; only the
     * SUBSCRIPTION ones are copied into the grid list.
     */
    private List<SubscriptionSaleableProductModel> allSaleableProductModelList;
    /**
     * Backs the grid and the selection logic; each click handler and onItemSelected read it by
     * index, so its order must match the adapter's positions.
     */
    private List<SubscriptionSaleableProductModel> saleableProductModelList;
    /**
     * Created on the first non-empty list and reused afterwards, so later updates only refresh its
     * data.
     */
    private SubscriptionPackagesAdapter adapter;
    private Button buttonSubscriptionUpgrade;

    public static SettingsSubscriptionFragment newInstance() {
        SettingsSubscriptionFragment fragment = new SettingsSubscriptionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private SettingsSubscriptionDialogFragment subscriptionDialog;
    private ArrayList<UnsubscriptionReasonsModel> reasonsModelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_new_subscription_fragment, container, false);
        getViews(view);
        subscriptionTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_sub_plan)));
        unsubscribe.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.Change_Subscription)));
        // Starts the two-request chain; getSubscriptionDetails is only called from this request's
        // callbacks, so the held package is always looked up after the product list is known.
        getSaleableProducts();
        unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUnsubscriptionReasonService();
            }
        });
        return view;
    }

    private void getSaleableProducts() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.GET_SELLABLE_PROD_BY_COUNTRY) + "businessunit=" + TemplateSession.getBusinessId(getActivity()) +
                "&geolocationid=" + UserSession.getGeoLocation(getActivity());

        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                // The progress dialog is not shown by this request's onPreExecute, so
                // MainActivity.progressDialog must already hold a dialog when this response
                // arrives.
                MainActivity.progressDialog.dismiss();
                Log.d(GraphRequest.TAG, "Response-> Subscription Products: " + result);
                if (result != null) {
                    // A fresh grid list is made only for a non-null response, so a reload rebuilds
                    // the grid entries rather than appending to earlier ones.
                    saleableProductModelList = new ArrayList<>();
                    allSaleableProductModelList = ProfileParser.getSaleableProducts(result);
                }
                // Runs on success and, through onException, on failure as well, so the
                // current-subscription request is never skipped.
                getSubscriptionDetails();
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                getSubscriptionDetails();
            }
        }, null, Constants.METHOD_GET);
    }

    private void getSubscriptionDetails() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // Query values are joined by plain string concatenation with no URL encoding.
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.GET_SUBSCRIPTION_PACK)
                + "consumerid=" + UserSession.getConsumerId(getActivity())
                + "&businessid=" + TemplateSession.getBusinessId(getActivity())
                + "&appid=YOUR_APP_ID";
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                MainActivity.progressDialog.dismiss();
                // Any exception from parsing or from setSubscriptionData is logged, and the grid
                // is left as it was.
                try {
                    Log.d(GraphRequest.TAG, "Response-> Subscription " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    setSubscriptionData(ProfileParser.getSubscriptionDetails(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * Matches the held product by core product id, ignoring case, and copies the current
     * subscription's ids onto every SUBSCRIPTION product, not only the held one. This lets
     * whichever package is later chosen carry the coresubscriptionid that
     * subscribeToSelectedPackage posts. For example, take products A (SUBSCRIPTION, P1), B
     * (another category) and C (SUBSCRIPTION, P2) with current product P2. The grid list becomes
     * [A, C], with C subscribed and selected, and both carrying the subscription ids. Nothing
     * happens for null details or an empty product list.
     */
    private void setSubscriptionData(SubscriptionDetails subscriptionDetails) {
        if (subscriptionDetails != null) {
            if (allSaleableProductModelList != null && allSaleableProductModelList.size() > 0) {
                for (int i = 0; i < allSaleableProductModelList.size(); i++) {
                    if (allSaleableProductModelList.get(i).getCategory().equalsIgnoreCase("SUBSCRIPTION")) {
                        SubscriptionSaleableProductModel model = allSaleableProductModelList.get(i);
                        if (allSaleableProductModelList.get(i).getCoreProductId().equalsIgnoreCase(subscriptionDetails.getProductId())) {
                            model.setSubscribed(true);
                            model.setSelected(true);
                            model.setActiveFlag(subscriptionDetails.getActiveFlag());
                            model.setSubscriptionStatus(subscriptionDetails.getSubscriptionStatus());
                        }
                        model.setCoreSubscriptionId(subscriptionDetails.getCoreSubscriptionId());
                        model.setSubscriptionId(subscriptionDetails.getSubscriptionId());
                        saleableProductModelList.add(model);
                    }
                }

                setSubscriptionAdapter();
            }
        }
    }

    /**
     * A null or empty list leaves any existing adapter untouched. The first non-empty list creates
     * the adapter and the two-column grid, and later calls reuse it.
     */
    private void setSubscriptionAdapter() {
        if (saleableProductModelList != null && saleableProductModelList.size() > 0) {
            if (adapter == null) {
                adapter = new SubscriptionPackagesAdapter(getActivity(), saleableProductModelList, this);
                sub_plan_list.setAdapter(adapter);
                sub_plan_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                // The same list object is passed back in, so the adapter sees the selection flags
                // changed in place by onItemSelected.
                adapter.refreshList(saleableProductModelList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fired by the button labelled with the Change_Subscription text. Unlike the other requests
     * here, it shows its own progress dialog before sending.
     */
    private void getUnsubscriptionReasonService() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.WS_UNSUBSCRIPTION_REASONS)+ "?businessid=" + TemplateSession.getBusinessId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
                // Stored in the shared static field so that onPostExecute, and the other callbacks
                // in this class, can dismiss it.
                MainActivity.progressDialog = CustomProgressDialog.show(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.loading)), true, true);
            }

            @Override
            public void onPostExecute(String result) {
                MainActivity.progressDialog.dismiss();
                try {
                    Log.d("Settings Subscription", "Response-> UnsubscriptionReason " + result);
                    // Kept in a field as well as passed on. A parse exception is logged and no
                    // dialog appears.
                    reasonsModelList = ProfileParser.getUnsubscriptionReasonsDetails(result);
                    showSubscriptionDialog(reasonsModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {

            }
        }, null, 0);
    }

    /**
     * A null or empty reasons list shows nothing. If a dialog with this tag is already attached,
     * the call removes it instead of adding a second one, so a repeated press closes the existing
     * dialog.
     */
    private void showSubscriptionDialog(ArrayList<UnsubscriptionReasonsModel> reasonsModelList) {
        if (reasonsModelList != null && reasonsModelList.size() > 0) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Fragment frag = manager.findFragmentByTag("fragment_subscription_dialog");
            if (frag != null) {
                manager.beginTransaction().remove(frag).commit();
            } else {
                subscriptionDialog = new SettingsSubscriptionDialogFragment();
                subscriptionDialog.newInstance(reasonsModelList);
                subscriptionDialog.show(manager, "fragment_subscription_dialog");
            }
        }
    }

    /**
     * Besides looking up views, this wires the update button, whose handler works on the grid list
     * built in setSubscriptionData.
     */
    private void getViews(View view) {
        unsubscribe = (Button) view.findViewById(R.id.unsub_text);
        subscriptionTitle = (CustomTextView) view.findViewById(R.id.settings_subscription_title);
        sub_plan_list = (RecyclerView) view.findViewById(R.id.sub_plan_list);
        buttonSubscriptionUpgrade = (Button) view.findViewById(R.id.buttonSubscriptionUpgrade);
        buttonSubscriptionUpgrade.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getActivity().getString(R.string.update)));

        buttonSubscriptionUpgrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts from a new, empty model. If several items are flagged selected, the last
                // one in list order wins, and if none is, the new model is what gets checked and
                // sent.
                SubscriptionSaleableProductModel model = new SubscriptionSaleableProductModel();
                for (int i = 0; i < saleableProductModelList.size(); i++) {
                    if (saleableProductModelList.get(i).isSelected()) {
                        model = saleableProductModelList.get(i);
                    }
                }

                // Choosing the package already held shows an information alert and sends no
                // request.
                if (model.isSubscribed()) {
                    AppUtils.showAppCompactAlertDialog(getActivity(), getString(R.string.str_package_already_available));
                } else {
                    showCustomAlertDialog(getActivity(), getString(R.string.str_upgrade_confirmation), model);
                }
            }
        });
    }

    /**
     * Only the positive button acts, posting the chosen package; the negative button just closes
     * the dialog.
     */
    private void showCustomAlertDialog(Context context, String message, final SubscriptionSaleableProductModel selectedModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(message);
        builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                subscribeToSelectedPackage(selectedModel);
            }
        });

        builder.setNegativeButton(LanguageParser.getLanguageSpecificLabel(context, getString(android.R.string.no)), null);
        builder.show();
    }

    /**
     * The body is posted as JSON with the core consumer id, the coresubscriptionid copied in
     * setSubscriptionData, the chosen core product id and an empty discount identifier.
     */
    private void subscribeToSelectedPackage(SubscriptionSaleableProductModel selectedModel) {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = getString(R.string.WS_BASE_URL) + getString(R.string.PUT_CONSUME_PACKAGE);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(getActivity()));
        param.put("consumerid", UserSession.getCoreConsumerId(getActivity()));
        param.put("coresubscriptionid", selectedModel.getCoreSubscriptionId());
        param.put("newcoreproductid", selectedModel.getCoreProductId());
        param.put("discountidentifier", "");
        networkAPIInterface.createAQueryConnection(getActivity(), url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                // Like the first two requests, this relies on MainActivity.progressDialog already
                // holding a dialog.
                MainActivity.progressDialog.dismiss();
                try {
                    Log.d(GraphRequest.TAG, "Response-> Put " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (result != null) {
                        // The server's message field is shown through this class's own alert,
                        // whose OK button triggers re-authentication.
                        showAppCompactAlertDialog(getActivity(), jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed request gives no feedback and leaves the selection unchanged.
            @Override
            public void onException(ErrorBundle errorBundle) {
            }
        }, param, Constants.METHOD_POST_JSON);
    }

    /**
     * Leaves exactly the tapped index selected, for example size 3 and position 1 give [false,
     * true, false]. A position outside the list clears every flag. The grid is then refreshed
     * through the existing adapter.
     */
    @Override
    public void onItemSelected(int position) {
        for (int i = 0; i < saleableProductModelList.size(); i++) {
            if (position == i) {
                saleableProductModelList.get(i).setSelected(true);
            } else {
                saleableProductModelList.get(i).setSelected(false);
            }
        }
        setSubscriptionAdapter();
    }

    /**
     * Required by the listener interface; reminder taps have no effect on this screen.
     */
    @Override
    public void onReminderClicked(int position) {

    }

    /**
     * The message is passed through LanguageParser before display. Only pressing OK runs
     * NetworkAuthCalls.tryBasicAuthenticate, so closing the dialog with Back, which AlertDialog
     * allows by default, skips that call.
     */
    public void showAppCompactAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(LanguageParser.getLanguageSpecificLabel(context, message));
        builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.ok_txt)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                NetworkAuthCalls.tryBasicAuthenticate(getActivity());
            }
        });
        builder.show();
    }
}
