package com.teltavex.fighttv.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavex.fighttv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Watching a live event, live or as a replay, from the event list's play icon and the detail's play button, and its
 * preview from either: an unlocked event plays from three minutes before its start, with a plan that has free live
 * streams; a preview plays whatever the event's lock.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPlaybackTest extends PlaybackBase {

    @Test
    public void eventPlaysFromThreeMinutesBeforeItsStartAndItsPreviewAtAnyTime() throws Exception {
        // Open Mat Live, free, starts in two minutes: the list plays it live already.
        restartBackend(seed -> event(seed, "EV-202").addProperty("start_minutes", 2));
        openMain();

        RecyclerView events = openLiveEvents(0);
        rowTitled(events, R.id.textViewLiveEventTitle, "Open Mat Live").findViewById(R.id.imageViewPlayButton).performClick();
        close(assertPlays("EV-202-live.mpd", "PLAY_LIVE_EVENT"));
        View locked = rowTitled(events, R.id.textViewLiveEventTitle, "Title Night: Rivera vs Okafor");
        assertEquals(View.GONE, locked.findViewById(R.id.imageViewPlayButton).getVisibility());
        locked.findViewById(R.id.textViewLiveEventWatchNow).performClick();
        close(assertPlays("EV-204-trailer.mpd", "PLAY_LIVE_EVENT_TRAILER"));

        open(rowTitled(events, R.id.textViewLiveEventTitle, "Open Mat Live").findViewById(R.id.imageViewLiveEventInfoDetail));
        idleUntil(() -> ((TextView) top(R.id.textViewLiveEventDetailTitle)).getText().toString().equals("Open Mat Live"));
        // The detail offers Play only from the start itself; its preview plays at any time.
        assertEquals(View.GONE, ((View) top(R.id.textViewLiveEventDetailPlayTrailer).getParent().getParent())
                .findViewById(R.id.buttonLiveEventDetailPurchase).getVisibility());
        top(R.id.textViewLiveEventDetailPlayTrailer).performClick();
        close(assertPlays("EV-202-trailer.mpd", "PLAY_LIVE_EVENT_TRAILER"));

        // Bought, an event a day away is unlocked, but its play icon does nothing until three minutes before it starts.
        backend.setBilling((consumer, item, amount) -> true);
        rowTitled(openLiveEvents(0), R.id.textViewLiveEventTitle, "Muay Thai Grand Prix").findViewById(R.id.textViewLiveEventBuyNow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.buttonPopupSubscribeSubmit).performClick();
        ((EditText) popup.getContentView().findViewById(R.id.editTextPopupSubscribePassword)).setText("Passw0rd!");
        popup.getContentView().findViewById(R.id.buttonPopupSubscribeFinalSubmit).performClick();
        idleUntil(() -> !popup.isShowing());
        openLiveEvents(0);
        // The new list replaces the old one once its calls are answered.
        idleUntil(() -> rowTitled(list(R.id.recyclerViewLiveEvents), R.id.textViewLiveEventTitle, "Muay Thai Grand Prix")
                .findViewById(R.id.imageViewLiveEventLock).getVisibility() == View.GONE);
        View bought = rowTitled(list(R.id.recyclerViewLiveEvents), R.id.textViewLiveEventTitle, "Muay Thai Grand Prix");
        bought.findViewById(R.id.imageViewPlayButton).performClick();
        assertNull(nextStarted());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replayNeedsAPlanWithFreeLiveStreams() throws Exception {
        // Open Mat Live is over, and the basic plan has no free live streams.
        restartBackend(seed -> {
            event(seed, "EV-202").addProperty("start_minutes", -300);
            seed.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("free_live_stream", "N");
        });
        openMain();

        rowTitled(openLiveEvents(1), R.id.textViewLiveEventTitle, "Open Mat Live").findViewById(R.id.imageViewPlayButton).performClick();
        assertOffersUpdate();
        upgradeToPremium();

        RecyclerView replays = openLiveEvents(1);
        rowTitled(replays, R.id.textViewLiveEventTitle, "Open Mat Live").findViewById(R.id.imageViewPlayButton).performClick();
        close(assertPlays("EV-202-replay.mpd", "PLAY_LIVE_EVENT"));
        open(rowTitled(replays, R.id.textViewLiveEventTitle, "Open Mat Live").findViewById(R.id.imageViewLiveEventInfoDetail));
        idleUntil(() -> ((TextView) top(R.id.textViewLiveEventDetailTitle)).getText().toString().equals("Open Mat Live"));
        top(R.id.buttonLiveEventDetailPurchase).performClick();
        close(assertPlays("EV-202-replay.mpd", "PLAY_LIVE_EVENT"));
    }

    @Test
    public void anEventInThePlanIsUnlockedAndPlaysLiveAndOneOutsideStaysLocked() throws Exception {
        // Title Night starts in a minute; the Premium plan holds it alone.
        restartBackend(seed -> {
            event(seed, "EV-204").addProperty("start_minutes", 1);
            seed.getAsJsonArray("products").get(2).getAsJsonObject().getAsJsonObject("media").add("live_event", JsonParser.parseString("['EV-204']"));
        });
        openMain();
        changePlan(main, "PRD-PREMIUM");

        RecyclerView events = openLiveEvents(0);
        View inPlan = rowTitled(events, R.id.textViewLiveEventTitle, "Title Night: Rivera vs Okafor");
        assertEquals(View.GONE, inPlan.findViewById(R.id.imageViewLiveEventLock).getVisibility());
        inPlan.findViewById(R.id.imageViewPlayButton).performClick();
        close(assertPlays("EV-204-live.mpd", "PLAY_LIVE_EVENT"));
        assertEquals(View.VISIBLE, rowTitled(events, R.id.textViewLiveEventTitle, "Muay Thai Grand Prix")
                .findViewById(R.id.imageViewLiveEventLock).getVisibility());
    }

    private static JsonObject event(JsonObject seed, String id) {
        for (JsonElement event : seed.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsString().equals(id)) {
                return event.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** Live Events from the bottom navigation, on its upcoming (0) or replay (1) tab. */
    private RecyclerView openLiveEvents(int tab) throws Exception {
        open(main.findViewById(R.id.action_live_events));
        final RecyclerView list = list(R.id.recyclerViewLiveEvents);
        if (tab == 1) {
            final RecyclerView.Adapter<?> upcoming = list.getAdapter();
            ((TabLayout) top(R.id.tabLayoutLiveEvents)).getTabAt(1).select();
            idleUntil(() -> list.getAdapter() != upcoming && list.getAdapter().getItemCount() > 0);
        }
        return list;
    }
}
