package com.teltavex.fighttv.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.MainActivity;
import com.teltavex.fighttv.utils.AppUtils;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the MainActivity tests share: a signed-in start, taps, frames, and reading the screen and its dialogs.
 */
abstract class MainTest extends BackendTest {

    /** The location statics of AppUtils outlive the test's application, as they outlive an activity in the app. */
    @After
    public void resetLocationState() {
        AppUtils.countryIsInServerList = true;
        AppUtils.locationGotFromGPS = false;
        AppUtils.locationDeniedByUser = false;
        AppUtils.countryCode = "";
    }

    /** The seeded user signed in, with the screens the sign-in opened on the way left behind. */
    static Context signedIn() throws Exception {
        Context context = signIn("user@fighttv.example", "Passw0rd!");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return context;
    }

    /** Lets the main looper run for a while (layout passes, posted work). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the toolbar's menu button; gives back the drawer layout, open. */
    static DrawerLayout openDrawer(MainActivity main) throws Exception {
        ViewGroup bar = main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawUntil(main, () -> drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    /** Draws the screen frame after frame (a drawer slides as it is drawn) until the condition holds. */
    static void drawUntil(MainActivity main, final Callable<Boolean> condition) throws Exception {
        final View screen = main.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        idleUntil(() -> {
            screen.draw(canvas);
            return condition.call();
        });
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The dialog on top, if it is still showing. */
    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static String dialogMessage() {
        AlertDialog d = dialog();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Touches the view in its middle as a finger would, down then up. */
    static void touch(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
        settle();
    }

    /** Taps the positive button of the dialog on top (its listener runs from the main looper). */
    static void confirm() {
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Scrolls the list to the item, as the user would, and gives back its view. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
