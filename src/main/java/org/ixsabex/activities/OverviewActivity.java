package org.ixsabex.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.ixsabex.FragmentIds;
import org.ixsabex.R;
import org.ixsabex.fragments.PrivacyOverviewFragment;

/**
 * Shows the app privacy overview, held by PrivacyOverviewFragment.
 */
public class OverviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a configuration change the fragment manager restores the fragment itself
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PrivacyOverviewFragment(), FragmentIds.privacy_overview_fragment_id)
                    .commit();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_home);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
