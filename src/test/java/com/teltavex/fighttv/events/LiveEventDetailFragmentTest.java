package com.teltavex.fighttv.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.events.LiveEventModel;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.fragment.LiveEventDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * An event's detail screen, opened from "More info" in the list or the way MainActivity opens an EVENT promo.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventDetailFragmentTest extends EventsBase {

    @Test
    public void moreInfoShowsDetailsNewsAndRelatedVideosSetsAReminderAndGoesBack() throws Exception {
        openLiveEvents();
        Context context = RuntimeEnvironment.getApplication();
        row("Muay Thai Grand Prix").findViewById(R.id.imageViewLiveEventInfoDetail).performClick();
        View detail = detail("Muay Thai Grand Prix");

        assertEquals("Eight fighters, one night, one belt.", text(detail, R.id.textViewLiveEventDetailDescription));
        assertTrue(text(detail, R.id.textViewLiveEventDetailDate).contains(" - "));
        assertTrue("a locked event offers the plans", shown(detail, R.id.buttonLiveEventDetailSubscribe));
        assertFalse(shown(detail, R.id.textViewLiveEventDetailIncluded));
        assertEquals("Purchase Event", text(detail, R.id.buttonLiveEventDetailPurchase));
        assertFalse("on sale here once it starts", shown(detail, R.id.buttonLiveEventDetailPurchase));

        final RecyclerView news = detail.findViewById(R.id.recyclerViewLiveEventDetailNews);
        idleUntil(() -> news.getAdapter() != null && news.findViewHolderForAdapterPosition(0) != null);
        assertEquals("GRAND PRIX LINE-UP CONFIRMED", text(news.findViewHolderForAdapterPosition(0).itemView, R.id.txt_title));
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browser = nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/web/news/NW-3"));

        final RecyclerView related = detail.findViewById(R.id.recyclerViewLiveEventDetailRelatedVideos);
        idleUntil(() -> related.getAdapter() != null && related.findViewHolderForAdapterPosition(1) != null);
        View second = related.findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        assertTrue(text(second, R.id.txt_series).equalsIgnoreCase(text(detail, R.id.textViewLiveEventDetailRelatedMatchName)));
        assertEquals(text(second, R.id.txt_episode), text(detail, R.id.textViewLiveEventDetailRelatedMatchDate));
        detail.findViewById(R.id.imageViewLiveEventDetailRelatedImage).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("the basic plan holds no shows", context.getString(R.string.str_entitlement_message),
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        upgrade.dismiss();

        final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        detail.findViewById(R.id.textViewLiveEventDetailReminder).performClick();
        idleUntil(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(R.drawable.ic_ico_add_to_reminder_active_y, image(detail, R.id.imageViewLiveEventDetailReminderImage));
        detail.findViewById(R.id.textViewLiveEventDetailReminder).performClick();
        assertEquals(context.getString(R.string.str_reminder_set_already), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ondemand_synopsis_back_button).performClick();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(LiveEventDetailFragment.class.getSimpleName()));
    }

    @Test
    public void freeLiveEventFromAPromoPlaysOnceAndTakesNoReminder() throws Exception {
        startMain();
        LiveEventModel promoted = new LiveEventModel();
        promoted.setEventId("EV-202");
        main.setLiveEventsDetailFragment(Collections.singletonList(promoted));
        View detail = detail("Open Mat Live");

        assertEquals("Play", text(detail, R.id.buttonLiveEventDetailPurchase));
        assertTrue(shown(detail, R.id.buttonLiveEventDetailPurchase));
        assertEquals("Included", text(detail, R.id.textViewLiveEventDetailIncluded));
        assertFalse(shown(detail, R.id.buttonLiveEventDetailSubscribe));

        detail.findViewById(R.id.buttonLiveEventDetailPurchase).performClick();
        Intent player = nextActivity();
        assertEquals(LiveTVPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getDataString().contains("EV-202-live"));
        assertNull("one player, not two", nextActivity());

        detail.findViewById(R.id.textViewLiveEventDetailReminder).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cannot_set_reminder), ShadowToast.getTextOfLatestToast());
    }

    /** The detail screen once its load chain has filled it. */
    private View detail(final String title) throws Exception {
        idleUntil(() -> {
            TextView shown = main.findViewById(R.id.textViewLiveEventDetailTitle);
            return shown != null && shown.getText().toString().equals(title);
        });
        return main.getSupportFragmentManager().findFragmentByTag(LiveEventDetailFragment.class.getSimpleName()).getView();
    }
}
