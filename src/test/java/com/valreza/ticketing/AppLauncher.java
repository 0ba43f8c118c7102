/*
 * Shows in text what a user would see on opening the app. It builds SplashActivity through its
 * full lifecycle, then advances the main looper by three seconds of simulated time so that delayed
 * work the splash posts can run. If that work starts another activity, it builds that activity
 * from the same intent. Both screens are printed as an indented tree of their visible views.
 */
package com.valreza.ticketing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.valreza.ticketing.revamping.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (surefire skips it by name): the app's start. Starts the stand-in server, then SplashActivity
 * under Robolectric, and prints what the first screen and the screen it leads to show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        System.out.println("stand-in server: " + TestServer.get().baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // Robolectric's main looper does not run delayed posts unless its clock is advanced.
        // Without this call, nothing the splash schedules would run and no next activity would be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This is null when the splash has started nothing within the three seconds, and then only
        // the splash is printed.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            // Building the activity from the recorded intent passes the splash's extras on to the
            // next screen.
            print(Robolectric.buildActivity(loadActivity(next), next).setup().get());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(Intent intent) {
        try {
            // This needs an explicit intent, because an implicit one has no component and the call
            // would fail.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), 0);
    }

    private static void dump(View v, int depth) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // A view with NO_ID or id 0 has no #name; any other view is shown by its resource entry
        // name.
        String id = v.getId() != View.NO_ID && v.getId() != 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, but their children are still walked
        // one level deeper.
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
    }
}
