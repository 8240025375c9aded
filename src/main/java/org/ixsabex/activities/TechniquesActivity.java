package org.ixsabex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import org.ixsabex.R;
import org.ixsabex.adapters.ClickListener;
import org.ixsabex.adapters.RAdapter;

/**
 * This Activity lists the prevention techniques provided in the App and opens the
 * corresponding technique screen when one is clicked
 */

public class TechniquesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super, set content view
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        // Find the recycler view
        RecyclerView rView = this.findViewById(R.id.rView);

        // Improves perf since size does not change
        rView.setHasFixedSize(true);

        // Create a linear layout manager and set rView layout manager
        LinearLayoutManager rLayoutManager = new LinearLayoutManager(this);
        rView.setLayoutManager(rLayoutManager);

        // Initialise view and set the adapter
        String[] titles = {getString(R.string.disable_permissions_text),
                getString(R.string.disable_unknown_sources_text),
                getString(R.string.disable_unused_app_title)};
        // The order of titles must match the cases in launchMenuItem: position 0 opens
        // DisablePermissionsActivity, 1 DisableSourcesActivity and 2 DisableUnusedActivity. No
        // filter is applied here, so a click position equals the index in titles.
        RAdapter rAdapter = new RAdapter(titles, R.id.itemConstraintLayout, true);
        rView.setAdapter(rAdapter);

        // Add a divider
        DividerItemDecoration rDivider = new DividerItemDecoration(rView.getContext(),
                rLayoutManager.getOrientation());

        rView.addItemDecoration(rDivider);

        // Set click listener depending on item clicked
        rAdapter.setClickListener(new ClickListener() {
            @Override
            public void itemClicked(View view, int position) {
                // The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION
                // (-1); launchMenuItem sends that to its default case.
                launchMenuItem(position);
            }
        });

        // Setting up custom action bar
        if (getSupportActionBar() != null) {
            // Display the back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Add the home icon
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_home);
        }

    }

    // Respond to home icon
    @Override
    public boolean onSupportNavigateUp() {
        // Ends this screen so the user returns to whatever screen started it. No new activity is
        // launched.
        finish();
        // Returning true reports that the up navigation was handled.
        return true;
    }

    // Launch the technique class using the index of the clicked item
    private void launchMenuItem(int index) {
        // Adapt based on technique clicked
        Class techniqueClass;

        // Each case must stay aligned with the titles order in onCreate. A new title without a
        // case only logs an error.
        switch (index) {
            case 0:
                techniqueClass = DisablePermissionsActivity.class;
                break;

            case 1:
                techniqueClass = DisableSourcesActivity.class;
                break;

            case 2:
                techniqueClass = DisableUnusedActivity.class;
                break;

            // Reached for positions outside 0..2, including -1. Nothing is launched.
            default:
                Log.e("IxsaBex", "Problem with recycler view click handler");
                techniqueClass = null;
        }

        // Launch the activity if the class has been set
        if (techniqueClass != null) {
            startActivity(new Intent(TechniquesActivity.this, techniqueClass));
        }
    }
}
