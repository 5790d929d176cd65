package com.teltavex.fighttv.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.OnDemandMainFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;


/**
 * What the playback tests share: the seeded user signed in on the main screen, the dialogs a tap brings up, the
 * plan change the update dialog leads to, and the player a tap starts, which asks the stand-in for its stream.
 */
abstract class PlaybackBase extends BackendTest {

    protected MainActivity main;

    /** OnDemandMainFragment keeps the genre map's save time in a static field, which outlives each test's saved file. */
    @Before
    public void forgetGenreMap() {
        ReflectionHelpers.setStaticField(OnDemandMainFragment.class, "lastJsonSaveTime", 0L);
    }

    /** Signs in as the seeded user (basic plan) and opens the main screen once it holds the linear channels. */
    protected MainActivity openMain() throws Exception {
        signIn("user@fighttv.example", "Passw0rd!");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ServiceSession.getLinearChannelResponse(main) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** The view with this id in the screen on top, once it is shown (screens come through posted transactions and requests). */
    protected View top(final int id) throws Exception {
        idleUntil(() -> topFragment() != null && topFragment().getView() != null && topFragment().getView().findViewById(id) != null
                && topFragment().getView().findViewById(id).isShown());
        return topFragment().getView().findViewById(id);
    }

    /** Taps the view and waits for the screen it puts on top. */
    protected void open(View view) throws Exception {
        final Fragment before = topFragment();
        view.performClick();
        idleUntil(() -> topFragment() != before && topFragment().getView() != null);
    }

    private Fragment topFragment() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** The list with this id in the screen on top, once it holds rows. */
    protected RecyclerView list(int id) throws Exception {
        final RecyclerView list = (RecyclerView) top(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row of the list whose text view (titleId) reads title. */
    protected static View rowTitled(RecyclerView list, int titleId, String title) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) row(list, i, titleId)).getText().toString().equalsIgnoreCase(title)) {
                return row(list, i, 0);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps a row of the menu drawer, which the toolbar's home button opens. */
    protected void tapDrawerRow(int position) throws Exception {
        shadowOf(main).clickMenuItem(android.R.id.home);
        row((RecyclerView) main.findViewById(R.id.hamburger_recycler_view), position, 0).performClick();
    }

    /** The view inside a RecyclerView row, scrolled into sight. */
    protected static View row(final RecyclerView list, final int position, int id) throws Exception {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** The message of the dialog a tap brought up (it is left showing). */
    protected static String dialogMessage() throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the dialog on screen. */
    protected static void confirm() throws Exception {
        dialogMessage();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    /** Asserts that the tap brought up the entitlement dialog with its Update button, and no player. */
    protected void assertOffersUpdate() throws Exception {
        assertEquals(main.getString(R.string.str_entitlement_message), dialogMessage());
        assertEquals(main.getString(R.string.update),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(nextStarted());
    }

    /** The activity the app started last and no test has looked at yet, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The update dialog leads to the plan tab of Settings; there, with the billing service paid, the user picks the
     * Premium plan, taps Update and Yes, then OK on the answer, which signs the app in again with the new plan.
     */
    protected void upgradeToPremium() throws Exception {
        confirm();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName()) != null);
        assertEquals("the plan tab", 1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        backend.setBilling((consumer, item, amount) -> true);
        final RecyclerView plans = (RecyclerView) main.findViewById(R.id.sub_plan_list);
        idleUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            if (((TextView) row(plans, i, R.id.sub_plan_name)).getText().toString().equals("Premium")) {
                row(plans, i, R.id.layoutMain).performClick();
            }
        }
        main.findViewById(R.id.buttonSubscriptionUpgrade).performClick();
        confirm();
        assertEquals("Your plan is now Premium", dialogMessage());
        confirm();
        idleUntil(() -> UserSession.getProductMedia(main).contains("BCH-247"));
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * The player the last tap starts: it names LiveTVPlayerActivity with a stream of the stand-in (matching the
     * pattern) as data, and once it runs, ExoPlayer asks the stand-in for that stream. Returns the running player.
     */
    protected ActivityController<LiveTVPlayerActivity> assertPlays(String stream, String mediaType) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null);
        Intent intent = started[0];
        assertEquals(LiveTVPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getData().getPath();
        assertTrue(path, path.matches("/streams/" + stream));
        assertEquals(mediaType, intent.getStringExtra("media_type"));
        int before = Collections.frequency(backend.requested(), path);
        ActivityController<LiveTVPlayerActivity> player = Robolectric.buildActivity(LiveTVPlayerActivity.class, intent).setup();
        awaitRequest(path, before);
        return player;
    }

    /** Waits until the stand-in has been asked for the path once more than the given count. */
    protected void awaitRequest(final String path, final int before) throws Exception {
        idleUntil(() -> Collections.frequency(backend.requested(), path) > before);
    }

    /** Ends a player, as leaving it does; gives back the activity. */
    protected static <T extends Activity> T close(ActivityController<T> player) {
        return player.pause().stop().destroy().get();
    }
}
