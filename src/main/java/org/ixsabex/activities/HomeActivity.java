/*
 * Hosts the launcher's two tabs in tabContainer and swaps them with fragment replace transactions
 * driven by the bottom navigation bar. Every selection builds a fresh tab fragment rather than
 * reusing one, and only the first creation picks the Home tab itself.
 */
package org.ixsabex.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import org.ixsabex.R;
import org.ixsabex.fragments.HomeFragmentTab;
import org.ixsabex.fragments.LearnFragmentTab;

/**
 * The launcher: a bottom navigation bar switches between the Home tab (the quiz and the previous
 * score) and the Learn tab (the list of topics).
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        BottomNavigationView navigation = findViewById(R.id.bottomNavigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any id other than navigation_learn shows the Home tab; with no reselect listener
                // set, tapping the current tab also builds a new fragment.
                showTab(item.getItemId() == R.id.navigation_learn ? new LearnFragmentTab() : new HomeFragmentTab());
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });

        // After a configuration change the fragment manager restores the tab that was shown
        if (savedInstanceState == null) showTab(new HomeFragmentTab());
    }

    private void showTab(Fragment tab) {
        // replace removes whatever tab the container held, so only one tab fragment lives there at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabContainer, tab).commit();
    }
}
