/*
 * Fills the topic screen with the activity_location_help layout and TopicActivity's up navigation.
 */
package org.ixsabex.activities;

import org.ixsabex.R;

/**
 * Explains the location tracking demo.
 */
public class LocationHelpActivity extends TopicActivity {

    @Override
    protected void showTopic() {
        setContentView(R.layout.activity_location_help);
    }
}
