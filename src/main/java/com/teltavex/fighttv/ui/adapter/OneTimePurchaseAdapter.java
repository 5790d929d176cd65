/*
 * Lists one-time purchase records in a RecyclerView. Each row gets an uppercased pack title plus
 * translated labels for transaction number, payment date and amount, each followed by a space and
 * its value. The list passed in is held directly and read on every bind, and getItemCount needs it
 * to be non-null.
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

public class OneTimePurchaseAdapter extends RecyclerView.Adapter<OneTimePurchaseAdapter.ViewHolder> {
  private Context context;
  private ArrayList<SubscriptionBilling> billingList;

  public OneTimePurchaseAdapter(Context context, ArrayList<SubscriptionBilling> billingList) {
    this.context = context;
    this.billingList = billingList;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.one_time_purchase_list_item, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    SubscriptionBilling model = billingList.get(position);

    // Each field follows the same rule: null or empty text from the model clears its TextView, so
    // a recycled row never shows another purchase's value.
    if (!TextUtils.isEmpty(model.getPackTitle())) {
      // Uppercased with the device's default locale.
      holder.tvPackTitle.setText(model.getPackTitle().toUpperCase());
    } else {
      holder.tvPackTitle.setText("");
    }

    if (!TextUtils.isEmpty(model.getTransactionId())) {
      // The label comes from a string resource translated through LanguageParser, followed by a
      // single space and the transaction id.
      holder.tvTransactionId.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.transaction_no)) + " " + model.getTransactionId());
    } else {
      holder.tvTransactionId.setText("");
    }

    if (!TextUtils.isEmpty(model.getDate())) {
      // Same pattern as the transaction line: the translated label, a space, then the date string
      // exactly as the model holds it.
      holder.tvPaymentDate.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.payment_date)) + " " + model.getDate());
    } else {
      holder.tvPaymentDate.setText("");
    }

    if (!TextUtils.isEmpty(model.getAmount())) {
      // The amount is appended as given, so any currency symbol or formatting has to come from the
      // model.
      holder.tvAmount.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.amount)) + " " + model.getAmount());
    } else {
      holder.tvAmount.setText("");
    }

  }

  @Override
  public int getItemCount() {
    // Throws if the list given to the constructor was null, since there is no null guard here.
    return billingList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    TextView tvPackTitle, tvTransactionId, tvPaymentDate, tvAmount, tvPaymentType;

    /**
     * Finds the row views once per holder, so onBindViewHolder only sets text.
     */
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
