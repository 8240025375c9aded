/*
 * Drives HomeActivity through Robolectric with the Screens helpers: opening it, switching to the
 * Learn tab, clicking rows and buttons, then comparing shown strings or started intents with what
 * is expected. The score test writes straight into the shared preferences the Home tab reads, so
 * its checks depend on the tab reading them again when the activity resumes.
 */
package org.ixsabex;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.ixsabex.activities.DangerousPermissionsActivity;
import org.ixsabex.activities.HomeActivity;
import org.ixsabex.activities.OtherResourcesActivity;
import org.ixsabex.activities.OverviewActivity;
import org.ixsabex.activities.PrivacyIntroActivity;
import org.ixsabex.activities.QuizActivity;
import org.ixsabex.activities.RecommendedAppsActivity;
import org.ixsabex.activities.TechniquesActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.ixsabex.Screens.click;
import static org.ixsabex.Screens.clickRow;
import static org.ixsabex.Screens.learnTab;
import static org.ixsabex.Screens.open;
import static org.ixsabex.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The launcher, its Home tab and its Learn tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensOnHomeTabAndLearnTabListsSixTopics() {
        HomeActivity home = open(HomeActivity.class);
        assertNotNull(home.getSupportActionBar());
        // A fresh sandbox has no saved score, so the tab shows its none-yet wording.
        assertEquals("Previous score: none yet", previousScore(home));

        learnTab(home);
        // rows reads the laid-out list children in order, so the order of the topics is part of
        // the check.
        assertEquals(Arrays.asList("Privacy basics", "App privacy overview", "Permissions demo",
                "Prevention techniques", "Recommended apps", "Useful resources"), rows(home));
    }

    @Test
    public void homeTabShowsItsImageAndStartOpensTheQuiz() {
        HomeActivity home = open(HomeActivity.class);
        assertNotNull(((ImageView) home.findViewById(R.id.privacyImageView)).getDrawable());
        // click returns the next started intent, so its component name shows which screen Start
        // opens without launching it.
        assertEquals(QuizActivity.class.getName(), click(home, R.id.startButton).getComponent().getClassName());
    }

    @Test
    public void previousScoreBandsAroundTheThreshold() {
        // A controller, unlike open, keeps the lifecycle reachable so the same activity can be
        // paused and resumed.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The scores sit on both sides of each band edge: -3 is bad while -2 is okay, and 2 is
        // okay while 3 is good.
        int[] scores = {-3, -2, 2, 3};
        String[] shown = {"bad", "okay", "okay", "good"};
        for (int i = 0; i < scores.length; i++) {
            saveScore(controller.get(), scores[i]);
            // The tab reads the stored score again each time it comes back to the front
            controller.pause().resume();
            assertEquals("Previous score: " + shown[i], previousScore(controller.get()));
        }
    }

    @Test
    public void eachLearnTopicOpensItsScreen() {
        Class<?>[] screens = {PrivacyIntroActivity.class, OverviewActivity.class, DangerousPermissionsActivity.class,
                TechniquesActivity.class, RecommendedAppsActivity.class, OtherResourcesActivity.class};
        HomeActivity home = learnTab(open(HomeActivity.class));
        // Row i of the Learn list must start screens[i]; the array keeps the same order as the
        // topic names checked above.
        for (int i = 0; i < screens.length; i++)
            assertEquals(screens[i].getName(), clickRow(home, i).getComponent().getClassName());
    }

    private static String previousScore(HomeActivity home) {
        // Reads what the Home tab currently displays, after whatever refresh the last resume made.
        return ((TextView) home.findViewById(R.id.previousScoreTextView)).getText().toString();
    }

    private static void saveScore(Context context, int score) {
        // commit writes synchronously, so the value is stored before the following resume reads
        // it.
        context.getSharedPreferences(context.getString(R.string.results_shared_pref), Context.MODE_PRIVATE).edit()
                .putInt(context.getString(R.string.saved_previous_score_key), score).commit();
    }
}
