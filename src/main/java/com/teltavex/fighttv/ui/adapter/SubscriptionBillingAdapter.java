/*
 * Lists past subscription payments, one row for each SubscriptionBilling entry. A row shows the
 * pack title in capitals, then the transaction number, payment date, payment type and amount, each
 * prefixed by a label translated through LanguageParser. Rows are display-only and have no click
 * handling. Every text view is set on every bind, to an empty string when its value is missing, so
 * a recycled row never shows text from an earlier entry.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.settings.SubscriptionBilling;
import com.teltavex.fighttv.parser.LanguageParser;

import java.util.ArrayList;

public class SubscriptionBillingAdapter extends RecyclerView.Adapter<SubscriptionBillingAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so rows show changes only after the owner notifies the adapter.
     */
    private ArrayList<SubscriptionBilling> billingList;

    public SubscriptionBillingAdapter(Context context, ArrayList<SubscriptionBilling> billingList) {
        this.context = context;
        this.billingList = billingList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_history_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubscriptionBilling model = billingList.get(position);
        // TextUtils.isEmpty treats null and "" the same way, so either one blanks the view.
        if (!TextUtils.isEmpty(model.getPackTitle())) {
            holder.tvPackTitle.setText(model.getPackTitle().toUpperCase());
        } else {
            holder.tvPackTitle.setText("");
        }

        // The line is the translated label, a space, then the raw value. For example, label L and
        // transaction id "A1" give "L A1". A missing value blanks the whole line, so the label
        // never appears without a value after it.
        if (!TextUtils.isEmpty(model.getTransactionId()))
            holder.tvTransactionId.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.transaction_no)) + " " + model.getTransactionId());
        else
            holder.tvTransactionId.setText("");

        if (!TextUtils.isEmpty(model.getDate()))
            holder.tvPaymentDate.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.payment_date)) + " " + model.getDate());
        else
            holder.tvPaymentDate.setText("");

        if (!TextUtils.isEmpty(model.getPaymentType()))
            holder.tvPaymentType.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.payment_type)) + " " + model.getPaymentType());
        else
            holder.tvPaymentType.setText("");

        if (!TextUtils.isEmpty(model.getAmount()))
            holder.tvAmount.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.amount)) + " " + model.getAmount());
        else
            holder.tvAmount.setText("");

    }

    @Override
    public int getItemCount() {
        return billingList.size();
    }

    /**
     * The field names differ from the layout ids for the pack title and transaction number, which
     * are tvPackName and tvTransactionNo.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPackTitle, tvTransactionId, tvPaymentDate, tvAmount, tvPaymentType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPackTitle = (TextView) itemView.findViewById(R.id.tvPackName);
            tvTransactionId = (TextView) itemView.findViewById(R.id.tvTransactionNo);
            tvPaymentDate = (TextView) itemView.findViewById(R.id.tvPaymentDate);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvPaymentType = (TextView) itemView.findViewById(R.id.tvPaymentType);

        }
    }
}
