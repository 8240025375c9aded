/*
 * Tests the permissions list behind the WhatsApp row of Popular apps against PermissionsServer, an
 * HTTPS host started per test on a chosen JSON file and stopped after it. The cases cover a
 * download that is listed and written to the saved file, a revision already stored so the saved
 * copy is read, a download lacking the app, and no server with and without a saved copy. Each test
 * first resets the activity's static list and flag, and openWhatsApp polls until the screen has an
 * adapter or a snackbar.
 */
package org.ixsabex.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.sun.net.httpserver.HttpsServer;

import org.ixsabex.R;
import org.ixsabex.stubs.PermissionsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ixsabex.Screens.clickRow;
import static org.ixsabex.Screens.find;
import static org.ixsabex.Screens.follow;
import static org.ixsabex.Screens.open;
import static org.ixsabex.Screens.rows;
import static org.ixsabex.Screens.shows;
import static org.ixsabex.Screens.waitFor;

/**
 * Choosing an app in Popular apps lists the permissions of the JSON that the stand-in host
 * in stubs/ serves, with the saved copy as the fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsListActivityTest {

    private static final String SAVED_FILE = "string_permissions_list";
    /**
     * The saved copy has revision 3 and gives WhatsApp a single code, so reading it yields one
     * row, unlike the six from the served file.
     */
    private static final String SAVED_JSON = "{\"revision\": 3, \"com.facebook.katana\": [], \"com.whatsapp\": [1],"
            + " \"com.instagram.android\": [], \"com.snapchat.android\": [], \"com.spotify.music\": []}";

    /**
     * Stays null in the test that runs with no server, and stopServer then skips it.
     */
    private HttpsServer server;

    @Before
    public void newProcess() throws Exception {
        // The activity keeps the list and its "updated" flag in static fields, which Robolectric's
        // sandbox carries from one test to the next.
        setStatic("appList", new ArrayList<>());
        setStatic("permissionUpdated", false);
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    public void listsTheChosenAppsPermissionsFromTheServerAndSavesThem() throws Exception {
        server = PermissionsServer.start(Paths.get("stubs/permissions.json"));
        PermissionsListActivity list = openWhatsApp();

        assertEquals(Arrays.asList("Take pictures and videos", "Read your contacts", "Precise location (GPS)",
                "Record audio", "Send and read text messages", "Read and change your storage"), rows(list));
        // The saved file must equal the served JSON with its line breaks removed.
        String saved = new String(Files.readAllBytes(list.getFileStreamPath(SAVED_FILE).toPath()), StandardCharsets.UTF_8);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/permissions.json")), StandardCharsets.UTF_8)
                .replace("\n", ""), saved);
        // This toast marks a successful fetch, as opposed to the saved-copy message of the
        // fallback case.
        assertEquals(list.getString(R.string.success_fetched_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRevisionAlreadySeenUsesTheSavedCopy() throws Exception {
        server = PermissionsServer.start(Paths.get("stubs/permissions.json"));
        Context context = RuntimeEnvironment.getApplication();
        // Storing revision 3 as the seen revision makes the screen read the saved copy, giving one
        // row instead of six downloaded ones.
        context.getSharedPreferences(context.getString(R.string.revision_shared_pref), Context.MODE_PRIVATE).edit()
                .putInt(context.getString(R.string.saved_revision_key), 3).commit();
        save(context);

        assertEquals(Arrays.asList("Read your calendar"), rows(openWhatsApp()));
    }

    @Test
    public void aDownloadWithoutTheChosenAppShowsTheError() throws Exception {
        Path json = Files.createTempFile("permissions", ".json");
        // A valid file with revision 4 but no com.whatsapp entry, so the chosen app cannot be
        // found and the error text shows.
        Files.write(json, "{\"revision\": 4, \"com.facebook.katana\": []}".getBytes(StandardCharsets.UTF_8));
        server = PermissionsServer.start(json);
        PermissionsListActivity list = openWhatsApp();
        assertTrue(shows(list, list.getString(R.string.error_fetch_text)));
    }

    @Test
    public void withTheServerDownTheSavedCopyIsUsedOrAnErrorShown() throws Exception {
        // No server was started and no saved file exists yet, so only the error can show.
        PermissionsListActivity list = openWhatsApp();
        assertTrue(shows(list, list.getString(R.string.error_fetch_text)));
        // Typing in the search field while no list is shown
        find(list.getWindow().getDecorView(), SearchView.class, view -> true).setQuery("Camera", false);

        // A saved copy is written and the statics reset, so the next open takes the fallback path.
        save(list);
        newProcess();
        list = openWhatsApp();
        assertEquals(Arrays.asList("Read your calendar"), rows(list));
        // This toast tells the saved-copy path apart from a successful download.
        assertEquals(list.getString(R.string.local_json_message_text), ShadowToast.getTextOfLatestToast());
    }

    // Clicks WhatsApp, the second row of Popular apps, and waits for its permissions' download to end
    private PermissionsListActivity openWhatsApp() throws Exception {
        PermissionsListActivity list = follow(clickRow(open(PopularAppsActivity.class), 1), PermissionsListActivity.class);
        // Done when the list has its adapter or a snackbar joins the content view
        ViewGroup content = list.findViewById(android.R.id.content);
        RecyclerView rView = list.findViewById(R.id.rView);
        // waitFor idles the main looper between checks, so the result the download posts from its
        // thread is delivered.
        waitFor(() -> rView.getAdapter() != null || content.getChildCount() > 1);
        return list;
    }

    private static void save(Context context) throws Exception {
        // openFileOutput with MODE_PRIVATE replaces any earlier file of that name.
        try (FileOutputStream out = context.openFileOutput(SAVED_FILE, Context.MODE_PRIVATE)) {
            out.write(SAVED_JSON.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void setStatic(String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on PermissionsListActivity itself; a renamed
        // field makes setup throw.
        Field field = PermissionsListActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
