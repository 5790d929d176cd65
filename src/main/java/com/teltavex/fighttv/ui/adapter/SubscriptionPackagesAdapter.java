/*
 * Shows the saleable subscription plans as selectable cards, each with a name, a monthly price, a
 * start date and a status. The selection lives in each model's isSelected flag, and
 * onBindViewHolder draws the selected or unselected style from that flag alone. A tap on a card
 * only reports its position through the OnItemSelectedListener type borrowed from
 * GuideProgrammesGridAdapter. For the look to change, the caller must update the flags and notify
 * the adapter. refreshList likewise swaps in a new list but leaves redrawing to the caller.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.settings.SubscriptionSaleableProductModel;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.List;

public class SubscriptionPackagesAdapter extends RecyclerView.Adapter<SubscriptionPackagesAdapter.ViewHolder> {

    private List<SubscriptionSaleableProductModel> saleableProductModelList;
    private Context context;
    /**
     * Called on every card tap without a null check, so it must be non-null.
     */
    private GuideProgrammesGridAdapter.OnItemSelectedListener mOnClickListener;


    public SubscriptionPackagesAdapter(Context context, List<SubscriptionSaleableProductModel> saleableProductModelList, GuideProgrammesGridAdapter.OnItemSelectedListener mOnClickListener) {
        this.saleableProductModelList = saleableProductModelList;
        this.context = context;
        this.mOnClickListener = mOnClickListener;

    }

    /**
     * Only the reference is replaced. The caller must call a notify method before the new rows and
     * the new count appear.
     */
    public void refreshList(List<SubscriptionSaleableProductModel> saleableProductModelList) {

        this.saleableProductModelList = saleableProductModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SubscriptionSaleableProductModel model = saleableProductModelList.get(position);
        holder.sub_plan_name.setText(model.getAvailableProductName());
        // The price reads as currency, a space, the price, a slash, then the translated "month"
        // label. For example, currency "USD", price "9.99" and label M give "USD 9.99/M".
        holder.sub_plan_price.setText(model.getProductCurrencyByCountry() + " " + model.getProductPriceByCountry() + "/" + LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.month)));
        holder.sub_plan_date.setText(AppUtils.convertDate(model.getProductStartDate(),"yyyy-mm-dd","yyyy-mm-dd"));
        holder.sub_plan_status.setText(model.getSubscriptionStatus());

        // Both branches set the same eight properties: two icons, the heading background and four
        // text colours. This keeps a recycled card from keeping the other state's look, so any new
        // styled property must be set in both branches.
        if (model.isSelected()){
            holder.imageViewSubscriptionCheck.setVisibility(View.VISIBLE);
            holder.imageViewSubscriptionCircle.setVisibility(View.VISIBLE);
            holder.layoutSubscriptionHeading.setBackground(context.getResources().getDrawable(R.drawable.subscription_rectangle_price_selected));
            holder.sub_plan_name.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.sub_plan_price.setTextColor(context.getResources().getColor(R.color.white));
            holder.sub_plan_date.setTextColor(context.getResources().getColor(R.color.white));
            holder.sub_plan_status.setTextColor(context.getResources().getColor(R.color.white));

        }else{
            holder.imageViewSubscriptionCheck.setVisibility(View.GONE);
            holder.imageViewSubscriptionCircle.setVisibility(View.GONE);
            holder.layoutSubscriptionHeading.setBackground(context.getResources().getDrawable(R.drawable.subscription_rectangle_price_unselected));
            holder.sub_plan_name.setTextColor(context.getResources().getColor(R.color.grey_light));
            holder.sub_plan_price.setTextColor(context.getResources().getColor(R.color.subscription_unselection));
            holder.sub_plan_date.setTextColor(context.getResources().getColor(R.color.subscription_unselection));
            holder.sub_plan_status.setTextColor(context.getResources().getColor(R.color.subscription_unselection));

        }

    }

    @Override
    public int getItemCount() {

        // The list must not be null. Neither the constructor nor refreshList checks what it is
        // given.
        return saleableProductModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutMain;
        TextView sub_plan_name, sub_plan_price, sub_plan_date, sub_plan_status;
        LinearLayout layoutSubscriptionHeading;
        ImageView imageViewSubscriptionCircle, imageViewSubscriptionCheck;


        public ViewHolder(View itemView) {
            super(itemView);

            // layoutMain is the card's tap target.
            layoutMain = (RelativeLayout) itemView.findViewById(R.id.layoutMain);

            sub_plan_name = (TextView) itemView.findViewById(R.id.sub_plan_name);
            sub_plan_price = (TextView) itemView.findViewById(R.id.sub_plan_price);
            sub_plan_date = (TextView) itemView.findViewById(R.id.sub_plan_date);
            sub_plan_date = (TextView) itemView.findViewById(R.id.sub_plan_date);
            sub_plan_status = (TextView) itemView.findViewById(R.id.sub_plan_status);

            layoutSubscriptionHeading = (LinearLayout) itemView.findViewById(R.id.layoutSubscriptionHeading);

            imageViewSubscriptionCircle = (ImageView) itemView.findViewById(R.id.imageViewSubscriptionCircle);
            imageViewSubscriptionCheck = (ImageView) itemView.findViewById(R.id.imageViewSubscriptionCheck);

            // The listener is created once per holder and reads getAdapterPosition at tap time. It
            // therefore reports the position of whichever model the holder currently shows, and
            // may report -1 while the row is being removed.
            layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mOnClickListener.onItemSelected(getAdapterPosition());

                }
            });

        }
    }
}
