/*
 * Drives MainActivity under Robolectric through each way of moving between screens, and after each
 * tap checks which fragment is on top or which intent was started. The ways covered are the bottom
 * bar, the drawer's rows, the toolbar's search, logo and call icons, and the back button. Every
 * test begins with start(), so each one runs on a signed-in session with the linear channel
 * response already loaded. Drawer rows are reached by adapter position, so each test pairs
 * positions with screen classes by index, and a change to the drawer's row order must be matched
 * here.
 */
package com.teltavex.fighttv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.session.ServiceSession;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.ui.fragment.GuideFragment;
import com.teltavex.fighttv.ui.fragment.HomeFragment;
import com.teltavex.fighttv.ui.fragment.LiveEventsFragment;
import com.teltavex.fighttv.ui.fragment.NewsFeedFragment;
import com.teltavex.fighttv.ui.fragment.OnDemandMainFragment;
import com.teltavex.fighttv.ui.fragment.SearchFragment;
import com.teltavex.fighttv.ui.fragment.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Navigation (bottom bar, drawer rows, toolbar icons, back) and the fan chat.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends MainTest {

    /**
     * Signing in comes first because the activity is built against the session. The wait for the
     * linear channel response means later taps do not race the request that fills it.
     */
    private MainActivity start() throws Exception {
        signedIn();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ServiceSession.getLinearChannelResponse(main) != null);
        return main;
    }

    @Test
    public void bottomNavigationItemsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // The bar holds five items. The loop checks the four that open a fragment, and the fifth,
        // action_gudie, is checked after the loop.
        assertEquals(5, bar.getMenu().size());
        // The item with the id action_settings carries the news title, which is why it is paired
        // with NewsFeedFragment below.
        assertEquals(main.getString(R.string.news), bar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        // items[i] and screens[i] are paired by index, so both arrays must keep the same order and
        // length.
        int[] items = {R.id.action_on_demand, R.id.action_live_events, R.id.action_settings, R.id.action_home};
        Class<?>[] screens = {OnDemandMainFragment.class, LiveEventsFragment.class, NewsFeedFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            tap(bar.findViewById(items[i]));
            assertEquals(screens[i], top(main).getClass());
        }
        // The channel player; the basic plan holds no channel.
        tap(bar.findViewById(R.id.action_gudie));
        // The basic plan's refusal arrives as a dialog with the entitlement message, not as a new
        // screen.
        assertEquals(main.getString(R.string.str_entitlement_message), dialogMessage());
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        openDrawer(main);
        assertEquals("Alex Rivera", ((TextView) main.findViewById(R.id.tvNavUserName)).getText().toString());
        RecyclerView rows = main.findViewById(R.id.hamburger_recycler_view);
        // These are drawer adapter positions, paired by index with the screens below: 3 On Demand,
        // 2 Live Events, 4 Guide, 5 News and 0 Home.
        int[] positions = {3, 2, 4, 5, 0};
        Class<?>[] screens = {OnDemandMainFragment.class, LiveEventsFragment.class, GuideFragment.class, NewsFeedFragment.class, HomeFragment.class};
        for (int i = 0; i < positions.length; i++) {
            tap(item(rows, positions[i]));
            assertEquals(screens[i], top(main).getClass());
        }
        // Rows 6 and 8 both open SettingsFragment, so the test tells them apart by their
        // DEFAULT_TAB argument, 5 and 0, not by class.
        tap(item(rows, 6));
        assertEquals(5, top(main).getArguments().getInt(SettingsFragment.DEFAULT_TAB));
        tap(item(rows, 8));
        assertEquals(0, top(main).getArguments().getInt(SettingsFragment.DEFAULT_TAB));
        // Row 1 is refused for the basic plan with the same entitlement dialog as the bottom bar's
        // action_gudie item.
        tap(item(rows, 1));
        assertEquals(main.getString(R.string.str_entitlement_message), dialogMessage());
    }

    @Test
    public void drawerRowsStillOpenTheirScreensOnceChatAndSupportWereTouched() throws Exception {
        // Row 7 is touched first so that the later rows are checked after the app has already sent
        // the user to the chat app's store page. Row 7 is touched again at the end.
        MainActivity main = start();
        touchRow(main, 7);
        assertEquals("market://details?id=com.csi.fightsportschat", nextActivity().getDataString());
        touchRow(main, 6);
        assertEquals(5, top(main).getArguments().getInt(SettingsFragment.DEFAULT_TAB));
        int[] positions = {2, 5, 8};
        Class<?>[] screens = {LiveEventsFragment.class, NewsFeedFragment.class, SettingsFragment.class};
        for (int i = 0; i < positions.length; i++) {
            touchRow(main, positions[i]);
            assertEquals(screens[i], top(main).getClass());
        }
        // A second touch on row 7 still starts an activity, so the first touch left nothing behind
        // that blocks it.
        touchRow(main, 7);
        assertNotNull(nextActivity());
    }

    /** Opens the drawer, touches the row and waits until the drawer has closed (its listener has heard so). */
    private static void touchRow(MainActivity main, int position) throws Exception {
        final DrawerLayout drawer = openDrawer(main);
        touch(item((RecyclerView) main.findViewById(R.id.hamburger_recycler_view), position));
        // This waits on the drawer's own state, so the next touchRow does not open a drawer that
        // is still closing.
        drawUntil(main, () -> !drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void toolbarIconsAndBackWalkTheScreens() throws Exception {
        MainActivity main = start();
        // Search swaps the toolbar's search icon for a close icon. Closing returns to HomeFragment
        // and shows the search icon again.
        tap(main.findViewById(R.id.imgSearch));
        assertTrue(top(main) instanceof SearchFragment);
        assertTrue(main.findViewById(R.id.img_search_menu_close).isShown());
        tap(main.findViewById(R.id.img_search_menu_close));
        assertTrue(top(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.imgSearch).isShown());
        tap(main.findViewById(R.id.action_on_demand));
        // The logo returns to HomeFragment, here from On Demand.
        tap(main.findViewById(R.id.imgLogo));
        assertTrue(top(main) instanceof HomeFragment);

        // Back: the drawer first, then one screen, then a second press within two seconds leaves.
        final DrawerLayout drawer = openDrawer(main);
        main.onBackPressed();
        // This uses isDrawerVisible rather than isDrawerOpen, so the wait ends only when the
        // closing slide is over.
        drawUntil(main, () -> !drawer.isDrawerVisible(GravityCompat.START));
        assertTrue(top(main) instanceof HomeFragment);
        tap(main.findViewById(R.id.action_live_events));
        main.onBackPressed();
        // After back from Live Events the back stack is empty, so the next press reaches the exit
        // check.
        settle();
        assertTrue(top(main) instanceof HomeFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        // On an empty stack the first press only shows the exit toast, and the activity stays.
        assertEquals(main.getString(R.string.press_back_again_for_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void callIconAndChatRowOpenTheChatAppOrItsStorePage() throws Exception {
        MainActivity main = start();
        // With no chat app installed, the call icon falls back to a VIEW intent on the chat app's
        // store page.
        tap(main.findViewById(R.id.imgCall));
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.csi.fightsportschat", store.getDataString());

        ComponentName chat = new ComponentName("com.csi.fightsportschat", "com.csi.fightsportschat.ChatActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the chat activity with a MAIN/LAUNCHER filter lets the package manager
        // resolve a launch, so row 7 now starts the chat activity itself.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(chat, launcher);
        openDrawer(main);
        tap(item((RecyclerView) main.findViewById(R.id.hamburger_recycler_view), 7));
        assertEquals(chat, nextActivity().getComponent());
    }
}
