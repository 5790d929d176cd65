package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.faqs.FAQ;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.List;

/**
 * Expandable FAQ list. The expanded state lives in each row's answer view visibility, not in the
 * FAQ data.
 */
public class FAQsAdapterNew extends RecyclerView.Adapter<FAQsAdapterNew.HolderView> {
    private List<FAQ> mList;
    private Context mContext;
    private OnItemClickedListener mListener;
    private String searchedText = "";

    public FAQsAdapterNew(List<FAQ> list, Context mContext, OnItemClickedListener onItemClickedListener) {
        mList = list;
        this.mContext = mContext;
        mListener = onItemClickedListener;
    }

    @Override
    public FAQsAdapterNew.HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_new_faqs_item, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        // Both question and answer receive the current search text, so a match in either field is
        // rendered through setFilterText.
        AppUtils.setFilterText(holder.txt_question, mList.get(position).getQuestion(), searchedText, -1);
        AppUtils.setFilterText(holder.txt_answer, mList.get(position).getAnswer(), searchedText, -1);
        // The expanded state belongs to the question the row showed: a row that now shows another
        // question (after a search) starts collapsed.
        if (holder.itemView.getTag() != mList.get(position))
            holder.txt_answer.setVisibility(View.GONE);
        holder.itemView.setTag(mList.get(position));
        // The +/- sign is derived from the holder's own answer visibility, so it matches whatever
        // state that view was left in.
        if (holder.txt_answer.getVisibility() == View.GONE)
            holder.txt_plus_minus.setText("+");
        else
            holder.txt_plus_minus.setText("-");
        // The last row hides its separator, so the list ends without a trailing border.
        if (position == getItemCount() - 1)
            holder.faq_list_border.setVisibility(View.GONE);
        else
            holder.faq_list_border.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each position gets its own view type, so holders are never shared between rows. This keeps
     * each row's expanded or collapsed state while it shows the same question.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickedListener {
        void onAnswerShown(int position);

        void onAnswerHide(int position);
    }

    /**
     * Replaces the whole list and stores the search text, then rebinds everything. Toggle state
     * already held in existing holders is kept where a row still shows the same question.
     */
    public void filterList(String text, List<FAQ> allFAQs) {
        searchedText = text;
        mList = allFAQs;
        notifyDataSetChanged();
    }

    class HolderView extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layout_question;
        TextView txt_question, txt_answer, txt_plus_minus;
        View faq_list_border;

        private HolderView(View itemView) {
            super(itemView);
            layout_question = itemView.findViewById(R.id.layout_question);
            txt_question = itemView.findViewById(R.id.txt_question);
            txt_answer = itemView.findViewById(R.id.txt_answer);
            txt_plus_minus = itemView.findViewById(R.id.txt_plus_minus);
            faq_list_border = itemView.findViewById(R.id.faq_list_border);
            layout_question.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_question:
                    // Toggles the answer and sign together, then reports the adapter position to
                    // the listener.
                    if (txt_answer.getVisibility() == View.GONE) {
                        txt_plus_minus.setText("-");
                        txt_answer.setVisibility(View.VISIBLE);
                        mListener.onAnswerShown(getAdapterPosition());
                    } else {
                        txt_plus_minus.setText("+");
                        txt_answer.setVisibility(View.GONE);
                        mListener.onAnswerHide(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
