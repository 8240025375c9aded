package org.ixsabex.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ixsabex.R;
import org.ixsabex.adapters.RAdapter;
import org.ixsabex.models.AppDetails;
import org.ixsabex.models.PermissionList;

/**
 * Shows the permission names of one app picked from the previous list. The permissions JSON is
 * fetched once per process, and the copy saved on the device is used when the download fails,
 * times out or carries a revision already seen.
 */
public class PermissionsListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    private RecyclerView mRecyclerView;
    private RAdapter rAdapter;
    private int position;

    /**
     * Static so the list and its decoded permissions outlive this activity; later launches reuse
     * it instead of decoding again.
     */
    private static ArrayList<AppDetails> appList = new ArrayList<>();
    private static final int async_timeout = 10000;
    /**
     * Set only after processPermissions has filled every app; while it is false each launch starts
     * a new download.
     */
    private static boolean permissionUpdated = false;
    private static final String filename = "string_permissions_list";
    private static final String JSON_DOWNLOAD_LOCATION =
            "https://permissions.example/permissions.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        // Activates up button (back nav bar)
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRecyclerView = findViewById(R.id.rView);
        mRecyclerView.setHasFixedSize(true); // Changes to layout wont effect size

        LinearLayoutManager manager = new LinearLayoutManager(PermissionsListActivity.this);
        mRecyclerView.setLayoutManager(manager);

        // Add decoration for dividers between list items
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(mRecyclerView.getContext(), manager.getOrientation()));

        // Default error value
        int defaultErrVal = getResources().getInteger(R.integer.default_err_val);
        // Gets position of last app clicked in app list
        Intent srcIntent = getIntent();
        // Index into appList of the app to show; it refers to the full, unfiltered list sent by
        // the caller.
        position = srcIntent.getIntExtra(getString(R.string.app_position_intent), defaultErrVal);

        if (position == defaultErrVal) {
            Log.e("IxsaBex", "Was not able to send app list clicked position");
        } else {
            // Get static app list if not previously initialised
            if (appList.size() <= 0) {
                // Only a launch with an empty static list takes the intent's list; later launches
                // keep the static one and its permissions.
                appList = srcIntent.getParcelableArrayListExtra(getString(R.string.app_arraylist_intent));
            }
            initPermissions();
        }
    }

    // Handle all the conditions to get the permissions
    private void initPermissions() {
        if (appList.size() > 0) {
            if (permissionUpdated) {
                initAdapter();
            } else {
                scheduleAsyncDownload();
            }
        } else {
            // Reached when no usable list has arrived, so there is nothing to show yet.
            Snackbar.make(findViewById(R.id.rViewCLayout), R.string.processing_applist_sb_text, Snackbar.LENGTH_LONG).show();
        }
    }

    // Background downloads and processes the permissions.json
    private void scheduleAsyncDownload() {
        // The task holds only a weak reference to this activity, so a slow download does not keep
        // it alive.
        final downloadPermissionsJSON object = new downloadPermissionsJSON(PermissionsListActivity.this);
        object.execute(JSON_DOWNLOAD_LOCATION);

        // A Handler created here posts to the main thread, so the timeout runs on the UI thread
        // like onPostExecute.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A task still running after 10000 ms is abandoned. A cancelled AsyncTask does not
                // get onPostExecute, so only one of the two paths processes JSON.
                if (object.getStatus() == AsyncTask.Status.RUNNING) {
                    object.cancel(true);
                    try {
                        processStoredJSON();
                        Toast.makeText(getApplicationContext(), R.string.local_json_message_text, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Snackbar.make(findViewById(R.id.rViewCLayout), R.string.json_process_timeout_text,
                                Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        // Sets timeout
        }, async_timeout);

    }

    // Access adapter methods
    private void initAdapter() {
        // The adapter gets only the selected app's permissions, so processPermissions must have
        // run first.
        rAdapter = new RAdapter(appList.get(position).getPermissions(), R.id.itemConstraintLayout, false);
        mRecyclerView.setAdapter(rAdapter);
    }

    // Back navigation
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Makes changes to content based on search query
    @Override
    public boolean onQueryTextChange(String newText) {
        // There is nothing to filter until a list is shown
        if (rAdapter != null) {
            rAdapter.getFilter().filter(newText);
        }
        return true;
    }

    // Processes downloaded JSON
    private void processDownloadedJSON(String jsonString) throws Exception {
        // Saved first so later launches with an unchanged revision can read it back through
        // processStoredJSON.
        saveLocalPermissionsList(jsonString);
        processPermissions(new JSONObject(jsonString));
        initAdapter();
        Toast.makeText(this, R.string.success_fetched_text, Toast.LENGTH_SHORT).show();
    }

    // Processes stored JSON file
    private void processStoredJSON() throws Exception {
        String permissionsJSON = getJSONFromFile();
        // getJSONFromFile returns null for any read failure, including no file saved yet, e.g. a
        // first launch without network.
        if (permissionsJSON == null) {
            throw new Exception("Stored JSON unable to open");
        } else {
            processPermissions(new JSONObject(permissionsJSON));
            initAdapter();
        }
    }

    // Initialises each AppDetails element with its permissions
    private void processPermissions(JSONObject jObj) throws Exception {
        JSONArray permissionsArray;

        // Every app's package name must be a top-level key holding an array. A missing key throws
        // JSONException, leaving earlier apps updated and permissionUpdated false.
        for(int i = 0; i < appList.size(); i++) {
            // Extract permissions JSON array for app
            permissionsArray = jObj.getJSONArray(appList.get(i).getPackageName());
            String[] permCodes = new String[permissionsArray.length()];

            // Place permission codes into String[] permCodes
            for (int j = 0; j < permissionsArray.length(); j++) {
                // getString coerces each element to text, so numeric codes are looked up by their
                // string form.
                permCodes[j] = permissionsArray.getString(j);
            }

            // Permission names are placed into the app's permissions
            String[] permissionArray = decodePermissionsCodes(permCodes);
            appList.get(i).setPermissions(permissionArray);
        }
        // Once this method has run once, it will not be needed again until startup again
        permissionUpdated = true;
    }

    // Retrieves JSON from filename in the Context MODE_PRIVATE
    private String getJSONFromFile() {
        try {
            FileInputStream fis = openFileInput(filename);
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks; in JSON they only occur between tokens, so the joined
            // text still parses.
            while((line = in.readLine()) != null) {
                sb.append(line);
            }
            fis.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Stores the JSON in a file using MODE_PRIVATE
    private void saveLocalPermissionsList(String jsonString) throws Exception {
        FileOutputStream of = openFileOutput(filename, MODE_PRIVATE);
        of.write(jsonString.getBytes());
        of.close();
    }

    // Uses PermissionList class to return a permission name that fits the key permCode
    private String[] decodePermissionsCodes(String[] permCodes) {
        // Calls a new PermissionsList object
        PermissionList permissionList = new PermissionList(PermissionsListActivity.this);
        HashMap<String, String> permissionsDict = permissionList.getPermissionInfo();

        ArrayList<String> permissions = new ArrayList<>();
        for (String permCode : permCodes) {
            // Codes with no entry in the dictionary are dropped, so the result can be shorter than
            // permCodes; order is kept.
            if (permissionsDict.get(permCode) != null) {
                permissions.add(permissionsDict.get(permCode));
            }

        }
        return permissions.toArray(new String[permissions.size()]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the search menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_info, menu);

        SearchManager sManager = (SearchManager) getSystemService(SEARCH_SERVICE);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_info) {
            Intent i = new Intent(PermissionsListActivity.this, PermissionsHelpActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // This is not currently needed
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Static nested class so it holds no implicit reference to the activity.
     */
    private static class downloadPermissionsJSON extends AsyncTask<String, Void, String> {

        private WeakReference<PermissionsListActivity> activityReference;

        // Creates a weak activityReference from list activity
        downloadPermissionsJSON(PermissionsListActivity permissionsListActivity) {
            this.activityReference = new WeakReference<>(permissionsListActivity);
        }

        @Override
        protected void onPreExecute() {
            Toast.makeText(activityReference.get(), R.string.fetching_perms_message_text, Toast.LENGTH_SHORT).show();
        }

        // Downloads JSON from the URL params[0]
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the URL to fetch.
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream is = urlConnection.getInputStream();

                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String s;
                while((s = br.readLine()) != null)
                    sb.append(s);
                br.close();
                urlConnection.disconnect();

                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null stands for any network or read failure; onPostExecute then falls back to the
            // stored file.
            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            PermissionsListActivity obj = activityReference.get();
            // The activity is gone when the user left it before the download ended
            if (obj == null) {
                return;
            }

            if (jsonString == null) {
                try {
                    obj.processStoredJSON();
                    Toast.makeText(obj, R.string.local_json_message_text, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(obj.findViewById(R.id.rViewCLayout), R.string.error_fetch_text, Snackbar.LENGTH_LONG).show();
                }
            } else {
                try {
                    // The downloaded JSON must carry an integer "revision" at top level; otherwise
                    // the exception is caught here and the error snackbar shows instead of a list.
                    int jsonRevision = new JSONObject(jsonString).getInt("revision");
                    // Access shared prefs to decide which JSON file to process
                    SharedPreferences sPrefs = obj.getSharedPreferences(obj.getString(R.string.revision_shared_pref), Context.MODE_PRIVATE);
                    // -1 marks that no revision has been stored yet.
                    int savedRevision = sPrefs.getInt(obj.getString(R.string.saved_revision_key), -1);

                    // If downloaded  JSON revision matches saved, use stored JSON
                    if (savedRevision == -1 || savedRevision != jsonRevision) {
                        // Stores updated revision number
                        sPrefs.edit().putInt(obj.getString(R.string.saved_revision_key), jsonRevision).apply();
                        obj.processDownloadedJSON(jsonString);
                    } else {
                        obj.processStoredJSON();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(obj.findViewById(R.id.rViewCLayout), R.string.error_fetch_text, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }
}
