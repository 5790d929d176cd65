/*
 * Shows one day's guide programmes as rows and reports row and reminder-icon taps, by adapter
 * position, to the listener passed to the constructor. Each bind fills titles, start time,
 * original air date and duration from a ProgrammeDetails entry. It then sets the live label, the
 * selection state and the reminder icon, and greys out the start time of programmes that have
 * already aired. The first row reads the static GuideFragment.timestamp, so that field must hold
 * the selected day before rows are bound.
 */
package com.teltavex.fighttv.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.guide.progdetail.ProgrammeDetails;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.fragment.GuideFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.util.List;

public class GuideProgrammesGridAdapter extends RecyclerView.Adapter<GuideProgrammesGridAdapter.MyViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);

        void onReminderClicked(int position);
    }

    private Context mContext;
    private OnItemSelectedListener mListener;

    private List<ProgrammeDetails> programmesList;
    private Bitmap placeholder;

    /**
     * Both the row body and the reminder icon use this holder as their click handler, and the view
     * id chooses which listener method is called; while a layout is pending, getAdapterPosition
     * returns RecyclerView.NO_POSITION.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView start_time, series_name, episode_name, desc, duration, now_playing_text;
        public LinearLayout main;
        public ImageView img_reminder;


        public MyViewHolder(View itemView) {
            super(itemView);

            start_time = (TextView) itemView.findViewById(R.id.start_time);
            now_playing_text = (TextView) itemView.findViewById(R.id.now_playing_text);
            series_name = (TextView) itemView.findViewById(R.id.series_name);
            episode_name = (TextView) itemView.findViewById(R.id.episode_name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            duration = (TextView) itemView.findViewById(R.id.duration);
            img_reminder = (ImageView) itemView.findViewById(R.id.img_reminder);
            main = (LinearLayout) itemView.findViewById(R.id.main);

            main.setOnClickListener(this);
            img_reminder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main:
                    mListener.onItemSelected(getAdapterPosition());
                    break;

                case R.id.img_reminder:
                    mListener.onReminderClicked(getAdapterPosition());
                    break;
            }
        }
    }

    public GuideProgrammesGridAdapter(Context context, List<ProgrammeDetails> mProgrammesList, OnItemSelectedListener listener) {
        // The list is stored, not copied, so callers that change it must notify the adapter
        // themselves.
        this.programmesList = mProgrammesList;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.guide_general_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProgrammeDetails p = programmesList.get(position);

        // Cleared to a single space first so that a recycled row never keeps the previous
        // programme's titles when media or its program is missing.
        holder.series_name.setText(" ");
        holder.episode_name.setText(" ");

        if (p.getMedia() != null) {
            holder.episode_name.setText(p.getMedia().getTitle());

            if (p.getMedia().getProgram() != null) {
                holder.series_name.setText(p.getMedia().getProgram().getTitle().toUpperCase());
            }
        }

        holder.start_time.setText(AppUtils.changeTimeFormatTZ(p.getAiringTime(), null, "hh:mm a").toUpperCase());
        holder.now_playing_text.setText(LanguageParser.getLanguageSpecificLabel(mContext, mContext.getString(R.string.Now_Playing)).toUpperCase());

        // Without media there is no air date; a null or empty result hides the field with
        // INVISIBLE, which keeps its space in the row layout.
        String originalAiringDateParsed = p.getMedia() != null
                ? AppUtils.changeTimeFormatTZ(p.getMedia().getOriginalAirDate(), null, "dd-MMM-yyyy")
                : null;
        if (originalAiringDateParsed != null && !originalAiringDateParsed.isEmpty()) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(originalAiringDateParsed);
        } else {
            holder.desc.setVisibility(View.INVISIBLE);
        }
        holder.duration.setText(AppUtils.getDurationInTextForm(mContext, p.getDuration()));

        // A programme that started before the selected day shows the day's start as its start time
        if (position == 0) {
            long startTime = AppUtils.getTimeStampFromDateTZ(p.getAiringTime(), null);
            // Duration is parsed as whole minutes and converted to milliseconds, e.g. "90" gives
            // 90 * 60 * 1000 = 5,400,000; a non-numeric string makes parseLong throw
            // NumberFormatException.
            long duration = Long.parseLong(p.getDuration()) * 60 * 1000;
            long dayStartTime = AppUtils.getStartingDateTimestamp(GuideFragment.timestamp);
            // A start at 23:30 the previous day with duration 60 minutes ends 30 minutes after day
            // start, so the row shows the day's start, formatted "h:mm a" in lower case, unlike
            // the upper-case "hh:mm a" of other rows.
            if (startTime < dayStartTime && startTime + duration > dayStartTime) {
                holder.start_time.setText(AppUtils.changeTimeFormatTZ(AppUtils.getSystemDateGuide(GuideFragment.timestamp), "yyyy-MM-dd'T'HH:mm:ssZ", "h:mm a").toLowerCase());
            }
        }

        if (p.isLiveNow()) {
            holder.now_playing_text.setVisibility(View.VISIBLE);
        } else {
            holder.now_playing_text.setVisibility(View.GONE);
        }

        // Selection is pushed to the container and four text views so their selectors can react;
        // start_time and now_playing_text are left untouched.
        if (p.isSelected()) {
            holder.main.setSelected(true);

            holder.series_name.setSelected(true);
            holder.episode_name.setSelected(true);
            holder.desc.setSelected(true);
            holder.duration.setSelected(true);
        } else {
            holder.main.setSelected(false);

            holder.series_name.setSelected(false);
            holder.episode_name.setSelected(false);
            holder.desc.setSelected(false);
            holder.duration.setSelected(false);
        }

        if (p.isToBeReminded()) {
            holder.img_reminder.setImageResource(R.drawable.ic_ico_add_to_reminder_active_y);
        } else {
            holder.img_reminder.setImageResource(R.drawable.ic_ico_add_to_reminder_active);
        }

        // Reset to white on every bind so a recycled row does not keep the grey colour of a past
        // programme.
        holder.start_time.setTextColor(Color.WHITE);
        // A passed programme always gets the inactive reminder icon, replacing whichever icon was
        // set above.
        if (p.isTimePassed()) {
            holder.img_reminder.setImageResource(R.drawable.ic_ico_add_to_reminder);

            // A programme that is live now keeps a white start time even though its airing time
            // has passed.
            if (!p.isLiveNow()) {
                holder.start_time.setTextColor(ContextCompat.getColor(mContext, R.color.guide_item_text_unselected));
            }
        }
    }

    @Override
    public int getItemCount() {
        return programmesList.size();
    }
}
