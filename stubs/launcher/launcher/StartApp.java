package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavex.fighttv.BackendTest;
import com.teltavex.fighttv.R;
import com.teltavex.fighttv.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start command's launcher: it does the host's part and no more. With the back-end stand-in running, it
 * launches SplashScreenActivity through Robolectric (the app's host) with the Application from the manifest, runs
 * the main looper until the app settles on its next screen or dialog, prints the activity on top, the texts on
 * screen, and writes target/screen.png. Run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.WS_BASE_URL)).getPort());
        try {
            BackendTest.installProviders();
            Activity top = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            long settled = System.currentTimeMillis() + 6000;
            long deadline = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < settled && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Each activity the app starts is built and resumed here, but the one it
                    // replaces is never paused or stopped, unlike Android, which pauses and stops
                    // the previous activity. Intent flags and startActivityForResult results are
                    // not acted on.
                    top = Robolectric.buildActivity(type, next).setup().get();
                    settled = System.currentTimeMillis() + 6000;
                }
                Thread.sleep(20);
            }
            View screen = top.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("Activity on top: " + top.getClass().getName());
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
                screen = dialog.getWindow().getDecorView();
            }
            System.out.println("Texts on screen:");
            printTexts(top.getWindow().getDecorView());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
