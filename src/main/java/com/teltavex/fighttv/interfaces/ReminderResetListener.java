package com.teltavex.fighttv.interfaces;

/**
 * Told when the consumer's reminder list has been reloaded, so the reminder alarms can be set again.
 */
public interface ReminderResetListener {
    void onReminderListUpdated();
}
