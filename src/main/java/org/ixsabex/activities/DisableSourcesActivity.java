/*
 * Fills the topic screen with the activity_disable_sources layout; TopicActivity adds the up
 * button that finishes it.
 */
package org.ixsabex.activities;

import org.ixsabex.R;

/**
 * Shows how to keep apps from unknown sources off the phone.
 */
public class DisableSourcesActivity extends TopicActivity {

    @Override
    protected void showTopic() {
        setContentView(R.layout.activity_disable_sources);
    }
}
