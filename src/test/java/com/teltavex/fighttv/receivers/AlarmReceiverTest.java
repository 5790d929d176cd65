/*
 * Checks a show reminder end to end: setAlarmForShow is called once with a past time and once half
 * an hour ahead, and only the later one may be scheduled. Firing that alarm and idling the main
 * looper lets the receiver run, after which the posted notification's title, text, channel and tap
 * target are read back.
 */
package com.teltavex.fighttv.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /** A show reminder set for later fires AlarmReceiver, which posts the reminder on its channel. */
    @Test
    public void showReminderReachesAlarmReceiverWhichPostsTheNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // 30 * 60000 ms is thirty minutes; the same value must come back as the alarm's trigger
        // time.
        long airing = System.currentTimeMillis() + 30 * 60000L;
        // A minute in the past, so setAlarmForShow must drop it, which the count of one below
        // checks.
        AppUtils.setAlarmForShow(context, System.currentTimeMillis() - 60000L, "BSH-101");
        AppUtils.setAlarmForShow(context, airing, "BSH-101");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals("a time that has passed sets nothing", 1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(airing, alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        // Idling runs the broadcast the fired alarm delivered, so the receiver has posted before
        // the notification is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the notification posted with id 0.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.reminder_notification_txt), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_channel_01", notification.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
