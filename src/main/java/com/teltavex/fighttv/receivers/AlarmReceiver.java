/*
 * Turns an alarm broadcast into a reminder notification that opens MainActivity when tapped.
 * onReceive builds a NotificationHelper for the given Context and then calls notification. That
 * method picks the text, registers a channel on Android O and later, and posts with id 0. On API
 * 26 exactly it also posts a second notification through postNotification, which needs the helper
 * to be set first.
 */
package com.teltavex.fighttv.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationHelper notificationHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set on every broadcast because postNotification reads this field, so it must exist
        // before notification runs.
        notificationHelper = new NotificationHelper(context);
        //Trigger the notification
        notification(context,intent);
    }

    @SuppressWarnings("deprecation")
    private void notification(Context context, Intent alarmIntent) {
        String strtitle = context.getString(R.string.app_name);
        String strtext = LanguageParser.getLanguageSpecificLabel(context,context.getString(R.string.reminder_notification_txt));

        // The programme name replaces the localized reminder label only when the extra is present
        // and non-empty; an empty string keeps the default text.
        if(alarmIntent.getStringExtra("programmeName") != null && !alarmIntent.getStringExtra("programmeName").equals("")){
            strtext = alarmIntent.getStringExtra("programmeName");
        }


        String CHANNEL_ID = "my_channel_01";
        // The value 0 is only kept below N, while the channel that uses it is only created on O
        // and later, so the channel always gets IMPORTANCE_HIGH.
        int importance = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }


        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra("noitifiCation",true);
        // Request code 0 with no flags means a matching earlier PendingIntent is reused as is, so
        // repeated alarms share the same tap target.
        PendingIntent pIntent = PendingIntent.getActivity(context,0,intent,0);

        // Build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(strtitle)
                .setContentText(strtext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pIntent)
                .setAutoCancel(true);

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            // The channel is named after the notification text, so its visible name follows the
            // text of this alarm.
            mChannel = new NotificationChannel(CHANNEL_ID, strtext, importance);
            notificationmanager.createNotificationChannel(mChannel);

        }
        // Using id 0 for every alarm means a new reminder replaces the one still shown.
        notificationmanager.notify(0, builder.build());

        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            postNotification(1, strtitle, strtext);
        }

    }

    /**
     * Only ids 1 and 2 map to a helper builder; any other id leaves the builder null, and nothing
     * is posted.
     */
    public void postNotification(int id, String title, String body) {
        Notification.Builder notificationBuilder = null;
        switch (id) {
            case 1:
                notificationBuilder = notificationHelper.getNotification1(title, body);
                break;
            case 2:
                notificationBuilder = notificationHelper.getNotification2(title, body);
                break;
        }
        if (notificationBuilder != null) {
            notificationHelper.notify(id, notificationBuilder);
        }
    }
}
