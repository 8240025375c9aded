/*
 * Fills the topic screen with the activity_disable_unused layout, with TopicActivity supplying up
 * navigation that finishes it.
 */
package org.ixsabex.activities;

import org.ixsabex.R;

/**
 * Shows how to remove or disable apps that are no longer used.
 */
public class DisableUnusedActivity extends TopicActivity {

    @Override
    protected void showTopic() {
        setContentView(R.layout.activity_disable_unused);
    }
}
