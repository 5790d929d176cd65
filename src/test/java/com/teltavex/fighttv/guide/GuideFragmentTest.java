/*
 * Robolectric tests cover the 7-day programme guide, opened from the drawer's guide row. They
 * check day selection, the now-playing row, the midnight rebuild, the TIME_TICK receiver's life,
 * programme reminders, and the alerts for an unknown country or no network. openGuide() signs in,
 * starts MainActivity and waits for the header to fill. Static helpers item(), text() and
 * alertMessage() scroll rows into view and read views and dialogs. Times come from the real clock,
 * so which slot is live depends on when the test runs.
 */
package com.teltavex.fighttv.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.receivers.AlarmReceiver;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.GuideFragment;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The 7-day guide and a reminder for a guide programme, opened from the drawer's guide row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuideFragmentTest extends BackendTest {

    /** The seed's daily programmes, one per 3-hour UTC slot from 00:00. */
    private static final String[] SLOTS = {"FIGHT NIGHT CLASSICS", "RING MASTERS", "MORNING WORKOUT", "CAGE STORIES",
            "FIGHT SPORTS NEWS", "EIGHT LIMBS", "TITLE NIGHTS", "MAIN EVENT REPLAY"};

    /**
     * Set by start() on each test; each test builds a new activity.
     */
    private MainActivity main;

    @Test
    public void guideOpensOnTodayWithTheLiveProgrammeSelectedAndADayTapLoadsThatDay() throws Exception {
        View guide = openGuide();
        RecyclerView days = guide.findViewById(R.id.days_recycler_view);
        RecyclerView rows = guide.findViewById(R.id.programmes_recycler_view);
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals(dayText(0), text(item(days, 0), R.id.date));
        assertTrue(item(days, 0).isSelected());
        assertEquals(dayText(6), text(item(days, 6), R.id.date));

        // The hours since the epoch modulo 24 give the UTC hour, and dividing by 3 gives the slot;
        // for example, 14:20 UTC gives 14 / 3 = 4, which is "FIGHT SPORTS NEWS".
        String live = SLOTS[(int) (System.currentTimeMillis() / 3_600_000L % 24) / 3];
        // liveRow also fails if more than one row shows the now-playing text.
        int liveRow = liveRow(rows);
        assertEquals(live, text(item(rows, liveRow), R.id.series_name));
        assertTrue(item(rows, liveRow).isSelected());
        assertEquals(live, text(guide, R.id.programme_series_name));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.play_icon_layout).getVisibility());
        // The placeholder is a shape; the programme's picture from the stand-in is a bitmap.
        ImageView picture = guide.findViewById(R.id.programme_thumbnail);
        // The header picture first shows a shape placeholder, so the test waits until a bitmap
        // replaces it.
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

        item(days, 2).performClick();
        // On a later day no programme is playing, so the play icon hides, the first row is
        // selected and the header shows that row.
        idleUntil(() -> rows.getAdapter().getItemCount() > 0 && guide.findViewById(R.id.play_icon_layout).getVisibility() == View.GONE);
        assertTrue(item(days, 2).isSelected());
        assertEquals(-1, liveRow(rows));
        assertTrue(item(rows, 0).isSelected());
        assertEquals(text(item(rows, 0), R.id.series_name), text(guide, R.id.programme_series_name));
    }

    @Test
    public void timeTickAfterMidnightRebuildsTheDaysFromTheNewDate() throws Exception {
        // The JVM-wide default zone is saved and restored in finally, so the change cannot leak
        // into other tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // A change of time zone across the date line stands in for the clock passing midnight.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            View guide = openGuide();
            RecyclerView days = guide.findViewById(R.id.days_recycler_view);
            String before = dayText(0);
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            // The guide's TIME_TICK receiver sees the new date and rebuilds the day list, still
            // seven days long.
            main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idleUntil(() -> !text(item(days, 0), R.id.date).equals(before));
            assertEquals(dayText(0), text(item(days, 0), R.id.date));
            assertEquals(7, days.getAdapter().getItemCount());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void oneTimeTickReceiverWhileTheGuideIsShownAndNoneOnceItIsLeft() throws Exception {
        openGuide();
        // Exactly one TIME_TICK receiver is registered while the guide is shown, and leaving it
        // unregisters that receiver.
        assertEquals(1, tickReceivers());
        main.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(0, tickReceivers());
    }

    private static int tickReceivers() {
        int n = 0;
        // Counts every registered receiver whose filter includes ACTION_TIME_TICK.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void reminderIsRecordedScheduledMarkedAndNotifiedButRefusedForAPastProgramme() throws Exception {
        View guide = openGuide();
        RecyclerView days = guide.findViewById(R.id.days_recycler_view);
        RecyclerView rows = guide.findViewById(R.id.programmes_recycler_view);

        item(rows, liveRow(rows)).findViewById(R.id.img_reminder).performClick();
        // The programme that is playing now refuses a reminder.
        assertEquals(label(R.string.cannot_set_reminder), ShadowToast.getTextOfLatestToast());

        item(days, 1).performClick();
        idleUntil(() -> guide.findViewById(R.id.play_icon_layout).getVisibility() == View.GONE && rows.getAdapter().getItemCount() > 0);
        // The first programme tomorrow accepts one, and the test waits until its icon shows the
        // _active_y drawable.
        item(rows, 0).findViewById(R.id.img_reminder).performClick();
        idleUntil(() -> reminded(item(rows, 0)));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // The alarm lies in the future and its PendingIntent targets AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The back end keeps it: loading the day again marks the row from the consumer's reminders.
        item(days, 0).performClick();
        idleUntil(() -> guide.findViewById(R.id.play_icon_layout).getVisibility() == View.VISIBLE);
        // Loading tomorrow again after today makes the row's mark come from the back end's
        // reminder list.
        item(days, 1).performClick();
        idleUntil(() -> guide.findViewById(R.id.play_icon_layout).getVisibility() == View.GONE && rows.getAdapter().getItemCount() > 0);
        assertTrue(reminded(item(rows, 0)));

        alarms.fireAlarm(alarm);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after the alarm fires, so the test waits on it; its text is
        // the language-specific reminder label.
        idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(label(R.string.reminder_notification_txt), shadowOf(notification).getContentText());
    }

    @Test
    public void noDetectedCountryAndNoNetworkGetTheAppsAlerts() throws Exception {
        start();
        // An empty country code produces the location alert and leaves the programme list's empty
        // text showing.
        AppUtils.countryCode = "";
        View guide = openGuideFromDrawer();
        assertEquals(label(R.string.str_unable_to_detect_location), alertMessage());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.programmes_empty_txtview).getVisibility());

        AppUtils.countryCode = "US";
        // A null active network produces the internet connection alert when the guide is opened
        // again.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openGuideFromDrawer();
        assertEquals(label(R.string.str_internet_connection_error), alertMessage());
    }

    private void start() throws Exception {
        signIn("user@fighttv.example", "Passw0rd!");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Signs in, starts the main screen, opens the guide from the drawer and waits for the day to show. */
    private View openGuide() throws Exception {
        start();
        View guide = openGuideFromDrawer();
        idleUntil(() -> ((TextView) guide.findViewById(R.id.programme_series_name)).length() > 0);
        return guide;
    }

    private View openGuideFromDrawer() throws Exception {
        Fragment before = guideFragment();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Position 4 in the hamburger list is the guide row.
        item(main.findViewById(R.id.hamburger_recycler_view), 4).performClick();
        // The fragment must be a different instance from the one before the tap, so a reopen waits
        // for the new guide's view.
        idleUntil(() -> guideFragment() != before && guideFragment().getView() != null);
        return guideFragment().getView();
    }

    private Fragment guideFragment() {
        return main.getSupportFragmentManager().findFragmentByTag(GuideFragment.class.getSimpleName());
    }

    /** The row at the position, scrolled into view. */
    static View item(RecyclerView list, int position) throws Exception {
        // Scrolling first binds a holder at that position, which findViewHolderForAdapterPosition
        // needs.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row marked as now playing, or -1; fails when more than one is. */
    private static int liveRow(RecyclerView rows) throws Exception {
        int live = -1;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (item(rows, i).findViewById(R.id.now_playing_text).getVisibility() == View.VISIBLE) {
                // Fails if an earlier row was already marked as now playing.
                assertEquals(-1, live);
                live = i;
            }
        }
        return live;
    }

    private static boolean reminded(View row) {
        ImageView icon = row.findViewById(R.id.img_reminder);
        // The icon is compared by the resource its drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_ico_add_to_reminder_active_y;
    }

    private static String dayText(int fromToday) {
        // Adds whole days in milliseconds and formats them in the default locale as "MMM dd", the
        // form the day row shows.
        return new SimpleDateFormat("MMM dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + fromToday * 86_400_000L));
    }

    private String label(int id) {
        // Maps the resource's English string through the saved language labels.
        return LanguageParser.getLanguageSpecificLabel(main, main.getString(id));
    }

    /** The message of the app's alert showing on top, or null. */
    static String alertMessage() {
        String message = null;
        // The loop keeps the last match, so with several alerts showing, the one latest in the
        // shown-dialogs list wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        return message;
    }
}
