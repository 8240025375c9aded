package org.ixsabex.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.ixsabex.R;

/**
 * Shows how to remove or disable apps that are no longer used.
 */
public class DisableUnusedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_unused);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
