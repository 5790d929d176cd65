/*
 * Lists the devices registered to an account and lets the user log one out. Each row shows the
 * device name, model and a 1-based sequence number, and its logout button records the row in
 * currentPosition before asking for confirmation. On "yes", a POST request ends that device's
 * session, using the consumer id and session association id of the row in currentPosition. A
 * response with error_code "0" removes the row and shows a second dialog whose "yes" calls
 * LoginActivity.authenticateServiceCall and dismisses the hosting dialog fragment, so the context
 * must be a LoginActivity.
 */
package com.teltavex.fighttv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.model.auhtorization.RegisteredDeviceModel;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.ui.activity.LoginActivity;
import com.teltavex.fighttv.ui.fragment.RegisteredDevicesDialogFragment;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisteredDevicesAdapter extends RecyclerView.Adapter<RegisteredDevicesAdapter.HolderView> {

    private static final String TAG = RegisteredDevicesAdapter.class.getName();
    private List<RegisteredDeviceModel> registeredDeviceModelArrayList;
    Context context;
    private View.OnClickListener mOnClickListener;
    /**
     * Row index of the most recent logout tap, shared by the click handler, the request builder
     * and the response callback; it starts at 0.
     */
    private int currentPosition=0;
    private CustomProgressDialog progressDialog;
    private RegisteredDevicesDialogFragment registeredDevicesDialogFragment;

    /**
     * The fragment is kept only so the login dialog can dismiss it after re-authentication starts.
     */
    public RegisteredDevicesAdapter(RegisteredDevicesDialogFragment registeredDevicesDialogFragment, Context context, List<RegisteredDeviceModel> registeredDeviceModelArrayList) {
        this.context = context;
        this.registeredDeviceModelArrayList = registeredDeviceModelArrayList;
        this.registeredDevicesDialogFragment = registeredDevicesDialogFragment;
        progressDialog = new CustomProgressDialog(context);
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_registered_devices, parent, false);
        itemView.setOnClickListener(mOnClickListener);
        return new HolderView(itemView);
    }

    /**
     * The lint warning is about concatenating text for setText; the sequence is position + 1, so
     * the row at position 0 shows "1".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(HolderView holder, final int position) {

        holder.textViewDeviceName.setText(registeredDeviceModelArrayList.get(position).getDevice_name());
        holder.textViewDeviceModel.setText(registeredDeviceModelArrayList.get(position).getDevice_model());
        holder.textViewRegisteredDevicesSequence.setText((position+1)+"");
        holder.buttonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is stored before the dialog opens because the dialog and the
                // network callback both run later and read the row from this field.
                currentPosition= position;
                showLogoutAlertDialog(context);
            }
        });

    }

    /**
     * Sends the logout request for the row at currentPosition; the confirm dialog's positive
     * button is the only caller.
     */
    private void logoutDeviceSession() {
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String serviceURL = context.getString(R.string.WS_BASE_URL) + context.getString(R.string.WS_LOGOUT);
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("consumerid", registeredDeviceModelArrayList.get(currentPosition).getConsumer_id());
        param.put("platformid", TemplateSession.getPlatformId(context));
        param.put("trivusconsumerplatformsessionid", registeredDeviceModelArrayList.get(currentPosition).getTrvs_cnsmr_session_assoc_id());
        networkAPIInterface.createAQueryConnection(context,serviceURL, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String response) {
                Log.d(TAG,"Logout Response->"+response);
                // A null response is ignored; only error_code "0" counts as success, and optString
                // returns "" for a missing key, so such a response leaves the list unchanged.
                if (response!=null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("error_code").equalsIgnoreCase("0")) {

                            // Removing the row and then notifying the changed range makes later
                            // rows rebind, so their sequence numbers and captured positions move
                            // down by one; for example, removing index 1 of 4 leaves three rows
                            // showing 1, 2, 3.
                            registeredDeviceModelArrayList.remove(currentPosition);
                            notifyItemRemoved(currentPosition);
                            notifyItemRangeChanged(currentPosition, registeredDeviceModelArrayList.size());
                            // The login dialog appears only after a successful logout.
                            showLoginAlertDialog(context);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onException(ErrorBundle e) {
                  Log.d(TAG,"Logout Response->"+e.getErrorMessage());
            }
        },param, Constants.METHOD_POST_JSON);
    }


    @Override
    public int getItemCount() {
        return registeredDeviceModelArrayList.size();
    }

    /**
     * A distinct view type per position stops holders from being shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class HolderView extends RecyclerView.ViewHolder {

        TextView  textViewDeviceName;
        TextView textViewDeviceModel;
        TextView textViewRegisteredDevicesSequence;
        Button buttonLogout;

        private HolderView(final View itemView) {
            super(itemView);
            textViewDeviceName = (TextView) itemView.findViewById(R.id.textViewRegisteredDevicesName);
            textViewDeviceModel = (TextView) itemView.findViewById(R.id.textViewRegisteredDevicesModel);
            textViewRegisteredDevicesSequence = (TextView) itemView.findViewById(R.id.textViewRegisteredDevicesSequence);
            buttonLogout = (Button)itemView.findViewById(R.id.buttonRegisteredDeviceLogout);
        }
    }

    /**
     * Asks for confirmation; the cancel button has no listener, so it only closes the dialog.
     */
    private void showLogoutAlertDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(context.getString(R.string.app_name));
        alertDialogBuilder.setMessage(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_logout_message)));
        alertDialogBuilder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                logoutDeviceSession();
            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.show();

    }

    /**
     * The positive button casts the context to LoginActivity, so this dialog works only from that
     * activity.
     */
    private void showLoginAlertDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(context.getString(R.string.app_name));
        alertDialogBuilder.setMessage(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_login_message)));
        alertDialogBuilder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                ((LoginActivity)context).authenticateServiceCall();
                registeredDevicesDialogFragment.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.show();

    }
}
