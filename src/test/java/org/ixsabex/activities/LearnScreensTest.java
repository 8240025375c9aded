/*
 * Walks from the Learn tab and its sub-lists into every topic screen, checking that each shows the
 * expected fragment or text, that list rows start the right activities and that buttons fire the
 * expected intents. Screens.follow turns each recorded intent into a live activity, so a whole
 * path such as Learn, Permissions demo, Avoid apps runs as a user would take it. The app-list
 * button test registers a resolver through Robolectric's package manager to cover both the
 * unhandled and the handled intent.
 */
package org.ixsabex.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.ixsabex.FragmentIds;
import org.ixsabex.R;
import org.ixsabex.fragments.AvoidAppsFragment;
import org.ixsabex.fragments.PrivacyIntroFragment;
import org.ixsabex.fragments.PrivacyOverviewFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static org.ixsabex.Screens.click;
import static org.ixsabex.Screens.clickRow;
import static org.ixsabex.Screens.follow;
import static org.ixsabex.Screens.learnTab;
import static org.ixsabex.Screens.open;
import static org.ixsabex.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that the Learn tab's topics lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnScreensTest {

    @Test
    public void topicScreensShowTheirFragmentsAndTexts() {
        HomeActivity learn = learnTab(open(HomeActivity.class));
        // Row 0 leads to privacy basics; showsFragment checks the fragment's tag, type and
        // visibility, then its text.
        showsFragment(follow(clickRow(learn, 0), PrivacyIntroActivity.class), FragmentIds.privacy_basics_fragment_id,
                PrivacyIntroFragment.class, R.string.privacy_intro_content);
        showsFragment(follow(clickRow(learn, 1), OverviewActivity.class), FragmentIds.privacy_overview_fragment_id,
                PrivacyOverviewFragment.class, R.string.overview_content);
        // Avoid apps is two steps deep: row 2 of the Learn list opens the permissions demo, and
        // row 2 of that list opens it.
        DangerousPermissionsActivity demo = follow(clickRow(learn, 2), DangerousPermissionsActivity.class);
        showsFragment(follow(clickRow(demo, 2), AvoidAppsActivity.class), FragmentIds.avoid_apps_fragment_id,
                AvoidAppsFragment.class, R.string.avoid_apps_content);

        // Each clickRow reads its intent right after its own click, so rows can be visited in any
        // order, here 4 before 3.
        showsText(follow(clickRow(learn, 4), RecommendedAppsActivity.class), R.string.recommended_apps_content);
        TechniquesActivity techniques = follow(clickRow(learn, 3), TechniquesActivity.class);
        // Rows 1 and 2 of the techniques list lead to the two layout-only topic screens, checked
        // by their content strings.
        showsText(follow(clickRow(techniques, 1), DisableSourcesActivity.class), R.string.disable_sources_content);
        showsText(follow(clickRow(techniques, 2), DisableUnusedActivity.class), R.string.disable_unused_content);
    }

    @Test
    public void permissionsDemoAndTechniquesListOpenTheirScreens() {
        DangerousPermissionsActivity demo = open(DangerousPermissionsActivity.class);
        // Opening the list screens directly, without a path to them, isolates which activity each
        // row names.
        assertEquals(LocationMapsActivity.class.getName(), clickRow(demo, 0).getComponent().getClassName());
        assertEquals(PopularAppsActivity.class.getName(), clickRow(demo, 1).getComponent().getClassName());
        assertEquals(AvoidAppsActivity.class.getName(), clickRow(demo, 2).getComponent().getClassName());

        TechniquesActivity techniques = open(TechniquesActivity.class);
        assertEquals(DisablePermissionsActivity.class.getName(), clickRow(techniques, 0).getComponent().getClassName());
        assertEquals(DisableSourcesActivity.class.getName(), clickRow(techniques, 1).getComponent().getClassName());
        assertEquals(DisableUnusedActivity.class.getName(), clickRow(techniques, 2).getComponent().getClassName());
    }

    @Test
    public void disablePermissionsShowsTheVersionAndOpensTheAppListOrASnackbar() {
        DisablePermissionsActivity screen = follow(clickRow(open(TechniquesActivity.class), 0),
                DisablePermissionsActivity.class);
        TextView version = screen.findViewById(R.id.versionTextView);
        // Under the sandbox's default SDK level the test expects the new-version wording and
        // colorVersionNew.
        assertEquals(screen.getString(R.string.android_version_new_text), version.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.colorVersionNew, null), version.getCurrentTextColor());

        // Nothing on this device handles the system's app list
        assertNull(click(screen, R.id.listApplicationsButton));
        // The unhandled click leaves only a message; idling the looper lets it be added to the
        // window before shows searches it.
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(screen, screen.getString(R.string.error_list_apps_text)));

        Intent appList = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "ManageApplications";
        // Registering a settings activity for the intent makes it resolvable, so the same click
        // now starts it.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(appList, settings);
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS,
                click(screen, R.id.listApplicationsButton).getAction());
    }

    @Test
    public void usefulResourcesOpenSixLinks() {
        OtherResourcesActivity resources = follow(clickRow(learnTab(open(HomeActivity.class)), 5),
                OtherResourcesActivity.class);
        int[] buttons = {R.id.privacyToolsButton, R.id.fDroidButton, R.id.ddgButton, R.id.fossDroidButton,
                R.id.youtubeButton, R.id.prismbreakButton};
        // A set makes the check ignore button order, while two buttons sharing one link would
        // leave fewer than six entries and fail.
        HashSet<String> links = new HashSet<>();
        for (int button : buttons) {
            Intent link = click(resources, button);
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            links.add(link.getDataString());
        }
        assertEquals(new HashSet<>(Arrays.asList("https://www.privacytools.io/", "https://f-droid.org/",
                "https://spreadprivacy.com/", "https://fossdroid.com/", "https://www.youtube.com/watch?v=6vNxslcf9AE",
                "https://prism-break.org/")), links);
    }

    @Test
    public void permissionsHelpOpensTheHelpAndStorePages() {
        PermissionsListActivity list = open(PermissionsListActivity.class);
        // True means the activity handled the info item, which should start the help screen read
        // next.
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_info));
        PermissionsHelpActivity help = follow(shadowOf(list).getNextStartedActivity(), PermissionsHelpActivity.class);

        Intent page = click(help, R.id.openWebpageButton);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the prefix is compared, so anything after the answer id may vary.
        assertTrue(page.getDataString().startsWith("https://support.google.com/googleplay/answer/6014972"));
        assertEquals("https://play.google.com/store", click(help, R.id.playStoreButton).getDataString());
    }

    private static void showsFragment(AppCompatActivity screen, String tag, Class<? extends Fragment> type, int text) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // isVisible needs the fragment added, not hidden and holding a view attached to the
        // window, so an unshown fragment fails.
        assertTrue(type.isInstance(fragment) && fragment.isVisible());
        showsText(screen, text);
    }

    private static void showsText(AppCompatActivity screen, int text) {
        // shows searches the whole decor view, so the text may come from a layout or a fragment.
        assertTrue(shows(screen, screen.getString(text)));
    }
}
