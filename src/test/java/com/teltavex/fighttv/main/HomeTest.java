/*
 * Exercises the signed-in start and the home screen of MainActivity against the backend: splash
 * routing, promo pager, rails and lock marks, promo taps, language change and timer life cycle.
 * Each test signs in through MainTest.signedIn, and some first restart the backend with an edited
 * seed, which changes the expected rail count relative to RAILS. Helpers count live "Timer-"
 * threads and /core/component requests, so pausing, resuming or changing language can be shown not
 * to multiply work. openPromo brings a pager page into view and taps its picture.
 */
package com.teltavex.fighttv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.activity.SplashScreenActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;
import com.teltavex.fighttv.ui.fragment.HomeFragment;
import com.teltavex.fighttv.ui.fragment.LanguageSelectionFragment;
import com.teltavex.fighttv.ui.fragment.LiveEventDetailFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandSynopsisBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;



/**
 * Staying signed in, the home screen (promo carousel and rails, lock marking), opening a promo.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends MainTest {

    /**
     * Expected rail headers in adapter order for the unedited seed; other tests compare counts
     * against RAILS.length plus extra rows.
     */
    private static final String[] RAILS = {"Popular Episodes", "Original Shows", "Recently Added", "Popular in Boxing",
            "Popular in MMA", "Popular in Kickboxing", "Popular in Martial Arts"};

    @Test
    public void signedInStartGoesFromSplashStraightToHome() throws Exception {
        signedIn();

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // A one-slot array lets the lambda store the intent it found for use after the wait.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        // The activity is built from the splash's own intent, so it starts as the splash asked.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The channel response is stored in ServiceSession only after its request returns, so the
        // test waits for it before reading.
        idleUntil(() -> ServiceSession.getLinearChannelResponse(main) != null);
        assertTrue(ServiceSession.getLinearChannelResponse(main).contains("\"dashUrl\""));
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void episodeStripBuiltForHomeBindsItsRow() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.teltavex.fighttv.model.ondemand.episode.EpisodeData episode = new com.teltavex.fighttv.model.ondemand.episode.EpisodeData();
        episode.setEpisodeCore(new com.teltavex.fighttv.model.ondemand.episode.EpisodeCore());
        episode.getEpisodeCore().setEpisodeName("Twelve Rounds");
        // The HomeFragment passed in is new and never attached to the activity.
        RecyclerView.Adapter strip = new com.teltavex.fighttv.ui.adapter.PlayerPopupInfoAdapter(main,
                java.util.Collections.singletonList(episode), HomeFragment.newInstance());
        RecyclerView.ViewHolder row = strip.onCreateViewHolder(new android.widget.FrameLayout(main), 0);
        strip.onBindViewHolder(row, 0);
        assertEquals("Twelve Rounds", text(row.itemView, R.id.textViewPlayerInfoEpisodeName));
    }

    @Test
    public void homeShowsAdvancingPromosAndTheRailsInOrderLockedOutsideThePlan() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rails = main.findViewById(R.id.listShows);
        // Waits until all seven rails are bound before reading the promo pager.
        idleUntil(() -> rails.getAdapter() != null && rails.getAdapter().getItemCount() == RAILS.length);

        final ViewPager promos = main.findViewById(R.id.promotion_Viewpager);
        assertEquals(6, promos.getAdapter().getCount());
        // A current item above 0 shows that auto-advance moved the pager off its first page.
        idleUntil(() -> promos.getCurrentItem() > 0);
        assertEquals(6, ((ViewGroup) main.findViewById(R.id.viewPagerCountDots)).getChildCount());

        for (int i = 0; i < RAILS.length; i++) {
            View rail = item(rails, i);
            assertEquals(RAILS[i], text(rail, R.id.textViewHomeHeader));
            View show = item((RecyclerView) rail.findViewById(R.id.recyclerViewHomeShows), 0);
            // The basic plan holds no episodes: every episode is locked; the originals row carries no lock.
            assertEquals(RAILS[i], i == 1 ? View.GONE : View.VISIBLE, show.findViewById(R.id.home_lock_imageView).getVisibility());
            // The placeholder is a shape; the picture Picasso brings from the stand-in is a bitmap.
            final ImageView image = show.findViewById(R.id.home_live_show_imageView);
            idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void planEpisodesAreUnlockedAndPlayAndOriginalsPastFiveSplitInTwoRows() throws Exception {
        // Every seeded show is marked original and two MMA originals with no seasons are added, so
        // the originals overflow a single row.
        restartBackend(seed -> {
            JsonArray shows = seed.getAsJsonArray("shows");
            for (JsonElement show : shows) {
                show.getAsJsonObject().addProperty("original", "Y");
            }
            for (String id : new String[]{"SH-106", "SH-107"}) {
                shows.add(JsonParser.parseString("{id: '" + id + "', name: 'Show " + id + "', genre: 'MMA', original: 'Y', published_days: -5, seasons: []}"));
            }
        });
        // The plan changes before the activity is built, so the home screen is made under PRD-VOD.
        changePlan(signedIn(), "PRD-VOD");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rails = main.findViewById(R.id.listShows);
        // One rail more than RAILS because the originals take two rows.
        idleUntil(() -> rails.getAdapter() != null && rails.getAdapter().getItemCount() == RAILS.length + 1);

        // Seven originals: a row of four, then a row of three without a header.
        View first = item(rails, 1), second = item(rails, 2);
        assertEquals("Original Shows", text(first, R.id.textViewHomeHeader));
        assertEquals(4, ((RecyclerView) first.findViewById(R.id.recyclerViewHomeShows)).getAdapter().getItemCount());
        assertEquals(View.GONE, second.findViewById(R.id.textViewHomeHeader).getVisibility());
        assertEquals(3, ((RecyclerView) second.findViewById(R.id.recyclerViewHomeShows)).getAdapter().getItemCount());

        // The On Demand plan holds the episodes of Ring Masters and Cage Stories only.
        RecyclerView popular = item(rails, 0).findViewById(R.id.recyclerViewHomeShows);
        // Keeps the first in-plan and first out-of-plan show of the popular row for the two taps
        // below.
        View unlocked = null, locked = null;
        for (int i = 0; i < popular.getAdapter().getItemCount(); i++) {
            View show = item(popular, i);
            String name = text(show, R.id.tvHeading);
            boolean inPlan = name.equals("Ring Masters") || name.equals("Cage Stories");
            assertEquals(name, inPlan ? View.GONE : View.VISIBLE, show.findViewById(R.id.home_lock_imageView).getVisibility());
            if (inPlan && unlocked == null) unlocked = show;
            if (!inPlan && locked == null) locked = show;
        }
        tap(locked.findViewById(R.id.home_live_show_imageView));
        assertEquals(main.getString(R.string.str_entitlement_message), dialogMessage());
        // The entitlement dialog is dismissed before the next tap so it does not cover the in-plan
        // show.
        dialog().dismiss();
        tap(unlocked.findViewById(R.id.home_live_show_imageView));
        Intent player = nextActivity();
        assertEquals(LiveTVPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("PLAY_LIVE_SHOW", player.getStringExtra("media_type"));

        // Played, it comes back on a new home screen in the recently watched row, after the originals.
        tap(main.findViewById(R.id.imgLogo));
        // The logo tap replaces the home fragment, so the list is read from the new top fragment
        // rather than the old view.
        final RecyclerView again = top(main).getView().findViewById(R.id.listShows);
        // Two rails more than RAILS: the second originals row and the recently watched row.
        idleUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == RAILS.length + 2);
        // Index 3 because indexes 1 and 2 hold the two originals rows.
        View watched = item(again, 3);
        assertEquals("Recently Watched", text(watched, R.id.textViewHomeHeader));
        View episode = item((RecyclerView) watched.findViewById(R.id.recyclerViewHomeShows), 0);
        assertEquals(text(unlocked, R.id.tvHeading), text(episode, R.id.tvHeading));
        assertEquals(View.GONE, episode.findViewById(R.id.home_lock_imageView).getVisibility());
    }

    @Test
    public void promoPagesOpenTheShowTheEventOrTheWebPage() throws Exception {
        // The second page names an event the store no longer holds; videos stand before it and among the pictures.
        restartBackend(seed -> seed.getAsJsonArray("promos").get(0).getAsJsonObject().getAsJsonArray("images").get(0)
                .getAsJsonObject().addProperty("ref", "EV-299"));
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager promos = main.findViewById(R.id.promotion_Viewpager);
        // The pager's adapter is set only after the promos load.
        idleUntil(() -> promos.getAdapter() != null);

        openPromo(promos, 0, "Fight week");
        // The first page opens its event as a web page rather than an in-app screen.
        assertTrue(nextActivity().getStringExtra("open_url").endsWith("/web/event/EV-204"));

        openPromo(promos, 1, "Title Night");
        // The page naming the missing event shows a toast and leaves home on top.
        assertEquals(main.getString(R.string.no_data_available), ShadowToast.getTextOfLatestToast());
        assertTrue(top(main) instanceof HomeFragment);

        openPromo(promos, 2, "Ring Masters");
        assertTrue(top(main) instanceof OnDemandSynopsisBaseFragment);

        openPromo(promos, 4, "Open Mat Live");
        assertTrue(top(main) instanceof LiveEventDetailFragment);
        // The event detail fragment receives the event id as its "eventId" argument.
        assertEquals("EV-202", top(main).getArguments().getString("eventId"));

        openPromo(promos, 5, "Fight news");
        Intent web = nextActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("open_url").endsWith("/web/news/NW-1"));
    }

    @Test
    public void aLanguageChangeBuildsTheRowsOnceAndAutoAdvanceRunsOnlyWhileTheScreenIsInFront() throws Exception {
        signedIn();
        // The controller is kept so that the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView rails = controller.get().findViewById(R.id.listShows);
        idleUntil(() -> rails.getAdapter() != null && rails.getAdapter().getItemCount() == RAILS.length);

        // Each pause stops the promo timer and each resume starts one: their number stays.
        final int timers = promoTimers();
        // Two pause and resume cycles; the wait passes once the "Timer-" thread count is back to
        // its starting value.
        controller.pause().resume().pause().resume();
        idleUntil(() -> promoTimers() == timers);

        final int asked = components();
        ((HomeFragment) top(controller.get())).changeLanguage();
        // Exactly seven more component requests, as many as there are rails, show the rows were
        // rebuilt once.
        idleUntil(() -> components() == asked + 7);
        // Letting 1.5 s of wall time pass gives a duplicate rebuild time to show up before the
        // rail count is checked.
        final long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(RAILS.length, rails.getAdapter().getItemCount());
    }

    @Test
    public void aTappedLanguageReachesTheHost() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LanguageSelectionFragment languages = LanguageSelectionFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, languages).commitNow();
        final String[] asked = new String[1];
        // The listener is replaced through reflection so that the language the fragment reports is
        // recorded.
        ReflectionHelpers.setField(languages, "mLanguageSelectionListener",
                (LanguageSelectionFragment.LanguageSelectionListener) language -> asked[0] = language);
        TextView row = new TextView(main);
        row.setText("Espanol");
        ((ListView) languages.getView().findViewById(R.id.language_selection_list)).performItemClick(row, 1, 1);
        assertEquals("Espanol", asked[0]);
    }

    /** The live threads of the promo pager's timers. */
    private static int promoTimers() {
        // Counts every thread whose name starts with "Timer-", the default name of java.util.Timer
        // threads, so other timers in the process count too.
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) count++;
        }
        return count;
    }

    private int components() {
        int count = 0;
        // Counts all recorded requests to /core/component since the backend started.
        for (String path : backend.requested()) {
            if (path.equals("/core/component")) count++;
        }
        return count;
    }

    /** Brings the page up, as a swipe would, and taps its picture. */
    private static void openPromo(ViewPager promos, int position, String title) {
        // Jumping without smooth scroll and then settling lets the page lay out. Pages are matched
        // by title because the pager's child order need not follow positions.
        promos.setCurrentItem(position, false);
        settle();
        for (int i = 0; i < promos.getChildCount(); i++) {
            View page = promos.getChildAt(i);
            if (title.contentEquals(((TextView) page.findViewById(R.id.txtTitle)).getText())) {
                tap(page.findViewById(R.id.imgCustomBackground));
                return;
            }
        }
        // Thrown when no laid-out child carries the title, for example if the page is not among
        // the pager's current children.
        throw new AssertionError("no page " + title);
    }
}
