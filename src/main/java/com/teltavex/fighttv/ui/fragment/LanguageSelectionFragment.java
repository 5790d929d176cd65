/*
 * Lets the user pick a language from a ListView or from a spinner picker built in code. Tapping a
 * list row passes the row's text to the host through LanguageSelectionListener.changeLanguage. The
 * picker is a 270 dp frame that holds a 1-pixel-high Spinner at its bottom, covered by a row with
 * a text view and an arrow image. A tap on the parent layout opens the spinner, and each pick
 * writes the chosen name into the text view. The host context must implement
 * LanguageSelectionListener, which onAttach checks.
 */
package com.teltavex.fighttv.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.AppFunctions;
import com.teltavex.fighttv.ui.adapter.LanguageSpinnerAdapter;

import java.util.ArrayList;

public class LanguageSelectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView mLanguageSelectionList;
    private LanguageSelectionListener mLanguageSelectionListener;
    private LinearLayout spinnerParent;

    public static LanguageSelectionFragment newInstance() {
        LanguageSelectionFragment fragment = new LanguageSelectionFragment();
        Bundle args = new Bundle();
        // The arguments bundle is empty, so newInstance configures nothing beyond the default
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_selection, container, false);
        getViews(view);
        mLanguageSelectionList.setOnItemClickListener(this);
        return view;
    }

    private void getViews(View view) {
        mLanguageSelectionList = (ListView) view.findViewById(R.id.language_selection_list);
        spinnerParent = (LinearLayout) view.findViewById(R.id.spinner_parent_layout);
        // This must run after spinnerParent is found, because setSpinnerView adds its frame to
        // that layout.
        setSpinnerView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view is assumed to be a TextView; any other row type throws ClassCastException
        // here.
        TextView lang = (TextView) view;
        Toast.makeText(getActivity(), lang.getText(), Toast.LENGTH_SHORT).show();
        // The shown label itself, for example "English", is the value passed to the host.
        mLanguageSelectionListener.changeLanguage(lang.getText().toString());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mLanguageSelectionListener = (LanguageSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LanguageSelectionListener");
        }
    }

    public interface LanguageSelectionListener {
        void changeLanguage(String language);
    }

    private void setSpinnerView() {
        FrameLayout mainFrame = new FrameLayout(getActivity());
        // The frame is 270 dp wide and as tall as the parent; its children stack in the order they
        // are added.
        spinnerParent.addView(mainFrame, (int) AppFunctions.convertDpToPixel(270), ViewGroup.LayoutParams.MATCH_PARENT);

        final Spinner languageSpinner = new Spinner(getActivity());
        // The spinner is one pixel high and sits at the bottom, so it is nearly invisible, its
        // dropdown opens from the frame's bottom edge, and the text row added later draws over it.
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        spinnerParams.gravity = Gravity.BOTTOM;
        languageSpinner.setLayoutParams(spinnerParams);
        mainFrame.addView(languageSpinner);

        LinearLayout textLayout = new LinearLayout(getActivity());
        textLayout.setOrientation(LinearLayout.HORIZONTAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.setPadding((int) AppFunctions.convertDpToPixel(5), 0, (int) AppFunctions.convertDpToPixel(5), 0);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textLayout.setLayoutParams(textLayoutParams);
        mainFrame.addView(textLayout);

        final TextView spinnerText = new TextView(getActivity());
        // Zero width with weight 1 lets the text take all the row width the arrow leaves.
        LinearLayout.LayoutParams spinnerTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        spinnerText.setLayoutParams(spinnerTextParams);
        spinnerText.setGravity(Gravity.CENTER_VERTICAL);
        spinnerText.setPadding((int) AppFunctions.convertDpToPixel(5), 0, (int) AppFunctions.convertDpToPixel(5), 0);
        spinnerText.setTextColor(Color.WHITE);

        // The portrait_only flag picks 13 sp text versus 16 sp; the arrow size below uses 14 dp
        // versus 26 dp the same way.
        int spinnerTextSize = (getResources().getBoolean(R.bool.portrait_only)) ? 13 : 16;

        spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spinnerTextSize);
        textLayout.addView(spinnerText);

        ImageView arrowImg = new ImageView(getActivity());

        int dropDownArrowDimens = (getResources().getBoolean(R.bool.portrait_only)) ? 14 : 26;

        LinearLayout.LayoutParams arrowImageParams = new LinearLayout.LayoutParams((int) AppFunctions.convertDpToPixel(dropDownArrowDimens), ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowImg.setImageResource(R.drawable.ic_play);
        arrowImg.setLayoutParams(arrowImageParams);
        textLayout.addView(arrowImg);

        setupSpinner(languageSpinner, spinnerText);
    }

    private void setupSpinner(final Spinner languageSpinner, final TextView selectedLanguage) {
        spinnerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is too small to tap, so a click on the parent forwards to
                // performClick, which opens its dropdown.
                languageSpinner.performClick();
            }
        });

        ArrayList<String> finalLanguageArray = new ArrayList<>();
        // The choices are fixed to these three names, in this order.
        finalLanguageArray.add("English");
        finalLanguageArray.add("Espanol");
        finalLanguageArray.add("Hindi");

        final LanguageSpinnerAdapter dataAdapter = new LanguageSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, finalLanguageArray);
        languageSpinner.setAdapter(dataAdapter);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored on the adapter before the text view shows the chosen
                // name; the text is updated only when the item is non-null.
                dataAdapter.selectedItem = position;
                if (parent.getItemAtPosition(position) != null) {
                    selectedLanguage.setText((String) (parent.getItemAtPosition(position)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
