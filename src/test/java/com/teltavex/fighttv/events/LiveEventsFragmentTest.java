/*
 * Robolectric tests drive the Live Events list through its Upcoming and Replay tabs, reminders,
 * the pay-per-view popup, sharing, and timed reloads. Rows are read through EventsBase helpers
 * such as row(), text(), shown() and image(), and reload() re-runs the list's load. The back end
 * keeps each reminder and purchase, so a reload shows them again. Shadows for AlarmManager,
 * NotificationManager, toasts and popups stand in for the real system. backend.setBilling replaces
 * the charge decision, and requested() and count() report which paths the app called.
 */
package com.teltavex.fighttv.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Live Events as the user drives it: the two tabs, a reminder, a pay-per-view purchase and sharing (seed: EV-202
 * free and live now, EV-203 tomorrow, EV-204 in three days, EV-201 and EV-200 over).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsFragmentTest extends EventsBase {

    @Test
    public void upcomingAndReplayTabsShowEachEventsTimeLockOfferAndReminderMark() throws Exception {
        // The Upcoming tab opens by default, listing the three events that have not ended in order
        // of start: EV-202, EV-203, EV-204.
        RecyclerView list = openLiveEvents();

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Open Mat Live", text(row(0), R.id.textViewLiveEventTitle));
        assertEquals("Muay Thai Grand Prix", text(row(1), R.id.textViewLiveEventTitle));
        assertEquals("Title Night: Rivera vs Okafor", text(row(2), R.id.textViewLiveEventTitle));

        // The free event that is already running gets the live badge and play button, no lock, and
        // the inactive reminder drawable, since a started event takes no reminder.
        View free = row("Open Mat Live");
        assertTrue(shown(free, R.id.textViewLiveEventLive));
        assertFalse(shown(free, R.id.imageViewLiveEventLock));
        assertTrue(shown(free, R.id.imageViewPlayButton));
        assertEquals("Included", text(free, R.id.textViewLiveEventBuyNow));
        assertEquals("started: no reminder", R.drawable.ic_ico_add_to_reminder, image(free, R.id.imageViewLiveEventAlarm));

        View priced = row("Muay Thai Grand Prix");
        // The pattern expects a three-letter day, a three-letter month and a two-digit day, a
        // 12-hour time with AM or PM, then further text after it.
        assertTrue(text(priced, R.id.textViewLiveEventTime).matches("[A-Z]{3} - [A-Z]{3} \\d\\d \\| \\d\\d:\\d\\d [AP]M .+"));
        assertFalse(shown(priced, R.id.textViewLiveEventLive));
        assertTrue(shown(priced, R.id.imageViewLiveEventLock));
        assertFalse(shown(priced, R.id.imageViewPlayButton));
        assertEquals("Buy Now", text(priced, R.id.textViewLiveEventBuyNow));
        // The _active drawable marks a reminder that can still be set; once it is set, the row
        // shows the _active_y drawable instead.
        assertEquals(R.drawable.ic_ico_add_to_reminder_active, image(priced, R.id.imageViewLiveEventAlarm));

        ((TabLayout) main.findViewById(R.id.tabLayoutLiveEvents)).getTabAt(1).select();
        // The Replay tab holds the two ended events, newest first. Each is locked, with no
        // reminder icon and no live badge.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("newest first", "Cage Championship 12", text(row(0), R.id.textViewLiveEventTitle));
        assertEquals("Winter Brawl", text(row(1), R.id.textViewLiveEventTitle));
        assertTrue(shown(row(0), R.id.imageViewLiveEventLock));
        assertFalse(shown(row(0), R.id.imageViewLiveEventAlarm));
        assertFalse(shown(row(0), R.id.textViewLiveEventLive));
    }

    @Test
    public void buyNowInTheUsersLanguageOpensThePurchase() throws Exception {
        startMain();
        // The preferred language is set to Spanish from the saved language list, and a label map
        // translates "Buy Now". The list is then opened again so its rows are bound with that
        // label.
        com.teltavex.fighttv.session.UserSession.setPreferredLanguage(main, com.teltavex.fighttv.parser.LanguageParser
                .getLanguageFromCode(com.teltavex.fighttv.session.UserSession.getLanguageListJSON(main), "es"));
        com.teltavex.fighttv.session.UserSession.saveLanguageLabelsJSON(main, "{\"data\":{\"Buy Now\":\"Comprar ahora\"}}");
        main.setLiveEventsFragment();
        idleUntil(() -> list() != null && list().getAdapter() != null);
        assertEquals("Comprar ahora", text(row("Muay Thai Grand Prix"), R.id.textViewLiveEventBuyNow));
        openPurchase("Muay Thai Grand Prix");
    }

    @Test
    public void reminderIsRecordedScheduledMarkedFiredAndRescheduledOnReload() throws Exception {
        openLiveEvents();
        Context context = RuntimeEnvironment.getApplication();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        row("Open Mat Live").findViewById(R.id.imageViewLiveEventAlarm).performClick();
        // Open Mat Live has already started, so tapping its alarm only shows the refusal toast.
        assertEquals(context.getString(R.string.cannot_set_reminder), ShadowToast.getTextOfLatestToast());

        row("Muay Thai Grand Prix").findViewById(R.id.imageViewLiveEventAlarm).performClick();
        idleUntil(() -> alarms.getScheduledAlarms().size() == 1);
        // Idling the main looper lets the row rebind with the new icon before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View reminded = row("Muay Thai Grand Prix");
        assertEquals(R.drawable.ic_ico_add_to_reminder_active_y, image(reminded, R.id.imageViewLiveEventAlarm));
        long lead = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // The event starts about a day after seeding and some time has passed since, so the
        // trigger lies more than 23 hours away and no more than 24.
        assertTrue("set for the start, a day ahead", lead > 23 * 3600000L && lead <= 24 * 3600000L);
        reminded.findViewById(R.id.imageViewLiveEventAlarm).performClick();
        assertEquals(context.getString(R.string.str_reminder_set_already), ShadowToast.getTextOfLatestToast());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // fireAlarm delivers the alarm's PendingIntent; idling then lets notification 0 be posted
        // with the event title as its text.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Muay Thai Grand Prix", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping the notification opens MainActivity with the "noitifiCation" extra set to true.
        assertTrue(tap.getBooleanExtra("noitifiCation", false));

        // Alarms lost (as on a restart); loading the reminders again sets them from the back end's record.
        AppUtils.cancelAllAlarms(context);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Once the alarms are cleared, reload() schedules the reminder again from the back end's
        // record, at the original trigger time.
        reload();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(R.drawable.ic_ico_add_to_reminder_active_y, image(row("Muay Thai Grand Prix"), R.id.imageViewLiveEventAlarm));
    }

    @Test
    public void buyingChecksThePasswordThenUnpaidIsRefusedAndPaidUnlocksOnTheNextLoad() throws Exception {
        openLiveEvents();
        Context context = RuntimeEnvironment.getApplication();

        PopupWindow popup = openPurchase("Muay Thai Grand Prix");
        View view = popup.getContentView();
        assertEquals("24.99", text(view, R.id.textViewPopupSubscribePrice));
        assertEquals(" USD", text(view, R.id.textViewPopupSubscribePriceUnit));
        assertTrue(text(view, R.id.textViewPopupSubscribeMessage).contains("Muay Thai Grand Prix"));
        view.findViewById(R.id.buttonPopupSubscribeSubmit).performClick();
        // The first submit only reveals the password section; nothing is charged at this point.
        assertTrue(shown(view, R.id.linearLayoutPasswordAuth));
        ((EditText) view.findViewById(R.id.editTextPopupSubscribePassword)).setText("Passw0rd?");
        view.findViewById(R.id.buttonPopupSubscribeFinalSubmit).performClick();
        assertEquals(context.getString(R.string.hint_password_not_matched), ShadowToast.getTextOfLatestToast());
        // A wrong password stops at a toast before any buy request is sent.
        assertFalse("nothing sent", backend.requested().contains("/core/onetimepurchase/buy"));

        confirm(popup);
        // The default billing refuses the charge, so the toast reports it and the row stays
        // locked.
        assertEquals("Payment was not completed, so the event was not bought", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(row("Muay Thai Grand Prix"), R.id.imageViewLiveEventLock));

        // This billing accepts every charge, so the second purchase completes, and the next load
        // unlocks only this event.
        backend.setBilling((consumer, item, amount) -> true);
        confirm(openPurchase("Muay Thai Grand Prix"));
        assertEquals("Purchase complete: Muay Thai Grand Prix", ShadowToast.getTextOfLatestToast());
        reload();
        View bought = row("Muay Thai Grand Prix");
        assertFalse(shown(bought, R.id.imageViewLiveEventLock));
        assertFalse(shown(bought, R.id.textViewLiveEventBuyNow));
        assertTrue("the others stay locked", shown(row("Title Night: Rivera vs Okafor"), R.id.imageViewLiveEventLock));
    }

    private PopupWindow openPurchase(String title) throws Exception {
        row(title).findViewById(R.id.textViewLiveEventBuyNow).performClick();
        // The popup is read from the application shadow's latest popup window and must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Buy now, the right password, Buy now; waits for the answer to close the popup. */
    private void confirm(final PopupWindow popup) throws Exception {
        View view = popup.getContentView();
        view.findViewById(R.id.buttonPopupSubscribeSubmit).performClick();
        ((EditText) view.findViewById(R.id.editTextPopupSubscribePassword)).setText("Passw0rd!");
        view.findViewById(R.id.buttonPopupSubscribeFinalSubmit).performClick();
        // The popup closes only once the buy answer arrives, so the test waits on it rather than
        // on the click.
        idleUntil(() -> !popup.isShowing());
    }

    @Test
    public void shareOpensTheChooserWithTheEventText() throws Exception {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        // A registered activity that handles ACTION_SEND text/plain gives the chooser a target to
        // offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, sends);
        openLiveEvents();

        row("Muay Thai Grand Prix").findViewById(R.id.textViewLiveEventShare).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and its text starts with the title, a
        // newline, then the description.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am watching: Muay Thai Grand Prix\nEight fighters, one night, one belt."));
    }

    @Test
    public void reloadShowsTheReplayTabsListWhileThatTabIsSelected() throws Exception {
        openLiveEvents();
        ((TabLayout) main.findViewById(R.id.tabLayoutLiveEvents)).getTabAt(1).select();
        // With Replay selected, a reload must refill the list from the replay events, not the
        // upcoming ones.
        reload();
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Cage Championship 12", text(row(0), R.id.textViewLiveEventTitle));
        assertEquals("Winter Brawl", text(row(1), R.id.textViewLiveEventTitle));
    }

    @Test
    public void reloadWaitsWhileTheScreenIsPausedAndRunsAgainOnceItResumes() throws Exception {
        signIn("user@fighttv.example", "Passw0rd!");
        // The controller is kept, unlike startMain, so the test can pause and resume the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.setLiveEventsFragment();
        idleUntil(() -> list() != null && list().getAdapter() != null);

        // Paused before the first reload is due: none runs until the screen resumes.
        controller.pause();
        int loads = count("/core/events");
        // Six minutes of main-looper time pass while the screen is paused, and no new /core/events
        // call may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        settle();
        assertEquals(loads, count("/core/events"));
        controller.resume();
        reload();
        // After resume, a single reload adds exactly one event load.
        assertEquals(loads + 1, count("/core/events"));
    }
}
