/*
 * Exercises the On Demand screens against the local back end: genre tabs and show cards, ratings
 * from cards and from the synopsis, the seasons and suggestions panes, episode locks tied to the
 * plan, sharing, and how the screens behave when components are missing or the server goes away.
 * Most tests start with openOnDemand, which signs in, builds MainActivity and calls
 * setOnDemandFragment. They then reach views through row, card and the wait helpers, because every
 * list fills asynchronously. The field current points at the shows list opened last, and tabs()
 * reads the genre tabs through it. OnDemandMainFragment keeps the genre map's save time in a
 * static field, so forgetGenreMap resets it by reflection before and after each test and no cached
 * map carries over between tests.
 */
package com.teltavex.fighttv.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.model.language.Language;
import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;
import com.teltavex.fighttv.model.ondemand.shows.ShowsData;
import com.teltavex.fighttv.session.UserSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.OnDemandMainFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandSynopsisBaseFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandSynopsisSeasonsFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandSynopsisSuggestionsFragment;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The On Demand screens through OnDemandMainFragment, the synopsis fragments and their adapters, with
 * the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDemandTest extends BackendTest {

    /**
     * This is the current test's activity. The helpers set it, and lastFragment and sharedText
     * read it.
     */
    private MainActivity main;
    /** The shows list of the On Demand screen opened last. */
    private RecyclerView current;

    @Before
    @After
    public void forgetGenreMap() throws Exception {
        // A negative value writes 0, far more than 25 minutes back, so the next On Demand screen
        // does not reuse a saved genre map.
        genreMapSavedMinutesAgo(-1);
    }

    @Test
    public void browseShowsTabsGroupsAndSortsWithTheUsersRating() throws Exception {
        final RecyclerView list = openOnDemand("single@fighttv.example");
        assertEquals(Arrays.asList("All", "Boxing", "MMA", "Kickboxing", "Martial Arts"), tabs());
        assertEquals(Arrays.asList("Cage Stories", "Eight Limbs", "Ring Masters", "Submission Science", "Title Nights", "Way of the Dojo"),
                titles(list));
        // The card's stars show the user's own rating, 4, while its text shows the average, 4.3/5.
        // The wait covers the ratings answering after the cards are drawn.
        idleUntil(() -> stars(list, "Ring Masters") == 4f);
        assertEquals("4.3/5", text(card(list, "Ring Masters"), R.id.textViewOnDemandRating));

        // MMA: the show without a secondary genre and the one under "Cage Fighting", sorted by name.
        selectTab(list, "MMA");
        // Each genre tab lists only its shows, sorted by name.
        assertEquals(Arrays.asList("Cage Stories", "Submission Science"), titles(list));
        selectTab(list, "Boxing");
        assertEquals(Arrays.asList("Ring Masters", "Title Nights"), titles(list));
    }

    @Test
    public void aCardRatedThenScrolledAwayAndBackSendsOnlyTheUsersRating() throws Exception {
        final RecyclerView list = openOnDemand("single@fighttv.example");
        idleUntil(() -> stars(list, "Ring Masters") == 4f);
        // A slow network: the stand-in is held by a request whose headers end only after the scroll.
        java.net.Socket slow = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), backend.port());
        // The request line alone keeps the back end busy, so the rating request sent below waits
        // until close().
        slow.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        RatingBar bar = card(list, "Ring Masters").findViewById(R.id.ondemand_star_rating);
        // A touch 58% across the bar's content width lands in the third of five stars (0.58 × 5 =
        // 2.9), which the bar turns into a rating of 3.
        touch(bar, bar.getPaddingLeft() + 0.58f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f);
        // Scrolling to the last row and back recycles the card's view while the rating request is
        // still waiting, so the rebound card must not send a rating of its own.
        row(list, list.getAdapter().getItemCount() - 1);
        card(list, "Ring Masters");
        slow.close();
        idleUntil(() -> stars(list, "Ring Masters") == 3f);
        // Once 3 shows, one more second passes so that any late extra rating request would reach
        // the back end before the count below.
        final long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(3f, stars(list, "Ring Masters"), 0f);
        // Exactly one rating request is expected: the user's touch, not the card being bound
        // again.
        assertEquals(1, backend.requested().stream().filter("/core/rating/set"::equals).count());
    }

    @Test
    public void genreMapFileIsReusedForTwentyFiveMinutes() throws Exception {
        openOnDemand("single@fighttv.example");
        // The saved map is edited on disk so a reused file can be told from a fresh download by
        // the tab's name.
        String saved = AppUtils.loadFile(main, "genre_map");
        AppUtils.saveFile(main, saved.replace("\"Kickboxing\"", "\"Thai Boxing\""), "genre_map");

        // A map saved 24 minutes ago is within the 25-minute window, so the edited file is used.
        // At 26 minutes the window has passed and the original names return.
        genreMapSavedMinutesAgo(24);
        final RecyclerView list = reopenOnDemand();
        assertEquals(Arrays.asList("All", "Boxing", "MMA", "Thai Boxing", "Martial Arts"), tabs());
        // The stars of the last card show the list finished loading with the reused map.
        idleUntil(() -> stars(list, "Way of the Dojo") == 5f);

        genreMapSavedMinutesAgo(26);
        reopenOnDemand();
        assertEquals(Arrays.asList("All", "Boxing", "MMA", "Kickboxing", "Martial Arts"), tabs());
    }

    @Test
    public void synopsisOfAShowWithSeasonsListsEpisodesNewestFirstAndLocked() throws Exception {
        RecyclerView list = openOnDemand("user@fighttv.example");
        OnDemandSynopsisBaseFragment synopsis = openSynopsis(list, "Ring Masters");
        assertEquals("4.3/5", text(synopsis.getView(), R.id.ondemand_synopsis_rating));
        // The synopsis stars show this user's rating, none, while the text keeps the average.
        assertEquals(0f, ((RatingBar) synopsis.getView().findViewById(R.id.ondemand_star_rating)).getRating(), 0f);
        final OnDemandSynopsisSeasonsFragment seasons = seasonsOf(synopsis);
        // null means any adapter counts for the first season.
        RecyclerView episodes = episodes(seasons, null);
        TabLayout tabs = seasons.getView().findViewById(R.id.ondemand_synopsis_seasons_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Season 1", text(tabs.getTabAt(0).getCustomView(), R.id.ondemand_synopsis_suggestions_tab_season_count));
        assertEquals(Arrays.asList("Twelve Rounds", "The Comeback"), episodeTitles(episodes));

        tabs.getTabAt(1).select();
        // The first season's adapter is passed in so the wait ends only once the second season's
        // adapter replaces it.
        episodes = episodes(seasons, episodes.getAdapter());
        assertEquals(Arrays.asList("The Rematch", "Southpaw"), episodeTitles(episodes));
        View row = row(episodes, 0);
        // This plan lacks the episode, so its row shows a lock, and a tap on its image brings the
        // entitlement dialog.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewOnDemandLock).getVisibility());
        row.findViewById(R.id.ondemand_synopsis_season_episode_image_parent).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(main.getString(R.string.str_entitlement_message),
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void synopsisOfAShowWithoutSeasonsShowsTheSuggestionsPage() throws Exception {
        final OnDemandSynopsisBaseFragment synopsis = openSynopsis(openOnDemand("user@fighttv.example"), "Submission Science");
        // Without seasons, the synopsis adds only the suggestions pane, which shows the no-seasons
        // text, and the seasons pane is never added.
        idleUntil(() -> synopsis.getChildFragmentManager().findFragmentByTag(OnDemandSynopsisSuggestionsFragment.class.getSimpleName()) != null);
        assertEquals("0/5", text(synopsis.getView(), R.id.ondemand_synopsis_rating));
        assertNull(synopsis.getChildFragmentManager().findFragmentByTag(OnDemandSynopsisSeasonsFragment.class.getSimpleName()));
        Fragment suggestions = synopsis.getChildFragmentManager().findFragmentByTag(OnDemandSynopsisSuggestionsFragment.class.getSimpleName());
        idleUntil(() -> suggestions.getView() != null);
        assertEquals(main.getString(R.string.str_no_seasons_available), text(suggestions.getView(), R.id.ondemand_synopsis_no_seasons_text));
    }

    @Test
    public void episodesAreLockedUnlessTheSubscriptionHoldsThem() throws Exception {
        // Billing that accepts every charge lets changePlan move the account to the VOD product.
        backend.setBilling((consumer, item, amount) -> true);
        final Context context = signIn("user@fighttv.example", "Passw0rd!");
        changePlan(context, "PRD-VOD");
        // A new basic sign-in refreshes the session's product media, and the wait ends once that
        // list holds the new plan's entry, before any screen opens.
        NetworkAuthCalls.tryBasicAuthenticate(context);
        idleUntil(() -> UserSession.getProductMedia(context).contains("BEP-10111"));

        RecyclerView list = openOnDemand(null);
        OnDemandSynopsisSeasonsFragment seasons = seasonsOf(openSynopsis(list, "Ring Masters"));
        // Ring Masters' first episode is held by the plan, so it has no lock, while Eight Limbs'
        // first episode keeps its lock.
        assertEquals(View.GONE, row(episodes(seasons, null), 0).findViewById(R.id.imageViewOnDemandLock).getVisibility());
        // Popping the synopsis brings the shows list back under the same RecyclerView reference.
        main.getSupportFragmentManager().popBackStackImmediate();
        seasons = seasonsOf(openSynopsis(list, "Eight Limbs"));
        assertEquals(View.VISIBLE, row(episodes(seasons, null), 0).findViewById(R.id.imageViewOnDemandLock).getVisibility());
    }

    @Test
    public void rateAShowFromItsSynopsisAndFromItsCard() throws Exception {
        final RecyclerView list = openOnDemand("user@fighttv.example");
        OnDemandSynopsisBaseFragment synopsis = openSynopsis(list, "Eight Limbs");
        ((RatingBar) synopsis.getView().findViewById(R.id.ondemand_star_rating)).setRating(4f);
        // A rating set in code still reaches the back end. The reopened synopsis then shows 4 both
        // as the user's stars and as the average 4.0/5.
        idleUntil(() -> backend.requested().contains("/core/rating/set"));
        main.getSupportFragmentManager().popBackStackImmediate();
        synopsis = openSynopsis(list, "Eight Limbs");
        assertEquals(4f, ((RatingBar) synopsis.getView().findViewById(R.id.ondemand_star_rating)).getRating(), 0f);
        assertEquals("4.0/5", text(synopsis.getView(), R.id.ondemand_synopsis_rating));
        main.getSupportFragmentManager().popBackStackImmediate();

        // The current adapter is kept so the wait below can tell the rebuilt adapter from it.
        final RecyclerView.Adapter before = list.getAdapter();
        // The user's touch on the card's bar, inside its third star.
        RatingBar bar = card(list, "Title Nights").findViewById(R.id.ondemand_star_rating);
        float x = bar.getPaddingLeft() + 0.58f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, x, bar.getHeight() / 2f);
        // The cards are built again from the ratings fetched after the back end stored this one.
        idleUntil(() -> list.getAdapter() != before && stars(list, "Title Nights") == 3f);
        // Rebuilding the cards leaves another show's rating unchanged.
        assertEquals(4f, stars(list, "Eight Limbs"), 0f);
    }

    @Test
    public void shareAShowAndAnEpisodeThroughTheChooser() throws Exception {
        RecyclerView list = openOnDemand("user@fighttv.example");
        // A send target must be registered for the chooser to have something to offer; this
        // component exists only in the shadow package manager.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.mail", "com.example.mail.Send"));
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.mail", "com.example.mail.Send"), send);

        card(list, "Ring Masters").findViewById(R.id.textViewOnDemandShare).performClick();
        // The card's share text joins the title, the description and the app's store link.
        assertEquals("In am watching Ring Masters\n\nBoxing legends, fight by fight.\nOpen in App "
                + "https://play.google.com/store/apps/details?id=com.teltavex.fighttv", sharedText());

        OnDemandSynopsisBaseFragment synopsis = openSynopsis(list, "Ring Masters");
        synopsis.getView().findViewById(R.id.share_layout).performClick();
        // The synopsis and the episode row each build their own share text, and each is checked by
        // its opening line.
        assertTrue(sharedText().startsWith("I am watching: Ring Masters\n"));
        row(episodes(seasonsOf(synopsis), null), 0).findViewById(R.id.share_layout).performClick();
        assertTrue(sharedText().startsWith("I am watching Twelve Rounds\nThe longest night of a title challenger.\n"));
    }

    @Test
    public void theAllTabListsEveryShowInAnotherLanguage() throws Exception {
        Context context = signIn("single@fighttv.example", "Passw0rd!");
        Language spanish = new Language();
        spanish.setLanguage_code("es");
        UserSession.setPreferredLanguage(context, spanish);
        // Only the All label is translated, so genre tabs such as Boxing are still found by their
        // names from the back end.
        UserSession.saveLanguageLabelsJSON(context, "{\"data\": {\"All\": \"Todos\"}}");
        RecyclerView list = openOnDemand(null);
        assertEquals("Todos", tabs().get(0));
        selectTab(list, "Boxing");
        selectTab(list, "Todos");
        // The translated All tab still lists all six shows.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aGenreTabOfAnEmptyCatalogueListsNoShows() throws Exception {
        // With an empty shows array the genres remain, so five tabs appear over no cards.
        restartBackend(seed -> seed.add("shows", new JsonArray()));
        signIn("user@fighttv.example", "Passw0rd!");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        onDemandView();
        idleUntil(() -> current.getAdapter() != null && tabs().size() == 5);
        final RecyclerView.Adapter before = current.getAdapter();
        ((TabLayout) ((View) current.getParent()).findViewById(R.id.ondemand_tabs)).getTabAt(2).select();
        // Tab 2 is a genre tab, and its adapter is replaced even though it has no rows.
        idleUntil(() -> current.getAdapter() != before);
        assertEquals(0, current.getAdapter().getItemCount());
    }

    @Test
    public void componentsTheBackEndDoesNotKnowLeaveNoProgressBar() throws Exception {
        // Removing these blocks from the seeded business unit leaves the back end without the
        // components the shows list and the seasons pane ask for.
        restartBackend(seed -> {
            JsonArray blocks = seed.getAsJsonObject("business_unit").getAsJsonArray("blocks");
            // Walking backwards keeps the indexes of blocks not yet visited valid while items are
            // removed.
            for (int i = blocks.size() - 1; i >= 0; i--) {
                if (blocks.get(i).getAsJsonObject().get("block_name").getAsString().matches("VIEW_VOD_LIST_CSI|VIEW_SEASON_BY_SHOW_CSI")) {
                    blocks.remove(i);
                }
            }
        });
        signIn("user@fighttv.example", "Passw0rd!");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the component missing, the screen must still hide its progress bar and show its
        // list.
        loaded(onDemandView(), R.id.ondemand_progressbar, R.id.ondemand_shows_list);

        // The synopsis is opened directly from a minimal ShowsData because there is no card to
        // tap, and hasSeason Y makes it add the seasons pane.
        main.setOnDemandSynopsisFragment(new Gson().fromJson("{\"showId\": \"SH-101\", \"coreDetails\": {\"showName\": \"Ring Masters\", \"hasSeason\": \"Y\"}}", ShowsData.class));
        idleUntil(() -> lastFragment() instanceof OnDemandSynopsisBaseFragment && lastFragment().getChildFragmentManager().getFragments().size() > 0);
        loaded(seasonsOf((OnDemandSynopsisBaseFragment) lastFragment()).getView(), R.id.synopsis_seasons_progressbar, R.id.ondemand_seasons_recycler_view);
    }

    @Test
    public void requestsTheBackEndCannotAnswerLeaveNoProgressBar() throws Exception {
        RecyclerView list = openOnDemand("user@fighttv.example");
        OnDemandSynopsisSeasonsFragment seasons = seasonsOf(openSynopsis(list, "Ring Masters"));
        episodes(seasons, null);

        // The shows list's component answers; the back end is gone by the time the main looper asks for the shows.
        int asked = backend.requested().size();
        ((TabLayout) ((View) list.getParent()).findViewById(R.id.ondemand_tabs)).getTabAt(1).select();
        // This polls for up to 10 seconds (500 × 20 ms) until a component request sent after the
        // tab change appears. It then waits 300 ms more before stopping the back end, so the shows
        // request that follows fails.
        for (int i = 0; i < 500 && !backend.requested().subList(asked, backend.requested().size()).contains("/core/component"); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        backend.stop();
        loaded((View) list.getParent(), R.id.ondemand_progressbar, R.id.ondemand_shows_list);

        ((TabLayout) seasons.getView().findViewById(R.id.ondemand_synopsis_seasons_tabs)).getTabAt(1).select();
        // The seasons pane's second tab now asks a stopped back end and must still hide its
        // progress bar.
        loaded(seasons.getView(), R.id.synopsis_seasons_progressbar, R.id.ondemand_seasons_recycler_view);

        main.getSupportFragmentManager().popBackStackImmediate();
        // Clearing the save time makes the reopened screen ask the stopped back end for the genre
        // map as well.
        genreMapSavedMinutesAgo(-1);
        loaded(onDemandView(), R.id.ondemand_progressbar, R.id.ondemand_shows_list);
    }

    @Test
    public void aSynopsisMadeAgainKeepsOnePaneAndItsPlayButton() throws Exception {
        final OnDemandSynopsisBaseFragment synopsis = openSynopsis(openOnDemand("user@fighttv.example"), "Ring Masters");
        final OnDemandSynopsisSeasonsFragment seasons = seasonsOf(synopsis);
        episodes(seasons, null);

        // Back from the back stack, the view is made again and the rating chain brings the pane once more.
        comeBack();
        // The pane is replaced by a new instance rather than added beside the old one, so one
        // child fragment remains.
        idleUntil(() -> synopsis.getChildFragmentManager().findFragmentByTag(OnDemandSynopsisSeasonsFragment.class.getSimpleName()) != seasons);
        assertEquals(1, synopsis.getChildFragmentManager().getFragments().size());
        assertEquals(View.VISIBLE, synopsis.getView().findViewById(R.id.imageViewPlayButton).getVisibility());

        // An empty episode list must not hide the play button once the view is made again.
        synopsis.getPlayUrl(new ArrayList<EpisodeData>());
        comeBack();
        assertEquals(View.VISIBLE, synopsis.getView().findViewById(R.id.imageViewPlayButton).getVisibility());
    }

    @Test
    public void aSeasonsPaneMadeAgainListsTheSeasonsOfItsShow() throws Exception {
        OnDemandSynopsisSeasonsFragment seasons = seasonsOf(openSynopsis(openOnDemand("user@fighttv.example"), "Ring Masters"));
        // The pane as the framework makes it again, from its class and its arguments alone.
        final Fragment again = Fragment.instantiate(main, OnDemandSynopsisSeasonsFragment.class.getName(), seasons.getArguments());
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, again).commitNow();
        idleUntil(() -> ((TabLayout) again.getView().findViewById(R.id.ondemand_synopsis_seasons_tabs)).getTabCount() == 2);
    }

    @Test
    public void aSynopsisWithoutShowDataOrUrlTakesItsTapsWithoutACrash() throws Exception {
        openOnDemand("user@fighttv.example");
        // With no show data, the share, trailer and watch-now taps must start nothing.
        OnDemandSynopsisBaseFragment empty = OnDemandSynopsisBaseFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, empty).commitNow();
        shadowOf(main).clearNextStartedActivities();
        for (int id : new int[]{R.id.share_layout, R.id.imageViewOnDemandTrailer, R.id.textViewLiveEventWatchNow}) {
            empty.getView().findViewById(id).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());

        // An episode with a name but no URL makes the play button show the no-URL dialog.
        empty.getPlayUrl(Arrays.asList(new Gson().fromJson("{\"episodeCore\": {\"episodeName\": \"Pilot\"}}", EpisodeData.class)));
        empty.getView().findViewById(R.id.imageViewPlayButton).performClick();
        assertEquals(main.getString(R.string.no_url_available),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /** Signs in (unless email is null), starts MainActivity and opens On Demand the way its menus do. */
    private RecyclerView openOnDemand(String email) throws Exception {
        // A null email keeps the session a test has already prepared, such as a changed plan or
        // language.
        if (email != null) {
            signIn(email, "Passw0rd!");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return reopenOnDemand();
    }

    private RecyclerView reopenOnDemand() throws Exception {
        // The fragment on top before the call is kept, so the wait ends only on a different On
        // Demand fragment, not the old one.
        final Fragment before = lastFragment();
        main.setOnDemandFragment();
        idleUntil(() -> lastFragment() instanceof OnDemandMainFragment && lastFragment() != before && lastFragment().getView() != null);
        final RecyclerView list = lastFragment().getView().findViewById(R.id.ondemand_shows_list);
        // Rows are awaited too, since an adapter can be set before any child view is laid out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        current = list;
        return list;
    }

    /** Opens On Demand and waits for its view alone. */
    private View onDemandView() throws Exception {
        final Fragment before = lastFragment();
        main.setOnDemandFragment();
        idleUntil(() -> lastFragment() instanceof OnDemandMainFragment && lastFragment() != before && lastFragment().getView() != null);
        // Unlike reopenOnDemand, nothing waits for rows, so this suits screens that may stay
        // empty.
        current = lastFragment().getView().findViewById(R.id.ondemand_shows_list);
        return lastFragment().getView();
    }

    /** Waits until the screen's progress bar is gone and its list shows. */
    private static void loaded(final View screen, final int progress, final int list) throws Exception {
        idleUntil(() -> screen.findViewById(progress).getVisibility() == View.GONE && screen.findViewById(list).getVisibility() == View.VISIBLE);
    }

    /** Puts another screen in the container's place and goes back to the ones there, which make their views again. */
    private void comeBack() {
        // commit followed by executePendingTransactions runs the replacement now. The pop then
        // brings back the earlier fragments, which make their views again.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    private Fragment lastFragment() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last entry in the manager's list is taken as the fragment added most recently; the
        // result is null when there are none.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    private List<String> tabs() {
        // The tabs sit in the same parent view as the shows list.
        TabLayout tabs = ((View) current.getParent()).findViewById(R.id.ondemand_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(tabs.getTabAt(i).getText().toString());
        }
        return out;
    }

    private static void selectTab(final RecyclerView list, String name) throws Exception {
        final RecyclerView.Adapter before = list.getAdapter();
        TabLayout tabs = ((View) list.getParent()).findViewById(R.id.ondemand_tabs);
        // Every tab whose text matches is selected. With no match the adapter never changes and
        // the wait below cannot succeed.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getText().toString().equals(name)) {
                tabs.getTabAt(i).select();
            }
        }
        idleUntil(() -> list.getAdapter() != before && list.getChildCount() > 0);
    }

    /** The item view at a position, scrolled into view; asked again while waiting, as a new adapter starts the list over at the top. */
    private static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        idleUntil(() -> {
            if (list.findViewHolderForAdapterPosition(position) != null) {
                return true;
            }
            list.scrollToPosition(position);
            return false;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) throws Exception {
        List<String> out = new ArrayList<>();
        // Each row is scrolled into view before its title is read, so shows off screen are
        // included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.textViewOnDemandTitle));
        }
        return out;
    }

    private static List<String> episodeTitles(RecyclerView list) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.ondemand_synopsis_season_episode_title));
        }
        return out;
    }

    private static View card(RecyclerView list, String title) throws Exception {
        // Cards are searched in adapter order, scrolling as the search goes, which leaves the list
        // at the card found.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = row(list, i);
            if (text(card, R.id.textViewOnDemandTitle).equals(title)) {
                return card;
            }
        }
        // A missing title fails the test at once instead of returning null.
        throw new AssertionError("no card " + title);
    }

    private static float stars(RecyclerView list, String title) throws Exception {
        return ((RatingBar) card(list, title).findViewById(R.id.ondemand_star_rating)).getRating();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the card's image and waits for the synopsis with both of its ratings. */
    private OnDemandSynopsisBaseFragment openSynopsis(RecyclerView list, String title) throws Exception {
        // The card's picture has the id imageViewLiveEventIcon.
        card(list, title).findViewById(R.id.imageViewLiveEventIcon).performClick();
        final OnDemandSynopsisBaseFragment[] synopsis = new OnDemandSynopsisBaseFragment[1];
        // The one-element array lets the lambda hand back the fragment it found. The wait also
        // needs the view and at least one child pane.
        idleUntil(() -> (synopsis[0] = (OnDemandSynopsisBaseFragment) main.getSupportFragmentManager()
                .findFragmentByTag(OnDemandSynopsisBaseFragment.class.getSimpleName())) != null
                && synopsis[0].getView() != null
                && synopsis[0].getChildFragmentManager().getFragments().size() > 0);
        assertEquals(title, text(synopsis[0].getView(), R.id.ondemand_synopsis_heading_text));
        return synopsis[0];
    }

    private static OnDemandSynopsisSeasonsFragment seasonsOf(OnDemandSynopsisBaseFragment synopsis) throws Exception {
        // The seasons pane is a child of the synopsis and is found by its simple class name.
        final OnDemandSynopsisSeasonsFragment seasons = (OnDemandSynopsisSeasonsFragment) synopsis.getChildFragmentManager()
                .findFragmentByTag(OnDemandSynopsisSeasonsFragment.class.getSimpleName());
        assertNotNull(seasons);
        idleUntil(() -> seasons.getView() != null);
        return seasons;
    }

    /** The season's episode list once an adapter other than the given one is in place. */
    private static RecyclerView episodes(OnDemandSynopsisSeasonsFragment seasons, final RecyclerView.Adapter before) throws Exception {
        final RecyclerView list = seasons.getView().findViewById(R.id.ondemand_seasons_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter() != before && list.getChildCount() > 0);
        return list;
    }

    /** The text the last share chooser carries. */
    private String sharedText() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Sets the genre map's save time the given minutes back (negative: never saved). */
    private static void genreMapSavedMinutesAgo(int minutes) throws Exception {
        // lastJsonSaveTime is static, so null is passed as the target object; it holds epoch
        // milliseconds.
        Field saved = OnDemandMainFragment.class.getDeclaredField("lastJsonSaveTime");
        saved.setAccessible(true);
        // For example, 24 minutes gives now minus 1,440,000 ms, and a negative input gives 0.
        saved.setLong(null, minutes < 0 ? 0 : Calendar.getInstance().getTimeInMillis() - minutes * 60000L);
    }
}
