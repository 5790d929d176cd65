/*
 * Shows a dialog that cannot be cancelled, listing countries from InitParser, with the entry whose
 * id matches AppUtils.countryCode marked as selected. The list goes to CountrySelectionAdapter,
 * and the save handler reads the isSelected flags on those same GeographyModel objects. On save,
 * the selected country is written to AppUtils and UserSession and basic authentication is started.
 * After a fixed 5-second delay on the handler, MainActivity is restarted; onDestroy removes that
 * pending step.
 */
package com.teltavex.fighttv.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.others.GeographyModel;
import com.teltavex.fighttv.parser.InitParser;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.adapter.CountrySelectionAdapter;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import static com.teltavex.fighttv.parser.LanguageParser.getLanguageSpecificLabel;

public class CountrySelectionDialogFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView language_recycler_view;
    /**
     * Replaced in onCreateView by the parsed list. The adapter and the save handler both work on
     * the GeographyModel objects in this list.
     */
    private List<GeographyModel> list = new ArrayList<>();
    private CustomProgressDialog progressDialog;
    /**
     * Created with the looper of the constructing thread and kept as a field, so onDestroy can
     * remove the delayed restart.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_language_window, container);
        // Neither a touch outside nor the back key closes the dialog; only the close icon or the
        // save path does.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        getViews(view);
        // Must come before setAdapter, which sets the selection flags on this list.
        list = InitParser.getGeographyArrayList(getActivity());
        setAdapter();
        return view;
    }

    /**
     * Marks every entry whose id equals AppUtils.countryCode, ignoring case, and clears the rest.
     * If none match, nothing starts selected. Each getCountry_id() must be non-null, or
     * equalsIgnoreCase is called on null and throws.
     */
    private void setAdapter() {
        for(int i=0;i<list.size();i++){
            if(list.get(i).getCountry_id().equalsIgnoreCase(AppUtils.countryCode)){
                list.get(i).setSelected(true);
            }else{
                list.get(i).setSelected(false);
            }
        }
        CountrySelectionAdapter adapter = new CountrySelectionAdapter(list, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        language_recycler_view.setLayoutManager(layoutManager);
        language_recycler_view.setAdapter(adapter);
    }

    private void getViews(View view) {
        TextView language_window_title = (TextView) view.findViewById(R.id.language_window_title);
        Button language_window_save = (Button) view.findViewById(R.id.language_window_save);
        ImageView close =(ImageView)view.findViewById(R.id.close);
        language_recycler_view = (RecyclerView) view.findViewById(R.id.language_recycler_view);
        language_window_save.setText(getLanguageSpecificLabel(getActivity(),getString(R.string.save)));
        language_window_title.setText(getLanguageSpecificLabel(getActivity(),getString(R.string.select_country)));

        // Save and the close icon both go to onClick, which tells them apart by view id.
        language_window_save.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A restart still waiting would run on a fragment without an activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Sizes the window by screen bucket: large and xlarge get 500×500 dp; small, normal
            // and any other bucket get 350×380 dp. AppUtils.dpToPx converts these to pixels. This
            // is done in onResume because the dialog window exists by then.
            int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    params.width = AppUtils.dpToPx(getActivity(),500);
                    params.height = AppUtils.dpToPx(getActivity(),500);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    params.width = AppUtils.dpToPx(getActivity(),350);
                    params.height = AppUtils.dpToPx(getActivity(),380);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    params.width = AppUtils.dpToPx(getActivity(),350);
                    params.height = AppUtils.dpToPx(getActivity(),380);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    params.width = AppUtils.dpToPx(getActivity(),500);
                    params.height = AppUtils.dpToPx(getActivity(),500);
                    break;
                default:
                    params.width = AppUtils.dpToPx(getActivity(),350);
                    params.height = AppUtils.dpToPx(getActivity(),380);
                    break;
            }

            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.language_window_save:
                // Each selected entry is saved and authenticated in turn. If several are selected,
                // the last one's values stay in the session, and each opens its own progress
                // dialog.
                for(GeographyModel country : list){
                    if(country.isSelected()){
                        AppUtils.countryCode = country.getCountry_id();
                        UserSession.saveGeoLocation(getActivity(), country.getCountry_id());
                        UserSession.saveCountryName(getActivity(),country.getCountry_name());
                        UserSession.saveCountryCode(getActivity(),country.getCountry_cd());
                        progressDialog = CustomProgressDialog.show(getActivity(), getLanguageSpecificLabel(getActivity(), getString(R.string.loading)), true, false);
                        // Started without waiting, and its result is not checked here.
                        NetworkAuthCalls.tryBasicAuthenticate(getActivity());

                    }
                }
                // The 5000 ms wait is fixed and not tied to the authentication result.
                // MainActivity restarts whether the call finished, failed, or no country was
                // selected, unless the dialog is destroyed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No dialog is shown when no country was selected
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        redirectToMainActivity();
                    }
                }, 5000);

                break;

            default:
                break;
        }
    }

    private void redirectToMainActivity() {
        // CLEAR_TOP removes activities above an existing MainActivity, and the FromBack extra goes
        // with the intent. The current activity is finished so that back does not return to it.
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("FromBack", true);
        startActivity(i);
        getActivity().finish();
    }
}
