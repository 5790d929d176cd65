/*
 * Shows the guide's days as a row of tabs and leaves exactly one marked as selected after each
 * tap. When the network is connected, a tap rewrites the selected flag on every Day in the shared
 * list, reports the tapped index to the DateSelectionListener and rebinds all rows. Without a
 * connection it shows an alert and leaves the selection alone. Binding reads each Day's flag to
 * set view selection and the underline.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.interfaces.DateSelectionListener;
import com.teltavex.fighttv.model.guide.Day;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.List;

public class GuideDaysAdapter extends RecyclerView.Adapter<GuideDaysAdapter.MyViewHolder> {

    /**
     * The list belongs to the caller as well, and taps write selection flags straight into its Day
     * objects.
     */
    private List<Day> daysList;
    private DateSelectionListener dateSelectionListener;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView day, date;
        public LinearLayout main;
        public View tab_baseline;

        public MyViewHolder(View view) {
            super(view);
            day = (TextView) view.findViewById(R.id.day);
            date = (TextView) view.findViewById(R.id.date);
            main = (LinearLayout) view.findViewById(R.id.main);
            tab_baseline = (View) view.findViewById(R.id.tab_baseline);
            main.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Offline taps change nothing and only show the internet error label, translated
            // through LanguageParser.
            if (DomainUtils.isNetworkConnected(mContext)) {
                // Every day is visited so that the tapped one becomes the only selected entry. For
                // example, tapping position 2 of 7 sets day 2 to true and the other six to false,
                // and fires onDateSelected(2) once. If the holder has no adapter position (-1), no
                // index matches, so every day ends up deselected and the listener is not called.
                for (int item = 0; item < getItemCount(); item++) {
                    if (getAdapterPosition() == item) {
                        daysList.get(item).setIsSelected(true);
                        dateSelectionListener.onDateSelected(item);
                    } else {
                        daysList.get(item).setIsSelected(false);
                    }
                }
                // A full rebind is needed because the tab that was selected before must also lose
                // its highlight.
                notifyDataSetChanged();
            } else {
                AppUtils.showAppCompactAlertDialog(mContext,
                        LanguageParser.getLanguageSpecificLabel(mContext, mContext.getString(R.string.str_internet_connection_error)));
            }

        }
    }

    public GuideDaysAdapter(Context mContext, List<Day> daysList, DateSelectionListener dateSelectionListener) {
        this.daysList = daysList;
        this.dateSelectionListener = dateSelectionListener;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.guide_date_tab_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Day d = daysList.get(position);
        // The day name is upper-cased for display only, and the stored Day is left unchanged.
        holder.day.setText(d.getDayName().toUpperCase());
        holder.date.setText(d.getDate());
        // The same selected flag is applied to the container and both texts, so their state-based
        // styling stays in step.
        holder.main.setSelected(d.isSelected());
        holder.day.setSelected(d.isSelected());
        holder.date.setSelected(d.isSelected());
        if (d.isSelected()) {
            holder.tab_baseline.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so tabs keep their height
            // when the selection moves.
            holder.tab_baseline.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes the caller makes to it only appear after
        // the adapter is notified.
        return daysList.size();
    }
}
