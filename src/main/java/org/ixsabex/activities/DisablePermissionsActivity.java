/*
 * Shows whether the device's Android version supports per-app permission control, and offers a
 * button that opens the system list of installed applications. onCreate looks up the views and
 * fills the version text through checkAndroidVersion. It then registers this activity as the
 * button's click handler. onClick opens the settings screen, or shows a snackbar when nothing on
 * the device can handle it.
 */
package org.ixsabex.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.ixsabex.R;

/**
 * Shows information regarding disabling permissions from Android applications
 * */
public class DisablePermissionsActivity extends AppCompatActivity implements View.OnClickListener
{
    // Used to display user's Android version and also show information if they need to upgrade
	TextView versionString;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disable_permissions);

		Button mAppsButton = findViewById(R.id.listApplicationsButton);
        // The field must be assigned before checkAndroidVersion runs, since that method writes
        // both text and colour into it.
        versionString = findViewById(R.id.versionTextView);

        checkAndroidVersion();

		mAppsButton.setOnClickListener(this);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

    /**
     * Display the user's Android system version and also give them information on it
     * */
    private void checkAndroidVersion()
    {
        String versionMessage;
        int textColor;

        // API 23 is the level from which Android lets users grant and revoke individual
        // permissions at runtime, so only older devices get the warning text, colour and toast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            versionMessage = getString(R.string.android_version_new_text);
            textColor = ResourcesCompat.getColor(getResources(), R.color.colorVersionNew, null);
        }
        else
        {
            versionMessage = getString(R.string.android_version_old_text);
            textColor = ResourcesCompat.getColor(getResources(), R.color.colorVersionOld, null);
            Toast.makeText(this, R.string.old_android_ver_text, Toast.LENGTH_SHORT).show();
        }

        versionString.setText(versionMessage);
        versionString.setTextColor(textColor);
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
        switch(v.getId())
        {
            // The only button registered with this listener; clicks from any other view id fall
            // through with no effect.
            case R.id.listApplicationsButton:
                // Open the system list of installed applications
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                // resolveActivity returns null when no installed activity handles the action, and
                // calling startActivity anyway would throw ActivityNotFoundException.
                if(intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
                else
                {
                    //noinspection WrongConstant
                    Snackbar.make(findViewById(R.id.permissionsMitigateConstraintLayout), R.string.error_list_apps_text, Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
	}
}
