/*
 * Fills the topic screen with a PrivacyOverviewFragment, added under privacy_overview_fragment_id
 * only if no fragment with that tag exists yet.
 */
package org.ixsabex.activities;

import org.ixsabex.FragmentIds;
import org.ixsabex.fragments.PrivacyOverviewFragment;

/**
 * Shows the app privacy overview, held by PrivacyOverviewFragment.
 */
public class OverviewActivity extends TopicActivity {

    @Override
    protected void showTopic() {
        showFragment(new PrivacyOverviewFragment(), FragmentIds.privacy_overview_fragment_id);
    }
}
