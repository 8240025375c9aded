/*
 * Drives the popular-apps screen under Robolectric, reached from a row of the
 * dangerous-permissions list, and checks its rows, icons and search box. A search narrows the
 * rows, but a click on a narrowed row must still hand PermissionsListActivity the app's index in
 * the full list, together with that full list. A second test checks RAdapter's filter directly.
 * Both helpers wait for filtering to finish before any row count is read.
 */
package org.ixsabex.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import org.ixsabex.R;
import org.ixsabex.adapters.RAdapter;
import org.ixsabex.models.AppDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import de.hdodenhof.circleimageview.CircleImageView;

import static android.os.Looper.getMainLooper;
import static org.ixsabex.Screens.clickRow;
import static org.ixsabex.Screens.find;
import static org.ixsabex.Screens.follow;
import static org.ixsabex.Screens.open;
import static org.ixsabex.Screens.rows;
import static org.ixsabex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The popular apps with their icons, searched, and the chosen one handed on by its index.
 */
@RunWith(RobolectricTestRunner.class)
public class PopularAppsActivityTest {

    @Test
    public void aSearchedAppOpensItsPermissionsWithItsIndexInTheFullList() throws Exception {
        // Row 1 of the dangerous-permissions list is the one that opens this screen.
        PopularAppsActivity apps = follow(clickRow(open(DangerousPermissionsActivity.class), 1),
                PopularAppsActivity.class);
        assertEquals(Arrays.asList("Facebook", "WhatsApp", "Instagram", "Snapchat", "Spotify"), rows(apps));
        RecyclerView rView = apps.findViewById(R.id.rView);
        // Index 4 is Spotify, the last of the five rows, and its icon must be set too.
        assertNotNull(((CircleImageView) rView.getChildAt(4).findViewById(R.id.iconCircleView)).getDrawable());

        search(apps, "SNAP");
        assertEquals(Arrays.asList("Snapchat"), rows(apps));
        // Snapchat is row 0 here but index 3 in the full list (Facebook 0, WhatsApp 1, Instagram
        // 2), and the intent must carry 3.
        Intent permissions = clickRow(apps, 0);
        assertEquals(PermissionsListActivity.class.getName(), permissions.getComponent().getClassName());
        assertEquals(3, permissions.getIntExtra(apps.getString(R.string.app_position_intent), -1));
        ArrayList<AppDetails> list = permissions.getParcelableArrayListExtra(apps.getString(R.string.app_arraylist_intent));
        // The list extra is the full, unfiltered list, so index 3 picks out the clicked app's
        // package.
        assertEquals("com.snapchat.android", list.get(3).getPackageName());

        // An empty query brings back all five rows, so filtered and full positions coincide again
        // and a click on row 1 carries 1.
        search(apps, "");
        assertEquals(5, rows(apps).size());
        assertEquals(1, clickRow(apps, 1).getIntExtra(apps.getString(R.string.app_position_intent), -1));
    }

    @Test
    public void permissionsFilterIgnoresCaseAndAnEmptyQueryShowsAll() throws Exception {
        RAdapter adapter = new RAdapter(new String[] {"Read your contacts", "Record audio", "Take pictures"},
                R.id.itemConstraintLayout, false);
        // Only "Record audio" contains "rec" once case is ignored, so the uppercase query still
        // matches it.
        filter(adapter, "REC");
        assertEquals(1, adapter.getItemCount());
        filter(adapter, "");
        assertEquals(3, adapter.getItemCount());
    }

    // Types the query into the action bar's search view
    private static void search(PopularAppsActivity apps, String query) throws Exception {
        // Posted main-thread work runs first, so the search view is in place before the view tree
        // is searched.
        shadowOf(getMainLooper()).idle();
        SearchView search = find(apps.getWindow().getDecorView(), SearchView.class, view -> true);
        // The count is taken before the query is set because the wait below ends on a change from
        // it, so a query that leaves the count unchanged gives it nothing to wait for.
        int before = rows(apps).size();
        // false sets the text without submitting it, so the filtering comes from the text change
        // alone.
        search.setQuery(query, false);
        waitFor(() -> rows(apps).size() != before);
    }

    private static void filter(RAdapter adapter, String query) throws Exception {
        boolean[] done = {false};
        // Filtering runs off the calling thread and reports through the listener. The one-element
        // array lets the lambda set the flag, since a captured local must be effectively final.
        adapter.getFilter().filter(query, count -> done[0] = true);
        waitFor(() -> done[0]);
    }
}
