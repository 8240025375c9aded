/*
 * Runs LocationMapsActivity under Robolectric in each permission state: denied, denied with a
 * rationale due, and granted, with a GPS fix fed in, with its updates torn down, and with the
 * network provider disabled. Permission and location behaviour is steered through Robolectric
 * shadows of the package manager, the application and the LocationManager, and results are read
 * from the map's Marker overlay, the requested permissions and the latest dialog. newProcess puts
 * the static last location back to one point before every test so each starts alike.
 */
package org.ixsabex.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.ixsabex.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.ixsabex.Screens.clickRow;
import static org.ixsabex.Screens.follow;
import static org.ixsabex.Screens.open;
import static org.ixsabex.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location demo, with and without the location permission.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMapsActivityTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    @Before
    public void newProcess() throws Exception {
        // The last fix is a static field, which Robolectric's sandbox carries from one test to the next
        Field current = LocationMapsActivity.class.getDeclaredField("mCurrentLocation");
        current.setAccessible(true);
        // Resetting to the point the no-permission test expects keeps its marker check independent
        // of which tests ran earlier.
        current.set(null, new GeoPoint(-37.8770, 145.0443));
    }

    @Test
    public void withoutPermissionItAsksMarksTheDefaultPointAndOpensItsHelp() {
        LocationMapsActivity map = follow(clickRow(open(DangerousPermissionsActivity.class), 0),
                LocationMapsActivity.class);
        // Only ACCESS_FINE_LOCATION is requested, and opening without a grant makes the request at
        // once.
        assertEquals(Arrays.asList(FINE), Arrays.asList(shadowOf(map).getLastRequestedPermission().requestedPermissions));
        // With no grant and no fix, the marker sits at the reset point.
        assertMarkerAt(map, -37.8770, 145.0443);

        assertTrue(shadowOf(map).clickMenuItem(R.id.action_info));
        LocationHelpActivity help = follow(shadowOf(map).getNextStartedActivity(), LocationHelpActivity.class);
        assertTrue(shows(help, help.getString(R.string.location_help_content)));
    }

    @Test
    public void whenARationaleIsDueADialogExplainsAndCancelLeaves() {
        // A due rationale puts an explanatory dialog before the request; its positive button then
        // asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        LocationMapsActivity map = open(LocationMapsActivity.class);
        answerDialog(R.string.location_request_message, DialogInterface.BUTTON_POSITIVE);
        assertEquals(FINE, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);

        // A second launch shows the dialog again, and its negative button finishes the activity.
        map = open(LocationMapsActivity.class);
        answerDialog(R.string.location_request_message, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(map.isFinishing());
    }

    @Test
    public void withPermissionTheMarkerMovesToTheFixThatArrives() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        LocationMapsActivity map = open(LocationMapsActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        // simulateLocation hands the fix to listeners registered with the shadow LocationManager;
        // idling then runs whatever the update posted, moving the marker.
        locationManager().simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        assertMarkerAt(map, 51.5, -0.12);
    }

    @Test
    public void leavingTheScreenStopsItsLocationUpdates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        ActivityController<LocationMapsActivity> map = Robolectric.buildActivity(LocationMapsActivity.class).setup();
        // Exactly one GPS request exists while the screen runs, and none remain after pause, stop
        // and destroy, so one of those callbacks removes it.
        assertEquals(1, locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).size());
        map.pause().stop().destroy();
        assertTrue(locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void withoutHighAccuracyTheLocationActionOffersSettingsAndDecliningShowsASnackbar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        // With the network provider off, the location action shows the settings dialog, and
        // declining it leaves the permissions error on screen.
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationMapsActivity map = open(LocationMapsActivity.class);

        assertTrue(shadowOf(map).clickMenuItem(R.id.action_location));
        answerDialog(R.string.location_settings_message, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shows(map, map.getString(R.string.permissions_error_message)));
    }

    private static ShadowLocationManager locationManager() {
        // The application-wide LocationManager, wrapped in its shadow so requests can be counted
        // and fixes injected.
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    // Checks that the dialog on screen shows the message, then clicks its button
    private static void answerDialog(int message, int button) {
        // getLatestDialog returns the last dialog shown, so only the newest dialog's message and
        // buttons are used.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Idling after the click runs what the button's listener posted, such as finishing or a
        // permission request.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertMarkerAt(LocationMapsActivity map, double latitude, double longitude) {
        IGeoPoint marked = null;
        for (Overlay overlay : ((MapView) map.findViewById(R.id.osm_map)).getOverlays())
            if (overlay instanceof Marker) marked = ((Marker) overlay).getPosition();
        // A tolerance of 1e-9 degrees allows only floating-point rounding.
        assertEquals(latitude, marked.getLatitude(), 1e-9);
        assertEquals(longitude, marked.getLongitude(), 1e-9);
    }
}
