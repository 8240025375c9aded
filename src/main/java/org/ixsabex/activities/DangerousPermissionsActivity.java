/*
 * Shows a vertical list of three text items and opens a different screen for whichever item the
 * user taps. onCreate builds the item strings and hands them to the adapter. The adapter's click
 * callback passes the tapped position to launchMenuItem. launchMenuItem maps that position to an
 * activity class and starts it; any other position is only logged.
 */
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
 * Activity to show list of measures to mitigate the dangers associated with Android applications.
 */
public class DangerousPermissionsActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        // The support action bar is absent under themes without one, so it is null-checked before
        // adding the up arrow that onSupportNavigateUp handles.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_home);
        }

        RecyclerView recyclerView = findViewById(R.id.rView);
        // Declares that item content never changes the list's own size, so the view can skip a
        // full relayout when items change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManger);

        // Build list of Recycler View items
        String[] textList = new String[] {
                getString(R.string.location_tracking_text),
                getString(R.string.permissions_list_text),
                getString(R.string.apps_avoid_activity_text)
        };

        // Create a new adapter with our computed string list
        RAdapter recyclerAdapter = new RAdapter(textList, R.id.itemConstraintLayout, true);
        recyclerView.setAdapter(recyclerAdapter);
        // Adds a line between each item
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), mLayoutManger.getOrientation()));

        // The listener only forwards the position; all routing to other screens lives in
        // launchMenuItem.
        recyclerAdapter.setClickListener(

                new ClickListener()
                {
                    @Override
                    public void itemClicked(View view, int position)
                    {
                        launchMenuItem(position);
                    }
                }
        );
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishing returns to whichever activity launched this one instead of starting a parent
        // screen.
        finish();
        return true;
    }
    
    /**
     * Launches pre-made activity window in response to an action
     */
    private void launchMenuItem(int position)
    {
        Class newActivity;
        // Cases 0, 1 and 2 line up with the order of the three strings built in onCreate, so
        // reordering or adding an item there needs the same change here.
        switch(position)
        {
            case 0:
                newActivity = LocationMapsActivity.class;
                break;
            case 1:
                newActivity = PopularAppsActivity.class;
                break;
            case 2:
                newActivity = AvoidAppsActivity.class;
                break;
            default:
                // Null marks an unhandled position so the check below starts nothing.
                newActivity = null;
                Log.e("Privacy Helper", "Error with Recycler view action handler");
                break;
        }

        if(newActivity != null)
        {
            Intent i = new Intent(DangerousPermissionsActivity.this, newActivity);
            startActivity(i);
        }
    }
}
