package org.ixsabex;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.ixsabex.activities.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensOnHomeTabAndLearnTabListsSixTopics() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(home.getSupportActionBar());
        TextView previous = home.findViewById(R.id.previousScoreTextView);
        assertEquals("Previous score: none yet", previous.getText().toString());

        BottomNavigationView navigation = home.findViewById(R.id.bottomNavigation);
        navigation.setSelectedItemId(R.id.navigation_learn);
        home.getSupportFragmentManager().executePendingTransactions();

        RecyclerView topics = home.findViewById(R.id.rView);
        assertEquals(6, topics.getAdapter().getItemCount());
        assertTrue(home.findViewById(R.id.startButton) == null);
    }
}
