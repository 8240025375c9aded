package org.ixsabex.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.ixsabex.R;

/**
 * Shows the kinds of apps that respect their users' privacy.
 */
public class RecommendedAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_apps);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
