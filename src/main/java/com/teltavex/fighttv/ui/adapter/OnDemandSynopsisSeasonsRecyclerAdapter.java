/*
 * Binds a list of episodes into RecyclerView rows and wires two tap handlers on each row. Each
 * bind fills a date or episode-number label, the title, the short description, a 16:9 thumbnail
 * loaded with Picasso, and a lock icon driven by the subscription flag. Tapping the thumbnail
 * either logs a play event and starts LiveTVPlayerActivity with the episode's DASH URL and the
 * whole list, or shows an upgrade dialog whose confirm button opens SettingsFragment inside
 * MainActivity. Tapping share opens a plain-text chooser that offers matching social and mail apps
 * first. The context and list given to the constructor are read directly on every bind and click.
 */
package com.teltavex.fighttv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class OnDemandSynopsisSeasonsRecyclerAdapter extends RecyclerView.Adapter<OnDemandSynopsisSeasonsRecyclerAdapter.SimpleViewHolder> {

  /**
   * Used for Picasso, string lookups, starting activities and the dialog. The dialog's confirm
   * button casts it to MainActivity, so that path only works when the adapter was built with that
   * activity.
   */
  private Context context;
  /**
   * Stored as given rather than copied, and indexed by adapter position in every bind and click
   * handler.
   */
  private List<EpisodeData> episodeDataList;

  public OnDemandSynopsisSeasonsRecyclerAdapter(Context context, List<EpisodeData> episodeDataList) {
    this.context = context;
    this.episodeDataList = episodeDataList;
  }

  /**
   * Inflates the same row layout for every view type. Passing false for attachToRoot lets the
   * RecyclerView attach the row itself.
   */
  @Override
  public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.on_demand_synopsis_season_row_item, parent, false);
    return new SimpleViewHolder(itemView);
  }

  /**
   * Binds the episode at position. Both click listeners capture this position and look the episode
   * up again when tapped.
   */
  @SuppressWarnings("ResultOfMethodCallIgnored")
  @Override
  public void onBindViewHolder(SimpleViewHolder holder, @SuppressLint("RecyclerView") final int position) {

    // - Displaying Episode Data
    try {

      // Starts empty so that a null air date and a blank air date both fall into the
      // episode-number branch below.
      String showTimings = "";
      if (episodeDataList.get(position).getEpisodeCore().getOriginalAirDate() != null && !episodeDataList.get(position).getEpisodeCore().getOriginalAirDate().equalsIgnoreCase("")) {
        showTimings = episodeDataList.get(position).getEpisodeCore().getOriginalAirDate();
      }

      // With no air date the label is "Episode " plus the sequence, so sequence 3 gives "Episode
      // 3".
      if (showTimings.equalsIgnoreCase("")) {
        showTimings = "Episode " + episodeDataList.get(position).getEpisodeCore().getEpisodeSequence();
        holder.episodeDate.setText(showTimings);
      } else {
        // Reformats the air date from the "yyyy-MM-dd HH:mm:ss" pattern into the "dd-MMM-yyyy"
        // pattern.
        holder.episodeDate.setText(AppUtils.changeTimeFormatRegularFormat(showTimings, "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy"));
      }

      holder.episodeTitle.setText(episodeDataList.get(position).getEpisodeCore().getEpisodeName());
      holder.episodeDetails.setText(episodeDataList.get(position).getEpisodeCore().getEpisodeShortDescription());
      // A blank or whitespace-only URL loads the bundled placeholder instead of making a network
      // request.
      if (episodeDataList.get(position).getEpisodeCore().getImg16x9Sm().trim().length() == 0) {
        Picasso.with(context)
            .load(R.drawable.ic_placeholder)
            .placeholder(R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder_error)
            .into(holder.episodeImage);
      } else {
        Picasso.with(context)
            .load(episodeDataList.get(position).getEpisodeCore().getImg16x9Sm())
            .placeholder(R.drawable.ic_placeholder_small)
            .error(R.drawable.ic_placeholder_small_error)
            .into(holder.episodeImage);
      }
    } catch (Exception e) {
      // An exception while reading episode fields or starting the image load is only printed. The
      // rest of this block is skipped, but the lock icon and the listeners below are still bound.
      e.printStackTrace();
    }

    // The lock is shown only for unsubscribed episodes. Both branches set visibility, so a
    // recycled row never keeps the previous episode's lock state.
    if (episodeDataList.get(position).isContentSubscribed()) {
      holder.imageViewOnDemandLock.setVisibility(View.GONE);
    } else {
      holder.imageViewOnDemandLock.setVisibility(View.VISIBLE);
    }

    holder.episodeImageParent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The flag is read again at tap time, so the check follows the list's current contents
        // rather than their state at bind time.
        boolean isContentSubscribed = episodeDataList.get(position).isContentSubscribed();

        if (isContentSubscribed) {

          // --> [START] Activity Logging
          Map<String, String> param = new HashMap<>();
          // Fields an episode has no value for are sent as empty strings, so every key is present
          // in the logged map.
          param.put("channelid", "");
          param.put("showid", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
          param.put("airingdate", episodeDataList.get(position).getEpisodeCore().getOriginalAirDate());
          param.put("mediaurl", episodeDataList.get(position).getEpisodeCore().getEpisodeHlsUrl());
          param.put("mediaimage", episodeDataList.get(position).getEpisodeCore().getImg16x9Md());
          param.put("mediatitle", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
          param.put("eventid", "");
          // The DASH URL must be non-null. It goes through toString() both here and for the player
          // intent's data URI.
          param.put("mediaurldash", episodeDataList.get(position).getEpisodeCore().getEpisodeDashUrl().toString());
          param.put("episodeid", episodeDataList.get(position).getBusEpisodeId());
          param.put("description", episodeDataList.get(position).getEpisodeCore().getEpisodeDescription());
          param.put("showname", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName());
          param.put("episodename", episodeDataList.get(position).getEpisodeCore().getEpisodeName());
          param.put("eventname", "");
          // The play event is logged before the player is started, using the "PLAY_LIVE_SHOW"
          // event name and the map above.
          NetworkAuthCalls.activityLogger(context, "PLAY_LIVE_SHOW", param);
          // --> [END] Activity Logging

          // -> Streaming
          Intent mpdIntent = new Intent(context, LiveTVPlayerActivity.class)
              .setData(Uri.parse(episodeDataList.get(position).getEpisodeCore().getEpisodeDashUrl().toString()))
              .putExtra("content_id", "")
              .putExtra("episode_number", episodeDataList.get(position).getEpisodeCore().getEpisodeId())
              .putExtra("channel_name", episodeDataList.get(position).getEpisodeCore().getEpisodeName())
              .putExtra("show_description", episodeDataList.get(position).getEpisodeCore().getEpisodeDescription())
              .putExtra("duration", "")
              .putExtra("callLetter", episodeDataList.get(position).getEpisodeCore().getEpisodeName())
              .putExtra("channel_show", episodeDataList.get(position).getEpisodeCore().getEpisodeShowName())
              .putExtra("recommendation_shows", (Serializable) episodeDataList)
              .putExtra("activity_from", false)
              .putExtra("media_type", "PLAY_CATCHUP_SHOW")
              .putExtra("provider", "");

          // The intent built above passes the whole episode list as recommendation_shows. That
          // cast needs the constructor's list to be Serializable, otherwise the tap throws
          // ClassCastException.
          mpdIntent.setAction("com.google.android.exoplayer.demo.action.VIEW");
          context.startActivity(mpdIntent);
        } else {
          // Unsubscribed episodes never reach the player. The entitlement message is translated
          // inside the dialog helper.
          showUpgradeAlertDialog(context, context.getString(R.string.str_entitlement_message));
        }
      }
    });

    // Social
    holder.tvShareText.setText(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.share)));
    holder.shareLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d("SOCIAL", "Episode Share clicked");
        // The shared text has three lines: a fixed prefix plus the episode name, the short
        // description, and a store link.
        final String textToBeShared = "I am watching " + episodeDataList.get(position).getEpisodeCore().getEpisodeName() + "\n"
            + episodeDataList.get(position).getEpisodeCore().getEpisodeShortDescription() + "\n" + "Open in App https://play.google.com/store/apps/details?id=com.teltavex.fighttv";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fight TV");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, textToBeShared);

        // If no activity can handle a plain-text send, a toast is shown instead of an empty
        // chooser.
        if (sharingIntent.resolveActivity(context.getPackageManager()) != null) {
          Intent openInChooser = Intent.createChooser(sharingIntent, "Share using");

          // Every handler of the send intent is scanned. Only those whose package name contains
          // one of the four listed substrings are repackaged.
          List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sharingIntent, 0);
          List<LabeledIntent> intentList = new ArrayList<>();
          for (int i = 0; i < resInfo.size(); i++) {
            // Repackage matching social / mail apps in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("android.gm") || packageName.contains("instagram")) {
              Intent intent = new Intent();
              // Each repackaged intent targets that exact activity through its component, so
              // picking it launches that app directly.
              intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
              intent.setAction(Intent.ACTION_SEND);
              intent.setType("text/plain");
              intent.putExtra(Intent.EXTRA_TEXT, textToBeShared);
              // For packages containing "android.gm", the type becomes message/rfc822, the email
              // MIME type, and the app name is added as the subject.
              if (packageName.contains("android.gm")) {
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                intent.setType("message/rfc822");
              }

              // LabeledIntent carries the app's own label and icon, so the extra entries look like
              // normal chooser rows.
              intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(context.getPackageManager()), ri.icon));
            }
          }
          LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

          // EXTRA_INITIAL_INTENTS puts these intents in the chooser alongside its own matches. An
          // empty array adds nothing.
          openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
          context.startActivity(openInChooser);
        } else {
          Toast.makeText(context, "No app found on your phone which can perform this action", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * The id is the position, so an item's id changes whenever it moves.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    // A null list and an empty list both give 0, and five episodes give 5. Binding still needs a
    // non-null list.
    return (episodeDataList != null && episodeDataList.size() != 0) ? episodeDataList.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  // - Episode data item
  class SimpleViewHolder extends RecyclerView.ViewHolder {

    private final TextView episodeTitle;
    private final TextView episodeDate;
    private final TextView episodeDetails;
    private final ImageView episodeImage;
    private final RelativeLayout episodeImageParent;
    private final RelativeLayout shareLayout;
    private final TextView tvShareText;
    private ImageView imageViewOnDemandLock;

    /**
     * Looks up every row view once per holder, so binding only sets content. A missing id leaves a
     * null field that fails when it is used.
     */
    private SimpleViewHolder(View view) {
      super(view);
      episodeTitle = (TextView) view.findViewById(R.id.ondemand_synopsis_season_episode_title);
      episodeDate = (TextView) view.findViewById(R.id.ondemand_synopsis_season_episode_date);
      episodeDetails = (TextView) view.findViewById(R.id.ondemand_synopsis_season_episode_details);
      episodeImage = (ImageView) view.findViewById(R.id.ondemand_synopsis_season_episode_image);
      episodeImageParent = (RelativeLayout) view.findViewById(R.id.ondemand_synopsis_season_episode_image_parent);
      shareLayout = (RelativeLayout) view.findViewById(R.id.share_layout);
      tvShareText = (TextView) view.findViewById(R.id.tvShareText);
      imageViewOnDemandLock = (ImageView) view.findViewById(R.id.imageViewOnDemandLock);
    }
  }

  /**
   * Builds a themed dialog with a translated message and confirm label. Cancel has no listener, so
   * it only dismisses the dialog.
   */
  private void showUpgradeAlertDialog(Context context, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
    builder.setTitle(context.getString(R.string.app_name));
    builder.setMessage(LanguageParser.getLanguageSpecificLabel(context, message));
    builder.setPositiveButton(LanguageParser.getLanguageSpecificLabel(context, context.getString(R.string.update)), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        // The adapter's context is cast here, so this button needs the adapter to have been
        // created with MainActivity.
        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
        // When the back stack is non-empty, the top entry is popped first. popBackStack is queued,
        // not immediate. Both branches then add SettingsFragment.newInstance(1) to the container
        // under its simple class name and push it on the back stack.
        if (fragmentManager.getBackStackEntryCount() > 0) {
          fragmentManager.popBackStack();
          fragmentManager
              .beginTransaction()
              .add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
              .addToBackStack(SettingsFragment.class.getSimpleName())
              .commit();
        } else {
          fragmentManager
              .beginTransaction()
              .add(R.id.container, SettingsFragment.newInstance(1), SettingsFragment.class.getSimpleName())
              .addToBackStack(SettingsFragment.class.getSimpleName())
              .commit();
        }
      }
    });
    builder.setNegativeButton(android.R.string.cancel, null);
    builder.show();
  }
}
