/*
 * Shows unsubscription reasons as a list of checkboxes. A click on a box unchecks the box checked
 * by the previous click, so clicks leave one choice selected. It tracks that previous box in
 * static fields, which every adapter instance shares. Each click writes the selected flag into the
 * clicked model and hands that model to SettingsSubscriptionDialogFragment.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.others.UnsubscriptionReasonsModel;
import com.teltavex.fighttv.ui.fragment.settings.SettingsSubscriptionDialogFragment;

import java.util.ArrayList;

/**
 * this class to provide the reasons of Unsubscription
 */

public class UnsubscriptionReasonsRecyclerAdapter extends RecyclerView.Adapter<UnsubscriptionReasonsRecyclerAdapter.SimpleViewHolder> {

    private Context context;
    private ArrayList<UnsubscriptionReasonsModel> reasonsModelList;
    private View view;
    /**
     * Static, so the last checked box and its position survive across adapter instances and
     * rebinds; lastCheckedPos starts at 0 but is only read while lastChecked is non-null.
     */
    private static CheckBox lastChecked = null;
    private static int lastCheckedPos = 0;

    public UnsubscriptionReasonsRecyclerAdapter(Context context, ArrayList<UnsubscriptionReasonsModel> reasonsModelList) {
        this.context = context;
        this.reasonsModelList = reasonsModelList;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsubscription_reasons_layout, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        UnsubscriptionReasonsModel model = reasonsModelList.get(position);

        holder.checkBox.setText(reasonsModelList.get(position).getReasonText());
        holder.checkBox.setChecked(reasonsModelList.get(position).isSelected());
        // The row index is stored as the tag so the shared listener logic can read which model was
        // clicked from the view itself.
        holder.checkBox.setTag(new Integer(position));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int clickedPos = ((Integer) cb.getTag()).intValue();

                // Unchecking the current box only clears lastChecked and leaves lastCheckedPos
                // stale, which is harmless because it is not read again until another box is
                // checked.
                if (cb.isChecked()) {
                    // Both the old box and its model are cleared so the UI and data stay in step;
                    // e.g. checking row 2 after row 0 unchecks row 0 and sets model 0 unselected.
                    if (lastChecked != null) {
                        lastChecked.setChecked(false);
                        reasonsModelList.get(lastCheckedPos).setSelected(false);
                    }

                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                } else
                    lastChecked = null;

                reasonsModelList.get(clickedPos).setSelected(cb.isChecked());
                // The model is passed whether it was just selected or deselected, so the receiver
                // has to look at isSelected() to tell which.
                SettingsSubscriptionDialogFragment.setUnsubscriptionReasonsModel(reasonsModelList.get(clickedPos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasonsModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder made for one
        // position is never reused for another.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class SimpleViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkBox;
        View itemView;

        private SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Looks the checkbox up in the adapter's view field, which onCreateViewHolder sets
            // immediately before constructing the holder, so it resolves inside the new row only
            // because of that call order.
            checkBox = (CheckBox) view.findViewById(R.id.cbUnsubscriptionReason);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

    }
}
