/*
 * Binds a list of live-event models to rows of a RecyclerView and wires each row's buttons to
 * playback, purchase, reminder, sharing, promo and detail actions. onBindViewHolder decides which
 * badges and buttons a row shows from the model's live, locked, free and buy flags, together with
 * listFor, which it compares against LiveEventsFragment.UPCOMING and REPLAY. A Buy Now tap stores
 * the row's purchase model and date in adapter fields. showPopup then reads them, checks the
 * account password and calls putOneTimePurchaseDetails, which posts the purchase and dismisses the
 * shared popup. An alarm tap goes through setContentReminder, which logs the action, posts the
 * reminder and, on success, schedules a local alarm and refreshes the list, while play and preview
 * taps pass through callPlayerActivity, which logs the stream before launching the player.
 */
package com.teltavex.fighttv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.constants.AppFunctions;
import com.teltavex.fighttv.constants.Constants;
import com.teltavex.fighttv.domain.exception.ErrorBundle;
import com.teltavex.fighttv.domain.network.NetworkAPIFactory;
import com.teltavex.fighttv.domain.network.NetworkAQueryAPIInterface;
import com.teltavex.fighttv.domain.network.callbacks.NetworkCallback;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.model.events.OneTimePurchaseMediaModel;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.LoginParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;
import com.teltavex.fighttv.ui.fragment.LiveEventDetailFragment;
import com.teltavex.fighttv.ui.fragment.LiveEventsFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects its context to be a MainActivity, since detail navigation and the upgrade dialog cast it
 * to that type to reach its support fragment manager.
 */
public class LiveEventAdapter extends RecyclerView.Adapter<LiveEventAdapter.HolderView>{

    /**
     * The log tag is taken from LiveEventsFragment, so this adapter's messages appear under the
     * fragment's class name.
     */
    private static final String TAG = LiveEventsFragment.class.getName();

    /**
     * Purchase popup created in showPopup. It is kept as a field so the close button and the
     * purchase response callback can dismiss it; only the most recently opened popup is
     * referenced.
     */
    private PopupWindow myPopupWindow;
    /**
     * Backing list stored by reference from the caller; the positions captured by the click
     * listeners index into it at tap time.
     */
    private ArrayList<LiveEventModel> liveEventArrayList;
    private Context context;
    /**
     * Screen width in pixels, read once in the constructor. It stays 0 when the adapter is built
     * with a null context, and the popup width computed from it is then 0 too.
     */
    private int width = 0;
    /**
     * Single progress dialog shared by the purchase and reminder requests. Each flow overwrites it
     * when it starts and dismisses whatever it holds when its response arrives.
     */
    private CustomProgressDialog progressDialog;
    private View.OnClickListener mOnClickListener;
    /**
     * List mode; the bind and click logic compare it against LiveEventsFragment.UPCOMING and
     * LiveEventsFragment.REPLAY.
     */
    private int listFor;
    /**
     * Purchase data of the last row whose Buy Now was tapped. The Buy Now handler sets it before
     * opening showPopup, and both showPopup and putOneTimePurchaseDetails read it from here.
     */
    private OneTimePurchaseMediaModel oneTimePurchaseMediaModel;
    /**
     * Event date of that same row, in the UTC pattern that showPopup converts for its message.
     */
    private String eventDate = "";

    /**
     * Stores the list and mode as given; width is computed here once from the display metrics
     * rather than on every bind.
     */
    public LiveEventAdapter(Context context, ArrayList<LiveEventModel> LiveEventModels, int listFor) {
        this.context = context;
        this.liveEventArrayList = LiveEventModels;
        this.listFor = listFor;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
        }
    }

    /**
     * Inflates one row layout per holder. Because getItemViewType returns the position,
     * RecyclerView reuses a holder only for a row at the same position.
     */
    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_event_row_item, parent, false);
        itemView.setOnClickListener(mOnClickListener);
        return new HolderView(itemView);
    }

    /**
     * Sets every text, badge and button state of a row and attaches its click listeners. Each
     * listener captures position, so it reads liveEventArrayList at that index when tapped, not
     * the model seen at bind time.
     */
    @Override
    public void onBindViewHolder(HolderView holder, @SuppressLint("RecyclerView") final int position) {

        holder.textViewCategory.setText(liveEventArrayList.get(position).getEventGenre());
        holder.textViewDescription.setText(liveEventArrayList.get(position).getEventShortDescription());
        holder.textViewLiveEventTitle.setText(liveEventArrayList.get(position).getEventName());


        // Each icon is loaded from the application context obtained through FacebookSdk, wrapped,
        // tinted white, then placed at the start of its text view.
        Drawable imageCart = ContextCompat.getDrawable(FacebookSdk.getApplicationContext(), R.drawable.ic_cart);
        imageCart.setBounds(0, 0, 60, 60);
        imageCart = DrawableCompat.wrap(imageCart);
        DrawableCompat.setTintList(imageCart, ColorStateList.valueOf(Color.WHITE));
        holder.textViewBuyNow.setCompoundDrawablesWithIntrinsicBounds(imageCart, null, null, null);

        Drawable imageShare = ContextCompat.getDrawable(FacebookSdk.getApplicationContext(), R.drawable.ic_share_black_24dp);
        imageShare.setBounds(0, 0, 60, 60);
        imageShare = DrawableCompat.wrap(imageShare);
        DrawableCompat.setTintList(imageShare, ColorStateList.valueOf(Color.WHITE));
        // Labels go through LanguageParser so that a localized string can replace the resource
        // text.
        holder.textViewShare.setText(LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.share)));
        holder.textViewShare.setCompoundDrawablesWithIntrinsicBounds(imageShare, null, null, null);

        Drawable imageWatchPreview = ContextCompat.getDrawable(FacebookSdk.getApplicationContext(), R.drawable.ic_play_button);
        imageWatchPreview.setBounds(0, 0, 60, 60);
        imageWatchPreview = DrawableCompat.wrap(imageWatchPreview);
        DrawableCompat.setTintList(imageWatchPreview, ColorStateList.valueOf(Color.WHITE));
        holder.textViewWatchPreview.setText(LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.watch_preview)));
        holder.textViewWatchPreview.setCompoundDrawablesWithIntrinsicBounds(imageWatchPreview, null, null, null);
        holder.imageViewLiveEventInfoDetail.setText(LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.more_info)));

        // The LIVE badge follows isLive alone, regardless of list mode.
        if(liveEventArrayList.get(position).isLive()){
            holder.textViewLive.setVisibility(View.VISIBLE);
        }else{
            holder.textViewLive.setVisibility(View.GONE);
        }

        // Replay rows hide the reminder bell; every other mode shows it.
        if(listFor == LiveEventsFragment.REPLAY){
            holder.imageViewAlarm.setVisibility(View.GONE);
        } else {
            holder.imageViewAlarm.setVisibility(View.VISIBLE);
        }

        // Dates in the UTC pattern are reformatted to weekday, month, day and 12-hour time and
        // uppercased; any other form goes through AppFunctions.getFormattedTimeWithDay. Both get
        // the time zone label from AppUtils appended after a space.
        if(AppUtils.isValidUTCFormat(liveEventArrayList.get(position).getEventDate())){
            holder.textViewTitle.setText(AppUtils.changeTimeFormatTZ(liveEventArrayList.get(position).getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "EE - MMM dd | hh:mm aa").toUpperCase() + " " + AppUtils.getTimeZoneFromTimeZoneList(context));
        } else {
            holder.textViewTitle.setText(AppFunctions.getFormattedTimeWithDay(liveEventArrayList.get(position).getEventDate())+ " " + AppUtils.getTimeZoneFromTimeZoneList(context));
        }

        // Buy Now appears only when all three hold: the event can be bought, the list is UPCOMING
        // and the event is locked. The label set here is what the Buy Now click handler later
        // compares against to decide whether to open the purchase popup.
        if(liveEventArrayList.get(position).isAvailableForBuy() && listFor == LiveEventsFragment.UPCOMING && liveEventArrayList.get(position).isLocked()) {
            holder.textViewBuyNow.setVisibility(View.VISIBLE);
            holder.textViewBuyNow.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.buy_now)));
            holder.textViewBuyNow.setCompoundDrawablesWithIntrinsicBounds(imageCart, null, null, null);
            holder.textViewBuyNow.setAllCaps(true);
        } else {
            holder.textViewBuyNow.setText("");
            holder.textViewBuyNow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.textViewBuyNow.setAllCaps(false);
        }

        // Locked rows show the lock and hide play. Unlocked rows hide the lock and Buy Now, and
        // show play while the event is live.
        if (liveEventArrayList.get(position).isLocked()) {
            holder.imageViewLock.setVisibility(View.VISIBLE);
            holder.imageViewPlayButton.setVisibility(View.GONE);
        } else {
            holder.imageViewLock.setVisibility(View.GONE);
            if(liveEventArrayList.get(position).isLive()){
                holder.imageViewPlayButton.setVisibility(View.VISIBLE);
            }
            holder.textViewBuyNow.setVisibility(View.GONE);
        }

        // Free overrides the lock state set above, hiding the lock whatever isLocked returned. For
        // example, a free, locked, live event in the UPCOMING list ends with no lock, a visible
        // play button, and a Buy Now slot that reflects the free-live-stream flag instead of the
        // purchase label.
        if (liveEventArrayList.get(position).isFree()) {
            holder.imageViewLock.setVisibility(View.GONE);
            if(liveEventArrayList.get(position).isLive() && listFor == LiveEventsFragment.UPCOMING){
                holder.imageViewPlayButton.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewPlayButton.setVisibility(View.GONE);
            }
            // In REPLAY mode a free row always shows play. The Buy Now slot shows str_included
            // when the product's free-live-stream flag is "Y" in any case, or an empty label with
            // a white lock icon otherwise.
            if(listFor == LiveEventsFragment.REPLAY){
                if(LoginParser.getProductDetails(context).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                    holder.textViewBuyNow.setText(R.string.str_included);
                    holder.textViewBuyNow.setVisibility(View.VISIBLE);
                    holder.textViewBuyNow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.textViewBuyNow.setAllCaps(true);
                } else {
                    holder.textViewBuyNow.setText("");
                    holder.textViewBuyNow.setVisibility(View.VISIBLE);
                    Drawable imageBuyNow = ContextCompat.getDrawable(FacebookSdk.getApplicationContext(), R.drawable.ic_channel_lock);
                    imageBuyNow.setBounds(0, 0, 60, 60);
                    imageBuyNow = DrawableCompat.wrap(imageBuyNow);
                    DrawableCompat.setTintList(imageBuyNow, ColorStateList.valueOf(Color.WHITE));
                    holder.textViewBuyNow.setCompoundDrawablesWithIntrinsicBounds(imageBuyNow, null, null, null);
                    holder.textViewBuyNow.setAllCaps(true);
                }
                holder.imageViewPlayButton.setVisibility(View.VISIBLE);
            } else {
                // Same two label outcomes for the other list modes; play visibility here was
                // already set from isLive and the UPCOMING check just above.
                if(LoginParser.getProductDetails(context).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                    holder.textViewBuyNow.setText(R.string.str_included);
                    holder.textViewBuyNow.setVisibility(View.VISIBLE);
                    holder.textViewBuyNow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.textViewBuyNow.setAllCaps(true);
                }
                else {
                    holder.textViewBuyNow.setText("");
                    holder.textViewBuyNow.setVisibility(View.VISIBLE);
                    Drawable imageBuyNow = ContextCompat.getDrawable(FacebookSdk.getApplicationContext(), R.drawable.ic_channel_lock);
                    imageBuyNow.setBounds(0, 0, 60, 60);
                    imageBuyNow = DrawableCompat.wrap(imageBuyNow);
                    DrawableCompat.setTintList(imageBuyNow, ColorStateList.valueOf(Color.WHITE));
                    holder.textViewBuyNow.setCompoundDrawablesWithIntrinsicBounds(imageBuyNow, null, null, null);
                    holder.textViewBuyNow.setAllCaps(true);
                }
            }
        }

        // Resized only where the portrait_only boolean resource is true; other configurations keep
        // the layout's own image size.
        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            int screenWidth = MainActivity.getScreenWidth(context);
            // Keep a 16:9 image across the row width
            holder.imageViewIcon.getLayoutParams().height = (int) ((screenWidth - AppUtils.dpToPx(context, 20)) * Constants.HEIGHT_ADJUSTMENT);
            holder.imageViewIcon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.imageViewIcon.requestLayout();
        }

        // A blank or whitespace-only URL loads the placeholder drawable directly. Otherwise
        // Picasso fetches the 16:9 image, showing the placeholder meanwhile and the error drawable
        // if loading fails.
        String img = liveEventArrayList.get(position).getImg_16x9_md();
        if (img.trim().length() == 0) {
            Log.d(TAG, "Loading Placeholder as Image URL is Empty");
            Picasso.with(context).load(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error).into(holder.imageViewIcon);
        } else {
            Picasso.with(context).load(img).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder_error).into(holder.imageViewIcon);
        }


        // Play tap does nothing for a row that is locked and not free. UPCOMING rows may start the
        // live DASH stream and other lists the playback DASH stream; in both cases a
        // free-live-stream flag other than "Y" shows the upgrade dialog instead.
        holder.imageViewPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(liveEventArrayList.get(position).isFree()) && (liveEventArrayList.get(position).isLocked())) {
                    return;
                } else {
                    if(listFor == LiveEventsFragment.UPCOMING){
                        // Today's date as yyyy-MM-dd in the device's default time zone. It is
                        // compared below with the event start moved earlier by
                        // LiveEventsFragment.TIME_BEFORE_LIVE_IN_MINUTE.
                        Date now = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String formattedDate = df.format(now);

                        boolean isAfterLiveTime = AppFunctions.compareDates(
                                AppFunctions.getDurationReducedDateTime(liveEventArrayList.get(position).getEventDate(), LiveEventsFragment.TIME_BEFORE_LIVE_IN_MINUTE),
                                formattedDate);

                        // When AppFunctions.compareDates returns false the tap does nothing: no
                        // player and no dialog.
                        if(isAfterLiveTime) {
                            if(LoginParser.getProductDetails(context).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                                callPlayerActivity(liveEventArrayList.get(position), liveEventArrayList.get(position).getDashUrlLive(), "PLAY_LIVE_EVENT");
                            } else {
                                showUpgradeAlertDialog(context, context.getString(R.string.str_entitlement_message));
                            }
                        }
                    } else {
                        // Non-upcoming lists play the playback URL, not the live one, under the
                        // same PLAY_LIVE_EVENT log type.
                        if(LoginParser.getProductDetails(context).getFreeLiveStreamEnabled().equalsIgnoreCase("Y")) {
                            callPlayerActivity(liveEventArrayList.get(position), liveEventArrayList.get(position).getDashUrlPlayback(), "PLAY_LIVE_EVENT");
                        } else {
                            showUpgradeAlertDialog(context, context.getString(R.string.str_entitlement_message));
                        }
                    }
                }
            }
        });

        // Buy Now tap shows the connection error when offline. Online, it first copies the row's
        // purchase model and date into the adapter fields that showPopup and the purchase request
        // read.
        holder.textViewBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DomainUtils.isNetworkConnected(context)) {
                    oneTimePurchaseMediaModel = liveEventArrayList.get(position).getOneTimePurchaseMediaModel();
                    eventDate = liveEventArrayList.get(position).getEventDate();
                    // Re-checks buyability and the UPCOMING mode and requires purchase data to be
                    // present; if any check fails the tap is ignored.
                    if(liveEventArrayList.get(position).isAvailableForBuy() && listFor == LiveEventsFragment.UPCOMING && oneTimePurchaseMediaModel != null) {
                        // The current label decides the path: the localized buy_now text opens the
                        // purchase popup. Any other text, such as str_included or the empty label
                        // of a free row, shows the upgrade dialog.
                        if (holder.textViewBuyNow.getText().toString().equalsIgnoreCase(LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.buy_now)))) {
                            showPopup(context);
                        } else {
                            showUpgradeAlertDialog(context, context.getString(R.string.str_entitlement_message));
                        }
                    }
                } else {
                    AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.str_internet_connection_error)));
                }
            }
        });

        // Preview always goes to the player with the trailer DASH URL, logged as
        // PLAY_LIVE_EVENT_TRAILER; callPlayerActivity handles a missing URL.
        holder.textViewWatchPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPlayerActivity(liveEventArrayList.get(position), liveEventArrayList.get(position).getDashUrlTrailer(), "PLAY_LIVE_EVENT_TRAILER");
            }
        });

        // Bell tap compares the current time with the event start parsed from the UTC pattern.
        // Before the start it sets a reminder unless one is already flagged on the model; at or
        // after the start it only shows the cannot-set toast.
        holder.imageViewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long startTime = (AppUtils.getTimeStampFromDateTZ(liveEventArrayList.get(position).getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
                if (System.currentTimeMillis() < startTime) {
                    if(liveEventArrayList.get(position).isToBeReminded()) {
                        Toast.makeText(context, LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.str_reminder_set_already)), Toast.LENGTH_SHORT).show();
                    } else {
                        setContentReminder(position);
                    }
                } else {
                    Toast.makeText(context, LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.cannot_set_reminder)), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Bell icon is highlighted when a reminder is flagged and plain otherwise. An event whose
        // start has already passed gets a third icon, which overwrites either choice.
        if (liveEventArrayList.get(position).isToBeReminded()) {
            holder.imageViewAlarm.setImageResource(R.drawable.ic_ico_add_to_reminder_active_y);
        } else {
            holder.imageViewAlarm.setImageResource(R.drawable.ic_ico_add_to_reminder_active);
        }

        long startTime = (AppUtils.getTimeStampFromDateTZ(liveEventArrayList.get(position).getEventDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        if (startTime <= System.currentTimeMillis()) {
            holder.imageViewAlarm.setImageResource(R.drawable.ic_ico_add_to_reminder);
        }

        // Share tap builds a plain-text message from the event name and description and opens a
        // chooser titled "Share using".
        holder.textViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String textToBeShared = "I am watching: " + liveEventArrayList.get(position).getEventName() + "\n" + liveEventArrayList.get(position).getEventDescription() + "\nOpen in App https://play.google.com/store/apps/details?id=com.teltavex.fighttv";

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fight TV");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, textToBeShared);


                // When no activity can handle a plain-text send, a toast is shown instead of the
                // chooser.
                if (sharingIntent.resolveActivity(context.getPackageManager()) != null) {
                    Intent openInChooser = Intent.createChooser(sharingIntent, "Share using");
                    // For each handler whose package name contains one of the four listed
                    // substrings, a direct intent aimed at that activity is built with the same
                    // text. These are added to the chooser as extra initial entries with the app's
                    // own label and icon.
                    List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sharingIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        if(packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("android.gm") || packageName.contains("instagram")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, textToBeShared);
                            // The package matching "android.gm" also gets the subject and the
                            // message/rfc822 type.
                            if(packageName.contains("android.gm")) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Fight TV");
                                intent.setType("message/rfc822");
                            }
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(context.getPackageManager()), ri.icon));
                        }
                    }
                    // An empty list yields an empty array, leaving only the chooser's default
                    // entries.
                    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                    context.startActivity(openInChooser);
                } else {
                    Toast.makeText(context,"No app found on your phone which can perform this action",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // More-info opens the detail fragment for this row's event id.
        holder.imageViewLiveEventInfoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLiveEventDetailFragment(liveEventArrayList.get(position));
            }
        });

        // The promo icon shows only when the URL is non-null and is not the text "null" in any
        // case. Its tap opens WebBrowserActivity with the URL under "open_url".
        if (liveEventArrayList.get(position).getPromoUrl() != null) {
            if (!liveEventArrayList.get(position).getPromoUrl().equalsIgnoreCase("null")) {
                holder.imageViewLiveEventInfo.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewLiveEventInfo.setVisibility(View.GONE);

            }
        } else {
            holder.imageViewLiveEventInfo.setVisibility(View.GONE);
        }
        holder.imageViewLiveEventInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                intent.putExtra("open_url", liveEventArrayList.get(position).getPromoUrl());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Logs the stream request first, so a log entry is sent even when the URL turns out to be
     * missing. Then a null URL or the text "null" shows the no-URL alert, and anything else starts
     * LiveTVPlayerActivity with the URL as its data.
     */
    private void callPlayerActivity(LiveEventModel liveEventModel, String streamUrl, String appliedLogger) {
        applyLoggerStream(liveEventModel, appliedLogger, streamUrl);
        if (streamUrl != null) {
            if (!streamUrl.equalsIgnoreCase("null")) {
                Intent i = new Intent(context, LiveTVPlayerActivity.class);
                // Both content_id and episode_number carry the event id, channel_name and
                // callLetter carry the event name, and media_type repeats the log type, for
                // example PLAY_LIVE_EVENT.
                i.setData(Uri.parse(streamUrl))
                        .putExtra("content_id", liveEventModel.getEventId())
                        .putExtra("episode_number", liveEventModel.getEventId())
                        .putExtra("channel_name", liveEventModel.getEventName())
                        .putExtra("show_description", liveEventModel.getEventDescription())
                        .putExtra("duration", "")
                        .putExtra("callLetter", liveEventModel.getEventName())
                        .putExtra("channel_show", liveEventModel.getEventGenre())
                        .putExtra("recommendation_shows", "")
                        .putExtra("activity_from", false)
                        .putExtra("media_type", appliedLogger)
                        .putExtra("provider", "");
                // The intent already names LiveTVPlayerActivity by class, so this action string
                // does not pick the target activity.
                i.setAction("com.google.android.exoplayer.demo.action.VIEW");
                context.startActivity(i);
            } else {
                AppUtils.showAppCompactAlertDialog(context,LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.no_url_available)));
            }
        } else {
            AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.no_url_available)));
        }
    }



    /**
     * Builds the activity-log parameters from the model and sends them with
     * NetworkAuthCalls.activityLogger under the given type. channelid carries the business event
     * id, while showid, mediatitle and the name keys all carry the event name.
     */
    private void applyLoggerStream(LiveEventModel liveEventModel, String appliedLogger, String url) {
        Map<String, String> param = new HashMap<>();
        param.put("channelid", liveEventModel.getBusEventId());
        param.put("showid", liveEventModel.getEventName());
        param.put("episodeid", liveEventModel.getEventId());
        param.put("airingdate", liveEventModel.getEventDate());
        param.put("mediaurl", url);
        param.put("mediaimage", liveEventModel.getImg_16x9_md());
        param.put("mediatitle", liveEventModel.getEventName());
        param.put("eventid", liveEventModel.getEventId());
        param.put("mediaurldash", liveEventModel.getDashUrl());
        param.put("episodeid", liveEventModel.getEventId());
        param.put("description",liveEventModel.getEventDescription());
        param.put("showname",liveEventModel.getEventName());
        param.put("episodename",liveEventModel.getEventName());
        param.put("eventname", liveEventModel.getEventName());
        NetworkAuthCalls.activityLogger(context, appliedLogger, param);
    }

    /**
     * Row count follows the backing list's current size.
     */
    @Override
    public int getItemCount() {
        return liveEventArrayList.size();
    }

    /**
     * Returning the position gives every row its own view type, so holders are reused only for
     * rows at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The item id equals the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so that binding does not look them up again.
     */
    class HolderView extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        ImageView imageViewLock;
        TextView textViewTitle;
        TextView textViewCategory;
        TextView textViewDescription;
        TextView textViewShare;
        TextView textViewWatchPreview;
        TextView textViewBuyNow;
        ImageView imageViewAlarm;
        ImageView imageViewPlayButton;
        TextView textViewLive;
        TextView textViewLiveEventTitle;
        ImageView imageViewLiveEventInfo;
        TextView imageViewLiveEventInfoDetail;

        /**
         * Views are found once by id in the inflated live_event_row_item layout; an id missing
         * from the layout leaves its field null.
         */
        private HolderView(View view) {
            super(view);

            imageViewIcon = (ImageView) view.findViewById(R.id.imageViewLiveEventIcon);
            imageViewLock = (ImageView) view.findViewById(R.id.imageViewLiveEventLock);
            textViewTitle = (TextView) view.findViewById(R.id.textViewLiveEventTime);
            textViewCategory = (TextView) view.findViewById(R.id.textViewLiveEventCategory);
            textViewDescription = (TextView) view.findViewById(R.id.textViewLiveEventDescription);
            textViewShare = (TextView) view.findViewById(R.id.textViewLiveEventShare);
            textViewWatchPreview = (TextView) view.findViewById(R.id.textViewLiveEventWatchNow);
            textViewBuyNow = (TextView) view.findViewById(R.id.textViewLiveEventBuyNow);
            imageViewAlarm = (ImageView) view.findViewById(R.id.imageViewLiveEventAlarm);
            imageViewPlayButton = (ImageView) view.findViewById(R.id.imageViewPlayButton);
            textViewLive = (TextView) view.findViewById(R.id.textViewLiveEventLive);
            textViewLiveEventTitle = (TextView) view.findViewById(R.id.textViewLiveEventTitle);
            imageViewLiveEventInfo = (ImageView) view.findViewById(R.id.imageViewLiveEventInfo);
            imageViewLiveEventInfoDetail = (TextView) view.findViewById(R.id.imageViewLiveEventInfoDetail);
        }
    }

    /**
     * Opens a focusable popup centered on screen at 80 percent of the screen width, filled from
     * oneTimePurchaseMediaModel and eventDate, which the Buy Now handler sets first. The first Buy
     * Now button reveals the password section, and the second checks the password and, when
     * online, posts the purchase.
     */
    @SuppressLint("SetTextI18n")
    private void showPopup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Integer percentage of the stored width; for example, 1080 px gives 1080 * 80 / 100 = 864
        // px.
        final int popupWidth = (width * 80) / 100;


        View layout = inflater.inflate(R.layout.popup_live_event_subscribe, null);
        myPopupWindow = new PopupWindow(layout, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // The background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        myPopupWindow.setOutsideTouchable(true);
        myPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        ImageView imageViewClose = (ImageView) layout.findViewById(R.id.textViewPopupSubscribeClose);
        TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewPopupSubscribeTitle);
        TextView textViewMessage = (TextView) layout.findViewById(R.id.textViewPopupSubscribeMessage);
        TextView textViewPrice = (TextView) layout.findViewById(R.id.textViewPopupSubscribePrice);
        TextView textViewPriceUnit = (TextView) layout.findViewById(R.id.textViewPopupSubscribePriceUnit);
        TextView textViewHintMessage = (TextView) layout.findViewById(R.id.textViewPopupSubscribeHintMessage);
        EditText editTextPassword = (EditText) layout.findViewById(R.id.editTextPopupSubscribePassword);
        LinearLayout linearLayoutAuth = (LinearLayout) layout.findViewById(R.id.linearLayoutPasswordAuth);
        LinearLayout linearLayoutHint = (LinearLayout) layout.findViewById(R.id.linearLayoutHint);
        Button buttonSubmit = (Button) layout.findViewById(R.id.buttonPopupSubscribeSubmit);
        Button buttonFinalSubmit = (Button) layout.findViewById(R.id.buttonPopupSubscribeFinalSubmit);

        // Price and currency come straight from the purchase model; the currency gets a leading
        // space.
        textViewPrice.setText(oneTimePurchaseMediaModel.getPrice());
        textViewPriceUnit.setText(" " + oneTimePurchaseMediaModel.getCurrency());


        // The message combines the event name, the event date in the same weekday and time format
        // used by the row, and AppUtils.getTimeZoneShortName. eventDate must be in the UTC pattern
        // for this conversion.
        String subscriptionMessage = "Click BUY NOW to watch " + oneTimePurchaseMediaModel.getEvent_name() + " " +
                AppUtils.changeTimeFormatTZ(eventDate, "yyyy-MM-dd'T'HH:mm:ss'Z'", "EE - MMM dd | hh:mm aa").toUpperCase() + " " + AppUtils.getTimeZoneShortName() + " on FIGHT SPORTS MAX!";

        textViewMessage.setText(subscriptionMessage);

        textViewTitle.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.purchase_live_event)));
        buttonSubmit.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.buy_now)));
        buttonFinalSubmit.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.buy_now)));
        editTextPassword.setHint(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.hint_enter_password)));
        // The hint greets the user by the profile's first and last name and shows the account
        // email from UserSession.
        textViewHintMessage.setText("Dear " + UserSession.getProfileObj(context).getCnsmrFirstName() + " " + UserSession.getProfileObj(context).getCnsmrLastName() + " Please enter password associated with your account " + UserSession.getProfileObj(context).getCnsmrEmail());

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
            }
        });

        // Swaps the hint section for the password section; this button sends nothing.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutAuth.setVisibility(View.VISIBLE);
                linearLayoutHint.setVisibility(View.GONE);
            }
        });

        // The final button validates the password before any network call.
        buttonFinalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input shows an error on the field. Otherwise the input goes through
                // AppUtils.encryptPasswordSHA256 and must equal UserSession.getPassword; a
                // mismatch shows a toast and keeps the popup open.
                if (editTextPassword.getText().length() == 0) {
                    editTextPassword.setError(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.hint_enter_password)));
                } else if (!(AppUtils.encryptPasswordSHA256(editTextPassword.getText().toString())).equals(UserSession.getPassword(context))) {
                    Toast.makeText(context, "" + LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.hint_password_not_matched)), Toast.LENGTH_SHORT).show();

                } else {
                    // Offline at this point shows the connection alert and sends nothing. Online,
                    // a progress dialog goes up before the request and is dismissed in its
                    // callbacks.
                    if (DomainUtils.isNetworkConnected(context)) {
                        progressDialog = CustomProgressDialog.show(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.loading)), true, true);
                        putOneTimePurchaseDetails();
                    } else {
                        AppUtils.showAppCompactAlertDialog(context, LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.str_internet_connection_error)));
                    }
                }
            }
        });

    }

    /**
     * Posts the one-time purchase as JSON (Constants.METHOD_POST_JSON) to the base URL plus the
     * purchase path. The body combines session ids with the event and product ids and the price
     * from oneTimePurchaseMediaModel.
     */
    private void putOneTimePurchaseDetails() {
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("consumerid", UserSession.getConsumerId(context));
        param.put("contenttype", "EVENTS");
        param.put("coreconsumerid", UserSession.getCoreConsumerId(context));
        param.put("contentid", oneTimePurchaseMediaModel.getTrvs_bus_event_id());
        param.put("corecontentid", oneTimePurchaseMediaModel.getTrvs_core_event_id());
        param.put("coreproductid", oneTimePurchaseMediaModel.getTrvs_core_product_id());
        param.put("discountidentifier", "");
        param.put("platformid", TemplateSession.getPlatformId(context));
        param.put("geoid", UserSession.getGeoLocation(context));
        // The model's price is sent as the override amount; discountidentifier is always empty.
        param.put("overridepriceamount", oneTimePurchaseMediaModel.getPrice());

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = context.getString(R.string.WS_BASE_URL) + context.getString(R.string.WS_PUT_ONETIME_MEDIA_PURCHASE);

        // onPreExecute does nothing here because the submit handler has already shown the progress
        // dialog.
        networkAPIInterface.createAQueryConnection(
                context,
                url,
                new NetworkCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(String result) {
                        // The progress dialog is dismissed first, whatever the response holds.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // A null result skips parsing but still reaches the popup dismissal below.
                        if (result != null) {
                            Log.d(TAG, "Response-->" + result);
                            try {
                                JSONObject response = new JSONObject(result);

                                // optInt returns 0 when error_code is missing, so a response
                                // without that key is treated like error code 0, and its message
                                // is shown as a long toast.
                                if (response.optInt("error_code") == 0) {
                                    Toast.makeText(context, response.optString("message"), Toast.LENGTH_LONG).show();
                                } else {

                                    // Non-zero error codes show the response's message text as a
                                    // short toast.
                                    if (response.optString("response") != null) {
                                        if (response.optString("message") != null) {
                                            Toast.makeText(context, "" + response.optString("message"), Toast.LENGTH_SHORT).show();
                                        }  else {
                                            Toast.makeText(context, "" + response.optString("messagetouser"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "" + LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.channel_not_subscribed)), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (Exception e) {
                                // Parse failures are only printed; the popup is still dismissed
                                // afterwards.
                                e.printStackTrace();
                            }
                        }

                        // The popup closes after any response that reached onPostExecute.
                        myPopupWindow.dismiss();

                    }
                    @Override
                    public void onException(ErrorBundle errorBundle) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Log.d(TAG, "getErrorMessage-->" + errorBundle.getErrorMessage());
                    }
                },
                param,
                Constants.METHOD_POST_JSON);
    }


    /**
     * Logs SET_REMINDER with the row's media details, then posts the reminder as form parameters
     * (Constants.METHOD_POST_PARAM). Only a response_status of "success" schedules the local
     * alarm, flags the model and refreshes every row, which switches the bell icon to its reminded
     * state.
     */
    private void setContentReminder(int position) {

        // Unlike applyLoggerStream, channelid and showid here carry the event id, and mediaurl
        // carries the HLS URL.
        Map<String, String> paramLog = new HashMap<>();
        paramLog.put("channelid", liveEventArrayList.get(position).getEventId());
        paramLog.put("showid", liveEventArrayList.get(position).getEventId());
        paramLog.put("episodeid", liveEventArrayList.get(position).getEventId());
        paramLog.put("airingdate", liveEventArrayList.get(position).getEventDate());
        paramLog.put("mediaurl", liveEventArrayList.get(position).getHlsUrl());
        paramLog.put("mediaimage", liveEventArrayList.get(position).getImg_16x9_md());
        paramLog.put("mediatitle", liveEventArrayList.get(position).getEventName());
        paramLog.put("mediaurldash", liveEventArrayList.get(position).getDashUrl());
        paramLog.put("eventid", liveEventArrayList.get(position).getEventId());
        paramLog.put("episodeid", liveEventArrayList.get(position).getEventId());
        paramLog.put("description", liveEventArrayList.get(position).getEventDescription());
        paramLog.put("showname", liveEventArrayList.get(position).getEventName());
        paramLog.put("episodename", liveEventArrayList.get(position).getEventName());
        paramLog.put("eventname", liveEventArrayList.get(position).getEventName());
        NetworkAuthCalls.activityLogger(context, "SET_REMINDER", paramLog);

        // Reminder request: the REMIND activity for content type "show", dated at the event start,
        // with activeflag "Y".
        Map<String, Object> param = new HashMap<>();
        param.put("businessunit", TemplateSession.getBusinessId(context));
        param.put("consumerid", UserSession.getConsumerId(context));
        param.put("contentid", liveEventArrayList.get(position).getEventId());
        param.put("contenttypeid", "show");
        param.put("activity", "REMIND");
        param.put("reminderdate", liveEventArrayList.get(position).getEventDate());
        param.put("activeflag","Y");

        NetworkAQueryAPIInterface networkAPIInterface = NetworkAPIFactory.getDefaultNetworkAQueryAPI();
        String url = context.getString(R.string.WS_BASE_URL) + context.getString(R.string.WS_GET_SET_CONTENT_REMINDER);

        networkAPIInterface.createAQueryConnection(
                context,
                url,
                new NetworkCallback() {
                    @Override
                    public void onPreExecute() {
                        // The progress dialog appears when the request starts, not when the bell
                        // is tapped.
                        progressDialog = CustomProgressDialog.show(context, LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.please_wait)), true, false);
                    }

                    @Override
                    public void onPostExecute(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The response's authorization headers are passed to LoginParser
                            // before the status check, whether or not the reminder succeeded.
                            LoginParser.parseAuthenticationInfo(context, obj.optJSONObject("authorization_headers"));
                            if (obj.optString("response_status").equalsIgnoreCase("success")) {
                                // The alarm time is the event start parsed from the UTC pattern,
                                // the same value the bell tap compared against.
                                AppUtils.setAlarmForLiveEvent(context, AppUtils.getTimeStampFromDateTZ(liveEventArrayList.get(position).getEventDate(),"yyyy-MM-dd'T'HH:mm:ss'Z'"), liveEventArrayList.get(position));
                                liveEventArrayList.get(position).setToBeReminded(true);
                                // A full refresh rebinds every row so that the bell icon updates.
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed after parsing, including when parsing throws a JSONException.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    // A server error shows a toast and dismisses the dialog; the model is not
                    // flagged, so the bell can be tapped again.
                    @Override
                    public void onException(ErrorBundle errorBundle) {
                        Toast.makeText(context, LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.server_error_msg)), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                },
                param,
                Constants.METHOD_POST_PARAM);

    }

    /**
     * Adds LiveEventDetailFragment over R.id.container with the event id under "eventId" and
     * pushes the transaction on the back stack, so Back returns to the list. Requires context to
     * be a MainActivity.
     */
    private void callLiveEventDetailFragment(LiveEventModel liveEventModel) {
        LiveEventDetailFragment liveEventDetailFragment = LiveEventDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("eventId", liveEventModel.getEventId());
        liveEventDetailFragment.setArguments(bundle);

        ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, liveEventDetailFragment, LiveEventDetailFragment.class.getSimpleName())
                .addToBackStack(MainActivity.class.getSimpleName()).commit();
    }

    /**
     * Shows the given message through LanguageParser with the app name as title. The positive
     * button opens SettingsFragment.newInstance(1) in R.id.container, and cancel just closes the
     * dialog.
     */
    private void showUpgradeAlertDialog(final Context context, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(LanguageParser.getLanguageSpecificLabel(context,message));
        builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.update)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requires context to be a MainActivity.
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                // With back-stack entries, the top one is popped first so that settings takes its
                // place rather than stacking on it; with none, settings is simply added. Both
                // branches push the new fragment on the back stack.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    fragmentManager.beginTransaction()
                            .add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
                            .addToBackStack(SettingsFragment.class.getSimpleName())
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
                            .addToBackStack(SettingsFragment.class.getSimpleName())
                            .commit();
                }
            }
        });
        // A null listener means cancel only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
