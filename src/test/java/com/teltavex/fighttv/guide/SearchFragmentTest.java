/*
 * Drives the search screen of a signed-in main activity under Robolectric, against the backend
 * that BackendTest runs, and checks suggestions, the three result lists, taps on their rows, and
 * the empty, cleared and no-country cases. Each screen test calls openSearch first, which sets the
 * shared fields main and search that the helpers and assertions read. The search box is reached
 * through the static SearchFragment.edt_search. Answers arrive asynchronously, so each check waits
 * with idleUntil before it reads adapters, toasts or dialogs. One test binds the news adapter
 * directly, with no activity.
 */
package com.teltavex.fighttv.guide;

import static com.teltavex.fighttv.guide.GuideFragmentTest.alertMessage;
import static com.teltavex.fighttv.guide.GuideFragmentTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.search.EPG;
import com.teltavex.fighttv.model.search.SearchSuggest;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.parser.SearchParser;
import com.teltavex.fighttv.ui.activity.LiveTVPlayerActivity;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.SearchFragment;
import com.teltavex.fighttv.utils.AppUtils;
import com.teltavex.fighttv.widget.DelayAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;



/**
 * Search from the toolbar's search icon, its suggestions, the three result lists and their taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchFragmentTest extends BackendTest {

    /**
     * Set by openSearch; the news adapter test never calls it and leaves both fields null.
     */
    private MainActivity main;
    private View search;

    @Test
    public void typingSuggestsAndSearchingListsEpisodesAiringsAndNewsEachOpeningOnTap() throws Exception {
        openSearch();
        // The box is a static on SearchFragment, so it refers to the view of the fragment that
        // openSearch just opened.
        DelayAutoCompleteTextView box = SearchFragment.edt_search;
        box.setText("cage");
        // The drop-down opens only after suggestions for the typed text come back, so the test
        // waits for it rather than reading the adapter at once.
        idleUntil(() -> box.isPopupShowing());
        assertEquals("Cage Stories", ((SearchSuggest) box.getAdapter().getItem(0)).getTerm());
        ListPopupWindow suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // Clicking the first suggestion replaces the typed "cage" with that suggestion's term.
        suggestions.performItemClick(0);
        assertEquals("Cage Stories", box.getText().toString());

        // The text is set again because the suggestion click replaced it, and IME_ACTION_SEARCH
        // runs the same path as the keyboard's search key.
        box.setText("cage");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView episodes = search.findViewById(R.id.relevant_recycler_view);
        RecyclerView airings = search.findViewById(R.id.fightsports_tv_recycler_view);
        RecyclerView news = search.findViewById(R.id.news_recycler_view);
        // The three adapters fill independently, so the wait covers all of them before any count
        // is read.
        idleUntil(() -> episodes.getAdapter().getItemCount() > 0 && airings.getAdapter().getItemCount() > 0
                && news.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, search.findViewById(R.id.no_result_txt).getVisibility());
        // Every airing of the guide's "Cage Stories" folds into one card.
        assertEquals(1, airings.getAdapter().getItemCount());

        // Tapping the single airing card opens a popup with the program name and its list of
        // airing times.
        item(airings, 0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popupView = popup.getContentView();
        assertEquals("Cage Stories", ((TextView) popupView.findViewById(R.id.prog_name)).getText().toString());
        RecyclerView times = popupView.findViewById(R.id.recycler_airing_time);
        // The check is a lower bound, so extra airings in the guide do not fail it.
        assertTrue(times.getAdapter().getItemCount() >= 7);
        String firstTime = ((TextView) item(times, 0)).getText().toString();
        item(times, 0).performClick();
        // A tapped time shows a toast made of the program name and that time, joined by " - ".
        assertEquals("Cage Stories - " + firstTime, ShadowToast.getTextOfLatestToast());
        popup.dismiss();

        item(news, 0).performClick();
        // News rows open through an ACTION_VIEW intent, and the path ending shows that the first
        // row is NW-2.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/web/news/NW-2"));

        // The relevant episode plays through its season only with a subscription that holds it.
        item(episodes, 0).performClick();
        // label passes the resource text through LanguageParser, so the alert is compared with the
        // localized wording.
        idleUntil(() -> label(R.string.str_entitlement_message).equals(alertMessage()));
    }

    @Test
    public void aNewsRowWithoutCategoryShowsNoOtherRowsCategory() {
        // Two rows are bound into one holder, the categorized row first, to show that binding a
        // row without a category resets the text left by the row before it.
        com.teltavex.fighttv.model.search.News fight = new com.teltavex.fighttv.model.search.News();
        fight.setCategory("Boxing");
        com.teltavex.fighttv.model.search.News plain = new com.teltavex.fighttv.model.search.News();
        com.teltavex.fighttv.ui.adapter.SearchNewsAdapter news = new com.teltavex.fighttv.ui.adapter.SearchNewsAdapter(
                java.util.Arrays.asList(fight, plain), RuntimeEnvironment.getApplication(), null, 0);
        // The parent is a bare FrameLayout and the view type is 0.
        com.teltavex.fighttv.ui.adapter.SearchNewsAdapter.MyViewHolder row = news.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        news.onBindViewHolder(row, 0);
        news.onBindViewHolder(row, 1);
        // After row 1 is bound, the category view must be empty rather than still showing
        // "Boxing".
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.txt_category)).getText().toString());
    }

    @Test
    public void aRelevantEpisodeThePlanHoldsPlaysThroughItsSeason() throws Exception {
        openSearch();
        // The plan is switched before the search, so the episode tap below is judged under
        // PRD-VOD.
        changePlan(main, "PRD-VOD");
        SearchFragment.edt_search.setText("cage");
        // This search starts from the go button, not from the editor action used in the first
        // test.
        search.findViewById(R.id.txt_search_go).performClick();
        RecyclerView episodes = search.findViewById(R.id.relevant_recycler_view);
        idleUntil(() -> episodes.getAdapter().getItemCount() > 0);
        item(episodes, 0).performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // reads the same one.
        idleUntil(() -> LiveTVPlayerActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        // The player receives a DASH manifest URL named by the episode id.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().matches(".*/streams/EP-\\d+\\.mpd"));

        // A season answer that is not JSON (a web page) is an error, not the episodes of the season before.
        fragment().fetchEpisodesBySeason("http://localhost:" + backend.port() + "/web/news/NW-1", "SE-1021");
        idleUntil(() -> "Error in fetching episodes".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every started intent; none may be the player, which proves the bad answer did not
        // start playback.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(LiveTVPlayerActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void anAiringWithoutMediaIdsShowsItsOwnTimeOnTap() throws Exception {
        openSearch();
        // The first %s is an optional IDs field and the second is the airing time; only the first
        // airing gets a media id.
        String airing = "{Media: {DisplayTitle: 'Open Mat', Title: 'Open Mat'%s}, AiringTime: '%s'}";
        String answer = "{data: {Response: {ResponseStatus: '200', ResponseData: {Search: {AiringList: {Airing: ["
                + String.format(airing, ", IDs: {TELTAVEX_ID: 'PG-1'}", "2030-01-10T20:00:00Z") + ", "
                + String.format(airing, "", "2030-01-11T21:00:00Z") + "]}}}}}}";
        SearchFragment fragment = fragment();
        // epgList is private, so the test fills it through reflection with what SearchParser makes
        // of the hand-built answer, then groups it as a search would.
        List<EPG> airings = ReflectionHelpers.getField(fragment, "epgList");
        airings.addAll(SearchParser.getEPGList(main, answer));
        ReflectionHelpers.callInstanceMethod(fragment, "groupWithAiringTime");
        // Position 1 is the airing without IDs. It must stay its own card, so its toast shows
        // 21:00 on 11 Jan and not the first airing's time.
        fragment.onFightSportsTVItemClicked(1, null);
        // The expected time goes through the same AppUtils formatting, so the time zone is not
        // written into the test.
        assertEquals("Open Mat - " + AppUtils.changeTimeFormatTZ("2030-01-11T21:00:00Z", null, "dd MMM yyyy hh:mm a"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyInputIsIgnoredNothingFoundShowsTheEmptyViewClearEmptiesAndNoCountryGetsTheMessage() throws Exception {
        openSearch();
        DelayAutoCompleteTextView box = SearchFragment.edt_search;
        TextView empty = search.findViewById(R.id.no_result_txt);
        // Holding the latest dialog lets an unchanged reference prove that the empty box opened no
        // new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.txt_search_go).performClick();
        assertSame("no search was started", before, ShadowDialog.getLatestDialog());

        box.setText("zzqx");
        search.findViewById(R.id.txt_search_go).performClick();
        // "zzqx" matches nothing, so the test waits until the empty view shows the no-results
        // label.
        idleUntil(() -> empty.getText().toString().equals(label(R.string.search_no_results_text)));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list_layout).getVisibility());

        search.findViewById(R.id.txt_clear_search).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(label(R.string.search_for_shows_text), empty.getText().toString());

        // With an empty country code the alert is read right after the click, with no wait, so it
        // appears before any request is sent.
        AppUtils.countryCode = "";
        box.setText("cage");
        search.findViewById(R.id.txt_search_go).performClick();
        assertEquals(label(R.string.str_data_not_available_for_country), alertMessage());
    }

    /** Signs in, starts the main screen and taps the toolbar's search icon. */
    private void openSearch() throws Exception {
        signIn("user@fighttv.example", "Passw0rd!");
        // Focus is given here so that, together with the visibility call below, the window is
        // ready for the suggestion drop-down.
        main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // The host's part: the window manager shows the window (with the focus above), which the suggestion drop-down needs.
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        main.findViewById(R.id.imgSearch).performClick();
        // The fragment is added by a transaction that runs on the looper, so the test waits until
        // it can be found by its simple class name as tag.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getSimpleName()) != null);
        search = main.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getSimpleName()).getView();
    }

    /**
     * Same lookup as openSearch; it returns null if search was never opened.
     */
    private SearchFragment fragment() {
        return (SearchFragment) main.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getSimpleName());
    }

    /**
     * Returns the resource string as LanguageParser renders it for the current language.
     */
    private String label(int id) {
        return LanguageParser.getLanguageSpecificLabel(main, main.getString(id));
    }
}
