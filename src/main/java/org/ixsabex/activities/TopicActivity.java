/*
 * Base for the topic screens: onCreate asks the subclass for its content through showTopic, then
 * turns the action bar's home button into an up button with the ic_action_home icon. Subclasses
 * either set a layout or call showFragment, which adds into android.R.id.content.
 */
package org.ixsabex.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.ixsabex.R;

/**
 * A screen that shows one topic's text, from a layout or a fragment, with up navigation that
 * finishes it.
 */
abstract class TopicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTopic();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_home);
        }
    }

    // Sets the content view, or calls showFragment
    protected abstract void showTopic();

    /**
     * The tag is the key for the restore check, so each subclass passes its own FragmentIds
     * constant; two screens sharing a tag would skip each other's fragment.
     */
    protected void showFragment(Fragment fragment, String tag) {
        // After a configuration change the fragment manager has restored the fragment already
        if (getSupportFragmentManager().findFragmentByTag(tag) == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes, going back to whichever screen started this one instead of building a
        // parent screen.
        finish();
        return true;
    }
}
