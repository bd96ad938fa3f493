package com.evterio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.musicplay.PlayService;
import com.evterio.shanxixian1.ui.activity.HomeActivity;
import com.evterio.shanxixian1.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README): the stand-in server on the app's default address, then the app as a
 * phone starts it: the launcher, through the splash into the home screen and its first tab. Prints
 * the visible texts and writes target/start-home.png. Run by the Maven profile "start", not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start(18080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The host's part: Robolectric binds services only to a binder it is given.
            PlayService service = Robolectric.buildService(PlayService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, PlayService.class), service.onBind(new Intent()));

            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent home = null;
            for (int i = 0; i < 100 && home == null; i++) {
                run(100);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                    home = next;
                }
            }
            if (home == null) {
                throw new AssertionError("the splash did not open the home screen");
            }
            Activity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
            run(3000);

            System.out.println("== home screen ==");
            printTexts(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog ==");
                printTexts(dialog.getWindow().getDecorView());
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/start-home.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper run for the given time, giving replies from other threads time to arrive. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
