package org.ixsabex.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;

import java.util.ArrayList;

import org.ixsabex.BitmapDownscaler;
import org.ixsabex.R;
import org.ixsabex.adapters.ClickListener;
import org.ixsabex.adapters.RIconAdapter;
import org.ixsabex.models.AppDetails;
import org.ixsabex.models.AppList;

/**
 * Lists the bundled popular apps with their icons; a click opens PermissionsListActivity for that
 * app.
 */
public class PopularAppsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    private RecyclerView mRecyclerView;
    private ArrayList<AppDetails> appList = new ArrayList<>();
    private RIconAdapter rIconAdapter;
    /**
     * Starts empty rather than null; initAppList replaces it with one bitmap per app.
     */
    private Bitmap[] bitmaps = new Bitmap[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        mRecyclerView = findViewById(R.id.rView);
        mRecyclerView.setHasFixedSize(true); // Changes to layout wont effect size

        LinearLayoutManager manager = new LinearLayoutManager(PopularAppsActivity.this);
        mRecyclerView.setLayoutManager(manager);

        // Must run before initAdapter, which reads appList and bitmaps.
        initAppList();
        initAdapter();

        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(mRecyclerView.getContext(), manager.getOrientation()));

        // Activates up button (back nav bar)
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    // Access adapter methods
    private void initAdapter() {
        // appNames and bitmaps share appList's indexes, so row i in the adapter is app i.
        String[] appNames = new String[appList.size()];
        for (int i = 0; i < appNames.length; i++) {
            appNames[i] = appList.get(i).getAppName();
        }
        rIconAdapter = new RIconAdapter(appNames, bitmaps, R.id.rView);
        mRecyclerView.setAdapter(rIconAdapter);
        rIconAdapter.setClickListener(new ClickListener() {
            @Override
            public void itemClicked(View v, int pos) {
                launchMenuItem(pos);
            }
        });
    }

    // Back navigation
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Handles the menu item when it is clicked
    private void launchMenuItem(final int pos) {
        int item;
        // While a search filter is active, indexes maps each visible row to its index in appList;
        // an empty array is taken as no filter.
        int[] indexes = rIconAdapter.getFilteredIndexes();

        // Checks to see if there is adapter content being filtered
        if(indexes.length > 0) {
            item = indexes[pos];
        } else {
            item = pos;
        }

        Intent i = new Intent(this, PermissionsListActivity.class);
        // Provides next activity with app list
        i.putParcelableArrayListExtra(getString(R.string.app_arraylist_intent), appList);
        // Sends clicked app position
        i.putExtra(getString(R.string.app_position_intent), item);
        startActivity(i);
    }

    // Initialises the popular app list and its icons
    private void initAppList() {
        AppList appList = new AppList(PopularAppsActivity.this);
        this.appList = appList.getAppDetails();

        this.bitmaps = new Bitmap[this.appList.size()];
        // Default dimension for app icons
        int dimen = getResources().getInteger(R.integer.app_icon_dimen);

        // Decodes the bitmap for each app's icon in AppList
        for (int i = 0; i < this.appList.size(); i++) {
            // Each icon is decoded with the same requested width and height, app_icon_dimen.
            bitmaps[i] = BitmapDownscaler.decodeSampledBitmapFromResource(getResources(),
                    this.appList.get(i).getBitmapId(), dimen, dimen);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the search menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager sManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView sView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        if (sManager != null) {
            sView.setSearchableInfo(sManager.getSearchableInfo(getComponentName()));
        } else {
            Log.e("Search", "No manager to provide search info");
        }
        sView.setSubmitButtonEnabled(true);
        sView.setOnQueryTextListener(this);
        return true;
    }

    // Makes changes to content based on search query
    @Override
    public boolean onQueryTextChange(String newText) {
        rIconAdapter.getFilter().filter(newText);
        return true;
    }

    // This is not currently needed
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
