package org.ixsabex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.ixsabex.R;
import org.ixsabex.activities.DangerousPermissionsActivity;
import org.ixsabex.activities.OtherResourcesActivity;
import org.ixsabex.activities.OverviewActivity;
import org.ixsabex.activities.PrivacyIntroActivity;
import org.ixsabex.activities.RecommendedAppsActivity;
import org.ixsabex.activities.TechniquesActivity;
import org.ixsabex.adapters.ClickListener;
import org.ixsabex.adapters.RAdapter;

/**
 * This fragment is used to represent the learn nav bar tab
 */
public class LearnFragmentTab extends Fragment {

    /**
     * Runs each time the view is recreated, building a new adapter and listener.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the list from the XML
        View mView = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // Find the recycler view
        RecyclerView rView = mView.findViewById(R.id.rView);

        // Improves perf since size does not change
        rView.setHasFixedSize(true);

        // Create a linear layout manager and set rView layout manager
        LinearLayoutManager rLayoutManager = new LinearLayoutManager(getContext());
        rView.setLayoutManager(rLayoutManager);

        // Get the menu array and create the adapter for the clickable recyclerview
        String[] titles = {
                getString(R.string.privacy_basics_text),
                getString(R.string.app_privacy_overview_text),
                getString(R.string.permissions_demo_text),
                getString(R.string.prevention_techniques_text),
                getString(R.string.recommended_apps_text),
                getString(R.string.useful_resources_activity_text)
        };
        // The order of titles must match the cases in launchMenuItem, indexes 0 to 5. Passing true
        // keeps the rows clickable and leaves their background unchanged.
        RAdapter rAdapter = new RAdapter(titles, R.id.rView, true);
        rView.setAdapter(rAdapter);

        // Set a divider DividerItemDecoration
        DividerItemDecoration rDivider = new DividerItemDecoration(rView.getContext(),
                rLayoutManager.getOrientation());
        rView.addItemDecoration(rDivider);

        // Set click listener depending on item clicked
        rAdapter.setClickListener(new ClickListener() {
            @Override
            public void itemClicked(View view, int position) {
                // The position can be -1 if the row is no longer bound, which falls to the default
                // case. No filter is used, so the position equals the title index.
                launchMenuItem(position);
            }
        });

        return mView;
    }

    // Launch the activity using the index of the clicked item
    private void launchMenuItem(int index) {
        // Get the class of the activity to start
        Class activityToStart;

        // Each case number is the index of its title in onCreateView. Reordering either one
        // without the other opens the wrong screen.
        switch (index) {
            case 0:
                // Privacy intro
                activityToStart = PrivacyIntroActivity.class;
                break;
            case 1:
                // Permission overview
                activityToStart = OverviewActivity.class;
                break;
            case 2:
                // Permissions Demo
                activityToStart = DangerousPermissionsActivity.class;
                break;
            case 3:
                // Prevention techniques
                activityToStart = TechniquesActivity.class;
                break;
            case 4:
                // Recommended apps
                activityToStart = RecommendedAppsActivity.class;
                break;
            // Useful resources title.
            case 5:
                activityToStart = OtherResourcesActivity.class;
                break;
            // Covers -1 and any index past the last title. It logs the problem and starts no
            // activity.
            default:
                Log.e("IxsaBex", "Error with Recycler view action handler");
                activityToStart = null;
                break;
        }

        // Start the activity
        if (activityToStart != null) startActivity(new Intent(getContext(), activityToStart));
    }
}
