/*
 * Provides a support form where the user enters a name, an email and a message and sends them as
 * feedback. On view creation it sets localized labels and hints and fills in the name and email
 * from the stored profile when one exists. A send tap checks in turn that all three fields are
 * filled, that the email is valid and that a network is connected. sendFeedback then splits the
 * name, builds a JSON body wrapped in a StringEntity under the "%entity" key and posts it. The
 * server's message, or the request's error message, is shown in an alert.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.fragment.BaseFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SettingsSupportFragment extends BaseFragment implements View.OnClickListener {
    private TextView txt_support, txt_support_ques_title, txt_support_ques_description;
    private EditText edt_name, edt_email, edt_message;
    private Button btn_send_msg;

    public static SettingsSupportFragment newInstance() {
        SettingsSupportFragment fragment = new SettingsSupportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_new_support_fragment, container, false);
        getViews(view);
        setTexts();
        // The fragment is its own click listener, and onClick dispatches on the view id.
        btn_send_msg.setOnClickListener(this);
        // The profile is read again for each value. Any exception while reading it is logged,
        // leaving the fields blank for manual entry.
        if (UserSession.getProfileObj(getActivity())!=null)
        {
            try{
                // First and last names are joined by a single space, which sendFeedback later
                // splits on.
                edt_name.setText(UserSession.getProfileObj(getActivity()).getCnsmrFirstName()+" "+UserSession.getProfileObj(getActivity()).getCnsmrLastName());
                edt_email.setText(UserSession.getProfileObj(getActivity()).getCnsmrEmail());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return view;
    }

    private void getViews(View view) {
        txt_support = (TextView) view.findViewById(R.id.txt_support);
        txt_support_ques_title = (TextView) view.findViewById(R.id.txt_support_ques_title);
        txt_support_ques_description = (TextView) view.findViewById(R.id.txt_support_ques_description);
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_email = (EditText) view.findViewById(R.id.edt_email);
        edt_message = (EditText) view.findViewById(R.id.edt_message);
        btn_send_msg = (Button) view.findViewById(R.id.btn_send_msg);
    }

    private void setTexts() {
        // Only the header label is upper-cased after translation.
        txt_support.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_support)).toUpperCase());
        txt_support_ques_title.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_support_ques_title)));
        txt_support_ques_description.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_support_ques_desc)));
        btn_send_msg.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.send_msg)));

        edt_name.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.support_name_hint)));
        edt_email.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.support_email_hint)));
        edt_message.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.support_message_hint)));
    }
    private void sendFeedback(String message, String email ,String name)
    {
        // Splits on single spaces: the first token becomes the first name and the second the last
        // name, and further tokens are dropped. For example "A B C" gives first "A" and last "B".
        // A leading space gives an empty first name and moves the real first word into the last
        // name.
        String firstName=name.split(" ")[0];
        String lastName="";
        if(name.split(" ").length>1)
        {
            lastName=name.split(" ")[1];
        }

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String feedbackUrl = getString(R.string.WS_BASE_URL)+ getString(R.string.WS_POST_FEEDBACK);
        Map<String,Object> param=new HashMap<>();
        param.put("businessunit",TemplateSession.getBusinessId(getActivity()));
        param.put("messagesubject","feedback");
        param.put("messagetype","general query");
        param.put("messagetext",message);
        param.put("senderfirstname",firstName);
        param.put("senderlastname",lastName);
        param.put("senderemail",email);
        // A missing profile or contact number is sent as an empty string.
        param.put("senderphone",UserSession.getProfileObj(getActivity())==null||UserSession.getProfileObj(getActivity()).getContactNo()==null?"":UserSession.getProfileObj(getActivity()).getContactNo());
        // The whole JSON body travels as one string entity under "%entity". If the encoding is
        // unsupported, the exception is logged and the map is sent without it.
        Map<String,Object> params=new HashMap<>();
        try {
            params.put("%entity",new StringEntity(new JSONObject(param).toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        networkAPIInterface.createAQueryConnection(getActivity(), feedbackUrl, new NetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(String result) {
                try {
                    // Shows the response's message field; an unparsable response is only logged,
                    // with no alert.
                    String message=new JSONObject(result).optString("message");
                    AppUtils.showAppCompactAlertDialog(getActivity(),message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onException(ErrorBundle errorBundle) {
                // Network failures show the error bundle's message directly, without passing it
                // through LanguageParser.
                AppUtils.showAppCompactAlertDialog(getActivity() , errorBundle.getErrorMessage());
            }
        }, params, Constants.METHOD_POST_PARAM);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_msg:
                // Checks run in this order, and each failure shows its own localized alert, so
                // sendFeedback runs only when every check passes. The emptiness test does not
                // trim, so fields holding only spaces count as filled.
                if (!edt_name.getText().toString().isEmpty() && !edt_email.getText().toString().isEmpty() && !edt_message.getText().toString().isEmpty()) {
                    if (AppUtils.isValidEmail(edt_email.getText().toString())) {
                        if (DomainUtils.isNetworkConnected(getActivity()))
                        {
                            sendFeedback(edt_message.getText().toString(), edt_email.getText().toString(), edt_name.getText().toString());
                        }
                        else
                        {
                            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
                        }
                    } else {
                        AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.invalid_email_id)));
                    }
                } else {
                    AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.fill_all_the_fields)));
                }
                break;
        }
    }
}
