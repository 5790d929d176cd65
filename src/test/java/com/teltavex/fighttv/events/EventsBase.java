package com.teltavex.fighttv.events;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * What the live event tests share: a signed-in user on MainActivity, Live Events opened the way MainActivity opens
 * it, and the list's rows reached by scrolling to them.
 */
abstract class EventsBase extends BackendTest {

    protected MainActivity main;

    /** Signs in the seeded US user and brings up MainActivity. */
    protected MainActivity startMain() throws Exception {
        signIn("user@fighttv.example", "Passw0rd!");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash screen's start of LoginActivity belongs to signing in, not to these screens.
        while (nextActivity() != null) {
        }
        return main;
    }

    /** Opens Live Events and waits until its load chain has filled the list. */
    protected RecyclerView openLiveEvents() throws Exception {
        startMain().setLiveEventsFragment();
        idleUntil(() -> list() != null && list().getAdapter() != null);
        return list();
    }

    protected RecyclerView list() {
        return main.findViewById(R.id.recyclerViewLiveEvents);
    }

    /** Lets the five-minute reload run and waits for the list it rebuilds. */
    protected void reload() throws Exception {
        final RecyclerView.Adapter<?> before = list().getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        idleUntil(() -> list().getAdapter() != before);
    }

    /** The row of the event with this title in the list shown. */
    protected View row(String title) throws Exception {
        RecyclerView list = list();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(i);
            if (text(row, R.id.textViewLiveEventTitle).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + title);
    }

    protected View row(final int position) throws Exception {
        final RecyclerView list = list();
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawable resource an image view shows. */
    static int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** How many times the back end was asked for this path. */
    int count(String path) {
        return Collections.frequency(backend.requested(), path);
    }

    /** Two seconds for answers on their way to reach the main looper and run. */
    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
