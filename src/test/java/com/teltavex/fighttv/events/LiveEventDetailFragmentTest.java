/*
 * Robolectric tests for the live event detail screen, which is reached either from a list row's
 * info icon or through main.setLiveEventsDetailFragment with a one-event list, as a promo would
 * open it. Helpers from EventsBase start the app against the test back end, and detail() waits
 * until the title matches before the fragment's view is read. One test stops the back end partway
 * through the detail's load chain to leave a half-filled screen. Another puts a relay HttpServer
 * on the app's port that forwards every call and rewrites the event list's component answer. Both
 * restore a reachable back end in a finally block.
 */
package com.teltavex.fighttv.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.fragment.LiveEventDetailFragment;
import com.teltavex.fighttv.widget.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * An event's detail screen, opened from "More info" in the list or the way MainActivity opens an EVENT promo.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventDetailFragmentTest extends EventsBase {

    @Test
    public void moreInfoShowsDetailsNewsAndRelatedVideosSetsAReminderAndGoesBack() throws Exception {
        openLiveEvents();
        Context context = RuntimeEnvironment.getApplication();
        // The info icon opens the detail fragment, and detail() blocks until the title shows this
        // event, so every assertion below reads filled views.
        row("Muay Thai Grand Prix").findViewById(R.id.imageViewLiveEventInfoDetail).performClick();
        View detail = detail("Muay Thai Grand Prix");

        assertEquals("Eight fighters, one night, one belt.", text(detail, R.id.textViewLiveEventDetailDescription));
        assertTrue(text(detail, R.id.textViewLiveEventDetailDate).contains(" - "));
        // This event starts about a day ahead and is locked, so the plans are offered, "Included"
        // is hidden, and the purchase button is labelled but not yet shown.
        assertTrue("a locked event offers the plans", shown(detail, R.id.buttonLiveEventDetailSubscribe));
        assertFalse(shown(detail, R.id.textViewLiveEventDetailIncluded));
        assertEquals("Purchase Event", text(detail, R.id.buttonLiveEventDetailPurchase));
        assertFalse("on sale here once it starts", shown(detail, R.id.buttonLiveEventDetailPurchase));

        final RecyclerView news = detail.findViewById(R.id.recyclerViewLiveEventDetailNews);
        // The news adapter is set after its own request returns, so the test waits for both an
        // adapter and a bound first row before reading it.
        idleUntil(() -> news.getAdapter() != null && news.findViewHolderForAdapterPosition(0) != null);
        assertEquals("GRAND PRIX LINE-UP CONFIRMED", text(news.findViewHolderForAdapterPosition(0).itemView, R.id.txt_title));
        // Tapping a news row sends an ACTION_VIEW intent for the article's web page, which is
        // checked by its path ending.
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browser = nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/web/news/NW-3"));

        final RecyclerView related = detail.findViewById(R.id.recyclerViewLiveEventDetailRelatedVideos);
        // Position 1 is used so the tap moves the selection away from the first video; the
        // header's name (compared without case) and date must then follow the tapped row.
        idleUntil(() -> related.getAdapter() != null && related.findViewHolderForAdapterPosition(1) != null);
        View second = related.findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        assertTrue(text(second, R.id.txt_series).equalsIgnoreCase(text(detail, R.id.textViewLiveEventDetailRelatedMatchName)));
        assertEquals(text(second, R.id.txt_episode), text(detail, R.id.textViewLiveEventDetailRelatedMatchDate));
        // On the basic plan, tapping the related video's image raises an AlertDialog with the
        // entitlement message instead of starting a player.
        detail.findViewById(R.id.imageViewLiveEventDetailRelatedImage).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("the basic plan holds no shows", context.getString(R.string.str_entitlement_message),
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        upgrade.dismiss();

        final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        detail.findViewById(R.id.textViewLiveEventDetailReminder).performClick();
        // The alarm is set after a back end call, so the test waits for exactly one to be
        // scheduled; the reminder icon then switches to the _y drawable.
        idleUntil(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(R.drawable.ic_ico_add_to_reminder_active_y, image(detail, R.id.imageViewLiveEventDetailReminderImage));
        // A second tap schedules nothing new and only shows the "already set" toast.
        detail.findViewById(R.id.textViewLiveEventDetailReminder).performClick();
        assertEquals(context.getString(R.string.str_reminder_set_already), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ondemand_synopsis_back_button).performClick();
        // The back button pops the fragment, so no fragment with the class-name tag is left.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(LiveEventDetailFragment.class.getSimpleName()));
    }

    @Test
    public void freeLiveEventFromAPromoPlaysOnceAndTakesNoReminder() throws Exception {
        startMain();
        // EV-202 is free and already live, and it is opened here by id alone, as a promo would
        // open it.
        openDetail("EV-202");
        View detail = detail("Open Mat Live");

        // For a free live event the purchase button becomes a visible "Play", and the subscribe
        // offer is hidden.
        assertEquals("Play", text(detail, R.id.buttonLiveEventDetailPurchase));
        assertTrue(shown(detail, R.id.buttonLiveEventDetailPurchase));
        assertEquals("Included", text(detail, R.id.textViewLiveEventDetailIncluded));
        assertFalse(shown(detail, R.id.buttonLiveEventDetailSubscribe));

        detail.findViewById(R.id.buttonLiveEventDetailPurchase).performClick();
        Intent player = nextActivity();
        assertEquals(LiveTVPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getDataString().contains("EV-202-live"));
        // The first nextActivity() took the player intent, so null here means the single click
        // started exactly one activity.
        assertNull("one player, not two", nextActivity());

        detail.findViewById(R.id.textViewLiveEventDetailReminder).performClick();
        // A started event refuses a reminder with the cannot_set_reminder toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cannot_set_reminder), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoEventLoadedItsButtonsDoNothing() throws Exception {
        // An event no longer offered: the screen says so, and the user closes the message with back.
        startMain();
        // EV-999 is not in the seed, so the screen shows the no-event-for-country alert;
        // tapButtons then checks that no button acts without a model.
        openDetail("EV-999");
        idleUntil(() -> alert(R.string.str_no_live_event_for_country) != null);
        alert(R.string.str_no_live_event_for_country).cancel();
        tapButtons();

        // The event's details do not arrive (the back end goes away after the first answer).
        main.getSupportFragmentManager().popBackStackImmediate();
        // Home's rows have loaded once no request comes for two seconds.
        for (int requests = -1; requests != backend.requested().size(); ) {
            // requests starts at -1, so the loop runs at least once, and it stops when a settle
            // round adds no request.
            requests = backend.requested().size();
            settle();
        }
        // This count lets the loop below notice when the new detail's first component call reaches
        // the back end.
        int components = count("/core/component");
        openDetail("EV-203");
        // The main looper stands still until the back end is gone, so the first answer waits there.
        main.getSupportFragmentManager().executePendingTransactions();
        while (count("/core/component") == components) {
            Thread.sleep(20);
        }
        // The real-time second lets that first answer come back, so only the later calls in the
        // chain meet a stopped back end.
        Thread.sleep(1000);
        // The port is kept so the finally block can bring a back end up where the app still
        // points.
        int port = backend.port();
        backend.stop();
        try {
            // With the back end gone, the fragment shows server_error_msg; tapButtons then checks
            // that the half-loaded screen's buttons do nothing.
            idleUntil(() -> alert(R.string.server_error_msg) != null);
            settle();
            tapButtons();
        } finally {
            backend = BackendServer.start(port);
        }
    }

    @Test
    public void anEventListAnsweredInlineShowsTheEventAskedFor() throws Exception {
        // The relay answers the component call with the event list itself, yet the detail must
        // still find EV-204 and fill it.
        HttpServer relay = relayAnsweringTheEventListInline();
        try {
            startMain();
            openDetail("EV-204");
            View detail = detail("Title Night: Rivera vs Okafor");
            assertEquals("Undisputed lightweight title fight.", text(detail, R.id.textViewLiveEventDetailDescription));
            // No CustomProgressDialog may still be showing, so this path has closed its loading
            // dialog.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse("loading closed", dialog instanceof CustomProgressDialog && dialog.isShowing());
            }
        } finally {
            relay.stop(0);
        }
    }

    /**
     * Moves the stand-in off the app's port and puts a relay there that passes every call on, but answers the live
     * event list's component call inline: the event list itself with collectionData "null".
     */
    private HttpServer relayAnsweringTheEventListInline() throws Exception {
        // The relay takes this port; the back end moves to port 0, where the system picks a free
        // one.
        int port = backend.port();
        backend.stop();
        backend = BackendServer.start(0);
        // The relay is bound to loopback only, on the port the app already calls.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        relay.createContext("/", exchange -> {
            // The body is read once and kept, because it may be forwarded twice: once for the call
            // itself and once for the events fetch.
            byte[] body = readAll(exchange.getRequestBody());
            HttpURLConnection call = pass(exchange, exchange.getRequestURI().toString(), body);
            // Status codes below 400 are read from the input stream and others from the error
            // stream; readAll turns a missing stream into an empty body.
            byte[] answer = readAll(call.getResponseCode() < 400 ? call.getInputStream() : call.getErrorStream());
            // Only component answers that mention /core/events are replaced: the relay fetches
            // /core/events with the same query and body, then sets collectionData to the string
            // "null".
            if (exchange.getRequestURI().getPath().equals("/core/component") && new String(answer, UTF_8).contains("/core/events")) {
                JsonObject events = JsonParser.parseString(new String(readAll(pass(exchange,
                        "/core/events?" + exchange.getRequestURI().getRawQuery(), body).getInputStream()), UTF_8)).getAsJsonObject();
                events.addProperty("collectionData", "null");
                answer = events.toString().getBytes(UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The original status is sent with the length of the body actually written, which may
            // be the replaced one.
            exchange.sendResponseHeaders(call.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        relay.start();
        return relay;
    }

    /** The exchange's call, with its method, headers and body, made to the stand-in at this path. */
    private HttpURLConnection pass(HttpExchange exchange, String path, byte[] body) throws IOException {
        // backend.port() is read on each call, so after the move it targets the back end's new
        // port, not the relay's.
        HttpURLConnection call = (HttpURLConnection) new URL("http://localhost:" + backend.port() + path).openConnection();
        call.setRequestMethod(exchange.getRequestMethod());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            // Only the first value of each request header is copied.
            call.setRequestProperty(header.getKey(), header.getValue().get(0));
        }
        // Output is opened only for a non-empty body, so bodiless calls are sent without one.
        if (body.length > 0) {
            call.setDoOutput(true);
            call.getOutputStream().write(body);
        }
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // getErrorStream can return null when there is no error body, and this gives an empty
        // array instead.
        return in == null ? new byte[0] : in.readAllBytes();
    }

    /** Reminder, preview and share, tapped on the detail screen shown. */
    private void tapButtons() throws Exception {
        // The screen is found by the fragment's class-name tag, the same tag detail() uses.
        View detail = main.getSupportFragmentManager().findFragmentByTag(LiveEventDetailFragment.class.getSimpleName()).getView();
        detail.findViewById(R.id.textViewLiveEventDetailReminder).performClick();
        detail.findViewById(R.id.textViewLiveEventDetailPlayTrailer).performClick();
        detail.findViewById(R.id.textViewLiveEventDetailShare).performClick();
        // None of the three taps may queue an activity, because there is no loaded event for them
        // to act on.
        assertNull(nextActivity());
    }

    /** The alert showing this message, or null. */
    private Dialog alert(int message) {
        // Returns the first AlertDialog in the shown list that is still showing and whose message
        // text equals the resource string.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().equals(main.getString(message))) {
                return dialog;
            }
        }
        return null;
    }

    /** Opens the event's detail screen the way MainActivity opens an EVENT promo. */
    private void openDetail(String eventId) {
        // Only the id is set, so the fragment has to load everything else itself.
        LiveEventModel event = new LiveEventModel();
        event.setEventId(eventId);
        main.setLiveEventsDetailFragment(Collections.singletonList(event));
    }

    /** The detail screen once its load chain has filled it. */
    private View detail(final String title) throws Exception {
        // The title view is looked up on the activity on every poll, because it exists only once
        // the fragment's view is attached.
        idleUntil(() -> {
            TextView shown = main.findViewById(R.id.textViewLiveEventDetailTitle);
            return shown != null && shown.getText().toString().equals(title);
        });
        return main.getSupportFragmentManager().findFragmentByTag(LiveEventDetailFragment.class.getSimpleName()).getView();
    }
}
