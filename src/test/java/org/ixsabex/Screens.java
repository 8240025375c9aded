/*
 * Helpers the Robolectric tests share to act on screens as a user would. open and follow build
 * activities through setup, so they are created, started and resumed; click and clickRow return
 * the intent Robolectric recorded instead of launching a screen, and follow turns such an intent
 * into a live activity. list forces a layout pass so a RecyclerView in a test window has child
 * rows, and find walks the view tree depth first.
 */
package org.ixsabex;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.ixsabex.activities.HomeActivity;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do on a screen as a user would: open it, click a list row, read what it shows.
 */
public final class Screens {

    /**
     * No instances; the class only holds static helpers.
     */
    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    // Switches the launcher to its Learn tab
    public static HomeActivity learnTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_learn);
        // The tab switch commits its fragment transaction asynchronously; running it now makes the
        // Learn tab's views findable at once.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    // Opens the screen that an intent started, checking that it names that screen
    public static <T extends Activity> T follow(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent itself is handed to the new activity, so its extras reach the screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Clicks a row of the screen's list and returns the intent that the click started
    public static Intent clickRow(Activity activity, int row) {
        // getChildAt counts laid-out children only, so the row must be among those that fit the
        // 1000 by 5000 layout.
        list(activity).getChildAt(row).performClick();
        // Null when the click started no activity; reading the intent also takes it off
        // Robolectric's queue, so each is seen once.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static List<String> rows(Activity activity) {
        RecyclerView rView = list(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rView.getChildCount(); i++)
            texts.add(((TextView) rView.getChildAt(i).findViewById(R.id.listItemTextView)).getText().toString());
        return texts;
    }

    // Runs the main looper until the condition holds, for work that ends on another thread
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 500 rounds of 20 ms, about ten seconds; the caller's assertions
        // then run on whatever state exists.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling the main looper delivers callbacks that the background work posted back to
            // it.
            shadowOf(getMainLooper()).idle();
        }
    }

    // The screen's list, laid out so that its rows exist
    private static RecyclerView list(Activity activity) {
        RecyclerView rView = activity.findViewById(R.id.rView);
        // Measuring with unspecified specs and laying out in a fixed 1000 by 5000 box makes the
        // RecyclerView create rows for every item that fits.
        rView.measure(0, 0);
        rView.layout(0, 0, 1000, 5000);
        return rView;
    }

    // True when the text stands in a TextView of the screen, snackbars included
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), TextView.class,
                view -> text.equals(view.getText().toString())) != null;
    }

    // The first view of the type below the given one that matches
    public static <T extends View> T find(View view, Class<T> type, Predicate<T> match) {
        // The view itself is tested before its children, so the first match in depth-first child
        // order wins.
        if (type.isInstance(view) && match.test(type.cast(view))) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, match);
                if (found != null) return found;
            }
        return null;
    }
}
