/*
 * Fills the topic screen with a PrivacyIntroFragment, added under privacy_basics_fragment_id only
 * if no fragment with that tag exists yet.
 */
package org.ixsabex.activities;

import org.ixsabex.FragmentIds;
import org.ixsabex.fragments.PrivacyIntroFragment;

/**
 * Shows the privacy basics, held by PrivacyIntroFragment.
 */
public class PrivacyIntroActivity extends TopicActivity {

    @Override
    protected void showTopic() {
        showFragment(new PrivacyIntroFragment(), FragmentIds.privacy_basics_fragment_id);
    }
}
