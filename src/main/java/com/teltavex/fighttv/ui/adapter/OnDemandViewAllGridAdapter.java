/*
 * Backs a grid of shows through a BaseAdapter. Each cell shows the show name and a 16:9 medium
 * image loaded with Picasso, and tapping the image hands that ShowsData to
 * MainActivity.onDemandViewAllGridItemClick. The list is held as given and indexed by position for
 * the count, the items and the clicks, so it must not be null.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.ui.activity.MainActivity;

import java.util.List;

public class OnDemandViewAllGridAdapter extends BaseAdapter {

  /**
   * Must be a MainActivity, because the image click casts it. It is also used for the inflater and
   * for Picasso.
   */
  private Context mContext;
  private final List<ShowsData> showsDataList;

  public OnDemandViewAllGridAdapter(Context context, List<ShowsData> showsDataList) {
    mContext = context;
    this.showsDataList = showsDataList;
  }

  public int getCount() {
    return showsDataList.size();
  }

  public Object getItem(int position) {
    return showsDataList.get(position);
  }

  /**
   * Every position reports id 0, so ids cannot tell items apart.
   */
  public long getItemId(int position) {
    return 0;
  }

  // inflate (or reuse) a grid item and bind the show at this position
  public View getView(final int position, View convertView, ViewGroup parent) {

    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A fresh holder is made on every call, and the views are looked up again even for a reused
    // convertView, because the holder is never stored on the view.
    final ViewHolder holder = new ViewHolder();
    View grid;
    if (convertView == null) {
      // Inflated with no parent, so the grid applies its own layout params to the cell.
      grid = inflater.inflate(R.layout.on_demand_viewall_gridview_item, null);
    } else {
      grid = (convertView);
    }
    holder.onDemandGridTextView = (TextView) grid.findViewById(R.id.ondemand_show_grid_textView);
    holder.onDemandGridImageView = (ImageView) grid.findViewById(R.id.ondemand_show_grid_imageView);
    holder.onDemandGridTextView.setText(showsDataList.get(position).getCoreDetails().getShowName());

    // An empty or whitespace-only URL loads the local small placeholder instead of a network
    // image.
    if (showsDataList.get(position).getCoreDetails().getImg16x9Md().trim().length() == 0) {
      Log.d("Ondemandd:", "Loading Placeholder as Image URL is Empty");
      Picasso.with(mContext)
          .load(R.drawable.ic_placeholder_small)
          .placeholder(R.drawable.ic_placeholder_small)
          .error(R.drawable.ic_placeholder_small_error)
          .into(holder.onDemandGridImageView);
    } else {
      Picasso.with(mContext)
          .load(showsDataList.get(position).getCoreDetails().getImg16x9Md())
          .placeholder(R.drawable.ic_placeholder_small)
          .error(R.drawable.ic_placeholder_small_error)
          .into(holder.onDemandGridImageView);
    }

    // The listener is replaced on every getView, so a reused cell always opens the show at its
    // current position.
    holder.onDemandGridImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MainActivity) mContext).onDemandViewAllGridItemClick(showsDataList.get(position));
      }
    });
    return grid;
  }

  public class ViewHolder {
    TextView onDemandGridTextView;
    ImageView onDemandGridImageView;
  }

}
