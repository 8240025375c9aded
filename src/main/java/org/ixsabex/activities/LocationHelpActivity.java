package org.ixsabex.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.ixsabex.R;

/**
 * Explains the location tracking demo.
 */
public class LocationHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_help);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
