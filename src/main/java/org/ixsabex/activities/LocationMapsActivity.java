package org.ixsabex.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.ixsabex.R;

/**
 * Demo the location capabilities and functions to track a user doing different actions
 * */
public class LocationMapsActivity extends AppCompatActivity implements LocationListener
{
    /**
     * The map and its marker belong to this activity. The fields after them are static, so they
     * outlive this activity instance. A fix received earlier in the process is reused on the next
     * launch.
     */
    private MapView mMapView;
    private Marker mMapMarker;
    /**
     * checkLocationSame compares against these exact literals, so change both together.
     */
    private static GeoPoint mCurrentLocation = new GeoPoint(-37.8770, 145.0443); // Default point
    private static boolean mCanAccessLocation;

    /**
     * This zoom level is reapplied by setFocus every time a marker is created.
     */
    private static final double zoomFactor = 15d;

    // Various request codes
    private static final int LOCATION_REQUEST_CODE = 1337;
    private static final int LOCATION_SETTINGS_CODE = 1012;
    // Location listener update interval (milliseconds) & distance minimum (metres)
    private static final long MIN_UPDATE_INTERVAL = 5000;
    /**
     * Updates arrive at most every 5000 ms, and only after moving at least 1000 m.
     */
    private static final long MIN_UPDATE_DISTANCE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Configuration for the map
        Context mAppContext = getApplicationContext();
        // Loaded before setContentView so the MapView inflated there starts with the stored
        // osmdroid settings.
        Configuration.getInstance().load(mAppContext, PreferenceManager.getDefaultSharedPreferences(mAppContext));

        setContentView(R.layout.activity_location_maps);
        mMapView = findViewById(R.id.osm_map);
        // This must follow findViewById, because initMap uses mMapView.
        initMap();

        // Check access location permissions
        mCanAccessLocation = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // The request is asynchronous, and initLocation runs immediately with the flag unchanged.
        // On a first launch only the default marker is placed; the answer arrives in
        // onRequestPermissionsResult.
        if(!mCanAccessLocation)
            requestPermissions();

        initLocation();
        
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Called to get a users current co-ordinates and then create a marker
     * */
    private void initLocation()
    {
        // Apply a marker to demonstrate mapping routines and functionality
        if(mCanAccessLocation)
        {
            // True means no fix has arrived yet. Updates are requested, and the marker moves later
            // in onLocationChanged. The marker created below always sits at the current stored
            // point.
            if(checkLocationSame()) // Our location has not been determined at runtime yet, current is the default point
            {
                boolean result = getCurrentLoc();
                if(result) // Success, listener is working and will wait for our change location callback to kick in
                {
                    Toast.makeText(this, getString(R.string.tap_marker_text), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(this, getString(R.string.tap_marker_text), Toast.LENGTH_SHORT).show();
            }
        }
        // Create the map marker
        createMarker();
    }

    /**
     * Requests GPS location updates if the location permission is granted
     * */
    private boolean getCurrentLoc()
    {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(mLocationManager != null)
        {
            // The permission is rechecked right before requesting updates, since it may have been
            // revoked after onCreate.
            mCanAccessLocation = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if(mCanAccessLocation)
            {
                // Fixes are delivered to onLocationChanged on this activity.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_UPDATE_INTERVAL, MIN_UPDATE_DISTANCE, this);
                return true;
            }
        }
        return false;
    }

    /**
     * Initialise the location tracking map
     */
    private void initMap()
    {
        mMapView.setTileSource(TileSourceFactory.MAPNIK);
        mMapView.setBuiltInZoomControls(true);
        mMapView.setMultiTouchControls(true);

        // Create a new rotation overlay & attach to map view
        RotationGestureOverlay mRotationGestureOverlay = new RotationGestureOverlay(mMapView);
        mRotationGestureOverlay.setEnabled(true);
        mMapView.setMultiTouchControls(true);
        mMapView.getOverlays().add(mRotationGestureOverlay);
    }

    // Permission management
    private void requestPermissions()
    {
        // Request the permission (below system code necessary because we're using a dialog box)
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            // Inform the user why we need this location permission
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The rationale path: Allow asks the system again, while Cancel closes this screen.
            builder.setTitle(R.string.request_dialog_title)
                    .setMessage(R.string.location_request_message)
                    .setPositiveButton(R.string.allow_dialog_action, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            ActivityCompat.requestPermissions(LocationMapsActivity.this,
                                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
                        }
                    })
                    .setNegativeButton(R.string.cancel_dialog_action, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            finish();
                        }
                    });
            builder.show();
        }
        else
        {
            // Still have not been offered permissions so throw this up as a system request dialog
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        }
    }

    /**
     * Determines whether a users location mode is set to 'high accuracy'. In other words we are able to receive
     * fine tuned positioning so we don't have problems when using the phone indoors. The turned on providers are GPS
     * and Network
     */
    private boolean highAccuracyEnabled()
    {
        boolean isHighAccuracy = false;
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(mLocationManager != null)
        {
            // Both GPS and network providers must be on; either one off gives false. A missing
            // LocationManager also gives false and is logged.
            isHighAccuracy = (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        }
        else
            Log.e("LocationManager", "No location manager found");

        return isHighAccuracy;
    }

    /**
     * State the user their location mode isn't set to 'high accuracy' and that to continue with this functionality
     * They should go the location settings screen to enable this
     * */
    private void showLocationSettings()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.location_settings_message)
                .setPositiveButton(R.string.dialog_open_text, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent intent = new Intent (Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // If nothing handles the settings action, the dialog just closes with no
                        // feedback.
                        if(intent.resolveActivity(getPackageManager()) != null)
                            startActivityForResult(intent, LOCATION_SETTINGS_CODE);
                    }
                })
                .setNegativeButton(R.string.cancel_dialog_action, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // cancel() also fires the OnCancelListener, so declining shows the same
                        // snackbar as dismissing.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog)
                    {
                        //noinspection WrongConstant
                        Snackbar.make(findViewById(R.id.locationConstraintLayout), R.string.permissions_error_message, Snackbar.LENGTH_SHORT).show();
                    }
                });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not read; the provider state is checked again instead.
        if(requestCode == LOCATION_SETTINGS_CODE)
        {
            if(highAccuracyEnabled())
            {
                // Try and use the current location
                useCurrentLoc();
            }
            else
            {
                //noinspection WrongConstant
                Snackbar.make(findViewById(R.id.locationConstraintLayout), R.string.permissions_error_message, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // grantResults is empty when the request was interrupted. Only index 0 is read because a
        // single permission was requested.
        if(requestCode == LOCATION_REQUEST_CODE && grantResults.length > 0)
        {
            // Response from permissions request dialog
            mCanAccessLocation = (grantResults[0] == PackageManager.PERMISSION_GRANTED);

            // If we can access location, check that Priority Accuracy is set on, if it isn't create a dialog box that displays the settings page for it
            if(mCanAccessLocation)
            {
                // On denial the flag stays false, so the location menu action does nothing.
                if(!highAccuracyEnabled())
                    showLocationSettings();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_location, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch(id)
        {
            case(R.id.action_info):
                Intent infopageIntent = new Intent(this, LocationHelpActivity.class);
                startActivity(infopageIntent);
                return true;

            case(R.id.action_location):
                useCurrentLoc();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void useCurrentLoc()
    {
        if(mCanAccessLocation)
        {
            if(highAccuracyEnabled())
            {
                // Still at the default point means the app requests updates and waits. Otherwise
                // it redraws the marker at the stored fix.
                if(checkLocationSame())
                {
                    Toast.makeText(this, getString(R.string.tap_wait_text), Toast.LENGTH_SHORT).show();
                    getCurrentLoc();
                }
                else
                {
                    Toast.makeText(this, getString(R.string.tap_marker_text), Toast.LENGTH_SHORT).show();
                    createMarker();
                }
            }
            else
                showLocationSettings();
        }
    }

    /**
     * Creates a map marker at the last known geo-point
     * */
    private void createMarker()
    {
        // Place a map marker at this location, in place of the one placed before
        mMapView.getOverlays().remove(mMapMarker);
        mMapMarker = new Marker(mMapView);
        mMapMarker.setPosition(mCurrentLocation);
        mMapMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        mMapMarker.setTitle(getString(R.string.maps_point_select_text));

        mMapView.getOverlays().add(mMapMarker);
        setFocus();
    }

    private void setFocus()
    {
        mMapView.getController().setZoom(zoomFactor);
        mMapView.getController().setCenter(mCurrentLocation);
    }

    /**
     * Checks whether our current location is the default point or has changed
     */
    private boolean checkLocationSame()
    {
        // This is an exact double comparison against the default literals. A real fix at precisely
        // those values would count as no fix.
        return (mCurrentLocation.getLatitude() == -37.8770) && (mCurrentLocation.getLongitude() == 145.0443);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if(mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the updates that getCurrentLoc requested for this activity
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(mLocationManager != null)
            mLocationManager.removeUpdates(this);
    }

    // Listener for location change event
    @Override
    public void onLocationChanged(Location location)
    {
        Toast.makeText(this, getString(R.string.tap_marker_text), Toast.LENGTH_SHORT).show();
        // The stored point replaces the default, so checkLocationSame returns false from now on.
        mCurrentLocation = new GeoPoint(location);
        createMarker();
    }

    // Location service event
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    // Location service event
    @Override
    public void onProviderEnabled(String s)
    {

    }

    // Location service event
    @Override
    public void onProviderDisabled(String s)
    {

    }
}
