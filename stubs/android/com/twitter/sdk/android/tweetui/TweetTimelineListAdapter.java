/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android.tweetui.TweetTimelineListAdapter), which is
 * not served on Maven Central. Written from the app's calls only.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Twitter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ListView adapter with one row per tweet of a {@link UserTimeline}, "@screen_name: text".
 * The timeline is loaded on a background thread when the adapter is built; the rows appear
 * when it arrives. A failed load leaves the list empty and is logged.
 */
public class TweetTimelineListAdapter extends BaseAdapter {

    private static final String TAG = "TweetTimelineListAdapter";

    private final Context context;
    private final int styleResId;
    private JSONArray tweets = new JSONArray();

    private TweetTimelineListAdapter(Context context, final UserTimeline timeline, int styleResId) {
        this.context = context;
        this.styleResId = styleResId;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONArray loaded = timeline.fetch();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tweets = loaded;
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    Twitter.getLogger().log(Log.WARN, TAG,
                            "timeline of @" + timeline.getScreenName() + " not loaded: " + e);
                }
            }
        }, TAG).start();
    }

    @Override
    public int getCount() {
        return tweets.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return tweets.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        JSONObject tweet = getItem(position);
        return tweet != null ? tweet.optLong("id", position) : position;
    }

    /**
     * A TextView per row, styled with the view style given to the builder (8dp padding if the
     * style sets none).
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(context, null, 0, styleResId);
            if (row.getPaddingTop() == 0) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        context.getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
            }
        }
        JSONObject tweet = getItem(position);
        if (tweet != null) {
            JSONObject user = tweet.optJSONObject("user");
            String screenName = user != null ? user.optString("screen_name") : "";
            row.setText("@" + screenName + ": " + tweet.optString("text"));
        }
        return row;
    }

    public static class Builder {

        private final Context context;
        private UserTimeline timeline;
        private int styleResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(UserTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int styleResId) {
            this.styleResId = styleResId;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(context, timeline, styleResId);
        }
    }
}
