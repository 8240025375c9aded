/*
 * Shows six buttons, each opening a fixed external web address in whatever app handles viewing it.
 * onCreate registers this activity as the click handler for all six buttons. onClick maps the
 * clicked button's id to its address and starts a view intent with it.
 */
package org.ixsabex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import org.ixsabex.R;

/**
 * Shows other external resources for a user to look at for improved privacy
 * */
public class OtherResourcesActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Addresses opened by onClick, one per button; each is paired with a button id in the switch
     * there, so adding a button needs both a constant and a case.
     */
    private static final String fossDroid = "https://fossdroid.com/";
    private static final String fdroid = "https://f-droid.org/";
    private static final String prismbreak = "https://prism-break.org/";
    private static final String privacytools = "https://www.privacytools.io/";
    private static final String ddgBlog = "https://spreadprivacy.com/";
    private static final String youtubevid = "https://www.youtube.com/watch?v=6vNxslcf9AE";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_resources);

        Button privacyToolButton = findViewById(R.id.privacyToolsButton);
        Button fDroidButton = findViewById(R.id.fDroidButton);
        Button ddgButton = findViewById(R.id.ddgButton);
        Button fossDroidButton = findViewById(R.id.fossDroidButton);
        Button youtubeButton = findViewById(R.id.youtubeButton);
        Button prismbreakButton = findViewById(R.id.prismbreakButton);

        privacyToolButton.setOnClickListener(this);
        fDroidButton.setOnClickListener(this);
        ddgButton.setOnClickListener(this);
        fossDroidButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
        prismbreakButton.setOnClickListener(this);

        // The up arrow uses a custom home icon, and onSupportNavigateUp just finishes this screen.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_home);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        String pageLink = null;
        // ACTION_VIEW with a web address as its data lets the system pick an app, usually a
        // browser, to show the page.
        Intent intentB = new Intent(Intent.ACTION_VIEW);

        // An id with no matching case leaves pageLink null, so the check below starts nothing.
        switch(id)
        {
            case(R.id.privacyToolsButton):
                pageLink = privacytools;
                break;

            case(R.id.fDroidButton):
                pageLink = fdroid;
                break;

            case(R.id.ddgButton):
                pageLink = ddgBlog;
                break;

            case(R.id.fossDroidButton):
                pageLink = fossDroid;
                break;

            case(R.id.youtubeButton):
                pageLink = youtubevid;
                break;

            case(R.id.prismbreakButton):
                pageLink = prismbreak;
                break;
        }

        if(pageLink != null)
        {
            intentB.setData(Uri.parse(pageLink));
            startActivity(intentB);
        }
    }
}
