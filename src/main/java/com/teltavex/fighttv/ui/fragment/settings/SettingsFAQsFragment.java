/*
 * Shows a searchable list of FAQs on the settings screen. onCreateView finds the views, sets
 * localized labels and attaches a RecyclerView adapter over the list field. When the network is
 * up, it then starts a GET request for the current business unit's FAQs. The request callbacks
 * refill that list, rebuild the adapter and reapply whatever is in the search box through filter.
 * filter hands the matching subset to the adapter and toggles the no-data text. Filtering never
 * changes the list field, so clearing the search box brings back every fetched item.
 */
package com.teltavex.fighttv.ui.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.model.faqs.FAQ;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.SettingsParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.ui.adapter.FAQsAdapterNew;
import com.teltavex.fighttv.ui.fragment.BaseFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener so that expanding or collapsing an answer scrolls that row
 * into view.
 */
public class SettingsFAQsFragment extends BaseFragment implements FAQsAdapterNew.OnItemClickedListener  {
    private EditText edt_search_faqs;
    private TextView txt_faqs, txt_no_data;
    private ProgressBar progressBar;
    private RecyclerView recyclerViewFAQs;

    private FAQsAdapterNew adapter;
    /**
     * Holds every fetched FAQ; the adapter is built over this same object and filter reads from
     * it, so its contents change but the field is only assigned in the constructor.
     */
    private List<FAQ> list;


    public SettingsFAQsFragment() {
        // Required empty public constructor

        list =new ArrayList<FAQ>();
    }

    public static SettingsFAQsFragment newInstance() {
        SettingsFAQsFragment fragment = new SettingsFAQsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.settings_new_faqs_fragment, container, false);

        getViews(view);

        setTexts();

        // The spinner is shown before connectivity is checked; the offline branch below or the
        // request callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // Must follow getViews, which sets recyclerViewFAQs, and must precede the branch below,
        // which calls adapter.notifyDataSetChanged.
        setAdapter();

        setSearchEditTextWatcher();

        txt_no_data.setVisibility(View.GONE);
        if (DomainUtils.isNetworkConnected(getActivity())) {
            fetchFAQApi();
        } else { // no network connectivity
            AppUtils.showAppCompactAlertDialog(getActivity(), LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.str_internet_connection_error)));
            progressBar.setVisibility(View.GONE);
            // The list is empty unless an earlier fetch on this same instance filled it, so this
            // normally shows the no-data-found message.
            setNoDataTextIfRequired(list, "");
            adapter.notifyDataSetChanged();
        }
        return view;
    }

    /**
     * With an empty list, the text replaces the RecyclerView, e.g. an empty result for "xyz" reads
     * as the localized no-results label followed by 'xyz' in quotes; an empty searchedTxt gives
     * the plain no-data label.
     */
    private void setNoDataTextIfRequired(List<FAQ> list, String searchedTxt) {
        if (list.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            recyclerViewFAQs.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
            recyclerViewFAQs.setVisibility(View.GONE);
            if (searchedTxt.isEmpty()) {
                txt_no_data.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.no_data_found)));
            } else {
                txt_no_data.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.faqs_no_results_found_for)) + " '" + searchedTxt+"'");
            }
        }
    }

    private void setSearchEditTextWatcher()
    {
        edt_search_faqs.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the list narrows as each character is typed.
                filter(s.toString());
            }
        });
    }

    private void filter(String text) {
        List<FAQ> filteredList = new ArrayList<>();

        for (FAQ f : list) {
            if (f.getQuestion().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(f);
            }
        }

        // The adapter receives the search text as well as the subset.
        adapter.filterList(text, filteredList);

        setNoDataTextIfRequired(filteredList, text);

    }

    private void setAdapter() {
        adapter = new FAQsAdapterNew(list, getActivity(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerViewFAQs.setLayoutManager(layoutManager);

        recyclerViewFAQs.setAdapter(adapter);

    }


    private void getViews(View view){
        txt_faqs=(TextView)view.findViewById(R.id.txt_faqs);

        txt_no_data= (TextView)view.findViewById(R.id.txt_no_data);

        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);

        edt_search_faqs=(EditText)view.findViewById(R.id.edt_search_faqs);

        recyclerViewFAQs=(RecyclerView)view.findViewById(R.id.recycler_view_faqs);


    }


    private void setTexts(){
        txt_faqs.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.settings_tab_faq)));

        edt_search_faqs.setHint(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.faqs_search_hint)));

    }


    public void fetchFAQApi() {
        // Get network interface
        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();

        // businessunit=<id> is appended directly after the two resource strings with no separator
        // added here, so any '?' or '&' must come from those resources.
        StringBuilder url = new StringBuilder(getString(R.string.WS_BASE_URL) + getString(R.string.WS_GET_APPLICATION_FAQ_WRAPPER));
        url.append("businessunit=" + TemplateSession.getBusinessId(getActivity()));

        // Cleared before the request so a refetch does not append duplicates; onPostExecute
        // refills it.
        list.clear();
        networkAPIInterface.createAQueryConnection(getActivity(), url.toString(), new NetworkCallback() {

            @Override
            public void onPreExecute() {
                txt_no_data.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(String result) {
                progressBar.setVisibility(View.GONE);
                // A null result leaves the list empty after the clear above, so the no-data text
                // shows along with the server error dialog.
                if(result!=null){
                    Log.d("FAQ Json fetched",result);
                    list.addAll(SettingsParser.getFAQListFromResponse(result));
                    setNoDataTextIfRequired(list, "");
                } else {
                    setNoDataTextIfRequired(list, "");
                    AppUtils.showAppCompactAlertDialog(getActivity(),
                            getString(R.string.str_internal_server_error));
                }

                // The adapter is rebuilt over the refilled list, then filter reapplies any text
                // typed while the request was pending; filter also resets the no-data text for the
                // filtered outcome.
                setAdapter();
                filter(edt_search_faqs.getText().toString());
            }

            @Override
            public void onException(ErrorBundle error) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showAppCompactAlertDialog(getActivity(),
                        getString(R.string.str_internal_server_error));
                setNoDataTextIfRequired(list, "");

                setAdapter();
                filter(edt_search_faqs.getText().toString());
            }

        }, null, Constants.METHOD_GET);
    }

    @Override
    public void onAnswerShown(int position) {
        recyclerViewFAQs.smoothScrollToPosition(position);
    }

    @Override
    public void onAnswerHide(int position) {
        recyclerViewFAQs.smoothScrollToPosition(position);
    }


}
