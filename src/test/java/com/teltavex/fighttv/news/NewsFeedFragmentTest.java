/*
 * Opens NewsFeedFragment in a signed-in MainActivity on a tall phone-sized screen and checks the
 * feed's cards, the article link and the tweets tab. openNewsFeed reaches the fragment either
 * through the drawer's row 5 or the bottom bar's action_settings item. It returns the fragment's
 * view once the fragment manager holds the fragment under its simple class name and its view
 * exists. The third test leaves the activity out: it turns an inline RSS document into JSON with
 * XmlToJson and feeds it to HomeParser, so its cases (two categories, no picture) do not depend on
 * the server.
 */
package com.teltavex.fighttv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.model.rss.RssMainModel;
import com.teltavex.fighttv.parser.HomeParser;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.activity.WebBrowserActivity;
import com.teltavex.fighttv.ui.fragment.NewsFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

/**
 * The RSS news feed and the channel's tweets, in NewsFeedFragment's two tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewsFeedFragmentTest extends BackendTest {

    /**
     * openNewsFeed sets this field, and the article test reads the started activity from it.
     */
    private MainActivity main;

    @Test
    public void theBottomBarOpensTheFeedAndATapOpensTheArticle() throws Exception {
        View feed = openNewsFeed(false);
        RecyclerView list = feed.findViewById(R.id.recyclerViewNewsFeed);
        idleUntil(() -> list.getAdapter() != null);
        // The server's feed holds four items. The count is read only after the adapter is set,
        // because the feed loads after the view is made.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = item(list, 0);
        assertEquals("Rivera and Okafor face off in Manchester", text(first, R.id.tvNewsFeedTitle));
        assertEquals("Boxing", text(first, R.id.tvNewsFeedType));
        assertEquals("Both fighters made weight for the undisputed lightweight title.", text(first, R.id.tvNewsFeedDescription));

        // Tapping the picture starts WebBrowserActivity for the article.
        first.findViewById(R.id.imgNewsFeedProfile).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), article.getComponent().getClassName());
        // The intent names its URL extra through another extra, urlTerm, so that key is read first
        // and the URL is read under it.
        assertTrue(article.getStringExtra(article.getStringExtra("urlTerm")).endsWith("/web/news/NW-1"));
    }

    @Test
    public void theDrawersNewsRowOpensTheFeedWhoseTweetsTabListsTheAccountsTweets() throws Exception {
        View feed = openNewsFeed(true);
        RecyclerView news = feed.findViewById(R.id.recyclerViewNewsFeed);
        ListView tweets = feed.findViewById(R.id.listViewTwitter);
        TabLayout tabs = feed.findViewById(R.id.tabLayoutNewsFeed);
        idleUntil(() -> news.getAdapter() != null);

        // The tweets arrive only after their tab is chosen, and the news list is hidden meanwhile.
        tabs.getTabAt(1).select();
        idleUntil(() -> tweets.getAdapter() != null && tweets.getAdapter().getCount() > 0);
        assertEquals(View.GONE, news.getVisibility());
        assertEquals(2, tweets.getAdapter().getCount());
        assertEquals("@SAMPLECHANNEL: Cage Championship 12: three new champions.",
                ((TextView) tweets.getAdapter().getView(0, null, tweets)).getText().toString());

        // Back on the first tab, the two lists swap visibility again.
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, news.getVisibility());
        assertEquals(View.GONE, tweets.getVisibility());
        assertEquals(4, news.getAdapter().getItemCount());
    }

    @Test
    public void feedItemsKeepTheirCategoriesAndAnItemWithoutAPictureHasNoImage() throws Exception {
        // The first item carries its picture as an img tag inside CDATA plus two categories. The
        // second has plain text and no category, covering the null-image and empty-list cases.
        String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>T</title>"
                + "<item><title>One</title><link>http://n.example/1</link>"
                + "<description><![CDATA[<img src=\"http://n.example/1.png\"/><p>First</p>]]></description>"
                + "<category domain=\"d\">MMA</category><category domain=\"d\">Results</category></item>"
                + "<item><title>Two</title><link>http://n.example/2</link><description>Plain text</description></item>"
                + "</channel></rss>";
        List<RssMainModel> items = HomeParser.getRssFeeds(new XmlToJson.Builder(rss).build().toJson().toString());
        assertEquals(2, items.size());
        assertEquals("One", items.get(0).getTitle());
        // The image URL is taken from the src of the img tag inside the description.
        assertEquals("http://n.example/1.png", items.get(0).getImageUrl());
        assertEquals(2, items.get(0).getCategory().size());
        assertEquals("Results", items.get(0).getCategory().get(1).getContent());
        assertEquals("http://n.example/2", items.get(1).getLink());
        // Without an img tag the image URL is null, while the category list is empty rather than
        // null.
        assertNull(items.get(1).getImageUrl());
        assertTrue(items.get(1).getCategory().isEmpty());
    }

    /** Signs in, starts the main screen and taps the drawer's news row or the bottom bar's news item. */
    private View openNewsFeed(boolean fromDrawer) throws Exception {
        signIn("user@fighttv.example", "Passw0rd!");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (fromDrawer) {
            ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            // Row 5 is the drawer's news row.
            item(main.findViewById(R.id.hamburger_recycler_view), 5).performClick();
        } else {
            // The bottom bar's news item has the id action_settings.
            main.findViewById(R.id.action_settings).performClick();
        }
        // Both the fragment and its view are awaited, since the fragment is added before its view
        // is made.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(NewsFeedFragment.class.getSimpleName()) != null
                && main.getSupportFragmentManager().findFragmentByTag(NewsFeedFragment.class.getSimpleName()).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(NewsFeedFragment.class.getSimpleName()).getView();
    }

    private static View item(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the RecyclerView bind the row; a position off screen has no view
        // holder.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
