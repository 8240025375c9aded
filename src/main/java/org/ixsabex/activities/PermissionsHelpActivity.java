/*
 * Offers two buttons that each open a fixed web page through a view intent. onClick picks the
 * address for the clicked button id and starts the intent only when a case matched.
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
 * Shows information regarding disabling permissions from Android applications
 * */
public class PermissionsHelpActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The first address is opened by the store button and the second by the web page button, as
     * paired in onClick.
     */
    private static final String playStoreURL = "https://play.google.com/store";
    private static final String googleHelpURL = "https://support.google.com/googleplay/answer/6014972?co=GENIE.Platform%3DAndroid&hl=en";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permissions_help);

		Button mWebButton = findViewById(R.id.openWebpageButton);
        Button playButton = findViewById(R.id.playStoreButton);

		mWebButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishing returns to the previous screen on the back stack.
        finish();
        return true;
    }

    @Override
	public void onClick(View v)
	{
		int id = v.getId();
		String targetURL = null;
        // The intent is built before the id is known, and it gets its data and is started only
        // once an address has been set below.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);

		switch(id)
		{
			case(R.id.openWebpageButton):
                targetURL = googleHelpURL;
				break;
            case(R.id.playStoreButton):
                targetURL = playStoreURL;
                break;
		}

        if(targetURL != null)
        {
            Uri webpage = Uri.parse(targetURL);
            browserIntent.setData(webpage);
            startActivity(browserIntent);
        }
	}

}
