/*
 * Checks that the launcher screen opens the main screen and finishes, then runs the main screen
 * and prints the texts it shows.
 */
package com.dorrerio.carwash.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.TransitionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher under Robolectric, then the screen it opens; prints what that screen shows. */
public class StartTest extends TestSupport {

    @Test
    public void launcherOpensMainScreen() {
        TransitionActivity launcher = start(TransitionActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Built from the very intent the launcher sent, as the system would start it.
        MainActivity main = launch(Robolectric.buildActivity(MainActivity.class, next));
        // A one-element array because the lambda cannot assign a local; waitFor runs the main
        // looper until some text shows or its time limit fails the test.
        String[] shown = new String[1];
        waitFor(() -> !(shown[0] = shownTexts(main.getWindow().getDecorView())).isEmpty());
        System.out.println("== " + main.getClass().getSimpleName() + " shows:\n" + shown[0]);
    }
}
