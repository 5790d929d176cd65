package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.model.search.SearchSuggest;
import com.teltavex.fighttv.parser.SearchParser;
import com.teltavex.fighttv.session.TemplateSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down suggestions for the search field, from the search service. Filtering only sends the
 * request; the list changes when the answer arrives, and the field's drop-down follows the
 * adapter's change notice.
 */
public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private List<SearchSuggest> resultList = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public SearchSuggestionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public SearchSuggest getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_suggestion, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_suggestion)).setText(getItem(position).getTerm());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's thread, so the request is started on the main thread, like the
             * app's other requests. The results handed back are empty: the answer comes later.
             */
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                if (constraint != null) {
                    final String text = constraint.toString();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            findSuggestions(text);
                        }
                    });
                }
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }

            /**
             * Picking a suggestion puts its term, not the object's text, in the field.
             */
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((SearchSuggest) resultValue).getTerm();
            }
        };
    }

    /**
     * Asks the search service for suggestions on the typed text; the parsed answer replaces the
     * list. A failed request leaves the list as it was.
     */
    private void findSuggestions(String text) {
        String url = mContext.getString(R.string.WS_BASE_URL) + mContext.getString(R.string.WS_GET_SEARCH)
                + "searchstring=" + Uri.encode(text) + "&businessunit=" + TemplateSession.getBusinessId(mContext)
                + "&entity=Suggestion";
        NetworkAPIFactory.getDefaultNetworkAQueryAPI().createAQueryConnection(mContext, url, new NetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                if (result != null) {
                    resultList = SearchParser.getAutoSuggestionList(mContext, result);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onException(ErrorBundle errorBundle) {
            }
        }, null, Constants.METHOD_GET);
    }
}
