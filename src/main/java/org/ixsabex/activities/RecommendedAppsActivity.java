/*
 * Fills the topic screen with the activity_recommended_apps layout; TopicActivity adds up
 * navigation that finishes it.
 */
package org.ixsabex.activities;

import org.ixsabex.R;

/**
 * Shows the kinds of apps that respect their users' privacy.
 */
public class RecommendedAppsActivity extends TopicActivity {

    @Override
    protected void showTopic() {
        setContentView(R.layout.activity_recommended_apps);
    }
}
