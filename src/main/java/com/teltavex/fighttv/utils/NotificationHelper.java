/*
 * Registers two notification channels as soon as it is constructed, then builds and posts
 * notifications bound to them. The constructor calls createChannels, and each builder method
 * targets one channel's ID, so anything built here goes to a channel that already exists. Channel
 * one is high importance and channel two is default importance. notify turns a builder into a
 * Notification and posts it. The NotificationManager is fetched once and cached for all of these
 * calls.
 */
package com.teltavex.fighttv.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import com.teltavex.fighttv.R;

public class NotificationHelper extends ContextWrapper {

    public static final String CHANNEL_ONE_ID = "com.teltavex.fighttv.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    public static final String CHANNEL_TWO_ID = "com.teltavex.fighttv.TWO";
    public static final String CHANNEL_TWO_NAME = "Channel Two";
    private NotificationManager notifManager;

    public NotificationHelper(Context base) {
        super(base);

        // Channels must be created before a notification is posted to them, so they are created
        // here rather than on first notify.
        createChannels();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels() {



        // High importance with red lights, a badge, and full content shown on the lock screen.
        NotificationChannel channelOne = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        channelOne.enableLights(true);
        channelOne.setLightColor(Color.RED);
        channelOne.setShowBadge(true);
        channelOne.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(channelOne);

        // Default importance with vibration and no badge; its red light colour has no effect
        // because lights are disabled.
        NotificationChannel channelTwo = new NotificationChannel(CHANNEL_TWO_ID,
                CHANNEL_TWO_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channelTwo.enableLights(false);
        channelTwo.enableVibration(true);
        channelTwo.setLightColor(Color.RED);
        channelTwo.setShowBadge(false);

        getManager().createNotificationChannel(channelTwo);

    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getNotification1(String title, String body) {
        // Auto-cancel dismisses the notification when it is tapped; callers can keep chaining on
        // the builder before passing it to notify.
        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getNotification2(String title, String body) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_TWO_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    /**
     * Posting again with an id already on screen replaces that notification instead of adding a
     * second one.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    /**
     * Looked up lazily on first use and reused afterwards.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
