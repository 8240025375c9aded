/*
 * Fills the topic screen with an AvoidAppsFragment under its FragmentIds tag, added once through
 * TopicActivity.showFragment.
 */
package org.ixsabex.activities;

import org.ixsabex.FragmentIds;
import org.ixsabex.fragments.AvoidAppsFragment;

/**
 * Shows which apps to avoid, held by AvoidAppsFragment.
 */
public class AvoidAppsActivity extends TopicActivity {

    @Override
    protected void showTopic() {
        showFragment(new AvoidAppsFragment(), FragmentIds.avoid_apps_fragment_id);
    }
}
