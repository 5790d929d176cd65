/*
 * Shows a dialog listing the devices that have active sessions for the signed-in consumer. When
 * the view is created, it binds the widgets, sets the localized title and sends one GET request
 * built from the stored business and consumer ids. The callback parses the response into
 * registeredDeviceModelList and hands that list to a RecyclerView adapter. The close label
 * dismisses the dialog, and the progress dialog made in getViews is dismissed on both success and
 * failure.
 */
package com.teltavex.fighttv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.model.auhtorization.RegisteredDeviceModel;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.adapter.RegisteredDevicesAdapter;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;
import com.teltavex.fighttv.widget.SimpleDividerItemDecoration;

import java.util.List;

public class RegisteredDevicesDialogFragment extends DialogFragment {

    private static final String TAG = "RegisteredDevicesDialogFragment";
    private TextView textViewRegisteredDevicesTitle;
    private TextView textViewRegisteredDevicesClose;
    private CustomProgressDialog progressDialog;
    private RecyclerView recylerViewDevices;
    /**
     * Filled only by a parsed response, so it stays null until one arrives and is replaced by each
     * later one.
     */
    private List<RegisteredDeviceModel> registeredDeviceModelList;

    public RegisteredDevicesDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and gives the window a light, minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background hides the theme's frame, so only what the layout draws
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getViews must run before the listener, label and request steps below, because each of
        // them uses the fields it assigns.
        View view = inflater.inflate(R.layout.fragment_registered_devices, container);
        getViews(view);
        textViewRegisteredDevicesClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        changeTheLabelsAccToLanguage();
        // The request starts on every view creation, so recreating the view fetches the list
        // again.
        getActiveSessions();
        return view;
    }

    private void getActiveSessions() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        // The query string carries the business unit and consumer id from the session stores, both
        // read through the hosting activity, so the fragment must be attached when this runs.
        String serviceURL = getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_CONSUMER_ACTIVE_SESSIONS) + "businessunit=" + TemplateSession.getBusinessId(getActivity()) + "&consumerid=" + UserSession.getConsumerId(getActivity());
        networkAPIInterface.createAQueryConnection(getActivity(), serviceURL, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onPostExecute(String result) {
                // Dismissed first, so the indicator closes even when parsing below throws.
                progressDialog.dismiss();

                try {
                    Log.d(TAG, "Response-> " + result);
                    if (result != null) {
                        registeredDeviceModelList = LoginParser.getRegisteredDevicesList(result);
                        // An empty list leaves the RecyclerView without an adapter, so nothing is
                        // listed and no message is shown.
                        if (registeredDeviceModelList.size() > 0) {
                            setDeviceAdapter();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and the dialog stays open with whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
                progressDialog.dismiss();
                // The server's error text is shown in an alert over the hosting activity.
                AppUtils.showAppCompactAlertDialog(getActivity(), errorBundle.getErrorMessage());
            }
        }, null, Constants.METHOD_GET);
    }

    /**
     * bind data with adapter
     */
    private void setDeviceAdapter() {
        // The adapter receives this fragment as well as the context and the list.
        RegisteredDevicesAdapter registeredDevicesAdapter = new RegisteredDevicesAdapter(this, getActivity(), registeredDeviceModelList);
        recylerViewDevices.setAdapter(registeredDevicesAdapter);
    }

    /**
     * change the labels according language
     */
    private void changeTheLabelsAccToLanguage() {
        textViewRegisteredDevicesTitle.setText(LanguageParser.getLanguageSpecificLabel(getActivity(),
                getString(R.string.registered_devices)));
    }

    /**
     * initialize views of this layout file
     *
     * @param view : represent views of layout file.
     */
    private void getViews(View view) {
        progressDialog = new CustomProgressDialog(getActivity());
        textViewRegisteredDevicesTitle = (TextView) view.findViewById(R.id.textViewRegisteredDevicesTitle);
        textViewRegisteredDevicesClose = (TextView) view.findViewById(R.id.textViewRegisteredDevicesClose);
        recylerViewDevices = (RecyclerView) view.findViewById(R.id.recyclerViewRegisteredDevices);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recylerViewDevices.setLayoutManager(layoutManager);
        // The layout manager and divider are set once here, so setDeviceAdapter only has to attach
        // the adapter.
        recylerViewDevices.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
