/*
 * Gives a support-library fragment that only inflates its intro layout and returns it as the
 * fragment's view.
 */
package org.ixsabex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.ixsabex.R;

public class PrivacyIntroFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The container supplies layout parameters only, since attachToRoot is false and the
		// fragment manager adds the view later.
		return inflater.inflate(R.layout.activity_privacy_intro, container, false);
	}
}
