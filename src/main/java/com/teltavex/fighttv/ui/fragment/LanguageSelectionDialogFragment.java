/*
 * Shows a dialog that lists languages and reports the chosen one to its host. The language list
 * comes from the "language-list" parcelable argument. English is marked selected, and the list
 * appears in a vertical RecyclerView through LanguageSelectionAdapter. Save hands every language
 * still flagged as selected to the host's SelectLanguageListener. The dialog cannot be cancelled,
 * so only the close button dismisses it, and onResume sizes the window by the screen's size class.
 */
package com.teltavex.fighttv.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.adapter.LanguageSelectionAdapter;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionDialogFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView language_recycler_view;
    private LanguageSelectionAdapter adapter;
    /**
     * The same list object goes to the adapter, so selection flags set in the list are the ones
     * read back on save.
     */
    private List<Language> list = new ArrayList<>();
    private SelectLanguageListener listener;

    public interface SelectLanguageListener {
        void onSaveLanguageClick(Language language);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_language_window, container);
        getDialog().setCanceledOnTouchOutside(false);
        // Together with the line above, this blocks outside taps and the back button, so only the
        // close button dismisses the dialog.
        setCancelable(false);
        getViews(view);
        // The arguments must be set and must hold this key; a null list makes addAll throw
        // NullPointerException.
        list.addAll(getArguments().<Language>getParcelableArrayList("language-list"));
        setAdapter();
        return view;
    }

    private void setAdapter() {
        for (int i = 0; i < list.size(); i++) {
            // The match ignores case, so "english" also counts; with no match nothing starts
            // selected, and with several matches all of them do.
            if (list.get(i).getLanguage_name().equalsIgnoreCase("English")) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);

            }
        }
        adapter = new LanguageSelectionAdapter(list, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        language_recycler_view.setLayoutManager(layoutManager);
        language_recycler_view.setAdapter(adapter);
    }

    private void getViews(View view) {
        TextView language_window_title = (TextView) view.findViewById(R.id.language_window_title);
        Button language_window_save = (Button) view.findViewById(R.id.language_window_save);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        language_recycler_view = (RecyclerView) view.findViewById(R.id.language_recycler_view);

        language_window_save.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.save)));
        language_window_title.setText(LanguageParser.getLanguageSpecificLabel(getActivity(), getString(R.string.select_language)));

        language_window_save.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SelectLanguageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SelectLanguageListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // Size the dialog by the screen size class
            int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            // Small, normal and unknown sizes get 350×380 dp; large and xlarge get 500×500 dp,
            // each converted to pixels by dpToPx.
            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    params.width = AppUtils.dpToPx(getActivity(), 350);
                    params.height = AppUtils.dpToPx(getActivity(), 380);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    params.width = AppUtils.dpToPx(getActivity(), 350);
                    params.height = AppUtils.dpToPx(getActivity(), 380);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    params.width = AppUtils.dpToPx(getActivity(), 500);
                    params.height = AppUtils.dpToPx(getActivity(), 500);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    params.width = AppUtils.dpToPx(getActivity(), 500);
                    params.height = AppUtils.dpToPx(getActivity(), 500);
                    break;
                default:
                    params.width = AppUtils.dpToPx(getActivity(), 350);
                    params.height = AppUtils.dpToPx(getActivity(), 380);
            }

            // The changed params apply only once they are written back. This runs in onResume
            // because the dialog window exists by then.
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.language_window_save:
                // Every selected entry is reported, so the host may get zero, one or several
                // calls. The dialog does not dismiss itself after saving.
                for (Language language : list) {
                    if (language.isSelected()) {
                        listener.onSaveLanguageClick(language);
                    }
                }
                break;
        }
    }

}
